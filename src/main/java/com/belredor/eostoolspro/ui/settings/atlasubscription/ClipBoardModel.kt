/*
 * Holds one label and value pair for the clipboard text.
 */
package com.belredor.eostoolspro.ui.settings.atlasubscription

import androidx.annotation.Keep

@Keep
data class ClipBoardModel(val key:String, val value:String)
