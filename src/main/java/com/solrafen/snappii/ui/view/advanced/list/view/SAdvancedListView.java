/*
 * Builds a vertical list of text rows from a presenter and sends taps, long taps and row-button
 * taps back to it. Each constructor picks the presenter: a data source id of -1 gets a
 * FormReportListPresenter, any other id an AdvancedListPresenterImpl, and the favorites
 * constructor the nested FavoritesPresenter; each is handed this view as its AdvancedControlView.
 * build must run after the presenter and the editable flag are set, because it reads the flag and
 * its buttons call the presenter. invalidateList starts a load, and detaching stops the presenter
 * and disposes any PDF job still running.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.FavoritesControl;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.database.DataField;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.interfaces.InvalidateListener;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.Executor;
import com.solrafen.snappii.ui.listeners.sbuttonlisteners.SButtonActionFactory;
import com.solrafen.snappii.ui.view.SViewProgressWrapper;
import com.solrafen.snappii.ui.view.advanced.list.FavoritesDataProvider;
import com.solrafen.snappii.ui.view.advanced.list.presenter.AdvancedListPresenterImpl;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataLoader;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataPager;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataSourceDataProvider;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataSourceInteractor;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataSourceLoader;
import com.solrafen.snappii.ui.view.advanced.list.presenter.FavoritesLoader;
import com.solrafen.snappii.ui.view.advanced.list.presenter.FormReportListInteractorImpl;
import com.solrafen.snappii.ui.view.advanced.list.presenter.FormReportListPresenter;
import com.solrafen.snappii.ui.view.advanced.list.presenter.ShareListItemsInteractorImpl;
import com.solrafen.snappii.utils.FavoritesUtils;
import com.solrafen.snappii.utils.FileUtils;
import com.solrafen.snappii.values.SFormValue;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * The rows of an advanced control (list, gallery, map, calendar, form reports) or of the
 * favorites, as text, each with the control's buttons. Lists of server data sources also add rows
 * and make a PDF of them. Its screen loads it each time it resumes.
 */
public class SAdvancedListView extends LinearLayout implements FormReportListView, InvalidateListener {

    /**
     * Taken from the control at construction; addRowButtons also uses it as the id of each row's
     * SFormValue.
     */
    private final String controlId;
    /**
     * Holds the PDF subscriptions so detaching can clear them; CompositeDisposable.clear disposes
     * them and leaves the container usable.
     */
    private final CompositeDisposable shareDisposable = new CompositeDisposable();
    /**
     * Assigned in each constructor before build wires the buttons and rows to it.
     */
    private AdvancedListPresenterImpl presenter;
    /**
     * True only when the data source id is 0 or above; it stays false for form reports and
     * favorites, which then get no Add/PDF bar and no Edit choice.
     */
    private boolean editable;
    private ProgressBar progress;
    private LinearLayout rows;

    public SAdvancedListView(Context context, AdvancedControl control, SFormValue formValue) {
        super(context);
        controlId = control.getControlId();
        // One requestor is shared by the pager, loader, interactor and presenter.
        NewSnappiiRequestor requestor = new NewSnappiiRequestor();
        DataSourceDataProvider provider = new DataSourceDataProvider();
        // The same provider goes to the loader and the presenter, so rows the loader fills are
        // what presenter.getDataProvider() later returns for display and PDFs.
        DataLoader loader = new DataSourceLoader(provider, requestor, DataPager.ofServer(requestor));
        // Without a form value the list has no parent row.
        DatasourceItem parent = formValue == null ? null : formValue.getDatasourceItem();
        DataSourceInteractor interactor = new DataSourceInteractor(requestor);
        // For example, a data source id of 7 gets an AdvancedListPresenterImpl and editable is
        // true; -1 gets the form report presenter and editable is false.
        presenter = control.getDataSourceId() == -1
                ? new FormReportListPresenter(control, parent, provider, loader, requestor, new FormReportListInteractorImpl(), interactor, this)
                : new AdvancedListPresenterImpl(control, parent, provider, loader, requestor, interactor, this);
        editable = control.getDataSourceId() >= 0;
        build();
    }

    public SAdvancedListView(Context context, FavoritesControl control) {
        super(context);
        controlId = control.getControlId();
        NewSnappiiRequestor requestor = new NewSnappiiRequestor();
        // The callback reads presenter when it runs, not now, so it depends on presenter being
        // assigned in the next statement before the provider calls it.
        FavoritesDataProvider provider = new FavoritesDataProvider(this::showProviderItems);
        presenter = new FavoritesPresenter(control, provider, new FavoritesLoader(provider, requestor, DataPager.ofServer(requestor)),
                requestor, new DataSourceInteractor(requestor), this);
        build();
    }

