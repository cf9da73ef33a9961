/*
 * Sends one NTRIP 2.0 request for the caster root path over the service's output stream, and sends
 * nothing while that stream is null.
 */
package ntrip

import android.util.Base64
import com.belredor.eostoolspro.service.differential.ntipdip.NtripDipDifferentialConnectionService

class NtripAuthorizeRoutine(private val service: NtripDipDifferentialConnectionService) {
    suspend operator fun invoke() {
        // With HTTPS the scheme prefix is stripped so Host is a bare name. Basic credentials join
        // login and password with a colon, are Base64-encoded with NO_WRAP to stay on one line,
        // and are left out for an empty login. A blank line ends the headers.
        service.outputSocketStream?.let { stream ->
            service.sendMessage(
                stream,
                ("GET / HTTP/1.1\r\n" + "User-Agent: ${service.userAgent}\r\n" + "Accept: */*\r\n" + "Ntrip-Version: Ntrip/2.0\r\n" +
                        "Host: ${if (service.useHttps) service.host.removePrefix(service.httpsPrefix) else service.host}\r\n" +
                        "Connection: close\r\n" + (if (service.login.isNotEmpty()) {
                    "Authorization: Basic ${Base64.encodeToString("${service.login}:${service.password}".toByteArray(), Base64.NO_WRAP)}\r\n"
                } else "") +
                        "\r\n")
            )
        }
    }
}
