/*
 * Callback that reports which SubscriptionOption the user picked.
 */
package app.purchase.view.adapter

import app.purchase.model.SubscriptionOption

interface OptionSelectListener {

    fun onOptionSelected(option: SubscriptionOption)
}
