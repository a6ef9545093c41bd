package app.kit.base.feature.presentation.subscription.view.fragment

import androidx.fragment.app.Fragment

/**
 * A screen's fragment that hosts subscription dialogs and takes their results.
 */
open class SubscriptionHostFragment : Fragment()
