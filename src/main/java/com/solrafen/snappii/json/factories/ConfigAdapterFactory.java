/*
 * Supplies custom adapters for a fixed set of config types, matched by raw class, including
 * subclasses, in a fixed order. An adapter, once built, is cached per raw class and returned again
 * on later requests. Types it does not handle get null, which makes Gson ask its next factory.
 */
package com.solrafen.snappii.json.factories;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.solrafen.snappii.config.NavigationSettings;
import com.solrafen.snappii.config.controls.AdvancedLabel;
import com.solrafen.snappii.config.controls.MultiTabControl;
import com.solrafen.snappii.config.controls.MultiplePhotoInput;
import com.solrafen.snappii.config.themes.NavigationTheme;
import com.solrafen.snappii.config.themes.common.Color;
import com.solrafen.snappii.json.adapters.common.NavigationSettingsTypeAdapter;
import com.solrafen.snappii.json.adapters.controls.AdvancedLabelTypeAdapter;
import com.solrafen.snappii.json.adapters.controls.MultiTabTypeAdapter;
import com.solrafen.snappii.json.adapters.controls.MultiplePhotoInputTypeAdapter;
import com.solrafen.snappii.json.adapters.primitives.BooleanAdapter;
import com.solrafen.snappii.json.adapters.primitives.IntegerTypeAdapter;
import com.solrafen.snappii.json.adapters.themes.ColorTypeAdapter;
import com.solrafen.snappii.json.adapters.themes.NavigationThemeTypeAdapter;

import java.util.HashMap;
import java.util.Map;

public class ConfigAdapterFactory implements TypeAdapterFactory {
    /**
     * Only non-null adapters are stored, so unhandled types repeat the lookup on each request.
     * Cached adapters keep the Gson they were first built with, even if this factory is later
     * asked by a different Gson.
     */
    private Map<Class<?>, TypeAdapter<?>> serializersCache = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // Only the raw class is used, so List<A> and List<B> would share one entry.
        Class<? super T> rawType = typeToken.getRawType();

        if (serializersCache.containsKey(rawType)) {
            return (TypeAdapter<T>)serializersCache.get(rawType);
        } else {
            TypeAdapter<T> typeAdapter = getTypeAdapter(gson, rawType);
            if (typeAdapter != null) {
                serializersCache.put(rawType, typeAdapter);
            }
            return typeAdapter;
        }
    }

    @SuppressWarnings("unchecked")
    private  <T> TypeAdapter<T> getTypeAdapter(Gson gson, Class<?> rawType) {
        // The first matching branch wins; a class extending two of the listed types gets the
        // adapter of the earlier branch. Primitive int is not matched here, unlike boolean below,
        // so int fields fall through to Gson's other adapters.
        if (Integer.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) new IntegerTypeAdapter();
        } else if (boolean.class.isAssignableFrom(rawType) || Boolean.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) new BooleanAdapter();
        } else if (Color.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) new ColorTypeAdapter();
        } else if (AdvancedLabel.class.isAssignableFrom(rawType)) {
            // The Gson is passed on so these adapters can delegate nested parts back to it.
            return (TypeAdapter<T>) new AdvancedLabelTypeAdapter(gson);
        } else if (MultiTabControl.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) new MultiTabTypeAdapter(gson);
        } else if (NavigationSettings.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) new NavigationSettingsTypeAdapter();
        } else if (NavigationTheme.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) new NavigationThemeTypeAdapter(gson);
        } else if (MultiplePhotoInput.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) new MultiplePhotoInputTypeAdapter(gson);
        } else{
            return null;
        }
    }
}
