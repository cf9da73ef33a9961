/*
 * Draws a battery icon: a filled body, a level bar whose width is the level's share of the body
 * width, an outline, a small head on the right and the level as centered text. onSizeChanged lays
 * out the body, head and level rectangles from the content size and a density-based stroke width.
 * After that, the batteryLevel setter resizes only the level bar against the stored body. Colors
 * come from styled attributes in init, each color setter updates its Paint and redraws, and onDraw
 * picks between the normal and warning color on every frame.
 */
package com.belredor.eostoolspro.ui.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.toRectF
import app.helpers.AppUtils

class BatteryIndicatorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
) : View(context, attributeSet, 0) {
    /**
     * Values outside 0..100 collapse the bar to zero width and show "N/A". Setting it before the
     * first layout leaves the bar at zero width until onSizeChanged recomputes it from the body
     * width.
     */
    var batteryLevel = 70
        set(value) {
            field = value
            // Example: a body right edge of 200 and level 70 give a bar right edge of 140.
            levelRect.right = (bodyRect.right * (if (field in 0..100) field.toDouble() / 100 else 0.0)).toInt()
            if (field <= warningLevel) levelPaint.color = warningColor else levelPaint.color = batteryLevelColor
            invalidate()
        }

    /**
     * Levels at or below this value use warningColor, and a change takes effect at the next draw
     * because the check also runs in onDraw.
     */
    var warningLevel = 30

    /**
     * Assigning this or warningColor paints the bar with that color at once, but onDraw reselects
     * by level, so the color shown follows batteryLevel against warningLevel.
     */
    var batteryLevelColor: Int = Color.GREEN
        set(value) {
            field = value
            levelPaint.color = value
            invalidate()
        }

    var warningColor: Int = Color.RED
        set(value) {
            field = value
            levelPaint.color = value
            invalidate()
        }

    var backgroundRectColor: Int = Color.LTGRAY
        set(value) {
            field = value
            bodyPaint.color = value
            invalidate()
        }

    var batteryHeadColor: Int = Color.DKGRAY
        set(value) {
            field = value
            headPaint.color = value
            invalidate()
        }

    var textColor = Color.DKGRAY
        set(value) {
            field = value
            textPaint.color = value
            invalidate()
        }

    private var contentWidth = 0
    private var contentHeight = 0

    private val bodyRect: Rect = Rect()
    private val levelRect: Rect = Rect()
    private val headRect: Rect = Rect()

    private val bodyPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val headPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val levelPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var headGap = 0
    private var headHeight = 0

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, AppUtils.BATTERY_INDICATOR_ATTRS, 0, 0)

        // Indices are the positions of the attributes in the styleable
        with(typedArray) {
            batteryLevel = getInteger(2, 70)
            warningLevel = getInteger(6, 30)
            batteryLevelColor = getColor(3, Color.GREEN)
            backgroundRectColor = getColor(0, Color.LTGRAY)
            warningColor = getColor(5, Color.RED)
            batteryHeadColor = getColor(1, Color.DKGRAY)
            textColor = getColor(4, Color.DKGRAY)

            recycle()
        }

        levelPaint.apply {
            style = Paint.Style.FILL
            color = batteryLevelColor
        }

        bodyPaint.apply {
            style = Paint.Style.FILL
            color = backgroundRectColor
        }

        outlinePaint.apply {
            style = Paint.Style.STROKE
            // Stroke width is twice the display density truncated to whole pixels; for example,
            // density 2.75 gives 5 px.
            strokeWidth = getStrokeWidthPx().toFloat()
            color = batteryHeadColor
        }

        headPaint.apply {
            style = Paint.Style.FILL
            color = batteryHeadColor
        }

        textPaint.apply {
            textAlign = Paint.Align.CENTER
            color = textColor
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.apply {
            drawRect(bodyRect, bodyPaint)
            // Picking the color again here keeps the bar correct even after a color setter has
            // overwritten levelPaint.
            if (batteryLevel <= warningLevel) levelPaint.color = warningColor else levelPaint.color = batteryLevelColor
            drawRoundRect(levelRect.toRectF(), 10f, 10f, levelPaint)
            drawRoundRect(bodyRect.toRectF(), 5f, 5f, outlinePaint)
            drawRoundRect(headRect.toRectF(), 0f, 0f, headPaint)
            // Text is centered at 43% of the width, left of the body's middle because the head
            // takes the right edge, with the baseline at 74% of the height.
            drawText(
                if (batteryLevel in 0..100) batteryLevel.toString() else "N/A", (contentWidth * 0.43).toFloat(),
                (contentHeight * 0.74).toFloat(),
                textPaint,
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        contentWidth = w - paddingLeft - paddingRight
        contentHeight = h - paddingTop - paddingBottom
        textPaint.textSize = contentHeight * 0.7f
        // With a 5 px stroke, the head gap becomes 9 px and the head is 18 px tall.
        headGap = (getStrokeWidthPx() * 1.8).toInt()
        headHeight = (getStrokeWidthPx() * 3.6).toInt()

        // The body fills the content height and leaves headGap pixels on the right for the head.
        bodyRect.set(0, 0, contentWidth - headGap, contentHeight)
        // The head is centered vertically; with contentHeight 40 and headHeight 18 it spans 11 to
        // 29.
        headRect.set(
            bodyRect.right + getStrokeWidthPx() / 2,
            contentHeight / 2 - headHeight / 2,
            (bodyRect.right + headGap + bodyPaint.strokeWidth / 2).toInt(),
            contentHeight / 2 - headHeight / 2 + headHeight,
        )

        val levelAmount = if (batteryLevel in 0..100) batteryLevel.toDouble()/100 else 0.0 // Level percentage to use for the levelRect

        levelRect.set(
            bodyRect.left,
            bodyRect.top,
            (bodyRect.right * levelAmount).toInt(),
            bodyRect.bottom,
        )
    }

    companion object {
        private fun getStrokeWidthPx(): Int {
            val density: Float = Resources.getSystem().displayMetrics.density
            return (2 * density).toInt()
        }
    }
}
