/*
 * On true, ties a new CorrectionsMapHandler to the capture request's location for the fragment's
 * view lifecycle. False leaves everything as it was.
 */
package app.ui.zalbelor

import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment

class CaptureLocationObserver(
    private val fragment: DatumFragment
) : (Boolean) -> Unit{

    override fun invoke(isCreated: Boolean) {
        if (isCreated) {
            fragment.profileManager
                .captureRequest
                .location
                .observe(
                fragment.viewLifecycleOwner,
                CorrectionsMapHandler(fragment)
            )
        }
    }

}
