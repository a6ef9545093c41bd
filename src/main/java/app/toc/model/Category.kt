/*
 * A category's id together with its name and image, either of which may be null.
 */
package app.toc.model

data class Category(val id: Int, val name: String?, val image: String?)
