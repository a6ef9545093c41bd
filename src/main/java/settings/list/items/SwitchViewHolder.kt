/*
 * Binds a settings row with a title, an optional subtitle and a switch whose changes are passed to
 * the action. A tap anywhere on the row clicks the switch, so the row and the switch toggle the
 * same state and report it the same way.
 */
package settings.list.items

import android.util.TypedValue
import android.view.View
import com.facebook.R
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import app.base.ResourceIds
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.show
class SwitchViewHolder(itemView: View) : SettingsViewHolder(itemView) {
    fun bindData(text: String, subtitle: String?, action: (Boolean) -> Unit, checked: Boolean){
        itemView.findViewById<MaterialTextView>(ResourceIds.title).text = text
        if (subtitle != null) {
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).text = subtitle
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).show()
        } else
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).hide()

        // Forwarding the row tap to the switch toggles it and so fires the checked-change listener
        // set below.
        itemView.setOnClickListener {
            itemView.findViewById<SwitchMaterial>(ResourceIds.switchBtn).performClick()
        }

        // The recycled row's listener is dropped before the state is set, so it is not fired
        // with the new state on bind.
        itemView.findViewById<SwitchMaterial>(ResourceIds.switchBtn).setOnCheckedChangeListener(null)
        itemView.findViewById<SwitchMaterial>(ResourceIds.switchBtn).isChecked = checked

        // Reports each later toggle, whether from the switch or from a row tap, with the new
        // checked value.
        itemView.findViewById<SwitchMaterial>(ResourceIds.switchBtn).setOnCheckedChangeListener { _, isChecked ->
            action.invoke(isChecked) }

        val outValue = TypedValue()
        itemView.context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
        itemView.setBackgroundResource(outValue.resourceId)
    }

}
