/*
 * Wraps an int mode compared by value; toString maps 1 to Touch, 2 to Keyboard and any other
 * value, such as 3, to Error.
 */
package x0

class a_2(val a: Int) {

    override fun equals(other: Any?): Boolean {
        return ((other as? a_2)?.a == this.a)
    }

    override fun toString() : String{
        return when (a) {
            1 -> "Touch"
            2 -> "Keyboard"
            else -> "Error"
        }
    }

    override fun hashCode(): Int {
        return a.hashCode()
    }
}
