/*
 * Shows a location disclosure that back press or an outside touch cannot close. Its cancel action
 * dismisses it and, when the parent is a LoadingFragment that has a view, restarts that fragment's
 * loading-state observation.
 */
package app.gallenor

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.gallenor.LoadingFragment

class LocationDisclosureDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_location_disclosure
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the cancel action can close the dialog.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.locationDisclosureCancelAction).setOnClickListener {
            close(false)
        }
    }

    /** Dismisses the disclosure and lets the loading screen go on with its permission requests. */
    private fun close(accepted: Boolean) {
        dismiss()
        // Returns without further work when the dialog is not hosted by a LoadingFragment.
        val loading = parentFragment as? LoadingFragment ?: return
        loading.view?.let { loading.observeLoadingState(it) }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

}
