package app.collections2

import app.helpers.AppHelpers

/**
 * Parallel arrays: hashes[i] holds entry i's hash in ascending order, its key is at array[2i] and
 * its value at array[2i+1].
 */
class SimpleArrayMap<K : Any, V : Any?>(capacity: Int = 0) {
    /**
     * The hash array is sorted from the smallest to largest value
     */
    private var hashes: IntArray = AppHelpers.emptyIntArray

    /**
     * The first entry of the array contains the k (key) of the pair
     * The second entry of the array contains the v (value) of the pair
     */
    private var array: Array<Any?> = AppHelpers.emptyObjectArray

    var size = 0

    /**
     * Returns the key's index, or the bitwise complement of an insertion point. An empty map gives
     * 0.inv() = -1, which means insert at 0.
     */
    fun indexOf(hash: Int, key: Any): Int {
        val N = size

        if (N == 0) {
            return 0.inv()
        }

        var index = AppHelpers.binarySearchIntsOrNear(N, hash, hashes)
        if (index < 0) {
            return index
        }

        if (key == array[index shl 1]) {
            return index
        }

        // The binary search may land anywhere inside a run of equal hashes, so both directions are
        // scanned. The forward scan goes first so that a miss returns the slot after the run. For
        // example, hashes [3,5,5,7] with an unmatched hash-5 key return 3.inv() = -4.
        var end: Int
        end = index + 1
        while (end < N && hashes[end] == hash) {
            if (key == array[end shl 1]) return end
            end++
        }

        index--
        while (index >= 0 && hashes[index] == hash) {
            if (key == array[index shl 1]) return index
            index--
        }

        return end.inv()
    }

    /**
     * Same lookup as indexOf, for a null key stored under hash 0.
     */
    fun indexOfNull(): Int {
        val N = size

        if (N == 0) {
            return 0.inv()
        }

        var index = AppHelpers.binarySearchIntsOrNear(N, 0, hashes)
        if (index < 0) {
            return index
        }

        if (null == array[index shl 1]) {
            return index
        }

        var end: Int
        end = index + 1
        while (end < N && hashes[end] == 0) {
            if (null == array[end shl 1]) return end
            end++
        }

        index--
        while (index >= 0 && hashes[index] == 0) {
            if (null == array[index shl 1]) return index
            index--
        }

        return end.inv()
    }

    /**
     * Equal to another SimpleArrayMap or any Map with the same entries. Exceptions thrown by a
     * foreign map while comparing count as "not equal".
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        try {
            if (other is SimpleArrayMap<*, *>) {
                if (size != other.size) {
                    return false
                }

                for (i in 0 until size) {
                    val key = array[i shl 1]
                    val mine = array[(i shl 1) + 1]
                    val index = if (key == null) other.indexOfNull() else other.indexOf(key.hashCode(), key)
                    val theirs = if (index >= 0) other.array[(index shl 1) + 1] else null
                    if (mine == null) {
                        // A second lookup tells a null value on a present key apart from a missing
                        // key.
                        if (theirs != null || (if (key == null) other.indexOfNull() else other.indexOf(key.hashCode(), key)) < 0) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
            }
            else if (other is Map<*, *>) {
                if (size != other.size) {
                    return false
                }

                other as Map<Any?, Any?>

                for (i in 0 until size) {
                    val key = array[i shl 1]
                    val mine = array[(i shl 1) + 1]
                    val theirs = other[key]
                    if (mine == null) {
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
            }
            else {
                return false
            }
        } catch (e: NullPointerException) {
            return false
        } catch (e: ClassCastException) {
            return false
        }

        return true
    }

    /**
     * Sums (value hash xor hashes[i]), so the result does not depend on entry order. It matches
     * Map's entry hash when hashes[i] is the key's hashCode.
     */
    override fun hashCode(): Int {
        val hashes = hashes
        val array = array
        val s = size
        var result = 0
        var i = 0
        var v = 1
        while (i < s) {
            val value = array[v]
            result += (value?.hashCode() ?: 0) xor hashes[i]
            i++
            v += 2
        }
        return result
    }

    override fun toString(): String {
        if (size <= 0) {
            return "{}"
        }

        val s = size

        // 28 characters per entry is only a starting capacity, and the builder grows as needed.
        val buffer = StringBuilder(s * 28)
        buffer.append('{')
        for (i in 0 until s) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = array[i shl 1]
            // A map containing itself prints "(this Map)" instead of recursing into its own
            // toString forever.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = array[(i shl 1) + 1]
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
