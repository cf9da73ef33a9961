/*
 * Builds the Atlas subscription settings screen: it styles the title text, wires three buttons,
 * and reacts to cached position data from the view model. Two observers listen to the same
 * LiveData. The first adds label and value pairs to the view model's clipboard list, which the
 * copy button relies on. The second shows the subscription type and expiry date, or the
 * no-subscription label.
 */
package com.belredor.eostoolspro.ui.settings.atlasubscription

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.databinding.FragmentAtlasSubscriptionBinding
import com.belredor.eostoolspro.parser.jk.AtlasSubscriptionType
import app.helpers.AppUtils
import app.ui.handlers.ClickActionListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import clipboard.subscription.AtlasSubscriptionViewModel

class AtlasSubscriptionFragment : BaseFragment<FragmentAtlasSubscriptionBinding>() {

    val viewModel: AtlasSubscriptionViewModel by viewModel()

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val atlas50cmLabel = getString(R.string.atlas)
        val combined = SpannableStringBuilder(atlas50cmLabel).apply {
            // Only the character at index 5 is raised and shrunk to half size. The string resource
            // needs at least six characters, or setSpan throws.
            val start = 5
            val end = start + 1
            setSpan(
                SuperscriptSpan(),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                RelativeSizeSpan(0.5f),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val subscription = SpannableStringBuilder(getString(R.string.subscription))
        // append returns the same builder, so combined itself now ends with the subscription text
        // as well.
        val atlas50CmSubs = combined.append(subscription)
        binding.atlasFragmentTvViewTitleLabel.text = atlas50CmSubs

        val subsLabel = getString(R.string.enabled_atlas_subscription)
        val combinedString = SpannableStringBuilder(subsLabel).append(combined)
        binding.atlasFragmentTvSubsEnabledLabel.text = combinedString

        binding.atlasFragmentBtnSendSubscription.setOnClickListener {
            AppUtils.launchAtlasSellerPage(requireContext())
        }

        binding.atlasFragmentBtnCopyReveiverInfo.setOnClickListener {
            viewModel.copyReceiverDetailsToClipboard()
        }

        // This button is looked up by id and given a shared listener built from action code 22 and
        // this fragment.
        view.findViewById<View>(R.id.atlasFragmentBtnEnterCode).setOnClickListener(ClickActionListener(22, this))

        // observer to collect data for copy to clipboard
        viewModel.dataMessageCache.positionLive.observe(viewLifecycleOwner) {
            // Each emission adds two more entries and never clears the list, so the list keeps
            // growing.
            val enabledAtlasSubscriptionLabelKey = getString(R.string.enabled_atlas_subscription_label)
            // A null type or end date falls back to "N/A", so the clipboard always gets a value.
            val enabledAtlasSubscription = it.atlasSubscriptionType?.toLabel() ?: "N/A"
            viewModel.clipBoardModels.add(ClipBoardModel(enabledAtlasSubscriptionLabelKey,enabledAtlasSubscription))

            val expiryDateLabelKey = getString(R.string.expiry_date_label)
            val expiryDate = it.atlasSubscriptionEndDate ?: "N/A"
            viewModel.clipBoardModels.add(ClipBoardModel(expiryDateLabelKey,expiryDate))
        }

        // observer to display subscription details
        viewModel.dataMessageCache.positionLive.observe(viewLifecycleOwner) {
            if(it.isAtlasSubscriptionEnabled){
                binding.atlasFragmentTvSubsEnabled.text = it.atlasSubscriptionType?.toLabel()

                // Atlas_50cm shows the lifetime string in place of an end date.
                if (it.atlasSubscriptionType == AtlasSubscriptionType.Atlas_50cm) {
                    binding.atlasFragmentTvExpiryDate.text =
                        getString(R.string.atlas_subs_lifetime)
                } else {
                    binding.atlasFragmentTvExpiryDate.text =
                        it.atlasSubscriptionEndDate
                }

                binding.atlasFragmentTvNoSubscriptionLabel.isVisible = false

            }else{
                // Invisible, not gone, so the details container keeps its space in the layout.
                binding.atlasFragmentContainerSubscriptionDetails.isInvisible = true
                binding.atlasFragmentTvNoSubscriptionLabel.isVisible = true
            }
        }
    }

    /**
     * attachToParent is false because the fragment host adds the view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAtlasSubscriptionBinding.inflate(inflater, container, false)

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_POSITION = 0
    }
}
