/*
 * Animator update listener that sets the height of the bottom navigation bar inside the given view
 * to the animator's current value on each frame.
 */
package app.differential

import android.animation.ValueAnimator
import android.view.View
import com.belredor.eostoolspro.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavHeightListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val layoutParams = view.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).layoutParams
        // The animator must produce Int values, or this cast throws ClassCastException.
        layoutParams.height = animation.animatedValue as Int
        view.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).layoutParams = layoutParams
    }
}
