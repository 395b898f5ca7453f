/*
 * A photo input whose allowed actions form a bitmask read by two checks. It also holds a memo
 * flag, an ImageView scale type and an optional PDF frame.
 */
package com.solrafen.snappii.config.controls;

import android.widget.ImageView;

/**
 * A photo; allowed actions is a bitmask: 1 take a photo, 2 choose one from the library.
 */
public class PhotoInput extends FormInput {
    /**
     * Defaults to 3, both bits set, so taking and choosing photos are both allowed until
     * setAllowedActions changes it.
     */
    private int allowedActions = 3;
    private boolean allowMemos;
    private ImageView.ScaleType imageScaleType;
    private SnappiiFrame pdfFrame;

    public boolean isAllowMemos() {
        return allowMemos;
    }

    public SnappiiFrame getPdfFrame() {
        return pdfFrame;
    }

    public void setAllowedActions(int allowedActions) {
        this.allowedActions = allowedActions;
    }

    public void setAllowMemos(boolean allowMemos) {
        this.allowMemos = allowMemos;
    }

    public void setImageScaleType(ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    /**
     * Only bit 1 decides. For example, 2 gives false and 3 gives true.
     */
    public boolean isAllowTakePhoto() {
        return (allowedActions & 1) != 0;
    }

    /**
     * Tests bit 2: 1 gives false, while 2 or 3 give true.
     */
    public boolean isAllowChooseFromLibrary() {
        return (allowedActions & 2) != 0;
    }
}
