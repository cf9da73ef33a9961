/*
 * Converts ZalbeLorProfile entries to and from one JSON export document through Gson. Each profile
 * keeps its name, its enabled flag and up to three corrections: latitude, longitude and altitude.
 * The string from and to values of each correction are written as numbers and read back as
 * strings.
 */
package codec

import com.belredor.eostoolspro.data.mapper.zalbelor.ZalbeLorCorrectionExport
import com.belredor.eostoolspro.data.mapper.zalbelor.ZalbeLorExport
import com.belredor.eostoolspro.data.mapper.zalbelor.ZalbeLorExportFile
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfile
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import com.google.gson.Gson

/** Datum shift profiles as {"zalbeLor":[{name, isCorrectionEnabled, latitude, longitude, altitude}]}. */
class ZalbeLorProfileCodec : ProfileCodec {

    override fun encode(profiles: List<BaseProfilesManager.Profile>): String {
        val export = profiles.filterIsInstance<ZalbeLorProfile>().map {
            ZalbeLorExport(
                it.profileName,
                it.isCorrectionEnabled,
                it.corrections[CorrectionType.LATITUDE]?.toExport(),
                it.corrections[CorrectionType.LONGITUDE]?.toExport(),
                it.corrections[CorrectionType.ALTITUDE]?.toExport(),
            )
        }
        return Gson().toJson(ZalbeLorExportFile(export))
    }

    override fun decode(content: String): List<BaseProfilesManager.Profile> {
        // Empty input parses to null and yields an empty list; a missing name decodes to an empty
        // string.
        val export = Gson().fromJson(content, ZalbeLorExportFile::class.java)?.zalbeLor ?: return emptyList()
        return export.map {
            ZalbeLorProfile(
                profileName = it.name.orEmpty(),
                isCorrectionEnabled = it.isCorrectionEnabled,
                corrections = listOfNotNull(
                    it.latitude?.toCorrection()?.let { c -> CorrectionType.LATITUDE to c },
                    it.longitude?.toCorrection()?.let { c -> CorrectionType.LONGITUDE to c },
                    it.altitude?.toCorrection()?.let { c -> CorrectionType.ALTITUDE to c },
                ).toMap(),
            )
        }
    }

    /**
     * Values that do not parse as doubles are written as null; for example, a from value of "abc"
     * is written as null.
     */
    private fun Correction.toExport() = ZalbeLorCorrectionExport(from.toDoubleOrNull(), to.toDoubleOrNull())

    /**
     * On decode, a correction with either side null is dropped, so a value that toExport wrote as
     * null does not come back. Round trips also change the text: "5" is written as 5.0 and read
     * back as "5.0".
     */
    private fun ZalbeLorCorrectionExport.toCorrection(): Correction? =
        if (from == null || to == null) null else Correction(from.toString(), to.toString())
}
