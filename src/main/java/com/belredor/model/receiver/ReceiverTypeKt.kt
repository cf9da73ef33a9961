@file:JvmName("ReceiverTypeKt")

package com.belredor.model.receiver

import androidx.annotation.Keep

/**
 * Matches the receiver type with the given device name by checking if the device name contains specific model names ("Arrow 100", "Arrow 200", "Arrow Gold"), case-sensitively.
 */
@Keep
fun String.toReceiverType(): ReceiverType? =
    when {
        // Order matters: "Arrow 100" also matches the Plus and "+" names, so those must be checked
        // first.
        contains("Arrow 100 Plus", ignoreCase = false) -> ReceiverType.Arrow100Plus
        contains("Arrow 100+", ignoreCase = false) -> ReceiverType.Arrow100Plus
        contains("Arrow 100", ignoreCase = false) -> ReceiverType.Arrow100
        contains("Arrow 200", ignoreCase = false) -> ReceiverType.Arrow200

        // Same ordering for Gold variants; a name with none of these yields null.
        contains("Arrow Gold Plus", ignoreCase = false) -> ReceiverType.ArrowGoldPlus
        contains("Arrow Gold+", ignoreCase = false) -> ReceiverType.ArrowGoldPlus
        contains("Arrow Gold", ignoreCase = false) -> ReceiverType.ArrowGold

        else -> null
    }
