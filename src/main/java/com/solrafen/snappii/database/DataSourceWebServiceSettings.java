package com.solrafen.snappii.database;

/**
 * Settings a data source carries in the config for the server; the app only hands them on.
 */
public class DataSourceWebServiceSettings {
}
