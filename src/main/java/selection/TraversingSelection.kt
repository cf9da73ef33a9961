package selection

/** A traversing choice of one laser offset method (TraversingSelectionRB/RRI/Azimuth). */
interface TraversingSelection {
    val typeName: String
}
