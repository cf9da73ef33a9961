/*
 * Observes LiveData in one of two modes chosen by the variant. In the sending mode, the owner is a
 * TcpServerImpl and each non-null GeoInfo starts a SendGeoInfoJob. That job is stored in the
 * server's listenerJob field, which later changes are checked against.
 */
package app.terminal.handlers;

import ac.g1_2;
import ac.j_2;
import ac.o0_2;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.tcp.settings.SendGeoInfoJob;
import app.tcp.settings.TcpServerImpl;

import com.belredor.eostoolspro.parser.GeoInfo;

import pb.l_2;

import qb.Intrinsics;

public final class TcpDataObserver implements Observer {
    // 0 forwards the value to a callback, anything else sends it through the TCP server.
    public final int variant;
    public final Object owner;

    public TcpDataObserver(int i, Object obj) {
        this.variant = i;
        this.owner = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                l_2 valueCallback = (l_2) this.owner;
                Intrinsics.f("$tmp0", valueCallback);
                valueCallback.H(obj);
                return;
            default:
                TcpServerImpl tcpServerImpl = (TcpServerImpl) this.owner;
                // The cast runs before the null check; a null value passes the cast and is skipped
                // below, while a value of another type throws ClassCastException.
                GeoInfo geoInfo = (GeoInfo) obj;
                Intrinsics.f("this$0", tcpServerImpl);
                if (geoInfo != null) {
                    if (tcpServerImpl.listenerJob != null) {
                        g1_2 job = tcpServerImpl.listenerJob;
                        // If a job is stored and its a() returns true, the new GeoInfo is dropped
                        // with a warning rather than queued, so values arriving during that time
                        // are lost.
                        if (job == null || job.a()) {
                            Log.w("TcpServerImpl", "Send new data ignored. Old one is still in progress.");
                            return;
                        }
                    }
                    // Replaces listenerJob with the job for this GeoInfo, so the next change is
                    // compared against this job.
                    tcpServerImpl.listenerJob = j_2.q0(tcpServerImpl, o0_2.b, 0, new SendGeoInfoJob(tcpServerImpl, geoInfo, null), 2);
                }
                return;
        }
    }
}
