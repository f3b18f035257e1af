package kg.law.ant.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Locale;

import kg.law.ant.database.DatabaseManager;

/**
 * The app's Application: opens the database helper at start and switches the locale between
 * Russian and Kyrgyz.
 */
public class LawApplication extends Application {
    private static LawApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helper is opened, so getInstance returns null only before this onCreate
        // runs.
        instance = this;
        DatabaseManager.initHelper(this);
    }

    public static LawApplication getInstance() {
        return instance;
    }

    /* Description: No analytics service is here, so the screen name goes to the log */
    public void trackScreenView(String screenName) {
        Log.d("Screen_view", screenName);
    }

    public static void setLocaleRu(Context context) {
        setLocale(context, new Locale("ru"));
    }

    /* Description: Kyrgyz is "ky" to Android, so its strings come from values-ky */
    public static void setLocaleKg(Context context) {
        setLocale(context, new Locale("ky"));
    }

    private static void setLocale(Context context, Locale locale) {
        // Also changes the JVM default, so text formatted with the default locale follows the
        // chosen language.
        Locale.setDefault(locale);
        // Works on a copy, so the resources' current configuration is not edited in place.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Only the given context's resources are updated; screens already shown keep their strings
        // until they are rebuilt.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
