/*
 * Runs a terminal screen: typed commands go to the view model, and the results it emits appear in
 * a list with the newest entry at the bottom. It also shows a row of past-command bubbles and a
 * start button. The view model is created lazily through MiscUtils. onViewCreated then wires every
 * view to LiveData observers bound to viewLifecycleOwner, so each observer is dropped when the
 * view is destroyed. The "busy" state drives the send button and history visibility, geoInfo
 * drives the list, and status drives the start button. The scroll listener is added in
 * onViewCreated and removed in onDestroyView.
 */
package com.belredor.eostoolspro.ui.terminal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.ListUtils
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.GeoInfo
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.perflog.MiscUtils
import app.terminal.handlers.CommandClickListener
import app.terminal.handlers.EditorDoneListener
import terminal.TerminalAdapter
import app.terminal.handlers.TerminalViewModel
import timber.log.Timber

class TerminalFragment : Fragment() {

    /**
     * Assigned in onViewCreated; every use goes through a safe call because it is null before
     * then.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this relies on the first access coming from one
     * thread, here the main thread that runs the lifecycle callbacks and click listeners.
     */
    val viewModel: TerminalViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this
        val viewModelStore = fragment.viewModelStore
        val extras = fragment.defaultViewModelCreationExtras
        val scope = ListUtils.scopeOf(fragment)
        MiscUtils.createViewModel(TerminalViewModel::class, viewModelStore, extras, scope)
    }

    // Registered on the output list while the view exists
    private val recyclerViewScrollListener = object : RecyclerView.OnScrollListener() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without an attached context it hands off to the base implementation instead of inflating
        // the layout.
        if (context == null) return super.onCreateView(
            inflater,
            container,
            savedInstanceState,
        )
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(
            R.layout.fragment_terminal,
            container,
            false
        )

        return view
    }

    override fun onDestroyView() {
        // The listener object lives as long as the fragment, so it is detached before the view
        // goes away.
        recyclerView?.apply { removeOnScrollListener(recyclerViewScrollListener) }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = context ?: return

        recyclerView = view.findViewById(R.id.terminalRecyclerView)
        recyclerView?.apply {
            setNestedScrollingEnabled(true)
        }

        val editText = view.findViewById<EditText>(R.id.terminalWriteCommand)
        val sendFab =
            view.findViewById<ImageView>(R.id.sendCommandAction)

        // 绑定发送事件
        editText.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            maxLines = 1
            // The keyboard's Done action just clicks the send button, so both paths reach the same
            // createCommand call.
            setOnEditorActionListener(EditorDoneListener({
                sendFab.performClick()

            }))
        }

        // 绑定发送事件
        sendFab.setOnClickListener {

            // The raw text is sent as typed; the input field is not cleared here.
            viewModel.createCommand(editText.text.toString())
        }

        // While busy the send button is hidden. History bubbles show only when not busy and the
        // store holds at least one command. postValue delivers that change on a later main-thread
        // pass.
        viewModel.sendState.busy.observe(viewLifecycleOwner) {
            val busy = it.value
            sendFab.setVisibility(if (!busy) View.VISIBLE else View.GONE)
            val commands = viewModel.commandStore.getCommands()
            viewModel.commandHistoryVisible.postValue(!busy && commands.isEmpty() == false)
        }

        val layoutManager = LinearLayoutManager(context)
        // Set the layout flag once and request a new layout
        layoutManager.assertNotInLayoutOrScroll(null)
        // With reverseLayout, position 0 is drawn at the bottom, so items inserted at index 0
        // appear just above the input.
        if (true != layoutManager.reverseLayout) {
            layoutManager.reverseLayout = true
            layoutManager.requestLayout()
        }
        val adapter = TerminalAdapter(context)
        recyclerView?.apply {
            setLayoutManager(layoutManager)

            // Item animations are turned off for this list.
            val itemAnimator = null
            setItemAnimator(itemAnimator)

            setAdapter(adapter)

            addOnScrollListener(recyclerViewScrollListener)
        }

        // A null emission empties the whole list. Any other value is inserted at index 0, and the
        // list then scrolls to that bottom row.
        viewModel.geoInfo.observe(viewLifecycleOwner) {
            val geoInfo = it as GeoInfo?
            if (geoInfo == null) {
                adapter.items.clear()
                adapter.notifyDataSetChanged()
            } else {
                adapter.items.add(0, geoInfo)
                adapter.notifyItemInserted(0)
                recyclerView?.scrollToPosition(0)
            }
        }
        viewModel.commandHistory.observe(viewLifecycleOwner
            ) {
                val commands = it
                fun onBindView(viewGroup: LinearLayout, layoutInflater: LayoutInflater) {
                    // Each emission rebuilds the bubble row from scratch rather than appending to
                    // it.
                    viewGroup.removeAllViews()
                    // Lists of two or more are shown reversed, so stored [a, b, c] appears as c,
                    // b, a. A one-item or empty list is only copied.
                    val items: List<Command> = when {
                        commands.size > 1 -> {
                            val command =
                                commands.reversed()
                            command
                        }

                        else -> {
                            commands.toList()
                        }
                    }
                    for (item in items) {
                        val bubbleView =
                            layoutInflater.inflate(R.layout.item_comman_history_bubble_view, viewGroup, false)
                        val itemView = bubbleView.findViewById<TextView>(R.id.title)
                        itemView.text = item.command
                        viewGroup.addView(bubbleView)

                        // The click handler gets the input field, the command and this fragment to
                        // act on.
                        bubbleView.findViewById<ConstraintLayout>(R.id.commandHistoryItem)
                            .setOnClickListener(CommandClickListener(editText, item, this@TerminalFragment))
                    }
                }

                val commandListContainer = view.findViewById<LinearLayout>(R.id.bubblesContainer)
                onBindView(commandListContainer, LayoutInflater.from(context))
            }

        viewModel.commandHistoryVisible.observe(viewLifecycleOwner){
            val visibility=if(it as Boolean) View.VISIBLE else View.GONE
            view.findViewById<HorizontalScrollView>(R.id.bubblesContainerScroll)?.setVisibility(visibility)
        }

        val startFab =
            view.findViewById<FloatingActionButton>(R.id.startAction)?.apply {
                setOnClickListener {
                    viewModel.start()
                }
            }

        viewModel.status.observe(viewLifecycleOwner) {
            when (it) {
                // On RUNNING the start button hides and the list jumps to the newest row; statuses
                // other than RUNNING and STOPPED change nothing.
                TerminalViewModel.Status.RUNNING -> {
                    startFab?.setVisibility(View.GONE)
                    recyclerView?.scrollToPosition(0)
                }
                TerminalViewModel.Status.STOPPED -> {
                    startFab?.setVisibility(View.VISIBLE)
                }
                else -> {}
            }
        }

        // load terminal commands
        val terminalViewModel = getTerminalViewModel()
        val commands = terminalViewModel.commandStore.getCommands()
        // The history is posted only when the stored list differs from the current value, which
        // avoids a redundant rebuild of the bubbles.
        if (commands != terminalViewModel.commandHistory.value) {
            terminalViewModel.commandHistory.postValue(commands)
        }
        getTerminalViewModel().timerInProgress.observe(
            viewLifecycleOwner
        ) {
            // This observer only writes a log line and changes no views.
            Timber.i("recyclerView bubbleAdapter  status ${getTerminalViewModel().timerInProgress} timerInProgress:${it}")
        }
    }

    fun getTerminalViewModel(): TerminalViewModel {
        return viewModel
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_POSITION = 0
    }
}
