/*
 * Turns GPGGA records into Android mock locations by reading the latest position and model values
 * from the shared cache and pushing them to the test GPS provider and the fused location client.
 * Construction calls setupMockProvider, which replaces any existing test GPS provider, turns on
 * fused mock mode when a location permission is held, and sets mockingEnabled. processGeoInfo runs
 * on the IO dispatcher and retries setup while mocking is off or closing is set. close marks
 * closing, removes the test provider and turns fused mock mode off; the next GPGGA record then
 * runs setup again.
 */
package app.location2

import ntrip.ConnectionState
import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.location.provider.ProviderProperties
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.core.content.ContextCompat
import app.data.DataMessagesCache
import app.di3.KoinAccessor
import app.gnss.model.GnssFormatUtils
import app.helpers.mockLocationEnabled
import app.location.Altitude
import app.location.LocationValues
import app.parser2.GeoDataHandler
import app.service.ReadingController
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.parser.gsv.SatelliteType
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.withContext
import location.SettingsViewModel
import java.io.Closeable

class EosLocationProcessor(
    private val context: Context,
    private val readingService: ReadingController,
    private val dataCache: DataMessagesCache,
    private val settingsManager: SettingsViewModel
) : GeoDataHandler, KoinAccessor, Closeable {

    /**
     * Resolved on first use; if the system returns no LocationManager this stays null, setup
     * returns early and pushes are skipped by the safe call.
     */
    private val locationManagerLazy = lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }
    /**
     * Assigned only in setupMockProvider when a location permission is held; while null, fused
     * pushes and the mock-mode switch-off in close are skipped.
     */
    private var fusedClient: FusedLocationProviderClient? = null

    /**
     * Volatile because setupMockProvider writes it under the object lock while processGeoInfo
     * reads it from IO threads without the lock; it is set to true and never cleared here.
     */
    @Volatile
    private var mockingEnabled = false
    /**
     * Set by close and cleared again by setupMockProvider; while true, processGeoInfo re-runs
     * setup instead of pushing.
     */
    @Volatile
    private var closing = false

    /**
     * If mock locations are not allowed at construction, nothing is set up here and each later
     * GPGGA record retries.
     */
    init {
        // Setup mock provider when initialized
        setupMockProvider()
    }

    override suspend fun parseData(data: ByteArray) {
        // Raw data is not used here
    }

    override suspend fun processGeoInfo(info: GeoInfo) = withContext(Dispatchers.IO) {
        // Only GPGGA records do any work, and only while the mock-location setting is on; every
        // other record type is ignored.
        if (settingsManager.checkMockLocation() && info.geoType == GeoType.GPGGA) {
            // The record that triggers setup is not pushed itself. For example, after close the
            // first GPGGA record re-creates the provider and the second one is the first to be
            // delivered.
            if (!mockingEnabled || closing) {
                setupMockProvider()
            } else {
                // Coordinates and altitude come from the model values, while speed, bearing,
                // accuracy and extras come from the raw position.
                val position: Position = dataCache.position
                val modelPosition = dataCache.model

                // Invalid fixes are dropped. closing is checked again because close may run on
                // another thread after the first check.
                if (position.qualityStatus != Position.QualityStatus.Invalid && !closing) {
                    try {
                        // The speed field holds km/h; divided by 3.6 it gives m/s, e.g. 18.52 km/h (10 knots) -> 5.14 m/s.
                        val mockLocation = Location(LocationManager.GPS_PROVIDER).apply {
                            latitude = modelPosition.latitude
                            longitude = modelPosition.longitude
                            altitude = modelPosition.altitude.altitude
                            // Speed: m/s
                            speed = (position.speadKnots / 3.6f).toFloat()
                            // Heading
                            bearing = position.trackDegrees
                            // Accuracy: use horizontal RMS
                            accuracy = position.hrms.toFloat()
                            // verticalAccuracyMeters exists only from API 26.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                verticalAccuracyMeters = position.vrms
                            }
                            // The framework rejects mock locations that lack a wall-clock time or
                            // an elapsed-realtime timestamp, so both are filled in.
                            time = System.currentTimeMillis()
                            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            extras = buildMockBundle(position, modelPosition)
                        }

                        // Push to LocationManager (if available)
                        locationManagerLazy.value?.setTestProviderLocation(
                            LocationManager.GPS_PROVIDER,
                            mockLocation
                        )

                        // Push to FusedLocationProvider (if location permission granted)
                        if (hasFineOrCoarseLocationPermission(context)) {
                            // Skipped if the permission was granted only after setup, because
                            // fusedClient is still null then.
                            fusedClient?.setMockLocation(mockLocation)
                        }
                    } catch (e: Exception) {
                        // Any failure while building or pushing is logged and that record is
                        // dropped; the next GPGGA record tries again.
                        Log.e("EosLocationProcessor", "Error while pushing mock location")
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Fills the location extras under fixed keys, mostly from the position, plus the receiver
     * model taken from the reading service's current state.
     */
    private fun buildMockBundle(position: Position, locationValues: LocationValues): Bundle {
        return Bundle().apply {
            // Provider details and model
            putString("mockProvider", "ExampleSurvey")
            // Falls back to "-" when the state is null or is not an OffsetMeasurementValue.
            val model = (readingService.stateLiveData.value as? ConnectionState.OffsetMeasurementValue)?.deviceName ?: "-"
            putString("receiverModel", model)
            // UTC time as a number
            (position.fixUTCTime)?.let { putFloat("utcTime", it.toFloat()) }
            // Satellites
            putInt("satellites", position.satsUsed)
            putInt("totalSatInView", position.countOfSatellitesInView)
            // Gives the per-constellation counts of satellites in use, one key for each system.
            putInt("satGPS", position.getCountOfSatellitesInUse(SatelliteType.GPS))
            putInt("satGLO", position.getCountOfSatellitesInUse(SatelliteType.Glonass))
            putInt("satGAL", position.getCountOfSatellitesInUse(SatelliteType.Galileo))
            putInt("satBDS", position.getCountOfSatellitesInUse(SatelliteType.Beidou))
            putInt("satQZS", position.getCountOfSatellitesInUse(SatelliteType.QZSS))
            putInt("satIRN", position.getCountOfSatellitesInUse(SatelliteType.NavIC))
            // Differential extra info
            putInt("diffStatus", GnssFormatUtils.toQualityCode(position.qualityStatus))
            putFloat("diffAge", position.differential.age)
            // Falls back to "--" when no reference station id is present.
            putString("diffID", position.differential.stationId ?: "--")
            // DOP etc.
            putFloat("pdop", position.pdop)
            putFloat("hdop", position.hdop)
            putFloat("vdop", position.vdop)
            putFloat("vrms", position.vrms)
            // MSL/geoid context
            when (val alt = locationValues.altitude) {
                is Altitude.ReceiverMsl, is Altitude.Ellipsoidal -> putFloat("mslHeight", position.altitude)
                is Altitude.Orthometric -> putFloat("mslHeight", alt.altitude.toFloat())
            }
            putFloat("undulation", position.heightOfGeoidAboveEllipsoid)
        }
    }

    /**
     * Synchronized so that the init call and retries from IO threads cannot interleave the remove
     * and add steps of the test provider.
     */
    @Synchronized
    fun setupMockProvider() {
        val mockLocationEnabled = context.mockLocationEnabled
        // Returns without touching the flags, so every GPGGA record keeps retrying until mock
        // locations are allowed.
        if (!mockLocationEnabled) {
            val msg = "mockLocationEnabled: $mockLocationEnabled. We will not be able to mock location. Go to Settings and activate ExampleSurvey like a GPS provider."
            Log.e("EosLocationProcessor", msg)
            Log.e("EosLocationProcessor", msg)
            Log.e("EosLocationProcessor", msg)
            return
        }

        if (locationManagerLazy.value == null) {
            Log.e("EosLocationProcessor", "LocationManager is null")
            return
        }

        // Clears any earlier test GPS provider first, so the add below starts from a known state.
        locationManagerLazy.value?.let { lm ->
            // Remove if provider exists
            try {
                if (lm.getProvider(LocationManager.GPS_PROVIDER) != null) {
                    lm.removeTestProvider(LocationManager.GPS_PROVIDER)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Add mock provider
            try {
                // Declares no network, satellite or cell requirement, no monetary cost and no
                // altitude support, but speed and bearing support, with high power use and fine
                // accuracy.
                lm.addTestProvider(
                    LocationManager.GPS_PROVIDER,
                    false, false, false, false, false,
                    true, true, ProviderProperties.POWER_USAGE_HIGH, ProviderProperties.ACCURACY_FINE
                )
                lm.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the add or the enable step failed, a half-registered provider is removed
                // again.
                try {
                    if (lm.getProvider(LocationManager.GPS_PROVIDER) != null) {
                        lm.removeTestProvider(LocationManager.GPS_PROVIDER)
                    }
                } catch (ee: Exception) {
                    ee.printStackTrace()
                }
            }

            // FusedLocationProvider mock mode: requires location permission
            if (hasFineOrCoarseLocationPermission(context)) {
                // A fresh client is fetched on each setup and replaces the previous one.
                fusedClient = LocationServices.getFusedLocationProviderClient(context)
                fusedClient?.setMockMode(true)
            }

            mockingEnabled = true
            closing = false
        }
    }

    override fun close() {
        try {
            closing = true
            // Looks up the service directly rather than through the lazy value.
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            lm?.let {
                try {
                    if (it.getProvider(LocationManager.GPS_PROVIDER) != null) {
                        it.removeTestProvider(LocationManager.GPS_PROVIDER)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Turn off FusedLocationProvider mock mode if it was enabled
                if (hasFineOrCoarseLocationPermission(context)) {
                    fusedClient?.setMockMode(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED, and either the fine or the coarse permission is
     * enough.
     */
    private fun hasFineOrCoarseLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 ||
            ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
}
