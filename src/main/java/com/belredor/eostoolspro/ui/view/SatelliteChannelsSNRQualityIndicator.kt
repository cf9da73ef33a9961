/*
 * Shows a four-bar vertical signal gauge whose bars light from the bottom up as level rises. The
 * level setter recolors the bar paints through updateBarColors and redraws, while onSizeChanged
 * splits the height into fixed bands for the bars.
 */
package com.belredor.eostoolspro.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.helpers.AppUtils

/**
 * A custom view that displays satellite channel SNR quality indicator.
 *
 */
class SatelliteChannelsSNRQualityIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs, 0) {
    /**
     *  Level can have values between 0 - 100.
     */
    var level: Int = 0
        set(value) {
            field = value
            updateBarColors()
            invalidate()
        }

    private val bar1Rect = Rect()
    private val bar2Rect = Rect()
    private val bar3Rect = Rect()
    private val bar4Rect = Rect()

    /**
     * Changing these alone does not repaint; call updateBarColors and then invalidate afterwards.
     */
    var inactiveColor = Color.BLACK
    var activeColor = Color.GRAY

    private val bar1Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bar2Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bar3Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bar4Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, AppUtils.SNR_INDICATOR_ATTRS, 0, 0)

        with(typedArray) {
            level = getInteger(1, 0)
            recycle()
        }

        bar1Paint.style = Paint.Style.FILL
        bar2Paint.style = Paint.Style.FILL
        bar3Paint.style = Paint.Style.FILL
        bar4Paint.style = Paint.Style.FILL

        updateBarColors()
    }

    /**
     * Bar 1 is the top band, so level 60 lights bars 2, 3 and 4, while any negative level leaves
     * all four inactive.
     */
    fun updateBarColors() {
        bar1Paint.color = if (level >= 75) activeColor else inactiveColor
        bar2Paint.color = if (level >= 50) activeColor else inactiveColor
        bar3Paint.color = if (level >= 25) activeColor else inactiveColor
        bar4Paint.color = if (level >= 0) activeColor else inactiveColor
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(bar1Rect, bar1Paint)
        canvas.drawRect(bar2Rect, bar2Paint)
        canvas.drawRect(bar3Rect, bar3Paint)
        canvas.drawRect(bar4Rect, bar4Paint)
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        // Height is split into 26 units: each of the top three bars takes 7 units with a 1-unit
        // gap below it, and the bottom bar takes the last 2. With a height of 260 the bands are
        // 0–70, 80–150, 160–230 and 240–260.
        val barHeight = measuredHeight.toDouble() / CHANNEL_CNT
        bar1Rect.set(0, 0, w, (7 * barHeight).toInt())
        bar2Rect.set(0, (8 * barHeight).toInt(), w, (15 * barHeight).toInt())
        bar3Rect.set(0, (16 * barHeight).toInt(), w, (23 * barHeight).toInt())
        bar4Rect.set(0, (24 * barHeight).toInt(), w, (CHANNEL_CNT * barHeight).toInt())
    }

    companion object {
        private const val CHANNEL_CNT = 26
    }
}
