/*
 * Shows alarm configuration profiles in a RecyclerView, one row per profile with its name, a
 * one-line summary of its alarm settings and a check icon on the selected row. onCreateViewHolder
 * inflates each row, and AlarmProfileViewHolder looks up the row's four views once.
 * onBindViewHolder then fills those views. Tapping a row stores its position in the shared
 * selectedPosition, rebinds every row so the check icon moves, and then passes the profile to
 * onProfileClick.
 */
package profile.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import alarm.format.alarmValueText
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile
import com.belredor.model.alarm.QualityType
import com.belredor.model.settings.UnitType

class AlarmProfilesAdapter(
    val context: Context,
    val profiles: List<AlarmConfigProfile>,
    val unitType: UnitType,
    @JvmField var selectedPosition: Int,
    @JvmField var onProfileClick: ((AlarmConfigProfile) -> Unit),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = profiles.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates AlarmProfileViewHolder instances.
        holder as AlarmProfileViewHolder
        // The last row hides its divider; INVISIBLE rather than GONE keeps the divider's space in
        // the layout.
        if (position == profiles.size - 1) {
            holder.divider.visibility = View.INVISIBLE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
        val profile = profiles[position]

        when {
            // A selectedPosition of -1 or 4 hides the icon on every row; otherwise only the row
            // whose adapter position equals it shows the icon.
            selectedPosition == -1 ->
                holder.checkIcon.visibility = View.INVISIBLE
            selectedPosition == 4 ->
                holder.checkIcon.visibility = View.INVISIBLE
            selectedPosition == holder.adapterPosition -> // show the check icon on the currently selected profile
                holder.checkIcon.visibility = View.VISIBLE
            else -> {  // in other cases we hide the icon
                holder.checkIcon.visibility = View.INVISIBLE
            }
        }

        holder.itemView.setOnClickListener {
            // The selection is updated before notifyDataSetChanged so that the rebind of every row
            // reads the new value.
            selectedPosition = holder.adapterPosition
            notifyDataSetChanged()
            onProfileClick.invoke(profile)
        }

        // Each map entry of a listed quality type adds "Label: value, " and other types add
        // nothing. For example, a profile with DIFFERENTIAL and PDOP_MASK yields "Diff: <value>,
        // PDOP Mask: <value>, " in map order, ending with the separator.
        val alarmSettings = buildString {
            profile.map.forEach { (alarmType, alarmSetting) ->
                append(
                    when (alarmType) {
                        QualityType.DIFFERENTIAL_AGE -> "Diff Age: ${alarmSetting.alarmValueText(alarmType, context, unitType)}, "
                        QualityType.DIFFERENTIAL -> "Diff: ${alarmSetting.alarmValueText(alarmType, context, unitType)}, "

                        QualityType.H_RMS_LIMIT -> "H RMS Limit: ${alarmSetting.alarmValueText(alarmType, context, unitType)}, "
                        QualityType.PDOP_MASK -> "PDOP Mask: ${alarmSetting.alarmValueText(alarmType, context, unitType)}, "
                        QualityType._3D_RMS_LIMIT -> "3D RMS Limit: ${alarmSetting.alarmValueText(alarmType, context, unitType)}, "
                        QualityType.NUMBER_OF_SATS -> "NBR of Sats: ${alarmSetting.alarmValueText(alarmType, context, unitType)}, "

                        else -> ""
                    }
                )
            }

        }

        holder.title.text = profile.profileName
        holder.value.text = alarmSettings
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return with(LayoutInflater.from(context)) {
            val alarmProfileItemView = this.inflate(
                R.layout.item_profile_alarms_and_notification,
                parent,
                false
            )
            AlarmProfileViewHolder(alarmProfileItemView)
        }
    }

    class AlarmProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.profile_title)
        val value: TextView = itemView.findViewById(R.id.profile_alarm_value)
        val divider: View = itemView.findViewById(R.id.item_rv_divider)
        val checkIcon: ImageView = itemView.findViewById(R.id.check_icon)
    }
}
