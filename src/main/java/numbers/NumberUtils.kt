package numbers

/** The GNSS number formatting helpers under the name the laser screens use. */
typealias NumberUtils = app.gnss.model.GnssFormatUtils
