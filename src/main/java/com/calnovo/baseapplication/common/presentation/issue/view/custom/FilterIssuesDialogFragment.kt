/*
 * Shows the issue filters in a bottom sheet that hosts a filter menu and, on demand, one submenu
 * as child fragments. newInstance stores the types and options in the arguments. onAttach builds
 * the Dagger component with those types, injects the presenter and asks it to load data, while
 * getRestoredOptions hands the stored options back through FilterIssuesView. Taps in the menu
 * reach the presenter, which calls showFilterOptions to push a submenu; onFilterSelected pops it
 * and restores the root header. The presenter sends new lists through updateFilters, and a
 * listener registered with setOnFilterChangedListener is unregistered in onDetach.
 */
package com.calnovo.baseapplication.common.presentation.issue.view.custom

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.audiencemedia.app286.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.component.FilterIssuesComponent
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FilterIssuesModule
import com.calnovo.baseapplication.common.presentation.di.dagger.module.FragmentModule
import com.calnovo.baseapplication.common.presentation.issue.model.FilterOption
import com.calnovo.baseapplication.common.presentation.issue.model.FilterType
import app.purchase.view.FilterIssuesPresenter
import app.purchase.view.FilterIssuesView
import com.calnovo.baseapplication.common.presentation.issue.view.event.OnFilterChangedListener
import com.calnovo.baseapplication.common.presentation.issue.view.event.OnFilterMenuListener
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.show
import com.calnovo.sdk.presentation.common.util.UIUtilsSDK
import kotlinx.android.synthetic.main.filter_issues_dialog_fragment.*
import javax.inject.Inject

/**
 * Argument keys: the options key is read back by getRestoredOptions, and the types key is read in
 * initializeInjector.
 */
private const val ARGS_FILTER_OPTIONS = "ARGS_FILTER_OPTIONS"
private const val ARGS_FILTER_TYPES = "ARGS_FILTER_TYPES"

