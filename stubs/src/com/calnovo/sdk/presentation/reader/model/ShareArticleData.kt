// Stand-in for the reader SDK's share payload (com.calnovo.sdk.presentation.reader.model.ShareArticleData):
// what the reader hands to the app's ShareListener.
package com.calnovo.sdk.presentation.reader.model

class ShareArticleData(
    val articleName: String,
    val issueName: String,
    val publicationName: String,
    val publicationId: Int,
    val issueId: Int,
    val articleId: Int,
    val articleThumbnail: String,
    val authorName: String? = null,
    val externalUrl: String? = null
)
