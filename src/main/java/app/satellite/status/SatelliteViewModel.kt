/*
 * Holds the data message cache whose position data the satellite status fragment observes.
 */
package app.satellite.status

import androidx.lifecycle.ViewModel
import app.data.DataMessagesCache

class SatelliteViewModel(val dataMessageCache: DataMessagesCache) : ViewModel()
