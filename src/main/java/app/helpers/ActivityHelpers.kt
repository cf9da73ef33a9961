package app.helpers

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** True when the Bluetooth permissions are granted (see [isPermissionGranted]). */
fun Activity.checkBTPermissions(): Boolean = isPermissionGranted()

fun Context.showToast(message: String) = AppHelpers.showToast(this, message)

/** True on a phone-sized screen (smaller than the large size class). */
fun Context.isPhone(): Boolean =
    (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE

/** The controller of the NavHostFragment held by the container with this id. */
fun FragmentActivity.findNavControllerForActivity(id: Int): NavController =
    (supportFragmentManager.findFragmentById(id) as NavHostFragment).navController
