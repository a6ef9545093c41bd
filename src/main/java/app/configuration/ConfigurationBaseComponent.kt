package app.configuration

/**
 * The application's configuration component, as exposed by [app.base.BaseAppComponents].
 */
interface ConfigurationBaseComponent
