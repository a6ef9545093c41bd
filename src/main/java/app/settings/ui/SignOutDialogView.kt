package app.settings.ui

/**
 * The Account screen's sign-out confirmation.
 */
interface SignOutDialogView {
    /**
     * Asks the user to confirm before the account is signed out.
     */
    fun showSignOutDialog()
}
