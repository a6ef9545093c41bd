package app.settings.model

/**
 * A third-party library and its licence text.
 */
class LicenseItem(val name: String, val license: String)
