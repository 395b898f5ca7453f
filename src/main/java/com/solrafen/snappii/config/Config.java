package com.solrafen.snappii.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.dynamic.DynamicControl;
import com.solrafen.snappii.config.parsers.ControlParser;
import com.solrafen.snappii.config.parsers.TabParser;
import com.solrafen.snappii.config.themes.NavigationTheme;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.json.adapters.constraints.BindedPropertyAdapter;
import com.solrafen.snappii.json.adapters.constraints.ConstraintTypeAdapter;
import com.solrafen.snappii.json.factories.ConfigAdapterFactory;
import com.solrafen.snappii.ui.view.Constraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's parsed config: its data sources, every control by id, and the tabs in their order.
 */
public class Config {

    /**
     * The size of the canvas that control frames are laid out on.
     */
    public static class CanvasSettings {
        /**
         * Used when the config gives no canvas width.
         */
        private double width = 320;

        public double getWidth() {
            return width;
        }
    }

    private int appDbId;
    private long version;
    private CanvasSettings canvasSettings = new CanvasSettings();
    /**
     * Used when the config gives no text size.
     */
    private int initTextSize = 14;
    private NavigationTheme theme = new NavigationTheme();
    /**
     * These are transient, so Gson skips them when it reads Config itself; parse fills them
     * afterwards. LinkedHashMap keeps the config's order.
     */
    private transient Map<String, Control> controlMap = new LinkedHashMap<>();
    private transient Map<String, DynamicControl> dynamicControls = new HashMap<>();
    private transient Map<Integer, DataSource> dataSources = new LinkedHashMap<>();
    private transient List<Control> tabs = new ArrayList<>();
    /**
     * Being a set, each font name is kept only once, however many controls use it.
     */
    private transient Set<String> fonts = new HashSet<>();
    private transient boolean webViewExist;
    private transient boolean hasFavoritesTab;

    /**
     * Reads the config text: its settings, then data sources, then shared controls (which tabs
     * may refer to by id), then the tabs. A tab without "tabType" is skipped.
     */
    public static Config parse(String json) {
        // Text that is not a JSON object throws here; ServerConfigProvider turns any
        // RuntimeException into a null config.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // The adapters are registered once, and the settings, data sources and controls below are
        // all read with them.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ConfigAdapterFactory())
                .registerTypeAdapter(Constraint.ConstraintType.class, new ConstraintTypeAdapter())
                .registerTypeAdapter(Constraint.BindedProperty.class, new BindedPropertyAdapter())
                .create();
        // Config has a no-argument constructor, so Gson runs the field initializers. The maps and
        // defaults therefore exist before they are filled below.
        Config config = gson.fromJson(root, Config.class);
        if (root.has("dataSources")) {
            for (JsonElement element : root.getAsJsonArray("dataSources")) {
                DataSource dataSource = gson.fromJson(element, DataSource.class);
                // When two data sources share an id, the later one replaces the earlier one.
                config.dataSources.put(dataSource.getId(), dataSource);
            }
        }
        if (root.has("controls")) {
            for (JsonElement element : root.getAsJsonArray("controls")) {
                // Shared controls are parsed before the tabs so that a tab can find them by id.
                // The parser adds what it reads to config itself.
                ControlParser.parse(element.getAsJsonObject(), gson, config);
            }
        }
        // "tabs" is required: without it, getAsJsonArray gives null and the loop throws a
        // NullPointerException.
        for (JsonElement element : root.getAsJsonArray("tabs")) {
            Control tab = TabParser.jsonToTab(element.getAsJsonObject(), gson, config);
            if (tab != null) {
                // Tabs also go into the control map, so they can be found by id like any other
                // control.
                config.addControlToControlMap(tab);
                config.tabs.add(tab);
            }
        }
        return config;
    }

    /**
     * Controls read from the config come first; a dynamic control registered under the id is
     * asked next. Null when neither knows the id.
     */
    public Control getControlById(String id) {
        Control control = controlMap.get(id);
        if (control == null && dynamicControls.containsKey(id)) {
            // The dynamic control builds its control on every lookup; the result is not stored in
            // controlMap.
            control = dynamicControls.get(id).getControl(this);
        }
        return control;
    }

    /**
     * A later control with the same id replaces the earlier one.
     */
    public void addControlToControlMap(Control control) {
        controlMap.put(control.getControlId(), control);
    }

    public void addDynamicControl(String id, DynamicControl control) {
        dynamicControls.put(id, control);
    }

    public void addFont(String fontName) {
        fonts.add(fontName);
    }

    public void setWebViewExist(boolean webViewExist) {
        this.webViewExist = webViewExist;
    }

    public void setHasFavoritesTab(boolean hasFavoritesTab) {
        this.hasFavoritesTab = hasFavoritesTab;
    }

    /**
     * Null when the config has no data source with this id.
     */
    public DataSource getDataSourceById(int id) {
        return dataSources.get(id);
    }

    public CanvasSettings getCanvasSettings() {
        return canvasSettings;
    }

    public int getInitTextSize() {
        return initTextSize;
    }

    public NavigationTheme getTheme() {
        return theme;
    }

    public long getVersion() {
        return version;
    }

    public int getAppDbId() {
        return appDbId;
    }

    public List<Control> getTabs() {
        return tabs;
    }
}
