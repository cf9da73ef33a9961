/*
 * Turns a view tap into one of many screen actions, chosen by an integer case id fixed when the
 * listener is built. Each branch casts the untyped owner to the one class it expects and then
 * calls into that owner's view model, dialog or map. The listener keeps no state of its own: every
 * effect is a write to LiveData, a saved setting, a dismissal, a navigation or an outgoing intent
 * on the owner. The caseId and the owner's real type must match, because the plain casts throw
 * ClassCastException otherwise.
 */
package app.gallenor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.closeapp.CloseAppDialog
import ntrip.ConnectionState
import app.dialog2.GenericDialogFragment
import app.dialog3.SelectItemDialog
import app.differential.ntrip.NtripMountPointDialog
import app.event.Event
import app.location.Altitude
import app.gnss.model.GnssFormatUtils.roundHalfEven as gRoundHalfEven
import app.mocklocation.MockLocationDialog
import app.quality.QualityStatusCodes
import app.status.location.MapStatusFragment
import app.terminal.handlers.TerminalViewModel
import app.ui.DifferentialConnectionView
import app.ui.altitude.CountryListDialog
import app.ui.zalbelor.ZalbeLorDialogFragment
import app.ui.zalbelor.ShiftUnitChangeHandler
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.offset.LaserOffsetEsriIntent
import com.belredor.eostoolspro.service.offset.LaserOffsetEsriIntentData
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.gallenor.DeviceConnectionFragment
import com.belredor.eostoolspro.ui.gallenor.WarningNoDeviceFragment
import com.belredor.eostoolspro.ui.differential.dip.DipDifferentialFragment
import com.belredor.eostoolspro.ui.differential.ntrip.NtripSetupDifferentialFragment
import com.belredor.eostoolspro.ui.offset.connection.LaserOffsetConnectToDeviceFragment
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetFragment
import com.belredor.eostoolspro.ui.offset.method.GetControlPointLaserOffsetFragment
import com.belredor.eostoolspro.ui.offset.method.select.LaserOffsetSelectMeasurementFragment
import com.belredor.eostoolspro.ui.offset.method.standard.StandardLaserOffsetStepTwoFragment
import com.belredor.eostoolspro.ui.offset.settings.LaserBelviNoFragment
import com.belredor.eostoolspro.ui.profile.BaseProfileFragmentNew
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment
import com.belredor.eostoolspro.ui.settings.projection.ProjectionFragment
import com.belredor.eostoolspro.ui.terminal.TerminalFragment
import com.belredor.model.zalbelor.CaptureLocationRequestType
import com.belredor.model.zalbelor.ZalbeLorUnitType
import com.belredor.model.zalbelor.EditTextFieldsCategories
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.settings.CoordinateType
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import differential.state.DifferentialState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.offset.laser.collectControlPoints
import offset.AntennaHeightDialog
import profile.select.ProfileViewHolder
import profile.select.SelectProfileDialog
import profile.select.SelectProfileDialogNewZalbeLor as SelectProfileDialogNew
import ui.profile.manage.ManageProfilesDialog

/**
 * Pairs the case id with the object its branch acts on; owner is nullable only because case 26
 * accepts a missing map, and every other branch uses a non-null cast.
 */
