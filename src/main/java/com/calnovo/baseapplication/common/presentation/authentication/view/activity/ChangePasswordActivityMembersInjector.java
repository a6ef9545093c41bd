/*
 * Puts a ChangePasswordPresenter into a ChangePasswordActivity. create wraps a Provider,
 * injectMembers asks it for a presenter and hands that to the static injector, which writes the
 * activity's field directly. That field must therefore stay reachable from this package.
 */
package com.calnovo.baseapplication.common.presentation.authentication.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This is the generated class by dagger for injecting the presenter to the
 * changePasswordActivity
 */

public final class ChangePasswordActivityMembersInjector
        implements MembersInjector<ChangePasswordActivity> {
    private final Provider<ChangePasswordPresenter> changePasswordPresenterProvider;

    public ChangePasswordActivityMembersInjector(
            Provider<ChangePasswordPresenter> changePasswordPresenterProvider) {
        this.changePasswordPresenterProvider = changePasswordPresenterProvider;
    }

    public static MembersInjector<ChangePasswordActivity> create(
            Provider<ChangePasswordPresenter> changePasswordPresenterProvider) {
        return new ChangePasswordActivityMembersInjector(changePasswordPresenterProvider);
    }

    @Override
    public void injectMembers(ChangePasswordActivity instance) {
        // get() is called on every injection; whether the same presenter comes back each time is
        // up to the Provider passed to create.
        injectChangePasswordPresenter(instance, changePasswordPresenterProvider.get());
    }

    /**
     * Can be called on its own with a presenter that is already built, bypassing the Provider
     * entirely.
     */
    public static void injectChangePasswordPresenter(
            ChangePasswordActivity instance,
            ChangePasswordPresenter changePasswordPresenter) {
        instance.changePasswordPresenter = changePasswordPresenter;
    }
}
