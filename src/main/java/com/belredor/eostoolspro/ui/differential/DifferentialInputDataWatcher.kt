package com.belredor.eostoolspro.ui.differential

import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.ui.InputTextWatcher

/**
 * Class to handle text change.
 *
 * @param lifecycle
 */
class DifferentialInputDataWatcher(
    lifecycle: Lifecycle,
    val onTextChangedListener: (EditText, String) -> Unit
) : LifecycleObserver {

    /**
     * Keyed by field, so each EditText holds at most one watcher from this class; an old one is
     * removed before a new one is added.
     */
    private val watchers = mutableMapOf<EditText, TextWatcher>()

    /**
     * setEditTexts detaches current watchers first; the fields get new watchers only on the next
     * ON_CREATE, and earlier entries are dropped from this list.
     */
    private val editTexts: MutableList<EditText> =  mutableListOf()

    // Listen to lifecycle events.
    init {
        // Registers itself, so watchers are attached on ON_CREATE and detached on ON_DESTROY
        // without calls from the owner.
        lifecycle.addObserver(this)
    }

    /**
     * On view state changed to created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreateView() {
        // Attach watchers to fields.
        editTexts.forEach { editText ->
            // Check if old watcher exists.
            watchers[editText]?.let {
                // Stop old watcher and remove them.
                editText.removeTextChangedListener(it)

                // Remove from watchers.
                watchers.remove(editText)
            }

            // Generate new watcher.
            val editTextWatcher = InputTextWatcher(
                this,
                editText
            )

            // Attach watcher.
            editText.addTextChangedListener(editTextWatcher)

            // Store watcher.
            watchers[editText] = editTextWatcher
        }

        Log.d("DiffInputDataWatcher", "Generated ${watchers.size} watchers.")
    }

    /**
     * On view state changed to destroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroyView() {
        // Avoid of empty table.
        if (watchers.size == 0) {
            // Nothing is attached, so there is nothing to detach or log.
            return
        }

        // Number of watchers.
        val numberOfWatchers = watchers.size

        // Destroy watchers.
        watchers.keys.toList().forEach { editText ->
            // Get old watcher.
            val editTextWatcher = watchers[editText] ?: return@forEach

            // Stop old watcher and remove them.
            editText.removeTextChangedListener(editTextWatcher)

            // Remove from watchers.
            watchers.remove(editText)
        }

        // The count is taken before the loop because the loop empties the map; it walks a copy of
        // the keys, as removing entries while iterating the live key set would throw
        // ConcurrentModificationException.
        Log.d("DiffInputDataWatcher", "Destroyed $numberOfWatchers watchers.")
    }

    /**
     * Add EditText fields that will be watched.
     *
     * @param newList
     */
    fun setEditTexts(newList: List<EditText>) {
        // Destroy fields before update.
        onDestroyView()

        // Update list of text fields.
        editTexts.clear()
        editTexts.addAll(newList)
    }

}
