package app.toc.model

/**
 * One row of the storefront: a list from the backend with its id, code, title and type.
 */
abstract class RecyclerEntity(
        var id: Int = 0,
        var code: String? = null,
        var name: String? = null,
        var type: String? = null
)
