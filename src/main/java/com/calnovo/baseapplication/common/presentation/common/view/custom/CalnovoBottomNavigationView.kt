package com.calnovo.baseapplication.common.presentation.common.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Helpers below assume the first child is the BottomNavigationMenuView holding one
 * BottomNavigationItemView per menu entry; any other layout makes their casts throw.
 */
class CalnovoBottomNavigationView : BottomNavigationView {

    /**
     * Base constructor
     * @param context context to use
     */
    constructor(context: Context) : super(context)

    /**
     * Base constructor
     * @param context context to use
     * @param attrs attrs to use
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Base constructor
     * @param context context to use
     * @param attrs attrs to use
     * @param defStyleAttr default style attribute to use
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * An unknown menuId does nothing. The click runs the normal selection path and listeners; the
     * item is then also marked selected directly.
     */
    fun selectTabByMenuId(menuId: Int) {
        getMenuItem(menuId)?.let {
            it.performClick()
            it.isSelected = true
        }
    }

    /**
     * Returns false both when the item is hidden and when no item has this id.
     */
    fun actionIsShownInBottomBar(menuId: Int): Boolean =
        getMenuItem(menuId)?.visibility == View.VISIBLE

    fun getCurrentTabMenuId(): Int {
        return selectedItemId
    }

    /**
     * Ids come back in child order, which is the order the tabs appear in the bar.
     */
    fun getTabIds(): List<Int> {
        val list = mutableListOf<Int>()
        val menuView = getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            list.add((menuView.getChildAt(i) as BottomNavigationItemView).id)
        }
        return list
    }

    /**
     * Linear scan over the item views; returns null when no item view carries menuId.
     */
    private fun getMenuItem(menuId: Int): BottomNavigationItemView? {
        val menuView = getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val menuItem = menuView.getChildAt(i) as BottomNavigationItemView
            if (menuItem.id == menuId) {
                return menuItem
            }
        }
        return null
    }
}
