package preferences

/** The app preferences access under the name the laser screens use. */
typealias PreferenceUtils = app.core.ServiceRegistry
