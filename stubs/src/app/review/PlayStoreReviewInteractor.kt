// Stands in for Google Play's in-app review flow (Play Core is not served here): it records that a
// review was asked for, when the configuration allows in-app reviews.
package app.review

import app.configuration.ConfigurationRepository

class PlayStoreReviewInteractor(private val configurationRepository: ConfigurationRepository) : ReviewInteractor {

    var reviewsRequested = 0
        private set
    private var contentOpened = 0

    override fun requestReview() {
        if (configurationRepository.isInAppReviewsEnabled() && contentOpened >= configurationRepository.getPlayStoreReviewEventCount()) {
            reviewsRequested++
        }
    }

    override fun onContentOpened() {
        contentOpened++
    }
}
