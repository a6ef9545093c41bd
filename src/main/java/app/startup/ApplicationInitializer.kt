package app.startup

import android.app.Application
import app.initialization.Initializer

class ApplicationInitializer(
	private val application: Application
) : Initializer {

	/**
	 * The two startup calls run in this order and both take no input but the application.
	 */
	override fun initialize() {
		h.a.b.b.F()
		h.a.b.b.K(application)
	}

}
