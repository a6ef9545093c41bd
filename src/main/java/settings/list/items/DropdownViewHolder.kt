/*
 * Binds a settings row whose value is picked from a popup menu anchored on the row's dropdown
 * label. The menu is built anew on each bind from a menu resource, extra options, or both. Picking
 * an item calls the action with its id and shows its title on the label.
 */
package settings.list.items

import android.util.TypedValue
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import com.facebook.R
import com.google.android.material.textview.MaterialTextView
import app.base.ResourceIds
import app.profile.view.DropdownOption
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.show
class DropdownViewHolder(itemView: View) : SettingsViewHolder(itemView) {
    fun bindData(
        text: String,
        subtitle: String?,
        action: (Int) -> Unit,
        menuRes: Int?,
        options: List<DropdownOption>?,
        selectedOption: Int? = null,
    ) {
        val ctx = itemView.context
        val anchor = itemView.findViewById<TextView>(ResourceIds.dropdownLabel)
        // A fresh popup is made on each bind so that options from a recycled row are not kept.
        popup = PopupMenu(ctx, anchor)

        if (menuRes != null)
            popup.menuInflater.inflate(menuRes, popup.menu)
        // Options are added after any inflated items, in group 0, with their list index as order.
        options?.forEachIndexed { index, option ->  popup.menu.add(0, option.id, index, option.title) }

        popup.setOnMenuItemClickListener { item ->
            action(item.itemId)
            itemView.findViewById<TextView>(ResourceIds.dropdownLabel).text = item.title.toString()
            true
        }

        itemView.findViewById<MaterialTextView>(ResourceIds.title).text = text
        if (subtitle != null) {
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).text = subtitle
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).show()
        } else
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).hide()

        // Tapping anywhere on the row forwards the tap to the label, which opens the popup.
        itemView.setOnClickListener {
            itemView.findViewById<TextView>(ResourceIds.dropdownLabel).performClick()
        }


        // With no selected id, the label shows the first menu item's title.
        itemView.findViewById<TextView>(ResourceIds.dropdownLabel).text =
            if (selectedOption != null) popup.menu.findItem(selectedOption).title
            else popup.menu.getItem(0).title
        itemView.findViewById<TextView>(ResourceIds.dropdownLabel).setOnClickListener { popup.show() }

        val outValue = TypedValue()
        itemView.context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
        itemView.setBackgroundResource(outValue.resourceId)
    }

    private lateinit var popup: PopupMenu
}