    /**
     * Child order is fixed: the optional action bar, then the hidden progress bar, then the
     * scrolling rows.
     */
    private void build() {
        setOrientation(VERTICAL);
        if (editable) {
            LinearLayout actions = new LinearLayout(getContext());
            addView(actions);
            addButton(actions, "Add", v -> presenter.addItem());
            addButton(actions, "PDF", v -> sharePdf(false));
            addButton(actions, "Email PDF", v -> sharePdf(true));
        }
        progress = new ProgressBar(getContext());
        progress.setVisibility(GONE);
        addView(progress);
        rows = new LinearLayout(getContext());
        rows.setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(rows);
        // The scroll view fills the parent so the rows take the space left under the bar and
        // progress bar.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void addButton(LinearLayout parent, String title, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(title);
        button.setOnClickListener(listener);
        parent.addView(button);
    }

    public String getControlId() {
        return controlId;
    }

    @Override
    public void invalidateList() {
        // Rows are redrawn only when showItems is called later, not by this call.
        presenter.loadItems();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the presenter and clearing the PDF job before the superclass detaches keeps
        // their callbacks from reaching a view that has left the window.
        presenter.stop();
        shareDisposable.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Used only as the favorites provider's change callback; it shows whatever the provider now
     * holds.
     */
    private void showProviderItems() {
        showItems(presenter.getDataProvider().getItems());
    }

    @Override
    public void showItems(List<DatasourceItem> items) {
        // Each call rebuilds everything, dropping the old rows and their buttons.
        rows.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // The index is copied per row so each handler reports the position of its own item in
            // this list.
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(rowText(items.get(i)));
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(v -> presenter.onItemClick(position));
            row.setOnLongClickListener(v -> {
                showRowMenu(position);
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            });
            rows.addView(row);
            // Button views go into the same container right after their row, so the container's
            // children interleave rows and buttons.
            addRowButtons(items.get(i));
        }
    }

    /**
     * The control's buttons under a row: a tap acts with that row, and a child form gets an empty
     * child of it.
     */
    private void addRowButtons(DatasourceItem item) {
        // A null control is handled: the favorites presenter hands no control to its superclass.
        AdvancedControl control = presenter.getControl();
        if (control == null || control.getControls() == null) {
            return;
        }
        // One form value per row, shared by all of that row's buttons, carries the row to the
        // action.
        SFormValue rowValue = new SFormValue(controlId);
        rowValue.setDatasourceItem(item);
        for (Control child : control.getControls()) {
            // The cast requires every child of the control to be a SnappiiButton; any other
            // control type throws ClassCastException here.
            SViewProgressWrapper button = new SViewProgressWrapper(getContext(), child.getControlId(), ((SnappiiButton) child).getTitle());
            // Each button gets its own factory holding all of the control's buttons, the row's
            // value, this view and the row's primary key.
            SButtonActionFactory factory = new SButtonActionFactory().setButtons(control.getControls())
                    .setFormValue(rowValue).setParentView(this).setKey(item.getPrimaryKey());
            button.setOnClickListener(v -> {
                // The listener is looked up at tap time; a null executor means the button has no
                // action and the tap does nothing.
                Executor executor = factory.getListener(button);
                if (executor != null) {
                    executor.execute();
                }
            });
            rows.addView(button);
        }
    }

    /**
     * The row's non-empty values of visible fields in the data source's field order (all values
     * when its data source is unknown).
     */
    private static String rowText(DatasourceItem item) {
        DataSource dataSource = SnappiiApplication.getConfig().getDataSourceById(item.getDataSourceId());
        Map<String, String> values = item.getRawValues();
        List<String> texts = new ArrayList<>();
        // With a known data source the loop walks its field ids, which sets the order; otherwise
        // it walks the keys of the raw values.
        for (String fieldId : dataSource == null ? values.keySet() : dataSource.getFields().keySet()) {
            DataField field = dataSource == null ? null : dataSource.getFields().get(fieldId);
            // For example, fields A, B (hidden) and C with values "red", "x" and "" give the text
            // "red": B is hidden and C is empty.
            if (StringUtils.isNotEmpty(values.get(fieldId)) && (field == null || !field.isHidden())) {
                texts.add(values.get(fieldId));
            }
        }
        // A row with no shown value still gets an ellipsis, so it keeps a height and can be
        // tapped.
        return texts.isEmpty() ? "…" : StringUtils.join(texts, "\n");
    }

