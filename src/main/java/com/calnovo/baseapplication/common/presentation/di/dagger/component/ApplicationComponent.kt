package com.calnovo.baseapplication.common.presentation.di.dagger.component

import android.app.Application
import android.content.Context
import app.configuration.ConfigurationBaseComponent
import app.drawable.coroutine.CoroutineDispatchers
import app.magazines.base.common.data.webservice.retrofit.RetrofitAdapter
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import app.reader.api.ReaderApi
import app.resources.ResourcesRepository
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ApplicationModule
import dagger.Component
import javax.inject.Singleton

/**
 * The application graph: every screen's component depends on it and reads its provisions.
 */
@Singleton
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent : ConfigurationBaseComponent, ReaderApi {

    fun application(): Application

    fun context(): Context

    fun resourcesRepository(): ResourcesRepository

    fun coroutineDispatchers(): CoroutineDispatchers

    // Backend API
    fun retrofitAdapter(): RetrofitAdapter

    fun newsstandsApiRepository(): NewsstandsApiRepository
}
