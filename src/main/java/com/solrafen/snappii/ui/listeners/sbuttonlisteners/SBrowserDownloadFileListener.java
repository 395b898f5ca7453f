/*
 * Downloads the browser button's URL into a cached file and offers the file to any app that can
 * view it. The download and the chooser are passed to ListenerUtils.run as its work and success
 * callbacks, and errors go to ListenerUtils.error.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.solrafen.snappii.config.controls.BrowserButton;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.network.FileDownloader;
import com.solrafen.snappii.storage.InternalStorageProvider;
import com.solrafen.snappii.utils.FileUtils;
import com.solrafen.snappii.values.SFormValue;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class SBrowserDownloadFileListener implements Executor {
    private final Context context;
    private final String url;

    public SBrowserDownloadFileListener(Context context, Control control, SFormValue formValue) {
        this.context = context;
        // The URL is read once, from whatever control BrowserButton.getBrowserControl resolves the
        // given one to.
        this.url = BrowserButton.getBrowserControl(control).getUrl();
    }

    @Override
    public void execute() {
        ListenerUtils.run(() -> {
            File file = InternalStorageProvider.getInstance().getAppStorage().downloads()
                    .newCachedFile(StringUtils.defaultIfBlank(Uri.parse(url).getLastPathSegment(), "download"));
            FileDownloader.download(url, file);
            return file;
        }, file -> {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(url));
            ListenerUtils.start(context, Intent.createChooser(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileUtils.convertUriForFileProvider(context, file), type == null ? "*/*" : type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null));
        }, e -> ListenerUtils.error(context, e));
    }
}
