/*
 * Reacts to a selection given as an id and an index: only id 9 is handled and any other id is
 * ignored. The index picks a ZalbeLorUnitType. For SS_sss and DD_dddddddd, the handler sets that
 * unit type in profileManager and reformats the latitude and longitude shift texts already typed,
 * leaving empty fields untouched. Other unit types change nothing, and the altitude shift field is
 * never touched here.
 */
package app.ui.zalbelor

import app.gnss.model.GnssFormatUtils
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import com.belredor.model.zalbelor.ZalbeLorUnitType

class ShiftUnitChangeHandler(
    private val fragment: DatumFragment
) : (Int, Int) -> Unit {

    override fun invoke(id: Int, index: Int) {
        if (id == 9) {
            fragment.apply {
                // index must be a valid position in ZalbeLorUnitType.values(), or this throws.
                val unit = ZalbeLorUnitType.values()[index]
                when (unit) {
                    ZalbeLorUnitType.SS_sss -> {
                        profileManager.setUnitType(ZalbeLorUnitType.SS_sss)

                        // A non-empty text passes through dmsToSeconds and is written back with 5
                        // decimals, replacing the old text. formatFixed can give null, as the view
                        // model's use of it shows, and setText then leaves the field empty.
                        binding.editTextLatitudeShiftValue.text
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { text ->
                                binding.editTextLatitudeShiftValue.setText(
                                    GnssFormatUtils.formatFixed(
                                        dmsToSeconds(text.toString()),
                                        5
                                    )
                                )
                            }

                        // Handled on its own, whether or not the latitude text was empty.
                        binding.editTextLongitudeShiftValue.text
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { text ->
                                binding.editTextLongitudeShiftValue.setText(
                                    GnssFormatUtils.formatFixed(
                                        dmsToSeconds(text.toString()),
                                        5
                                    )
                                )
                            }
                    }
                    ZalbeLorUnitType.DD_dddddddd -> {
                        profileManager.setUnitType(ZalbeLorUnitType.DD_dddddddd)

                        // In this unit, the text passes through secondsToDegrees instead and keeps
                        // 8 decimals.
                        binding.editTextLatitudeShiftValue.text
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { text ->
                                binding.editTextLatitudeShiftValue.setText(
                                    GnssFormatUtils.formatFixed(
                                        secondsToDegrees(text.toString()),
                                        8
                                    )
                                )
                            }

                        binding.editTextLongitudeShiftValue.text
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { text ->
                                binding.editTextLongitudeShiftValue.setText(
                                    GnssFormatUtils.formatFixed(
                                        secondsToDegrees(text.toString()),
                                        8
                                    )
                                )
                            }
                    }
                    else -> {}
                }
            }
        }
    }

}
