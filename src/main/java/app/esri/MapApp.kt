package app.esri

/**
 * Esri field apps the GNSS position can be handed to; stored by name.
 */
enum class MapApp(private val title: String) {
    FIELD_MAPS("Field Maps"),
    QUICK_CAPTURE("QuickCapture"),
    SURVEY123("Survey123"),
    COLLECTOR("Collector");

    @JvmName("getDisplayName")
    fun label(): String = title
}
