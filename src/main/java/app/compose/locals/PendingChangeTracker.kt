/*
 * Queues (node, key) pairs in three vectors and, in the owner's after-changes callback, finds each
 * attached CompatNode below every changed node that reads the key, then invalidates those reads
 * once per node. Pairs placed in the vectors are handled at the next schedule callback, and the
 * scheduled flag keeps at most one callback pending. collectInvalidated walks downward depth-first
 * and stops descending wherever a scoped element's matcher accepts the key.
 */
package app.compose.locals

import androidx.compose.runtime.collection.mutableVectorOf
import java.util.HashSet
import node.CompatNode
import node.NodeOwner
import node.TreeNode
import traversal.NodeTraversal
import ui.Chain

class PendingChangeTracker(val owner: NodeOwner) {

    /**
     * True from schedule until its callback starts, so repeated calls in between post only one
     * callback.
     */
    var scheduled = false

    val nodeChanges = mutableVectorOf<Pair<CompatNode, DefaultValueKey<*>>>()
    val lateChanges = mutableVectorOf<Pair<CompatNode, DefaultValueKey<*>>>()
    /**
     * Holds tree nodes rather than chain nodes; the walk for each one starts at its chain head.
     */
    val layoutChanges = mutableVectorOf<Pair<TreeNode, DefaultValueKey<*>>>()

    companion object {

        // Adds to out each CompatNode below node whose element is RootRegistrable and whose
        // readKeys contain key, and requires node.self to be attached.
        fun collectInvalidated(
            node: Chain.Node,
            key: DefaultValueKey<*>,
            out: HashSet<Any>,
        ) {
            // Throws IllegalStateException for a detached node; schedule only passes attached
            // ones.
            if (!node.self.isAttached) {
                error("Check failed.")
            }

            val queue = mutableVectorOf<Chain.Node>()

            // Start from the direct child, or from the children NodeTraversal finds when there is
            // none, so node itself is never examined.
            val initialChild = node.self.child
            if (initialChild == null) {
                NodeTraversal.addChildren(queue, node.self)
            } else {
                queue.add(initialChild)
            }

            outer@ while (queue.isNotEmpty()) {
                // Taking from the end makes the vector a stack, so the walk is depth-first.
                val current = queue.removeAt(queue.size - 1)

                // bit 0x20 marks nodes that may hold scoped elements
                if ((current.childKindSet and 0x20) != 0) {
                    // Walk the child chain of current, checking each node that carries the same
                    // kind bit.
                    var compositionLocal: Chain.Node? = current
                    while (compositionLocal != null) {

                        val curr = compositionLocal
                        if ((curr.kindSet and 0x20) != 0) {
                            var matches = false
                            if (curr is ScopedElement) {

                                if (curr is CompatNode) {
                                    if (curr.element is RootRegistrable && curr.readKeys.contains(key)) {
                                        out.add(curr)
                                    }
                                }
                                // EmptyKeyMatcher never accepts, and ElementKeyMatcher accepts
                                // only its entry's key by identity.
                                matches = curr.matcher.accept(key)
                            }
                            // On a match, the rest of this chain and all children of current are
                            // skipped, so nodes beneath it are not collected for this key.
                            if (matches) continue@outer
                        }
                        compositionLocal = curr.child
                    }
                }
                // Reached only when no matcher in the chain accepted the key.
                NodeTraversal.addChildren(queue, current)
            }
        }
    }


    fun schedule() {
        if (!scheduled) {
            scheduled = true
            owner.runAfterChanges {
                // Cleared before processing, so a schedule call made during this callback posts a
                // new one.
                scheduled = false

                // A set, so a node reached through several pairs is invalidated only once.
                val toInvalidate = HashSet<Any>()
                run {
                    val list = layoutChanges
                    val size = list.size
                    for (index in 0 until size) {
                        val (layoutNode, key) = list[index]
                        // Detached nodes are skipped, since collectInvalidated would throw on
                        // them.
                        if (layoutNode.isAttached()) {
                            collectInvalidated(
                                node = layoutNode.chain.head,
                                key = key,
                                out = toInvalidate
                            )
                        }
                    }
                    layoutChanges.clear()
                }

                run {
                    val list = nodeChanges
                    val size = list.size
                    for (index in 0 until size) {
                        val (modifierNode, key) = list[index]
                        if (modifierNode.isAttached) {
                            collectInvalidated(
                                node = modifierNode,
                                key = key,
                                out = toInvalidate
                            )
                        }
                    }
                    nodeChanges.clear()
                }

                run {
                    val list = lateChanges
                    val size = list.size
                    for (index in 0 until size) {
                        val (modifierNode, key) = list[index]

                        if (modifierNode.isAttached) {
                            collectInvalidated(
                                node = modifierNode,
                                key = key,
                                out = toInvalidate
                            )
                        }
                    }
                    lateChanges.clear()
                }

                // The cast holds because collectInvalidated only adds CompatNode instances.
                toInvalidate.forEach {
                    (it as CompatNode).invalidateReads()
                }
            }
        }
    }
}
