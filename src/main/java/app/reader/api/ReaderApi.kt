/*
 * Declares ReaderApi, an interface with no members.
 */
package app.reader.api

interface ReaderApi
