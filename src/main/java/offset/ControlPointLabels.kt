/*
 * Fixed English labels for point-selection pickers. The lists differ in which reuse choices they
 * offer next to creating a new point.
 */
package offset

object ControlPointLabels {
    val newPointAndTargetOptions: List<String> =
        listOf<String>(
            "New Control Point",
            "Use Last Control Point",
            "Use Last Target"
        )
    /**
     * Offers two numbered last control points, where newPointAndTargetOptions offers one.
     */
    val pointOptions: List<String> = listOf<String>(
        "New Control Point",
        "Use Last Control Point 1",
        "Use Last Control Point 2",
        "Use Last Target"
    )
    /**
     * This one is a mutable ArrayList, unlike the read-only lists above.
     */
    val backsightOptions: ArrayList<String> = arrayListOf(
        "New Backsight",
        "New Control Point",
        "Use Last Backsight",
        "Use Last Control Point",
        "Use Last Target"
    )
}
