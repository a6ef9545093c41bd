/*
 * Lists what the home presenter can ask of its screen: navigation, the reader, reloading tabs,
 * progress, errors and the bars.
 */
package com.calnovo.baseapplication.common.presentation.home.view.activity

import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * What the home presenter asks of its screen.
 */
interface HomeView {
    fun goToLibrary()

    fun openStorefront()

    fun openReader(publicationId: Int, issueId: Int, pageIndex: Int?, articleId: Int?)

    fun reloadAllTabs()

    fun showBlockingProgress()

    fun hideBlockingProgress()

    fun showUnexpectedError()

    fun showBars()

    fun hideBars()

    fun getCoordinatorLayout(): CoordinatorLayout
}
