package app.interactor.validation

/**
 * The texts of the authentication forms that a publisher may override with its own string.
 */
enum class TextViewKey { TITLE, DESCRIPTION, BUTTON }
