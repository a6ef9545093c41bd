package app.drawable.presenter

import app.drawable.coroutine.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the presenters: runs a task in the background and hands its result, or its failure, to
 * the main thread; onDestroy cancels the tasks still running, whose results then reach no one.
 */
abstract class BasePresenter {

    /**
     * With a SupervisorJob, one failed task leaves the others running, and cancelChildren leaves
     * the job usable for later tasks.
     */
    private val job = SupervisorJob()

    protected fun <T> runTask(
        inBackground: suspend () -> T,
        onSuccess: (T) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        coroutineDispatchers: CoroutineDispatchers
    ) {
        CoroutineScope(job + coroutineDispatchers.main).launch {
            val result = try {
                Result.success(withContext(coroutineDispatchers.background) { inBackground() })
            } catch (throwable: Throwable) {
                Result.failure(throwable)
            }
            // A cancelled task lands in the catch as a CancellationException; this stops it before
            // any callback runs.
            ensureActive()
            result.fold(onSuccess, onError)
        }
    }

    open fun onViewCreated() {}

    open fun onRefresh() {}

    open fun onDestroy() {
        job.cancelChildren()
    }
}
