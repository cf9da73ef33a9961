/*
 * Keeps at most one correction per axis, keyed by correction type.
 */
package com.belredor.model.zalbelor

import androidx.annotation.Keep

@Keep
data class StoredCorrections(val corrections: Map<CorrectionType, Correction>)
