package com.solrafen.snappii.config;

/**
 * Settings of the app's navigation bar; the config carries none that this app reads.
 */
public class NavigationSettings {
}
