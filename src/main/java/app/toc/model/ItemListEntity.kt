/*
 * Recycler entity whose subclasses supply a list of issue/publication entities.
 */
package app.toc.model

abstract class ItemListEntity : RecyclerEntity() {
    abstract var items: List<IssuePublicationEntity>
}
