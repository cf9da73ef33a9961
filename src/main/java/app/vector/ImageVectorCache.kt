package app.vector

import java.lang.ref.WeakReference
import java.util.HashMap

class ImageVectorCache {
    /**
     * Values are weak references, so an entry can be collected while its key is still mapped.
     */
    val cache = HashMap<Any, WeakReference<ImageVectorEntry>>()

    data class ImageVectorEntry(
        val imageVector: Nothing? = null,
        val configFlags: Int = 0
    ) {
        // An entry never holds a vector, so hashing it fails like hashing a missing vector
        override fun hashCode(): Int = throw NullPointerException()
    }
}
