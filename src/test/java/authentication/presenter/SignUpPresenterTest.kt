/*
 * Tests SignUpPresenter's validation order: the presenter runs on a real SignUpInteractorImpl,
 * real preferences and resources, and Recorder proxies for everything else. Because the contract
 * is recorded, contract.calls shows each error method the presenter calls. Every call in the test
 * fixes one more field than the one before, so each produces exactly the next error in the
 * presenter's checking order.
 */
package authentication.presenter

import org.robolectric.RuntimeEnvironment
import app.core.base.common.presentation.authentication.view.contract.SignUpContract
import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.SignUpInteractorImpl
import app.resources.AndroidResourcesRepository
import app.testing.Recorder
import app.user.PreferencesUserManagerRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignUpPresenterTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * getSourceScreen is answered with a value, so Recorder keeps it out of calls and the list
     * holds only the error calls.
     */
    private val contract = Recorder(SignUpContract::class.java, mapOf("getSourceScreen" to "test"))
    private val presenter = SignUpPresenter(
        contract.view,
        SignUpInteractorImpl(Recorder(app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository::class.java).view,
            Recorder(app.interactor.CredentialsSignInInteractor::class.java).view,
            PreferencesUserManagerRepository(context),
            Recorder(app.interactor.AuthenticationConfigurationInteractor::class.java).view,
            Recorder(app.database.CountryDao::class.java).view),
        Recorder(app.interactor.AuthenticationTrackingInteractor::class.java).view,
        Recorder(app.interactor.AuthenticationConfigurationInteractor::class.java).view,
        AndroidResourcesRepository(context), Recorder(app.navigation.AppNavigator::class.java).view,
        CoroutineDispatchers()
    )

    /**
     * Takes names before passwords for readability and passes them on in signUpProcess's own
     * order, with the two other arguments fixed at false and null.
     */
    private fun signUp(email: String, first: String, last: String, password: String, confirm: String) {
        presenter.signUpProcess(email, password, confirm, false, null, first, last)
    }

    @Test
    fun eachFieldErrorInTheCodesOrder() {
        signUp("", "", "", "", "x")
        // An address without a domain still fails the email check.
        signUp("ann@", "", "", "", "x")
        // A single space counts as an empty first name, so the name is checked after trimming.
        signUp("ann@example.com", " ", "", "", "x")
        signUp("ann@example.com", "Ann", "", "", "x")
        signUp("ann@example.com", "Ann", "Lee", "short1", "x")
        // Both passwords pass the format rule, so only the mismatch is left.
        signUp("ann@example.com", "Ann", "Lee", "longenough1", "longenough2")
        assertEquals(listOf("incorrectEmail", "incorrectEmail", "firstNameEmpty", "lastNameEmpty",
            "incorrectPasswordFormat", "passwordsMismatch"), contract.calls)
    }
}
