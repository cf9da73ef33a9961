package app.helpers

import android.content.ComponentCallbacks
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

/** Small static helpers for split message fields, bundles, keyboard and lazy values. */
class ListUtils {

    companion object {
        /** The field at [index] as an Int, or [default] when it is missing or not a number. */
        @JvmStatic
        fun getIntOrDefault(index: Int, default: Int, fields: List<String?>): Int =
            fields.getOrNull(index)?.toIntOrNull() ?: default

        /** The field at [index] as a Float, or [default] when it is missing or not a number. */
        @JvmStatic
        fun getFloatOrDefault(fields: List<String?>, index: Int, default: Float): Float =
            fields.getOrNull(index)?.toFloatOrNull() ?: default

        /** Start extras for an NTRIP connection, with the keys the differential service reads. */
        @JvmStatic
        fun prepareNTRIPConnectionParams(
            ipAddress: String,
            port: String,
            login: String,
            password: String,
            mountpoint: String? = null,
            https: Boolean = false
        ): Bundle = Bundle().apply {
            putString("ipAddress", ipAddress)
            putString("port", port)
            putString("login", login)
            putString("password", password)
            putString("mountpointName", mountpoint)
            putBoolean("https", https)
        }

        @JvmStatic
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

        @JvmStatic
        fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = lazy(mode, initializer)

        @OptIn(KoinInternalApi::class)
        @JvmStatic
        fun scopeOf(component: ComponentCallbacks): Scope = component.getKoinScope()

        @JvmStatic
        fun hideKeyboard(view: View) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
