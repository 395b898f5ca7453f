/*
 * Collects the steps the listeners share, so each one follows the same threading and error
 * display. Blocking work goes through run, failures are logged and shown as a dialog through
 * error, and values reach the form through the hosting ControlActivity.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataPager;
import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.values.SValue;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

final class ListenerUtils {

    interface TextCallback {
        void accept(String text);
    }

    private ListenerUtils() {
    }

    /**
     * Runs the work on an io thread; its result or error goes to the main thread.
     */
    static <T> void run(Callable<T> work, Consumer<T> onResult, Consumer<Throwable> onError) {
        // The returned Disposable is not kept, so nothing here cancels the work once it has
        // started.
        Single.fromCallable(work).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError);
    }

    static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handling app is caught; it is logged and reported to the user as a
            // toast.
            Timber.w(e);
            Toast.makeText(context, "No app can do this", Toast.LENGTH_LONG).show();
        }
    }

    static void alert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    static void error(Context context, Throwable e) {
        Timber.e(e);
        // String.valueOf turns a null message into the text "null" instead of throwing.
        alert(context, String.valueOf(e.getMessage()));
    }

    static void confirm(Context context, String message, Runnable onYes) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> onYes.run())
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Check boxes (checked holds their state); OK hands the checked ones' values, joined.
     */
    static void chooseMany(Context context, String title, String[] labels, boolean[] checked, String[] values,
                           String separator, TextCallback onOk) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<String> chosen = new ArrayList<>();
                    // Values are joined in list order, not click order. For example, values a, b,
                    // c with b and c checked and separator ", " give "b, c", and nothing checked
                    // gives an empty string.
                    for (int i = 0; i < values.length; i++) {
                        if (checked[i]) {
                            chosen.add(values[i]);
                        }
                    }
                    onOk.accept(StringUtils.join(chosen, separator));
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Every row of the data source on the server, all pages; blocks.
     */
    static List<DatasourceItem> selectAll(int dataSourceId) throws IOException {
        return DataPager.ofServer(new NewSnappiiRequestor()).readAll(new SelectDataQuery(dataSourceId));
    }

    static void setValue(Context context, SValue value) {
        ((ControlActivity) context).getFormView().setControlValue(value);
    }
}
