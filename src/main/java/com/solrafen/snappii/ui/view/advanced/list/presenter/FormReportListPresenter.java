/*
 * Presents a list of form reports. Tapping a row fetches its report file through the interactor
 * and opens it, and deleting a row also removes its downloaded file. The click path shows a
 * loading state, runs the interactor on the io scheduler, and on the main thread hides loading
 * before showing either the report with its content type or a not-ready message. Subscriptions are
 * added to interactorDisposable from the superclass, and select queries get the control's search
 * filter on top of the superclass query.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import android.annotation.SuppressLint;

import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.advanced.list.view.AdvancedControlView;
import com.solrafen.snappii.ui.view.advanced.list.view.FormReportListView;
import com.solrafen.snappii.utils.FileUtils;
import com.solrafen.snappii.values.SValue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class FormReportListPresenter extends AdvancedListPresenterImpl {

    /**
     * Fetches report files for clicked rows.
     */
    private FormReportListInteractor formReportListInteractor;

    public FormReportListPresenter(AdvancedControl control, DatasourceItem parent, DataSourceDataProvider dataProvider, DataLoader dataLoader,
                                   NewSnappiiRequestor requestor, FormReportListInteractor formReportListInteractor,
                                   DataSourceInteractor dataSourceInteractor, AdvancedControlView view) {
        super(control, parent, dataProvider, dataLoader, requestor, dataSourceInteractor, view);
        this.formReportListInteractor = formReportListInteractor;
    }

    @Override
    protected FormReportListView getView() {
        return (FormReportListView) super.getView();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItemClick(int position) {
        DatasourceItem item = getDataProvider().getItem(position);
        // A position with no item only logs, so no loading state is shown.
        if (item == null) {
            Timber.e("DatasourceItem is null");
            return;
        }

        getView().showLoading();
        // Any failure, whether getting the link, saving the row or downloading, ends in the same
        // not-ready message.
        interactorDisposable.add(formReportListInteractor.getReport(item, getRequestor())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reportFile -> {
                    getView().hideLoading();
                    // The content type is read from the row once the file arrives, so the view can
                    // choose how to open it.
                    String reportContentType = item.getRawValues().get("reportContentType");
                    getView().showReport(reportFile, reportContentType);
                }, error -> {
                    Timber.e(error);
                    getView().hideLoading();
                    getView().showMessage("Report is not ready. Try again later");
                })
        );
    }

    @Override
    public void deleteItem(int position) {
        // The item is read before the superclass removes it, since after deletion the position may
        // no longer refer to this row.
        DatasourceItem dataSourceItem = getDataProvider().getItem(position);
        super.deleteItem(position);
        // Reads the typed value, not the raw map; a row never downloaded has no "localPath" value.
        SValue sValue = dataSourceItem.getValues().get("localPath");
        String localPath = sValue != null ? sValue.getTextValue() : null;
        // The file is deleted only when the path is non-empty and the file exists; otherwise an
        // error is logged.
        if (StringUtils.isNotEmpty(localPath) && FileUtils.isFileExists(localPath)) {
            File file = new File(localPath);
            // A failed delete is logged and not retried.
            boolean deleted = file.delete();
            if (!deleted) {
                Timber.e("Error delete file %s", localPath);
            }
        } else {
            Timber.e("localReportPath is wrong");
        }
    }

    @Override
    protected SelectDataQuery createSelectQuery() {
        SelectDataQuery selectDataQuery = super.createSelectQuery();
        // Adds the search filter to the query built by the superclass before returning it.
        getControl().assignSearchFilter(selectDataQuery);
        return selectDataQuery;
    }
}
