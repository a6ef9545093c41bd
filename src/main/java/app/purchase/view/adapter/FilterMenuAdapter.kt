/*
 * Shows one row per filter option in a RecyclerView, with the filter type's name, the chosen
 * value's display name and, for category and language only, an icon. refreshMenuOptions replaces
 * the whole list after sorting it by type and then redraws every row. Tapping a row hands its
 * FilterOption to the listener given at construction.
 */
package app.purchase.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption
import com.calnovo.baseapplication.common.presentation.issue.model.FilterType
import com.audiencemedia.app286.R

class FilterMenuAdapter(private val onMenuClickedListener: (FilterOption) -> Unit) :
    RecyclerView.Adapter<FilterMenuAdapter.FilterMenuViewHolder>() {

    /**
     * Public and mutable; changes made outside refreshMenuOptions are not drawn until a notify
     * call is made.
     */
    val dataset: ArrayList<FilterOption> = arrayListOf()

    fun refreshMenuOptions(menuOptionList: List<FilterOption>) {
        dataset.clear()
        dataset.addAll(
            menuOptionList.sortedWith(TypeComparator())
        )
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FilterMenuViewHolder, position: Int) {
        val item = dataset[position]
        holder.bind(item)
        // The listener is replaced on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener { onMenuClickedListener.invoke(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterMenuViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.filter_menu_view_holder, parent, false)
        return FilterMenuViewHolder(view)
    }

    override fun getItemCount(): Int = dataset.size

    class FilterMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val filterMenuTitle = view.findViewById<TextView>(R.id.title)
        private val filterMenuSelection = view.findViewById<TextView>(R.id.selection)
        private val filterMenuImage = view.findViewById<ImageView>(R.id.image)

        fun bind(item: FilterOption) {
            filterMenuTitle.text = item.type.name
            filterMenuSelection.text = item.value.displayName
            when (item.type) {
                FilterType.Category -> filterMenuImage.setImageResource(R.drawable.ic_category)
                FilterType.Language -> filterMenuImage.setImageResource(R.drawable.ic_language)
                else -> {
                    // No assignment to do in all other cases
                }
            }
        }
    }

    class TypeComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            // Orders by the natural ordering of the FilterOption type; both arguments must be
            // FilterOption, or the cast throws ClassCastException.
            return compareValues((first as FilterOption).type, (second as FilterOption).type)
        }
    }
}
