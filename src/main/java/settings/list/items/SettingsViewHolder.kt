/*
 * Shared base for settings row holders; adds nothing to RecyclerView.ViewHolder.
 */
package settings.list.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
