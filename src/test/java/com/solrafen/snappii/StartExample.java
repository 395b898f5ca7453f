package com.solrafen.snappii;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrafen.snappii.ui.activities.ControlActivity;

import org.junit.Test;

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
            ControlActivity screen = next(tabs, ControlActivity.class);
            idle();
            System.out.println(((TextView) tab).getText() + " -> " + texts(screen.getWindow().getDecorView()));
        }
    }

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
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
