package app.core.base.common.domain.model

import app.toc.model.ContentEntity

/**
 * A banner that opens a campaign list; the campaign code comes from the event's request parameters: [actionId] is the event's target key.
 */
class CampaignIssueBannerEntity(
        var title: String? = null,
        var actionId: String? = null,
        var campaignCode: String? = null,
        var targetResource: String? = null
) : ContentEntity()
