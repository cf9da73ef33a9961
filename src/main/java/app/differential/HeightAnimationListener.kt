/*
 * Animator update listener that applies the animator's current Int value as a height. With mode 0
 * it targets the bottom navigation bar inside the view; with any other mode it targets the view
 * itself.
 */
package app.differential

import android.animation.ValueAnimator
import android.view.View
import com.belredor.eostoolspro.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class HeightAnimationListener(private val view: View, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The mode is fixed at construction, so one listener always resizes the same target.
        when (mode) {
            0 -> {
                val layoutParams = view.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).layoutParams
                // Requires an Int animator; a float animator makes the cast throw.
                layoutParams.height = animation.animatedValue as Int
                view.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).layoutParams = layoutParams
            }
            else -> {
                val layoutParams = view.layoutParams
                layoutParams.height = animation.animatedValue as Int
                view.layoutParams = layoutParams
                view.requestLayout()
            }
        }
    }
}
