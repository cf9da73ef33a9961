package binding

import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Binding for fragment_altitude_reference; AltitudeReferenceFragment looks the views up itself.
 */
class AltitudeReferenceBinding(
    root: ScrollView,
    val altitudeChoice: ConstraintLayout,
    val countryChoice: ConstraintLayout,
    val rvGeoIdList: RecyclerView,
    val altitudeRef: AppCompatTextView,
    val tvCountry: AppCompatTextView
) : ViewBinding {
    private val rootView: ScrollView = root

    override fun getRoot(): ScrollView = rootView

    /** The same views under the names the screen's handlers use. */
    val altitudeTypeTextView: AppCompatTextView get() = altitudeRef
    val geoidSettingsLayout: ConstraintLayout get() = countryChoice
    val geoidModelsRecyclerView: RecyclerView get() = rvGeoIdList
    val countryTextView: AppCompatTextView get() = tvCountry
}
