/*
 * Callback that consumes a Boolean event to expand or collapse the details panel of the position
 * info view. Expanding shows the container and timestampLabel, hides the top panel, points the
 * arrow up and animates the height from 0 to collapsedHeight. Collapsing reverses each of those
 * steps, animates from collapsedHeight down to 1 and hands LayoutHider to animateHeight.
 */
package app.gnss.view

import android.view.View
import app.ui.binding.PositionInfoBinding
import app.event.Event
import com.belredor.eostoolspro.R

class DetailsToggleHandler(private val binding: PositionInfoBinding, private val collapsedHeight: Int) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        (p0 as Event<Boolean>?)?.getContentIfNotHandled()?.let { visible ->
            val detailsContainer = binding.detailsContainer

            if (visible) {
                // Acting only on a GONE container keeps a repeated true from restarting the expand
                // animation.
                if (detailsContainer.visibility == View.GONE) {
                    binding.arrowIcon.setImageResource(R.drawable.ic_arrow_up)
                    binding.timestampLabel.visibility = View.VISIBLE
                    binding.infoTopPanelContainer.visibility = View.GONE
                    detailsContainer.visibility = View.VISIBLE

                    // Animate expansion
                    animateHeight(detailsContainer, 0, collapsedHeight, NoOpAction)
                }
            } else {
                // Only a VISIBLE container collapses; an INVISIBLE one is left as it is.
                if (detailsContainer.visibility == View.VISIBLE) {
                    binding.arrowIcon.setImageResource(R.drawable.ic_arrow_down)
                    binding.timestampLabel.visibility = View.GONE
                    binding.infoTopPanelContainer.visibility = View.VISIBLE

                    // Animate collapse, then hide the container
                    animateHeight(detailsContainer, collapsedHeight, 1, LayoutHider(detailsContainer))
                }
            }
        }
        return Unit
    }
}
