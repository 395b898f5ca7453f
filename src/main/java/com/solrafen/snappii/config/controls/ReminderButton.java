package com.solrafen.snappii.config.controls;

/**
 * Adds a calendar event; the start time is "yyyy-MM-dd HH:mm".
 */
public class ReminderButton extends SnappiiButton {
    private String startTime;
    /**
     * The duration is 0 and the start time null unless configured, since neither has a setter.
     */
    private int durationMinutes;

    public String getStartTime() {
        return startTime;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }
}
