/*
 * Throwable carrying a service error message, also exposed as errorMessage.
 */
package app.error

class ServiceErrorException(val errorMessage: String) : Throwable(errorMessage)
