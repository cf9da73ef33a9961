package com.belredor.eostoolspro

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.gallenor.BackDoorPermissionDialog
import app.gnss.NetworkCheckTask
import com.belredor.eostoolspro.bluetooth.ArrowBluetoothDataReadingService
import com.belredor.eostoolspro.stubs.NtripCaster
import com.belredor.eostoolspro.stubs.SimulatedBluetooth
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.differential.ntrip.NtripSetupDifferentialFragment
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 13 (NTRIP setup against the local caster) and the wrong service-mode password of job 2. */
@RunWith(RobolectricTestRunner::class)
class NtripSetupTest {
    private val receiver = SimulatedGnssReceiver()
    private val caster = NtripCaster("surveyor", "secret")

    @After
    fun tearDown() {
        caster.close()
        AppHost.reset()
    }

    private fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    private inline fun <reified T> find(activity: FragmentActivity): T? =
        all(activity.supportFragmentManager.fragments).filterIsInstance<T>().lastOrNull()

    @Test
    fun ntripListsMountPointsAndForwardsCorrections() {
        NetworkCheckTask.probeUrl = "http://${caster.host}:${caster.port}/"
        AppHost.grantPermissions()
        SimulatedBluetooth.bond(receiver)
        AppHost.hostService(ArrowBluetoothDataReadingService::class.java)
        val wizard = AppHost.launch()
        AppHost.idle(500)
        AppHost.tapRow(wizard.findViewById(R.id.bluetoothItemsList), 0)
        AppHost.idle(1500)
        val main = AppHost.next(wizard) as MainActivity
        AppHost.idle(1500)

        main.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.navigation_differential
        AppHost.idle(500)
        val setup = find<NtripSetupDifferentialFragment>(main)!!.requireView()
        setup.findViewById<EditText>(R.id.ipAddress).setText(caster.host)
        setup.findViewById<EditText>(R.id.port).setText(caster.port.toString())
        setup.findViewById<EditText>(R.id.login).setText("surveyor")
        setup.findViewById<EditText>(R.id.password).setText("secret")
        setup.findViewById<TextView>(R.id.connectAction).performClick()
        AppHost.idle(2000)

        val list = find<Fragment>(main).let { all(main.supportFragmentManager.fragments) }
            .first { it.javaClass.simpleName == "NtripSetupMountPointDialog" }.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(caster.mountPoints.size, list.adapter!!.itemCount)
        AppHost.tapRow(list, 0)
        AppHost.idle(3000)

        assertTrue(find<NtripStatusDifferentialFragment>(main) != null)
        assertTrue(caster.requests.any { it.startsWith("GET /MONT00CAN0") })
        val got = receiver.correctionBytes
        assertTrue("receiver got ${got.size} bytes", got.size >= caster.corrections.size &&
            got.copyOfRange(0, caster.corrections.size).contentEquals(caster.corrections))
    }

    @Test
    fun wrongServiceModePasswordShowsTheError() {
        AppHost.grantPermissions()
        val wizard = AppHost.launch() as FragmentActivity
        AppHost.idle(1000)
        wizard.findViewById<android.view.View>(R.id.backDoorModeImage).performClick()
        AppHost.idle(200)
        val dialog = find<BackDoorPermissionDialog>(wizard)!!.requireView()
        val password = dialog.findViewById<EditText>(R.id.backDoorPermissionPassword)
        password.setText("guess")
        dialog.findViewById<TextView>(R.id.okAction).performClick()
        AppHost.idle(200)
        assertEquals(wizard.getString(R.string.password_is_incorrect_label), password.error?.toString())
        assertEquals("", password.text.toString())
        assertTrue(find<BackDoorPermissionDialog>(wizard)!!.isAdded)
    }
}
