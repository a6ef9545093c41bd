/*
 * Tests ChangePasswordPresenterImpl's field checks on their own: the view, interactor and screen
 * closer are Recorder proxies, so view.calls lists every view method the presenter calls. The
 * exact list also proves that no other view call follows either attempt.
 */
package authentication.presenter

import app.drawable.coroutine.CoroutineDispatchers
import app.interactor.ChangePasswordInteractor
import app.navigation.ScreenCloser
import app.resources.AndroidResourcesRepository
import app.testing.Recorder
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.ChangePasswordView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChangePasswordPresenterImplTest {

    @Test
    fun newPasswordMustFollowTheRuleAndMatchItsConfirmation() {
        val view = Recorder(ChangePasswordView::class.java)
        val presenter = ChangePasswordPresenterImpl(view.view, Recorder(ChangePasswordInteractor::class.java).view,
            AndroidResourcesRepository(RuntimeEnvironment.getApplication()),
            Recorder(ScreenCloser::class.java).view, CoroutineDispatchers())
        // Six characters fail the format rule even though both new fields match.
        presenter.changePasswordProcess("oldpass1", "short1", "short1")
        // Long enough with letters and digits, so only the differing confirmation is left to fail.
        presenter.changePasswordProcess("oldpass1", "newpassword1", "newpassword2")
        assertEquals(listOf("incorrectPasswordFormat", "passwordsMismatch"), view.calls)
    }
}
