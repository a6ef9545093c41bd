/*
 * Pairs names and licences by position. zip stops at the shorter list, so with 3 names and 2
 * licences only the first 2 items are built.
 */
package com.app.base.common.domain.interactor

import app.locale.LicenseProvider
import app.settings.model.LicenseItem

/**
 * Pairs each third-party library name with its licence.
 */
class ThirdPartyLicenseInteractor(private val licenseProvider: LicenseProvider) {

    suspend fun getThirdPartyLicences(): ArrayList<LicenseItem> =
        licenseProvider.getThirdPartyNames().zip(licenseProvider.getThirdPartyLicenses())
            .mapTo(ArrayList()) { (name, license) -> LicenseItem(name, license) }
}
