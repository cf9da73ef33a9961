/*
 * Binds a unit-of-measurement chooser under a ScrollView: a metric row container and an imperial
 * one, each with a check-mark image. bind looks the four views up through
 * AppUtils.findChildViewById in nested checks. It builds the object only when all four are found,
 * and otherwise throws with the id that was not found. Only the three-argument inflate exists, so
 * callers always pass a parent and a flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belredor.eostoolspro.R;

import app.helpers.AppUtils;

/**
 * View binding for fragment_unit_of_measurement (metric / imperial choice rows with check marks).
 */
public final class FragmentUnitOfMeasurementBinding implements ViewBinding {
    public final ScrollView root;
    public final ConstraintLayout unitOfMeasurementFragmentContainerImperialChoiceAction;
    public final ConstraintLayout unitOfMeasurementFragmentContainerMetricChoiceAction;
    public final ImageView unitOfMeasurementFragmentImgBtnImperialCheckMark;
    public final ImageView unitOfMeasurementFragmentImgBtnMetricCheckMark;

    public FragmentUnitOfMeasurementBinding(ScrollView root, ConstraintLayout unitOfMeasurementFragmentContainerImperialChoiceAction,
            ConstraintLayout unitOfMeasurementFragmentContainerMetricChoiceAction, ImageView unitOfMeasurementFragmentImgBtnImperialCheckMark,
            ImageView unitOfMeasurementFragmentImgBtnMetricCheckMark) {
        this.root = root;
        this.unitOfMeasurementFragmentContainerImperialChoiceAction = unitOfMeasurementFragmentContainerImperialChoiceAction;
        this.unitOfMeasurementFragmentContainerMetricChoiceAction = unitOfMeasurementFragmentContainerMetricChoiceAction;
        this.unitOfMeasurementFragmentImgBtnImperialCheckMark = unitOfMeasurementFragmentImgBtnImperialCheckMark;
        this.unitOfMeasurementFragmentImgBtnMetricCheckMark = unitOfMeasurementFragmentImgBtnMetricCheckMark;
    }

    /**
     * There are no null checks, so attachToParent true with a null parent fails at addView.
     * attachToRoot is false so the layout's own root is returned for bind.
     */
    public static FragmentUnitOfMeasurementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_unit_of_measurement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentUnitOfMeasurementBinding bind(View view) {
        // missingId always holds the id being looked up, so the fall-through below reports the
        // failed one. For example, with both containers present and the imperial check mark
        // absent, it names unitOfMeasurementFragmentImgBtnImperialCheckMark.
        int missingId = R.id.unitOfMeasurementFragmentContainerImperialChoiceAction;
        ConstraintLayout imperialAction = AppUtils.findChildViewById(view, missingId);
        if (imperialAction != null) {
            missingId = R.id.unitOfMeasurementFragmentContainerMetricChoiceAction;
            ConstraintLayout metricAction = AppUtils.findChildViewById(view, missingId);
            if (metricAction != null) {
                missingId = R.id.unitOfMeasurementFragmentImgBtnImperialCheckMark;
                ImageView imperialCheckMark = AppUtils.findChildViewById(view, missingId);
                if (imperialCheckMark != null) {
                    missingId = R.id.unitOfMeasurementFragmentImgBtnMetricCheckMark;
                    ImageView metricCheckMark = AppUtils.findChildViewById(view, missingId);
                    if (metricCheckMark != null) {
                        // Both the containers and the check marks go imperial before metric,
                        // matching the constructor; the root is cast to ScrollView.
                        return new FragmentUnitOfMeasurementBinding((ScrollView) view, imperialAction, metricAction, imperialCheckMark, metricCheckMark);
                    }
                }
            }
        }
        // Reached from any failed check, since each null result skips the rest of the nesting.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the ScrollView root typed only as View; callers needing ScrollView read the root
     * field.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
