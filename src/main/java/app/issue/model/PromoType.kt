package app.issue.model

/**
 * The promotion types of a subscription offer, as the backend's `promotion_type` numbers them.
 */
object PromoType {
    const val PromoTypeFree = 1
    const val PromoTypeSinglePayment = 2
    const val PromoTypeRecurrentPayment = 3
}
