/*
 * Declares an interface whose only method, f, returns a jd.h_2.
 */
package wc

import jd.h_2

interface a_2 {
    fun f(): h_2
}
