/*
 * Turns the compute form into a ComputedShiftData, stores it in the compute fragment's view model
 * and then navigates up. The argument maps each direction field to an integer factor. Each from/to
 * coordinate is stripped of unit symbols, parsed and multiplied by its factor. Seconds, direction
 * and altitude text pass through as typed. If any parse fails, nothing is stored and the screen
 * stays open.
 */
package app.ui.zalbelor

import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.ComputeFormBinding
import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment
import com.belredor.model.zalbelor.CardinalDirectionValueForFields
import com.belredor.model.zalbelor.ComputedShiftData

/**
 * Builds the computed shift data from the form, stores it and navigates back.
 */
class ComputeClickHandler(
    private val binding: ComputeFormBinding,
    private val fragment: ZalbeLorComputeFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        @Suppress("UNCHECKED_CAST") val condition = p1 as Map<CardinalDirectionValueForFields, Int>

        // Get direction values for calculation
        val latToDirValue = condition[CardinalDirectionValueForFields.Lat_to] ?: 0
        // A direction missing from the map gives factor 0, which multiplies that coordinate to
        // zero.
        val latFromDirValue = condition[CardinalDirectionValueForFields.Lat_From] ?: 0
        val longToDirValue = condition[CardinalDirectionValueForFields.Long_To] ?: 0
        val longFromDirValue = condition[CardinalDirectionValueForFields.Long_From] ?: 0

        // Values are multiplied by their direction factor
        val latFromValue = binding.latFromInput.text.toString()
        val obFromValue = binding.longFromInput.text.toString()
        val latToValue = binding.latToInput.text.toString()
        val obToValue = binding.longToInput.text.toString()
        // For example, "12.5" with factor -1 is stored as "-12.5". An empty field parses because
        // stripUnitSymbols turns it into "0.0".
        val formData = try { ComputedShiftData(
            true,
            (stripUnitSymbols(latFromValue).toDouble() * latFromDirValue).toString(),
            (stripUnitSymbols(obFromValue).toDouble() * longFromDirValue).toString(),
            stripUnitSymbols(binding.latSecondsInput.text.toString()),
            (stripUnitSymbols(latToValue).toDouble() * latToDirValue).toString(),
            (stripUnitSymbols(obToValue).toDouble() * longToDirValue).toString(),
            stripUnitSymbols(binding.longSecondsInput.text.toString()),
            binding.latDirectionInput.text.toString(),
            binding.longDirectionInput.text.toString(),
            binding.altitudeInput.text.toString()
        ) } catch (e: NumberFormatException) {
            return
        }
        // The data is stored before navigateUp, so it is already in the view model when this
        // fragment leaves.
        fragment.getViewModel().setComputedShiftData(formData)
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}
