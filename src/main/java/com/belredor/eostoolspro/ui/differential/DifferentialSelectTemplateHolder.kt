/*
 * Binds one differential profile to a list row. It shows a checkbox only while the row is in
 * selection mode. It fills the name and a detail line chosen by server type, and styles the type
 * label and row background by whether the profile is active. It wires the open and remove
 * listeners, and the remove icon is visible only when no selection mode is set.
 */
package com.belredor.eostoolspro.ui.differential

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.differential.profile.DifferentialProfile
import com.belredor.model.differential.DifferentialServerType
import profile.select.ProfileViewHolder

@Keep
class DifferentialSelectTemplateHolder(
    val view: View
) : ProfileViewHolder<DifferentialProfile>(view) {
    override fun bind(
        active: Boolean,
        isEnabled: Boolean,
        displayMode: ProfileViewHolder.Selection,
        profile: DifferentialProfile,
        openListener: View.OnClickListener,
        removeListener: View.OnClickListener
    ) {
        // Selection mode is the only case where the checkbox is visible; every other display mode
        // hides it with GONE.
        val checkBoxVisibility = if (displayMode is ProfileViewHolder.Selection.Selected) {
            View.VISIBLE
        } else {
            View.GONE
        }
        view.findViewById<CheckBox>(R.id.selectCheckBox).visibility = checkBoxVisibility
        // The checked state is set only in selection mode, where it is true when the mode's
        // selected items contain this profile's id.
        if (displayMode is ProfileViewHolder.Selection.Selected) {
            view.findViewById<CheckBox>(R.id.selectCheckBox).isChecked = displayMode.selectedItems.contains(profile.id)
        }

        view.findViewById<LinearLayout>(R.id.profileNameContainer).findViewById<TextView>(R.id.profileName).text = profile.name
        // Each server type gets its own detail format, and any missing value falls back to a
        // placeholder: a DIP profile with a null ip and port "2101" shows "N/A:2101".
        view.findViewById<LinearLayout>(R.id.profileNameContainer).findViewById<TextView>(R.id.profileDetails).text = when (profile.serverType) {
            DifferentialServerType.DIP -> "${profile.ip ?: "N/A"}:${profile.port ?: "N/A"}"
            DifferentialServerType.NTRIP -> "Server: ${profile.ip ?: "N/A"}:${profile.port ?: "N/A"} Mount point: ${profile.mountpoint ?: "No"}"
            // For RADIO only the mountpoint is shown, or "Unknown" when it is null.
            DifferentialServerType.RADIO -> "${profile.mountpoint ?: "Unknown"}"
        }
        view.findViewById<TextView>(R.id.diffType).text = profile.serverType.toString(view.context)
        // Both branches set the text colour, label background and row background, so rebinding the
        // same view leaves no styling from an earlier call.
        if (active) {
            view.findViewById<TextView>(R.id.diffType).setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.diffType).setBackgroundResource(R.drawable.shape_gold_solid_rounded)
            view.findViewById<ConstraintLayout>(R.id.profileContainer).setBackgroundColor(ContextCompat.getColor(view.context, R.color.gray_10))
        } else {
            view.findViewById<TextView>(R.id.diffType).setTextColor(ContextCompat.getColor(view.context, R.color.gray_60))
            view.findViewById<TextView>(R.id.diffType).setBackgroundResource(R.drawable.shape_gray_corners_rounded)
            view.findViewById<ConstraintLayout>(R.id.profileContainer).setBackgroundColor(Color.WHITE)
        }
        view.findViewById<ConstraintLayout>(R.id.profileContainer).isEnabled = isEnabled
        view.findViewById<ConstraintLayout>(R.id.profileContainer).setOnClickListener(openListener)
        // The remove icon appears only for Selection.None, so it is hidden whenever the checkbox
        // may be showing.
        view.findViewById<ImageView>(R.id.removeIcon).visibility = if (displayMode is ProfileViewHolder.Selection.None) {
            View.VISIBLE
        } else {
            View.GONE
        }
        view.findViewById<ImageView>(R.id.removeIcon).setOnClickListener(removeListener)
    }
}
