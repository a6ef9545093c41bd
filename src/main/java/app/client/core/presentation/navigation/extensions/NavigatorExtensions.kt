package app.client.core.presentation.navigation.extensions

import app.navigation.AppNavigator
/**
 * Closes the current screen with [code] as its result and no extras.
 */
fun AppNavigator.closeScreenWithDefaults(code: Int) = screenCloser.closeScreen(code)
