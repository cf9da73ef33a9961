package app.position.ui

import com.belredor.eostoolspro.ui.MainActivity

/** Shows the fix quality text in the activity's quality label. */
fun MainActivity.showQualityStatus(status: String) {
    binding.content.qualityLabel.text = status
}
