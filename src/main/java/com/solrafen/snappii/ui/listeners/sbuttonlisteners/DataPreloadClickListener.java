/*
 * Shows progress, then on an io thread pulls every server row of each data source the button
 * names, deletes the local rows and inserts the fetched ones. Back on the main thread it hides
 * progress and either runs the caller's callback or shows the error.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;

import com.solrafen.snappii.config.controls.DataPreloadButton;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.ui.view.SOfflineButtonProgressView;
import com.solrafen.snappii.ui.view.SView;

import java.util.List;

/**
 * Loads the rows of the button's data sources from the server into the local store, in place of
 * what it held once they have come; each row keeps its server key under {@link #SERVER_KEY}.
 */
public class DataPreloadClickListener implements Executor {
    public static final String SERVER_KEY = "_serverKey";
    protected final Context context;
    private final DataPreloadButton button;
    protected final SOfflineButtonProgressView view;

    public DataPreloadClickListener(Context context, DataPreloadButton button, SView view) {
        this.context = context;
        this.button = button;
        // The view must be a SOfflineButtonProgressView, or this cast fails at construction.
        this.view = (SOfflineButtonProgressView) view;
    }

    @Override
    public void execute() {
        preload(() -> { });
    }

    protected void preload(Runnable onDone) {
        view.showProgress();
        ListenerUtils.run(() -> {
            DataSourceManager manager = DataSourceManager.getInstance();
            for (int dataSourceId : button.getDataSourceIds()) {
                // Rows are fetched before local ones are deleted, so a failed fetch throws before
                // anything local is removed. A failure partway through deleting or inserting
                // leaves the earlier data sources already replaced.
                List<DatasourceItem> rows = ListenerUtils.selectAll(dataSourceId);
                for (DatasourceItem old : manager.select(dataSourceId)) {
                    manager.delete(dataSourceId, old.getPrimaryKey());
                }
                for (DatasourceItem row : rows) {
                    // The server key is written into the row's own raw value map before it is
                    // inserted.
                    row.getRawValues().put(SERVER_KEY, row.getPrimaryKey());
                    manager.insert(dataSourceId, row.getRawValues());
                }
            }
            return true;
        }, done -> {
            view.hideProgress();
            onDone.run();
        }, e -> {
            view.hideProgress();
            ListenerUtils.error(context, e);
        });
    }
}
