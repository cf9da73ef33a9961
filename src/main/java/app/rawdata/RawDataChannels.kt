package app.rawdata

/** One binary ($BIN) output of the receiver and the command that turns it on. */
data class RawDataChannel(val command: String)

/** The raw-data outputs switched on when the raw-data TCP server starts: GPS and GLONASS observations and ephemerides, once a second. */
object RawDataChannels {
    val all: List<RawDataChannel> = listOf(
        RawDataChannel("JBIN,76,1"),
        RawDataChannel("JBIN,66,1"),
        RawDataChannel("JBIN,95,1"),
        RawDataChannel("JBIN,65,1"),
    )
}
