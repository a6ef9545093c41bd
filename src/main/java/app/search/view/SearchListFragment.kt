/*
 * Loads one list of the Search tab and shows it in a RecyclerView. Subclasses decide how items are
 * fetched for a newsstand id, how each row reads and what a tap does; this base class does the
 * rest. Each reload first gets the newsstand id from the companion's mutex-guarded lookup. It then
 * loads the items on the background dispatcher and swaps them into the shared items list back on
 * the main dispatcher. A load starts when the view is created and again when the connection
 * returns. A failure shows an error view whose retry calls reload.
 */
package app.search.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.view.BaseFragment
import app.database.LibraryDao
import app.drawable.coroutine.CoroutineDispatchers
import app.drawable.presentation.ScreenPresenter
import app.magazines.base.common.domain.repository.remote.NewsstandsApiRepository
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.home.service.ConnectionListener
import com.calnovo.common.domain.exception.CalnovoErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * A list of the Search tab (its categories, or the results of a query) loaded from the backend of
 * the current newsstand; a failure shows the network or unexpected error view with retry.
 */
abstract class SearchListFragment<T> : BaseFragment(), ConnectionListener {

    /**
     * Has no screen presenter; loading is driven by reload itself.
     */
    override val presenter: ScreenPresenter? = null

    /**
     * Backing list for ItemsAdapter. Each successful load replaces its whole contents on the
     * scope's main dispatcher, where the adapter also reads it.
     */
    private val items = mutableListOf<T>()
    /**
     * Holds one scope per load, null before the first reload. Cancelling it stops a load that has
     * been superseded or has outlived the view.
     */
    private var scope: CoroutineScope? = null

    /**
     * Runs on the background dispatcher. A CalnovoErrorType.NetworkError thrown here shows the
     * network error view; any other exception shows the unexpected error view.
     */
    protected abstract suspend fun load(api: NewsstandsApiRepository, cydenexId: Int): List<T>

    /**
     * Gives the text set on the row's TextView at bind time.
     */
    protected abstract fun textOf(item: T): String

    /**
     * Receives the item captured when the row was bound.
     */
    protected abstract fun onItemClicked(item: T)

    /** Whether an empty list says that nothing was found. */
    protected open val saysNoResults = false

    /**
     * The layout must contain search_list, view_no_results_found and viewstub_error_view, which
     * reload looks up by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.search_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ItemsAdapter()
        }
        // Runs after the adapter is attached, so the notifyDataSetChanged in reload reaches it.
        reload()
    }

    override fun onDestroyView() {
        // Ends any load still running, so its result no longer reaches this fragment's views.
        scope?.cancel()
        super.onDestroyView()
    }

    fun reload() {
        val component = applicationComponent()
        val dispatchers: CoroutineDispatchers = component.coroutineDispatchers()
        // Cancels the previous load so that a slower, older result can't overwrite a newer one.
        scope?.cancel()
        // Gives each load its own fresh Job, so cancelling one scope never affects the next.
        scope = CoroutineScope(Job() + dispatchers.main).apply {
            launch {
                try {
                    val loaded = withContext(dispatchers.background) {
                        // The newsstand id is resolved first, which may fetch it and store it
                        // locally, and is then passed to the subclass's load.
                        load(component.newsstandsApiRepository(), currentCydenexId(component.libraryDao(), component.newsstandsApiRepository()))
                    }
                    // Clears before adding so the list holds exactly the latest result.
                    items.clear()
                    items.addAll(loaded)
                    view?.findViewById<RecyclerView>(R.id.search_list)?.adapter?.notifyDataSetChanged()
                    // Shown only for an empty result in a subclass that sets saysNoResults; for
                    // example, an empty categories list keeps it hidden.
                    view?.findViewById<View>(R.id.view_no_results_found)?.visibility =
                        if (saysNoResults && loaded.isEmpty()) View.VISIBLE else View.GONE
                } catch (error: Exception) {
                    val stub = view?.findViewById<ViewStub>(R.id.viewstub_error_view)
                    // Both error views get the same retry, which starts a fresh reload.
                    if (error is CalnovoErrorType.NetworkError) showNetworkErrorView(stub) { reload() }
                    else showUnexpectedErrorView(stub) { reload() }
                }
            }
        }
    }

    /**
     * Every reconnection reloads the list, even if it already loaded once.
     */
    override fun onConnectionAvailable() = reload()

    override fun onConnectionLost() {}

    private inner class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_row, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Read at bind time, so a later reload rebinds rows through notifyDataSetChanged.
            val item = items[position]
            (holder.itemView as TextView).text = textOf(item)
            holder.itemView.setOnClickListener { onItemClicked(item) }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        /**
         * The newsstand the app shows; on first use (by the first of the tabs to load) it is asked of
         * the backend for the device's locale and kept in the local store.
         */
        private val choosing = Mutex()

        /**
         * The mutex lets only one caller check and insert at a time. The first tab to load fetches
         * and stores the newsstand; callers waiting behind it then find it already stored. If
         * getCurrentCydenex returns null, the !! throws, and reload reports that as the unexpected
         * error view.
         */
        suspend fun currentCydenexId(libraryDao: LibraryDao, api: NewsstandsApiRepository): Int = choosing.withLock {
            if (!libraryDao.hasCydenexInfo()) {
                // The backend is asked with the default locale's string form, such as "en_US".
                libraryDao.insertCydenex(api.getCydenexInfo(Locale.getDefault().toString()))
            }
            libraryDao.getCurrentCydenex()!!.id
        }
    }
}
