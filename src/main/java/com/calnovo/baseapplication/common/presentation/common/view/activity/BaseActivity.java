/*
 * Gives each screen the application-wide component held by CalnovoApplication and an
 * ActivityModule for this activity, which screens combine when they build their own components.
 * Subclasses must state which ScreenPresenter they expose, and they may override the empty
 * initializeInjector.
 */
package com.calnovo.baseapplication.common.presentation.common.view.activity;

import androidx.appcompat.app.AppCompatActivity;

import app.drawable.presentation.ScreenPresenter;
import com.calnovo.baseapplication.common.presentation.di.dagger.component.ApplicationComponent;
import com.calnovo.baseapplication.common.presentation.di.dagger.module.ActivityModule;
import com.calnovo.baseapplication.initialization.presentation.view.CalnovoApplication;

/**
 * Base of the app's screens: gives them the application graph and their activity module, for the
 * injector each screen builds.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ActivityModule activityModule;

    public ApplicationComponent getApplicationComponent() {
        // Casts the Application, so this works only while the app's Application is a
        // CalnovoApplication.
        return ((CalnovoApplication) getApplication()).getApplicationComponent();
    }

    public ActivityModule getActivityModule() {
        // The module is made once and then reused, so every component built by this activity gets
        // the same instance.
        if (activityModule == null) {
            activityModule = new ActivityModule(this);
        }
        return activityModule;
    }

    public void initializeInjector() {
    }

    public abstract ScreenPresenter getPresenter();
}
