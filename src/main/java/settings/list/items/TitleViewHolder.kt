/*
 * Binds a title-only row by setting its title text; it has no subtitle, icon or click action.
 */
package settings.list.items

import android.view.View
import com.google.android.material.textview.MaterialTextView
import app.base.ResourceIds

class TitleViewHolder(itemView: View) : SettingsViewHolder(itemView) {
    fun bindData(text: String) {
        itemView.findViewById<MaterialTextView>(ResourceIds.title).text = text
    }
}
