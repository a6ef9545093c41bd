/*
 * Gives a ViewModel a lazily created LiveData view state and a list of clearable tasks. The first
 * getState() call creates the LiveData, sets Initial, and then calls the subclass's loadData(),
 * which reports progress through setState(). Tasks added with addTask() are cleared when the
 * ViewModel is cleared.
 */
package app.viewstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.task.ClearableTask

abstract class StateViewModel<T : Any>: ViewModel() {

    private lateinit var _state: MutableLiveData<ViewState<T>>
    private val tasks = arrayListOf<ClearableTask>()

    override fun onCleared() {
        super.onCleared()

        for (task in tasks) {
            task.clear()
        }

        tasks.clear()
    }

    fun addTask(task: ClearableTask) {
        tasks.add(task)
    }

    fun getState(): LiveData<ViewState<T>> {
        // The state is created on first access, which also starts loading the data
        if (!::_state.isInitialized) {
            _state = MutableLiveData()
            setState(Initial)
            loadData()
        }
        return _state
    }

    abstract fun loadData()

    protected fun setState(state: ViewState<T>) {
        // LiveData.setValue must run on the main thread; calling this before getState() throws,
        // because _state is not yet initialized.
        _state.value = state
    }
}
