package app.modules.base.core.presentation.common.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import java.text.NumberFormat
import java.util.Currency

object PriceFormatter {
    /** "MONTHLY" or "monthly" → "Monthly"; null gives "". */
    fun convertFirstUppercase(text: String?): String = text?.lowercase()?.replaceFirstChar { it.uppercase() } ?: ""

    /** Appends the price to the view's text, in bold. */
    fun setTextViewWithSubstringBold(textView: TextView, price: String) {
        // trim drops the leading space when the view has no text, so the price still ends the
        // string.
        val text = "${textView.text} $price".trim()
        textView.text = SpannableString(text).apply {
            // Bolds the last price.length characters: "From" and "€4.99" give "From €4.99",
            // bolding 5 of its 10.
            setSpan(StyleSpan(Typeface.BOLD), text.length - price.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** The flag of the country, or the plain flag. */
    fun getFlagImageResource(context: android.content.Context, country: String, language: String) =
        app.locale.AndroidLocaleData(context).getCountryIcon(country, language)
    /** 4.99 in "EUR" → "€4.99" (in the device's locale). */
    fun formatPrice(currencyCode: String?, price: Double): String =
        NumberFormat.getCurrencyInstance().apply { currencyCode?.let { currency = Currency.getInstance(it) } }.format(price)

    /** Keeps the screen in its current orientation while a dialog is up. */
    fun blockRotation(activity: Activity) {
        // LOCKED keeps whichever orientation the screen is in now.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    fun restoreRotation(activity: Activity) {
        // UNSPECIFIED hands the orientation back to the system, replacing any value set before
        // blockRotation.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /** "reader@mail.com" → "r*****@mail.com". */
    fun maskEmail(email: String): String = email.replace(Regex("(?<=.)[^@](?=[^@]*@)"), "*")
}
