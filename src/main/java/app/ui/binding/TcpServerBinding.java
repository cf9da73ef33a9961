/*
 * Gives typed access to the views of the tcp_server layout, whose root must be a ScrollView.
 * inflate creates the layout and hands its root to bind. bind looks up fourteen child views by ID
 * in a fixed order, one nested level per view, and builds the binding only when every lookup
 * returns a non-null view. When a lookup returns null, bind stops there and throws a
 * NullPointerException naming that view's resource. The binding keeps no state beyond the view
 * references set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.belredor.eostoolspro.R;

import app.helpers.AppUtils;

/**
 * View binding for tcp_server.
 */
public final class TcpServerBinding implements ViewBinding {
    /**
     * The view that bind received, cast to ScrollView; getRoot returns this same reference.
     */
    public final ScrollView root;
    public final TextView autoGenTcpServerIpAddressTextView;
    public final TextView autoGenTcpServerPortTextView;
    public final SwitchCompat autoGenTcpServerSwitch;
    public final TextView autoTcpServerIpAddressTextView;
    public final TextView autoTcpServerPortTextView;
    public final SwitchCompat autoTcpServerSwitch;
    public final ConstraintLayout cslFragmentTcpServersRawDataContainer;
    public final ConstraintLayout cslFragmentTcpServersRawDataContainerSwitchTcpServerAction;
    public final ConstraintLayout tcpServersFragmentNmeaContainerPortAction;
    public final ConstraintLayout tcpServersFragmentNmeaContainerSwitchTcpServerAction;
    public final TextView tcpServersFragmentNmeaTvPort;
    public final ConstraintLayout tcpServersFragmentRawDataContainerPortAction;
    public final TextView tcpServersFragmentTvRawDataLabel;
    public final TextView tcpServersFragmentTvRawDataPortLabel;

    /**
     * Stores each argument as given, with no null or type checks, because those happen only in
     * bind. Code that calls this constructor directly must pass the fourteen child views in the
     * same order as the fields.
     */
    public TcpServerBinding(ScrollView root, TextView autoGenTcpServerIpAddressTextView, TextView autoGenTcpServerPortTextView, SwitchCompat autoGenTcpServerSwitch, TextView autoTcpServerIpAddressTextView, TextView autoTcpServerPortTextView, SwitchCompat autoTcpServerSwitch, ConstraintLayout cslFragmentTcpServersRawDataContainer, ConstraintLayout cslFragmentTcpServersRawDataContainerSwitchTcpServerAction, ConstraintLayout tcpServersFragmentNmeaContainerPortAction, ConstraintLayout tcpServersFragmentNmeaContainerSwitchTcpServerAction, TextView tcpServersFragmentNmeaTvPort, ConstraintLayout tcpServersFragmentRawDataContainerPortAction, TextView tcpServersFragmentTvRawDataLabel, TextView tcpServersFragmentTvRawDataPortLabel) {
        this.root = root;
        this.autoGenTcpServerIpAddressTextView = autoGenTcpServerIpAddressTextView;
        this.autoGenTcpServerPortTextView = autoGenTcpServerPortTextView;
        this.autoGenTcpServerSwitch = autoGenTcpServerSwitch;
        this.autoTcpServerIpAddressTextView = autoTcpServerIpAddressTextView;
        this.autoTcpServerPortTextView = autoTcpServerPortTextView;
        this.autoTcpServerSwitch = autoTcpServerSwitch;
        this.cslFragmentTcpServersRawDataContainer = cslFragmentTcpServersRawDataContainer;
        this.cslFragmentTcpServersRawDataContainerSwitchTcpServerAction = cslFragmentTcpServersRawDataContainerSwitchTcpServerAction;
        this.tcpServersFragmentNmeaContainerPortAction = tcpServersFragmentNmeaContainerPortAction;
        this.tcpServersFragmentNmeaContainerSwitchTcpServerAction = tcpServersFragmentNmeaContainerSwitchTcpServerAction;
        this.tcpServersFragmentNmeaTvPort = tcpServersFragmentNmeaTvPort;
        this.tcpServersFragmentRawDataContainerPortAction = tcpServersFragmentRawDataContainerPortAction;
        this.tcpServersFragmentTvRawDataLabel = tcpServersFragmentTvRawDataLabel;
        this.tcpServersFragmentTvRawDataPortLabel = tcpServersFragmentTvRawDataPortLabel;
    }

