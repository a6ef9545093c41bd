package app.profile.presenter

import app.navigation.AppNavigator
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
import app.interactor.CategoriesInteractor
import app.interactor.NewsstandsInteractor
import app.network.NetworkErrorChecker
import app.core.base.common.presentation.newsstand.model.NewsstandItem as CydenexItem
import app.profile.view.InternationalStoresContract
import app.profile.view.NewsstandsView
import app.toc.model.Cydenex
import com.calnovo.baseapplication.common.presentation.common.model.mapping.NewsstandsConverter

/**
 * Presenter for choosing the active cydenex; loading shows a spinner and every load outcome
 * hides it again.
 */
internal class InternationalStoresPresenter(
        private val view: NewsstandsView,
        private val interactor: NewsstandsInteractor,
        private val navigator: AppNavigator,
        private val newsstandsConverter: NewsstandsConverter,
        private val categoriesInteractor: CategoriesInteractor,
        private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter(), InternationalStoresContract {

    private fun onNewsstandsLoaded(cydenexList: List<Cydenex>, currentCydenex: Cydenex){
        view.hideLoading()
        val cydenexViewList = newsstandsConverter.mapToView(cydenexList)
        // The current id is passed so the view can mark the active entry in the sorted list.
        view.loadNewsstands(cydenexViewList, currentCydenex.id)
    }

    private fun onNewsstandsRequestError(throwable: Throwable) {
        view.hideLoading()
        // Network failures get their own view state, separate from any other error.
        if (NetworkErrorChecker.isNetworkError(throwable)) {
            view.onNetworkError()
        } else {
            view.onUnexpectedError()
        }
    }

    override fun changeCydenex(cydenexView: CydenexItem) {
        // Categories are refreshed only after the cydenex change succeeds, so they follow the
        // newly selected cydenex; a failure in either step skips the success message. The list is
        // then loaded again, so the stored newsstand is the one checked.
        runTask({
            interactor.changeCydenex(newsstandsConverter.mapToModel(cydenexView))
            categoriesInteractor.refreshCategories()
        }, onSuccess = {
            view.showCydenexChangedMessage()
            loadNewsstands()
        },
            coroutineDispatchers = coroutineDispatchers
        )
    }

    override fun loadNewsstands() {
        view.showLoading()
        runTask(
            {
                // Both reads run in one task, so the list and the current cydenex arrive
                // together or the load fails as a whole.
                Pair(
                    interactor.getNewsstands().sortedWith(CydenexNameComparator()),
                    interactor.getCurrentCydenex()
                )
            },
            onSuccess = {
                onNewsstandsLoaded(it.first, it.second)
            },
            onError = ::onNewsstandsRequestError,
            coroutineDispatchers = coroutineDispatchers
        )
    }

    override fun onClickExplore() {
        // The argument is passed through to the navigator as given.
        navigator.navigateToHomeAndSelectShopTab(1012)
    }

    override fun onClickRetryButton() {
        loadNewsstands()
    }

    override fun onSwipedToRefresh() {
        loadNewsstands()
    }
}
