package laser

/** Holds what to do when the correction of a fire-at-target measurement is no longer valid. */
class CorrectionAvailability(val onClear: () -> Unit)
