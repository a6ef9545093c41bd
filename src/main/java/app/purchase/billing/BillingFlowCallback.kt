package app.purchase.billing

/**
 * What a started Play billing flow buys: one issue or a subscription. Kept across a recreated
 * screen, so the answer of the flow is still matched to what was bought.
 */
enum class BillingFlowCallback {
    SINGLE_ISSUE,
    SUBSCRIPTION
}
