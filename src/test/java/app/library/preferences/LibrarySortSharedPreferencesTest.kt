/*
 * Checks that the library sort preference defaults to publish-date order and that a saved choice
 * persists. A new LibrarySortSharedPreferences built on the same application reads back the
 * alphabetical type written through the component's instance.
 */
package app.library.preferences

import app.library.model.SortType
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LibrarySortSharedPreferencesTest {

    @Test
    fun keepsTheChosenSortType() {
        val application = RuntimeEnvironment.getApplication() as CalnovoApplication
        val preferences = application.applicationComponent.librarySortPreferences()
        assertEquals(SortType.PublishDateSortType, preferences.getLibrarySortType())

        preferences.saveMyLibrarySortType(SortType.AlphabeticalSortType)

        // A separate instance proves the value was written to stored preferences and is not just
        // held by the first object.
        assertEquals(SortType.AlphabeticalSortType, LibrarySortSharedPreferences(application).getLibrarySortType())
    }
}
