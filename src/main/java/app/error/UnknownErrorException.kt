/*
 * Throwable subclass with no message or cause, recognized only by type.
 */
package app.error

class UnknownErrorException : Throwable()
