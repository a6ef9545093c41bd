package app.toc.model

/**
 * A state or province of a country, as the address forms list it.
 */
data class Region(val code: String, val name: String)
