/*
 * Turns the Bluetooth adapter on from a coroutine and reports whether it ended up on.
 * turnBluetoothOnSuspended suspends until one of three things happens: the adapter is already
 * enabled, a registered StateReceiver sees STATE_ON or STATE_OFF, or five seconds pass. The
 * receiver is held in stateReceiver. unregisterReceiver clears that field before unregistering,
 * and the receiver checks that the field is still set before resuming, so a finished request is
 * not resumed again.
 */
package app.helpers

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

internal class BluetoothEnableCoroutine(private val context: Context) {
    /**
     * The system service is fetched on first access; BluetoothDeviceSource also reads its adapter.
     */
    val bluetoothManager: BluetoothManager by lazy {
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }
    @Volatile private var stateReceiver: BroadcastReceiver? = null

    suspend fun turnBluetoothOnSuspended(): Boolean {
        // Any exception lands in the catch, including the TimeoutCancellationException from
        // withTimeout. The catch unregisters the receiver and returns false.
        return try {
            // Waits for the adapter state broadcast, giving up after five seconds
            withTimeout(5000) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    // With no default adapter the result is false at once, and no receiver is
                    // registered.
                    if (adapter == null) {
                        if (cont.isActive) {
                            Log.d("BluetoothManager", "resume false")
                            cont.resume(false)
                        }
                    } else {
                        adapter.cancelDiscovery()
                        if (adapter.isEnabled) {
                            Log.d("BluetoothManager", "resume true")
                            cont.resume(true)
                            return@suspendCancellableCoroutine
                        }
                        // Removes a receiver left by an earlier call before a new one is
                        // registered, so only one is active.
                        unregisterReceiver()
                        stateReceiver = StateReceiver(this@BluetoothEnableCoroutine, cont)
                        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
                        context.registerReceiver(stateReceiver, filter)
                        // The result of enable() is not checked; the outcome arrives only through
                        // the state broadcast.
                        adapter.enable()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            unregisterReceiver()
            Log.e("BluetoothManager", "Can not turn on Bluetooth")
            Log.d("BluetoothManager", "return false")
            false
        }
    }

    private class StateReceiver(
        private val enabler: BluetoothEnableCoroutine,
        private val continuation: CancellableContinuation<Boolean>
    ) : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (intent != null) {
                val action = intent.action
                if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    val state =
                        intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR
                        )
                    Log.i("BluetoothManager", "turnBluetoothOnSuspended. state: $state")
                    // Intermediate states such as turning on or turning off resume nothing; only
                    // the final ON or OFF ends the wait.
                    when (state) {
                        BluetoothAdapter.STATE_ON -> {
                            // After a timeout the field is already null and the continuation is
                            // cancelled, so a late broadcast resumes nothing.
                            if (enabler.stateReceiver != null && continuation.isActive) {
                                enabler.unregisterReceiver()
                                Log.d("BluetoothManager", "resume true")
                                continuation.resume(true)
                            }
                        }
                        BluetoothAdapter.STATE_OFF -> {
                            if (enabler.stateReceiver != null && continuation.isActive) {
                                enabler.unregisterReceiver()
                                Log.d("BluetoothManager", "resume false")
                                continuation.resume(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The field is read into a local and nulled before unregistering. A second call then finds
     * null and does not call Context.unregisterReceiver on a receiver that is no longer
     * registered, which would throw.
     */
    fun unregisterReceiver() {
        val receiver = stateReceiver
        if (receiver != null) {
            stateReceiver = null
            context.unregisterReceiver(receiver)
            android.util.Log.d("BluetoothManager", "unregister")
        }
    }
}
