package coordinates

import android.view.View
import com.belredor.eostoolspro.ui.settings.projection.ProjectionFragment
import com.belredor.model.settings.CoordinateType

/**
 * Rows of the projection screen: 0 picks decimal degrees, 1 picks UTM. The selection is shown
 * first and then stored in the view model.
 */
class ProjectionClickListener(val fragment: ProjectionFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val type = if (action == 0) CoordinateType.dd_dddddddd else CoordinateType.utm
        fragment.updateCoordinateType(type)
        fragment.viewModel.setCoordinateType(type)
    }
}
