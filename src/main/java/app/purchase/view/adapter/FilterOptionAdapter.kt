/*
 * Lists the values of one filter as radio buttons and checks the button whose value equals the
 * preselected option. The dataset and the selection are fixed at construction. A tap only passes
 * the tapped FilterOption to the listener, so any new selection has to come from the caller.
 */
package app.purchase.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.base.ResourceIds
import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption
import com.audiencemedia.app286.R

class FilterOptionAdapter(
    private val dataset: List<FilterOption>,
    private val selectedOption: FilterOption?,
    private val onFilterChangedListener: (FilterOption) -> Unit
) : RecyclerView.Adapter<FilterOptionAdapter.FilterOptionViewHolder>() {

    override fun onBindViewHolder(holder: FilterOptionViewHolder, position: Int) {
        val item = dataset[position]
        holder.bind(item)
        // A row is checked only when a selection exists and its value equals this row's value;
        // with a null selectedOption, no row is checked.
        holder.itemView.findViewById<RadioButton>(R.id.filter_option).isChecked =
            selectedOption != null && item.value == selectedOption.value
        val optionButton = holder.itemView.findViewById<RadioButton>(R.id.filter_option)
        // The click goes on the radio button itself rather than on the whole row.
        optionButton.setOnClickListener { onFilterChangedListener.invoke(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterOptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.filter_option_view_holder, parent, false)
        return FilterOptionViewHolder(view)
    }

    override fun getItemCount(): Int = dataset.size

    class FilterOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: FilterOption) {
            val filterOption = itemView.findViewById<RadioButton>(ResourceIds.filter_option)
            filterOption.text = item.value.displayName
        }
    }
}
