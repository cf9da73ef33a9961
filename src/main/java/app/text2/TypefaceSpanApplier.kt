/*
 * Invoked as a three-argument function once per styled range, it passes the style's font fields
 * through the injected resolver and attaches the resulting typeface as a span over that range of
 * the shared text.
 */
package app.text2

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import font.FontFamily
import font.FontStyle
import font.FontSynthesis
import font.FontWeight
import textspan.TypefaceSpan
import textstyle.SpanStyle

// Sets a typeface span resolved from a span style's font attributes; missing attributes use their defaults.
class TypefaceSpanApplier(
    private val text: SpannableString,
    private val typefaceResolver: Function4<FontFamily?, FontWeight?, FontStyle, FontSynthesis, Typeface?>,
) : Function3<SpanStyle, Int, Int, Unit> {

    /**
     * The family may stay null. A null weight becomes Normal, and a null style or synthesis falls
     * back to the raw values 0 and 1.
     */
    override fun invoke(style: SpanStyle, spanStart: Int, spanEnd: Int) {
        val fontFamily = style.fontFamily
        val fontWeight = style.fontWeight ?: FontWeight.Normal
        val fontStyle = FontStyle(style.fontStyle?.value ?: 0)
        val fontSynthesis = FontSynthesis(style.fontSynthesis?.value ?: 1)
        val typeface = typefaceResolver(fontFamily, fontWeight, fontStyle, fontSynthesis)
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either boundary outside the span.
        text.setSpan(TypefaceSpan(typeface), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
