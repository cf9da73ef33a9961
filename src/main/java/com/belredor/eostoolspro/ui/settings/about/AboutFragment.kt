/*
 * Shows the About screen. createBinding inflates fragment_about, confirms that every required
 * child exists and wraps the six link buttons and the build label in an AboutBinding.
 * onViewCreated then reads the "slidingOpen" argument, gives each link button a LinkClickListener
 * tagged with its position, and fills in the build-number text. onViewCreated dereferences binding
 * with !!, so the binding must already be set when it runs.
 */
package com.belredor.eostoolspro.ui.settings.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.AboutBinding
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import app.gallenor.LinkClickListener

class AboutFragment : BaseFragment<AboutBinding>() {

    /**
     * Stays null until onViewCreated runs. After that it is false when there are no arguments
     * (through the elvis operator) or when the key is absent (the Bundle default).
     */
    var slidingOpen: Boolean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        slidingOpen = arguments?.getBoolean("slidingOpen") ?: false
        val aboutFragmentBinding : AboutBinding = binding!!

        // Each button's list position becomes the index handed to its listener: legalInformation
        // gets 0, privacy 1, requestTechSupport 2, contactEos 3, visitEosWebsite 4 and
        // knowledgeBase 5. Reordering this list changes which index each button sends.
        listOf(
            aboutFragmentBinding.legalInformation,
            aboutFragmentBinding.privacy,
            aboutFragmentBinding.requestTechSupport,
            aboutFragmentBinding.contactEos,
            aboutFragmentBinding.visitEosWebsite,
            aboutFragmentBinding.knowledgeBase,
        ).forEachIndexed { index, button ->
            button.setOnClickListener(LinkClickListener(index, 2, this))
        }

        // The template receives the app name and the version text written here as a literal, so
        // this string does not follow the build's own version values.
        aboutFragmentBinding.buildNumber.text =
            resources.getString(
                R.string.app_name_and_version_template,
                getString(R.string.app_name),
                "2.0.0(2393)",
            )

    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): AboutBinding {
        // With attachToRoot set to false, parent only supplies layout parameters, and the view is
        // returned unattached.
        val view = inflater.inflate(R.layout.fragment_about, parent, false)

        // Looks up a required child view, failing with its resource name when it is absent
        fun <T : View> requireChild(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // These lookups only assert that the views exist, so inflation fails fast with the
        // resource name. Their results are not kept in the binding.
        requireChild<ConstraintLayout>(R.id.constraintLayout16)
        requireChild<ConstraintLayout>(R.id.constraintLayout17)
        requireChild<ConstraintLayout>(R.id.constraintLayout5)
        requireChild<View>(R.id.divider16)
        val contactEos = requireChild<AppCompatButton>(R.id.fragment_about_btn_contact_eos)
        val knowledgeBase = requireChild<AppCompatButton>(R.id.fragment_about_btn_knowledge_base)
        val legalInformation = requireChild<AppCompatButton>(R.id.fragment_about_btn_legal_information)
        val privacy = requireChild<AppCompatButton>(R.id.fragment_about_btn_privacy)
        val requestTechSupport = requireChild<AppCompatButton>(R.id.fragment_about_btn_request_tech_support)
        val visitEosWebsite = requireChild<AppCompatButton>(R.id.fragment_about_btn_visit_eos_website)
        val buildNumber = requireChild<AppCompatTextView>(R.id.fragment_about_tv_build_number)
        requireChild<AppCompatImageView>(R.id.fragmnet_about_img_eos_log)
        requireChild<AppCompatTextView>(R.id.titleAbout)
        requireChild<View>(R.id.view4)
        requireChild<View>(R.id.view5)

        // Throws ClassCastException if the layout root is not a ScrollView. The arguments must
        // stay in AboutBinding's constructor order.
        return AboutBinding(
            view as ScrollView,
            contactEos,
            knowledgeBase,
            legalInformation,
            privacy,
            requestTechSupport,
            visitEosWebsite,
            buildNumber,
        )
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
