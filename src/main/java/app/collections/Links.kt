/*
 * Holds an element's previous and next neighbour keys; EmptyValue means none.
 */
package app.collections

import sentinel.EmptyValue

class Links(val prev: Any?, val next: Any?) {
    constructor() : this(EmptyValue, EmptyValue)
}
