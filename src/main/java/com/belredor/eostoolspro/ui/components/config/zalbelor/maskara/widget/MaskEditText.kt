/*
 * Formats typed text through one MaskTextWatcher built from XML attributes: the constructor reads
 * mask, placeholder and style and builds the watcher only when a mask is given. The window attach
 * and detach overrides register and drop it, and any MaskTextWatcher added later replaces it. The
 * masked and unmasked getters read the watcher's pending result.
 */
package com.belredor.eostoolspro.ui.components.config.zalbelor.maskara.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import app.helpers.AppUtils
import com.belredor.eostoolspro.R
import com.google.android.material.textfield.TextInputEditText
import mask.Mask
import mask.MaskTextWatcher
import style.MaskStyle

@SuppressLint("Recycle")
class MaskEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : TextInputEditText(context, attrs, R.attr.editTextStyle) {

    /**
     * Stays null without a mask attribute, so the field then acts plain and both getters return
     * empty strings.
     */
    private var maskWatcher: MaskTextWatcher? = null

    init {
        context.obtainStyledAttributes(attrs, AppUtils.MASK_EDIT_TEXT_ATTRS).also {
            // A missing style attribute reads as 0; any value matching no MaskStyle falls back to
            // COMPLETABLE below.
            val maskStyle = it.getInteger(2, 0)
            val mask = it.getString(0).orEmpty()
            val placeholder = it.getString(1).orEmpty()
            if (mask.isNotEmpty()) {
                // without a placeholder, the most frequent mask character is used
                val placeholderChar = if (placeholder.isEmpty()) {
                    require(mask.isNotEmpty()) { "Mask cannot be empty" }
                    // groupBy keeps first-appearance order and maxByOrNull keeps the first
                    // maximum, so in "##-##" '#' wins 2 to 1, and in "AA-BB" the A/B tie goes to
                    // A.
                    mask.groupBy { element -> element }
                        .maxByOrNull { (_, value) -> value.size }
                        ?.key ?: mask.first()
                } else {
                    // single() throws unless the placeholder is exactly one character.
                    placeholder.single()
                }
                maskWatcher = MaskTextWatcher(
                    Mask(
                        value = mask,
                        maskChar = placeholderChar,
                        style = (MaskStyle.values().find { element ->
                            element.value == maskStyle
                        } ?: MaskStyle.COMPLETABLE).value
                    )
                )
            }
            it.recycle()
        }
    }

    override fun addTextChangedListener(watcher: TextWatcher?) {
        if (watcher is MaskTextWatcher) {
            // Keeps at most one mask watcher attached; re-adding the same watcher on attach
            // removes it first, so it never runs twice.
            removeTextChangedListener(maskWatcher)
            maskWatcher = watcher
        }
        super.addTextChangedListener(watcher)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        maskWatcher?.let { addTextChangedListener(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(maskWatcher)
    }

    val masked: String get() = maskWatcher?.pendingResult?.masked.orEmpty()

    fun getUnMasked() = maskWatcher?.pendingResult?.unMasked.orEmpty()
}
