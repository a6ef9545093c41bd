/*
 * Holds a row view as given, with no binding of its own.
 */
package settings.list.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlainViewHolder(view: View) : RecyclerView.ViewHolder(view)
