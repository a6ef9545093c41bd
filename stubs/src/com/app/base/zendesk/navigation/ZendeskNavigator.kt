// Stand-in for the help-centre SDK screens (Zendesk Support: Help Center and Contact Us), which no
// registry here serves: opens the configured help-centre pages in the browser, with the device
// metadata as query parameters.
package com.app.base.zendesk.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.diagnostics.DeviceInfoProvider
import com.calnovo.baseapplication.common.presentation.profile.model.mapping.DeviceMetadataMapper

class ZendeskNavigator(private val activity: Activity, private val mapper: DeviceMetadataMapper) {

    fun navigateToHelp(labelRes: Int, urlRes: Int, appNameRes: Int, appIdRes: Int, oauthIdRes: Int,
                       categoriesRes: Int, showContactUsRes: Int, metadata: DeviceInfoProvider) {
        val categories = activity.resources.getStringArray(categoriesRes).joinToString(",")
        open(activity.getString(urlRes) + "/hc" + mapper.mapDeviceMetadataToQueryParams(metadata) +
                "&categories=" + Uri.encode(categories))
    }

    fun navigateToContactUs(urlRes: Int, appNameRes: Int, appIdRes: Int, oauthIdRes: Int, metadata: DeviceInfoProvider) {
        open(activity.getString(urlRes) + "/hc/requests/new" + mapper.mapDeviceMetadataToQueryParams(metadata))
    }

    private fun open(url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
