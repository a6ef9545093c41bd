/*
 * Hosts a LibraryFragment limited to one tab and, when given, one publication, and routes
 * bottom-sheet actions on an issue back to that fragment. onCreate reads the title, publication id
 * and tab from intent extras, builds the fragment, sets up the bottom sheet, then puts the
 * fragment into the container. The fragment is assigned before the bottom sheet exists, so the
 * lateinit libraryFragment is already set when a sheet callback uses it. The sheet and a cover
 * layout are shown and hidden together, and tapping the cover closes the sheet.
 */
package com.calnovo.baseapplication.common.presentation.library.view.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import app.base.ResourceIds
import com.calnovo.baseapplication.common.presentation.listener.BottomSheetListener
import app.library.model.LibraryIssueItem
import app.drawable.presentation.ScreenPresenter
import app.drawable.presentation.util.ViewUtils
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.common.view.activity.BaseActivity
import com.calnovo.baseapplication.common.presentation.common.view.custom.BottomSheetManager
import com.calnovo.baseapplication.common.presentation.common.view.custom.CalnovoBottomSheetElement
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryFragment
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryFragmentFactory
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryTab
import com.calnovo.common.presentation.view.CalnovoToolbar

class PublicationLibraryItemsActivity :
    BaseActivity(),
    BottomSheetListener,
    CalnovoBottomSheetElement.ElementClickListener,
    CalnovoBottomSheetElement.ElementEnabledListener {

    private var bottomSheetManager: BottomSheetManager? = null
    private lateinit var libraryFragment: LibraryFragment

    /**
     * Returns null, so the activity supplies no presenter of its own and leaves the library work
     * to the hosted fragment.
     */
    override fun getPresenter(): ScreenPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_publication_items)

        val parentTitle = intent.getStringExtra("EXTRA_PUBLICATION_TITLE").orEmpty()
        setToolbar(parentTitle)
        // hasExtra is checked first, so a missing id gives null instead of -1. No extra gives
        // null, and an extra of 42 gives 42.
        val publicationId = if (intent.hasExtra("EXTRA_PUBLICATION_ID")) {
            intent.getIntExtra("EXTRA_PUBLICATION_ID", -1)
        } else {
            null
        }

        // The tab id is read as a Parcelable and wrapped in a one-element list, so the fragment is
        // built with a single tab.
        val item = LibraryTab(intent.getParcelableExtra("LIBRARY_TAB_ID_EXTRA"))

        libraryFragment = LibraryFragmentFactory.newInstanceOfLibraryFragment(listOf(item), publicationId)

        // bottomSheetManager is nullable and every use of it is a safe call, so a sheet request
        // before this runs does nothing instead of crashing.
        initializeBottomSheet()

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        fragmentTransaction.replace(R.id.fragment_container, libraryFragment)
        fragmentTransaction.commit()
    }

    private fun initializeBottomSheet() {
        bottomSheetManager = BottomSheetManager(this, findViewById(ResourceIds.zbs_bottom_sheet))
        bottomSheetManager?.initializeBottomSheet()

        findViewById<LinearLayout>(ResourceIds.ll_cover_for_bottom_sheet)?.setOnClickListener {
            hideBottomSheet()
        }
    }

    private fun setToolbar(title: String) {
        // The safe cast skips toolbar setup silently if the view is missing or is not a
        // CalnovoToolbar.
        val toolbar = findViewById<View>(R.id.toolbar) as? CalnovoToolbar
        toolbar?.let {
            it.setupWithActivity(this)
            it.setBackArrowEnabled(true)
            it.setTitleVisible(true)
            it.setTitle(title)
        }
    }

    override fun setupBottomSheetElements(issueItem: LibraryIssueItem) {
        findViewById<LinearLayout>(ResourceIds.ll_cover_for_bottom_sheet)?.let { ViewUtils.show(it) }
        // This activity is passed twice, as click and enabled listener, so sheet events come back
        // to onBottomSheetElementClick and onElementEnabled.
        bottomSheetManager?.setupBottomSheet(this, this, issueItem)
        bottomSheetManager?.showBottomSheet()
    }

    override fun hideBottomSheet() {
        findViewById<LinearLayout>(ResourceIds.ll_cover_for_bottom_sheet)?.let { ViewUtils.hide(it) }
        bottomSheetManager?.hideBottomSheet()
    }

    override fun onBottomSheetElementClick(elementId: Int, issueItem: LibraryIssueItem) {
        // Download, remove and delete close the sheet before handing the issue to the fragment.
        // Archive is ignored here because its toggle is handled in onElementEnabled, and any other
        // id only closes the sheet.
        when (elementId) {
            R.id.bottom_sheet_item_download -> {
                hideBottomSheet()
                libraryFragment.onDownloadEntitlementViewClicked(issueItem)
            }
            R.id.bottom_sheet_item_remove -> {
                hideBottomSheet()
                libraryFragment.onRemoveEntitlementViewClicked(issueItem)
            }
            R.id.bottom_sheet_item_delete -> {
                hideBottomSheet()
                libraryFragment.onDeleteEntitlementViewClicked(issueItem)
            }
            R.id.bottom_sheet_item_archive -> { /* Do nothing */ }
            else -> hideBottomSheet()
        }
    }

    override fun onElementEnabled(elementId: Int, issueItem: LibraryIssueItem, checked: Boolean) {
        // Only the archive element reacts. checked is passed as the new archived state, and the
        // sheet closes 200 ms later on the current thread's looper instead of at once.
        if (R.id.bottom_sheet_item_archive == elementId) {
            libraryFragment.onArchiveEntitlementViewClicked(issueItem, checked)
            Handler().postDelayed({ hideBottomSheet() }, 200L)
        }
    }
}
