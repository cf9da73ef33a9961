/*
 * Averages GNSS positions into the view model's control point. Up to `seconds` GGA messages with
 * nonzero latitude and longitude are taken, within twice that many seconds. Each one bumps the
 * caller's shared `count`, posts a ProcessingPoints state and replaces the control point with the
 * running average plus the altitude offset. When collection ends or times out, the final average
 * is stored, announced once as a laser update, adjusted, saved with the receiver position, and the
 * UI returns to the ControlPoint state.
 */
package app.offset.laser

import kotlinx.coroutines.withTimeoutOrNull
import androidx.lifecycle.asFlow
import app.parser.GpggaGeoInfo
import com.belredor.model.offset.Coordinate
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlin.jvm.internal.Ref

suspend fun ControlPointLaserOffsetViewModel.collectControlPoints(
    seconds: Int,
    count: Ref.IntRef
) {
    val emptyResults = ArrayList<Coordinate>()
    postViewState(ControlPointLaserOffsetViewModel.UiState.ProcessingPoints(count.element))
    // With seconds = 10 the window is 20000 ms. On timeout the block returns null, and the
    // readings gathered so far are still averaged below.
    withTimeoutOrNull(2L * seconds * 1000) {
        messagesCache.latestGeoInfoLive.asFlow()
            .filterIsInstance<GpggaGeoInfo>()
            // Skip fixes without a position
            .filter {
                it.latitude != 0.0 && it.longitude != 0.0
            }
            .map {
                // The filtered message only triggers this step. The coordinate comes from
                // `messagesCache.model`, and its altitude is the receiver altitude plus the geoid
                // height.
                val loc = messagesCache.model
                val altitude = (loc.gpsPosition.altitude + loc.gpsPosition.heightOfGeoidAboveEllipsoid).toDouble()
                Coordinate(loc.latitude, loc.longitude, altitude)
            }
            .take(seconds)
            .collect { c ->
                count.element++
                postViewState(ControlPointLaserOffsetViewModel.UiState.ProcessingPoints(count.element))
                emptyResults.add(c)
                val result = ControlPointLaserOffsetViewModel.averageCoordinate(
                    this@collectControlPoints,
                    emptyResults
                )
                // Each pass re-averages the raw, unadjusted list, so the offset applied next is
                // added to that average only once.
                updateControlPoint(result)
                ControlPointLaserOffsetViewModel.applyAltitudeOffset(this@collectControlPoints)
            }
    }
    val endResults = ControlPointLaserOffsetViewModel.averageCoordinate(
        this@collectControlPoints,
        emptyResults
    )
    updateControlPoint(endResults)
    endResults?.let {
        emitLaserUpdate(it)
    }
    ControlPointLaserOffsetViewModel.applyAltitudeOffset(this@collectControlPoints)
    // The averaged point is kept with the receiver's position at the end of averaging.
    controlPoint?.let { updateCoordinateCoroutine(this@collectControlPoints, it) }
    postViewState(ControlPointLaserOffsetViewModel.UiState.ControlPoint(controlPoint != null))
}
