package app.modules.base.core.presentation.common.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView

object PriceFormatter {
    /** "MONTHLY" or "monthly" → "Monthly"; null gives "". */
    fun convertFirstUppercase(text: String?): String = text?.lowercase()?.replaceFirstChar { it.uppercase() } ?: ""

    /** Appends the price to the view's text, in bold. */
    fun setTextViewWithSubstringBold(textView: TextView, price: String) {
        val text = "${textView.text} $price".trim()
        textView.text = SpannableString(text).apply {
            setSpan(StyleSpan(Typeface.BOLD), text.length - price.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** The flag of the country, or the plain flag. */
    fun getFlagImageResource(context: android.content.Context, country: String, language: String) =
        app.locale.AndroidLocaleData(context).getCountryIcon(country, language)
}
