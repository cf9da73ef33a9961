/*
 * Handles taps on the TCP server settings screen, with the listener's fixed action choosing
 * between editing the port and starting or stopping the server. Both paths read the fragment's
 * view model and post a short snackbar through the host activity only when that host is a
 * MainActivity. Port edits look at the binary server state and open a dialog prefilled with the
 * current port only while that state is Disconnected. Toggling looks at the server state: it stops
 * a connected server, only reports one that is connecting, and starts a stopped one on the port
 * typed in the view.
 */
package app.tcpserver;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.MainActivity;
import com.belredor.eostoolspro.ui.settings.tcpserver.TCPServersFragment;

import app.dialog3.TcpPortDialog;

import app.ui.binding.TcpServerBinding;

public final class TcpServerClickListener implements View.OnClickListener {
    // 0 edits the server port, any other value connects or disconnects
    public final int action;
    public final TCPServersFragment fragment;

    /**
     * The action is fixed per listener, so one screen uses separate instances for the port field
     * and the connect button.
     */
    public TcpServerClickListener(TCPServersFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        MainActivity activity = null;
        TCPServersFragment fragment = this.fragment;
        switch (action) {
            case 0:
                int portDefaultMode = TCPServersFragment.DEFAULT_MODE;
                // The LiveData value may be null; null fails the Disconnected check and so shows
                // the warning instead of the dialog.
                TcpServerState serverState = fragment.getViewModel().getTcpServerBinaryState().getValue();
                if (serverState instanceof TcpServerState.Disconnected) {
                    TcpPortDialog tcpPortDialog = new TcpPortDialog();
                    String title = fragment.getString(R.string.tcp_port_label);
                    // The port comes from the state rather than the text view, e.g. a Disconnected
                    // state holding 8080 prefills "8080".
                    String portValue = String.valueOf(((TcpServerState.Disconnected) serverState).getPort());
                    Bundle bundle = new Bundle();
                    // The dialog reads these four keys from its arguments; the request id and
                    // input type are passed as given.
                    bundle.putInt("REQUEST_ID_KEY", 5);
                    bundle.putString("TITLE_KEY", title);
                    bundle.putString("VALUE_KEY", portValue);
                    bundle.putInt("INPUT_TYPE_KEY", 2);
                    tcpPortDialog.setArguments(bundle);
                    tcpPortDialog.show(fragment.getChildFragmentManager(), "DialogPortTCPServers");
                    break;
                } else {
                    // getActivity is null once the fragment is detached, and any non-MainActivity
                    // host is also skipped, so the snackbar is dropped but nothing fails.
                    FragmentActivity hostActivity = fragment.getActivity();
                    if (hostActivity instanceof MainActivity) {
                        activity = (MainActivity) hostActivity;
                    }
                    MainActivity mainActivity = activity;
                    if (mainActivity != null) {
                        String message = fragment.getString(R.string.active_tcp_server_warning_message);
                        MainActivity.Companion.showSnackbar(mainActivity, message, -1);
                        break;
                    }
                }
                break;
            default:
                int connectDefaultMode = TCPServersFragment.DEFAULT_MODE;
                // Toggling reads getTcpServerState, a different LiveData from the binary state
                // checked for port edits, so the two branches can see different states.
                TcpServerState connectionState = fragment.getViewModel().getTcpServerState().getValue();
                if (connectionState instanceof TcpServerState.Connected) {
                    fragment.getViewModel().getTcpServer().stopServer(true);
                    FragmentActivity hostActivity = fragment.getActivity();
                    if (hostActivity instanceof MainActivity) {
                        activity = (MainActivity) hostActivity;
                    }
                    MainActivity mainActivity = activity;
                    if (mainActivity != null) {
                        String message = fragment.requireContext().getString(R.string.disconnecting_from_socket_message);
                        MainActivity.Companion.showSnackbar(mainActivity, message, -1);
                        break;
                    }
                } else if (connectionState instanceof TcpServerState.Connecting) {
                    FragmentActivity hostActivity = fragment.getActivity();
                    if (hostActivity instanceof MainActivity) {
                        activity = (MainActivity) hostActivity;
                    }
                    MainActivity mainActivity = activity;
                    if (mainActivity != null) {
                        String message = fragment.getString(R.string.connecting_to_socket_server);
                        MainActivity.Companion.showSnackbar(mainActivity, message, -1);
                        break;
                    }
                } else {
                    // A null state counts as stopped, so the first tap can start the server before
                    // any state has been posted.
                    if (connectionState instanceof TcpServerState.Disconnected || connectionState == null) {
                        TcpServerBinding tcpServerBinding = (TcpServerBinding) fragment.getBinding();
                        // The port is taken from the displayed text, not from the state, e.g.
                        // "5000" parses to 5000 and "" falls back to -1.
                        String portText = tcpServerBinding.tcpServersFragmentNmeaTvPort.getText().toString();
                        TcpServersViewModel viewModel = fragment.getViewModel();
                        // An unparsable port is passed on as -1
                        int port = -1;
                        try {
                            port = Integer.parseInt(portText);
                        } catch (Exception ignored) {
                        }
                        // The server is started before the host check, so it starts even when no
                        // snackbar can be shown.
                        viewModel.getTcpServer().startServer(port);
                        FragmentActivity hostActivity = fragment.getActivity();
                        if (hostActivity instanceof MainActivity) {
                            activity = (MainActivity) hostActivity;
                        }
                        MainActivity mainActivity = activity;
                        if (mainActivity != null) {
                            String message = fragment.getString(R.string.connecting_to_socket_server);
                            MainActivity.Companion.showSnackbar(mainActivity, message, -1);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
