package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.network.NewSnappiiRequestor;

import io.reactivex.Completable;

/**
 * Changes a list's rows where they are kept: on the server, or on this device for a local data
 * source (negative id).
 */
public class DataSourceInteractor {

    private final NewSnappiiRequestor requestor;

    public DataSourceInteractor(NewSnappiiRequestor requestor) {
        this.requestor = requestor;
    }

    public Completable delete(DatasourceItem item) {
        // Nothing runs until subscription. The work then runs on the subscribing scheduler, and an
        // exception becomes onError.
        return Completable.fromAction(() -> {
            // A negative id means a local data source.
            if (item.getDataSourceId() < 0) {
                DataSourceManager.getInstance().delete(item.getDataSourceId(), item.getPrimaryKey());
            } else {
                requestor.deleteData(item.getDataSourceId(), item.getPrimaryKey());
            }
        });
    }
}
