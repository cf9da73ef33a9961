/*
 * Observer that casts each value to Position and shows its HRMS in the status bar, passed through
 * roundHalfEven with 3 as precision; a value that is not a Position throws.
 */
package app.ui.handlers

import app.gnss.model.GnssFormatUtils
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.ui.MainActivity
import kotlin.jvm.internal.Lambda

class HrmsLambda(private val activity: MainActivity) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val position = value as Position
        activity.binding.statusBar.hrmsValue.text =
            GnssFormatUtils.roundHalfEven(position.getHRMS(), 3).toString()
    }
}
