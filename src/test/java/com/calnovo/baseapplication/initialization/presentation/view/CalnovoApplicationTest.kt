/*
 * Checks that the Robolectric application builds its component, exposes the same object under both
 * component properties, and that Branch has an instance once the application exists.
 */
package com.calnovo.baseapplication.initialization.presentation.view

import org.robolectric.RuntimeEnvironment
import io.branch.referral.Branch
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalnovoApplicationTest {

    @Test
    fun applicationBuildsItsComponentAndRunsItsInitializer() {
        val application = RuntimeEnvironment.getApplication() as CalnovoApplication
        assertSame(application, application.applicationComponent.application())
        assertSame(application.applicationComponent, application.configurationBaseComponent)
        assertNotNull(Branch.getInstance())
    }
}
