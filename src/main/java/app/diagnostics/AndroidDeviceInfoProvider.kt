/*
 * Reads facts about the app and device for diagnostics. Most values are getters that read the
 * system again on each access rather than keeping the value. Every value comes back as a string,
 * with a missing value turned into an empty one.
 */
package app.diagnostics

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.StatFs
import java.util.Locale

/**
 * [DeviceInfoProvider] read from the running app and device.
 */
class AndroidDeviceInfoProvider(private val context: Context, override val coreVersion: String) : DeviceInfoProvider {

    /**
     * versionName can be null, and it then comes back as an empty string.
     */
    override val appVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    override val appName: String
        get() = context.applicationInfo.loadLabel(context.packageManager).toString()
    override val platform = "Android"
    override val deviceModel: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"
    override val androidVersion: String
        get() = Build.VERSION.RELEASE.orEmpty()
    override val language: String
        get() = Locale.getDefault().language
    override val countryCode: String
        get() = Locale.getDefault().country
    /**
     * Built from the three properties above, in the form "manufacturer model, Android release".
     */
    override val deviceInformation: String
        get() = "$deviceModel, $platform $androidVersion"
    /**
     * Passing a null receiver only returns the last battery broadcast the system kept. A missing
     * level extra gives "-1", and no broadcast at all gives an empty string.
     */
    override val batteryLevel: String
        get() = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)?.toString().orEmpty()

    /**
     * Uses the deprecated activeNetworkInfo. It gives the type name of the active network, or an
     * empty string when none is active.
     */
    @Suppress("DEPRECATION")
    override val networkType: String
        get() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo?.typeName.orEmpty()
    /**
     * A byte count in decimal, for the filesystem that holds the app's files directory.
     */
    override val freeSpace: String
        get() = StatFs(context.filesDir.path).availableBytes.toString()
    override val totalSpace: String
        get() = StatFs(context.filesDir.path).totalBytes.toString()
}
