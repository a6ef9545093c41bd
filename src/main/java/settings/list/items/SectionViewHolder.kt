/*
 * Binds a section header row by setting its heading text; nothing else is changed.
 */
package settings.list.items

import android.view.View
import android.widget.TextView
import app.base.ResourceIds

class SectionViewHolder(itemView: View) : SettingsViewHolder(itemView) {
    fun bindData(text: String) {
        itemView.findViewById<TextView>(ResourceIds.title_section_text).text = text
    }
}
