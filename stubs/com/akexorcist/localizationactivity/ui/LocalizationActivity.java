// Stand-in for LocalizationActivity of the Localization Activity library (not served here): an
// AppCompatActivity that keeps the chosen language in its own preferences and starts every screen in it.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {
    private static final String PREFERENCES = "localization_activity";
    private static final String KEY_LANGUAGE = "language";

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = savedLanguage(newBase);
        if (language == null) {
            super.attachBaseContext(newBase);
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String language = savedLanguage(this);
        if (language != null) {
            applyLocale(new Locale(language));
        }
        super.onCreate(savedInstanceState);
    }

    /** The saved language, or the default Locale while none has been chosen. */
    public Locale getCurrentLanguage() {
        String language = savedLanguage(this);
        return language == null ? Locale.getDefault() : new Locale(language);
    }

    /** Saves and applies a language other than the current one, then rebuilds the screen in it. */
    public void setLanguage(String language) {
        Locale locale = new Locale(language);
        if (locale.equals(getCurrentLanguage())) {
            return;
        }
        getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).commit();
        applyLocale(locale);
        recreate();
        onAfterLocaleChanged();
    }

    public void onAfterLocaleChanged() {
    }

    private void applyLocale(Locale locale) {
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static String savedLanguage(Context context) {
        return context.getSharedPreferences(PREFERENCES, MODE_PRIVATE).getString(KEY_LANGUAGE, null);
    }
}
