/*
 * Enumerates application process states, each with a fixed integer code from 0 to 3 that e()
 * returns for t_2.a_2; Holder only creates its single INSTANCE eagerly.
 */
package app.state;

import bb.t_2;

public enum ProcessState implements t_2.a_2 {

    APPLICATION_PROCESS_STATE_UNKNOWN(0),
    FOREGROUND(1),
    BACKGROUND(2),
    FOREGROUND_BACKGROUND(3);

    public final int value;

    private ProcessState(int value) {
        this.value = value;
    }

    @Override
    public final int e() {
        return this.value;
    }

    public static final class Holder {

        public static final Holder INSTANCE;

        static {
            INSTANCE = new Holder();
        }

    }

}
