package lasertraversal

/** Whether a laser state carries a freshly updated coordinate. */
enum class CoordinateState {
    EMPTY,
    UPDATED
}
