package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads all rows of a query, one page at a time.
 */
public interface DataPager<T, Q> {

    List<T> readAll(Q query) throws IOException;

    /**
     * Pages of the server's selectData, read until a page comes back shorter than the query's limit.
     */
    static DataPager<DatasourceItem, SelectDataQuery> ofServer(NewSnappiiRequestor requestor) {
        return query -> {
            List<DatasourceItem> rows = new ArrayList<>();
            List<DatasourceItem> page;
            do {
                // The offset is the number of rows read so far. With limit 100, the offsets are 0,
                // 100, 200 and so on, until a page holds fewer than 100 rows.
                query.setOffset(rows.size());
                page = requestor.selectData(query);
                rows.addAll(page);
            } while (page.size() >= query.getLimit() && !page.isEmpty());
            return rows;
        };
    }
}
