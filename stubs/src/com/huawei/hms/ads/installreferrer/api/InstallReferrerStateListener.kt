// Stand-in for Huawei's install-referrer listener type (com.huawei.hms:ads-installreferrer, not served by
// Maven Central). The Branch SDK's referrer classes implement it; without the type the JVM cannot load
// them when Branch starts a session. Huawei's client class stays absent, so Branch never uses it.
package com.huawei.hms.ads.installreferrer.api

interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)

    fun onInstallReferrerServiceDisconnected()
}
