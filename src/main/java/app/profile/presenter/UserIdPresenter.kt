/*
 * Shows the signed-in user's id as a settings list with two rows: a section header and a plain
 * label holding the id as text. Nothing on the screen can be clicked or changed.
 */
package app.profile.presenter

import app.configuration.ConfigurationRepository
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.SettingsInteractor
import app.navigation.AppNavigator
import app.profile.view.NavigationListView
import app.profile.view.LabelItem
import app.profile.view.ProfileItem
import app.profile.view.SectionItem
import app.resources.ResourcesRepository
import app.user.UserManagerRepository
import com.audiencemedia.app286.R
import com.calnovo.analytics.domain.repository.AnalyticsRepository

/**
 * The User ID screen of the account: the signed-in user's id.
 */
class UserIdPresenter(
    view: NavigationListView,
    configurationRepository: ConfigurationRepository,
    private val resourcesRepository: ResourcesRepository,
    settingsInteractor: SettingsInteractor,
    private val userManagerRepository: UserManagerRepository,
    calnovoAnalyticsRepository: AnalyticsRepository,
    appNavigator: AppNavigator,
    coroutineDispatchers: CoroutineDispatchers
) : NavigationListPresenter(
    view, appNavigator, configurationRepository, settingsInteractor, calnovoAnalyticsRepository, coroutineDispatchers
) {

    override val screenId: Int? = R.string.an_screen_user_id

    /**
     * The list declares non-null items; it still satisfies the base class's List<ProfileItem?>
     * because List is covariant.
     */
    override suspend fun getItems(): List<ProfileItem> = listOf(
        SectionItem(resourcesRepository.getString(R.string.profile_account_userid)),
        LabelItem(userManagerRepository.getUserId().toString())
    )
}
