/*
 * Runs the contextual action bar shown while several library items are selected. It inflates a
 * bulk menu, then, by the owning tab, hides some of the download, archive, unarchive and delete
 * items, enables and tints the others from stored flags, and binds a click handler to each.
 * Callers store flags through the setters and then call onSelectedItemsChanged, or let the
 * framework call onPrepareActionMode, so the menu is rebuilt from them. Clicks reach
 * onActionItemClicked, which runs whichever handler the last setup stored. The flag map and the
 * four handler fields are state written by setup and read on click.
 */
package com.calnovo.baseapplication.common.presentation.library.view.custom

import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.base.common.ui.view.extensions.drawable.tintIcon
import com.audiencemedia.app286.R
import com.calnovo.baseapplication.common.presentation.library.view.fragment.LibraryTabId
import com.calnovo.sdk.R as SdkR

/**
 * libraryTabId is fixed for the instance, so every rebuild takes the same branch; a null context
 * still applies enabled state but skips icon tinting.
 */
class MultipleSelectionListener(
    private val context: Context?,
    private val libraryTabId: LibraryTabId,
    private val libraryActionModeListener: LibraryActionModeListener
) :
    ActionMode.Callback {

    /**
     * The bulk callbacks are reached only through handlers bound during setup; onDestroyActionMode
     * is forwarded when the framework ends the mode.
     */
    interface LibraryActionModeListener {
        fun onBulkDownloadClicked()
        fun onBulkDeleteClicked()
        fun onBulkArchivedClicked()
        fun onBulkUnArchivedClicked()
        fun onDestroyActionMode()
    }

    /**
     * Keys into enabledIconsMap only, one per action; they are not menu ids.
     */
    companion object {
        private const val DOWNLOAD = 0
        private const val DELETE = 1
        private const val ARCHIVE = 2
        private const val UNARCHIVE = 3
    }

    /**
     * These stay null until a setup method runs, so a click before setup does nothing but is still
     * reported as handled.
     */
    private var downloadActionListener: (() -> Unit)? = null
    private var deleteActionListener: (() -> Unit)? = null
    private var archiveActionListener: (() -> Unit)? = null
    private var unArchiveActionListener: (() -> Unit)? = null

    /**
     * A key never set reads as false through the getters below, so every item starts disabled
     * until its setter is called.
     */
    private val enabledIconsMap = mutableMapOf<Int, Boolean>()

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        setupActionMode(menu)
        // Returning true tells the framework the menu was changed by setupActionMode.
        return true
    }

    /**
     * Only inflates the menu; visibility, enabled state and handlers are applied later by
     * setupActionMode.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val inflater: MenuInflater = mode.menuInflater
        inflater.inflate(R.menu.menu_library_bulk, menu)
        return true
    }

    /**
     * Flags must be stored before this call, because setup reads them at that moment and nothing
     * else refreshes the menu.
     */
    fun onSelectedItemsChanged(menu: Menu) {
        setupActionMode(menu)
    }

    /**
     * For any other tab id the menu stays as inflated and all handlers stay null, so clicks on its
     * items do nothing.
     */
    private fun setupActionMode(menu: Menu) {
        when (libraryTabId) {
            LibraryTabId.ISSUES -> setUpMagazineActionMode(menu)
            LibraryTabId.DOWNLOADED -> setUpDownloadedActionMode(menu)
            LibraryTabId.ARCHIVED -> setUpArchivedActionMode(menu)
            LibraryTabId.BOOKMARKS -> setUpBookmarksActionMode(menu)
            else -> {}
        }
    }

    /**
     * Only delete is shown here; hidden items still get a do-nothing handler, so a click that
     * reaches them is consumed without action.
     */
    private fun setUpBookmarksActionMode(menu: Menu) {
        menu.findItem(R.id.action_download).apply {
            isVisible = false
            downloadActionListener = BookmarksDownloadNoOpAction
        }
        menu.findItem(R.id.action_archive).apply {
            isVisible = false
            archiveActionListener = BookmarksArchiveNoOpAction
        }

        menu.findItem(R.id.action_unarchive).apply {
            isVisible = false
            unArchiveActionListener = BookmarksUnArchiveNoOpAction
        }

        // Visibility is forced on here only; the other tabs leave the shown items as the menu
        // resource declares them.
        menu.findItem(SdkR.id.action_delete).apply {
            isVisible = true
            setupMenuItem(
                this,
                SdkR.drawable.ic_action_delete,
                isDeleteMenuItemEnabled
            )
            deleteActionListener = { libraryActionModeListener.onBulkDeleteClicked() }
        }
    }

    /**
     * In this tab download is hidden and archive, unarchive and delete follow their flags.
     */
    private fun setUpDownloadedActionMode(menu: Menu) {
        menu.findItem(R.id.action_download).apply {
            isVisible = false
            downloadActionListener = DownloadedDownloadNoOpAction
        }
        menu.findItem(R.id.action_archive).apply {
            setupMenuItem(
                this,
                R.drawable.ic_action_archive,
                isArchiveMenuItemEnabled
            )
            archiveActionListener = { libraryActionModeListener.onBulkArchivedClicked() }
        }
        menu.findItem(R.id.action_unarchive).apply {
            setupMenuItem(
                this,
                R.drawable.ic_action_unarchive,
                isUnarchiveMenuItemEnabled
            )
            unArchiveActionListener = { libraryActionModeListener.onBulkUnArchivedClicked() }
        }
        menu.findItem(SdkR.id.action_delete).apply {
            setupMenuItem(
                this,
                SdkR.drawable.ic_action_delete,
                isDeleteMenuItemEnabled
            )
            deleteActionListener = { libraryActionModeListener.onBulkDeleteClicked() }
        }
    }

    /**
     * In this tab archive is hidden and download, unarchive and delete follow their flags.
     */
    private fun setUpArchivedActionMode(menu: Menu) {
        menu.findItem(R.id.action_download).apply {
            setupMenuItem(
                this,
                R.drawable.ic_action_download,
                isDownloadMenuItemEnabled
            )
            downloadActionListener = { libraryActionModeListener.onBulkDownloadClicked() }
        }
        menu.findItem(R.id.action_archive).apply {
            isVisible = false
            archiveActionListener = ArchiveNoOpAction
        }
        menu.findItem(R.id.action_unarchive).apply {
            setupMenuItem(
                this,
                R.drawable.ic_action_unarchive,
                isUnarchiveMenuItemEnabled
            )
            unArchiveActionListener = { libraryActionModeListener.onBulkUnArchivedClicked() }
        }
        menu.findItem(SdkR.id.action_delete).apply {
            setupMenuItem(
                this,
                SdkR.drawable.ic_action_delete,
                isDeleteMenuItemEnabled
            )
            deleteActionListener = { libraryActionModeListener.onBulkDeleteClicked() }
        }
    }

    /**
     * In this tab unarchive is hidden and download, archive and delete follow their flags.
     */
    private fun setUpMagazineActionMode(menu: Menu) {
        menu.findItem(R.id.action_download).apply {
            setupMenuItem(
                this,
                R.drawable.ic_action_download,
                isDownloadMenuItemEnabled
            )
            downloadActionListener = { libraryActionModeListener.onBulkDownloadClicked() }
        }
        menu.findItem(R.id.action_archive).apply {
            setupMenuItem(
                this,
                R.drawable.ic_action_archive,
                isArchiveMenuItemEnabled
            )
            archiveActionListener = { libraryActionModeListener.onBulkArchivedClicked() }
        }
        menu.findItem(R.id.action_unarchive).apply {
            isVisible = false
            unArchiveActionListener = MagazineUnArchiveNoOpAction
        }
        menu.findItem(SdkR.id.action_delete).apply {
            setupMenuItem(
                this,
                SdkR.drawable.ic_action_delete,
                isDeleteMenuItemEnabled
            )
            deleteActionListener = { libraryActionModeListener.onBulkDeleteClicked() }
        }
    }

    /**
     * A disabled item stays visible but gets the tertiary colour, e.g. isEnabled false gives
     * tertiary_label; if context is null or tintIcon yields null, the old icon is kept.
     */
    private fun setupMenuItem(item: MenuItem, iconRes: Int, isEnabled: Boolean) {
        val tintColor = if (isEnabled) SdkR.color.secondary_label else SdkR.color.tertiary_label
        item.isEnabled = isEnabled
        context?.tintIcon(iconRes, tintColor)?.let { item.icon = it }
    }

    /**
     * Returns true for all four known ids even when the handler is null; unknown ids return false
     * so the framework can pass them on. The mode is not finished here.
     */
    override fun onActionItemClicked(mode: ActionMode, item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_download -> downloadActionListener?.invoke()
            SdkR.id.action_delete -> deleteActionListener?.invoke()
            R.id.action_archive -> archiveActionListener?.invoke()
            R.id.action_unarchive -> unArchiveActionListener?.invoke()
            else -> return false
        }
        return true
    }

    /**
     * Only forwards; the flags and handlers are kept, so reusing this instance for a new mode
     * starts from the previous state.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        libraryActionModeListener.onDestroyActionMode()
    }

    /**
     * Each getter falls back to false when its key was never stored.
     */
    val isDownloadMenuItemEnabled: Boolean
        get() = enabledIconsMap[DOWNLOAD] ?: false

    val isDeleteMenuItemEnabled: Boolean
        get() = enabledIconsMap[DELETE] ?: false

    val isArchiveMenuItemEnabled: Boolean
        get() = enabledIconsMap[ARCHIVE] ?: false

    val isUnarchiveMenuItemEnabled: Boolean
        get() = enabledIconsMap[UNARCHIVE] ?: false

    /**
     * The setters only store a flag; the menu changes on the next setupActionMode run.
     */
    fun setDownloadMenuItemEnabled(downloadMenuItemEnabled: Boolean) {
        this.enabledIconsMap[DOWNLOAD] = downloadMenuItemEnabled
    }

    fun setDeleteMenuItemEnabled(deleteMenuItemEnabled: Boolean) {
        this.enabledIconsMap[DELETE] = deleteMenuItemEnabled
    }

    fun setArchiveMenuItemEnabled(archiveMenuItemEnabled: Boolean) {
        this.enabledIconsMap[ARCHIVE] = archiveMenuItemEnabled
    }

    fun setUnarchiveMenuItemEnabled(unarchiveMenuItemEnabled: Boolean) {
        this.enabledIconsMap[UNARCHIVE] = unarchiveMenuItemEnabled
    }

    /**
     * These do-nothing handlers fill the slot of an action hidden in a tab, so that slot is not
     * left null.
     */
    private object ArchiveNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    private object MagazineUnArchiveNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    private object DownloadedDownloadNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    private object BookmarksDownloadNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    private object BookmarksUnArchiveNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    private object BookmarksArchiveNoOpAction : () -> Unit {
        override fun invoke() {
        }
    }
}
