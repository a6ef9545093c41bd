package app.drawable.ui.mvp.presenter

import app.drawable.presentation.BasePresenter2
/**
 * A presenter contract, as a screen's getPresenter() returns it.
 */
interface BasePresenter : BasePresenter2
