/*
 * Lists geoid models in a RecyclerView and works out each row's state at bind time. A model
 * present in the view model's downloadProgress map counts as downloading, one the repository
 * reports installed counts as done, and any other counts as cancelled. The name click passes the
 * model and that state to onItemClick, and the action icon gets a MultiClickListener built from
 * the same state. selectedName decides which installed model shows a check icon instead of a
 * delete icon. updateSelection and updateLoadingStates notify only the rows whose value changed,
 * and callers fill models directly.
 */
package app.altitude.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.altitude.AltitudeConfigViewModel
import app.altitude.AltitudeConfigViewModel.GeoidModelState
import app.dialog3.MultiClickListener
import com.belredor.eostoolspro.R
import com.belredor.model.altitude.GeoidModel

class GeoidModelAdapter(
    context: Context,
    private val viewModel: AltitudeConfigViewModel,
    @JvmField val onItemClick: (GeoidModel, GeoidModelState) -> Unit
) : RecyclerView.Adapter<GeoidModelViewHolder>() {
    val models: ArrayList<GeoidModel> = ArrayList()
    /**
     * Holds the last map given to updateLoadingStates, kept only to compare against the next one.
     * Binding reads progress from the view model, not from this map.
     */
    private val loadingStates: MutableMap<GeoidModel, Int> = LinkedHashMap()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    @JvmField var selectedName: String? = null

    override fun getItemCount(): Int = models.size

    /**
     * The id comes from the model name's hash code, so it follows the model when rows move. Two
     * names with equal hash codes would share an id.
     */
    override fun getItemId(position: Int): Long {
        return models[position].name.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: GeoidModelViewHolder, position: Int) {
        val model = models[position]

        // Download progress is checked first, so a model that appears in downloadProgress shows
        // progress even if the repository already reports it installed.
        val state = when {
            model in viewModel.downloadProgress -> {
                // A null progress entry is shown as 0.
                GeoidModelState.DownloadProgressState(
                    viewModel.downloadProgress[model]?.toInt() ?: 0
                )
            }

            viewModel.geoidModelsRepository.isModelInstalled(
                viewModel.getCountryNameForModel(model),
                model
            ) -> {
                GeoidModelState.DoneState
            }

            else -> {
                GeoidModelState.CancelledState
            }
        }

        // The click reports the state captured at this bind, so it stays stale until the row is
        // bound again.
        holder.view.findViewById<TextView>(R.id.name)
            .setOnClickListener { onItemClick(model, state) }

        holder.view.findViewById<ImageView>(R.id.downloadAction)
            .setOnClickListener(MultiClickListener(state, this, model, 1))

        // Selection is matched by name, so a null selectedName selects no row.
        val isSelected = selectedName == model.name

        val downloadProgressBar = holder.view
            .findViewById<ProgressBar>(R.id.downloadProgressBar)

        val downloadAction = holder.view
            .findViewById<ImageView>(R.id.downloadAction)

        when (state) {
            is GeoidModelState.DownloadProgressState -> {
                downloadProgressBar.progress = state.progress
                downloadProgressBar.visibility = View.VISIBLE

                downloadAction.setImageResource(R.drawable.ic_close)
                downloadAction.visibility = View.VISIBLE
            }
            GeoidModelState.CancelledState -> {
                downloadProgressBar.visibility = View.GONE

                downloadAction.setImageResource(R.drawable.ic_download)
                downloadAction.visibility = View.VISIBLE
            }
            GeoidModelState.DoneState -> {
                downloadProgressBar.visibility = View.GONE

                // Only installed rows reflect selection. A selected model that is still
                // downloading or not installed shows the close or download icon instead.
                if (isSelected) {
                    downloadAction.setImageResource(R.drawable.ic_check)
                    downloadAction.visibility = View.VISIBLE
                } else {
                    downloadAction.setImageResource(R.drawable.ic_delete_red)
                    downloadAction.visibility = View.VISIBLE
                }
            }
            is GeoidModelState.RemoveGeoidModelState -> {}
        }

        holder.view.findViewById<TextView>(R.id.name).text = model.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeoidModelViewHolder {
        val itemView = inflater.inflate(
            R.layout.item_geoid_model_altitude_config,
            parent,
            false
        )
        return GeoidModelViewHolder(itemView)
    }

    /**
     * Compares each listed model's old and new values, where a model missing from both maps counts
     * as unchanged (null on both sides). For example, with models [A, B], an old map {A:10} and a
     * new map {A:10, B:5}, only index 1 is notified. Entries for models not in the list are stored
     * but refresh no row.
     */
    fun updateLoadingStates(currentLoadingMap: Map<GeoidModel, Int>) {
        // find changes
        val changedIndices = mutableListOf<Int>()

        models.forEachIndexed { index, model ->
            if (loadingStates[model] != currentLoadingMap[model]) {
                changedIndices += index
            }
        }

        // update states
        loadingStates.clear()
        loadingStates.putAll(currentLoadingMap)

        changedIndices.forEach { index ->
            notifyItemChanged(index)
        }
    }

    /**
     * Refreshes the old and new selected rows. For example, moving from "X" at index 2 to "Y" at
     * index 5 notifies rows 2 and 5. Reselecting the same name notifies that row twice, and a name
     * not in models is stored without refreshing any row.
     */
    fun updateSelection(name: String?) {
        val changedIndices = mutableListOf<Int>()

        // unselect old if exists
        selectedName?.ifExists?.let {
            changedIndices += it
        }

        // select new if not null
        name?.let {
            it.ifExists?.let { index -> changedIndices += index }
        }
        selectedName = name

        changedIndices.forEach { notifyItemChanged(it) }
    }

    /**
     * Gives the index of the first model with this name, or null when there is none.
     */
    private val String.ifExists: Int?
        get() = indexOfModel(this, models)

    companion object {
        @JvmStatic
        fun indexOfModel(name: String, list: List<GeoidModel>): Int? {
            list.forEachIndexed { index, geoidModel ->
                if (geoidModel.name == name) return index
            }
            return null
        }
    }
}
