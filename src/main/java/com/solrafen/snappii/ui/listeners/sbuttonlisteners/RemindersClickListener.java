/*
 * Builds a calendar insert intent for a reminder button when the listener is constructed and hands
 * it to IntentListener; the event gets the reminder's title and, when its start time parses, a
 * begin and an end time.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.ReminderButton;
import com.solrafen.snappii.values.SFormValue;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * A calendar event from the reminder (the control or its wrapped one).
 */
public class RemindersClickListener extends IntentListener {

    public RemindersClickListener(Context context, Control control, SFormValue formValue) {
        // The control itself must be a ReminderButton, or else its wrapped control must be one,
        // otherwise the cast fails.
        super(context, event((ReminderButton) (control instanceof ReminderButton ? control : control.getWrappedControl())));
    }

    private static Intent event(ReminderButton reminder) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, reminder.getTitle());
        // Parsing with a ParsePosition returns null instead of throwing when the text doesn't
        // match "yyyy-MM-dd HH:mm"; a null start time becomes "" and so also yields null. The text
        // is read in the device's default time zone.
        Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                .parse(StringUtils.defaultString(reminder.getStartTime()), new ParsePosition(0));
        if (start != null) {
            // The end is the start plus the duration in milliseconds: 30 minutes adds 30 × 60000 =
            // 1,800,000 ms, and the long literal keeps the product in long arithmetic. With no
            // start, neither time is set.
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, start.getTime() + reminder.getDurationMinutes() * 60000L);
        }
        return intent;
    }
}
