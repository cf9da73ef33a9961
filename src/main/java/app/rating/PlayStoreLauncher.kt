/*
 * Opens an app's store page, trying the market scheme first and falling back to the web store page
 * through AppUtils.
 */
package app.rating

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.helpers.AppUtils

class PlayStoreLauncher(private val context: Context) : StoreLauncher {

    override fun openStore(packageName: String) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).apply {
                    // NEW_TASK is needed because the context may not be an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        } catch (exception: ActivityNotFoundException) {
            // Used when no installed app handles the market scheme.
            AppUtils.openUrl(context, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    override fun isInstalled(packageName: String): Boolean {
        return AppUtils.isPackageInstalled(context, packageName)
    }
}
