/*
 * Lets the user draw with a finger and returns the drawing as a PNG file. The Save button renders
 * the DrawingView into a bitmap of the view's current size. Unless keepAspectRatio is set, that
 * bitmap is scaled to a square. It is then written to the app's files directory. The activity
 * finishes with the file's Uri as its data, or with RESULT_CANCELED when writing fails.
 */
package com.solrafen.snappii.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * A plain drawing screen: strokes drawn with a finger are saved as a PNG whose file Uri is the
 * result. Extras: "transparent" leaves the background clear (for drawing over a PDF frame);
 * "keepAspectRatio" saves the drawing at the screen's proportions instead of a square.
 */
public class DrawActivity extends Activity {
    /**
     * The side of the square output. A 1080 by 1500 view, for example, is squeezed to 512 by 512
     * and loses its proportions.
     */
    private static final int SQUARE_SIZE = 512;

    private DrawingView drawingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> save());
        layout.addView(save);
        // The transparent extra only picks the view's background; the stroke paint is the same
        // either way.
        drawingView = new DrawingView(this, getIntent().getBooleanExtra("transparent", false));
        layout.addView(drawingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void save() {
        // A view that is not yet laid out reports a size of zero, and createBitmap rejects zero,
        // so each side is kept at least 1 pixel.
        int width = Math.max(drawingView.getWidth(), 1);
        int height = Math.max(drawingView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing the view also paints its background, so the white or clear background ends up in
        // the PNG.
        drawingView.draw(new Canvas(bitmap));
        if (!getIntent().getBooleanExtra("keepAspectRatio", false)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, SQUARE_SIZE, SQUARE_SIZE, true);
        }
        // The timestamp gives each save its own file name, so an earlier drawing is not
        // overwritten.
        File file = new File(getFilesDir(), "drawing-" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            Timber.e(e);
            setResult(RESULT_CANCELED);
        }
        // The activity finishes on both the success and the failure path, so the caller always
        // gets a result.
        finish();
    }

    /**
     * Keeps every stroke as one path and draws it in black.
     */
    public static class DrawingView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DrawingView(Context context, boolean transparent) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only a down event starts a new sub-path, while move and up events extend it. Lifting
            // the finger and touching again therefore makes a separate stroke within the one Path.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, which is needed to keep getting the move events
            // that follow the down.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
