package app.helpers

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.view.View
import android.widget.EditText
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import com.belredor.eostoolspro.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** View, navigation, package and intent helpers shared across the app. */
class AppUtils(private val context: Context) {

    companion object {
        /** Styleables of the app's custom views, in the attribute order the views read them. */
        @JvmField val BATTERY_INDICATOR_ATTRS: IntArray = R.styleable.BatteryIndicatorView
        @JvmField val MASK_EDIT_TEXT_ATTRS: IntArray = R.styleable.MaskEditText
        @JvmField val SNR_INDICATOR_ATTRS: IntArray = R.styleable.SatelliteChannelsSNRQualityIndicator

        /** Finds a descendant of [rootView] with the given id, as view binding does. */
        @JvmStatic
        fun <T : View> findChildViewById(rootView: View, @IdRes id: Int): T? =
            ViewBindings.findChildViewById(rootView, id)

        @JvmStatic
        fun <T : View> findView(rootView: View, @IdRes id: Int): T? =
            ViewBindings.findChildViewById(rootView, id)

        @JvmStatic
        fun navigate(directions: NavDirections, fragment: Fragment) {
            NavHostFragment.findNavController(fragment).navigate(directions)
        }

        @JvmStatic
        fun navigate(navHostFragment: NavHostFragment, destinationId: Int) {
            navHostFragment.navController.navigate(destinationId)
        }

        @JvmStatic
        fun navigateTo(destinationId: Int, fragment: Fragment) {
            NavHostFragment.findNavController(fragment).navigate(destinationId)
        }

        @JvmStatic
        fun navigateToDestination(destinationId: Int, fragment: Fragment) {
            navigateTo(destinationId, fragment)
        }

        @JvmStatic
        fun navigateBack(fragment: Fragment) {
            NavHostFragment.findNavController(fragment).popBackStack()
        }

        /** Red for a value in alarm, the normal text colour otherwise. */
        @JvmStatic
        fun alarmColor(context: Context, isAlarm: Boolean): Int =
            ContextCompat.getColor(context, if (isAlarm) R.color.red else R.color.almost_black)

        @JvmStatic
        fun isAppInstalled(context: Context, packageName: String): Boolean = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        @JvmStatic
        fun isPackageInstalled(context: Context, packageName: String): Boolean =
            isAppInstalled(context, packageName)

        @JvmStatic
        fun launchApp(activity: Activity, packageName: String) {
            activity.packageManager.getLaunchIntentForPackage(packageName)?.let { activity.startActivity(it) }
        }

        @JvmStatic
        fun openUrl(context: Context, url: String) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        @JvmStatic
        fun launchAtlasSellerPage(context: Context) {
            openUrl(context, context.getString(R.string.eos_url))
        }

        @JvmStatic
        fun setInputText(editText: EditText, text: String) {
            // Unchanged text is left alone, so a watcher that stores the text does not loop.
            if (editText.text.toString() != text) editText.setText(text)
        }

        @JvmStatic
        fun setTextSafely(editText: EditText, text: String) {
            setInputText(editText, text)
        }

        /** Whether this app is the selected mock location app. */
        @JvmStatic
        fun readAppStatus(context: Context): Boolean {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            @Suppress("DEPRECATION")
            val mode = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), context.packageName
            )
            return mode == AppOpsManager.MODE_ALLOWED
        }

        /** Leaves the foreground and stops the service for the given start id. */
        @JvmStatic
        fun stopServiceWithId(service: Service, startId: Int) {
            @Suppress("DEPRECATION")
            service.stopForeground(true)
            service.stopSelf(startId)
        }

        @JvmStatic
        fun stopServiceById(service: Service, startId: Int) {
            stopServiceWithId(service, startId)
        }

        /** Whether Google Play services, which the map needs, are available. */
        @JvmStatic
        fun isMapAvailable(context: Context?): Boolean = context != null &&
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

        @JvmStatic
        fun isLocationPermissionGranted(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

        @JvmStatic
        fun sumOfSquares(x: Double, y: Double, z: Double): Double = x * x + y * y + z * z

        /** Packs two floats into one long, x in the high and y in the low 32 bits. */
        @JvmStatic
        fun encodeXY(x: Float, y: Float): Long =
            (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }
}