class ClickActionListener(
    val caseId: Int,
    val owner: Any?
) : View.OnClickListener {
    /**
     * Runs one branch per tap; the tapped view is forwarded only to branches whose owners expose a
     * click callback (cases 2, 4, 6, 10 and 24).
     */
    override fun onClick(view: View) {
        when(caseId) {
            0 -> {
                // Cases 0 and 1 do the same thing for two different fragments: they report a title
                // tap to that fragment's view model.
                val fragment = owner as DeviceConnectionFragment
                fragment.viewModel.onTitleTapped()
            }
            1 -> {
                val fragment = owner as WarningNoDeviceFragment
                fragment.viewModel.onTitleTapped()
            }
            // The safe call means a dialog without a closeAction does nothing on tap.
            2 -> { val dialog = owner as GenericDialogFragment; dialog.closeAction?.invoke(view) }
            3 -> {
                // The dialog is dismissed first; the safe cast means the app exits only when the
                // hosting activity is a MainActivity.
                val dialog = owner as CloseAppDialog
                dialog.dismiss()
                (dialog.activity as? MainActivity)?.exitApp()
            }
            4 -> { val dialog = owner as MockLocationDialog; dialog.clickAction?.invoke(view) }
            5 -> {
                val dialog = owner as SelectItemDialog
                dialog.dismiss()
            }
            // Forwards the tap to the control state's own listener, if it has one.
            6 -> { val autoStartStreamingConfig = owner as DifferentialConnectionView.ControlState; autoStartStreamingConfig.clickListener?.onClick(view) }
            7 -> {
                val fragment = owner as DipDifferentialFragment
                val vm = fragment.viewModel
                // If the current state is null or not the DIP variant, the tap is ignored and
                // nothing is saved.
                val differentialState = vm.diffState.value as? DifferentialState.DipDifferentialState
                if (differentialState != null) {
                    // Only an explicit false turns the flag on; true or unset turns it off
                    val touchIssueFound = differentialState.autoStart == false
                    // Saves a copy with only autoStart changed, so the other fields of the DIP
                    // state are kept as they were.
                    vm.connection.saveState(DifferentialServerType.DIP, differentialState.copy(autoStart = touchIssueFound))
                }
            }
            8 -> {
                val dialog = owner as NtripMountPointDialog

                // Posts 1 to the parent setup fragment's mountPointSelected; nothing is posted
                // when the dialog's parent is some other fragment.
                dialog.dismiss()
                (dialog.parentFragment as? NtripSetupDifferentialFragment)?.viewModel?.mountPointSelected?.postValue(1)
            }
            9 -> {
                val fragment = owner as NtripSetupDifferentialFragment
                // Hides the soft keyboard only when both the fragment's root view and its activity
                // exist; a detached fragment is left alone.
                fragment.view?.let { rootView ->
                    fragment.activity?.let { ctx ->
                        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(rootView.windowToken, 0)
                    }
                }
            }
            // Like cases 2 and 4, this branch does nothing when gotoSettings is unset.
            10 -> { val dialog = owner as AntennaHeightDialog; dialog.gotoSettings?.invoke(view) }
            11 -> {
                val fragment = owner as LaserOffsetConnectToDeviceFragment
                // Opens the system Bluetooth settings screen so the user can pair the device
                // outside the app.
                fragment.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
            12 -> { val fragment = owner as FireAtTargetLaserOffsetFragment; fragment.observeScreenState() }
            13 -> {
                val fragment = owner as GetControlPointLaserOffsetFragment
                val viewModel = fragment.viewModel
                // The count of positions is read once, before the job starts; the counter starts at 0.
                val count = viewModel.gnssManager.intensity
                val startingFix = kotlin.jvm.internal.Ref.IntRef()

                // The job runs in viewModelScope, so it is cancelled when the view model is
                // cleared, and it is kept in collectingJob on the view model.
                viewModel.collectingJob = viewModel.viewModelScope.launch {
                    viewModel.collectControlPoints(count, startingFix)
                }
            }
            14 -> {
                val fragment = owner as LaserOffsetSelectMeasurementFragment
                // Any exception thrown by navigate is dropped, so a tap that cannot navigate
                // leaves the current screen as it is.
                try {
                    fragment.findNavController().navigate(R.id.action_laserOffsetSelectMeasurementFragment_to_standardLaserOffsetOneFragment, Bundle(), null)
                } catch (ignored: Exception) {}
            }
            15 -> {
                val fragment = owner as StandardLaserOffsetStepTwoFragment
                val vm = fragment.viewModel
                val context = fragment.requireContext()
                val measurementPrefix = context.getString(R.string.standard_laser_offset_label)

                // The receiver name is only set while the reading service's connection state is an
                // OffsetMeasurementValue; in any other state it is null.
                val laserReading = (vm.readingService.connectionState.value as? ConnectionState.OffsetMeasurementValue)?.deviceName
                // The session data must be the Standard measurement variant; any other variant
                // makes this cast throw before anything is sent.
                val measurementResult = vm.offsetDataRepository.session.data
                        as LaserOffsetMeasurementData.Standard
                val dataMessages = vm.dataMessagesCache.model

                val controlPoint = measurementResult.controlPoint
                val correction = measurementResult.correction
                val position = measurementResult.position
                val targetCoordinate = vm.computeTargetCoordinate()
                if (targetCoordinate != null) {
                    // Nullable sources turn into null fields instead of failing. Linear and
                    // angular values are rounded half-even to 3 decimals and latitude and
                    // longitude to 8, so 12.34567 becomes 12.346. The station id is parsed as an
                    // integer and written back as text, so "0042" becomes "42" and a non-numeric
                    // id becomes null.
                    val intentData = LaserOffsetEsriIntentData(
                        EOSLASER_MAGDEC = controlPoint?.let { point ->
                            gRoundHalfEven(
                                vm.offsetRepository.distanceTo(point), 3
                            )
                        },
                        EOSLASER_CTL1_AGE = position?.differential?.age,
                        EOSLASER_CTL1_ALT = controlPoint?.let { controlPoint ->
                            gRoundHalfEven(controlPoint.altitude, 3)
                        },
                        EOSLASER_CTL1_AVG = vm.offsetRepository.intensity,
                        EOSLASER_CTL1_AZI = correction?.azimuth?.let { azimuth ->
                            gRoundHalfEven(azimuth, 3)
                        },
                        EOSLASER_CTL1_DIFFID = position?.differential?.stationId?.let { id ->
                            id.toIntOrNull()?.toString()
                        },
                        EOSLASER_CTL1_FIXTYPE = position?.qualityStatus?.let { status ->
                            QualityStatusCodes.codeOf(status).toShort()
                        },
                        EOSLASER_CTL1_HRMS = position?.let { position ->
                            gRoundHalfEven(position.hrms, 3)
                        },
                        EOSLASER_CTL1_LAT = controlPoint?.let { controlPoint ->
                            gRoundHalfEven(controlPoint.latitude, 8)
                        },
                        EOSLASER_CTL1_LON = controlPoint?.let { controlPoint ->
                            gRoundHalfEven(controlPoint.longitude, 8)
                        },
                        EOSLASER_CTL1_SATS = position?.satsUsed,
                        EOSLASER_CTL1_SL = correction?.inclination?.let { inclination ->
                            gRoundHalfEven(inclination, 3)
                        },
                        EOSLASER_CTL1_SLDIST = correction?.slopeDistance?.let { distance ->
                            gRoundHalfEven(distance, 3)
                        },
                        EOSLASER_DEVICE = vm.truPulseDeviceConnection.deviceName(),
                        EOSLASER_DEVICEH = gRoundHalfEven(vm.offsetRepository.height, 3),
                        EOSLASER_GNSSANTH = gRoundHalfEven(vm.offsetRepository.gnssAntennaHeight, 3),
                        EOSLASER_METHOD = measurementPrefix,
                        EOS_GEOID_MODEL = (dataMessages.altitude as? Altitude.Orthometric)?.modelName,
                        EOS_ORTHO_HEIGHT = (dataMessages.altitude as? Altitude.Orthometric)?.let { orthometric ->
                            gRoundHalfEven(orthometric.altitude, 3)
                        },
                        EOS_UNDULATION = position?.let { position ->
                            gRoundHalfEven(position.heightOfGeoidAboveEllipsoid, 3)
                        },
                        ESRIGNSS_ALTITUDE = gRoundHalfEven(targetCoordinate.altitude, 3),
                        ESRIGNSS_LATITUDE = gRoundHalfEven(targetCoordinate.latitude, 8),
                        ESRIGNSS_LONGITUDE = gRoundHalfEven(targetCoordinate.longitude, 8),
                        ESRIGNSS_RECEIVER = laserReading
                    )
                    // The intent URI is built from the target coordinate together with the field
                    // data and handed to the platform to open.
                    vm.platformUtil.openUri(
                        LaserOffsetEsriIntent().generate(targetCoordinate, intentData)
                    )
                    // The control point and the target are stored only after the intent has been
                    // handed off, and only when they are non-null.
                    controlPoint?.let { point ->
                        vm.laserTraversalSettingsManager.saveLastControlPoint(point)
                    }

                    // The target is computed again here rather than reusing the value above, and
                    // it is saved only if this second call returns non-null.
                    vm.computeTargetCoordinate()?.let { targetCoordinate ->
                        vm.laserTraversalSettingsManager.saveLastTargetControlPoint(targetCoordinate)
                    }
                }

                // This runs whether or not the intent was sent, so every tap ends with a cleared
                // measurement and the screen waiting for the next shot.
                fragment.viewModel.clearCorrectionValues()
            }
            16 -> {
                val fragment = owner as LaserBelviNoFragment
                val vm = fragment.viewModel
                // The LiveData is created on first use and seeded from the stored auto-start
                // setting; later taps reuse the existing instance.
                val currentAutoStart = vm.loadingState ?: MutableLiveData<Boolean>().also { state ->
                    vm.loadingState = state

                    state.value = vm.laserBelviNoManager.isAutoStartLaser()
                }

                // An unset value counts as false, so the first toggle on an empty LiveData turns
                // auto-start on.
                val newAutoStart = !(currentAutoStart.value ?: false)

                // Updates the UI state before persisting, so both hold the same value once this
                // branch returns.
                vm.loadingState?.value = newAutoStart

                // Persisting the flipped value keeps the stored setting in step with the toggle
                // the user sees.
                vm.laserBelviNoManager.setAutoStartLaser(newAutoStart)
            }
            17 -> (owner as BaseProfileFragmentNew<*>).getProfileManager().onSelectionAction()
            18 -> {
                val dialog = owner as ManageProfilesDialog<*, *>
                val viewModel2 = dialog.getViewModel()
                // A null selection state does nothing.
                val selectedProfile = viewModel2.selectionState.value
                if (selectedProfile != null) {
                    // With a profile selected, the tap clears the selection; in any other non-null
                    // state it posts a one-shot delete request instead.
                    if (selectedProfile is ProfileViewHolder.Selection.Selected) {
                        viewModel2.selectionMutable.value = ProfileViewHolder.Selection.None
                    } else {
                        viewModel2.deleteRequest.value = Event(true)
                    }
                }
            }
            19 -> {
                val dialog = owner as SelectProfileDialog<*, *>
                dialog.dismiss()
            }
            20 -> {
                val dialog = owner as SelectProfileDialogNew<*, *>
                dialog.dismiss()
            }
            21 -> {
                val dialog = owner as CountryListDialog
                dialog.dialog?.dismiss()
            }
            22 -> {
                val fragment = owner as DatumFragment

                // The unit picker gets a handler bound to this fragment, which receives the chosen
                // item.
                val selectUnitsDialog = SelectItemDialog().apply {
                    onItemSelected = ShiftUnitChangeHandler(fragment)
                }
                val title = fragment.getString(R.string.units)
                val values = ZalbeLorUnitType.values()
                val converted = values.map { it.toLabel(fragment.requireContext()) }
                // The labels are built in enum declaration order, so the unit's ordinal is its
                // index in the list; an unset unit passes -1.
                val currentUnit = fragment.getProfileManager().shiftState.unitType.value

                // The picker is shown with request id 9, the localized title, the unit labels and
                // the index to preselect.
                SelectItemDialog.SelectItemDialogLauncher.show(
                    selectUnitsDialog,
                    fragment,
                    9,
                    title,
                    converted,
                    currentUnit?.ordinal
                        ?: -1
                )
            }
            // Asks the compute screen to capture the current location into its To field.
            23 -> (owner as ZalbeLorComputeFragment).getViewModel().captureRequest.value = CaptureLocationRequestType(true, EditTextFieldsCategories.To)
            24 -> { val dialog = owner as ZalbeLorDialogFragment; dialog.negativeCallback?.invoke(view) }
            25 -> {
                val fragment = owner as ProjectionFragment
                // Sets the type on both the fragment and its view model, so the display and the
                // stored value agree.
                val dd_mm_mmmmm = CoordinateType.dd_mm_mmmmm
                fragment.updateCoordinateType(dd_mm_mmmmm)
                fragment.viewModel.setCoordinateType(dd_mm_mmmmm)
            }
            // A null map makes this a no-op; otherwise the camera zooms in one step with
            // animation.
            26 -> { val googleMap = owner as GoogleMap?; googleMap?.animateCamera(CameraUpdateFactory.zoomIn())  }
            27 -> {
                val fragment = owner as MapStatusFragment
                val viewModel = fragment.viewModel
                val googleMap = fragment.googleMap
                // A map that is not ready yet is treated as mode 1.
                val activeMapMode = googleMap?.mapType ?: 1
                val mapModes = listOf(1, 2, 4)
                // A mode that is not in the list gives index -1, so neither branch below runs and
                // the result stays 1.
                val index = mapModes.indexOf(activeMapMode)
                var newMapMode = 1

                // Cycle to the next map mode, wrapping around after the last one
                if (index in mapModes.indices && index < mapModes.size - 1) {
                    // For example, mode 2 sits at index 1 and moves on to 4, while mode 4 at the
                    // last index wraps round to 1.
                    newMapMode = mapModes[index + 1]
                } else if (index == mapModes.size - 1) {
                    newMapMode = mapModes.first()
                }

                // Only the view model's mapMode is written here; the map itself is not changed in
                // this branch.
                viewModel.mapMode.value = newMapMode
            }
            else -> {
                // Any case id that no branch above matches lands here and starts terminal
                // streaming, so its owner must be a TerminalFragment.
                val fragment = owner as TerminalFragment
                fragment.viewModel.streamState.value = TerminalViewModel.StreamState.STREAMING
            }
        }
    }
}
