/*
 * A singleton factory of tone generators used for audible feedback.
 */
package app.offset.laser

import android.media.AudioManager
import android.media.ToneGenerator

internal object ToneGeneratorFactory : () -> ToneGenerator {
    override fun invoke(): ToneGenerator {
        // Creates a new generator on the music stream at volume 100, the top of the 0 to 100
        // range.
        return ToneGenerator(AudioManager.STREAM_MUSIC, 100)
    }
}
