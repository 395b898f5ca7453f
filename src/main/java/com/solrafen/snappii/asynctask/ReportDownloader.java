package com.solrafen.snappii.asynctask;

import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.network.FileDownloader;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.storage.InternalStorageProvider;
import com.solrafen.snappii.ui.view.SharedReport;
import com.solrafen.snappii.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Downloads a submitted form's report into the app's reports folder, on the calling thread; an
 * incomplete report's link is asked from the server first.
 */
public class ReportDownloader {
    private final SharedReport report;
    private final boolean saveLocalPath;
    private final String reportTitle;

    /**
     * With saveLocalPath, the report's row in the form reports data source (-1) gets the file's
     * path, so the form report list opens the cached file. The storage is per install, so appDbId
     * does not change where the file goes.
     */
    public ReportDownloader(SharedReport report, boolean saveLocalPath, String reportTitle, int appDbId) {
        this.report = report;
        this.saveLocalPath = saveLocalPath;
        this.reportTitle = reportTitle;
    }

    /**
     * The downloaded file, named after the report title and id; a failure is a RuntimeException
     * holding its cause.
     */
    public File load() {
        String url;
        try {
            // An incomplete report costs one server call, and this thread waits for the answer.
            url = report.isComplete() ? report.getUrl() : new NewSnappiiRequestor().getReportLink(report.getReportId());
        } catch (IOException e) {
            throw new RuntimeException("No link for report " + report.getReportId(), e);
        }
        String extension = FileUtils.getFileExtension(url);
        // When the URL has no extension, the type's constant name is used in lower case. When the
        // type is null too, the name ends with a bare ".".
        if (extension.isEmpty() && report.type != null) {
            extension = report.type.name().toLowerCase();
        }
        File file = InternalStorageProvider.getInstance().getAppStorage().reports()
                .newCachedFile(StringUtils.defaultIfBlank(reportTitle, report.getName()) + "-" + report.getReportId() + "." + extension);
        try {
            FileDownloader.download(url, file);
        } catch (IOException e) {
            throw new RuntimeException("Report " + report.getReportId() + " not downloaded", e);
        }
        if (saveLocalPath) {
            DataSourceManager manager = DataSourceManager.getInstance();
            // Every row carrying this reportId is updated, not only the first one.
            for (DatasourceItem item : manager.select(-1)) {
                if (StringUtils.equals(report.getReportId(), item.getRawValues().get("reportId"))) {
                    // The row keeps the link that was used and is marked complete, so it holds
                    // what the download needed.
                    item.getRawValues().put("reportUrl", url);
                    item.getRawValues().put("isComplete", "true");
                    item.getRawValues().put("localPath", file.getPath());
                    manager.update(-1, item.getPrimaryKey(), item.getRawValues(), false);
                }
            }
        }
        return file;
    }
}
