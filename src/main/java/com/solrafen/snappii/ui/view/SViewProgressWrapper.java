/*
 * A Button that shows one control holding any SValue and also serves as the tracking, offline and
 * favorite button view. A change of value, tracking, offline mode or favorite state rebuilds the
 * whole label through render from the current fields. showProgress and hideProgress only switch
 * the enabled state and leave the label as it is. Of all the setters, only setValue runs the
 * value-changed listeners.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.widget.Button;

import com.solrafen.snappii.values.SValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A control shown as a button with its title, followed by its value when it has one and by the
 * states its listeners set; it is disabled while its work is in progress.
 */
public class SViewProgressWrapper extends Button implements SView<SValue>, STrackingButtonViewContract,
        SOfflineButtonProgressView, SAddToFavoritesButtonView, SValueChangedNotifier {
    private final String controlId;
    private final String title;
    private final List<Runnable> listeners = new ArrayList<>();
    private SValue value;
    private boolean tracking;
    private boolean offlineMode;
    private boolean favorite;

    public SViewProgressWrapper(Context context, String controlId, String title) {
        super(context);
        this.controlId = controlId;
        this.title = title;
        // Keeps the label in the case it is given, instead of capitalizing it.
        setAllCaps(false);
        // All three states start false and the value is null, so the first label is the title
        // alone.
        render();
    }

    private void render() {
        // When the title is null or empty, the control id is shown in its place.
        StringBuilder text = new StringBuilder(StringUtils.defaultIfEmpty(title, controlId));
        if (value != null && !value.isEmpty()) {
            text.append(": ").append(value.getTextValue());
        }
        if (tracking) {
            text.append(" (tracking)");
        }
        if (offlineMode) {
            text.append(" (offline)");
        }
        if (favorite) {
            text.append(" (favorite)");
        }
        // For example, title "Route", value text "5 km", tracking and favorite on give "Route: 5
        // km (tracking) (favorite)"; an empty value adds no ": " part.
        setText(text);
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    @Override
    public SValue getValue() {
        return value;
    }

    @Override
    public void setValue(SValue value) {
        this.value = value;
        render();
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    @Override
    public void addOnValueChangedListener(Runnable listener) {
        listeners.add(listener);
    }

    @Override
    public void showProgress() {
        setEnabled(false);
    }

    @Override
    public void hideProgress() {
        setEnabled(true);
    }

    @Override
    public void setOfflineMode(boolean on) {
        offlineMode = on;
        render();
    }

    @Override
    public void setTracking(boolean tracking) {
        this.tracking = tracking;
        render();
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        render();
    }
}
