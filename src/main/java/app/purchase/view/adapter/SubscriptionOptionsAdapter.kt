/*
 * Binds subscription options to rows and lets the user pick one, keeping the pick in each option's
 * isSelected flag. A tap marks its option and redraws that row before telling the listener.
 * Clearing the previous pick is left to unselectOldOption, which the adapter does not call itself.
 */
package app.purchase.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.modules.base.core.data.remote.subscriptions.access.state.SubscriptionAccessState
import app.purchase.model.SubscriptionOption
import com.audiencemedia.app286.R

/**
 * The subscription options: name, price and issues of each, the picked one on [selectedBackground].
 */
class SubscriptionOptionsAdapter(
    private val options: List<SubscriptionOption>,
    private val subscriptionState: SubscriptionAccessState,
    private val listener: OptionSelectListener,
    private val selectedBackground: Int,
    private val background: Int,
    private val isGooglePurchase: Boolean
) : RecyclerView.Adapter<SubscriptionOptionsAdapter.OptionViewHolder>() {

    /**
     * Looks up the three text views once per row.
     */
    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.subscription_option_name)
        val price: TextView = view.findViewById(R.id.subscription_option_price)
        val description: TextView = view.findViewById(R.id.subscription_option_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.subscription_option_item, parent, false))

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        val context = holder.itemView.context
        holder.name.text = option.product.name
        // The first non-null text wins: a discount text is shown over the regular price text,
        // which is shown over the Play price's text.
        holder.price.text = option.discountPriceText ?: option.priceText ?: option.price.priceText
        holder.description.text = when {
            // Trial text needs Play purchase, an allowed trial and a non-empty period. Otherwise
            // the credits text is shown, or null when no credits are set.
            isGooglePurchase && option.isAllowTrial && !option.freeTrialPeriod.isNullOrEmpty() ->
                context.getString(R.string.subscription_option_free_trial, option.freeTrialPeriod)
            else -> option.product.credits?.let { context.getString(R.string.subscribe_description, it) }
        }
        holder.itemView.setBackgroundResource(if (option.isSelected) selectedBackground else background)
        // Rows are disabled for a user who is already subscribed.
        holder.itemView.isEnabled = subscriptionState != SubscriptionAccessState.Subscribed
        holder.itemView.setOnClickListener {
            option.isSelected = true
            notifyItemChanged(holder.adapterPosition)
            listener.onOptionSelected(option)
        }
    }

    /** Leaves only [selected] picked. */
    fun unselectOldOption(selected: SubscriptionOption) {
        // Options are compared by identity, so any other selected option is cleared even if it
        // equals selected. Only rows that change are redrawn.
        options.forEachIndexed { index, option ->
            if (option !== selected && option.isSelected) {
                option.isSelected = false
                notifyItemChanged(index)
            }
        }
    }
}
