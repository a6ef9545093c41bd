package app.drawable.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers a presenter's tasks run on: the work in the background, the results on main.
 */
open class CoroutineDispatchers(
    val background: CoroutineDispatcher = Dispatchers.IO,
    val main: CoroutineDispatcher = Dispatchers.Main
)