class FilterIssuesDialogFragment : BottomSheetDialogFragment(), FilterIssuesView,
    OnFilterMenuListener {

    companion object {
        val TAG: String = FilterIssuesDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(types: List<FilterType>?, options: List<FilterOption>?): FilterIssuesDialogFragment {
            val fragment = FilterIssuesDialogFragment()

            val bundle = Bundle()
            // A null list leaves its key out of the bundle, so reading that key later returns null
            // rather than an empty list.
            if (options != null) {
                bundle.putParcelableArrayList(ARGS_FILTER_OPTIONS, ArrayList(options))
            }

            if (types != null) {
                bundle.putParcelableArrayList(ARGS_FILTER_TYPES, ArrayList(types))
            }

            fragment.arguments = bundle

            return fragment
        }
    }

    @Inject lateinit var presenter: FilterIssuesPresenter

    private var filterMenuFragment: FilterMenuFragment? = null

    /**
     * Needs the fragment attached to an activity whose application is CalnovoApplication;
     * otherwise the cast throws.
     */
    private val applicationComponent: ApplicationComponent
        get() = (activity?.application as CalnovoApplication).applicationComponent

    /**
     * Restores the root-menu header and is the reverse of showSubmenuTitles.
     */
    private fun hideSubmenuTitles() {
        filter_title.hide()
        reset_title.hide()

        close_button.show()
        menu_title.show()
    }

    private fun initializeInjector() {
        // Types is null when newInstance got a null list, and it is passed to the module
        // unchanged.
        val types = arguments
                ?.getParcelableArrayList<FilterType>(ARGS_FILTER_TYPES)

        FilterIssuesComponent.builder()
            .applicationComponent(applicationComponent)
            .fragmentModule(FragmentModule(this))
            .filterIssuesModule(FilterIssuesModule(this, types))
            .build()
            .inject(this)
    }

    private fun setupListeners() {
        reset_title.setOnClickListener {
            onResetClicked()
        }

        // The close button shows on the root menu only, so it closes the dialog.
        close_button.setOnClickListener {
            dismiss()
        }
    }

    private fun showFilterMenuFragment() {
        // Added without a back stack entry, so it stays as the base layer that popBackStack
        // returns to; the reference is kept for updateFilters.
        filterMenuFragment = FilterMenuFragment.newInstance(presenter.filterOptions)

        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.filter_fragment_container_view, filterMenuFragment!!, FilterMenuFragment.TAG)
        transaction.commit()
    }

    private fun showSubmenuTitles(option: FilterOption) {
        filter_title.show()
        reset_title.show()

        close_button.hide()
        menu_title.hide()

        // The header shows the type's name and the selected value's display name; only Category
        // and Language set an icon, and other types keep whatever image was there before.
        title.text = option.type.name
        selection.text = option.value.displayName

        when (option.type) {
            FilterType.Category -> image.setImageResource(com.calnovo.sdk.R.drawable.ic_category)
            FilterType.Language -> image.setImageResource(com.calnovo.sdk.R.drawable.ic_language)
            else -> Unit
        }
    }

    override fun getRestoredOptions(): List<FilterOption>? {
        return arguments?.getParcelableArrayList(ARGS_FILTER_OPTIONS)
    }

    /**
     * Applying happens before dismissing, so the presenter acts while the dialog is still
     * attached.
     */
    override fun onApplyClicked() {
        presenter.onApplyFilters()
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before any view exists, so the presenter is injected and loaded by the time
        // onViewCreated reads presenter.filterOptions.
        initializeInjector()
        presenter.loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.filter_issues_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // The listener lives in the presenter, so it is dropped here to match the registration
        // done in setOnFilterChangedListener.
        presenter.unregisterOnFilterChangedListener()
    }

    override fun onFilterSelected(option: FilterOption?) {
        // A null option just leaves the submenu without changing the selection.
        option?.let { presenter.onFilterSelected(it) }
        // Popping the back stack puts the menu fragment back in the container in place of the
        // submenu.
        childFragmentManager.popBackStack()
        hideSubmenuTitles()
    }

    override fun onOptionMenuSelected(menuOptionSelected: FilterOption) {
        presenter.openFilterOptions(menuOptionSelected)
    }

    fun onResetClicked() {
        presenter.onResetFilters()
    }

    override fun onResume() {
        super.onResume()
        // On tablets the dialog is limited to a maximum width of 800 px
        if (UIUtilsSDK.isTablet(context)) {
            val display = (activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            // For example, a 1280 px wide screen gives an 800 px dialog, while a 600 px screen
            // keeps 600; the height always fills the window.
            val width = outMetrics.widthPixels
            val dialogWidth = if (width > 800) 800 else width

            dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        // A recreated dialog gets its menu back from the fragment manager, with a submenu above it
        // if one was open.
        if (savedInstanceState == null) showFilterMenuFragment()
        else filterMenuFragment = childFragmentManager.findFragmentByTag(FilterMenuFragment.TAG) as? FilterMenuFragment
    }

    /**
     * The presenter is lateinit, so this must be called after onAttach, or the access throws.
     */
    fun setOnFilterChangedListener(listener: OnFilterChangedListener) {
        presenter.registerOnFilterChangedListener(listener)
    }

    override fun showFilterOptions(selected: FilterOption, from: List<FilterOption>) {
        val fragment = FilterOptionsFragment.newInstance(selected, from)

        val transaction = childFragmentManager.beginTransaction()
        // Replace plus addToBackStack lets the popBackStack in onFilterSelected bring the menu
        // back.
        transaction.replace(R.id.filter_fragment_container_view, fragment)
        transaction.addToBackStack(null)
        transaction.commit()

        showSubmenuTitles(selected)
    }

    override fun updateFilters(options: List<FilterOption>) {
        // Null until the menu is created, in which case the update is dropped.
        filterMenuFragment?.refreshMenuOptions(options)
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }
}
