/*
 * Has the server build a PDF from a set of list rows for a control, then either downloads it as a
 * local file or has the server email it. Both paths call the requestor's sendDataItemsPDF with a
 * copy of the rows, the control and a report name, and the sendByEmail flag picks the path. The
 * name is the control's report file name with user and device tags replaced. For a local file, the
 * returned link is downloaded into the downloads cache, named after the report name plus the
 * link's extension.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.google.common.collect.Lists;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.network.FileDownloader;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.storage.InternalStorageProvider;
import com.solrafen.snappii.utils.FileUtils;
import com.solrafen.snappii.utils.Utils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

public class ShareListItemsInteractorImpl {

    /**
     * Supplies the report file name and is sent to the server with each request.
     */
    private AdvancedControl control;

    public ShareListItemsInteractorImpl(AdvancedControl control) {
        this.control = control;
    }

    public Single<File> makePdf(Collection<DatasourceItem> dataSourceItems, DataSource dataSource, NewSnappiiRequestor requestor) {
        return requestServerToMakePdf(dataSourceItems, requestor);
    }

    public Completable sendPdf(Collection<DatasourceItem> items, DataSource dataSource, NewSnappiiRequestor requestor) {
        return requestServerToSendPdf(items, requestor);
    }

    private Single<File> requestServerToMakePdf(Collection<DatasourceItem> datasourceItems, NewSnappiiRequestor requestor) {
        // The name is computed once, when the Single is built, so the server request and the
        // cached file use the same name.
        final String reportName = prepareReportName();
        return Single.<String>create(singleEmitter -> {
            try {
                boolean sendByEmail = false;
                // With sendByEmail false the requestor's return value is used as the link to
                // download.
                String pdfLink = requestor.sendDataItemsPDF(Lists.newArrayList(datasourceItems), control, reportName, sendByEmail);
                if (!singleEmitter.isDisposed()) {
                    singleEmitter.onSuccess(pdfLink);
                }
            } catch (Exception e) {
                if (!singleEmitter.isDisposed()) {
                    singleEmitter.onError(e);
                }
            }
        }).flatMap(pdfLink -> getReportFile(reportName, pdfLink));
    }

    private Single<File> getReportFile(String reportName, String pdfLink) {
        return Single.create(singleEmitter -> {
            String fileExtension = FileUtils.getFileExtension(pdfLink);
            // Falls back to pdf when the link has no extension; a link ending in .docx gives
            // name.docx, and one with no extension gives name.pdf.
            final String extension = StringUtils.isEmpty(fileExtension) ? "pdf" : fileExtension;
            try {
                File reportFile = InternalStorageProvider
                        .getInstance()
                        .getAppStorage()
                        .downloads()
                        .newCachedFile(reportName + "." + extension);
                // Errors from creating the cache file or downloading reach the subscriber unless
                // it has already disposed.
                FileDownloader.download(pdfLink, reportFile);
                if (!singleEmitter.isDisposed()) {
                    singleEmitter.onSuccess(reportFile);
                }
            } catch (Exception e) {
                if (!singleEmitter.isDisposed()) {
                    singleEmitter.onError(e);
                }
            }
        });
    }

    private String prepareReportName() {
        String reportName = control.getReportFileName();
        // Tags are replaced only for a non-empty name; an empty or null name is returned as it is.
        if (StringUtils.isNotEmpty(control.getReportFileName())) {
            return Utils.replaceDeviceTags(UserLoginInfo.replaceUserTags(reportName, SnappiiApplication.getInstance().getUserInfo()));
        }
        return reportName;
    }

    private Completable requestServerToSendPdf(Collection<DatasourceItem> datasourceItems, NewSnappiiRequestor requestor) {
        return Completable.create(completableEmitter -> {
            // Unlike the download path, here the name is built on each subscription, inside the
            // emitter.
            final String reportName = prepareReportName();
            try {
                boolean sendByEmail = true;
                // The return value is ignored, and completion only means the call returned without
                // throwing.
                requestor.sendDataItemsPDF(Lists.newArrayList(datasourceItems), control, reportName, sendByEmail);
                if (!completableEmitter.isDisposed()) {
                    completableEmitter.onComplete();
                }
            } catch (Exception e) {
                if (!completableEmitter.isDisposed()) {
                    completableEmitter.onError(e);
                }
            }
        });
    }
}
