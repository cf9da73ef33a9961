/*
 * Fixed lists of digit labels for pickers offering 1 to 2, 4 or 5.
 */
package offset

object NumberOptions {
    val optionsOneToTwo: List<String> = listOf<String>("1", "2")
    val optionsOneToFour: List<String> = listOf<String>("1", "2", "3", "4")
    val optionsOneToFive: List<String> = listOf<String>("1", "2", "3", "4", "5")
}
