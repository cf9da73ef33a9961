/*
 * Joins wb.a_2 and eb.a_2 into one interface with type parameter R.
 */
package wb

interface c_2<R> : a_2<R>, eb.a_2<R>
