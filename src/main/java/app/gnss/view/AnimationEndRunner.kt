/*
 * Animator listener that ignores start, cancel and repeat, and runs the given action from
 * onAnimationEnd.
 */
package app.gnss.view

import android.animation.Animator

class AnimationEndRunner(private val onEnd: () -> Any) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) { }
    override fun onAnimationCancel(animator: Animator) { }
    override fun onAnimationRepeat(animator: Animator) { }

    override fun onAnimationEnd(animator: Animator) {
        onEnd.invoke()
    }
}
