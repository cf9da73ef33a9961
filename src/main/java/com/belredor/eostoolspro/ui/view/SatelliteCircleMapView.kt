package com.belredor.eostoolspro.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.alpha
import androidx.core.graphics.blue
import androidx.core.graphics.green
import androidx.core.graphics.red
import com.belredor.eostoolspro.parser.gsv.Satellites
import app.ui.indicator.dpToPx
import app.ui.indicator.satelliteColor
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * A polar sky plot: the centre is elevation 90°, the edge elevation 0°, and azimuth 0° points up.
 */
class SatelliteCircleMapView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    // region Logical variables
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private var centerX = 0
    private var centerY = 0

    private val satelliteRadius: Float = dpToPx(12f)

    private val maxElevation = 90f

    private val dimAlpha = 0.3f

    /**
     * List order is draw order; later points are painted over earlier ones.
     */
    private val satellitePoints = ArrayList<Point>()

    /**
     * The last list given to [setSatellites], placed again whenever the size changes.
     */
    private var lastSatellites: List<Satellites> = emptyList()
    // endregion

    // region Paints
    private val labelPaint = Paint().apply {
        textSize = dpToPx(12f)
        color = Color.WHITE
        isAntiAlias = true
        style = Paint.Style.FILL
        typeface = Typeface.DEFAULT
        textAlign = Paint.Align.CENTER
    }

    private val gridPaint = Paint().apply {
        color = Color.LTGRAY
        style = Paint.Style.STROKE
        strokeWidth = dpToPx(1.1f)
    }

    private val highlightPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dpToPx(12f)
    }
    // endregion

    /**
     * Draws the grid and the satellites
     */
    override fun onDraw(canvas: Canvas) {
        // Draw concentric circles
        val satellitesByTypeSize = (0.1 * centerX).toFloat()
        // Ring radii are fractions of centerX, not of the smaller half-dimension.
        listOf(0.2, 0.4, 0.6, 0.8).forEach {
            canvas.drawCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                (centerX * it).toFloat(),
                gridPaint,
            )
        }

        // Draw cross the center (circle signature)
        val crossX = centerX.toFloat()
        val crossY = centerY.toFloat()
        // The 12 dp axes are drawn before the satellites so the satellites stay on top.
        canvas.drawLine(crossX, 0f, crossX, viewHeight.toFloat(), highlightPaint)
        canvas.drawLine(0f, crossY, viewWidth.toFloat(), crossY, highlightPaint)

        // Draw lines to create ticks
        canvas.drawLine(crossX, 0f, crossX, satellitesByTypeSize, gridPaint)
        canvas.drawLine(viewWidth.toFloat(), crossY, viewWidth - satellitesByTypeSize, crossY, gridPaint)
        canvas.drawLine(crossX, viewHeight.toFloat(), crossX, viewHeight - satellitesByTypeSize, gridPaint)
        canvas.drawLine(0f, crossY, satellitesByTypeSize, crossY, gridPaint)

        // Draw crosshair widget in the center
        val satellitesByTypeCenterCrossAxisSize = (0.1 * centerX).toFloat()
        canvas.drawLine(
            crossX,
            crossY - satellitesByTypeCenterCrossAxisSize,
            crossX,
            crossY + satellitesByTypeCenterCrossAxisSize,
            gridPaint,
        )
        canvas.drawLine(
            crossX - satellitesByTypeCenterCrossAxisSize,
            crossY,
            crossX + satellitesByTypeCenterCrossAxisSize,
            crossY,
            gridPaint,
        )

        // Draw satellites
        for (point in satellitePoints) {
            canvas.drawCircle(point.position.first, point.position.second, satelliteRadius, point.paint)
            val text = point.number.toString()
            val x = point.position.first
            val y = point.position.second
            // Shifts the baseline so the text's vertical middle sits on y. Example: ascent -11 and
            // descent 3 give y + 4.
            canvas.drawText(
                text,
                x,
                y + (labelPaint.descent() - labelPaint.ascent()) / 2 - labelPaint.descent(),
                labelPaint,
            )
        }
    }

    /**
     * Handles the paddings and centers of the view
     */
    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        viewWidth = w - paddingLeft - paddingRight
        viewHeight = h - paddingTop - paddingBottom

        // The centre is offset by the left and top padding so it lies in the middle of the content
        // area.
        centerX = paddingLeft + viewWidth / 2
        centerY = paddingTop + viewHeight / 2

        val maxRadius = minOf(centerX, centerY)
        setSatellites(lastSatellites)
    }

    /**
     * Main method to access from outside as it encapsulates the complex logic of map generation
     *
     * @param satellites list of satellites, see [Satellites]
     */
    fun setSatellites(satellites: List<Satellites>) {
        lastSatellites = satellites
        // Each call replaces the previous set of satellites.
        satellitePoints.clear()
        val sats = ArrayList<Point>()

        for (sat in satellites) {
            for (s in sat.satellites) {
                val paint = Paint().apply {
                    isAntiAlias = true
                }

                // Satellites with signal get the full color of their type
                if (s.snr != -1) {
                    paint.color = sat.satelliteType.satelliteColor(context)
                } else {
                    // Use transparency for satellites without signal
                    // Get original color alpha-channel and apply its value
                    val originColor = sat.satelliteType.satelliteColor(context)
                    // Example: a colour with alpha 255 becomes 255 × 0.3 = 76.5, rounded to 77.
                    val originAlpha = originColor.alpha * dimAlpha
                    paint.color = Color.argb(
                        originAlpha.roundToInt(),
                        originColor.red,
                        originColor.green,
                        originColor.blue,
                    )
                }

                // Example: viewWidth 400 and elevation 45 give radius 100. Elevation 90 lands on
                // the centre and 0 on the edge.
                val radius: Float = (viewWidth.toFloat() / 2) / maxElevation * (maxElevation - s.elevation)
                // Azimuth shifted so that 0 degrees points up, converted to radians
                val angle: Double = (s.azimuth - maxElevation) / 57.29577951308232
                val x = centerX + radius * cos(angle).toFloat()
                val y = centerY + radius * sin(angle).toFloat()

                val point = Point(
                    position = Pair(x, y),
                    number = s.getPrnForType(sat.satelliteType),
                    paint = paint,
                    textPosition = Pair(x, y + satelliteRadius / 2),
                )

                // Satellites without signal go first, so those with signal are drawn on top
                if (s.snr == -1) {
                    sats.add(0, point)
                } else {
                    sats.add(point)
                }
            }
        }
        satellitePoints.addAll(sats)
        invalidate()
    }

    /**
     * Satellite data class
     *
     * @param position position on the map view
     * @param textPosition satellite PRN digit position, that's depends on satellite position itself
     * @param paint [Paint] used to draw the satellite
     * @param number satellite's number depends on its type, see [Satellites]
     */
    private data class Point(
        val position: Pair<Float, Float>,
        val textPosition: Pair<Float, Float>,
        val number: Int,
        val paint: Paint,
    )
}
