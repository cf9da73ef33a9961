/*
 * Runs the app once and prints what it shows instead of asserting anything, so it fails only on an
 * exception. It grants permissions, bonds one simulated receiver and hosts
 * ArrowBluetoothDataReadingService. It then launches the wizard, taps the first listed device and
 * prints the screens, fragments and visible texts that follow, plus the commands the receiver got.
 */
package com.belredor.eostoolspro

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.stubs.SimulatedBluetooth
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.belredor.eostoolspro.bluetooth.ArrowBluetoothDataReadingService

/**
 * The README's start command: `mvn -B -q test -Dtest=StartApp`. Robolectric boots the manifest's
 * Application with the simulated receiver bonded, the launcher intent is resolved as a phone's
 * launcher does, the wizard is walked (receiver tapped) and the main screen's texts are printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("Application: ${RuntimeEnvironment.getApplication().javaClass.name}")
        AppHost.grantPermissions()
        val receiver = SimulatedGnssReceiver()
        SimulatedBluetooth.bond(receiver)
        AppHost.hostService(ArrowBluetoothDataReadingService::class.java)
        val wizard = AppHost.launch()
        AppHost.idle(1000)
        println("Screen: ${wizard.javaClass.simpleName} / ${fragmentNames(wizard)}")
        printTexts(wizard.window.decorView, "  ")
        val list = wizard.findViewById<RecyclerView>(R.id.bluetoothItemsList)
        println("list items: ${list?.adapter?.itemCount}")
        // Row 0 is expected to be the simulated receiver, the only device this test bonds.
        AppHost.tapRow(list, 0)
        AppHost.idle(3000)
        // next gives null when the wizard started no further screen. The test then prints a note
        // and ends without failing.
        val main = AppHost.next(wizard) ?: return println("No screen after the wizard")
        AppHost.idle(3000)
        println("Screen: ${main.javaClass.simpleName} / ${fragmentNames(main)}")
        printTexts(main.window.decorView, "  ")
        println("Receiver got: ${receiver.commands}")
    }

    /**
     * Gives each top-level fragment's class name followed by its child fragments in brackets, as
     * in Outer[Inner,Other]. An activity that is not a FragmentActivity gives an empty string.
     */
    private fun fragmentNames(a: Activity): String =
        (a as? FragmentActivity)?.supportFragmentManager?.fragments?.joinToString { f -> f.javaClass.simpleName + f.childFragmentManager.fragments.joinToString(",", "[", "]") { it.javaClass.simpleName } } ?: ""

    private fun printTexts(view: View, indent: String) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so only texts a
        // user could see are printed, all at the same indent.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
