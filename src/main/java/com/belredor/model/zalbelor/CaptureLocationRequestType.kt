/*
 * Mutable record of whether location capture is requested and for which field group.
 */
package com.belredor.model.zalbelor

import androidx.annotation.Keep

@Keep
data class CaptureLocationRequestType(
    var isCaptureLocationRequested: Boolean,
    var fieldsCategory: EditTextFieldsCategories
)
