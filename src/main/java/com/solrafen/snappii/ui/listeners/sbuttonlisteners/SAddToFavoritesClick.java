/*
 * Toggles whether the form's current row is a favorite and updates the button view to match.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.view.View;

import com.solrafen.snappii.config.controls.AddToFavoritesButton;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.ui.view.SAddToFavoritesButtonView;
import com.solrafen.snappii.utils.FavoritesUtils;
import com.solrafen.snappii.values.SFormValue;

public class SAddToFavoritesClick implements Executor {
    private final SAddToFavoritesButtonView view;
    private final AddToFavoritesButton button;
    private final SFormValue formValue;

    public SAddToFavoritesClick(Context context, SAddToFavoritesButtonView view, View parentView, Control control, SFormValue formValue) {
        this.view = view;
        // The control must be an AddToFavoritesButton; its detail view id is stored with each
        // added favorite.
        this.button = (AddToFavoritesButton) control;
        this.formValue = formValue;
    }

    @Override
    public void execute() {
        DatasourceItem item = formValue.getDatasourceItem();
        // The new state is the opposite of the current one: a row already in favorites is removed
        // and shows as not favorite, and any other row is added.
        boolean favorite = !FavoritesUtils.isFavorite(item);
        if (favorite) {
            FavoritesUtils.addToFavorites(item, button.getDetailViewId());
        } else {
            FavoritesUtils.removeFromFavorites(item);
        }
        // The view is set from the computed state, not read again from FavoritesUtils.
        view.setFavorite(favorite);
    }
}
