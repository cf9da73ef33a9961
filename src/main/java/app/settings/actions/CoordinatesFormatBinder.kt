/*
 * Writes the coordinate type's label into the description text inside the coordinates-format row
 * of the given view, looking up both views again on every call.
 */
package app.settings.actions

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belredor.eostoolspro.R
import com.belredor.model.settings.CoordinateType

class CoordinatesFormatBinder(private val view: View) : (CoordinateType) -> Unit {
    override fun invoke(coordinateType: CoordinateType) {
        view.findViewById<LinearLayout>(R.id.coordinatesFormatAction)
            .findViewById<TextView>(R.id.coordinatesFormatDescription)
            .text = coordinateType.toLabel()
    }


}
