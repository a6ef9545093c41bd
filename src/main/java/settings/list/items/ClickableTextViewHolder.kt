/*
 * Binds a text-only settings row: the title, a subtitle shown only when one is given, and a click
 * action that makes the row clickable.
 */
package settings.list.items

import android.view.View
import com.google.android.material.textview.MaterialTextView
import app.base.ResourceIds
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.show
class ClickableTextViewHolder(itemView: View) : SettingsViewHolder(itemView) {
    fun bindData(text: String, subtitle: String?, clickAction: (() -> Unit)? = null) {
        itemView.findViewById<MaterialTextView>(ResourceIds.title).text = text
        if (subtitle != null) {
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).text = subtitle
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).show()
        } else
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).hide()
        // A row with no action is only marked not clickable; unlike the action row, its background
        // is left as it is.
        if (clickAction != null){
            itemView.isClickable = true
            itemView.setOnClickListener {
                clickAction.invoke()
            }
        } else {
            itemView.isClickable = false
        }
    }
}
