/*
 * Binds a third-party library row, showing its name and its license text in two text views. Unlike
 * the settings rows, it extends RecyclerView.ViewHolder directly.
 */
package settings.list.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.ResourceIds

class LibraryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindData(name: String, license: String) {
        itemView.findViewById<TextView>(ResourceIds.view_third_party_library_item_name_tv).text = name
        itemView.findViewById<TextView>(ResourceIds.view_third_party_library_item_license_tv).text = license
    }
}
