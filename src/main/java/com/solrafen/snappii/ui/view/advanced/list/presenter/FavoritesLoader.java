/*
 * Extends the data-source loader so that favorite rows stored in reference mode can be shown as
 * the items they point at. After each page loads, the reference-mode rows the provider does not
 * yet hold are passed to FavoritesUtils, and the items it returns are stored in the provider on
 * the main thread. When one item is filled from a relationship and has a detail view id, a
 * reference-mode row is swapped for the provider's referenced item. The provider's referenced
 * items are the state shared by these two paths.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.advanced.list.FavoritesDataProvider;
import com.solrafen.snappii.utils.FavoritesUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class FavoritesLoader extends DataSourceLoader {

    public FavoritesLoader(FavoritesDataProvider dataProvider, NewSnappiiRequestor requestor, DataPager<DatasourceItem, SelectDataQuery> dataPager) {
        super(dataProvider, requestor, dataPager);
    }

    @Override
    protected FavoritesDataProvider getDataProvider() {
        // The constructor hands a FavoritesDataProvider to the superclass, so this cast matches
        // the provider this loader was built with.
        return (FavoritesDataProvider) super.getDataProvider();
    }

    @Override
    public Single<List<DatasourceItem>> getSingleData() {
        return super.getSingleData()
                .doOnSuccess(items -> {
                    List<DatasourceItem> originalItems = getItemsToLoad(items);
                    // Skips the request for pages with no reference-mode rows, or with only ones
                    // the provider already holds.
                    if (originalItems.isEmpty()) {
                        return;
                    }

                    // Loads on the io scheduler and writes results to the provider on the main
                    // thread; failures are only logged and leave the page as it was loaded.
                    FavoritesUtils.loadFlowableReferencedItems(originalItems)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(referencedItems -> getDataProvider().setReferencedItems(referencedItems), Timber::e);
                });
    }

    @Override
    public Single<DatasourceItem> fillItemFromRelationship(DatasourceItem item, DataSource dataSource) {
        return super.fillItemFromRelationship(item, dataSource)
                .flatMap(resultItem ->
                        Single.just(!StringUtils.isEmpty(FavoritesUtils.getDetailViewId(resultItem)) ?
                                getOriginalItem(resultItem) :
                                resultItem
                        )
                );
    }

    private DatasourceItem getOriginalItem(DatasourceItem item) {
        // A row in any other mode is already the item to show.
        if (FavoritesUtils.getItemMode(item) == FavoritesUtils.FavoritesMode.REFERENCE) {
            return getDataProvider().getReferencedItem(item);
        } else return item;
    }

    private List<DatasourceItem> getItemsToLoad(List<DatasourceItem> listData) {
        List<DatasourceItem> itemsToLoad = new ArrayList<>();
        for (DatasourceItem item : listData) {
            // Keeps reference-mode rows the provider does not contain; for example, three
            // reference rows with one already held give two, and an empty page gives an empty
            // list.
            if (FavoritesUtils.getItemMode(item) == FavoritesUtils.FavoritesMode.REFERENCE &&
                    !getDataProvider().isContainsItem(item)) {
                itemsToLoad.add(item);
            }
        }
        return itemsToLoad;
    }

}
