package app.lazy

import d0.q2_2

object LazyHolder {
    /**
     * A single shared instance whose initializer always yields null.
     */
    val nullLazy = q2_2<Any?> { null }
}
