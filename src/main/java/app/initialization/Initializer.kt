package app.initialization

/**
 * Interface marker to implement classes which should be called during the application initialization process [Initializer].
 */

interface Initializer {
    /**
     * The initialize method is the core method which will run the initialization process.
     */
    fun initialize()
}
