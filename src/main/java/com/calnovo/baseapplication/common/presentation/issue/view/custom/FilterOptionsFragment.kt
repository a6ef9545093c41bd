/*
 * Lists one filter's options in a plain RecyclerView, marks the selected one, and reports a tap to
 * the parent fragment. The options and the selected one travel as parcelables in the arguments, so
 * the list survives re-creation. The parent must implement OnFilterMenuListener, because the click
 * callback casts to it.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.purchase.view.adapter.FilterOptionAdapter
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption
import com.calnovo.baseapplication.common.presentation.issue.view.event.OnFilterMenuListener

/**
 * The values of one filter, the chosen one checked; a pick goes back to the filter dialog.
 */
class FilterOptionsFragment : Fragment() {

    companion object {
        private const val ARGS_SELECTED = "ARGS_SELECTED"
        private const val ARGS_OPTIONS = "ARGS_OPTIONS"

        @JvmStatic
        fun newInstance(selected: FilterOption, from: List<FilterOption>) = FilterOptionsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARGS_SELECTED, selected)
                // Copied into an ArrayList, which putParcelableArrayList needs.
                putParcelableArrayList(ARGS_OPTIONS, ArrayList(from))
            }
        }
    }

    /**
     * The whole view is the list; no layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing options give an empty list rather than a crash.
        val args = requireArguments()
        (view as RecyclerView).adapter = FilterOptionAdapter(
            args.getParcelableArrayList<FilterOption>(ARGS_OPTIONS).orEmpty(),
            args.getParcelable(ARGS_SELECTED)
        ) { (parentFragment as OnFilterMenuListener).onFilterSelected(it) }
    }
}
