/*
 * Puts a CategoryIssueListPresenter into a CategoryIssueListActivity. create wraps a Provider, and
 * injectMembers takes one presenter from it per call. The static injector then assigns that
 * presenter straight to the activity's categoriesIssueListPresenter field, so the field must stay
 * reachable from this package and keep that exact name.
 */
package com.calnovo.baseapplication.common.presentation.category.view.activity;

import app.core.base.common.presentation.issue.presenter.CategoryIssueListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This is the generated class by dagger for injecting the presenter to the
 * CategoryIssueListActivity
 */

public final class CategoryIssueListActivityMembersInjector
        implements MembersInjector<CategoryIssueListActivity> {
    private final Provider<CategoryIssueListPresenter> categoriesIssueListPresenterProvider;

    public CategoryIssueListActivityMembersInjector(
            Provider<CategoryIssueListPresenter> categoriesIssueListPresenterProvider) {
        this.categoriesIssueListPresenterProvider = categoriesIssueListPresenterProvider;
    }

    public static MembersInjector<CategoryIssueListActivity> create(
            Provider<CategoryIssueListPresenter> categoriesIssueListPresenterProvider) {
        return new CategoryIssueListActivityMembersInjector(categoriesIssueListPresenterProvider);
    }

    @Override
    public void injectMembers(CategoryIssueListActivity instance) {
        // One Provider.get() per injection; whether a shared or new presenter is returned depends
        // on the Provider given to create.
        injectCategoriesIssueListPresenter(instance, categoriesIssueListPresenterProvider.get());
    }

    /**
     * Public and static, so a presenter that is already built can be set without going through a
     * Provider.
     */
    public static void injectCategoriesIssueListPresenter(
            CategoryIssueListActivity instance,
            CategoryIssueListPresenter categoriesIssueListPresenter) {
        instance.categoriesIssueListPresenter = categoriesIssueListPresenter;
    }
}
