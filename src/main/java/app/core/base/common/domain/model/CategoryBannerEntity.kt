package app.core.base.common.domain.model

import app.toc.model.ContentEntity

/**
 * A banner that opens a category's issue list: [actionId] is the event's target key.
 */
class CategoryBannerEntity(
        var title: String? = null,
        var actionId: String? = null,
        var targetResource: String? = null
) : ContentEntity()
