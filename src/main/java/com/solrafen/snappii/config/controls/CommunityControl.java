/*
 * Configures a community screen with a title and message that explain it and a flag that turns off
 * adding discussions. It is built from a control id and then filled through setters, with no
 * getters here.
 */
package com.solrafen.snappii.config.controls;

public class CommunityControl extends SnappiiButton {
    private String explainCommunityMessage;
    private String explainCommunityTitle;
    private boolean disableAddDiscussions;

    public CommunityControl(String controlId) {
        super(controlId);
    }

    public void setExplainCommunityMessage(String explainCommunityMessage) {
        this.explainCommunityMessage = explainCommunityMessage;
    }

    public void setExplainCommunityTitle(String explainCommunityTitle) {
        this.explainCommunityTitle = explainCommunityTitle;
    }

    public void setDisableAddDiscussions(boolean disableAddDiscussions) {
        this.disableAddDiscussions = disableAddDiscussions;
    }
}
