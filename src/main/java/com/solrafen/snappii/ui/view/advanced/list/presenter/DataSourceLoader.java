package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.DataPreloadClickListener;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads a data source's rows into the provider: from the server through the pager, or from this
 * device's store for a local data source (negative id) or in offline mode.
 */
public class DataSourceLoader implements DataLoader {

    private final DataSourceDataProvider dataProvider;
    private final DataPager<DatasourceItem, SelectDataQuery> dataPager;
    private SelectDataQuery query;

    /**
     * The pager makes the server requests.
     */
    public DataSourceLoader(DataSourceDataProvider dataProvider, NewSnappiiRequestor requestor,
                            DataPager<DatasourceItem, SelectDataQuery> dataPager) {
        this.dataProvider = dataProvider;
        this.dataPager = dataPager;
    }

    protected DataSourceDataProvider getDataProvider() {
        return dataProvider;
    }

    @Override
    public void setQuery(SelectDataQuery query) {
        this.query = query;
    }

    @Override
    public Single<List<DatasourceItem>> getSingleData() {
        // Captured now, so a later setQuery does not change this Single.
        final SelectDataQuery selectQuery = query;
        // Decided when the Single is built, not when it runs, so an offline switch in between is
        // not seen.
        boolean local = selectQuery.getDataSourceId() < 0 || new AppPrefs(SnappiiApplication.getContext()).isOfflineMode();
        return Single.fromCallable(() -> local ? selectLocal(selectQuery) : dataPager.readAll(selectQuery))
                .doOnSuccess(dataProvider::setItems);
    }

    /**
     * Relationships are not followed: the tapped row is shown as it was loaded.
     */
    @Override
    public Single<DatasourceItem> fillItemFromRelationship(DatasourceItem item, DataSource dataSource) {
        return Single.just(item);
    }

    /**
     * The local rows whose fields contain the filter's texts; a preloaded row gets its server key back.
     */
    public static List<DatasourceItem> selectLocal(SelectDataQuery query) {
        List<DatasourceItem> rows = new ArrayList<>();
        for (DatasourceItem row : DataSourceManager.getInstance().select(query.getDataSourceId())) {
            // Removed from the raw values, so the key is neither matched by the filter nor shown
            // as a field. A row without it keeps its local key.
            String serverKey = row.getRawValues().remove(DataPreloadClickListener.SERVER_KEY);
            row.setPrimaryKey(serverKey != null ? serverKey : row.getPrimaryKey());
            boolean matches = true;
            // Every condition must match, and an empty filter matches every row. For example,
            // {"name": "ab"} matches "Cabin".
            for (Map.Entry<String, String> condition : query.getFilter().entrySet()) {
                // A missing field or a null search text fails the condition. &= evaluates all
                // conditions and does not stop at the first failure.
                matches &= StringUtils.containsIgnoreCase(row.getRawValues().get(condition.getKey()), condition.getValue());
            }
            if (matches) {
                rows.add(row);
            }
        }
        return rows;
    }
}
