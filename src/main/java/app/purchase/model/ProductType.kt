package app.purchase.model

/**
 * The backend's product types by their numbers.
 */
enum class ProductType(val value: Int) {
    UNKNOWN(0),
    CLASSIC(1),
    CLASSIC_SUBSCRIPTION(2),
    BUNDLE_SUBSCRIPTION(3),
    TIME_SUBSCRIPTION(4);

    companion object {
        /**
         * Any number without an entry, including negative ones, reads as UNKNOWN instead of
         * failing.
         */
        fun set(value: Int): ProductType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
