/*
 * Adds the same pixel gap on all four sides of every RecyclerView item, and a second constructor
 * reads that gap from a dimension resource.
 */
package com.calnovo.common.presentation.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * getDimensionPixelSize converts the dimension to whole pixels.
     */
    constructor(
        context: Context,
        @DimenRes spacingDimen: Int
    ) : this(
        spacing = context.resources.getDimensionPixelSize(spacingDimen)
    )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Sets left, top, right and bottom, so a spacing of 8 leaves 16 pixels between
        // neighbouring items.
        outRect[spacing, spacing, spacing] = spacing
    }
}
