/*
 * Routes LiveData changes to one of two owners chosen by kind. With kind 0, GGA positions received
 * while the differential service is searching are throttled and passed to the service's
 * showMessage. With any other kind, each change opens the connection wizard from MainActivity
 * unless backDoorMode is set.
 */
package app.gnss

import androidx.lifecycle.Observer
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.DifferentialServiceState
import android.content.Intent
import app.parser.GpggaGeoInfo
import app.perflog.MiscUtils
import differential.state.DifferentialState.NtripDifferentialState

/**
 * Observer shared by two owners; kind selects the target:
 * 0 - DifferentialManager
 * any other value - MainActivity
 */
class DispatchingObserver(val kind: Int, val target: Any) : Observer<Any?> {
	override fun onChanged(value: Any?) {
		when (kind) {
			0 -> {
				(target as DifferentialManager).run {
					val geoInfo = value as GeoInfo?
					if (geoInfo == null) {
						return
					}
					// Only GGA fixes that arrive while the state is Searching go on; any other
					// state or sentence type ends the call.
					if (serviceStateMutable.value != DifferentialServiceState.Searching
						|| geoInfo !is GpggaGeoInfo) {
						return
					}
					// A fix with either coordinate exactly 0.0 is dropped, so 0.0 is treated as
					// having no position.
					if (geoInfo.latitude == 0.0 || geoInfo.longitude == 0.0) {
						return
					}
					// forward at most one position every 500 ms
					if (lastReceivedTime != 0L && System.currentTimeMillis() - lastReceivedTime <= 500) {
						return
					}
					// The time is stamped only for forwarded fixes, so a fix 300 ms after the last
					// one is skipped and a fix 600 ms after it is sent.
					lastReceivedTime = System.currentTimeMillis()
					when (currentServerType.value) {
						DifferentialServerType.NTRIP -> {
							val ntripState = getServerStateLive(DifferentialServerType.NTRIP).value as NtripDifferentialState
							// With a static GGA set, its coordinates replace the live fix in a
							// newly formatted sentence; otherwise the received details are sent
							// unchanged.
							if (ntripState.useStaticGga == null) {
								service?.showMessage("${geoInfo.details}\r\n")
								return
							}
							val latitude = ntripState.useStaticGga!!.latitude
							val longitude = ntripState.useStaticGga!!.longitude
							val gga = MiscUtils.formatNmeaSentence(latitude, longitude)
							service?.showMessage("$gga\r\n")
						}

						DifferentialServerType.DIP -> {
							service?.showMessage("${geoInfo.details}\r\n")
						}
						else -> {}
					}

				}
				return
			}
			else -> {
			}
		}

		(target as MainActivity).run {
			if (!backDoorMode) {
				handleLoadSettings()
				val intent = Intent(this, ConnectionWizardActivity::class.java)
				intent.putExtra("auto_start", false)
				intent.putExtra("open_main_dashboard", true)
				startActivity(intent)
			}
		}
	}
}
