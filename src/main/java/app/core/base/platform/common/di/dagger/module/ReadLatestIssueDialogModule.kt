/*
 * Supplies the dialog's presenter, built around the view given to the module, and hands it out as
 * a NavigationPresenter.
 */
package app.core.base.platform.common.di.dagger.module

import androidx.fragment.app.Fragment
import app.drawable.coroutine.CoroutineDispatchers
import app.magazines.base.common.domain.repository.remote.EntitlementApiRepository
import app.navigation.ActivityNavigator
import app.purchase.presenter.ReadLatestIssuePresenter
import app.reader.IssueManager
import app.user.UserManagerRepository
import com.calnovo.baseapplication.common.presentation.common.view.NavigationPresenter
import com.calnovo.baseapplication.common.presentation.common.view.ReadLatestIssueView
import dagger.Module
import dagger.Provides

@Module
class ReadLatestIssueDialogModule(private val view: ReadLatestIssueView) {

    /**
     * Unscoped, so each injection builds a new presenter with a new ActivityNavigator.
     * requireActivity throws if the fragment has no activity yet, so injection must come after the
     * fragment is attached.
     */
    @Provides
    fun providePresenter(
        fragment: Fragment,
        issueManager: IssueManager,
        entitlementApiRepository: EntitlementApiRepository,
        userManagerRepository: UserManagerRepository,
        coroutineDispatchers: CoroutineDispatchers
    ): NavigationPresenter = ReadLatestIssuePresenter(
        view, ActivityNavigator(fragment.requireActivity()), issueManager, entitlementApiRepository, userManagerRepository, coroutineDispatchers
    )
}
