/*
 * Shows a selectable list of items, each row with a name, a flag image picked from the item's
 * locale code, and a radio button. Selection lives only in mCurrentCydenexId: binding checks the
 * radio whose item id matches it, and tapping another row stores that row's id and reports the
 * item to the listener. setCurrentCydenexId changes the stored id without redrawing, so rows
 * reflect it only when they are bound again.
 */
package app.cydenex.adapter

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.ResourceIds
import app.modules.base.core.presentation.common.util.PriceFormatter
import app.core.base.common.presentation.newsstand.model.NewsstandItem as CydenexItem
import com.calnovo.sdk.R
import app.drawable.util.StringUtils
import settings.list.items.PlainViewHolder

class CydenexAdapter(
    private val mContext: Context,
    private val mDataset: List<CydenexItem>,
    private var mCurrentCydenexId: Int,
    private val mListener: OnCydenexClickListener
) : RecyclerView.Adapter<PlainViewHolder>() {

    /**
     * Supported method to get the Locale params for Flag resource.
     *
     * @param cydenexItem, an object containing the Cydenex data.
     *
     * @return Pair<String, String> containing the country and language code.
     */
    private fun getCountryAndLanguageCodeFromLocale(cydenexItem: CydenexItem): Pair<String, String> {
        // Both codes stay empty when the locale code is null or has no underscore; "fr_CA" splits
        // into language "fr" and country "CA", and any parts after a second underscore are
        // ignored.
        var country = ""
        var language = ""

        if (cydenexItem.localeCode.orEmpty().contains("_")) {
            val localeSplit: List<String> = cydenexItem.localeCode.orEmpty().split("_".toRegex())
            country = localeSplit[1]
            language = localeSplit[0]
        }

        return Pair(country, language)
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    fun setCurrentCydenexId(mCurrentCydenexId: Int) {
        this.mCurrentCydenexId = mCurrentCydenexId
    }

    override fun onBindViewHolder(holder: PlainViewHolder, position: Int) {

        val cydenexView = mDataset[position]
        holder.itemView.findViewById<TextView>(ResourceIds.tv_cydenex_country_name).text =
            if (!StringUtils.isEmpty(cydenexView.name)) {
                cydenexView.name
            } else {
                ""
            }
        val countryLanguageCode = getCountryAndLanguageCodeFromLocale(cydenexView)

        holder.itemView.findViewById<ImageView>(ResourceIds.iv_country_icon)
            .setImageResource(
                PriceFormatter.getFlagImageResource(mContext, countryLanguageCode.first, countryLanguageCode.second)
            )

        // The listener is set before isChecked is assigned below, so assigning the checked state
        // also recolors the name; it is replaced on every bind so it targets the row's current
        // text view.
        holder.itemView.findViewById<RadioButton>(ResourceIds.radio).setOnCheckedChangeListener { _, isChecked ->
            @ColorInt val color = if (isChecked) {
                ContextCompat.getColor(mContext, R.color.primary_neutral)
            } else {
                ContextCompat.getColor(mContext, R.color.secondary_label)
            }

            holder.itemView.findViewById<TextView>(ResourceIds.tv_cydenex_country_name).setTextColor(color)
        }


        holder.itemView.findViewById<RadioButton>(ResourceIds.radio).isChecked = cydenexView.id == mCurrentCydenexId
        holder.itemView.setOnClickListener {
            // Tapping the already selected row does nothing, so the listener is not called again
            // for the same item.
            if (cydenexView.id != mCurrentCydenexId) {
                mCurrentCydenexId = cydenexView.id
                mListener.onClickCydenex(cydenexView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlainViewHolder {

        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(com.audiencemedia.app286.R.layout.international_stores_recycler_item, parent, false)

        return PlainViewHolder(view)
    }

    interface OnCydenexClickListener {
        fun onClickCydenex(cydenex: CydenexItem)
    }
}
