/*
 * Picks what an image overlay in a PDF shows for a file-based form view, based on the view's
 * runtime type. An empty value maps to a fixed drawable URI. Otherwise the overlay gets the file
 * path, or a thumbnail or preview path. Audio, video and document views also set a description:
 * the path itself when it starts with "http", otherwise a localized linked-file string. The chosen
 * value, the description and the view's enabled and visible flags are then copied onto the
 * ImagePdfOverlay.
 */
package com.solrafen.snappii.ui.view.pdf.binder

import android.util.Log

import com.snappii.library.pdf.overlay.ImagePdfOverlay
import com.snappii_corp.camera2pdf.R
import com.solrafen.snappii.SnappiiApplication
import com.solrafen.snappii.getControlById
import com.solrafen.snappii.config.controls.CodeInput
import com.solrafen.snappii.config.controls.SnappiiButton
import com.solrafen.snappii.ui.view.SAudioInputView
import com.solrafen.snappii.ui.view.SCodeInputView
import com.solrafen.snappii.ui.view.SDocumentInputView
import com.solrafen.snappii.ui.view.SImageInputView
import com.solrafen.snappii.ui.view.SLocationInputView
import com.solrafen.snappii.ui.view.SVideoInputView
import com.solrafen.snappii.ui.view.SView
import com.solrafen.snappii.values.SDocumentValue
import com.solrafen.snappii.values.SFileValue
import com.solrafen.snappii.values.SVideoValue

/**
 * Binds file based form views (audio, video, code, image, location, document)
 * to an image overlay; linked files get a description or their http url.
 */
class ImageFileOverlayBinder(
    formView: SView<SFileValue>,
    private val imagePdfOverlay: ImagePdfOverlay
) : ClickableOverlayBinder<SFileValue>(formView, imagePdfOverlay) {

    override fun syncOverlay() {
        // Only the audio, video and document branches change this. Code, image, location and
        // fallback views push an empty description on every sync, replacing any earlier one.
        var description = ""
        val value = formView.value
        // Branches are tested top to bottom, so a view that matches more than one type takes the
        // earliest matching branch.
        val overlayValue = when (formView) {
            is SAudioInputView -> {
                when {
                    value.isEmpty() -> "drawable://2131230946"
                    else -> {
                        if (value.path.isHttpUrl()) {
                            description = value.path
                        } else {
                            description = formView.context.resources.getString(R.string.pdfLinkedFile, "audio")
                        }
                        "drawable://2131230960"
                    }
                }
            }
            is SVideoInputView -> {
                when {
                    value.isEmpty() -> "drawable://2131230975"
                    else -> {
                        // A value that is not an SVideoValue yields a null thumbnail, which falls
                        // through to the placeholder below.
                        val thumbnail = (value as? SVideoValue)?.thumbnail
                        if (value.path.isHttpUrl()) {
                            description = value.path
                        } else {
                            description = formView.context.resources.getString(R.string.pdfLinkedFile, "video")
                        }
                        // A non-empty video shows its thumbnail if it has one, otherwise the same
                        // drawable used for an empty video.
                        thumbnail ?: "drawable://2131230975"
                    }
                }
            }
            is SCodeInputView -> {
                // A null control gives isQR false and so picks the second placeholder. A non-null
                // control that is not a CodeInput makes this cast throw.
                val code = formView.getControlById() as CodeInput?
                val isQR = code?.isQRCode ?: false
                when {
                    value.isEmpty() -> if (isQR)
                        "drawable://2131230964"
                    else
                        "drawable://2131230903"
                    else -> value.path
                }
            }
            is SImageInputView -> {
                when {
                    // A drawing has its own placeholder; every other type shares one.
                    value.isEmpty() -> if (formView.type != SImageInputView.TYPE_DRAWING)
                        "drawable://2131230935"
                    else
                        "drawable://2131230934"
                    else -> value.path
                }
            }
            is SLocationInputView -> {
                when {
                    value.isEmpty() -> "drawable://2131230940"
                    else -> value.path
                }
            }
            is SDocumentInputView -> {
                when {
                    value.isEmpty() -> "drawable://${formView.emptyDrawableRes}"
                    else -> {
                        // A value that is not an SDocumentValue, or has no preview, ends on the
                        // empty-document placeholder.
                        val previewPath = (value as? SDocumentValue)?.previewPath
                        if (value.path.isHttpUrl()) {
                            description = value.path
                        } else {
                            description = formView.context.resources.getString(R.string.pdfLinkedFile, "document")
                        }
                        previewPath ?: "drawable://${formView.emptyDrawableRes}"
                    }
                }
            }
            else -> {
                when {
                    // A non-null path wins. Otherwise the image URL of the SnappiiButton with this
                    // controlId in the app config is used, and any null along that chain leaves
                    // the value null.
                    !value.isEmpty() -> value.path ?: (SnappiiApplication.getConfig()?.getControlById(controlId) as SnappiiButton?)?.imageUrl
                    else -> null
                }
            }
        }
        Log.d("PDF", "$overlayValue $description")
        // Every sync writes all four overlay fields, so the overlay always reflects the latest
        // view state.
        imagePdfOverlay.apply {
            isEnabled = formView.isViewEnabled
            isVisible = formView.isVisible
            this.description = description
            this.value = overlayValue
        }
    }

    private fun String?.isHttpUrl(): Boolean {
        return this?.startsWith("http") ?: false
    }
}
