package app.core.ui.common.extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Turns a part of a text view's text into a link. */
object TextLinks {

    /**
     * The last occurrence of [linkText] in the view's text becomes clickable, links made before kept; without one
     * nothing changes.
     */
    fun makeClickable(textView: TextView, linkText: String, onClick: () -> Unit) {
        val text = textView.text.toString()
        // The last occurrence is used, e.g. in "Terms and Terms" the second one.
        val start = text.lastIndexOf(linkText)
        // An empty linkText matches at the end of the text and gives a zero-length span.
        if (start < 0) return
        textView.text = SpannableString(textView.text).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
            }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod the span does not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
