/*
 * Binds IssueView items into shimmer-capable issue cards: cover image, publication and issue
 * names, and a checkable overlay for selected items. Data rows are created and bound through the
 * ShimmerRecyclerAdapter data hooks. Placeholder rows use the ghost layout, and their count is
 * read from an integer resource. Clicks and long clicks go to an optional IssueItemListener,
 * together with the identifier of the list this adapter serves.
 */
package app.purchase.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.audiencemedia.app286.R
import app.drawable.util.ImageLoader
import app.drawable.util.StringUtils
import app.modules.base.core.presentation.issue.model.IssueView
import com.calnovo.baseapplication.common.presentation.common.view.adapter.ShimmerRecyclerAdapter
import com.calnovo.baseapplication.common.presentation.common.view.adapter.IssueViewHolder
import com.calnovo.common.presentation.view.Shimmerable

class IssueListAdapter(
    context: Context?, private val mListener: IssueItemListener?, private val issueListIdentifier: String
) : ShimmerRecyclerAdapter<IssueView, IssueViewHolder>(context, null), Shimmerable {

    override fun onBindDataViewHolder(holder: IssueViewHolder, position: Int) {
        val issue = getItem(position)
        configureBulkModeIfSelected(holder, issue)
        val cover = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
        // The image loads only when the issue has a cover URL and the layout has the cover view;
        // the URL is first passed through StringUtils.sanitize.
        issue.coverImage?.let { coverURL ->
            cover?.let { theCover ->
                ImageLoader.display(theCover, StringUtils.sanitize(coverURL))
            }
        }

        holder.itemView.findViewById<TextView>(R.id.tv_publication_name)?.text =
            issue.publicationName
        holder.itemView.findViewById<TextView>(R.id.tv_issue_name)?.text = issue.issueName

        holder.itemView.setOnClickListener {
            val coverImageView = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
            // position is the value captured at bind time, and this list never passes a SKU id.
            mListener?.onClickIssueItem(coverImageView, issue, issueListIdentifier, position, null)
        }
        holder.itemView.setOnLongClickListener {
            val coverImageView = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
            mListener?.onLongClickIssueItem(coverImageView, issue, issueListIdentifier, position, null)
            // Returning true consumes the long press, so it is not also treated as a plain click.
            true
        }
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.issue_recycler_item, parent, false)
        return IssueViewHolder(view)
    }


    private fun configureBulkModeIfSelected(holder: IssueViewHolder, issue: IssueView) {
        issue.apply {
            // The overlay shows for selected issues and hides for all others, so a recycled row
            // never keeps the previous row's state.
            holder.itemView.findViewById<View>(R.id.checkable_layer)?.visibility =
                if (isSelected) View.VISIBLE else View.GONE
        }
    }

    interface IssueItemListener {
        fun onClickIssueItem(
            view: View,
            issueView: IssueView,
            issueListIdentifier: String,
            position: Int,
            skuId: String?
        )

        fun onLongClickIssueItem(
            view: View,
            issueView: IssueView,
            issueListIdentifier: String,
            position: Int,
            skuId: String?
        )
    }

    /*
         Shimmerable
     */

    override fun getShimmerLayoutId(): Int = R.layout.issue_item_ghost_mode

    override fun getShimmerItemAmount(): Int = context.resources.getInteger(R.integer.list_child_count)

    override fun getShimmerSpanCount(): Int? = null
}
