package app.position.ui

import android.content.Context
import com.belredor.eostoolspro.parser.Position

/** Text shown for a receiver's fix quality. */
object QualityStatusText {
    fun textFor(qualityStatus: Position.QualityStatus, context: Context?): String = qualityStatus.name
}
