package app.core.base.ui.presentation.shared.activity

import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity

/**
 * Base of the issue screens; each reports its own screen view.
 */
abstract class BaseIssueActivity : BaseActivity() {
    /**
     * Each subclass decides which parameters its screen view reports.
     */
    abstract fun trackScreen(vararg params: String)
}
