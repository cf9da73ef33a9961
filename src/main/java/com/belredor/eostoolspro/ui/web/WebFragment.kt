/*
 * Runs a browsing screen that switches between an address-entry panel, a recent-pages list, a
 * loading spinner and a hosted web view, all driven by the state the view model publishes. User
 * actions (a search action in the address field, a tap or delete on a recent page, the test-page
 * link) go to the view model as calls and never change the layout directly. The view model then
 * emits a new WebViewState, and the single observer turns it into the visibility of each
 * container. The web view belongs to the state's page, not to this fragment, so each Content state
 * moves it into the local frame and every other state empties that frame.
 */
package com.belredor.eostoolspro.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import web.RecentPagesAdapter
import web.WebViewModel
import web.WebViewModel.WebViewState

class WebFragment : Fragment() {

    private val viewModel by viewModel<WebViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a context the method returns early, so no list, listener or observer is set up
        // for this view.
        val context = context ?: return
        view
            .findViewById<RecyclerView>(R.id.recentPages)
            .apply {
                layoutManager = LinearLayoutManager(context)
                adapter =
                    RecentPagesAdapter(
                        context,
                        onItemClicked = {
                            viewModel.loadUrl(it.url)
                        },
                        onDeleteClicked = {
                            viewModel.deleteRecent(it)
                        },
                    ).apply { notifyDataSetChanged() }
            }

        view
            .findViewById<EditText>(R.id.addressField)
            .setOnEditorActionListener { textView, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.loadUrl(
                        address =
                            textView.text
                                .toString()
                                .trim(),
                    )
                    true
                } else {
                    false
                }
            }
        view
            .findViewById<TextView>(R.id.openTestPage)
            .setOnClickListener {
                viewModel.loadUrl(address = "")
            }
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, even
        // if the fragment itself survives. Each branch sets all four containers, so no visibility
        // carries over from an earlier state.
        viewModel.webViewState.observe(viewLifecycleOwner) { ws ->
            if (ws is WebViewState.Idle || ws == null) {
                view.findViewById<ConstraintLayout>(R.id.sendDataToWebContent).isVisible = true
                view.findViewById<ConstraintLayout>(R.id.recentLinksContainer).isVisible = false
                view.findViewById<FrameLayout>(R.id.webViewContent).isVisible = false
                view.findViewById<TextView>(R.id.openTestPage).isVisible = true
                view.findViewById<FrameLayout>(R.id.webViewContent).removeAllViews()
                view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).hide()
                return@observe
            }

            when (ws) {
                is WebViewState.ShowRecent -> {
                    // Shows the recent list and pushes the state's pages into the adapter; if the
                    // adapter is not a RecentPagesAdapter, the safe cast skips the update.
                    view.findViewById<ConstraintLayout>(R.id.sendDataToWebContent).isVisible = false
                    view.findViewById<ConstraintLayout>(R.id.recentLinksContainer).isVisible = true
                    view.findViewById<FrameLayout>(R.id.webViewContent).isVisible = false
                    view.findViewById<TextView>(R.id.openTestPage).isVisible = true
                    view.findViewById<FrameLayout>(R.id.webViewContent).removeAllViews()
                    (view.findViewById<RecyclerView>(R.id.recentPages).adapter as? RecentPagesAdapter)
                        ?.updateConfigs(ws.recentPages)
                    view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).hide()
                }
                is WebViewState.LoadWithURL -> {
                    view.findViewById<ConstraintLayout>(R.id.sendDataToWebContent).isVisible = false
                    view.findViewById<ConstraintLayout>(R.id.recentLinksContainer).isVisible = false
                    view.findViewById<FrameLayout>(R.id.webViewContent).isVisible = false
                    view.findViewById<TextView>(R.id.openTestPage).isVisible = false
                    view.findViewById<FrameLayout>(R.id.webViewContent).removeAllViews()
                    // Writes the address held in the state into the field, with every panel hidden
                    // while the spinner runs.
                    view
                        .findViewById<EditText>(R.id.addressField)
                        .setText(ws.address)
                    view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).show()
                }
                is WebViewState.Content -> {
                    view.findViewById<ConstraintLayout>(R.id.sendDataToWebContent).isVisible = false
                    view.findViewById<ConstraintLayout>(R.id.recentLinksContainer).isVisible = false
                    view.findViewById<FrameLayout>(R.id.webViewContent).isVisible = true
                    view.findViewById<TextView>(R.id.openTestPage).isVisible = false
                    view
                        .findViewById<EditText>(R.id.addressField)
                        .setText(ws.page.address)
                    // The web view may still be attached to a previous container
                    if (ws.page.webView?.parent != null) {
                        (ws.page.webView?.parent as ViewGroup).removeView(ws.page.webView)
                    }
                    // The web view was detached from any old parent just above because addView
                    // throws IllegalStateException for a child that still has a parent.
                    view.findViewById<FrameLayout>(R.id.webViewContent).removeAllViews()
                    view.findViewById<FrameLayout>(R.id.webViewContent).addView(ws.page.webView)
                    view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).hide()
                }
            }
        }
    }

    companion object {
        const val NO_ARG = 0
    }
}
