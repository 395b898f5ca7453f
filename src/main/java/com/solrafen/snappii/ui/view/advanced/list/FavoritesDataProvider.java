package com.solrafen.snappii.ui.view.advanced.list;

import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataSourceDataProvider;
import com.solrafen.snappii.utils.FavoritesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the favorites and the rows loaded for those kept by reference.
 */
public class FavoritesDataProvider extends DataSourceDataProvider {

    private final Runnable onReferencedItemsSet;
    /**
     * Replaced, never changed in place, so a reader can iterate while rows arrive on another
     * thread.
     */
    private volatile List<DatasourceItem> referencedItems = Collections.emptyList();

    /**
     * @param onReferencedItemsSet run when referenced rows arrive
     */
    public FavoritesDataProvider(Runnable onReferencedItemsSet) {
        this.onReferencedItemsSet = onReferencedItemsSet;
    }

    /**
     * Adds rows loaded for reference favorites to those held.
     */
    public void setReferencedItems(List<DatasourceItem> items) {
        // Appends to the rows already held. Duplicates are kept and the first match wins in
        // getReferencedItem.
        List<DatasourceItem> all = new ArrayList<>(referencedItems);
        all.addAll(items);
        referencedItems = all;
        // Runs on the thread that delivered the rows.
        onReferencedItemsSet.run();
    }

    /**
     * The loaded row the favorite refers to; null when not loaded.
     */
    public DatasourceItem getReferencedItem(DatasourceItem favorite) {
        DatasourceItem stored = FavoritesUtils.getStoredItem(favorite);
        for (DatasourceItem item : referencedItems) {
            // A row matches on data source id and primary key together.
            if (item.getDataSourceId() == stored.getDataSourceId() && item.getPrimaryKey().equals(stored.getPrimaryKey())) {
                return item;
            }
        }
        return null;
    }

    public boolean isContainsItem(DatasourceItem favorite) {
        return getReferencedItem(favorite) != null;
    }

    /**
     * Each favorite as the row it stands for: loaded (references) or stored (copies, references
     * not loaded yet).
     */
    @Override
    public List<DatasourceItem> getItems() {
        List<DatasourceItem> shown = new ArrayList<>();
        for (DatasourceItem favorite : super.getItems()) {
            DatasourceItem referenced = FavoritesUtils.getItemMode(favorite) == FavoritesUtils.FavoritesMode.REFERENCE
                    ? getReferencedItem(favorite) : null;
            // Copies, and references whose rows are not loaded yet, show the stored row.
            shown.add(referenced != null ? referenced : FavoritesUtils.getStoredItem(favorite));
        }
        return shown;
    }
}
