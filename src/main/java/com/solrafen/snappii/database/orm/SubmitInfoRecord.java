package com.solrafen.snappii.database.orm;

/**
 * The app a submission belongs to (app, branch, config version) and how many of its submissions
 * wait in the outgoing queue.
 */
public class SubmitInfoRecord {
    /**
     * All four values are fixed at construction; unfinishedCount is the count at that moment and
     * does not follow later queue changes.
     */
    private final int appDbId;
    private final int branch;
    private final long appVersion;
    private final int unfinishedCount;

    public SubmitInfoRecord(int appDbId, int branch, long appVersion, int unfinishedCount) {
        this.appDbId = appDbId;
        this.branch = branch;
        this.appVersion = appVersion;
        this.unfinishedCount = unfinishedCount;
    }

    public int getAppDbId() {
        return appDbId;
    }

    public int getBranch() {
        return branch;
    }

    public long getAppVersion() {
        return appVersion;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }
}
