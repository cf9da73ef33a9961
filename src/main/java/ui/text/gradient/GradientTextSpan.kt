/*
 * A text span that sets a gradient shader and a text size on the paint each time the text is
 * drawn.
 */
package ui.text.gradient

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import ui.graphics.ShaderProvider
import ui.paint.ListUtils
import ui.shader.ShaderHolder

internal class GradientTextSpan(
    private val shaderProvider: ShaderProvider,
    private val textSize: Float
) : CharacterStyle(), UpdateAppearance {

    var shaderSource: ShaderHolder? = null

    override fun updateDrawState(textPaint: TextPaint?) {
        textPaint?.apply {
            // The shader comes from shaderProvider and is created anew on each draw; shaderSource
            // only decides whether it is applied.
            if (shaderSource != null)
                shader = this@GradientTextSpan.shaderProvider.createShader()
            this@GradientTextSpan.textSize.let { ListUtils.applyTextSize(textPaint, it) }
        }
    }
}
