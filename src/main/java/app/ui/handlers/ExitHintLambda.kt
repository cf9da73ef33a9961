/*
 * Observer that ignores its value and shows a short toast with the double-tap-to-exit string,
 * using the activity as the Toast context.
 */
package app.ui.handlers

import android.widget.Toast
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import kotlin.jvm.internal.Lambda

class ExitHintLambda(private val activity: MainActivity) :
    Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        Toast.makeText(
            activity,
            activity.getString(R.string.double_tap_to_exit),
            Toast.LENGTH_SHORT
        ).show()
    }
}
