/*
 * Names each remote feature flag by the config key it reads.
 */
package app.featureflags

enum class FeatureFlag (val value: String) {
    OTA("ota_feature"),
    LOCALIZATION("localization_feature"),
    RAW_DATA("raw_data_feature"),
    DATUM_SHIFT("datum_shift_feature")
}
