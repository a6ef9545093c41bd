package app.core.drawable.presentation.extensions

import android.widget.TextView
import app.core.ui.common.extensions.TextLinks

/**
 * The [link] part of the view's text becomes a link that runs [onClick].
 */
fun TextView.setupLinks(link: String, onClick: () -> Unit) = TextLinks.makeClickable(this, link, onClick)
