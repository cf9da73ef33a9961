package app.helpers

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.gnss.view.BluetoothStatusSource
import app.ui.binding.BluetoothNameBinding

/** First screen of the laser offset method at this row of the method dialog. */
fun Int.laserOffsetFragmentId(): Int = AppHelpers.laserOffsetFragmentId(this)

/** Navigates the fragment's controller to a destination id. */
fun navigate(destinationId: Int, fragment: Fragment) = AppUtils.navigateTo(destinationId, fragment)

/** Navigates this fragment's controller to a destination id. */
fun Fragment.navigateTo(destinationId: Int) = AppUtils.navigateTo(destinationId, this)

/** Whether a location permission is granted. */
fun permissionState(context: Context): Boolean = AppUtils.isLocationPermissionGranted(context)

/** Binds the Bluetooth name bar to the view model's connection state and label. */
fun BluetoothNameBinding.bindViewModelText(owner: LifecycleOwner, viewModel: BluetoothStatusSource) =
    AppHelpers.bindViewModelText(this, owner, viewModel)

/** The descendant of [rootView] with this id, as a plain view. */
fun findChildViewById(rootView: View, id: Int): View? = AppUtils.findChildViewById(rootView, id)
