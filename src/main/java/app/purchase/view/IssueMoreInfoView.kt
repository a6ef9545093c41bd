package app.purchase.view

/**
 * The issue "more info" screen, as its presenter sees it.
 */
interface IssueMoreInfoView
