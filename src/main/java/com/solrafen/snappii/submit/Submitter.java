package com.solrafen.snappii.submit;

public interface Submitter {
    void setSubmissionListener(SubmissionListener submissionListener);

    void submit();

    /**
     * Stops delivering results and forgets the listener.
     */
    void destroy();
}
