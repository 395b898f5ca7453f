package com.solrafen.snappii.ui.view;

/**
 * A button that shows whether its row is a favorite.
 */
public interface SAddToFavoritesButtonView {
    /**
     * True shows the row as a favorite, false shows it as not one.
     */
    void setFavorite(boolean favorite);
}
