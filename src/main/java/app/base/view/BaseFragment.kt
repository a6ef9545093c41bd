/*
 * Base class of the tab fragments. A subclass exposes its presenter and may override
 * initializeInjector to build its component from applicationComponent. The latest snackbar is
 * tracked so clearSnackBar can dismiss it. The error view is inflated from a ViewStub the first
 * time it is shown and then reused, being shown and hidden only through its visibility.
 */
package app.base.view

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.drawable.presentation.ScreenPresenter
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import com.google.android.material.snackbar.Snackbar

/**
 * Base of the tab fragments: the application graph, snackbars, and the error views inflated into
 * a screen's stub.
 */
abstract class BaseFragment : Fragment() {

    /**
     * May be null for a fragment without a presenter.
     */
    abstract val presenter: ScreenPresenter?

    private var snackbar: Snackbar? = null
    /**
     * Once the stub has been inflated, later error calls reuse this view and ignore any stub they
     * are passed.
     */
    private var errorView: View? = null

    open fun initializeInjector() {}

    /**
     * Throws if the fragment is not attached to an activity, or if the application is not a
     * CalnovoApplication.
     */
    fun applicationComponent(): ApplicationComponent =
        (requireActivity().application as CalnovoApplication).applicationComponent

    fun showSnackbar(
        message: String,
        action: String? = null,
        listener: View.OnClickListener? = null,
        duration: Int = Snackbar.LENGTH_LONG
    ) {
        // Without a root view, before the view is created or after it is destroyed, nothing is
        // shown.
        val root = view ?: return
        // Only the latest snackbar is kept; an earlier one still on screen is no longer tracked.
        snackbar = Snackbar.make(root, message, duration).apply {
            // The listener may be null when an action text is given.
            if (action != null) setAction(action, listener)
            show()
        }
    }

    fun clearSnackBar() {
        snackbar?.dismiss()
        snackbar = null
    }

    fun showNetworkErrorView(stub: ViewStub?, listener: View.OnClickListener) =
        showErrorView(stub, R.string.network_error, listener)

    fun showUnexpectedErrorView(stub: ViewStub?, listener: View.OnClickListener) =
        showErrorView(stub, R.string.unexpected_error, listener)

    fun hideErrorView() {
        errorView?.visibility = View.GONE
    }

    private fun showErrorView(stub: ViewStub?, message: Int, listener: View.OnClickListener) {
        // The first call inflates the stub, and a ViewStub can be inflated only once, so later
        // calls reuse errorView. With neither a view nor a stub, the method returns silently.
        val shown = errorView ?: stub?.inflate() ?: return
        errorView = shown
        shown.visibility = View.VISIBLE
        shown.findViewById<TextView>(R.id.tv_error_message).setText(message)
        // Retry hides the view before calling the listener, so the listener can show it again.
        shown.findViewById<View>(R.id.button_error_retry).setOnClickListener {
            shown.visibility = View.GONE
            listener.onClick(it)
        }
    }
}
