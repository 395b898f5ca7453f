package com.solrafen.snappii.utils;

import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataPager;

import io.reactivex.Flowable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Favorites are rows of the local data source -2 keeping, under "_favorite..." keys, the data
 * source id and primary key of the row they stand for, their mode and detail view id. A server row
 * is kept by reference (loaded when shown), any other row as a copy of its values.
 */
public final class FavoritesUtils {
    /**
     * An item keeps its row by reference only when its data source id is zero or more, so a
     * favorite is never itself kept by reference.
     */
    public static final int FAVORITES_DATA_SOURCE_ID = -2;

    /**
     * Every key starting with this prefix is bookkeeping that getStoredItem strips, so a copied
     * row value under such a key is lost.
     */
    private static final String PREFIX = "_favorite";
    private static final String DATA_SOURCE_ID = PREFIX + "DataSourceId";
    private static final String PRIMARY_KEY = PREFIX + "PrimaryKey";
    private static final String MODE = PREFIX + "Mode";
    private static final String DETAIL_VIEW_ID = PREFIX + "DetailViewId";

    public enum FavoritesMode {
        REFERENCE, COPY
    }

    private FavoritesUtils() {
    }

    public static boolean isFavorite(DatasourceItem item) {
        return findFavorite(item) != null;
    }

    public static void addToFavorites(DatasourceItem item, String detailViewId) {
        // Adding twice has no effect; the check reads every favorite.
        if (isFavorite(item)) {
            return;
        }
        // Only rows with a data source id of zero or more and a primary key are kept by reference;
        // all others are copied whole.
        boolean reference = item.getDataSourceId() >= 0 && item.getPrimaryKey() != null;
        Map<String, String> values = new LinkedHashMap<>();
        if (!reference) {
            // Copied values go in first so that the bookkeeping keys below overwrite any value of
            // the same name.
            values.putAll(item.getRawValues());
        }
        values.put(DATA_SOURCE_ID, String.valueOf(item.getDataSourceId()));
        // This may be null for a copied row; such a favorite then matches only by its own primary
        // key.
        values.put(PRIMARY_KEY, item.getPrimaryKey());
        values.put(MODE, (reference ? FavoritesMode.REFERENCE : FavoritesMode.COPY).name());
        values.put(DETAIL_VIEW_ID, detailViewId);
        DataSourceManager.getInstance().insert(FAVORITES_DATA_SOURCE_ID, values);
    }

    /**
     * Removes the favorite of the row; the row may also be the favorite itself.
     */
    public static void removeFromFavorites(DatasourceItem item) {
        DatasourceItem favorite = findFavorite(item);
        if (favorite != null) {
            DataSourceManager.getInstance().delete(FAVORITES_DATA_SOURCE_ID, favorite.getPrimaryKey());
        }
    }

    public static String getDetailViewId(DatasourceItem favorite) {
        return favorite.getRawValues().get(DETAIL_VIEW_ID);
    }

    public static FavoritesMode getItemMode(DatasourceItem favorite) {
        // Anything but the exact REFERENCE name, a missing mode included, counts as COPY.
        return FavoritesMode.REFERENCE.name().equals(favorite.getRawValues().get(MODE)) ? FavoritesMode.REFERENCE : FavoritesMode.COPY;
    }

    /**
     * The row the favorite stands for as stored: data source id, primary key, copied values.
     */
    public static DatasourceItem getStoredItem(DatasourceItem favorite) {
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : favorite.getRawValues().entrySet()) {
            if (!entry.getKey().startsWith(PREFIX)) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        // Throws NumberFormatException when the data source id entry is missing or not a number.
        return new DatasourceItem(Integer.parseInt(favorite.getRawValues().get(DATA_SOURCE_ID)),
                favorite.getRawValues().get(PRIMARY_KEY), values);
    }

    /**
     * Loads from the server, by primary key, the rows the favorites refer to; a data source that
     * fails to load is logged and left out.
     */
    public static Flowable<List<DatasourceItem>> loadFlowableReferencedItems(List<DatasourceItem> favorites) {
        return Flowable.fromCallable(() -> {
            // One server read for each distinct data source, in order of first appearance.
            Set<Integer> dataSourceIds = new LinkedHashSet<>();
            for (DatasourceItem favorite : favorites) {
                dataSourceIds.add(getStoredItem(favorite).getDataSourceId());
            }
            DataPager<DatasourceItem, SelectDataQuery> pager = DataPager.ofServer(new NewSnappiiRequestor());
            List<DatasourceItem> rows = new ArrayList<>();
            for (int dataSourceId : dataSourceIds) {
                try {
                    // Reads the whole data source and keeps the rows some favorite matches, so the
                    // cost grows with the size of the source.
                    for (DatasourceItem row : pager.readAll(new SelectDataQuery(dataSourceId))) {
                        if (findIn(favorites, row) != null) {
                            rows.add(row);
                        }
                    }
                } catch (IOException e) {
                    // The other data sources still load. Exceptions other than IOException end the
                    // Flowable with an error.
                    Timber.e(e, "Favorites of data source %d not loaded", dataSourceId);
                }
            }
            return rows;
        });
    }

    private static DatasourceItem findFavorite(DatasourceItem item) {
        return findIn(DataSourceManager.getInstance().select(FAVORITES_DATA_SOURCE_ID), item);
    }

    /**
     * The favorite that is the row or stands for it; null when none.
     */
    private static DatasourceItem findIn(List<DatasourceItem> favorites, DatasourceItem item) {
        for (DatasourceItem favorite : favorites) {
            // Matching on the favorite's own id lets a favorite be passed where a row is expected.
            if (isSameRow(favorite, item) || isSameRow(getStoredItem(favorite), item)) {
                return favorite;
            }
        }
        return null;
    }

    private static boolean isSameRow(DatasourceItem a, DatasourceItem b) {
        // A null primary key on the first row never matches, not even another null.
        return a.getDataSourceId() == b.getDataSourceId() && a.getPrimaryKey() != null && a.getPrimaryKey().equals(b.getPrimaryKey());
    }
}
