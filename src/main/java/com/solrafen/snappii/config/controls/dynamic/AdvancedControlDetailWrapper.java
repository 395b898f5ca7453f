/*
 * Presents an advanced control's detail view as a full-screen universal form. The title, controls,
 * constraints, ad settings and control lookup all delegate to the wrapped advanced control. Its id
 * is the detail-view control id. The frame type is fixed when the control is a gallery in mode 1,
 * and full screen otherwise. A non-empty action list passed to setActions overrides the inherited
 * actions.
 */
package com.solrafen.snappii.config.controls.dynamic;

import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.AdSettings;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.AdvancedGalleryControl;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.ControlType;
import com.solrafen.snappii.config.controls.SnappiiFrame;
import com.solrafen.snappii.config.controls.SnappiiPage;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.config.themes.ButtonTheme;
import com.solrafen.snappii.ui.view.Constraint;
import com.solrafen.snappii.utils.ServerSearchConditions;

import java.util.Collections;
import java.util.List;

public class AdvancedControlDetailWrapper
        extends BaseDynamicUniversalForm implements DynamicControl {

    /**
     * Being transient, it is skipped by Java serialization. Every delegating getter needs it set.
     */
    private transient AdvancedControl advancedControl;
    private List<Constraint> constraints;
    private SnappiiFrame frame;
    private String controlId;
    private List<FormAction> actions = null;

    public AdvancedControlDetailWrapper(){
    }

    public AdvancedControlDetailWrapper(AdvancedControl advancedControl) {
        this.advancedControl = advancedControl;
        this.controlId = advancedControl.getDetailViewControlId();
        this.constraints = advancedControl.getConstraints();
        this.frame = new SnappiiFrame(0, 0, -1, -1);
    }

    @Override
    public List<SnappiiPage> getPages() {
        // The title and controls are read on each call, so the page reflects the advanced
        // control's state at that moment.
        return Collections.singletonList(
                new SnappiiPage(advancedControl.getDetailViewTitle(),
                advancedControl.getDetailViewControls()));
    }

    @Override
    public SnappiiFrame getFrame() {
        return frame;
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    @Override
    public ControlType getControlType() {
        return ControlType.FULL_SCREEN;
    }

    @Override
    public UniversalForm.FrameType getFrameType() {
        // Only a gallery control with mode 1 gets FIXED_VIEW. Every other mode, and every
        // non-gallery control, gets FULLSCREEN_VIEW.
        return advancedControl instanceof AdvancedGalleryControl &&
                1 == ((AdvancedGalleryControl) advancedControl).getGalleryMode() ?
                UniversalForm.FrameType.FIXED_VIEW : UniversalForm.FrameType.FULLSCREEN_VIEW;
    }

    @Override
    public Control getControlByControlId(String id) {
        return advancedControl.getControlByControlId(id);
    }

    @Override
    public List<Constraint> getConstraints() {
        return constraints;
    }

    @Override
    public AdSettings getAdSettings() {
        return advancedControl.getAdSettings();
    }

    @Override
    @Deprecated
    public void setActions(List<FormAction> actions) {
        // A null or empty list is stored as null, so getActions falls back to the inherited
        // actions.
        this.actions = actions == null || actions.isEmpty() ? null : actions;
    }

    @Override
    public List<FormAction> getActions() {
        return actions == null ? super.getActions() : actions;
    }

    @Override
    public Control getControl(Config config) {
        // Builds nothing; the wrapper itself is the control for any config.
        return this;
    }

    @Override
    public int getControlViewType() {
        return 2;
    }

    @Override
    public ButtonTheme getTheme() {
        return null;
    }

    @Override
    public ServerSearchConditions getUpdateActionServerFilter() {
        return null;
    }
}
