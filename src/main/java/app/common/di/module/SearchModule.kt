/*
 * Supplies the Search presenter, tied to the view the module was created with and to the app
 * configuration.
 */
package app.common.di.module

import app.configuration.ConfigurationRepository
import app.search.presenter.SearchPresenter
import app.search.presenter.SearchPresenterImpl
import app.search.view.SearchFragmentView
import dagger.Module
import dagger.Provides

@Module
class SearchModule(private val view: SearchFragmentView) {

    /**
     * Unscoped: each injection builds a new presenter.
     */
    @Provides
    fun provideSearchPresenter(configurationRepository: ConfigurationRepository): SearchPresenter =
        SearchPresenterImpl(view, configurationRepository)
}
