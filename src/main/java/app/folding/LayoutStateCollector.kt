/*
 * Turns a stream of window layout info into a stream of folding features, and for each feature
 * stores it on the layout reached through the observer and relayouts it with a bounds transition.
 * collect() builds the chain. FoldingFeatureFlow wraps the upstream and, on each collection,
 * passes every WindowLayoutInfo through FoldingFeatureFilter, which forwards at most one
 * FoldingFeature. LayoutStateEmitter is the final collector that applies the feature. collect()
 * suspends for as long as that collection runs.
 */
package app.folding

import android.app.Activity
import androidx.navigation.fragment.b_2
import androidx.slidingpanelayout.widget.FoldingFeatureObserver
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import animation.Interpolators
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import transition.BoundsTransition
import transition.Transitions

class LayoutStateCollector(private val layoutObserver: FoldingFeatureObserver, private val activity: Activity) {

    suspend fun collect() {
        // The result is the upstream Flow<WindowLayoutInfo> that FoldingFeatureFlow filters.
        val windowLayoutInfo = layoutObserver.a.a(activity)

        // Filter the flow to get the FoldingFeature
        val foldingFeatureFlow = FoldingFeatureFlow(windowLayoutInfo, layoutObserver)

        // Collect the latest FoldingFeature and update the layout
        b_2.o(foldingFeatureFlow).collect(LayoutStateEmitter(layoutObserver))
    }

    private class LayoutStateEmitter(private val layoutObserver: FoldingFeatureObserver) : FlowCollector<FoldingFeature> {

        override suspend fun emit(value: FoldingFeature) {
            // A null `d` ends this emission silently, while a non-null value of another type makes
            // the cast throw ClassCastException.
            val sp = layoutObserver.d as SlidingPaneLayout.a? ?: return
            sp.`this$0`.N = value
            // The transition is configured with a 300 ms duration and the four interpolator
            // numbers before the layout is touched.
            val changeBounds = BoundsTransition().apply {
                duration = @Suppress("MagicNumber") 300L
                interpolator = Interpolators.create(
                    @Suppress("MagicNumber") 0.2f,
                    0f, 0f, 1f
                )
            }
            // Apply animation
            @Suppress("DEPRECATION")
            Transitions.beginDelayed(sp.`this$0`, changeBounds)
            sp.`this$0`.requestLayout()
        }
    }

    /**
     * This flow is cold: each collect call starts a new collection of the upstream, with a new
     * filter bound to that collector.
     */
    private class FoldingFeatureFlow(
        private val upstream: Flow<WindowLayoutInfo>,
        private val layoutObserver: FoldingFeatureObserver
    ) : Flow<FoldingFeature> {

        override suspend fun collect(collector: FlowCollector<FoldingFeature>) {
            upstream.collect(FoldingFeatureFilter(collector, layoutObserver))
        }

        private class FoldingFeatureFilter(
            private val downstream: FlowCollector<FoldingFeature>,
            private val layoutObserver: FoldingFeatureObserver
        ) : FlowCollector<WindowLayoutInfo> {

            override suspend fun emit(value: WindowLayoutInfo) {
                // Only the first FoldingFeature in displayFeatures is used. For example, [other,
                // foldA, foldB] forwards foldA. A list with no fold forwards nothing, so the
                // previous layout state stays.
                val foldingFeature = value.displayFeatures.firstOrNull { feature ->
                    when (feature) {
                        is FoldingFeature -> true
                        else -> false
                    }
                } as? FoldingFeature
                foldingFeature?.let {
                    downstream.emit(it)
                }
            }
        }
    }
}
