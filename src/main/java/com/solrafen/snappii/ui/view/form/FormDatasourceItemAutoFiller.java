package com.solrafen.snappii.ui.view.form;

import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataPager;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataSourceLoader;
import com.solrafen.snappii.utils.Utils;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * Finds the row a form edits: the row whose primary key is the key, in the data source of the
 * form's data source action; first among the rows kept on this device, then, when online, on the
 * server.
 */
public class FormDatasourceItemAutoFiller {
    private String key;

    /**
     * The number is not used: the lookup is the same for every caller.
     */
    public FormDatasourceItemAutoFiller(int unused) {
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The item itself when it is not empty; else the key's row, or null when there is none. The
     * mode does not change the lookup. Runs the server lookup on the calling thread.
     */
    public DatasourceItem getAutoFillDatasourceItem(UniversalForm form, DatasourceItem item, int mode) {
        if (item != null && !item.isEmpty()) {
            return item;
        }
        FormAction action = form.getDataSourceAction();
        if (key == null || action == null) {
            return null;
        }
        SelectDataQuery query = new SelectDataQuery(action.getDataSourceId());
        try {
            DatasourceItem row = find(DataSourceLoader.selectLocal(query));
            return row != null || !Utils.isNetworkConnected() ? row
                    : find(DataPager.ofServer(new NewSnappiiRequestor()).readAll(query));
        } catch (IOException e) {
            Timber.w(e, "Row %s of data source %d not loaded", key, query.getDataSourceId());
        }
        return null;
    }

    private DatasourceItem find(List<DatasourceItem> rows) {
        for (DatasourceItem row : rows) {
            if (key.equals(row.getPrimaryKey())) {
                return row;
            }
        }
        return null;
    }
}
