/*
 * Fills one profile-list row from a profile and the list's display state. bind shows either a
 * selection checkbox or a star icon depending on the mode, sets the name, enables the row, wires
 * the open and remove clicks, and colours the row by its starred status.
 */
package com.belredor.eostoolspro.ui.config.zalbelor.profile

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belredor.eostoolspro.R
import profile.select.ProfileViewHolder

@Keep
class ZalbeLorProfileHolder(val view: View) : ProfileViewHolder<ZalbeLorProfile>(view) {
    override fun bind(
        isStarred: Boolean,
        isEnabled: Boolean,
        displayMode: ProfileViewHolder.Selection,
        profile: ZalbeLorProfile,
        openListener: View.OnClickListener,
        removeListener: View.OnClickListener
    ) {
        // Only the Selected state carries the chosen ids, so every other state hides the checkbox
        // and shows the star.
        val isSelectMode = displayMode is ProfileViewHolder.Selection.Selected
        view.findViewById<CheckBox>(R.id.selectCheckBox).visibility = if (isSelectMode) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.starIcon).visibility = if (isSelectMode) View.GONE else View.VISIBLE

        if (isSelectMode) {
            // The cast relies on isSelectMode having matched Selected; the box is ticked when this
            // profile's id is among the selected items.
            view.findViewById<CheckBox>(R.id.selectCheckBox).isChecked =
                (displayMode as ProfileViewHolder.Selection.Selected).selectedItems.contains(profile.id)
        }

        view.findViewById<TextView>(R.id.profileName).text = profile.name
        view.findViewById<ConstraintLayout>(R.id.profileContainer).isEnabled = isEnabled
        view.findViewById<ConstraintLayout>(R.id.profileContainer).setOnClickListener(openListener)

        // The remove icon shows only in the None state; any other state hides it, though its click
        // listener is still set.
        view.findViewById<ImageView>(R.id.removeIcon).visibility =
            if (displayMode is ProfileViewHolder.Selection.None) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.removeIcon).setOnClickListener(removeListener)


        // Both branches set the icon and the background, so a row rebound as unstarred goes back
        // to white.
        if (isStarred) {
            view.findViewById<ImageView>(R.id.starIcon).setImageResource(R.drawable.ic_star)
            view.findViewById<ConstraintLayout>(R.id.profileContainer)
                .setBackgroundColor(ContextCompat.getColor(view.context, R.color.gray_10))
        } else {
            view.findViewById<ImageView>(R.id.starIcon).setImageResource(R.drawable.ic_star_border)
            view.findViewById<ConstraintLayout>(R.id.profileContainer).setBackgroundColor(Color.WHITE)
        }

    }

}
