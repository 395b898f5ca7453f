/*
 * Base control holding the settings every button and input shares: identity, title and name, ads,
 * type, font, image, allowed user types, a viewing formula, placement (view, frame, constraints)
 * and theme. Its structure lives in three transient fields: the wrapped control it opens, its
 * child controls and its pages. Control.find walks the child controls through getControls, and
 * isControlContainer tests the wrapped control. Subclasses pass either a control id or a source
 * button up to the constructors here. The copy constructor lets a subclass such as Label or
 * PdfFormControl start from another button's settings.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.UserTypeSettings;
import com.solrafen.snappii.config.themes.ButtonTheme;
import com.solrafen.snappii.ui.view.Constraint;

import java.util.List;

/**
 * A configured control with a title and an image, which may open another control or hold child
 * controls or pages. Child controls are set by the parsers, so Gson leaves them alone.
 */
public class SnappiiButton extends Control {
    private String controlId;
    private String title;
    private String name;
    private AdSettings adSettings;
    /**
     * Null until set, otherwise one of ControlType's two values.
     */
    private ControlType controlType;
    private String customFontName;
    private String imageUrl;
    private String controlTypeConfig;
    private List<UserTypeSettings> allowedUserTypes;
    private Formula viewingFormula;
    private ControlView controlView;
    /**
     * An int setting kept apart from the controlView enum; it stays 0 until set.
     */
    private int controlViewType;
    private SnappiiFrame frame;
    private List<Constraint> constraints;
    private ButtonTheme theme;
    private boolean availableForSubscribersOnly;
    /**
     * Transient like controls and pages, so only setControl fills it; a non-null value makes
     * isControlContainer return true.
     */
    private transient Control control;
    private transient List<Control> controls;
    private transient List<SnappiiPage> pages;

    public SnappiiButton() {
    }

    /**
     * Every other field keeps its default: null, false or 0.
     */
    public SnappiiButton(String controlId) {
        this.controlId = controlId;
    }

    /**
     * Copies every field by reference, the transient structure included. The lists, frame, theme,
     * formula and wrapped control are shared with the source, so a change to a shared list through
     * one button shows in the other.
     */
    public SnappiiButton(SnappiiButton source) {
        controlId = source.controlId;
        title = source.title;
        name = source.name;
        adSettings = source.adSettings;
        controlType = source.controlType;
        customFontName = source.customFontName;
        imageUrl = source.imageUrl;
        controlTypeConfig = source.controlTypeConfig;
        allowedUserTypes = source.allowedUserTypes;
        viewingFormula = source.viewingFormula;
        controlView = source.controlView;
        controlViewType = source.controlViewType;
        frame = source.frame;
        constraints = source.constraints;
        theme = source.theme;
        availableForSubscribersOnly = source.availableForSubscribersOnly;
        control = source.control;
        controls = source.controls;
        pages = source.pages;
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAdSettings(AdSettings adSettings) {
        this.adSettings = adSettings;
    }

    public ControlType getControlType() {
        return controlType;
    }

    public void setControlType(ControlType controlType) {
        this.controlType = controlType;
    }

    public void setCustomFontName(String customFontName) {
        this.customFontName = customFontName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setControlTypeConfig(String controlTypeConfig) {
        this.controlTypeConfig = controlTypeConfig;
    }

    /**
     * Null when every user may open the control.
     */
    public List<UserTypeSettings> getAllowedUserTypes() {
        return allowedUserTypes;
    }

    public void setAllowedUserTypes(List<UserTypeSettings> allowedUserTypes) {
        this.allowedUserTypes = allowedUserTypes;
    }

    /**
     * Null when the control is always shown.
     */
    public Formula getViewingFormula() {
        return viewingFormula;
    }

    public void setViewingFormula(Formula viewingFormula) {
        this.viewingFormula = viewingFormula;
    }

    public void setControlView(ControlView controlView) {
        this.controlView = controlView;
    }

    public int getControlViewType() {
        return controlViewType;
    }

    public void setControlViewType(int controlViewType) {
        this.controlViewType = controlViewType;
    }

    public SnappiiFrame getFrame() {
        return frame;
    }

    public void setFrame(SnappiiFrame frame) {
        this.frame = frame;
    }

    public List<Constraint> getConstraints() {
        return constraints;
    }

    public void setConstraints(List<Constraint> constraints) {
        this.constraints = constraints;
    }

    public ButtonTheme getTheme() {
        return theme;
    }

    public boolean isAvailableForSubscribersOnly() {
        return availableForSubscribersOnly;
    }

    public void setAvailableForSubscribersOnly(boolean availableForSubscribersOnly) {
        this.availableForSubscribersOnly = availableForSubscribersOnly;
    }

    /**
     * Passing null makes the button a plain control again, since isControlContainer then returns
     * false.
     */
    public void setControl(Control control) {
        this.control = control;
    }

    @Override
    public Control getWrappedControl() {
        return control;
    }

    /**
     * Null until setControls is called; Control.find treats null as a control with no children.
     */
    @Override
    public List<Control> getControls() {
        return controls;
    }

    public void setControls(List<Control> controls) {
        this.controls = controls;
    }

    /**
     * Null until setPages is called. Pages are kept apart from getControls, so Control.find does
     * not search controls that sit only on pages.
     */
    public List<SnappiiPage> getPages() {
        return pages;
    }

    public void setPages(List<SnappiiPage> pages) {
        this.pages = pages;
    }

    /**
     * True when the control opens another control instead of acting itself.
     */
    @Override
    public boolean isControlContainer() {
        // Child controls alone do not make a container; only a wrapped control does.
        return control != null;
    }
}
