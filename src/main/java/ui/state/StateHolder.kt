/*
 * Holds per-key state for a StateOwner: a state created with the default change policy, plus
 * optional layout info, a content node and a node callback. lastSnapshot starts at
 * SnapshotMarks.NONE.
 */
package ui.state

import content.ContentNode
import layout.LayoutInfo
import runtime.ChangePolicy
import snapshot.SnapshotMarks
import style.StyleDefaults
import support.ListUtils

class StateHolder(
    var owner: StateOwner,
    val key: Long
) {

    val state = ListUtils.createState(Unit, ChangePolicy.DEFAULT)

    var density: LayoutInfo? = null

    var lastSnapshot: Long = SnapshotMarks.NONE

    var node: ContentNode? = null

    var nodeCallback: (ContentNode) -> Unit = NoOpCallback


    init {
        // The value is read but not stored.
        val unusedStyle = StyleDefaults.NONE
    }


    private object NoOpCallback : (ContentNode) -> Unit {
        override fun invoke(node: ContentNode) {}
    }

}
