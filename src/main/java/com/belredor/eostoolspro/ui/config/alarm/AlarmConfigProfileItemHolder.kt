/*
 * Binds one row of the alarm profile selection list. It shows the profile name and shades the row
 * gray when selected and white otherwise. A row tap goes to openListener and a remove-icon tap
 * goes to removeListener. The remove icon is shown only for custom profiles, and isEditable and
 * displayMode are not read.
 */
package com.belredor.eostoolspro.ui.config.alarm

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belredor.eostoolspro.R
import profile.select.ProfileViewHolder

@Keep
class AlarmConfigProfileItemHolder(
    private val view: View
) : ProfileViewHolder<AlarmConfigProfile>(view) {
    override fun bind(
        isSelected: Boolean,
        isEditable: Boolean,
        displayMode: ProfileViewHolder.Selection,
        profile: AlarmConfigProfile,
        openListener: View.OnClickListener,
        removeListener: View.OnClickListener
    ) {
        view.findViewById<TextView>(R.id.profileName).apply {
            text = profile.name
        }
        if (isSelected) {
            view.findViewById<ConstraintLayout>(R.id.profileContainer).apply {
                setBackgroundColor(ContextCompat.getColor(view.context, R.color.gray_10))
            }
        } else {
            view.findViewById<ConstraintLayout>(R.id.profileContainer).apply {
                setBackgroundColor(Color.WHITE)
            }
        }
        view.findViewById<ConstraintLayout>(R.id.profileContainer).setOnClickListener(openListener)
        view.findViewById<ImageView>(R.id.removeIcon).setOnClickListener(removeListener)
        // Non-custom profiles hide the icon with GONE, so it takes no space and cannot be tapped.
        view.findViewById<View>(R.id.removeIcon).visibility = if (profile.isCustom) View.VISIBLE else View.GONE
    }
}
