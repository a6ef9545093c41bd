package app.search.presenter

import app.configuration.ConfigurationRepository
import app.drawable.ui.mvp.presenter.BasePresenter
import app.search.view.SearchFragmentView

/**
 * The Search tab's first screen: the categories where the configuration shows them, else the
 * empty search state.
 */
interface SearchPresenter : BasePresenter {
    fun shouldShowCategories(show: Boolean)
}

class SearchPresenterImpl(
    private val view: SearchFragmentView,
    private val configurationRepository: ConfigurationRepository
) : SearchPresenter {

    /**
     * Categories need both the caller's request and the configuration's consent. If either is
     * false, the empty view shows. true is passed as clearSearch.
     */
    override fun shouldShowCategories(show: Boolean) {
        if (show && configurationRepository.shouldShowCategories()) {
            view.showCategories(true)
        } else {
            view.showEmptyView()
        }
    }

    override fun onDestroy() {}
}
