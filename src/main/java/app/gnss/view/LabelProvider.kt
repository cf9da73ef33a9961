/*
 * Contract for anything that can supply a text label through getLabel.
 */
package app.gnss.view

interface LabelProvider {
    fun getLabel(): String
}
