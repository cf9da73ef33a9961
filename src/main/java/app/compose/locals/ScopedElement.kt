/*
 * Node delegate and read scope exposing the matcher that decides which keys are accepted.
 */
package app.compose.locals

import app.core.ServiceRegistry
import node.NodeDelegate

interface ScopedElement : ReadScope, NodeDelegate {

    val matcher: ServiceRegistry
}
