/*
 * Loads third-party licence information through ThirdPartyLicenseInteractor and passes it to
 * LicensesView. The single contract method wraps the fetch in runTask with the injected
 * dispatchers and supplies only an onSuccess handler, which forwards the result unchanged.
 */
package app.profile.presenter

import com.app.base.common.domain.interactor.ThirdPartyLicenseInteractor
import app.profile.view.LicensesContract
import app.profile.view.LicensesView
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presenter.BasePresenter
class ThirdPartyLicensePresenter(
    private val view: LicensesView,
    private val thirdPartyLicenseInteractor: ThirdPartyLicenseInteractor,
    private val coroutineDispatchers: CoroutineDispatchers
) : BasePresenter(), LicensesContract {

    override fun getThirdPartyLibrariesLicense() {
        runTask({ thirdPartyLicenseInteractor.getThirdPartyLicences() },
            onSuccess = { view.showThirdPartyLicense(it) },
            coroutineDispatchers = coroutineDispatchers)
    }
}
