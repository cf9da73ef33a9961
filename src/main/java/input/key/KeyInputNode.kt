/*
 * Routes key events through a chain of nodes linked by parent. Each node provides itself under
 * KeyInputModifierLocal. When its scope updates, it moves its registration to the current
 * NodeRegistry and reads the enclosing node as its parent. Key events bubble up from a node, while
 * pre-key events run from the top of the chain down.
 */
package input.key

import android.view.KeyEvent
import layout.PlacementListener
import app.compose.locals.RootRegistrable
import app.compose.locals.ProvidedPairEntry
import app.compose.locals.LazyValueKey
import modifier.ValueScope
import graph.NodeWrapper
import graph.GraphNode
import registry.NodeRegistry
import registry.RegistryKeys

class KeyInputNode(
    val onKeyEvent: ((KeyEventWrapper) -> Boolean)?
) : RootRegistrable, ProvidedPairEntry, PlacementListener {

    override val key: LazyValueKey<KeyInputNode?> get() = KeyInputLocals.KeyInputModifierLocal

    override val value: KeyInputNode get() = this

    var owner: NodeRegistry? = null

    var parent: KeyInputNode? = null


    /**
     * This node's handler runs first, and the event moves to the parent only if it was not
     * consumed. A missing handler counts as not consumed, and the chain ends with false.
     */
    fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        val keyInputNode = this
        val onKeyPressEventLambda =
            keyInputNode.onKeyEvent
        val hasBeenConsumed = onKeyPressEventLambda?.invoke(KeyEventWrapper(keyEvent)) ?: false

        if (hasBeenConsumed == true) {
            return hasBeenConsumed
        }

        val parentKeyNode = keyInputNode.parent
        return parentKeyNode?.dispatchKeyEvent(keyEvent) ?: false
    }


    /**
     * The parent chain is asked first, so the outermost node sees the event before this one. Only
     * if none consumes it does this node's onPreKeyEvent run.
     */
    fun dispatchPreKeyEvent(keyEvent: KeyEvent): Boolean {
        val keyInputNode = this
        val parentOnPreKeyEvent =
            keyInputNode.parent?.dispatchPreKeyEvent(keyEvent)
        if (parentOnPreKeyEvent == true) return true

        val parentNode =
            keyInputNode.onPreKeyEvent
        return parentNode?.invoke(KeyEventWrapper(keyEvent)) ?: false
    }

    val onPreKeyEvent: ((KeyEventWrapper) -> Boolean)? = null

    override fun onScopeUpdated(scope: ValueScope) {

        val keyInputNode = this

        val keyInputNodeOwner = keyInputNode.owner

        // Removing the node from the previous owner first keeps it from staying in an old registry
        // when the owner changes.
        keyInputNodeOwner?.rootRegistry?.remove(keyInputNode)

        keyInputNode.owner =

            scope.read(RegistryKeys.REGISTRY) as NodeRegistry?

        val topLevelKeyInputNode = keyInputNode.owner

        topLevelKeyInputNode?.rootRegistry?.add(keyInputNode)


        keyInputNode.parent =

            scope.read(KeyInputLocals.KeyInputModifierLocal) as KeyInputNode?
    }


    var coordinates: GraphNode? = null

    override fun onCoordinatesChanged(wrapper: NodeWrapper) {
        coordinates = wrapper.node
    }


}
