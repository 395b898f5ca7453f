package com.solrafen.snappii.ui.view.advanced.list.view;

import android.content.Context;

import com.solrafen.snappii.database.DatasourceItem;

import java.util.List;

/**
 * The screen of an advanced list, as its presenter drives it.
 */
public interface AdvancedControlView {

    Context getContext();

    void showItems(List<DatasourceItem> items);

    void showLoading();

    void hideLoading();

    void showMessage(String message);
}
