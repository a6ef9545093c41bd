package app.core.base.common.domain.model

import app.toc.model.ContentEntity
import app.toc.model.RecyclerEntity

/**
 * A storefront row of banners.
 */
class BannerListEntity(val banners: List<ContentEntity>) : RecyclerEntity()
