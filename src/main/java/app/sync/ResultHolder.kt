/*
 * Keeps its state in one volatile field that changes only by compare-and-set through stateUpdater.
 * Elements that arrive through accept are appended to a list that is copied on each add. cancel,
 * or invoke, moves the state to cancelled unless it is already completed.
 */
package app.sync

import app.helpers.AppUtils
import common.AbstractCompletion
import common.Completable
import common.PendingState
import ops.Operation
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class ResultHolder<R> : AbstractCompletion(), Acceptor<R>, Completable {
    companion object {
        /**
         * The updater finds the field by the name "state" through reflection, so renaming that
         * field breaks it.
         */
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<ResultHolder<*>, Any> = AtomicReferenceFieldUpdater.newUpdater(ResultHolder::class.java, Any::class.java, "state")
    }

    @Volatile
    private var state: Any? = null

    override fun invoke(cause: Throwable?) {
        cancel(cause)
    }

    override fun attach(operation: Operation<*>, index: Int) {
    }

    override fun accept(element: Any?, error: Any?): Boolean {
        val result = register(element)
        return result == 0
    }

    override fun cancel(reason: Throwable?) {
        val updater = stateUpdater
        // Retries when another thread changed the state between the read and the compare-and-set.
        while (true) {
            val state = updater.get(this)
            if (state === AppUtils.STATE_COMPLETED) {
                return
            }
            if (updater.compareAndSet(this, state, AppUtils.STATE_CANCELLED)) {
                return
            }
        }
    }

    /**
     * Adds [data] to the registered list: 1 when stored, 2 when cancelled, 3 when already completed.
     */
    fun register(data: Any?): Int {
        val updater = stateUpdater
        while (true) {
            val oldState = updater.get(this)
            // Spins until another update replaces the PendingState.
            if (oldState is PendingState) {
                continue
            }
            if (oldState == AppUtils.STATE_COMPLETED || oldState is ResultHolder<*>.CompletedState) {
                return 3
            }
            if (oldState == AppUtils.STATE_CANCELLED) {
                return 2
            }
            if (oldState == AppUtils.STATE_REGISTERING) {
                val newState = listOf(data)
                if (updater.compareAndSet(this, oldState, newState)) {
                    return 1
                }
            } else if (oldState is List<*>) {
                // Each add builds a new list, so [x] becomes [x, data] and a list that other
                // readers already hold is never mutated.
                val list = ArrayList<Any?>(oldState.size + 1)
                list.addAll(oldState)
                list.add(data)

                if (updater.compareAndSet(this, oldState, list)) {
                    return 1
                }
            } else {
                throw IllegalStateException("Unexpected state: $oldState")
            }
        }
    }

    inner class CompletedState
}
