/*
 * Fragment helpers that do nothing for a null fragment; the removals and the replacement also
 * commit after state has been saved.
 */
package app.common.extensions

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Keeps the fragment in the state bundle, when it is still added to this manager. */
fun FragmentManager.putFragmentSafe(bundle: Bundle, key: String, fragment: Fragment?) {
    // putFragment throws when the fragment is not attached to this manager, hence the added and
    // manager checks.
    if (fragment != null && fragment.isAdded && fragment.fragmentManager == this) {
        putFragment(bundle, key, fragment)
    }
}

fun FragmentManager.remove(fragment: Fragment?) {
    if (fragment != null && fragment.isAdded) {
        // Because state loss is allowed, this removal may be missing from state that was already
        // saved.
        beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}

fun FragmentManager.remove(tag: String) = remove(findFragmentByTag(tag))

fun FragmentManager.replace(containerId: Int, fragment: Fragment?) {
    if (fragment != null) {
        beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }
}
