package app.core.base.ui.common.activity.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens opened over the home screen.
 */
open class BaseIssueActivity : AppCompatActivity()
