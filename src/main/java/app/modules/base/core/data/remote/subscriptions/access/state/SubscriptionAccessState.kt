package app.modules.base.core.data.remote.subscriptions.access.state

/**
 * The reader's standing towards a publication's subscriptions, as the subscription options show it.
 */
enum class SubscriptionAccessState {
    /**
     * Reordering these changes their ordinals and how they compare.
     */
    NotLogged,
    NoAccess,
    Subscribed
}
