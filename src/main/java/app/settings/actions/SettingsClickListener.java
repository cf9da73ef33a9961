/*
 * Handles clicks on settings rows, with the type given at construction choosing the action. Types
 * 0 and 1 each toggle a socket server held by the fragment's TcpServersViewModel according to the
 * server's current state. A Connected server is stopped, a Connecting one is left alone, and a
 * Disconnected or null state starts it with the port shown in the row view. Each toggle then
 * reports what happened in a snackbar on MainActivity. Any other type, including the 2 set by the
 * two-argument constructor, opens the URL from the eos_url string resource.
 */
package app.settings.actions;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.helpers.AppUtils;
import app.tcpserver.TcpServerState;
import app.tcpserver.TcpServersViewModel;
import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.MainActivity;
import com.belredor.eostoolspro.ui.settings.SettingsFragment;

public final class SettingsClickListener implements View.OnClickListener {

    /**
     * 0 selects the raw-data binary server, 1 the plain TCP server, and any other value the link
     * action.
     */
    public final int type;
    public final SettingsFragment fragment;
    /**
     * Row view whose children hold the port text. Types 0 and 1 search it by id, while the link
     * action only needs its context.
     */
    public final View view;

    public SettingsClickListener(SettingsFragment settingsFragment, View view, int type) {
        this.type = type;
        this.fragment = settingsFragment;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        // Stays null unless the hosting activity is a MainActivity. A detached fragment or another
        // activity type skips the snackbar, but the server action still runs.
        MainActivity mainActivity = null;
        switch (type) {
            case 0:
                SettingsFragment settingsFragment = this.fragment;
                View rawDataView = this.view;
                int requestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                // The state is read once per click. Any state other than Connected, Connecting,
                // Disconnected or null matches no branch, and the click does nothing.
                TcpServerState rawDataState = settingsFragment.getGnssViewModel().getTcpServerBinaryState().getValue();
                if (rawDataState instanceof TcpServerState.Connected) {
                    // disconnect
                    TcpServersViewModel gnssViewModel = settingsFragment.getGnssViewModel();
                    // Disconnecting here also stops the raw-data manager, which type 1's
                    // disconnect does not touch.
                    gnssViewModel.getRawDataManager().stop();
                    gnssViewModel.getTcpServerBinary().stopServer(true);
                    // notify user
                    FragmentActivity activity = settingsFragment.getActivity();
                    if (activity instanceof MainActivity) {
                        mainActivity = (MainActivity) activity;
                    }
                    if (mainActivity != null) {
                        String string = rawDataView.getContext().getString(R.string.disconnecting_from_socket_message);
                        MainActivity.showSnackbar(mainActivity, string, -1);
                    }
                } else if (rawDataState instanceof TcpServerState.Connecting) {

                    // notify user
                    FragmentActivity activity = settingsFragment.getActivity();
                    // A click while connecting only repeats the connecting message; the server is
                    // neither stopped nor restarted.
                    if (activity instanceof MainActivity) {
                        mainActivity = (MainActivity) activity;
                    }
                    if (mainActivity != null) {
                        String message = settingsFragment.getString(R.string.connecting_to_socket_server);
                        MainActivity.showSnackbar(mainActivity, message, -1);
                    }
                } else if (rawDataState instanceof TcpServerState.Disconnected || rawDataState == null) {
                    // read port and update VM
                    View portView = rawDataView.findViewById(R.id.rawDataTcpServerPort);
                    // The port is whatever text the row's actionDescription TextView shows. Unlike
                    // type 1, it is not parsed here but handed to applyPort as a string.
                    String port = ((TextView) portView.findViewById(R.id.actionDescription)).getText().toString();
                    // connect
                    settingsFragment.getGnssViewModel().applyPort(port);

                    // notify user
                    FragmentActivity activity = settingsFragment.getActivity();
                    if (activity instanceof MainActivity) {
                        mainActivity = (MainActivity) activity;
                    }
                    if (mainActivity != null) {
                        String message = settingsFragment.getString(R.string.connecting_to_socket_server);
                        MainActivity.showSnackbar(mainActivity, message, -1);
                    }
                }
                return;
            case 1:
                SettingsFragment serverFragment = this.fragment;
                View serverView = this.view;
                int serverRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                // Same three-way toggle as type 0, but it checks the plain TCP server's state and
                // acts on that server.
                TcpServerState serverState = serverFragment.getGnssViewModel().getTcpServerState().getValue();
                if (serverState instanceof TcpServerState.Connected) {
                    // disconnect
                    serverFragment.getGnssViewModel().getTcpServer().stopServer(true);

                    // notify user
                    FragmentActivity activity = serverFragment.getActivity();
                    if (activity instanceof MainActivity) {
                        mainActivity = (MainActivity) activity;
                    }
                    if (mainActivity != null) {
                        String string = serverView.getContext().getString(R.string.disconnecting_from_socket_message);
                        MainActivity.showSnackbar(mainActivity, string, -1);
                    }
                } else if (serverState instanceof TcpServerState.Connecting) {

                    // notify user
                    FragmentActivity activity = serverFragment.getActivity();
                    if (activity instanceof MainActivity) {
                        mainActivity = (MainActivity) activity;
                    }
                    if (mainActivity != null) {
                        String message = serverFragment.getString(R.string.connecting_to_socket_server);
                        MainActivity.showSnackbar(mainActivity, message, -1);
                    }
                } else if (serverState instanceof TcpServerState.Disconnected || serverState == null) {
                    // read port and update VM
                    View portView = serverView.findViewById(R.id.tcpServerPort);
                    String port = ((TextView) portView.findViewById(R.id.actionDescription)).getText().toString();
                    // connect; an unparsable port is passed on as -1
                    TcpServersViewModel gnssViewModel = serverFragment.getGnssViewModel();
                    int portNumber = -1;
                    try {
                        // For example, "5000" starts on 5000, while "" or "abc" throws
                        // NumberFormatException and leaves -1. No range check is made, so "70000"
                        // is passed through.
                        portNumber = Integer.parseInt(port);
                    } catch (Exception e) {
                    }
                    gnssViewModel.getTcpServer().startServer(portNumber);

                    // notify user
                    FragmentActivity activity = serverFragment.getActivity();
                    if (activity instanceof MainActivity) {
                        mainActivity = (MainActivity) activity;
                    }
                    if (mainActivity != null) {
                        String message = serverFragment.getString(R.string.connecting_to_socket_server);
                        MainActivity.showSnackbar(mainActivity, message, -1);
                    }
                }
                return;
            // Any type other than 0 and 1 lands here, not only 2.
            default:
                View headerView = this.view;
                Fragment headerFragment = this.fragment;
                int headerRequestCode = SettingsFragment.DEFAULT_REQUEST_CODE;
                Context context = headerView.getContext();
                // The URL comes from the fragment's resources, while AppUtils.openUrl receives the
                // view's context.
                String url = headerFragment.getString(R.string.eos_url);
                AppUtils.openUrl(context, url);
                return;
        }
    }

    /**
     * Fixes type to 2, so listeners built this way always take the link branch.
     */
    public SettingsClickListener(View view, SettingsFragment fragment) {
        this.type = 2;
        this.view = view;
        this.fragment = fragment;
    }
}
