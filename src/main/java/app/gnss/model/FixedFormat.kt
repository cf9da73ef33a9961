package app.gnss.model

/** This value with [scale] decimals (see [GnssFormatUtils.formatFixed]). */
fun Double.fixed(scale: Int): String? = GnssFormatUtils.formatFixed(this, scale)
