/*
 * Wraps the projection_fragment layout, whose root is a ScrollView, and keeps direct references to
 * four ConstraintLayout containers and four ImageViews so callers do not repeat lookups. inflate
 * builds the view tree and passes it to bind. bind finds each child by ID in a fixed order. It
 * either returns a fully populated binding or throws, naming the first child it could not find.
 * The fields are final and set once by the constructor, so a binding always refers to the tree it
 * was bound to.
 */
package app.ui.binding;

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
 * View binding for projection_fragment.
 */
public final class ProjectionFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts the view it receives to ScrollView, so a different
     * root type ends in ClassCastException rather than the missing-view error.
     */
    public final ScrollView root;
    /**
     * bind requires each of the eight view fields, so none of them is null in a binding that bind
     * returns.
     */
    public final ConstraintLayout projectionFragmentContainerDDMMSSsssAction;
    public final ConstraintLayout projectionFragmentContainerDDMMmmmmmmAction;
    public final ConstraintLayout projectionFragmentContainerDDddddddddAction;
    public final ConstraintLayout projectionFragmentContainerUTMAction;
    public final ImageView projectionFragmentImgBtnDDMMSSsssCheck;
    public final ImageView projectionFragmentImgBtnDDMMmmmmmmCheck;
    public final ImageView projectionFragmentImgBtnDDddddddddCheck;
    public final ImageView projectionFragmentImgBtnUTMCheck;

    /**
     * Public, so code can build a binding from views it already holds. The arguments are stored as
     * given, without the lookups or checks that bind performs.
     */
    public ProjectionFragmentBinding(ScrollView root, ConstraintLayout projectionFragmentContainerDDMMSSsssAction, ConstraintLayout projectionFragmentContainerDDMMmmmmmmAction, ConstraintLayout projectionFragmentContainerDDddddddddAction, ConstraintLayout projectionFragmentContainerUTMAction, ImageView projectionFragmentImgBtnDDMMSSsssCheck, ImageView projectionFragmentImgBtnDDMMmmmmmmCheck, ImageView projectionFragmentImgBtnDDddddddddCheck, ImageView projectionFragmentImgBtnUTMCheck) {
        this.root = root;
        this.projectionFragmentContainerDDMMSSsssAction = projectionFragmentContainerDDMMSSsssAction;
        this.projectionFragmentContainerDDMMmmmmmmAction = projectionFragmentContainerDDMMmmmmmmAction;
        this.projectionFragmentContainerDDddddddddAction = projectionFragmentContainerDDddddddddAction;
        this.projectionFragmentContainerUTMAction = projectionFragmentContainerUTMAction;
        this.projectionFragmentImgBtnDDMMSSsssCheck = projectionFragmentImgBtnDDMMSSsssCheck;
        this.projectionFragmentImgBtnDDMMmmmmmmCheck = projectionFragmentImgBtnDDMMmmmmmmCheck;
        this.projectionFragmentImgBtnDDddddddddCheck = projectionFragmentImgBtnDDddddddddCheck;
        this.projectionFragmentImgBtnUTMCheck = projectionFragmentImgBtnUTMCheck;
    }

    public static ProjectionFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, LayoutInflater returns the new root itself while parent still
        // supplies its layout params; attaching by hand afterwards keeps that return value. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.projection_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProjectionFragmentBinding bind(View view) {
        // missingId is updated just before each lookup, so when a lookup returns null it holds the
        // ID of that first absent view. For example, if the first three containers are found but
        // the UTM one is not, the message names projectionFragmentContainerUTMAction.
        int missingId = R.id.projectionFragmentContainerDDMMSSsssAction;
        ConstraintLayout projectionFragmentContainerDDMMSSsssAction = AppUtils.findChildViewById(view, R.id.projectionFragmentContainerDDMMSSsssAction);
        if (projectionFragmentContainerDDMMSSsssAction != null) {
            missingId = R.id.projectionFragmentContainerDDMMmmmmmmAction;
            ConstraintLayout projectionFragmentContainerDDMMmmmmmmAction = AppUtils.findChildViewById(view, R.id.projectionFragmentContainerDDMMmmmmmmAction);
            if (projectionFragmentContainerDDMMmmmmmmAction != null) {
                missingId = R.id.projectionFragmentContainerDDddddddddAction;
                ConstraintLayout projectionFragmentContainerDDddddddddAction = AppUtils.findChildViewById(view, R.id.projectionFragmentContainerDDddddddddAction);
                if (projectionFragmentContainerDDddddddddAction != null) {
                    missingId = R.id.projectionFragmentContainerUTMAction;
                    ConstraintLayout projectionFragmentContainerUTMAction = AppUtils.findChildViewById(view, R.id.projectionFragmentContainerUTMAction);
                    if (projectionFragmentContainerUTMAction != null) {
                        missingId = R.id.projectionFragmentImgBtnDDMMSSsssCheck;
                        ImageView projectionFragmentImgBtnDDMMSSsssCheck = AppUtils.findChildViewById(view, R.id.projectionFragmentImgBtnDDMMSSsssCheck);
                        if (projectionFragmentImgBtnDDMMSSsssCheck != null) {
                            missingId = R.id.projectionFragmentImgBtnDDMMmmmmmmCheck;
                            ImageView projectionFragmentImgBtnDDMMmmmmmmCheck = AppUtils.findChildViewById(view, R.id.projectionFragmentImgBtnDDMMmmmmmmCheck);
                            if (projectionFragmentImgBtnDDMMmmmmmmCheck != null) {
                                missingId = R.id.projectionFragmentImgBtnDDddddddddCheck;
                                ImageView projectionFragmentImgBtnDDddddddddCheck = AppUtils.findChildViewById(view, R.id.projectionFragmentImgBtnDDddddddddCheck);
                                if (projectionFragmentImgBtnDDddddddddCheck != null) {
                                    missingId = R.id.projectionFragmentImgBtnUTMCheck;
                                    ImageView projectionFragmentImgBtnUTMCheck = AppUtils.findChildViewById(view, R.id.projectionFragmentImgBtnUTMCheck);
                                    if (projectionFragmentImgBtnUTMCheck != null) {
                                        // Reached only when all eight lookups returned non-null.
                                        // The cast assumes the root of projection_fragment is a
                                        // ScrollView.
                                        return new ProjectionFragmentBinding((ScrollView) view, projectionFragmentContainerDDMMSSsssAction, projectionFragmentContainerDDMMmmmmmmAction, projectionFragmentContainerDDddddddddAction, projectionFragmentContainerUTMAction, projectionFragmentImgBtnDDMMSSsssCheck, projectionFragmentImgBtnDDMMmmmmmmCheck, projectionFragmentImgBtnDDddddddddCheck, projectionFragmentImgBtnUTMCheck);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the ID, so the message points
        // at the layout entry. It throws Resources.NotFoundException if the ID is unknown to these
        // resources.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
