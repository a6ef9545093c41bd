package app.core.base.common.presentation.common.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Puts [fragment] in the container in place of what it holds. */
fun FragmentManager.replace(containerId: Int, fragment: Fragment) =
    beginTransaction().replace(containerId, fragment).commit()
