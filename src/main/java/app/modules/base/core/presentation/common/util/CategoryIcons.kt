package app.modules.base.core.presentation.common.util

import com.audiencemedia.app286.R

/**
 * The icon shown beside an issue's category.
 */
object CategoryIcons {
    /**
     * Every positive id gets the same icon. Zero or a negative id gives null, meaning no icon.
     */
    fun getCategoryIcon(categoryId: Int): Int? = if (categoryId > 0) R.drawable.ic_category else null
}
