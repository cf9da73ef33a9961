package app.position.ui

/** What the third RMS cell of the position tab shows. */
enum class ViewMode {
    RMS3D,
    VRMS
}
