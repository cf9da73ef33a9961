package coordinates

import com.belredor.eostoolspro.ui.settings.projection.ProjectionFragment
import com.belredor.model.settings.CoordinateType

/** Shows the check mark of each coordinate type the view model publishes. */
class ProjectionObserver(val fragment: ProjectionFragment) : (CoordinateType) -> Unit {
    override fun invoke(type: CoordinateType) {
        fragment.updateCoordinateType(type)
    }
}
