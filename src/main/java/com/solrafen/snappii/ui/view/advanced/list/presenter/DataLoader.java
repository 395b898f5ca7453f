package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;

import io.reactivex.Single;

import java.util.List;

/**
 * Loads the rows a list shows.
 */
public interface DataLoader {

    /**
     * The query the next getSingleData loads.
     */
    void setQuery(SelectDataQuery query);

    /**
     * Runs the query last given to setQuery.
     */
    Single<List<DatasourceItem>> getSingleData();

    /**
     * The row that a tap on the given list row opens.
     */
    Single<DatasourceItem> fillItemFromRelationship(DatasourceItem item, DataSource dataSource);
}
