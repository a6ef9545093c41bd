/*
 * A horizontal list under a title with a "view all" button, built as a LinearLayout that inflates
 * its own layout at construction and leaves the adapter to subclasses through initAdapter. The
 * order is init, then setup, then initRecycler, then initAdapter, so initAdapter runs inside the
 * base constructor before any subclass property initializers. The button's listener is set on
 * attach and removed on detach. A click reaches the registered listener only when title, type and
 * listCode are all set.
 */
package com.calnovo.baseapplication.common.presentation.storefront.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ResourceIds
import app.toc.model.RecyclerEntity
import com.audiencemedia.app286.R
import com.calnovo.common.presentation.view.ItemSpacingDecoration

/**
 * Horizontal list with a title and a "view all" button.
 */
abstract class BaseTitledRecyclerView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    // Reading title returns the stored value. Setting it first writes the label, which setup has
    // already inflated by then.
    var title: String? = null
        set(value) {
            findViewById<TextView>(ResourceIds.tv_title).text = value
            field = value
        }

    protected var type: String? = null
    protected var listCode: String? = null
    // Sent with each view-all click, and stays 0 unless a subclass sets it.
    protected var listViewTypeId: Int = 0

    private var viewAllClickedListener: ViewAllClickedListener? = null

    init {
        setup()
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(ResourceIds.recycler_view).apply {
            // The spacing between items is read from R.dimen.horizontal_item_space.
            val itemDecoration = ItemSpacingDecoration(context, R.dimen.horizontal_item_space)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(itemDecoration)
            // The inner list does not take part in nested scrolling with an enclosing scrolling
            // parent.
            isNestedScrollingEnabled = false
        }
        initAdapter()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The fields are read when the click happens, not when the listener is set. If any of them
        // is null, the click does nothing.
        findViewById<Button?>(ResourceIds.tv_view_all)?.setOnClickListener {
            val currentListCode = listCode
            val currentTitle = title
            val currentType = type
            val listener = viewAllClickedListener
            if (currentType != null && currentTitle != null && currentListCode != null && listener != null) {
                listener.onViewAllClicked(currentListCode, currentTitle, currentType, listViewTypeId)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the listener on detach lets go of the lambda that holds this view.
        findViewById<Button?>(ResourceIds.tv_view_all)?.setOnClickListener(null)
    }

    fun setOnViewAllClickedListener(viewAllClickedListener: ViewAllClickedListener?) {
        this.viewAllClickedListener = viewAllClickedListener
    }

    abstract fun initAdapter()

    protected open fun setup() {
        val inflater: LayoutInflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            as LayoutInflater
        inflater.inflate(R.layout.titled_recycler_view, this, true)
        initRecycler()
        // Each ">" is removed from the spoken label, so "View all >" would be read as "View all ".
        findViewById<Button>(ResourceIds.tv_view_all).contentDescription =
            context.resources.getString(R.string.view_all).replace(">", "")
    }

    // Sets only code and type, so title must be set separately before view all can fire.
    fun updateDataset(baseListEntity: RecyclerEntity) {
        listCode = baseListEntity.code
        type = baseListEntity.type
    }

    /**
     * Described a interface to notify certain listener of this view.
     */
    interface ViewAllClickedListener {

        /**
         * Fired when the "view all" button is clicked.
         */
        fun onViewAllClicked(code: String, title: String, type: String, viewTypeId: Int)
    }
}
