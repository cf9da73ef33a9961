/*
 * Presents four coordinate formats as rows, with a check mark on the current one. onViewCreated
 * gives each row a click listener built with this fragment and a number, and observes the
 * coordinate-type LiveData from settingsManager. updateCoordinateType turns a CoordinateType into
 * an index, and showCoordinateView shows the check mark at that index and hides the others.
 */
package com.belredor.eostoolspro.ui.settings.projection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.gallenor.ClickActionListener
import com.belredor.core.ui.BaseFragment
import com.belredor.model.settings.CoordinateType
import coordinates.CoordinateViewModel
import coordinates.ProjectionClickListener
import coordinates.ProjectionObserver
import app.ui.binding.ProjectionFragmentBinding
import app.ui.handlers.ClickDispatcher
import app.settings.actions.LiveDataObserverAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProjectionFragment : BaseFragment<ProjectionFragmentBinding>() {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ProjectionFragmentBinding =
        ProjectionFragmentBinding.inflate(inflater, parent, false)

    val viewModel: CoordinateViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.projectionFragmentContainerDDddddddddAction.setOnClickListener(ProjectionClickListener(this, 0))
        binding.projectionFragmentContainerDDMMSSsssAction.setOnClickListener(ClickDispatcher(21, this))
        binding.projectionFragmentContainerUTMAction.setOnClickListener(ProjectionClickListener(this, 1))
        binding.projectionFragmentContainerDDMMmmmmmmAction.setOnClickListener(ClickActionListener(25, this))
        // Observing with viewLifecycleOwner ties the subscription to the view, so it ends when the
        // view is destroyed even if the fragment lives on.
        viewModel.settingsManager.getCoordinateTypeLive().observe(viewLifecycleOwner,LiveDataObserverAdapter(10,ProjectionObserver(this)))
    }

    /** Shows [type] as the chosen coordinate format. */
    fun selectCoordinateType(type: CoordinateType) = updateCoordinateType(type)

    /**
     * The indices follow the list order in showCoordinateView, so dd_mm_mmmmm maps to 1, the
     * second entry. Any other type leaves the check marks unchanged.
     */
    fun updateCoordinateType(type: CoordinateType){ when(type){
        CoordinateType.dd_dddddddd -> showCoordinateView(0)
        CoordinateType.dd_mm_mmmmm -> showCoordinateView(1)
        CoordinateType.dd_mm_ss_sss-> showCoordinateView(2)
        CoordinateType.utm         -> showCoordinateView(3)
        else ->{}}
    }

    // Shows only the check mark of the coordinate format at the given index.
    fun showCoordinateView(index: Int) {
        // The order of this list sets the indices. An index outside 0..3, such as -1, hides all
        // four check marks.
        val views = arrayListOf<View>(
            binding.projectionFragmentImgBtnDDddddddddCheck,
            binding.projectionFragmentImgBtnDDMMmmmmmmCheck,
            binding.projectionFragmentImgBtnDDMMSSsssCheck,
            binding.projectionFragmentImgBtnUTMCheck)
        // indexOf gives each view its position, so index 2 shows only the DD MM SS check mark.
        views.forEach {i ->
            when(views.indexOf(i) == index) {
                true  -> i.visibility = View.VISIBLE
                else -> i.visibility = View.GONE
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
