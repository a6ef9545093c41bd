package app.core.base.common.domain.model

import app.toc.model.ContentEntity

/**
 * A banner that opens a deep link: [targetKey] is the link.
 */
class DeepLinkBannerEntity(
        var targetResource: String?,
        var targetKey: String?
) : ContentEntity()
