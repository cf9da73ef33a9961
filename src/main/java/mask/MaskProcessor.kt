package mask

/** Holds the mask a MaskTextWatcher applies. */
class MaskProcessor(val mask: Mask)
