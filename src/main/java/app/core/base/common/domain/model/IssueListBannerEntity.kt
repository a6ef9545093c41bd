package app.core.base.common.domain.model

import app.toc.model.ContentEntity

/**
 * A banner that opens a compact list of issues: [actionId] is the event's target key.
 */
class IssueListBannerEntity(
        var title: String? = null,
        var actionId: String? = null,
        var targetResource: String? = null
) : ContentEntity()
