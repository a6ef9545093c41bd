package app.core.base.common.domain.model

import app.toc.model.ContentEntity

/**
 * A banner with no event: an image only.
 */
class StaticBannerEntity : ContentEntity()
