package com.calnovo.baseapplication.common.presentation.library.view.custom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.component.LibrarySortDialogComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.LibrarySortDialogModule
import app.library.model.SortType
import com.calnovo.baseapplication.common.presentation.library.view.SortSelectionListener
import com.calnovo.baseapplication.common.presentation.library.view.SortingOptionsView
import com.calnovo.baseapplication.common.presentation.library.view.SortingSelector
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.show
import javax.inject.Inject

/**
 * Dialog that lets the user pick one library sort type; the presenter holds the current choice and
 * this view only shows or hides and highlights rows.
 */
class LibrarySortDialogFragment : DialogFragment(), SortingOptionsView {

    @Inject lateinit var presenter: SortingSelector

    private var librarySortListener: SortSelectionListener? = null

    companion object {
        val TAG: String = LibrarySortDialogFragment::class.java.simpleName
        const val SORTING = "SORTING"
        /**
         * The initial sort type travels in the arguments under SORTING so it survives the fragment
         * being recreated by the system.
         */
        fun newInstance(sortingType: SortType)= LibrarySortDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(SORTING, sortingType)
            }
        }
    }

    fun setLibrarySortListener(librarySortListener: SortSelectionListener) {
        this.librarySortListener = librarySortListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, before any view callback, because configureViews and the row
        // listeners all go through presenter.
        initializeInjector()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title bar has to be removed before the content view is added to the dialog window.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_fragment_library_sort_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        configureViews()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, whether from Done, the close icon or a tap outside, so the
        // listener gets no selection here.
        librarySortListener?.onDismissLibrarySort()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This value is saved, but configureViews reads only arguments, so on restore the row that
        // gets selected comes from the arguments, not from this bundle.
        outState.putParcelable(SORTING, selectedSortType)
    }

    override fun onResume() {
        super.onResume()
        settingDialogOverToolbar()
    }

    override fun onStart() {
        super.onStart()
        // Full width with wrap-content height; this is set in onStart because the dialog window
        // sizes itself when it is shown.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun showOrHideSortingOptions(optionsToShow: List<SortType>) {
        // Every row is hidden first so that any type missing from optionsToShow stays hidden. An
        // empty list hides all three rows.
        arrayListOf(
                requireView().findViewById<SortDialogRow>(R.id.date_added_sort_type),
                requireView().findViewById<SortDialogRow>(R.id.publish_date_sort_type),
                requireView().findViewById<SortDialogRow>(R.id.alphabetical_sort_type)
        ).forEach { it.hide() }

        optionsToShow.forEach {
            when (it) {
                is SortType.PublishDateSortType -> requireView().findViewById<SortDialogRow>(R.id.publish_date_sort_type).show()
                is SortType.DateAddedSortType -> requireView().findViewById<SortDialogRow>(R.id.date_added_sort_type).show()
                is SortType.AlphabeticalSortType -> requireView().findViewById<SortDialogRow>(R.id.alphabetical_sort_type).show()
            }
        }
    }

    /**
     * All three rows are cleared before one is marked, so at most one row is selected at a time.
     */
    override fun toggleOptions(option: SortType) {
        requireView().findViewById<SortDialogRow>(R.id.date_added_sort_type)?.setSelectedStatus(false)
        requireView().findViewById<SortDialogRow>(R.id.publish_date_sort_type)?.setSelectedStatus(false)
        requireView().findViewById<SortDialogRow>(R.id.alphabetical_sort_type)?.setSelectedStatus(false)
        when (option) {
            is SortType.PublishDateSortType -> requireView().findViewById<SortDialogRow>(R.id.publish_date_sort_type)?.setSelectedStatus(true)
            is SortType.DateAddedSortType -> requireView().findViewById<SortDialogRow>(R.id.date_added_sort_type)?.setSelectedStatus(true)
            is SortType.AlphabeticalSortType -> requireView().findViewById<SortDialogRow>(R.id.alphabetical_sort_type)?.setSelectedStatus(true)
        }
    }

    val selectedSortType: SortType
        get() = presenter.getSelectedOption()

    /**
     * Replaces the whole arguments bundle, so the next configureViews selects this option. Already
     * visible rows keep their state until then.
     */
    fun updateSortType(option: SortType) {
        arguments = Bundle().apply {
            putParcelable(SORTING, option)
        }
    }

    private fun configureViews() {
        // The presenter decides which rows are visible first. Then the sort type from the
        // arguments, if there is one, is selected; if not, no row is marked here.
        presenter.showOrHideSortingOptions()
        arguments?.getParcelable<SortType>(SORTING)?.let {
            presenter.selectOption(it)
        }
    }

    private val applicationComponent: ApplicationComponent
        get() = (activity?.application as CalnovoApplication).applicationComponent

    private fun initializeInjector() {
        LibrarySortDialogComponent.builder()
                .applicationComponent(applicationComponent)
                .fragmentModule(FragmentModule(this))
                .librarySortDialogModule(LibrarySortDialogModule(this))
                .build()
                .inject(this)
    }

    private fun setListeners() {
        requireView().findViewById<ImageView>(R.id.close_sort).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.reset_sort).setOnClickListener { presenter.selectDefaultOption() }
        requireView().findViewById<SortDialogRow>(R.id.date_added_sort_type).setOnClickListener { presenter.selectOption(SortType.DateAddedSortType) }
        requireView().findViewById<SortDialogRow>(R.id.publish_date_sort_type).setOnClickListener { presenter.selectOption(SortType.PublishDateSortType) }
        requireView().findViewById<SortDialogRow>(R.id.alphabetical_sort_type).setOnClickListener { presenter.selectOption(SortType.AlphabeticalSortType) }
        requireView().findViewById<Button>(R.id.done_btn).setOnClickListener {
            // Only Done reports a selection. Reset and the row taps change the presenter's state
            // but do not notify the listener.
            librarySortListener?.onSortSelected(presenter.getSelectedOption())
            dismiss()
        }
    }

    private fun settingDialogOverToolbar() {
        // Gravity and the enter/exit animation style are applied in onResume. The attributes are
        // assigned back to the window so the animation change takes effect.
        dialog?.window?.setGravity(Gravity.TOP)
        dialog?.window?.attributes?.let { it ->
            it.windowAnimations = R.style.MyLibrarySortDialog
            dialog?.window?.attributes = it
        }
    }

}
