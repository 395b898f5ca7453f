/*
 * A titled page of controls. The title is an ordinary field, but the control list is transient and
 * skipped when the page is serialized, so it comes only from the constructor or setControls.
 */
package com.solrafen.snappii.config.controls;

import java.util.List;

public class SnappiiPage {
    private String title;
    private transient List<Control> controls;

    public SnappiiPage() {
    }

    public SnappiiPage(String title, List<Control> controls) {
        this.title = title;
        this.controls = controls;
    }

    public String getTitle() {
        return title;
    }

    public List<Control> getControls() {
        return controls;
    }

    public void setControls(List<Control> controls) {
        this.controls = controls;
    }
}
