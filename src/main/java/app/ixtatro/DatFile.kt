package app.ixtatro

/**
 * Saves information about a [DatFile] specified by [filePath]
 *
 * @property fileName The name of the [DatFile].
 * @property filePath The path of the [DatFile] to locate it.
 * @property binReader A [MappedFileReader] which loaded the [DatFile]
 * @property header The [DatHeader] which contains all meta-information about the [DatFile].
 */
data class DatFile(
    val fileName: String,
    val filePath: String,
    val binReader: MappedFileReader,
    val header: DatHeader
) {

    /**
     * Contains all metadata about the [DatFile]
     */
    data class DatHeader(
        var latMin: Double,
        var lonMin: Double,
        var latDelta: Double,
        var lonDelta: Double,
        var latNum: Int,
        var lonNum: Int,
        var kind: Int
    ) {

        /**
         * A String describing the [DatHeader]
         */
        override fun toString(): String {
            // The fields appear in the order readModelFile reads them from the file: four doubles,
            // then three ints.
            return "Header(LatMin=$latMin, LonMin=$lonMin, LatDelta=$latDelta, LonDelta=$lonDelta, LatNum=$latNum, LonNum=$lonNum, IKind=$kind)"
        }
    }

    /** The reader holding the file open. */
    val reader: MappedFileReader get() = binReader

    /**
     * A String describing the [DatFile]
     */
    override fun toString(): String {
        // binReader is printed through its own toString.
        return "DatFile(name=$fileName, pathToFile=$filePath, binReader=$binReader, header=$header)"
    }
}
