/*
 * Shared RecyclerView.ViewHolder supertype that both library row holders extend, adding nothing.
 */
package com.calnovo.baseapplication.common.presentation.library.view.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
