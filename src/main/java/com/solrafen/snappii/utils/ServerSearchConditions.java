package com.solrafen.snappii.utils;

/**
 * The server-side filter of a form's update action; no form of this app has one.
 */
public class ServerSearchConditions {
}