    /**
     * Asks before deleting the row; rows of server data sources may be edited from here too.
     */
    private void showRowMenu(int position) {
        // Cancel has no listener, so it only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                .setMessage("Delete this item?")
                .setPositiveButton("Delete", (d, which) -> presenter.deleteItem(position))
                .setNegativeButton("Cancel", null);
        if (editable) {
            // Edit is offered only for lists of a real data source.
            dialog.setNeutralButton("Edit", (d, which) -> presenter.editItem(position));
        }
        dialog.show();
    }

    /**
     * Has the server make a PDF of the shown rows, then views it, or has it mailed.
     */
    private void sharePdf(boolean byMail) {
        // Only the editable bar calls this, so the control here comes from the first constructor
        // with a data source id of 0 or above.
        AdvancedControl control = presenter.getControl();
        ShareListItemsInteractorImpl share = new ShareListItemsInteractorImpl(control);
        List<DatasourceItem> items = presenter.getDataProvider().getItems();
        DataSource dataSource = SnappiiApplication.getConfig().getDataSourceById(control.getDataSourceId());
        // Both results become a Maybe: a file emitted goes to showReport, and completion without a
        // file shows the mail message.
        Maybe<File> pdf = byMail ? share.sendPdf(items, dataSource, presenter.getRequestor()).toMaybe()
                : share.makePdf(items, dataSource, presenter.getRequestor()).toMaybe();
        // Loading shows before subscribing, and doFinally hides it after success, error,
        // completion or disposal.
        showLoading();
        // The work runs on the io scheduler, and the results come back on the main thread because
        // they touch views.
        shareDisposable.add(pdf.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideLoading)
                .subscribe(file -> showReport(file, "application/pdf"), error -> {
                    Timber.e(error);
                    showMessage("Could not make the PDF");
                }, () -> showMessage("The PDF was sent by mail")));
    }

    @Override
    public void showReport(File reportFile, String contentType) {
        // The file is handed over as a FileProvider URI with a read grant, so the app the user
        // picks can open it.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileUtils.convertUriForFileProvider(getContext(), reportFile), contentType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is titled with the file's name.
        getContext().startActivity(Intent.createChooser(intent, reportFile.getName()));
    }

    @Override
    public void showLoading() {
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Rows of the local favorites data source; a tap opens the favorite's detail view (or else the
     * control the favorites tab wraps) with the row it stands for.
     */
    private static class FavoritesPresenter extends AdvancedListPresenterImpl {
        /**
         * Its wrapped control is the fallback target when a favorite names no detail view.
         */
        private final FavoritesControl favoritesControl;
        /**
         * Kept with its own type to reach getReferencedItem.
         */
        private final FavoritesDataProvider provider;

        FavoritesPresenter(FavoritesControl favoritesControl, FavoritesDataProvider provider, FavoritesLoader loader,
                           NewSnappiiRequestor requestor, DataSourceInteractor interactor, AdvancedControlView view) {
            // The superclass gets no control and no parent row.
            super(null, null, provider, loader, requestor, interactor, view);
            this.favoritesControl = favoritesControl;
            this.provider = provider;
        }

        @Override
        protected SelectDataQuery createSelectQuery() {
            // Rows come from the favorites data source, not from a control's data source.
            return new SelectDataQuery(FavoritesUtils.FAVORITES_DATA_SOURCE_ID);
        }

        @Override
        protected void openDetail(DatasourceItem favorite, DatasourceItem row) {
            // A favorites row is swapped for the row it references; when the provider has none,
            // the copy stored with the favorite is used.
            if (row.getDataSourceId() == FavoritesUtils.FAVORITES_DATA_SOURCE_ID) {
                DatasourceItem referenced = provider.getReferencedItem(row);
                row = referenced != null ? referenced : FavoritesUtils.getStoredItem(row);
            }
            // A missing id or an id unknown to the config both fall back to the wrapped control.
            String detailViewId = FavoritesUtils.getDetailViewId(favorite);
            Control detail = detailViewId == null ? null : SnappiiApplication.getConfig().getControlById(detailViewId);
            if (detail == null) {
                detail = favoritesControl.getWrappedControl();
            }
            if (detail == null) {
                getView().showMessage("Nothing to show for this favorite");
                return;
            }
            // Opens the chosen detail with the resolved row, not the favorites entry.
            open(detail, row);
        }
    }
}
