package style

/** Mask behaviour selected by the maskStyle attribute; value is the style code Mask holds. */
enum class MaskStyle(val value: Int) {
    NORMAL(1),
    PERSISTENT(2),
    COMPLETABLE(3)
}
