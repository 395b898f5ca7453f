/*
 * Contract for turning a form report row into a local report File, using the requestor for any
 * server calls.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.network.NewSnappiiRequestor;

import io.reactivex.Single;

import java.io.File;

public interface FormReportListInteractor {

    Single<File> getReport(DatasourceItem item, NewSnappiiRequestor requestor);
}
