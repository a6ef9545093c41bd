// Stand-in for the reader SDK's event (com.calnovo.sdk.presentation.content.event.ExpiredIssuesDeletedEvent),
// posted on EventBus when the SDK deleted the downloads of expired checkouts.
package com.calnovo.sdk.presentation.content.event

class ExpiredIssuesDeletedEvent(val size: Int, val issueName: String?, val publicationName: String?)
