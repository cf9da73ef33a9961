/*
 * Describes the connection state of a differential service as a closed set of nested subclasses.
 * Only Disconnected carries data: a DisconnectReason, which it uses for equality. The other states
 * are kept as shared INSTANCE singletons. isServiceStopped treats only Disconnected as stopped.
 */
package com.belredor.eostoolspro.service.differential;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public abstract class DifferentialServiceState {

    /**
     * A private constructor means that only the nested classes can extend this class.
     */
    private DifferentialServiceState() {}

    public final boolean isServiceStopped() {
        return this instanceof Disconnected;
    }

    /**
     * Nested subclasses call this constructor with null to reach the private constructor.
     */
    public /* synthetic */ DifferentialServiceState(DefaultConstructorMarker marker) {
        this();
    }

    public enum DisconnectReason {
        STOPPED,
        TIMEOUT,
        FAILED,
        FAILED_UNKNOWN_HOST,
        FAILED_UNAUTHORIZED,
        FAILED_CONNECTION,
        SOCKET_NOT_CONNECTED,
        SOCKET_TIMEOUT
    }

    /**
     * Two Disconnected values are equal when their reasons match. Their hash and string form come
     * from the reason.
     */
    public static final class Disconnected extends DifferentialServiceState {
        public final DifferentialServiceState.DisconnectReason reason;

        public Disconnected(DifferentialServiceState.DisconnectReason disconnectReason) {
            super(null);
            this.reason = disconnectReason;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DifferentialServiceState.Disconnected)) {
                return false;
            }
            return this.reason == ((Disconnected) obj).reason;
        }

        @Override
        public int hashCode() {
            return this.reason.hashCode();
        }

        @Override
        public String toString() {
            return "Disconnected(reason=" + this.reason + ")";
        }
    }

    /**
     * This state and the three below it do not override equals, so their instances compare by
     * identity. Using INSTANCE keeps those comparisons consistent.
     */
    public static final class Connecting extends DifferentialServiceState {
        public static final Connecting INSTANCE = new Connecting();

        public Connecting() {
            super(null);
        }
    }

    public static final class Connected extends DifferentialServiceState {
        public static final Connected INSTANCE = new Connected();

        public Connected() {
            super(null);
        }
    }

    public static final class Starting extends DifferentialServiceState {
        public static final Starting INSTANCE = new Starting();

        public Starting() {
            super(null);
        }
    }

    public static final class Idle extends DifferentialServiceState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }
}