    /**
     * Inflates tcp_server and binds it. The inflater gets parent with attachToParent false, so it
     * can use parent to build layout params but does not attach the root. The root is added to
     * parent here only when attachToParent is true. With attachToParent true and a null parent,
     * the addView call throws a NullPointerException.
     */
    public static TcpServerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tcp_server, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached, so a missing view still throws
        // after the root has already been added to parent.
        return bind(root);
    }

    /**
     * Each level sets missingId to the ID it is about to look up before calling
     * AppUtils.findChildViewById, so when that level's null check fails, missingId names exactly
     * the view that was not found. For example, if both autoGen text views are found but the
     * lookup for autoGenTcpServerSwitch returns null, missingId holds R.id.autoGenTcpServerSwitch
     * and the exception message names that resource. No lookups are made after the first failure.
     */
    public static TcpServerBinding bind(View view) {
        // Seeded with the first ID, so it always holds the ID of the lookup that ran last.
        int missingId = R.id.autoGenTcpServerIpAddressTextView;
        TextView autoGenTcpServerIpAddressTextView = AppUtils.findChildViewById(view, R.id.autoGenTcpServerIpAddressTextView);
        if (autoGenTcpServerIpAddressTextView != null) {
            missingId = R.id.autoGenTcpServerPortTextView;
            TextView autoGenTcpServerPortTextView = AppUtils.findChildViewById(view, R.id.autoGenTcpServerPortTextView);
            if (autoGenTcpServerPortTextView != null) {
                missingId = R.id.autoGenTcpServerSwitch;
                SwitchCompat autoGenTcpServerSwitch = AppUtils.findChildViewById(view, R.id.autoGenTcpServerSwitch);
                if (autoGenTcpServerSwitch != null) {
                    missingId = R.id.autoTcpServerIpAddressTextView;
                    TextView autoTcpServerIpAddressTextView = AppUtils.findChildViewById(view, R.id.autoTcpServerIpAddressTextView);
                    if (autoTcpServerIpAddressTextView != null) {
                        missingId = R.id.autoTcpServerPortTextView;
                        TextView autoTcpServerPortTextView = AppUtils.findChildViewById(view, R.id.autoTcpServerPortTextView);
                        if (autoTcpServerPortTextView != null) {
                            missingId = R.id.autoTcpServerSwitch;
                            SwitchCompat autoTcpServerSwitch = AppUtils.findChildViewById(view, R.id.autoTcpServerSwitch);
                            if (autoTcpServerSwitch != null) {
                                missingId = R.id.cslFragmentTcpServersRawDataContainer;
                                ConstraintLayout cslFragmentTcpServersRawDataContainer = AppUtils.findChildViewById(view, R.id.cslFragmentTcpServersRawDataContainer);
                                if (cslFragmentTcpServersRawDataContainer != null) {
                                    missingId = R.id.cslFragmentTcpServersRawDataContainerSwitchTcpServerAction;
                                    ConstraintLayout cslFragmentTcpServersRawDataContainerSwitchTcpServerAction = AppUtils.findChildViewById(view, R.id.cslFragmentTcpServersRawDataContainerSwitchTcpServerAction);
                                    if (cslFragmentTcpServersRawDataContainerSwitchTcpServerAction != null) {
                                        missingId = R.id.tcpServersFragmentNmeaContainerPortAction;
                                        ConstraintLayout tcpServersFragmentNmeaContainerPortAction = AppUtils.findChildViewById(view, R.id.tcpServersFragmentNmeaContainerPortAction);
                                        if (tcpServersFragmentNmeaContainerPortAction != null) {
                                            missingId = R.id.tcpServersFragmentNmeaContainerSwitchTcpServerAction;
                                            ConstraintLayout tcpServersFragmentNmeaContainerSwitchTcpServerAction = AppUtils.findChildViewById(view, R.id.tcpServersFragmentNmeaContainerSwitchTcpServerAction);
                                            if (tcpServersFragmentNmeaContainerSwitchTcpServerAction != null) {
                                                missingId = R.id.tcpServersFragmentNmeaTvPort;
                                                TextView tcpServersFragmentNmeaTvPort = AppUtils.findChildViewById(view, R.id.tcpServersFragmentNmeaTvPort);
                                                if (tcpServersFragmentNmeaTvPort != null) {
                                                    missingId = R.id.tcpServersFragmentRawDataContainerPortAction;
                                                    ConstraintLayout tcpServersFragmentRawDataContainerPortAction = AppUtils.findChildViewById(view, R.id.tcpServersFragmentRawDataContainerPortAction);
                                                    if (tcpServersFragmentRawDataContainerPortAction != null) {
                                                        missingId = R.id.tcpServersFragmentTvRawDataLabel;
                                                        TextView tcpServersFragmentTvRawDataLabel = AppUtils.findChildViewById(view, R.id.tcpServersFragmentTvRawDataLabel);
                                                        if (tcpServersFragmentTvRawDataLabel != null) {
                                                            missingId = R.id.tcpServersFragmentTvRawDataPortLabel;
                                                            TextView tcpServersFragmentTvRawDataPortLabel = AppUtils.findChildViewById(view, R.id.tcpServersFragmentTvRawDataPortLabel);
                                                            if (tcpServersFragmentTvRawDataPortLabel != null) {
                                                                // The cast of view to ScrollView happens only after
                                                                // all fourteen lookups succeed. A root of another
                                                                // type that has every child throws
                                                                // ClassCastException here instead of the
                                                                // NullPointerException below.
                                                                return new TcpServerBinding((ScrollView) view, autoGenTcpServerIpAddressTextView, autoGenTcpServerPortTextView, autoGenTcpServerSwitch, autoTcpServerIpAddressTextView, autoTcpServerPortTextView, autoTcpServerSwitch, cslFragmentTcpServersRawDataContainer, cslFragmentTcpServersRawDataContainerSwitchTcpServerAction, tcpServersFragmentNmeaContainerPortAction, tcpServersFragmentNmeaContainerSwitchTcpServerAction, tcpServersFragmentNmeaTvPort, tcpServersFragmentRawDataContainerPortAction, tcpServersFragmentTvRawDataLabel, tcpServersFragmentTvRawDataPortLabel);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the stored integer ID
        // into its full resource name, with package, type and entry, for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the ScrollView root typed as View, as the ViewBinding interface requires; callers
     * that need ScrollView methods read the root field.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
