package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.utils.ServerSearchConditions;

import java.util.ArrayList;
import java.util.List;

/**
 * A form: pages of controls, the actions its submit runs and what happens to the reports the
 * server makes from it.
 */
public abstract class UniversalForm extends SnappiiButton {

    /**
     * What is done with the reports a submission produced.
     */
    public enum FormReportSharingMode {
        ALWAYS,
        SAVE,
        SAVE_OPTIONAL_VIEW,
        BY_INPUT_CHOICE,
        BY_USER_CHOICE
    }

    public enum ActionAfterSubmit {
        CLOSE,
        STAY
    }

    public enum FrameType {
        FIXED_VIEW,
        FULLSCREEN_VIEW
    }

    private List<FormAction> actions;
    private FormAction dataSourceAction;
    /**
     * These defaults hold for every key the config leaves out, since the JSON is read over an
     * already built object.
     */
    private FormReportSharingMode formReportSharingMode = FormReportSharingMode.SAVE;
    private String reportDialogText;
    private boolean showMessages = true;
    private String successfulSubmitMessage;
    private String booleanInputForChoiceId;
    private boolean useInvisibleFormMode;
    private ActionAfterSubmit actionAfterSubmit = ActionAfterSubmit.CLOSE;
    private FrameType frameType = FrameType.FULLSCREEN_VIEW;
    private int submitButtonType;
    private boolean showClearButton;
    private boolean showSubmitButton = true;

    public UniversalForm() {
    }

    /**
     * FormParser builds a tab's form from the tab's button through this constructor.
     */
    public UniversalForm(SnappiiButton source) {
        super(source);
    }

    /**
     * Looks through every page and every control holding children; null when no control has the
     * id.
     */
    public Control getControlByControlId(String id) {
        return find(id, getAllControls());
    }

    /**
     * The controls of every page, or the form's own controls when it has no pages.
     */
    public List<Control> getAllControls() {
        List<Control> all = new ArrayList<>();
        // Pages win: when a pages list exists, the form's own controls are not read, even if that
        // list is filled.
        if (getPages() != null) {
            for (SnappiiPage page : getPages()) {
                // A page with no controls list adds nothing instead of failing.
                if (page.getControls() != null) {
                    all.addAll(page.getControls());
                }
            }
        } else if (getControls() != null) {
            all.addAll(getControls());
        }
        // A new list on each call, so adding to it does not change the form or its pages.
        return all;
    }

    public List<FormAction> getActions() {
        return actions;
    }

    public void setActions(List<FormAction> actions) {
        this.actions = actions;
    }

    /**
     * The action that adds or updates the form's data source row; null when the form has none.
     */
    public FormAction getDataSourceAction() {
        return dataSourceAction;
    }

    public FormReportSharingMode getFormReportSharingMode() {
        return formReportSharingMode;
    }

    public String getReportDialogText() {
        return reportDialogText;
    }

    public boolean isShowMessages() {
        return showMessages;
    }

    public String getSuccessfulSubmitMessage() {
        return successfulSubmitMessage;
    }

    public String getBooleanInputForChoiceId() {
        return booleanInputForChoiceId;
    }

    public boolean isUseInvisibleFormMode() {
        return useInvisibleFormMode;
    }

    public ActionAfterSubmit getActionAfterSubmit() {
        return actionAfterSubmit;
    }

    public FrameType getFrameType() {
        return frameType;
    }

    public int getSubmitButtonType() {
        return submitButtonType;
    }

    /**
     * Always null in this class.
     */
    public ServerSearchConditions getUpdateActionServerFilter() {
        return null;
    }

    public boolean isShowClearButton() {
        return showClearButton;
    }

    public boolean isShowSubmitButton() {
        return showSubmitButton;
    }
}
