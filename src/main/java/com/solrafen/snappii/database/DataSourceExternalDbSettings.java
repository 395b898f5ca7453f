package com.solrafen.snappii.database;

/**
 * Settings a data source carries in the config for the server; the app reads none of them.
 */
public class DataSourceExternalDbSettings {
}
