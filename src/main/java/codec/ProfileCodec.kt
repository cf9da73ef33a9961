package codec

import com.belredor.eostoolspro.service.profiles.BaseProfilesManager

/** Turns profiles into the JSON of an export file and back. */
interface ProfileCodec {
    fun encode(profiles: List<BaseProfilesManager.Profile>): String

    fun decode(content: String): List<BaseProfilesManager.Profile>
}
