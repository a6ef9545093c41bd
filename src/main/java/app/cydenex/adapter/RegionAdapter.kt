/*
 * Backs a spinner-style list of regions, showing each region's name in the same layout for both
 * the closed view and the dropdown rows.
 */
package app.cydenex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.toc.model.Region

/**
 * An adapter to display the country's available regions.
 */
class RegionAdapter(
    context: Context,
    private val resource: Int,
    private val regions: List<Region>
    ) : ArrayAdapter<Region>(context, resource , regions) {

    /**
     * Reuses the recycled view when one is given, otherwise inflates resource; the cast requires
     * that layout's root to be a TextView.
     */
    private fun bindView(region: Region, view: View?, parent: ViewGroup?): View {
        val selectorView = view ?: LayoutInflater.from(context).inflate(resource, parent, false)
        (selectorView as TextView).text = region.name
        return selectorView
    }
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindView(regions[position], convertView, parent)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindView(regions[position], convertView, parent)
}
