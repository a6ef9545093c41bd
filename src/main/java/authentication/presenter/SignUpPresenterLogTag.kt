/*
 * Holds the log tag, the simple class name of SignUpPresenter.
 */
package authentication.presenter

internal val TAG: String = SignUpPresenter::class.java.simpleName
