package app.di2

/** Marker for the models that GeoInfo.applyData fills in. */
interface DataModel
