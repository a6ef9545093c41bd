/*
 * Supplies the more-info presenter with an issue navigator over the injected activity and with the
 * analytics repository.
 */
package app.core.base.ui.presentation.common.di.module

import android.app.Activity
import app.navigation.IssueNavigator
import app.purchase.presenter.IssueMoreInfoPresenterImpl
import app.purchase.view.IssueMoreInfoPresenter
import app.purchase.view.IssueMoreInfoView
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import dagger.Module
import dagger.Provides

@Module
class IssueMoreInfoModule(private val view: IssueMoreInfoView) {

    /**
     * Unscoped: each injection makes a new presenter and a new navigator.
     */
    @Provides
    fun providePresenter(activity: Activity, analyticsRepository: AnalyticsRepository): IssueMoreInfoPresenter =
        IssueMoreInfoPresenterImpl(IssueNavigator(activity), analyticsRepository)
}
