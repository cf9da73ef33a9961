package app.gnss.view

import android.animation.ValueAnimator
import android.view.View
import app.differential.HeightAnimationListener

/** Animates the height of [view] from [from] to [to] pixels, then runs [onEnd]. */
fun animateHeight(view: View, from: Int, to: Int, onEnd: () -> Any) {
    val animator = ValueAnimator.ofInt(from, to)
    animator.addUpdateListener(HeightAnimationListener(view, 1))
    animator.addListener(AnimationEndRunner(onEnd))
    animator.start()
}
