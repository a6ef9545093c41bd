package app.core.base.common.presentation.authentication.view.mapper

/**
 * The view type of each configured auth option (AppConfig's known options, in their order);
 * unknown names map to [AUTH_VIEW_TYPE_UNKNOWN].
 */
val AUTH_OPTIONS = listOf(
    "signin", "facebook", "auth0", "auth0_label", "fh_signup", "fh_signin", "signin_label",
    "signup", "gigya", "gigya_signin_label", "gigya_signup"
)

/**
 * This must stay -1, because indexOf returns -1 for a name that is not in the list.
 */
const val AUTH_VIEW_TYPE_UNKNOWN = -1

/**
 * The view type is the position in AUTH_OPTIONS, e.g. "auth0" is 2. Reordering the list changes
 * every view type.
 */
fun String.toAuthViewType(): Int = AUTH_OPTIONS.indexOf(this)
