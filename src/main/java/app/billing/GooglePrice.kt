package app.billing

/**
 * Wrapper class for a Google Play price.
 *
 * @param priceText price as text.
 * @param price price as a number.
 * @param currencyCode currency code of the price.
 */

data class GooglePrice(val priceText: String, val price: Double, val currencyCode: String)
