package app.core.base.common.domain.model

import app.toc.model.ContentEntity

/**
 * A banner that offers a product: [targetKey] is the offer's id.
 */
class ProductBannerEntity(
        var targetResource: String? = null,
        var targetKey: String? = null
) : ContentEntity()
