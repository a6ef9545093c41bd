/*
 * The order-detail presenter takes a possibly null OrderDetail, handles the back-to-shop and read
 * buttons, and reports reader-open failures with item id and error code. It also sends buy,
 * subscribe, single-issue and subscription purchase tracking.
 */
package app.purchase.view

import app.drawable.presentation.ScreenPresenter
import app.purchase.model.OrderDetail
import app.issue.model.PromoType

/**
 * Declares order-detail actions and purchase tracking; it extends ScreenPresenter.
 */
interface OrderDetailPresenter : ScreenPresenter {

    fun setOrderDetailData(orderDetail: OrderDetail?)

    fun clickOnBackToShopButton()

    fun clickOnReadButton()

    fun trackBuyEventYusp(itemId: Int, numberOfItems: Int, amount: Double, currency: String?)

    fun trackSubscribeEventYusp(magazineId: Int, amount: Double, currency: String?, period: Int)

    fun onReaderOpenError(itemId: Int, errorCode: Int, throwable: Throwable?)

    fun trackSingleIssuePurchase(productToken: String)

    fun trackSubscriptionPurchase(productId: String, orderToken: String?, promoType: PromoType?)
}
