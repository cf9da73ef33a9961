/*
 * Backs a RecyclerView that lists devices followed by one fixed footer row. Devices are appended
 * through addDevice or emptied through clearDevices, and the footer always takes the last
 * position. Each device row shows a spinner while connectionState says that device is connecting.
 * Taps on rows go to the onDeviceSelected callback.
 */
package app.gallenor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ntrip.ConnectionState
import com.belredor.eostoolspro.R
import com.belredor.model.connection.Device

class DeviceListAdapter(val onDeviceSelected: (Device) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater

    val devices: MutableList<Device> = ArrayList()
    /**
     * Read only when rows bind, so a change shows up after refresh().
     */
    var connectionState: ConnectionState =
        ConnectionState.Idle

    private val footerViewType = 1

    override fun getItemCount(): Int {
        // The extra slot is the footer, so an empty list still shows one row.
        return devices.size + 1
    }

    override fun getItemId(position: Int): Long {
        if (devices.size == position) {
            return -1
        }
        // The footer position yields -1; device rows use the address hash, so ids follow devices
        // rather than positions.
        return devices[position].address.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount-1) {
            footerViewType
        } else
            0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeviceViewHolder) {
            val device = devices[position]
            val connState = connectionState
            holder.nameText.text = device.name
            // Reset first because a recycled holder may still show another device's spinner.
            holder.setLoading(false)
            if (connState is ConnectionState.Connecting) {
                if (connState.deviceId == device.deviceId) {
                    holder.setLoading(true)
                }
            } else if (connState is ConnectionState.OffsetMeasurementValue) {
                if (connState.deviceId == device.deviceId) {
                    holder.setLoading(false)
                }
            }
            // The position is captured at bind time; the listener rechecks it against the list
            // size at click time, so a tap after clearDevices is ignored.
            holder.itemView.setOnClickListener(LinkClickListener(position, this))
        }
    }

    private class LinkClickListener(private val position: Int, private val parent: DeviceListAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            if (parent.devices.size > position) {
                parent.onDeviceSelected(parent.devices[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Created once from the first parent's context and reused for later holders.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return if (viewType == 0) {
            val itemView = layoutInflater.inflate(R.layout.item_wizard_device_layout, parent, false)
            return DeviceViewHolder(itemView)
        } else {
            val itemView = layoutInflater.inflate(R.layout.footer_item_wizard_device_layout, parent, false)
            DeviceViewHolder2(itemView)
        }

    }

    /** Item ids come from getItemId, so they are declared stable. */
    fun initialize() {
        setHasStableIds(true)
    }

    /** Rebinds every row, e.g. after the connection state changed. */
    fun refresh() {
        notifyDataSetChanged()
    }

    fun clearDevices() {
        devices.clear()
        notifyDataSetChanged()
    }

    fun addDevice(device: Device) {
        // Duplicates, as judged by Device equality, are ignored without any notification.
        if (devices.contains(device)) {
            return
        }
        devices.add(devices.size, device)
        val newPosition = devices.size - 1
        // The new device takes the index the footer held: with two devices the footer moves from 2
        // to 3, and position 2 is reported as inserted.
        notifyItemInserted(newPosition)
    }

}
