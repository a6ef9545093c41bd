package app.drawable.ui.mvp.presenter

import app.drawable.presentation.ScreenPresenter
/**
 * A presenter contract, as a screen's getPresenter() returns it.
 */
interface BasePresenter : ScreenPresenter
