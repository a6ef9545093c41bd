/*
 * Persists the current sharing origin in SharedPreferences by enum name and reads it back. It
 * falls back to OTHER when nothing is stored or the stored name matches no SharingOrigin constant.
 */
package app.sharing.links

import android.content.SharedPreferences
import app.domain.repository.sharing.SharingOrigin
import app.domain.repository.sharing.SharingOriginRepository
import app.util.preferences.readString
import app.util.preferences.saveString

class SharingOriginStore(private val sharedPreferences: SharedPreferences) : SharingOriginRepository {

    override fun saveCurrentSharingOrigin(newOrigin: SharingOrigin) {
        // Values are stored by name, so renaming a constant makes older saved values read back as
        // OTHER.
        sharedPreferences.saveString(KEY_CURRENT_SHARING_ORIGIN, newOrigin.name)
    }

    override fun getCurrentSharingOrigin(): SharingOrigin {
        return sharedPreferences.readString(KEY_CURRENT_SHARING_ORIGIN, SharingOrigin.OTHER.name).let { originName ->
            SharingOrigin.values().firstOrNull {
                it.name == originName
            } ?: SharingOrigin.OTHER
        }
    }

    companion object {
        private const val KEY_CURRENT_SHARING_ORIGIN = "KEY_CURRENT_SHARING_ORIGIN"
    }
}
