package app.review

/**
 * Asks the user for a store review once they have used the app's content.
 */
interface ReviewInteractor {
    fun requestReview()
    /**
     * Reports each opening of content, the use a review request depends on.
     */
    fun onContentOpened()
}
