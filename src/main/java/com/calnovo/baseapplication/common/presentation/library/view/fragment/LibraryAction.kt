/*
 * Closed set of three singleton states, Idle, Busy and Done, suited to exhaustive when checks.
 */
package com.calnovo.baseapplication.common.presentation.library.view.fragment

sealed class LibraryAction {
    object Idle : LibraryAction()
    object Busy : LibraryAction()
    object Done : LibraryAction()
}
