/*
 * Collects stateless helper functions in a companion object, so each one is called without an
 * instance and shares no state with the others. They cover trimming string patterns, showing
 * toasts, binding a Bluetooth status view, filtering paired devices, mapping laser-offset types to
 * navigation destinations, and converting corrections for export. They also pick the grid file
 * that best covers a coordinate, find navigation controllers, and read the device's IPv4 address.
 * The remaining helpers read screen size and give access to shared preferences.
 */
package app.helpers

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.ixtatro.DatFile
import app.core.ServiceRegistry
import app.gnss.view.BluetoothIconBinder
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.data.mapper.zalbelor.ZalbeLorCorrectionExport
import com.belredor.model.connection.Device
import com.belredor.model.connection.DeviceType
import com.belredor.model.zalbelor.Correction
import com.google.android.material.textfield.TextInputEditText
import app.helpers.ListUtils
import app.ui.binding.BluetoothNameBinding
import kotlinx.coroutines.CoroutineScope
import app.gnss.view.BluetoothStatusSource
import java.math.BigDecimal
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

class AppHelpers {

    companion object {
        /**
         * Keeps only the text before the first asterisk, so "ab*c*" becomes "ab" and "*x" becomes
         * an empty string; a pattern with no asterisk comes back unchanged.
         */
        fun removeWildcardSuffix(pattern: String): String {
            return if (pattern.contains("*", false))
                pattern.substring(
                    0,
                    pattern.indexOf("*")
                )
            else
                pattern
        }

        /**
         * With a null context the message is only logged, because a toast cannot be shown without
         * a context.
         */
        fun showToast(context: Context?, message: String) {
            if (context == null)
                Log.d("showToast", message)

            context?.let {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * The observer calls the binder on every change of the connection state while the owner is
         * active, but the label is read once here and is not refreshed afterwards.
         */
        fun bindViewModelText(
            binding: BluetoothNameBinding,
            owner: LifecycleOwner,
            viewModel: BluetoothStatusSource
        ) {
            val data = viewModel.connectionState
            val binder = BluetoothIconBinder(binding)
            data.observe(owner) { binder(it) }
            binding.labelView.setText(viewModel.getLabel())
        }

        /**
         * A device is kept only when the type's filter accepts its name, and each match is wrapped
         * with that same type; the result list is sized to the match count up front.
         */
        fun filterDevices(devices: List<BluetoothDevice>, deviceType: DeviceType): ArrayList<Device> {
            val filtered = devices.filter {
                deviceType.filter(it.name)
            }
            return filtered.mapTo(ArrayList(filtered.size)) { Device(it.name, it.address, deviceType) }
        }

        /**
         * The value -1 marks a type with no laser-offset destination, so callers must check for it
         * before navigating.
         */
        fun laserOffsetFragmentId(type: Int): Int {
            return when (type) {
                0 -> R.id.standardLaserOffsetOneFragment
                1 -> R.id.RRILaserOffsetStepOneFragment
                2 -> R.id.RBLaserOffsetStep1Fragment
                else -> -1
            }
        }

        /**
         * A null correction or a null bound becomes 0.0 instead of failing, so the export always
         * holds two numbers.
         */
        fun toZalbeLorExport(correction: Correction?): ZalbeLorCorrectionExport {
            val from = correction?.from?.let { BigDecimal(it).toDouble() } ?: 0.0
            val to = correction?.to?.let { BigDecimal(it).toDouble() } ?: 0.0
            return ZalbeLorCorrectionExport(
                from,
                to
            )
        }

        /**
         * The keyboard is hidden only when the field had focus.
         */
        fun clearFocusAndHide(view: TextInputEditText) {
            if (view.hasFocus()) {
                view.clearFocus()
                ListUtils.hideKeyboard(view)
            }
        }

        // Picks the grid file covering the point, preferring files where the point lies well inside the grid.
        fun findBestMatchingFile(x: Double, y: Double, files: ArrayList<DatFile>): DatFile? {
            // Each file gets a rank. Rank 3 means the point is more than one step inside on every
            // side. Rank 2 means it is within one step of a single edge, rank 1 that it is near a
            // corner, and rank 0 that it lies outside the grid.
            val size = files.size
            val ranks = IntArray(size)
            for (i in 0 until files.size) {
                val file = files[i]
                ranks[i] = 0
                val grid = file.header
                val minX = grid.latMin
                val stepX = grid.latDelta
                // The far edge is the last node of the grid, so 11 nodes with a step of 1 from 0
                // give a maximum of 10.
                val maxX = (grid.latNum - 1) * stepX + minX
                val minY = grid.lonMin
                val stepY = grid.lonDelta
                val maxY = (grid.lonNum - 1) * stepY + minY
                if (minX <= x && x <= maxX && y <= maxY && y >= minY) {
                    val fromLeft = x - minX
                    val twoStepsX = stepX * 2.0
                    // A point more than two steps inside on every side ends the search at once, so
                    // the first such file in list order wins over any later file. For example,
                    // with a minimum of 0, a step of 1 and a maximum of 10, x = 1.5 is not far
                    // enough in and falls through to ranking.
                    if (fromLeft > twoStepsX && maxX - x > twoStepsX) {
                        val twoStepsY = 2.0 * stepY
                        if (y - minY > twoStepsY && maxY - y > twoStepsY) {
                            return file
                        }
                    }
                    if (fromLeft > stepX && maxX - x > stepX && y - minY > stepY && maxY - y > stepY) {
                        ranks[i] = 3
                    } else {
                        val nearRight = maxX - x <= stepX
                        val nearLeft = fromLeft <= stepX
                        val nearTop = maxY - y <= stepY
                        val nearBottom = y - minY <= stepY
                        if (nearRight && !nearBottom && !nearTop) {
                            ranks[i] = 2
                        }
                        if (nearLeft && !nearBottom && !nearTop) {
                            ranks[i] = 2
                        }
                        if (nearBottom && !nearRight && !nearLeft) {
                            ranks[i] = 2
                        }
                        if (nearTop && !nearRight && !nearLeft) {
                            ranks[i] = 2
                        }
                        // The corner checks come after the edge checks, so a point near two
                        // adjacent edges ends with rank 1 even if an edge check set 2.
                        if (nearRight && nearBottom) {
                            ranks[i] = 1
                        }
                        if (nearLeft && nearBottom) {
                            ranks[i] = 1
                        }
                        if (nearLeft && nearTop) {
                            ranks[i] = 1
                        }
                        if (nearRight && nearTop) {
                            ranks[i] = 1
                        }
                    }
                }
            }
            var result: DatFile? = null
            val position: Int? = if (size == 0) {
                null
            } else {
                var best = 0
                // Ties keep the earliest file. If no file covers the point, every rank is 0 and
                // -1 is returned, so no file is chosen.
                for (index in 1..size - 1) {
                    if (ranks[best] < ranks[index]) {
                        best = index
                    }
                }
                if (ranks[best] == 0) -1 else best
            }
            Log.d("Which", "find best matching rank. pos: " + position + " ranks: " + ranks.contentToString())
            if (position != null && position != -1) {
                result = files[position]
                Log.d("Which", "find correct file by rank position. file: " + result.fileName)
            }
            return result
        }

        fun findNavController(activity: Activity, viewId: Int): NavController {
            return Navigation.findNavController(activity, viewId)
        }

        @JvmStatic
        fun findNavControllerForFragment(fragment: Fragment): NavController {
            return NavHostFragment.findNavController(fragment)
        }

        fun getLocalIpAddress(context: Context): String {
            // Try Wi-Fi
            val appCtx = context.getApplicationContext().applicationContext

            val wm: WifiManager? =
                appCtx.getSystemService(Context.WIFI_SERVICE) as? WifiManager

            val dhcp: DhcpInfo? = wm?.dhcpInfo

            if (dhcp != null) {
                val ip = dhcp.ipAddress
                var address = if (ip == 0) "" else "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"

                if (address.isEmpty()) {
                    // Each interface that has a non-loopback IPv4 address overwrites the result,
                    // so the last such interface in enumeration order is used.
                    val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                    interfaces.forEach { networkInterface ->
                        val addrs = Collections.list(networkInterface.inetAddresses)
                        addrs.firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.let {
                            address = it.hostAddress
                        }
                    }
                }

                return address.ifEmpty { "127.0.0.1" }
            }

            return ""
        }

        fun getWifiIpAddress(context: Context): String {
            val appCtx = context.applicationContext.applicationContext

            val wifiMgr = appCtx.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            val dhcp = wifiMgr?.dhcpInfo

            if (dhcp != null) {
                val ipInt = dhcp.ipAddress
                return "${ipInt and 0xFF}.${(ipInt shr 8) and 0xFF}.${(ipInt shr 16) and 0xFF}.${(ipInt shr 24) and 0xFF}"
            }

            return ""
        }

        /**
         * The returned scope is cancelled when the ViewModel is cleared.
         */
        fun viewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

        @JvmStatic
        fun getSharedPreferences(context: Context): SharedPreferences = ServiceRegistry.getPreferences(context)

        /**
         * Small, normal and undefined size classes all fall below the large constant, so this
         * returns true for them.
         */
        fun isNotLargeScreen(context: Context): Boolean {
            with(context.resources) {
                val screenLayout = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
                return screenLayout < Configuration.SCREENLAYOUT_SIZE_LARGE
            }
        }
    }
}
