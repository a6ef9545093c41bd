/*
 * Lists one button per sign-in option the presenter offers and starts the matching flow on a tap.
 * The presenter is built in onViewCreated, before the option list is read from it, and it is
 * released in onDestroyView. A tap turns the option's index into a name through AUTH_OPTIONS. That
 * name opens the sign-in form, the sign-up screen, the Auth0 flow, or FhLoginActivity at the
 * configured login URL. A RESULT_OK for SIGN_IN_REQUEST delivered here makes the presenter merge
 * the guest user, tagged with the source screen.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.auth.auth0.Auth0AuthenticationRepository
import app.base.core.presentation.common.di.component.AuthenticationComponent
import app.base.core.presentation.common.di.module.AuthenticationModule
import app.base.view.BaseFragment
import app.core.base.common.presentation.authentication.view.mapper.AUTH_OPTIONS
import app.navigation.ActivityNavigator
import authentication.presenter.SignInPresenter
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.authentication.view.activity.FhLoginActivity
import com.calnovo.baseapplication.common.presentation.common.view.activity.WebViewActivity
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule

/**
 * The configured sign-in options, one button each, under a title. Shown on its own screen, as the
 * Read tab's overlay or as a Home tab; a successful sign-in reaches the hosting activity as
 * RESULT_OK for [ActivityNavigator.SIGN_IN_REQUEST], which it passes on here for the guest merge.
 */
class SignInFragment : BaseFragment() {

    /**
     * Null until initializeInjector runs in onViewCreated; the safe calls skip their work while it
     * is unset.
     */
    override var presenter: SignInPresenter? = null

    /**
     * Read on each access. It throws when the fragment has no arguments, and it gives an empty
     * string when no source screen was stored.
     */
    private val sourceScreen: String
        get() = requireArguments().getString(ARG_SOURCE_SCREEN, "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeInjector()
        // As an overlay it takes the touches meant for the screen it covers.
        view.isClickable = requireArguments().getBoolean(ARG_IS_OVERLAY)
        view.findViewById<TextView>(R.id.sign_in_title_text).text = requireArguments().getString(ARG_TITLE)
        val options = view.findViewById<LinearLayout>(R.id.sign_in_options)
        val labels = resources.getStringArray(R.array.auth_option_labels)
        // Option types index auth_option_labels, and any type outside the array is skipped: with
        // four labels, a type of 4 adds no button.
        presenter?.authViewTypeOptions?.filter { it in labels.indices }?.forEach { type ->
            options.addView(Button(requireContext()).apply {
                text = labels[type]
                // The same index picks the option's name from AUTH_OPTIONS, which onOptionClicked
                // matches on.
                setOnClickListener { onOptionClicked(AUTH_OPTIONS[type]) }
            })
        }
    }

    override fun initializeInjector() {
        presenter = AuthenticationComponent.builder()
            .applicationComponent(applicationComponent())
            .activityModule(ActivityModule(requireActivity()))
            .authenticationModule(AuthenticationModule(this))
            .build().signInPresenter()
    }

    private fun onOptionClicked(option: String) {
        val activity = requireActivity()
        val navigator = ActivityNavigator(activity)
        // Several names share a flow; for example, "signin_label" and "gigya" both open the
        // sign-in form. A name not listed here does nothing.
        when (option) {
            "signin", "signin_label", "gigya", "gigya_signin_label" -> navigator.navigateToSignInFormForResult(sourceScreen)
            "signup", "gigya_signup" -> navigator.navigateToSignUpForResult(sourceScreen)
            "auth0", "auth0_label" -> Auth0AuthenticationRepository(navigator).authenticate(activity)
            "fh_signin", "fh_signup" -> activity.startActivityForResult(Intent(activity, FhLoginActivity::class.java)
                .putExtra(WebViewActivity.EXTRA_URL, applicationComponent().configurationRepository().getFhLoginUrl()),
                ActivityNavigator.SIGN_IN_REQUEST)
        }
    }

    @Deprecated("Results reach the tab fragments through their hosting activity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled sign-in, or the result of another request, leaves the guest user as it is.
        if (requestCode == ActivityNavigator.SIGN_IN_REQUEST && resultCode == Activity.RESULT_OK) {
            presenter?.mergeGuestUser(sourceScreen)
        }
    }

    override fun onDestroyView() {
        // Released with the view, since it was built in onViewCreated; a recreated view builds a
        // new one.
        presenter?.onDestroy()
        super.onDestroyView()
    }

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
        const val ARG_SOURCE_SCREEN = "ARG_SOURCE_SCREEN"
        const val ARG_IS_OVERLAY = "ARG_IS_OVERLAY"
    }
}
