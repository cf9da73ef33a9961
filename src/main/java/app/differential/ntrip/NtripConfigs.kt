package app.differential.ntrip

import android.os.Bundle

/** Extras of an NTRIP connection to an HTTPS caster, as NtripDipDifferentialConnectionService reads them. */
fun createUdpServerConfig(
    ip: String, port: String, login: String, password: String, mountpoint: String, manualGga: Boolean
): Bundle = createNonHttpsNtripConfig(ip, port, login, password, mountpoint).apply { putBoolean("https", true) }

/** Extras of a plain NTRIP connection. */
fun createNonHttpsNtripConfig(ip: String, port: String, login: String, password: String, mountpoint: String): Bundle =
    Bundle().apply {
        putString("ipAddress", ip)
        putString("port", port)
        putString("login", login)
        putString("password", password)
        putString("mountpointName", mountpoint)
        putBoolean("https", false)
    }
