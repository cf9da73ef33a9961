/*
 * Takes computed shift data and, when an update is requested and no offset is in use, writes the
 * latitude, longitude and altitude shifts into the datum screen's shift fields. It then saves the
 * from and to values as a profile through the fragment's profileManager. How the shift fields are
 * written depends on the capture request's unitTypeForShift, but the profile is saved whichever
 * unit is set.
 */
package app.ui.zalbelor

import app.gnss.model.GnssFormatUtils
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfile
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import com.belredor.model.zalbelor.ComputedShiftData
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import com.belredor.model.zalbelor.ZalbeLorUnitType

class ComputedShiftSaver(
    private val fragment: DatumFragment
) : (ComputedShiftData) -> Unit {

    override fun invoke(computedData: ComputedShiftData) {
        // An unknown offset state counts as offset in use
        val isOffsetApplied = fragment.profileManager.offsetInUse.value ?: true
        // Both must hold: with an offset in use, or no update asked for, nothing is written and
        // nothing is saved.
        if (computedData.isUpdateRequested &&
            !isOffsetApplied
        ) {
            fragment.binding.apply {
                // With no unit set, or any other unit, the fields keep their text, yet the profile
                // below is still saved.
                when (fragment.profileManager.captureRequest.unitTypeForShift.value) {
                    ZalbeLorUnitType.DD_dddddddd -> {
                        // Angle shifts pass through secondsToDegrees and get 8 decimals; the
                        // altitude shift gets 5 decimals.
                        editTextLatitudeShiftValue.setText(
                            GnssFormatUtils.formatFixed(
                                secondsToDegrees(computedData.latShift),
                                8
                            )
                        )
                        editTextLongitudeShiftValue.setText(
                            GnssFormatUtils.formatFixed(
                                secondsToDegrees(computedData.longShift),
                                8
                            )
                        )

                        editTextAltitudeShiftValue.setText(
                            GnssFormatUtils.formatFixed(
                                computedData.altShift.toDouble(),
                                5
                            )
                        )
                    }
                    ZalbeLorUnitType.SS_sss -> {
                        // Here the shift strings go in exactly as received, without reformatting.
                        editTextLatitudeShiftValue.setText(computedData.latShift)
                        editTextLongitudeShiftValue.setText(computedData.longShift)

                        editTextAltitudeShiftValue.setText(computedData.altShift)
                    }
                    else -> {}
                }

                // Each from and to string is parsed as a Double and printed back, so "45" is
                // stored as "45.0" and "1e2" as "100.0".
                val corrections = mapOf(
                    CorrectionType.LATITUDE to Correction(
                        computedData.latFrom.toDouble().toString(),
                        computedData.latTo.toDouble().toString()
                    ),
                    CorrectionType.LONGITUDE to Correction(
                        computedData.longFrom.toDouble().toString(),
                        computedData.longTo.toDouble().toString()
                    ),
                    CorrectionType.ALTITUDE to Correction(
                        computedData.altFrom.toDouble().toString(),
                        computedData.altTo.toDouble().toString()
                    )
                )

                // The name comes from one string resource, so every profile saved here gets the
                // same name.
                val profile = ZalbeLorProfile(
                    profileName = fragment.getString(R.string.select_datum_profile_label),
                    false,
                    corrections = corrections
                )

                fragment.profileManager.saveProfile(profile)
            }

        }
    }

}
