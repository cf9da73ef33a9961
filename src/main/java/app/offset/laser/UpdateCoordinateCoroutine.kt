/*
 * Saves the given coordinate as the control point, reprocesses the cached position against it,
 * then publishes the coordinate on the control point flow. The position is copied through a Gson
 * round trip before processing. If parsing the copy throws, the stack trace is printed and
 * processing is skipped, but the coordinate is still published.
 */
package app.offset.laser

import com.belredor.eostoolspro.parser.Position
import com.belredor.model.offset.Coordinate
import com.google.gson.Gson

suspend fun updateCoordinateCoroutine(viewModel: ControlPointLaserOffsetViewModel, coordinate: Coordinate) {
    viewModel.saveControlPoint(coordinate)
    val position = viewModel.messagesCache.positionData().value
    // Round-trip through JSON to work on a detached copy of the position
    val posJsonString = Gson().toJson(position)
    val positionExtractor: Position? = try {
        Gson().fromJson(posJsonString, Position::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    positionExtractor?.let { viewModel.processPosition(it) }
    viewModel.controlPointFlow.value = coordinate
}
