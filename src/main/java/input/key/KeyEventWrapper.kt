/*
 * Wraps an Android KeyEvent so that equality, hash code and string form all delegate to it; two
 * wrappers are equal exactly when their native events are equal.
 */
package input.key

import android.view.KeyEvent

class KeyEventWrapper(
    val nativeKeyEvent: KeyEvent
) {

    override fun equals(other: Any?): Boolean {
        val keyEvent = this
        return other is KeyEventWrapper && (keyEvent.nativeKeyEvent == other.nativeKeyEvent)
    }


    override fun hashCode(): Int {
        val keyEvent = this
        return keyEvent.nativeKeyEvent.hashCode()
    }


    override fun toString(): String {
        val keyEvent = this
        return "KeyEvent(nativeKeyEvent=${keyEvent.nativeKeyEvent})"
    }

}
