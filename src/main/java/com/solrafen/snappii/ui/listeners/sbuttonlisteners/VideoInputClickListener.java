/*
 * Builds the tap handler for a video input by handing FileResultListener the context, the video
 * control and an intent with the platform's video capture action.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.solrafen.snappii.config.controls.VideoInput;
import com.solrafen.snappii.ui.view.SVideoInputView;

public class VideoInputClickListener extends FileResultListener {

    public VideoInputClickListener(Context context, VideoInput input, SVideoInputView view) {
        super(context, input, new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
    }
}
