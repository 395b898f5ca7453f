package com.solrafen.snappii.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.snappii.library.pdf.overlay.ImagePdfOverlay;
import com.snappii.library.pdf.page.PdfPageView;
import com.snappii_corp.camera2pdf.R;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.config.UserTypeSettings;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.BrowserButton;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.FavoritesControl;
import com.solrafen.snappii.config.controls.LogoutButton;
import com.solrafen.snappii.config.controls.PDFViewerControl;
import com.solrafen.snappii.config.controls.PdfFormControl;
import com.solrafen.snappii.config.controls.QRScannerButton;
import com.solrafen.snappii.config.controls.RSSReaderButton;
import com.solrafen.snappii.config.controls.ScannerDetailControl;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.dynamic.AdvancedControlDefaultForm;
import com.solrafen.snappii.config.controls.dynamic.RSSItemControl;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.CodeInputClickListener;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.Executor;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.PDFRunListener;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.QrCodeButtonListener;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.SButtonActionFactory;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.SubmitButtonListener;
import com.solrafen.snappii.ui.view.SFileInputView;
import com.solrafen.snappii.ui.view.SImageInputView;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.ui.view.SViewProgressWrapper;
import com.solrafen.snappii.ui.view.advanced.list.view.SAdvancedListView;
import com.solrafen.snappii.ui.view.form.FormView;
import com.solrafen.snappii.ui.view.pdf.binder.ImageFileOverlayBinder;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.values.SFileValue;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParser;

import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcherActivity;

import timber.log.Timber;

/**
 * The app's screen after the splash: started with no extras it shows the tabs; started by
 * {@link #open} it shows one control full-screen.
 */
public class ControlActivity extends RxPermissionDispatcherActivity {
    private static final String EXTRA_TOKEN = "token";
    private static final List<String> RSS_FIELDS = Arrays.asList("title", "description", "link");
    /**
     * What {@link #open} hands over, by token: the control, the form value and the key.
     */
    private static final Map<String, Object[]> HANDED_OVER = new HashMap<>();

