/*
 * Sets up Branch at startup: enables logging, sets its API URL from resources, then gets its auto
 * instance.
 */
package app.startup

import android.app.Application
import app.initialization.Initializer
import com.audiencemedia.app286.R
import io.branch.referral.Branch

class ApplicationInitializer(
	private val application: Application
) : Initializer {

	override fun initialize() {
		Branch.enableLogging()
		Branch.setAPIUrl(application.getString(R.string.branch_api_url))
		Branch.getAutoInstance(application)
	}

}
