package app.entitlements.mapper

object MapperLogTags {
    /**
     * Log tag for mapper messages, taken from GoogleSubscriptionMapper's class name.
     */
    val TAG = GoogleSubscriptionMapper::class.simpleName
}
