/*
 * Shows a two-option chooser for metric or imperial units, marking the chosen option with a check
 * mark. A click stores the choice through the view model and updates the marks at once. The
 * fragment also observes the altitude unit LiveData from the view model's settings manager and
 * applies the mark again whenever it emits. Both paths use index 0 for metric and 1 for imperial,
 * which matches the order of the check-mark array.
 */
package com.belredor.eostoolspro.ui.settings.unitsofmeasurement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.belredor.core.ui.BaseFragment
import com.belredor.model.settings.UnitType
import databinding.FragmentUnitOfMeasurementBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.settings.units.UnitSettingsViewModel

class UnitOfMeasurementFragment : BaseFragment<ViewBinding>() {
    val viewModel: UnitSettingsViewModel by viewModel()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentUnitOfMeasurementBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class types binding as ViewBinding, so this cast relies on createBinding
        // returning a FragmentUnitOfMeasurementBinding.
        val unitItemBinding = binding as FragmentUnitOfMeasurementBinding

        unitItemBinding.unitOfMeasurementFragmentContainerMetricChoiceAction.setOnClickListener {
            viewModel.setCurrentUnitType(UnitType.METRIC)
            // The mark updates right away instead of waiting for the observer, which applies the
            // same index again if the stored value emits.
            highlightSelection(0)
        }

        unitItemBinding.unitOfMeasurementFragmentContainerImperialChoiceAction.setOnClickListener {
            viewModel.setCurrentUnitType(UnitType.IMPERIAL)
            highlightSelection(1)
        }

        viewModel.settingsManager.getAltitudeUnitsLive().observe(
            viewLifecycleOwner
        ) { unitType ->
            setUnitType(unitType)
        }
    }

    /**
     * A null or any other unit type leaves the current marks unchanged.
     */
    fun setUnitType(unitType: UnitType?) {
        when (unitType) {
            UnitType.METRIC -> {
                highlightSelection(0)
            }

            UnitType.IMPERIAL -> {
                highlightSelection(1)
            }

            else -> {}
        }
    }

    /**
     * Shows only the check mark at index and hides the other one, so an index outside 0..1, such
     * as -1, hides both.
     */
    fun highlightSelection(index: Int) {
        val unitItemBinding = binding as FragmentUnitOfMeasurementBinding

        val views: Array<View?> =
            arrayOf<View?>(
                unitItemBinding.unitOfMeasurementFragmentImgBtnMetricCheckMark,
                unitItemBinding.unitOfMeasurementFragmentImgBtnImperialCheckMark
            )

        for ((i, optionsItem) in views.withIndex()) {
            if (i == index) {
                optionsItem?.visibility = View.VISIBLE
            } else {
                optionsItem?.visibility = View.GONE
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
