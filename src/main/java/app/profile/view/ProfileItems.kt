package app.profile.view

/**
 * The rows of the settings lists, one class per row type that SettingsAdapter shows.
 */
interface ProfileItem

/**
 * Row icon: a plain drawable, or a country flag (drawn with rounded corners).
 */
sealed class ProfileIcon(val icon: Int) {
    class DrawableIcon(icon: Int) : ProfileIcon(icon)
    class CountryFlagIcon(icon: Int) : ProfileIcon(icon)
}

/**
 * Has the same fields as RegularItem. Only the class tells the adapter which row type to draw.
 */
class ActionItem(
    val title: String,
    val subtitle: String? = null,
    val icon: ProfileIcon? = null,
    val onClick: (() -> Unit)? = null
) : ProfileItem

class RegularItem(
    val title: String,
    val subtitle: String? = null,
    val icon: ProfileIcon? = null,
    val onClick: (() -> Unit)? = null
) : ProfileItem

class LabelItem(val title: String) : ProfileItem

class SectionItem(val title: String) : ProfileItem

class AppVersionItem(val title: String, val subtitle: String?, val onClick: (() -> Unit)? = null) : ProfileItem

/**
 * status is the starting state; onCheck gets the new state on each toggle.
 */
class SwitchItem(
    val title: String,
    val subtitle: String?,
    val onCheck: (Boolean) -> Unit,
    val status: Boolean
) : ProfileItem

/**
 * id is what DropdownItem.chosenOption and onChange carry, not the option's position in the list.
 */
class DropdownOption(val id: Int, val title: String)

/**
 * chosenOption holds an option id; null means no option is shown as chosen.
 */
class DropdownItem(
    val title: String,
    val subtitle: String?,
    val onChange: (Int) -> Unit,
    val menuId: Int?,
    val options: List<DropdownOption>? = null,
    val chosenOption: Int? = null
) : ProfileItem
