/*
 * Told when a submission starts, when it finishes, and when it fails with an error.
 */
package com.solrafen.snappii.submit;

public interface SubmissionListener {
    void onSubmissionStarted();

    void onSubmissionFinished();

    void onSubmissionError(Throwable throwable);
}
