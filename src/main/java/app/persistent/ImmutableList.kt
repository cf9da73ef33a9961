/*
 * Defines a read-only list type whose sublists are index-shifted views onto one shared source
 * list.
 */
package app.persistent

import app.perflog.MiscUtils

interface ImmutableList<E> : List<E>, Collection<E> {

    class ImmutableSubList<E>(
        private val source: ImmutableList<E>,
        private val offset: Int,
        end: Int,
    ) : AbstractList<E>(), ImmutableList<E> {

        override val size: Int = end - offset

        init {
            MiscUtils.checkRangeBounds(offset, end, source.size)
        }

        override fun get(index: Int): E {
            MiscUtils.checkElementIndex(index, size)
            return source[offset + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): List<E> {
            MiscUtils.checkRangeBounds(fromIndex, toIndex, size)
            // Nested sublists point straight at the original source with summed offsets: offset 2
            // with subList(1, 3) covers source indices 3 and 4.
            return ImmutableSubList(source, offset + fromIndex, offset + toIndex)
        }
    }
}
