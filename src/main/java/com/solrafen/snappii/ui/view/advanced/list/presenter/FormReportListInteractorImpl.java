/*
 * Resolves a form report row to a file on disk, requesting or downloading the report as needed.
 * Complete rows reuse the file at localPath if it exists and otherwise download from reportUrl.
 * Incomplete rows first ask the requestor for a link, write reportUrl, isComplete and a blank
 * localPath into the row and persist it, then download. Each successful download writes the file's
 * path back to localPath and updates the row, so the next request can open that file directly.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DataSourceUtils;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.network.FileDownloader;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.storage.InternalStorageProvider;
import com.solrafen.snappii.utils.FileUtils;

import io.reactivex.Single;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class FormReportListInteractorImpl implements FormReportListInteractor {

    @Override
    public Single<File> getReport(DatasourceItem item, NewSnappiiRequestor requestor) {
        // A missing isComplete key counts as complete; "true" gives true, while "false" or any
        // other text gives false.
        boolean reportComplete = !item.getRawValues().containsKey("isComplete") ||
                Boolean.parseBoolean(item.getRawValues().get("isComplete"));
        if (reportComplete) {
            return Single.just(item)
                    .flatMap(dataSourceItem -> {
                        String localPath = dataSourceItem.getRawValues().get("localPath");
                        // A stored path whose file no longer exists falls through to a fresh
                        // download rather than failing.
                        if (StringUtils.isNotBlank(localPath) && FileUtils.isFileExists(localPath)) {
                            return Single.just(new File(localPath));
                        }
                        String reportUrl = item.getRawValues().get("reportUrl");
                        return downloadReport(reportUrl, dataSourceItem);
                    });
        } else {
            // The link is saved with isComplete true before downloading, so if the download then
            // fails, the next click takes the complete branch and downloads from the saved
            // reportUrl without asking for a new link.
            return getReportLink(item, requestor)
                    .flatMap(reportUrl -> saveReportLink(reportUrl, item))
                    .flatMap(reportUrl -> downloadReport(reportUrl, item));
        }
    }

    private Single<String> getReportLink(DatasourceItem item, NewSnappiiRequestor requestor) {
        return Single.create(emitter -> {
            String reportId = item.getRawValues().get("reportId");
            try {
                // Blocking call; it runs on whichever scheduler the caller subscribes on.
                String reportLink = requestor.getReportLink(reportId);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(reportLink);
                }
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    private Single<String> saveReportLink(String reportUrl, DatasourceItem item) {
        return Single.create(emitter -> {
            try {
                DataSource dataSource = SnappiiApplication.getConfig().getDataSourceById(-1);
                DataSourceUtils.fillDataSourceItem(dataSource, item, "reportUrl", reportUrl);
                DataSourceUtils.fillDataSourceItem(dataSource, item, "isComplete", String.valueOf(true));
                // Clearing localPath drops any earlier path, so the newly completed row is not
                // matched to an old file.
                DataSourceUtils.fillDataSourceItem(dataSource, item, "localPath", "");

                DataSourceManager.getInstance().update(-1, item.getPrimaryKey(), item.getRawValues(), false);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(reportUrl);
                }
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        });
    }

    private Single<File> downloadReport(String reportUrl, DatasourceItem dataSourceItem) {
        return Single.create(emitter -> {
            try {
                // The cache file is named from the report URL.
                File downloadedFile = InternalStorageProvider.getInstance()
                        .getAppStorage()
                        .reports()
                        .newCachedFile(reportUrl);

                FileDownloader.download(reportUrl, downloadedFile);
                // If the subscriber is gone after the download, the row is not updated and keeps
                // its previous localPath.
                if (emitter.isDisposed()) {
                    return;
                }
                DataSource dataSource = SnappiiApplication.getConfig().getDataSourceById(-1);
                DataSourceUtils.fillDataSourceItem(dataSource, dataSourceItem, "localPath", downloadedFile.getPath());

                DataSourceManager.getInstance().update(-1, dataSourceItem.getPrimaryKey(), dataSourceItem.getRawValues(), false);
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(downloadedFile);
                }
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        });
    }
}
