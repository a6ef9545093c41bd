package app.shared.base.common.presentation.issue.view

import android.view.View

/**
 * What an empty list shows: title, message, button label and image (resource ids), and what the
 * button does.
 */
class EmptyViewContents(
    val title: Int,
    val message: Int?,
    val buttonLabel: Int?,
    val image: Int?,
    val tryAgainBlock: ((View) -> Unit)?
)
