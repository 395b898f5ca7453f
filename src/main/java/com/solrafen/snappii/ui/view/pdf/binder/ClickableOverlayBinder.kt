package com.solrafen.snappii.ui.view.pdf.binder

import android.view.View

import com.snappii.library.pdf.overlay.ImagePdfOverlay
import com.solrafen.snappii.ui.view.SValueChangedNotifier
import com.solrafen.snappii.ui.view.SView
import com.solrafen.snappii.values.SValue

/**
 * Binds a form view to a PDF overlay: the overlay is synced each time the view gets a value, and
 * a tap on the overlay is a tap on the view. The first sync is the caller's, once the binder is
 * made (a subclass is not set up yet while this class initialises).
 */
abstract class ClickableOverlayBinder<T : SValue>(
    protected val formView: SView<T>,
    private val overlay: ImagePdfOverlay
) {
    protected val controlId: String?
        get() = formView.controlId

    init {
        // A tap on the overlay runs the view's own click handling, so the SView must be an Android
        // View. Views that do not notify value changes are never synced again after the caller's
        // first sync.
        overlay.setOnClickListener { (formView as View).performClick() }
        (formView as? SValueChangedNotifier)?.addOnValueChangedListener { syncOverlay() }
    }

    /**
     * Writes the view's state and value into the overlay.
     */
    abstract fun syncOverlay()
}
