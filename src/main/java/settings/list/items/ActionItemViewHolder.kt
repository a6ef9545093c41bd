/*
 * Fills one settings row with a title, an optional subtitle, an optional icon and an optional
 * click action. Every part is set or reset on each bind, because a recycled row keeps whatever a
 * previous bind left on its views. A null argument hides the view or clears the click state rather
 * than leaving it as it was.
 */
package settings.list.items

import android.util.TypedValue
import android.view.View
import com.audiencemedia.app286.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import app.base.ResourceIds
import app.profile.view.ProfileIcon
import app.drawable.ui.extensions.hide
import app.drawable.ui.extensions.show
class ActionItemViewHolder(itemView: View) : SettingsViewHolder(itemView) {
    fun bindData(text: String, subtitle: String?, clickAction: (() -> Unit)? = null, icon: ProfileIcon?) {
        itemView.findViewById<MaterialTextView>(ResourceIds.title).text = text
        if (subtitle != null) {
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).text = subtitle
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).show()
        } else
            itemView.findViewById<MaterialTextView>(ResourceIds.subtitle).hide()
        if (icon != null){
            itemView.findViewById<ShapeableImageView>(ResourceIds.icon).setImageResource(icon.icon)
            // Read only when an icon is present, and only flag icons use it.
            val cornerRadius = itemView.resources.getDimension(R.dimen.settings_icon_corner_radius)
            // Because this when is used as a value, it must cover every ProfileIcon case; drawable
            // icons end up with square corners.
            itemView.findViewById<ShapeableImageView>(ResourceIds.icon).shapeAppearanceModel = when (icon){
                is ProfileIcon.DrawableIcon -> itemView.findViewById<ShapeableImageView>(ResourceIds.icon).shapeAppearanceModel.toBuilder().setAllCornerSizes(0f).build()
                // corner family 0 with the settings icon corner radius
                is ProfileIcon.CountryFlagIcon -> itemView.findViewById<ShapeableImageView>(ResourceIds.icon).shapeAppearanceModel.toBuilder().setAllCorners(0, cornerRadius).build()
            }
            itemView.findViewById<ShapeableImageView>(ResourceIds.icon).show()
        } else
            itemView.findViewById<ShapeableImageView>(ResourceIds.icon).hide()
        // A clickable row gets the theme's selectable background as touch feedback; otherwise the
        // background is cleared with resource 0.
        if (clickAction != null){
            itemView.isClickable = true
            itemView.setOnClickListener {
                clickAction.invoke()
            }
            val outValue = TypedValue()
            itemView.context.theme.resolveAttribute(com.facebook.R.attr.selectableItemBackground, outValue, true)
            itemView.setBackgroundResource(outValue.resourceId)
        } else {
            itemView.isClickable = false
            itemView.setBackgroundResource(0)
        }
    }
}
