/*
 * A fixed "_root_" key whose equality and hash use only that constant, so every RootKey instance
 * equals every other.
 */
package app.key

class RootKey : ValueHolder {
    override val value: String = "_root_"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RootKey) return false

        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