    private final Map<Integer, ResultCallback> resultCallbacks = new HashMap<>();
    private int nextRequestCode = 1;
    private String token;
    private LinearLayout tabList;
    private FormView formView;
    private SAdvancedListView listView;

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Shows the control full-screen with this form value object (not a copy) and key.
     */
    public static void open(Context context, Control control, SFormValue formValue, String key) {
        String token = Utils.guid();
        // The entry stays in this static map until the opened screen finishes; a recreated screen
        // finds it again through the token in its intent.
        HANDED_OVER.put(token, new Object[]{control, formValue, key});
        Intent intent = new Intent(context, ControlActivity.class).putExtra(EXTRA_TOKEN, token);
        // Starting an activity from a context that is not an Activity needs a new task, or Android
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra(EXTRA_TOKEN);
        // No token, or a token whose entry is gone (the map lives only in process memory), falls
        // back to the tabs.
        Object[] handedOver = token != null ? HANDED_OVER.get(token) : null;
        if (handedOver == null) {
            tabList = new LinearLayout(this);
            tabList.setOrientation(LinearLayout.VERTICAL);
            ScrollView scroll = new ScrollView(this);
            scroll.addView(tabList);
            setContentView(scroll);
        } else {
            showControl((Control) handedOver[0], (SFormValue) handedOver[1], (String) handedOver[2]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the location is kept up to date while a screen shows, once the user has allowed it
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            SnappiiApplication.getLocationStrategy().subscribeToUpdates();
        }
        // Rebuilt on each return, as logging in or out changes which tabs are shown.
        if (tabList != null) {
            showTabs();
        }
        // a list is loaded when shown, and again on each return from a form that may change it
        if (listView != null) {
            listView.invalidateList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the subscribe in onResume.
        SnappiiApplication.getLocationStrategy().unsubscribeToUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed only when finishing, since a recreation brings back the same intent and needs
        // the entry again.
        if (token != null && isFinishing()) {
            HANDED_OVER.remove(token);
        }
    }

    private void showTabs() {
        tabList.removeAllViews();
        // Every tab must be a SnappiiButton, or the cast throws.
        for (Control control : SnappiiApplication.getConfig().getTabs()) {
            SnappiiButton tab = (SnappiiButton) control;
            if (!isShown(tab)) {
                continue;
            }
            SViewProgressWrapper button = new SViewProgressWrapper(this, tab.getControlId(), tab.getTitle());
            button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_image, 0, 0);
            SButtonActionFactory factory = new SButtonActionFactory();
            // The listener is built at click time, so it reads the config's tabs then and gets a
            // fresh form value for each click.
            button.setOnClickListener(view -> {
                Executor executor = factory
                        .setButtons(SnappiiApplication.getConfig().getTabs())
                        .setFormValue(new SFormValue(tab.getControlId()))
                        .setParentView(tabList)
                        .setRequestor(new NewSnappiiRequestor())
                        .getListener(button);
                // The factory may have no listener for this button, and then the click does
                // nothing.
                if (executor != null) {
                    executor.execute();
                }
            });
            tabList.addView(button);
        }
    }

    /**
     * Hidden by its viewing formula, or by a list of user types the logged-in user is not one of.
     */
    private static boolean isShown(SnappiiButton tab) {
        // The formula is checked first. A null list of user types shows the tab to everyone. An
        // empty list, or a logged-out user, hides it.
        if (tab.getViewingFormula() != null && !tab.getViewingFormula().isShown()) {
            return false;
        }
        if (tab.getAllowedUserTypes() == null) {
            return true;
        }
        UserLoginInfo user = SnappiiApplication.getInstance().getUserInfo();
        if (user.isLoggedIn()) {
            for (UserTypeSettings settings : tab.getAllowedUserTypes()) {
                if (StringUtils.equals(settings.getUserType(), user.getUserType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A plain button that only wraps another control (as a tab button wraps its control) shows the
     * wrapped one. A PDF viewer views its PDF in a viewer app. Then: a list (favorites too), a web
     * page, a code, a scanner, a feed or a feed's item, or else a FormView of its pages, its
     * controls or its own wrapped control as a button.
     */
    private void showControl(Control control, SFormValue formValue, String key) {
        // Every control opened here must be a SnappiiButton, or the cast throws.
        SnappiiButton shown = (SnappiiButton) control;
        String titleText = shown.getTitle();
        // a log out tab shows its button
        if (shown.getClass() == SnappiiButton.class && !hasChildren(shown) && shown.getWrappedControl() != null
                && !(shown.getWrappedControl() instanceof LogoutButton)) {
            shown = (SnappiiButton) shown.getWrappedControl();
            // an inner control without a title of its own shows the tab's
            titleText = StringUtils.defaultIfEmpty(shown.getTitle(), titleText);
        }
        if (shown instanceof PDFViewerControl) {
            // the PDF shows in a viewer app; this screen is not kept
            new PDFRunListener(this, ((PDFViewerControl) shown).getUrl(), null).execute();
            finish();
            return;
        }
        setTitle(titleText);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(titleText);
        root.addView(title);
        View content;
        if (shown instanceof AdvancedControl) {
            // Kept so that onResume reloads the list.
            content = listView = new SAdvancedListView(this, (AdvancedControl) shown, formValue);
        } else if (shown instanceof FavoritesControl) {
            content = listView = new SAdvancedListView(this, (FavoritesControl) shown);
        } else if (shown instanceof BrowserButton) {
            BrowserButton browser = (BrowserButton) shown;
            WebView webView = new WebView(this);
            if (StringUtils.isNotBlank(browser.getUrl())) {
                webView.loadUrl(browser.getUrl());
            } else {
                // With no URL the HTML is shown, and a null HTML gives an empty page.
                webView.loadDataWithBaseURL(null, StringUtils.defaultString(browser.getHtml()), "text/html", "UTF-8", null);
            }
            content = webView;
        } else if (shown instanceof ScannerDetailControl) {
            content = code((ScannerDetailControl) shown);
        } else if (shown instanceof QRScannerButton) {
            content = scanButton((QRScannerButton) shown);
        } else if (shown instanceof RSSReaderButton) {
            content = feed(((RSSReaderButton) shown).getUrl());
        } else if (shown instanceof RSSItemControl) {
            List<String> texts = new ArrayList<>();
            // The form value must not be null here; its texts are shown in the order getValues
            // gives them.
            for (SValue value : formValue.getValues()) {
                texts.add(value.getTextValue());
            }
            content = texts(texts);
        } else {
            formView = new FormView(this, shown, formValue, key);
            ScrollView scroll = new ScrollView(this);
            // A PDF form's view goes inside a PdfPageView, and other forms scroll as they are.
            scroll.addView(shown instanceof PdfFormControl ? pdfPage(formView) : formView);
            content = scroll;
        }
        // Height 0 with weight 1 lets the content fill whatever space the title and any submit
        // button leave.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (shown instanceof AdvancedControlDefaultForm) {
            // the generated form has no submit control of its own
            Button submit = new Button(this);
            submit.setText("Submit");
            submit.setOnClickListener(v -> new SubmitButtonListener(null, formView).execute());
            root.addView(submit);
        }
        setContentView(root);
    }

    /**
     * Texts one under another; a tap on the last opens it as a QR code's content is opened.
     */
    private LinearLayout texts(List<String> texts) {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (String text : texts) {
            TextView view = new TextView(this);
            view.setText(text);
            list.addView(view);
        }
        // Needs at least one text; only the last one opens on a tap.
        String last = texts.get(texts.size() - 1);
        list.getChildAt(texts.size() - 1).setOnClickListener(v -> new QrCodeButtonListener(this, last).execute());
        return list;
    }

    /**
     * A code's content under its image, loaded from its URL when it has one.
     */
    private View code(ScannerDetailControl code) {
        LinearLayout view = texts(Collections.singletonList(code.getQrCodeContent()));
        if (code.getQrCodeImageUrl() != null) {
            ImageView image = new ImageView(this);
            // Index 0 puts the image above the content text. The bitmap arrives later from the
            // background load.
            view.addView(image, 0);
            load(() -> {
                try (InputStream in = new URL(code.getQrCodeImageUrl()).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }, image::setImageBitmap);
        }
        return view;
    }

    /**
     * The scanner's Scan button: the code, scanned as a code input scans, opens the scanner's
     * detail with its content.
     */
    private View scanButton(QRScannerButton scanner) {
        Button scan = new Button(this);
        scan.setText("Scan");
        // The button is built even when hidden, so the layout stays the same either way.
        scan.setVisibility(scanner.isShowScanButton() ? View.VISIBLE : View.GONE);
        scan.setOnClickListener(v -> startForResult(CodeInputClickListener.scanIntent(true), (resultCode, data) -> {
            // The scanned text comes back in the "SCAN_RESULT" extra. A cancelled scan, or one
            // with no text, opens nothing.
            if (resultCode == RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
                // The scanner must wrap a ScannerDetailControl; that same object gets the content
                // before it is opened.
                ScannerDetailControl detail = (ScannerDetailControl) scanner.getWrappedControl();
                detail.setQrCodeContent(data.getStringExtra("SCAN_RESULT"));
                open(this, detail, null, null);
            }
        }));
        return scan;
    }

    /**
     * The titles of the feed's items; a tap opens the item's screen with its title, text and link.
     */
    private View feed(String url) {
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        load(() -> readFeed(url), items -> {
            for (SFormValue item : items) {
                TextView title = new TextView(this);
                title.setText(item.getValueByControlId("title").getTextValue());
                // Each item opens the config's "rss-item-control" with the item as its form value.
                title.setOnClickListener(v -> open(this, SnappiiApplication.getConfig().getControlById("rss-item-control"), item, null));
                titles.addView(title);
            }
        });
        return titles;
    }

    /**
     * The feed's items, each the values of its title, description and link, read with Android's
     * pull parser.
     */
    private static List<SFormValue> readFeed(String url) throws Exception {
        List<SFormValue> items = new ArrayList<>();
        SFormValue item = null;
        try (InputStream in = new URL(url).openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take it from the XML declaration.
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // The name is null for text events; both checks below are false for null.
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG && "item".equals(name)) {
                    // All three fields are added as null values first, so an item lacking a tag
                    // still has a value for it.
                    item = new SFormValue("rss-item-control");
                    items.add(item);
                    for (String field : RSS_FIELDS) {
                        item.addControlValue(new SValue(field, null));
                    }
                } else if (event == XmlPullParser.START_TAG && item != null && RSS_FIELDS.contains(name)) {
                    // nextText reads the tag's text and moves to its end tag.
                    item.addControlValue(new SValue(name, parser.nextText()));
                }
            }
        }
        return items;
    }

    /**
     * Does the work in the background and hands its result to the screen; an error is told.
     */
    private <T> void load(Callable<T> work, Consumer<T> show) {
        // The work runs on the io scheduler. The result and any error toast come back on the main
        // thread.
        Single.fromCallable(work).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(show, e -> {
                    Timber.e(e);
                    Toast.makeText(this, "Could not load: " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
    }

    /**
     * A PDF form: its inputs laid over the PDF's page, each file input shown there by an overlay
     * bound to it (a tap on the overlay is a tap on the input).
     */
    @SuppressWarnings("unchecked")
    private View pdfPage(FormView form) {
        PdfPageView page = new PdfPageView(this);
        page.addView(form);
        for (Control child : form.getButtons()) {
            View input = (View) form.findSView(child.getControlId());
            if (input instanceof SFileInputView || input instanceof SImageInputView) {
                ImagePdfOverlay overlay = new ImagePdfOverlay(this);
                ViewGroup parent = (ViewGroup) input.getParent();
                // The overlay is inserted at the input's index before the input is removed, so it
                // takes the input's place; the binder keeps the two in sync.
                parent.addView(overlay, parent.indexOfChild(input));
                parent.removeView(input);
                new ImageFileOverlayBinder((SView<SFileValue>) input, overlay).syncOverlay();
            }
        }
        return page;
    }

    private static boolean hasChildren(SnappiiButton control) {
        return control.getPages() != null && !control.getPages().isEmpty()
                || control.getControls() != null && !control.getControls().isEmpty();
    }

    /**
     * Null when the screen shows the tabs, a list or a web page.
     */
    public FormView getFormView() {
        return formView;
    }

    /**
     * Starts the intent; its result goes to the callback. Without an app for it, the user is told.
     */
    public void startForResult(Intent intent, ResultCallback callback) {
        // Codes start at 1 and rise for each call, so callbacks waiting at the same time never
        // share a code.
        int requestCode = nextRequestCode++;
        resultCallbacks.put(requestCode, callback);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Removed so that a start that failed leaves no callback waiting.
            resultCallbacks.remove(requestCode);
            Timber.w(e);
            Toast.makeText(this, "No app can do this", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removing runs each callback at most once. A code not in this screen's map, as after a
        // recreation, is dropped.
        ResultCallback callback = resultCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }
}
