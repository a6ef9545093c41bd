/*
 * Supplies the sign-in screen with the login options it can show, as view-type integers, and
 * starts guest-user migration. The options are read from the authentication configuration each
 * time they are asked for, so changes in configuration show up on the next read. The migration
 * work runs in the background through BasePresenter.runTask.
 */
package authentication.presenter

import app.interactor.AuthenticationConfigurationInteractor
import app.interactor.GuestUserMigrationInteractor
import app.core.base.common.presentation.authentication.view.contract.SignInPresenterContract
import app.core.base.common.presentation.authentication.view.mapper.toAuthViewType
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
class SignInPresenter(
    private val authenticationConfigurationInteractor: AuthenticationConfigurationInteractor,
    private val guestUserMigrationInteractor: GuestUserMigrationInteractor,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter(), SignInPresenterContract {

    private val authOptions: List<String>
        get() = authenticationConfigurationInteractor.authenticationAvailableOptions

    /**
     * Rebuilt on every access: each configured option string is converted through toViewType, and
     * the list keeps the configuration's order.
     */
    override val authViewTypeOptions: List<Int>
        get() = authOptions.map {
            toViewType(it)
        }

    /**
     * Only a background block is passed to runTask, so the boolean result of the migration check
     * is not used here and nothing reaches the view when it completes.
     */
    override fun mergeGuestUser(sourceScreen: String) {
        runTask(inBackground = {
            guestUserMigrationInteractor.shouldMergeGuestUserEntitlements(sourceScreen)
        }, coroutineDispatchers = coroutineDispatchers)
    }

    override fun toViewType(authOption: String): Int = authOption.toAuthViewType()
}
