/*
 * Converts differential profiles to and from one JSON export document. encode keeps only
 * DifferentialProfile entries, splits them by serverType into dip, ntrip and radio lists of export
 * records, and serializes the wrapper with Gson. decode parses the same wrapper and rebuilds the
 * profiles list by list. Ports are numbers in the file and strings in profiles.
 */
package codec

import com.belredor.eostoolspro.data.mapper.differential.DifferentialExport
import com.belredor.eostoolspro.data.mapper.differential.DifferentialExportFile
import com.belredor.eostoolspro.data.mapper.differential.DipExport
import com.belredor.eostoolspro.data.mapper.differential.NtripExport
import com.belredor.eostoolspro.data.mapper.differential.RadioExport
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.differential.profile.DifferentialProfile
import com.belredor.model.differential.DifferentialServerType
import com.google.gson.Gson

/** Differential profiles as {"differential":{"dip":[...],"ntrip":[...],"radio":[...]}}. */
class DifferentialProfileCodec : ProfileCodec {

    /**
     * Each list keeps its profiles in input order. A profile whose serverType is none of DIP,
     * NTRIP or RADIO lands in no list.
     */
    override fun encode(profiles: List<BaseProfilesManager.Profile>): String {
        val differentialProfiles = profiles.filterIsInstance<DifferentialProfile>()
        val export = DifferentialExport(
            dip = differentialProfiles.filter { it.serverType == DifferentialServerType.DIP }.map {
                // A null name or ip becomes an empty string. The port string is parsed with
                // toIntOrNull, so "2101" becomes 2101, while "" or "21a" becomes null.
                DipExport(it.name.orEmpty(), it.ip.orEmpty(), it.port?.toIntOrNull(), it.autoStart)
            },
            ntrip = differentialProfiles.filter { it.serverType == DifferentialServerType.NTRIP }.map {
                NtripExport(
                    it.name.orEmpty(), it.ip.orEmpty(), it.login.orEmpty(), it.password.orEmpty(),
                    it.port?.toIntOrNull(), it.mountpoint, it.autoStart, it.useStaticGga, it.enableHttps
                )
            },
            radio = differentialProfiles.filter { it.serverType == DifferentialServerType.RADIO }.map {
                RadioExport(it.name.orEmpty(), it.bluetoothDeviceName, it.bluetoothDeviceAddress, it.autoStart)
            },
        )
        return Gson().toJson(DifferentialExportFile(export))
    }

    override fun decode(content: String): List<BaseProfilesManager.Profile> {
        // Gson returns null for empty input, which gives an empty list here; malformed JSON throws
        // JsonSyntaxException instead.
        val export = Gson().fromJson(content, DifferentialExportFile::class.java)?.differential
            ?: return emptyList()
        // The result lists all DIP profiles, then NTRIP, then RADIO, whatever their order in the
        // file.
        return export.dip.map {
            // A missing autoStart becomes false, and the numeric port turns back into text, so
            // 2101 becomes "2101". The name is set after construction through apply.
            DifferentialProfile(
                serverType = DifferentialServerType.DIP,
                ip = it.ip,
                port = it.port?.toString(),
                autoStart = it.autoStart ?: false,
            ).apply { name = it.name }
        } + export.ntrip.map {
            // useStaticGga is passed through as read, while autoStart and enableHttps fall back to
            // false when absent.
            DifferentialProfile(
                serverType = DifferentialServerType.NTRIP,
                ip = it.ip,
                port = it.port?.toString(),
                login = it.login,
                password = it.password,
                mountpoint = it.mountpoint,
                autoStart = it.autoStart ?: false,
                useStaticGga = it.staticGga,
                enableHttps = it.enableHttps ?: false,
            ).apply { name = it.name }
        } + export.radio.map {
            DifferentialProfile(
                serverType = DifferentialServerType.RADIO,
                bluetoothDeviceName = it.deviceName,
                bluetoothDeviceAddress = it.deviceAddress,
                autoStart = it.autoStart ?: false,
            ).apply { name = it.name }
        }
    }
}
