/*
 * Pairs a metric-affecting span with the offsets it covers.
 */
package app.text2

import android.text.style.MetricAffectingSpan

data class SpanRange(
    val span: MetricAffectingSpan,
    val start: Int,
    val end: Int
)
