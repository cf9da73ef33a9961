package app.status.location

/** The Google map types the map tab can show. */
sealed class MapType {
    object GoogleNormal : MapType()
    object GoogleSatellite : MapType()
    object GoogleTerrain : MapType()
    object GoogleHybrid : MapType()

    companion object {
        /** From a GoogleMap.MAP_TYPE_* value; MAP_TYPE_NONE and unknown values give null. */
        fun of(mapType: Int): MapType? = when (mapType) {
            1 -> GoogleNormal
            2 -> GoogleSatellite
            3 -> GoogleTerrain
            4 -> GoogleHybrid
            else -> null
        }
    }
}
