/*
 * Renders a mixed settings list in which each ProfileItem subclass gets its own row layout and
 * view holder. getItemViewType turns the item's class into an ItemType value, onCreateViewHolder
 * turns that value into a holder with the matching layout, and onBindViewHolder casts the holder
 * back by the item's class, so the three mappings must be kept in step. For example, a SwitchItem
 * yields 3, gets a SwitchViewHolder on the switch layout, and is bound with its title, subtitle,
 * check callback and status.
 */
package app.cydenex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.profile.view.ActionItem
import app.profile.view.AppVersionItem
import app.profile.view.DropdownItem
import app.profile.view.LabelItem
import app.profile.view.ProfileItem
import app.profile.view.RegularItem
import app.profile.view.SectionItem
import app.profile.view.SwitchItem
import com.audiencemedia.app286.R
import settings.list.items.ActionItemViewHolder
import settings.list.items.ClickableTextViewHolder
import settings.list.items.DropdownViewHolder
import settings.list.items.SectionViewHolder
import settings.list.items.SettingsViewHolder
import settings.list.items.SwitchViewHolder
import settings.list.items.TitleViewHolder

/**
 * RecyclerView adapter to display a list of available settings.
 */
class SettingsAdapter(private val dataset: List<ProfileItem>) : RecyclerView.Adapter<SettingsViewHolder>() {

    override fun getItemCount() = dataset.size

    /**
     * Item classes not listed here fall back to LABEL, giving them a TitleViewHolder that
     * onBindViewHolder leaves unbound.
     */
    override fun getItemViewType(position: Int) = when (dataset[position]) {
        is ActionItem -> ItemType.CLICKABLE.value
        is RegularItem -> ItemType.REGULAR.value
        is SwitchItem -> ItemType.SWITCH.value
        is AppVersionItem -> ItemType.VERSION.value
        is LabelItem -> ItemType.LABEL.value
        is SectionItem -> ItemType.TITLE_SECTION.value
        is DropdownItem -> ItemType.DROPDOWN.value
        else -> ItemType.LABEL.value
    }

    /**
     * Each cast assumes the holder was created for this item's view type; ActionItem and
     * RegularItem bind the same fields into ActionItemViewHolder although their layouts differ.
     */
    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) = dataset[position]
        .let { item ->
            when (item) {
                is ActionItem -> (holder as ActionItemViewHolder)
                    .bindData(item.title, item.subtitle, item.onClick, item.icon)
                is RegularItem -> (holder as ActionItemViewHolder)
                    .bindData(item.title, item.subtitle, item.onClick, item.icon)
                is LabelItem -> (holder as TitleViewHolder).bindData(item.title)
                is SectionItem -> (holder as SectionViewHolder).bindData(item.title)
                is AppVersionItem -> (holder as ClickableTextViewHolder)
                    .bindData(item.title, item.subtitle, item.onClick)
                is SwitchItem -> (holder as SwitchViewHolder)
                    .bindData(item.title, item.subtitle, item.onCheck, item.status)
                is DropdownItem -> (holder as DropdownViewHolder)
                    .bindData(item.title, item.subtitle, item.onChange, item.menuId, item.options, item.chosenOption)
                else -> Unit // Nothing to do
            }
        }

    /**
     * Unknown view types fall back to the label layout, matching the LABEL default used for
     * unlisted item classes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LayoutInflater.from(parent.context).let { inflater ->
        when(viewType) {
            ItemType.CLICKABLE.value -> ActionItemViewHolder(
                inflater.inflate(R.layout.clickable_navigation_item, parent, false)
            )
            ItemType.REGULAR.value -> ActionItemViewHolder(
                inflater.inflate(R.layout.regular_navigation_item, parent, false)
            )
            ItemType.LABEL.value -> TitleViewHolder(
                inflater.inflate(R.layout.label_navigation_item, parent, false)
            )
            ItemType.TITLE_SECTION.value -> SectionViewHolder(
                inflater.inflate(R.layout.title_section_preferences_item, parent, false)
            )
            ItemType.VERSION.value -> ClickableTextViewHolder(
                inflater.inflate(R.layout.version_navigation_item, parent, false)
            )
            ItemType.SWITCH.value -> SwitchViewHolder(
                inflater.inflate(R.layout.switch_navigation_item, parent, false)
            )
            ItemType.DROPDOWN.value -> DropdownViewHolder(
                inflater.inflate(R.layout.dropdown_navigation_item, parent, false)
            )
            else -> TitleViewHolder(
                inflater.inflate(R.layout.label_navigation_item, parent, false)
            )
        }
    }

    /**
     * Enum with view types as per available view holders.
     */
    enum class ItemType(val value: Int) {
        /**
         * The numbers are the RecyclerView view types and must stay distinct, since
         * onCreateViewHolder picks the layout by value alone; their order carries no meaning.
         */
        CLICKABLE         (0),
        LABEL             (1),
        VERSION           (2),
        SWITCH            (3),
        DROPDOWN          (4),
        TITLE_SECTION     (5),
        REGULAR           (6)
    }
}
