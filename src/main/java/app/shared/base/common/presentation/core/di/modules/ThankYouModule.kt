/*
 * Builds the thank-you screen's presenter, exposed as OrderDetailPresenter, from bindings in the
 * graph plus the view passed to the module's constructor. The entitlement repository and the
 * navigator are created here rather than injected. The repository gets the project id from the
 * activity's integer resources, and the navigator wraps that same activity.
 */
package app.shared.base.common.presentation.core.di.modules

import android.app.Activity
import app.calnovo.data.repository.EntitlementRepositoryImpl
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.RecommendationsInteractor
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.navigation.ActivityNavigator
import app.purchase.presenter.ThankYouPresenter
import app.purchase.view.IssueDataView
import app.purchase.view.OrderDetailPresenter
import app.reader.IssueManager
import app.user.UserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository
import dagger.Module
import dagger.Provides

@Module
class ThankYouModule(private val view: IssueDataView) {

    /**
     * Has no scope annotation, so each request builds a new ThankYouPresenter, ActivityNavigator
     * and EntitlementRepositoryImpl.
     */
    @Provides
    fun providePresenter(
        activity: Activity,
        retrofitAdapter: RetrofitAdapter,
        issueManager: IssueManager,
        userManagerRepository: UserManagerRepository,
        recommendationsInteractor: RecommendationsInteractor,
        analyticsRepository: AnalyticsRepository,
        coroutineDispatchers: CoroutineDispatchers
    ): OrderDetailPresenter = ThankYouPresenter(
        view, ActivityNavigator(activity), issueManager,
        EntitlementRepositoryImpl(retrofitAdapter, activity.resources.getInteger(R.integer.zenith_project_id)),
        userManagerRepository, recommendationsInteractor, analyticsRepository, coroutineDispatchers
    )
}
