package com.solrafen.snappii.config.controls;

/**
 * An advanced list shown as a gallery; gallery mode 1 shows a row's detail in a fixed view.
 */
public class AdvancedGalleryControl extends AdvancedControl {
    /**
     * Defaults to 0 when the config gives none.
     */
    private int galleryMode;

    public AdvancedGalleryControl() {
    }

    public AdvancedGalleryControl(SnappiiButton source) {
        super(source);
    }

    public int getGalleryMode() {
        return galleryMode;
    }
}
