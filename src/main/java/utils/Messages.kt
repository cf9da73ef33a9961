package utils

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/** Shows [message] in a snackbar over the activity's content. */
fun showMessage(activity: Activity, message: String) {
    Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
}
