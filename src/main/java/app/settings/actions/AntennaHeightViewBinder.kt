/*
 * Writes an antenna height into the description text inside the antenna height row of the given
 * view.
 */
package app.settings.actions

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belredor.eostoolspro.R

class AntennaHeightViewBinder(val view: View) : (Float?) -> Unit {
    override fun invoke(height: Float?) {
        val description = view.findViewById<LinearLayout>(R.id.antennaHeightAction)
            .findViewById<TextView>(R.id.antennaHeightDescription)

        // A null height is shown as the text "null", because toString is called on the nullable
        // value.
        description.text = height.toString()
    }
}
