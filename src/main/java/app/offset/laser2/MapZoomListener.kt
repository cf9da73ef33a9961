/*
 * Serves as an (Int) -> Unit callback that sets its argument as the fragment's map type.
 */
package app.offset.laser2

import com.belredor.eostoolspro.ui.offset.method.rri.RRILaserOffsetStep5Fragment

class MapZoomListener constructor(
    private val fragment: RRILaserOffsetStep5Fragment
) : (Int) -> Unit {

    /**
     * Does nothing while googleMap is null.
     */
    override fun invoke(p1: Int) {
        fragment.googleMap?.mapType = p1
    }

}
