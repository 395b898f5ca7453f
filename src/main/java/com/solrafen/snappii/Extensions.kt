package com.solrafen.snappii

import com.solrafen.snappii.config.controls.Control
import com.solrafen.snappii.ui.view.SView

/**
 * The view's control in the loaded config; null when no config is loaded or the id is unknown.
 */
fun SView<*>.getControlById(): Control? = SnappiiApplication.getConfig()?.getControlById(controlId)
