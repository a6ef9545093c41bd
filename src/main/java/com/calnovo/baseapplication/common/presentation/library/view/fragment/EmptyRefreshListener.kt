/*
 * Refresh listener that ignores pulls; installed when swipe-to-refresh is turned off.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal object EmptyRefreshListener : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {}
}
