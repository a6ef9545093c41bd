/*
 * Gson request bodies for placing an order. OrderRequest holds the order's header fields, and
 * three envelopes wrap it. Each envelope adds cydenex_id and a list of items. The promo envelope
 * uses PromoItem, which adds coupon_id. The Google IAP envelope adds a display price, a source
 * project and the Play Purchase. Int and Long fields default to 0, so any that are left unset are
 * sent as 0.
 */
package app.remote.dto.request

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * An order as the backend's commerce service takes it.
 */
class OrderRequest {
    @SerializedName("distribution_platform") var distributionPlatform: Int = 0
    @SerializedName("payment_handler") var paymentHandler: String? = null
    @SerializedName("source_application_id") var sourceApplicationId: Int = 0
    @SerializedName("type") var type: Int = 0
    @SerializedName("source_type") var sourceType: Int = 0
    @SerializedName("user_id") var userId: Long = 0
    @SerializedName("country_code") var countryCode: String? = null
    @SerializedName("state_code") var stateCode: String? = null
    /**
     * A java.util.Date, formatted by the Gson instance that serializes this request.
     */
    @SerializedName("transacted_date") var transactedDate: Date? = null
    @SerializedName("currency_code") var currencyCode: String? = null
    @SerializedName("payment_method_nonce") var paymentMethodNonce: String? = null
    @SerializedName("device_data") var deviceData: String? = null

    /**
     * open so that PromoItem can add a coupon to the same three fields.
     */
    open class Item {
        @SerializedName("price_id") var priceId: Int = 0
        @SerializedName("product_id") var productId: Int = 0
        @SerializedName("partner_account_id") var partnerAccountId: Int = 0
    }

    class PromoItem : Item() {
        /**
         * Sent as coupon_id next to the inherited price, product and partner account ids.
         */
        @SerializedName("coupon_id") var couponId: Int = 0
    }
}

/** An order of items, in the newsstand it is made in. */
class PostOrderRequest(@SerializedName("order") val order: OrderRequest) {
    @SerializedName("cydenex_id") var cydenexId: Int = 0
    /**
     * Starts empty, so an envelope with no items set is sent with an empty items array.
     */
    @SerializedName("items") var items: List<OrderRequest.Item> = emptyList()
}

/** An order whose items carry a coupon. */
class PostPromoOrderRequest(@SerializedName("order") val order: OrderRequest) {
    @SerializedName("cydenex_id") var cydenexId: Int = 0
    @SerializedName("items") var items: List<OrderRequest.PromoItem> = emptyList()
}

/** An order paid through Google Play: the backend checks the purchase's token with Google. */
class GoogleIapOrderRequest(
    @SerializedName("order") val order: OrderRequest,
    @SerializedName("display_price") val displayPrice: Double?
) {
    @SerializedName("cydenex_id") var cydenexId: Int = 0
    @SerializedName("source_project_id") var sourceProjectId: Int = 0
    @SerializedName("items") var items: List<OrderRequest.Item> = emptyList()
    /**
     * null until set. It carries the Play purchase token that the backend checks.
     */
    @SerializedName("google_purchase") var googlePurchase: Purchase? = null
}
