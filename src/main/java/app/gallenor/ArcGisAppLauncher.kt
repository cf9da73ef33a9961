/*
 * Acts as a no-argument function that, when invoked, may open one of four map apps. It reads the
 * auto-launch flag and the chosen app type from the activity's settings. It maps the type to a
 * fixed package name and launches that package only if it is installed; otherwise nothing happens.
 */
package app.gallenor

import app.helpers.AppUtils
import app.esri.MapApp
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity

class ArcGisAppLauncher(val activity: ConnectionWizardActivity) : () -> Unit {

    override fun invoke() {
        // Only an exact true continues; a false or null current value skips launching entirely.
        if (activity.settingsHolder.value.settingsManager.getAutoLaunchEsriLive().value == true) {
            // Each branch differs only in the package name; a null or unlisted app type falls to
            // the else branch and does nothing.
            when (activity.settingsHolder.value.settingsManager.getEsriAppTypeLive().value) {
                MapApp.FIELD_MAPS -> {
                    val packageName = "com.esri.fieldmaps"
                    // takeIf turns a false install check into null, so launchApp runs only for an
                    // installed package.
                    AppUtils.isAppInstalled(
                        activity,
                        packageName
                    ).takeIf { it }?.let {
                        AppUtils.launchApp(activity, packageName)
                    }
                }

                MapApp.QUICK_CAPTURE -> {
                    val packageName = "com.esri.arcgisquickcapture"
                    AppUtils.isAppInstalled(
                        activity,
                        packageName
                    ).takeIf { it }?.let {
                        AppUtils.launchApp(activity, packageName)
                    }
                }

                MapApp.SURVEY123 -> {
                    val packageName = "com.esri.survey123"
                    AppUtils.isAppInstalled(
                        activity,
                        packageName
                    ).takeIf { it }?.let {
                        AppUtils.launchApp(activity, packageName)
                    }
                }

                MapApp.COLLECTOR -> {
                    val packageName = "com.esri.collector"
                    // Launch the Collector app if it is installed
                    AppUtils.isAppInstalled(
                        activity,
                        packageName
                    ).takeIf { it }?.let {
                        AppUtils.launchApp(activity, packageName)
                    }
                }
                else -> Unit
            }
        }
    }
}
