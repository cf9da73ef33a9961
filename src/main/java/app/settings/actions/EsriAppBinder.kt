/*
 * Puts the chosen map app's label into the description text of the Esri app row, finding the row
 * and its text inside the given view on each call.
 */
package app.settings.actions

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belredor.eostoolspro.R
import app.esri.MapApp

class EsriAppBinder(private val view: View) : (MapApp) -> Unit {
    override fun invoke(app: MapApp) {
        view.findViewById<LinearLayout>(R.id.esriAppAction)
            .findViewById<TextView>(R.id.esriAppDescription)
            .text = app.label()
    }


}
