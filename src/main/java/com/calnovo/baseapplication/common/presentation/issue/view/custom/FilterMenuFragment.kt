/*
 * Lists the filter options inside the parent dialog and passes taps on to that parent through
 * OnFilterMenuListener. The list comes from the arguments and is bound to an adapter in
 * onViewCreated. refreshMenuOptions updates the adapter and rewrites the arguments, so a view
 * rebuilt later, for example after a submenu is popped, shows the latest list.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.custom

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption
import app.purchase.view.adapter.FilterMenuAdapter
import com.calnovo.baseapplication.common.presentation.issue.view.event.OnFilterMenuListener
import com.calnovo.common.presentation.view.ItemSpacingDecoration
import kotlinx.android.synthetic.main.filter_issues_menu_fragment.*

class FilterMenuFragment: Fragment() {

    companion object {
        val TAG: String = FilterMenuFragment::class.java.simpleName
        const val ARGS_FILTER_MENU = "ARGS_FILTER_MENU"

        @JvmStatic
        fun newInstance(filterOptions: List<FilterOption>): FilterMenuFragment {
            val fragment = FilterMenuFragment()

            val bundle = Bundle()
            val options = ArrayList<FilterOption>()
            options.addAll(filterOptions)
            bundle.putParcelableArrayList(ARGS_FILTER_MENU, options)

            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var menuItemCallback: OnFilterMenuListener
    private lateinit var adapter: FilterMenuAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent must implement OnFilterMenuListener; otherwise this cast throws.
        menuItemCallback = parentFragment as OnFilterMenuListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.filter_issues_menu_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the list is never set up and the adapter stays uninitialized, so
        // refreshMenuOptions does nothing; the apply button is still wired.
        arguments?.let { args ->
            val filters = args.getParcelableArrayList<FilterOption>(ARGS_FILTER_MENU) as List<FilterOption>

            filter_recycler_menu.layoutManager = LinearLayoutManager(context)
            filter_recycler_menu.setHasFixedSize(true)
            filter_recycler_menu.addItemDecoration(ItemSpacingDecoration(context!!, R.dimen.filter_recycler_decoration_margin))

            // A new adapter is made for each view; the old one stays referenced until this line
            // replaces it.
            adapter = FilterMenuAdapter { filterOption -> menuItemCallback.onOptionMenuSelected(filterOption) }
            adapter.refreshMenuOptions(filters)
            filter_recycler_menu.adapter = adapter
        }

        apply_button.setOnClickListener {
            menuItemCallback.onApplyClicked()
        }
    }

    fun refreshMenuOptions(filterOptions: List<FilterOption>) {
        // Calls made before the first onViewCreated are dropped by this check.
        if (::adapter.isInitialized) {
            adapter.refreshMenuOptions(filterOptions)

            // When a submenu replaces this fragment its view is destroyed but the fragment lives
            // on, so the rebuilt view reads this stored list.
            arguments?.putParcelableArrayList(ARGS_FILTER_MENU, ArrayList(filterOptions))
        }
    }

}
