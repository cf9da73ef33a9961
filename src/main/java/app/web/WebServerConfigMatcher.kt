/*
 * Predicate matching configs that are equal to the given one by equals.
 */
package app.web

import com.belredor.eostoolspro.service.web.WebServerConfig

class WebServerConfigMatcher(
    val config: WebServerConfig
) : (WebServerConfig) -> Boolean {
    override fun invoke(it: WebServerConfig): Boolean = it == config
}
