/*
 * Handles the reports returned by submit actions in the foreground. Depending on the report's
 * sharing mode, it asks the user through a dialog, downloads directly, or does nothing. Downloads
 * run one after another on an IO thread through RxJava, while a progress dialog is shown on the
 * main thread. Each downloaded file can be opened through a chooser of external viewer apps.
 * sharedReports is rebuilt on every handleResults call and read later by the download chain, so a
 * dialog callback uses whatever list is current when it fires.
 */
package com.solrafen.snappii.submit.handlers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.asynctask.ReportDownloader;
import com.solrafen.snappii.submit.Report;
import com.solrafen.snappii.submit.actionResult.ActionResult;
import com.solrafen.snappii.ui.activities.BaseSplashScreen;
import com.solrafen.snappii.ui.view.SharedReport;
import com.solrafen.snappii.utils.FileUtils;
import com.solrafen.snappii.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class VisibleReportHandler implements SharedReportHandler {
    private final Context context;
    private Report report;
    private List<SharedReport> sharedReports;
    /**
     * Created lazily on the first download and reused afterwards.
     */
    private ProgressDialog dlg;

    public VisibleReportHandler(Context context, Report report) {
        this.context = context;
        this.report = report;
    }

    @Override
    public void handleResults(List<ActionResult> actionResults) {
        // Order and duplicates are kept, so a report that appears twice is downloaded twice.
        sharedReports = new ArrayList<>();
        for (ActionResult result : actionResults) {
            if (result.hasReports() && !result.getReports().isEmpty()) {
                sharedReports.addAll(result.getReports());
            }
        }
        // The argument to downloadReports says whether each file is opened after download (true)
        // or only saved (false).
        switch (report.sharingMode) {
            case BY_USER_CHOICE:
                showChooseReportActionDialog(this::downloadReports);
                break;
            case SAVE_OPTIONAL_VIEW:
                showOkViewReportActionDialog(this::downloadReports);
                break;
            case ALWAYS:
                downloadReports(true);
                break;
            case SAVE:
                downloadReports(false);
                break;
            case BY_INPUT_CHOICE:
                // If the input was not selected, nothing is downloaded.
                if(report.isInputSelected){
                    downloadReports(true);
                }
                break;
        }
    }

    /**
     * OK saves without opening and View saves and opens. Dismissing the dialog any other way does
     * nothing.
     */
    private void showOkViewReportActionDialog(Callback onDownload) {
        new AlertDialog.Builder(context).setMessage(Utils.getLocalString("formSubmissionSuccessMessage"))
            .setTitle(Utils.getLocalString("formSubmissionTitle"))
            .setPositiveButton(Utils.getLocalString("okButton", "OK"),
                (dialog, which) -> onDownload.onDownload(false))
            .setNeutralButton(Utils.getLocalString("viewButton", "View"),
                (dialogInterface, which) -> onDownload.onDownload(true))
            .show();
    }

    private void showChooseReportActionDialog(Callback onDownload) {
        CharSequence[] items = new CharSequence[]{
            Utils.getLocalString("viewAndSaveReport", "View and save"),
            Utils.getLocalString("justSaveReport", "Just save"),
            Utils.getLocalString("nothingDoWithReport", "Nothing")
        };
        // The first item starts checked. Position 2 ("Nothing"), or any other position, is
        // dismissed without downloading.
        new AlertDialog.Builder(context).setTitle(report.reportDialogTitle)
            .setSingleChoiceItems(items, 0, null)
            .setPositiveButton(Utils.getLocalString("OkButton", "Ok"), (dialogInterface, which) -> {
                int selectedPos = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                if (selectedPos == 0) {
                    onDownload.onDownload(true);
                } else if (selectedPos == 1) {
                    onDownload.onDownload(false);
                }
                dialogInterface.dismiss();
            })
            .show();
    }

    private void downloadReports(boolean needShow) {
        // The app id is read on the calling thread before the chain is built.
        int appDbId = SnappiiApplication.getConfig().getAppDbId();
        showProgress();
        // concatMap keeps the downloads sequential and in list order. An empty list completes at
        // once, so the progress dialog is shown and then hidden immediately.
        Observable.fromIterable(sharedReports)
            .concatMap(report -> {
                // this.report is the form Report, which supplies the title; the lambda's report is
                // the SharedReport being fetched.
                File file = new ReportDownloader(report, true, this.report.formName, appDbId).load();
                // The report's type value later serves as the MIME type of the view intent.
                return Observable.just(new ReportResult(report.type.getValue(), file));
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableObserver<ReportResult>() {
                @Override
                public void onNext(ReportResult reportResult) {
                    // Files are opened as each one arrives, so several reports can launch several
                    // choosers in a row.
                    if (needShow) {
                        viewReport(reportResult);
                    }
                }

                // A failed download stops the rest of the chain; it is logged and shown.
                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "downloadReports");
                    Toast.makeText(context, "Report is not ready. Try again later", Toast.LENGTH_LONG).show();
                    hideProgress();
                }

                @Override
                public void onComplete() {
                    hideProgress();
                }
            });
    }

    private void showProgress() {
        if (dlg == null)
            dlg = ProgressDialog.show(context, "", Utils.getLocalString("loadingLabel"), true);
        else
            dlg.show();
    }

    private void hideProgress() {
        // Any exception from dismissing is logged and swallowed, so a completion callback cannot
        // crash.
        try {
            if (dlg != null && dlg.isShowing())
                dlg.dismiss();
        } catch (Exception e) {
            Timber.e(e, "onPostExecute");
        }
    }

    private void viewReport(ReportResult reportResult) {
        boolean opened = filterAppAndShowChooser(reportResult);
        if (!opened) {
            Timber.e("No viewers");
            Toast.makeText(context, "No viewers", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds one ACTION_VIEW intent per resolving activity except BaseSplashScreen. Returns false
     * when none remain, for example when the only match is the splash screen itself.
     */
    private boolean filterAppAndShowChooser(ReportResult reportResult) {
        Uri reportUri = FileUtils.convertUriForFileProvider(context, reportResult.file);
        List<Intent> intentList = new ArrayList<>();
        Intent firstIntent = new Intent(Intent.ACTION_VIEW);
        firstIntent.setDataAndType(reportUri, reportResult.type);
        // The read grant lets the viewer open the file-provider URI.
        firstIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> reportViewers = pm.queryIntentActivities(firstIntent, 0);

        if (!reportViewers.isEmpty()) {
            // Offer every viewer except this app's own splash screen
            for (ResolveInfo ri : reportViewers) {
                if (!ri.activityInfo.name.equals(BaseSplashScreen.class.getName())) {
                    Intent finalIntent = new Intent(Intent.ACTION_VIEW);
                    finalIntent.setDataAndType(reportUri, reportResult.type);
                    finalIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    finalIntent.setPackage(ri.activityInfo.packageName);
                    intentList.add(finalIntent);
                }
            }
            if (intentList.isEmpty()) {
                return false;
            }
            // The first intent becomes the chooser's target and the rest go into
            // EXTRA_INITIAL_INTENTS, so each filtered viewer is offered once.
            Intent chooserIntent = Intent.createChooser(intentList.remove(0), "");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
            context.startActivity(chooserIntent);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Pairs the MIME type used for viewing with the downloaded file.
     */
    static class ReportResult {
        ReportResult(String type, File file) {
            this.type = type;
            this.file = file;
        }

        String type;
        File file;
    }

    /**
     * Receives whether downloaded reports should also be opened; downloadReports fits it as a
     * method reference.
     */
    interface Callback {
        void onDownload(boolean needShow);
    }
}
