/*
 * Base application class extending MultiDexApplication; each subclass must supply the
 * configuration component and the reader API.
 */
package app.base

import app.configuration.ConfigurationBaseComponent
import app.reader.api.ReaderApi

abstract class BaseAppComponents : androidx.multidex.MultiDexApplication() {
    abstract val configurationBaseComponent: ConfigurationBaseComponent

    abstract val readerBaseComponent: ReaderApi
}
