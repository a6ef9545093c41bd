/*
 * RecyclerView holder that only wraps its item view, adding no behaviour.
 */
package com.calnovo.baseapplication.common.presentation.common.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
