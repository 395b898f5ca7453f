/*
 * A community question control, created with only its control id.
 */
package com.solrafen.snappii.config.controls;

public class CommunityQuestionControl extends SnappiiButton {
    public CommunityQuestionControl(String controlId) {
        super(controlId);
    }
}
