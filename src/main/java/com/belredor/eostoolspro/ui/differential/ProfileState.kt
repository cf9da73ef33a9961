/*
 * Lists the states a differential profile can be in.
 */
package com.belredor.eostoolspro.ui.differential

import androidx.annotation.Keep

@Keep
enum class ProfileState {
    NOTHING,
    CAN_SAVE,
    OPEN,
    OPEN_ACTIVE
}
