// Stand-in for the reader SDK's API configuration (com.calnovo.sdk.CalnovoApiConfiguration): the
// credentials and ids the app gives it, and `environment`, the base URL of the SDK's backend.
package com.calnovo.sdk

class CalnovoApiConfiguration(
    val clientId: String,
    val clientSecret: String,
    var cydenexGroupId: Int,
    val appId: Int,
    val sdkProjectId: Int,
    val environment: String
)
