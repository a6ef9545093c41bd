// Stand-in for the reader SDK's entry point (com.calnovo.sdk.CalnovoPro, outside code that can't be had):
// holds the configuration the app initializes it with, its download engine and its preferences.
package com.calnovo.sdk;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;

public final class CalnovoPro {

    private static CalnovoPro instance;

    private final Context context;
    private final CalnovoApiConfiguration apiConfiguration;
    private final CalnovoConfiguration configuration;
    private final CalnovoProPreferences preferences;
    private final ReaderEngine engine;

    private CalnovoPro(Context context, CalnovoApiConfiguration apiConfiguration, CalnovoConfiguration configuration) {
        this.context = context.getApplicationContext();
        this.apiConfiguration = apiConfiguration;
        this.configuration = configuration;
        this.preferences = new CalnovoProPreferences(configuration);
        this.engine = new ReaderEngine(this.context, apiConfiguration.getEnvironment(), preferences);
    }

    public static synchronized void initialize(Context context, CalnovoApiConfiguration apiConfiguration,
                                               CalnovoConfiguration configuration,
                                               FirebaseNaturalLanguage naturalLanguage) {
        instance = new CalnovoPro(context, apiConfiguration, configuration);
    }

    public static synchronized CalnovoPro sdk() {
        if (instance == null) throw new IllegalStateException("CalnovoPro.initialize has not been called");
        return instance;
    }

    public Context getContext() { return context; }

    public CalnovoApiConfiguration getApiConfiguration() { return apiConfiguration; }

    public CalnovoConfiguration getConfiguration() { return configuration; }

    public CalnovoProPreferences getPreferences() { return preferences; }

    public ReaderEngine getEngine() { return engine; }
}
