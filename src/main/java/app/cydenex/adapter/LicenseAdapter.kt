/*
 * Lists license entries in a RecyclerView, one row per entry of dataSet, each row handing the
 * entry's name and license text to a LibraryViewHolder built from the third-party library item
 * layout.
 */
package app.cydenex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.model.LicenseItem
import com.audiencemedia.app286.R
import settings.list.items.LibraryViewHolder

class LicenseAdapter(
    private val dataSet: ArrayList<LicenseItem>
) : RecyclerView.Adapter<LibraryViewHolder>() {

    override fun getItemCount() = dataSet.size

    override fun onBindViewHolder(holder: LibraryViewHolder, position: Int) = dataSet[position]
            .let { licenseItem ->
                holder.bindData(licenseItem.name, licenseItem.license)
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LibraryViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_third_party_library_item, parent, false)
    )
}
