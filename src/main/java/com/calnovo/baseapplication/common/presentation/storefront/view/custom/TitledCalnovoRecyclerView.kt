/*
 * Fills the titled horizontal list with issue items through an IssueRecyclerAdapter built over a
 * list this class creates. updateDataset stores the code, type and view-type id for view-all
 * clicks and passes type, code and name to the adapter. It then replaces the list's contents and
 * rebinds the adapter.
 */
package com.calnovo.baseapplication.common.presentation.storefront.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.base.ResourceIds
import app.toc.model.IssuePublicationEntity
import app.toc.model.ItemListEntity
import com.calnovo.baseapplication.common.presentation.common.view.adapter.IssueRecyclerAdapter

class TitledCalnovoRecyclerView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseTitledRecyclerView(context, attrs, defStyleAttr) {

    private lateinit var mAdapter: IssueRecyclerAdapter
    private lateinit var mDataset: MutableList<IssuePublicationEntity>

    private var mOnItemClickListener: IssueRecyclerAdapter.OnClickItemListener? = null

    // This runs from the base constructor, so listCode, type and title are still null when the
    // adapter is created here.
    override fun initAdapter() {
        mDataset = ArrayList()
        mAdapter = IssueRecyclerAdapter(
            context,
            mDataset as ArrayList<IssuePublicationEntity>,
            mOnItemClickListener,
            listCode,
            type,
            title
        )
        findViewById<RecyclerView>(ResourceIds.recycler_view).adapter = mAdapter
    }

    fun setOnItemClickListener(mOnItemClickListener: IssueRecyclerAdapter.OnClickItemListener?) {
        this.mOnItemClickListener = mOnItemClickListener
        // mAdapter already exists once construction ends, so this can be called any time
        // afterwards.
        mAdapter.setOnClickItemListener(mOnItemClickListener)
    }

    fun updateDataset(calnovoBaseList: ItemListEntity, listViewTypeId: Int) {
        super.updateDataset(calnovoBaseList)
        this.listViewTypeId = listViewTypeId
        mAdapter.apply {
            // The adapter gets "" for a null type or code, while the base fields keep null, which
            // leaves view all inert.
            setType(calnovoBaseList.type ?: "")
            setListCode(calnovoBaseList.code ?: "")
            // Only the adapter receives the name; the view's own title is left unchanged.
            setTitle(calnovoBaseList.name)
        }
        mDataset.apply {
            clear()
            addAll(calnovoBaseList.items)
        }
        mAdapter.notifyDataSetChanged()
    }
}
