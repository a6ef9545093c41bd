/*
 * Hosts a SignInFragment in the content view and hands its presenter to BaseActivity; activity
 * results pass to the fragment, and a successful one goes back to the caller.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.drawable.presentation.ScreenPresenter
import app.navigation.ActivityNavigator
import com.calnovo.baseapplication.common.presentation.authentication.view.fragment.SignInFragment
import com.calnovo.baseapplication.common.presentation.authentication.view.fragment.SignInFragmentFactory
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity

/**
 * The sign-in options as a screen of their own; closes with RESULT_OK once signed in.
 */
class SignInActivity : BaseActivity() {

    /**
     * Looked up on every access, so it is null until the fragment is committed, or if another
     * fragment fills the container.
     */
    private val fragment: SignInFragment?
        get() = supportFragmentManager.findFragmentById(android.R.id.content) as? SignInFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the FragmentManager restores the fragment itself; replacing it again
        // would discard that restored fragment and its state.
        if (savedInstanceState == null) {
            // commitNow runs synchronously, so the fragment and its presenter exist once onCreate
            // returns; missing extras become empty strings.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SignInFragmentFactory.newInstanceOfSignInFragment(
                intent.getStringExtra(ActivityNavigator.EXTRA_TITLE) ?: "",
                intent.getStringExtra(ActivityNavigator.EXTRA_SOURCE_SCREEN) ?: "", false)).commitNow()
        }
    }

    override fun getPresenter(): ScreenPresenter? = fragment?.presenter

    @Deprecated("The sign-in screens answer through activity results")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
        // Any other result code leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
