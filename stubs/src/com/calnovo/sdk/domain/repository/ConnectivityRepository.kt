// Stand-in for the reader SDK's connectivity check (com.calnovo.sdk.domain.repository.ConnectivityRepository),
// with an implementation over the platform's ConnectivityManager.
package com.calnovo.sdk.domain.repository

import android.content.Context
import android.net.ConnectivityManager

interface ConnectivityRepository {
    fun isConnected(): Boolean
}

class AndroidConnectivityRepository(private val context: Context) : ConnectivityRepository {
    @Suppress("DEPRECATION")
    override fun isConnected() =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
