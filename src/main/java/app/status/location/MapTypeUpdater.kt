/*
 * Applies a map type to the fragment's map, and is ignored while the map is null.
 */
package app.status.location

class MapTypeUpdater (
    private val mapFragment: MapStatusFragment
) : (Int) -> Unit {
    override fun invoke(mapType: Int) {
        mapFragment.googleMap?.mapType = mapType
    }
}
