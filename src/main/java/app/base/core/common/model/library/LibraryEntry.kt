package app.base.core.common.model.library

/**
 * One row of a library list; the selection is kept on the row for bulk edit mode.
 */
interface LibraryEntry {
    /**
     * A var so edit mode can toggle a row in place.
     */
    var isSelected: Boolean
}
