/*
 * Presenter for an advanced list control. Loading goes through the DataLoader, and the view is
 * then given the rows held by the shared DataSourceDataProvider. Taps, edits and deletes read rows
 * from that provider by position, so positions refer to the rows last loaded. Detail views and
 * default forms are registered in the config as dynamic controls before ControlActivity opens
 * them. Async work subscribes on the io scheduler, reports on the main thread and is kept in
 * interactorDisposable.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.dynamic.AdvancedControlDefaultForm;
import com.solrafen.snappii.config.controls.dynamic.AdvancedControlDetailWrapper;
import com.solrafen.snappii.config.controls.dynamic.DynamicControl;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.ui.view.advanced.list.view.AdvancedControlView;
import com.solrafen.snappii.utils.DataSourceEnums;
import com.solrafen.snappii.values.SFormValue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Shows an advanced control's rows and opens what its list offers: a row's detail, the add and
 * edit forms, deleting a row.
 */
public class AdvancedListPresenterImpl {

    private final AdvancedControl control;
    private final DatasourceItem parent;
    private final DataSourceDataProvider dataProvider;
    private final DataLoader dataLoader;
    private final NewSnappiiRequestor requestor;
    private final DataSourceInteractor dataSourceInteractor;
    private final AdvancedControlView view;
    /**
     * Holds every subscription made here so stop can cancel them together.
     */
    protected CompositeDisposable interactorDisposable = new CompositeDisposable();

    /**
     * @param parent the row whose screen shows this list, or null; new rows are made its children
     */
    public AdvancedListPresenterImpl(AdvancedControl control, DatasourceItem parent, DataSourceDataProvider dataProvider,
                                     DataLoader dataLoader, NewSnappiiRequestor requestor,
                                     DataSourceInteractor dataSourceInteractor, AdvancedControlView view) {
        this.control = control;
        this.parent = parent;
        this.dataProvider = dataProvider;
        this.dataLoader = dataLoader;
        this.requestor = requestor;
        this.dataSourceInteractor = dataSourceInteractor;
        this.view = view;
    }

    public AdvancedControl getControl() {
        return control;
    }

    public DataSourceDataProvider getDataProvider() {
        return dataProvider;
    }

    public NewSnappiiRequestor getRequestor() {
        return requestor;
    }

    protected AdvancedControlView getView() {
        return view;
    }

    public void loadItems() {
        getView().showLoading();
        // The query is rebuilt before each load, so the control's current search filter applies.
        dataLoader.setQuery(createSelectQuery());
        // doFinally hides the loading indicator after success, after an error and on disposal
        // alike. The emitted list is not used: the view gets dataProvider.getItems(), which
        // DataSourceLoader has already filled in doOnSuccess, and which a provider such as
        // FavoritesDataProvider can map to other rows.
        interactorDisposable.add(dataLoader.getSingleData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(getView()::hideLoading)
                .subscribe(items -> getView().showItems(dataProvider.getItems()), error -> {
                    Timber.e(error);
                    getView().showMessage("Could not load the list");
                }));
    }

    public void onItemClick(int position) {
        DatasourceItem item = dataProvider.getItem(position);
        if (item == null) {
            return;
        }
        // The row's data source is looked up in the config by the row's own data source id. The
        // loader picks the row the tap opens, and DataSourceLoader returns the tapped row
        // unchanged.
        interactorDisposable.add(dataLoader.fillItemFromRelationship(item, SnappiiApplication.getConfig().getDataSourceById(item.getDataSourceId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(row -> openDetail(item, row), error -> {
                    Timber.e(error);
                    getView().showMessage("Could not open the item");
                }));
    }

    /**
     * Opens the detail of the tapped row with the row it resolved to; none without a detail view.
     */
    protected void openDetail(DatasourceItem listRow, DatasourceItem row) {
        if (control.getDetailViewControlId() == null) {
            return;
        }
        AdvancedControlDetailWrapper wrapper = new AdvancedControlDetailWrapper(control);
        // The resolved row, not the tapped list row, fills the detail form.
        openDynamic(wrapper.getControlId(), wrapper, row);
    }

    /**
     * Opens the control's own form, or the form made from its data source, for a new row.
     */
    public void addItem() {
        // The new row gets the control's data source and the parent given to the constructor,
        // which may be null.
        openForm(DatasourceItem.createEmptyChild(parent, control.getDataSourceId()), DataSourceEnums.SubmissionType.ADD);
    }

    public void editItem(int position) {
        DatasourceItem item = dataProvider.getItem(position);
        if (item != null) {
            openForm(item, DataSourceEnums.SubmissionType.UPDATE);
        }
    }

    private void openForm(DatasourceItem row, DataSourceEnums.SubmissionType submissionType) {
        // A form id that the config cannot resolve falls back to the default form, the same as
        // having no form id.
        Control ownForm = control.getFormControlId() == null ? null : SnappiiApplication.getConfig().getControlById(control.getFormControlId());
        if (ownForm != null) {
            open(ownForm, row);
        } else {
            // For example, control "orders" with UPDATE gives the form id "orders-update", so
            // adding and editing use separate dynamic forms.
            String formId = control.getControlId() + "-" + submissionType.name().toLowerCase();
            openDynamic(formId, new AdvancedControlDefaultForm(control, submissionType, formId), row);
        }
    }

    private void openDynamic(String id, DynamicControl dynamicControl, DatasourceItem row) {
        Config config = SnappiiApplication.getConfig();
        // Registered first, so the control can be built from the same config under that id.
        config.addDynamicControl(id, dynamicControl);
        open(dynamicControl.getControl(config), row);
    }

    protected void open(Control shown, DatasourceItem row) {
        // The form value is named after the shown control and carries the row. The row's primary
        // key is also passed to ControlActivity.
        SFormValue formValue = new SFormValue(shown.getControlId());
        formValue.setDatasourceItem(row);
        ControlActivity.open(getView().getContext(), shown, formValue, row.getPrimaryKey());
    }

    /**
     * Deletes the row where it is kept, then reloads.
     */
    public void deleteItem(int position) {
        DatasourceItem item = dataProvider.getItem(position);
        if (item == null) {
            return;
        }
        // Once the delete succeeds, the whole list is reloaded from its source instead of the row
        // being dropped from the provider.
        interactorDisposable.add(dataSourceInteractor.delete(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadItems, error -> {
                    Timber.e(error);
                    getView().showMessage("Could not delete the item");
                }));
    }

    /**
     * The query for the control's data source, with its search text as filter.
     */
    protected SelectDataQuery createSelectQuery() {
        SelectDataQuery query = new SelectDataQuery(control.getDataSourceId());
        // With DataSourceLoader's local select, each filter entry matches rows whose field
        // contains that text, ignoring case.
        control.assignSearchFilter(query);
        return query;
    }

    /**
     * Stops what is under way; loading again is allowed.
     */
    public void stop() {
        // clear, unlike dispose, lets the same container accept new subscriptions afterwards.
        interactorDisposable.clear();
    }
}
