package app.task

/**
 * Work a screen's state holder has started and must stop (clear) when it is destroyed.
 */
interface ClearableTask {
    /**
     * Stops the started work when its screen is destroyed.
     */
    fun clear()
}
