/*
 * Runs the app against the stub server and prints what it shows instead of asserting. start clicks
 * every button on the tabs screen in order and prints the texts of the screen each one opens, the
 * URL of any viewer that screen starts, or the latest toast when no screen opens. submitFeedback
 * fills and submits the feedback form, then prints the submitted data, the dialog message and the
 * stored report. The buttons and texts helpers walk the view tree depth-first.
 */
package com.solrafen.snappii;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.ui.activities.ControlActivity;
import com.solrafen.snappii.ui.view.form.FormView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example: the app against the server replacement with the sample config.
 * Prints the texts the tabs screen shows, then what each tab opens.
 */
public class StartExample extends AppTest {

    @Test
    public void start() {
        ControlActivity tabs = startApp();
        System.out.println("Tabs screen: " + texts(tabs.getWindow().getDecorView()));
        ViewGroup list = (ViewGroup) tabs.findViewById(android.R.id.content);
        for (View tab : buttons(list)) {
            tab.performClick();
            idle();
            // peek leaves the intent in place, so next below can still read it when a screen was
            // started.
            if (shadowOf(tabs).peekNextStartedActivity() == null) {
                System.out.println(((TextView) tab).getText() + " -> stays, shows: " + ShadowToast.getTextOfLatestToast());
                continue;
            }
            ControlActivity screen = next(tabs, ControlActivity.class);
            idle();
            // This is set for screens such as the PDF tab that hand their content to a viewer.
            android.content.Intent viewer = shadowOf(screen).getNextStartedActivity();
            System.out.println(((TextView) tab).getText() + " -> " + texts(screen.getWindow().getDecorView())
                    + (viewer == null ? "" : "views " + viewer.getDataString()));
        }
    }

    /**
     * Submits the sample's feedback form as its user does and prints what follows.
     */
    @Test
    public void submitFeedback() {
        ControlActivity tabs = startApp();
        for (View tab : buttons(tabs.findViewById(android.R.id.content))) {
            // Every button labelled Feedback is clicked. contentEquals is used because getText
            // returns a CharSequence.
            if ("Feedback".contentEquals(((TextView) tab).getText())) {
                tab.performClick();
            }
        }
        idle();
        // If no Feedback tab was clicked, next has no intent to build from.
        FormView form = next(tabs, ControlActivity.class).getFormView();
        ((TextView) form.findSView("fb-comment")).setText("Clean and quiet");
        ((View) form.findSView("fb-submit")).performClick();
        idle();
        // Prints the data of the first submission the stub server received.
        System.out.println("Submitted: " + server.getSubmissions().get(0).get("data"));
        System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Prints the first row stored in the local data source selected by -1.
        System.out.println("Reports kept: " + DataSourceManager.getInstance().select(-1).get(0).getRawValues());
    }

    /**
     * Collects buttons depth-first in child order and does not look inside a button.
     */
    private static java.util.List<View> buttons(View view) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (view instanceof android.widget.Button) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        // The ImageView check comes first, so an image with a drawable prints "[image] " and a
        // non-empty text view prints its text in brackets, for example "[Home] [image] ". Empty
        // text views add nothing.
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
            builder.append("[image] ");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
