package app.shared.base.common.presentation.issue.view.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled down to within [visibleThreshold] items of its
 * end.
 */
abstract class EndlessRecyclerOnScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val visibleThreshold: Int = 4
) : RecyclerView.OnScrollListener() {

    /**
     * Page 1 counts as loaded, so the first load-more asks for page 2.
     */
    private var currentPage = 1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only downward scrolls can reach the end.
        if (dy <= 0) return
        val totalItemCount = layoutManager.itemCount
        // Example: with 20 items and threshold 4, a last visible position of 16 gives 16 + 4 >= 20
        // and asks for page 2.
        if (layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            onLoadMore(++currentPage, totalItemCount)
        }
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)
}
