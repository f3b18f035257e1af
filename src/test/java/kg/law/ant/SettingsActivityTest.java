/*
 * Tests the settings screen as opened from the main screen's menu. A helper taps a preference row
 * by position and, for a list, an entry in its dialog. Row 1 is the language list, row 2 the font
 * size list, and row 3 opens AboutFragment. The tests check three things. A language choice stores
 * "lng", restarts SettingsActivity with CLEAR_TOP, and changes both the strings and the chapter
 * data a new main screen loads. A font size applies to lists made afterwards. Back leaves About
 * and up then finishes.
 */
package kg.law.ant;

import static kg.law.ant.Screens.idle;
import static kg.law.ant.Screens.page;
import static kg.law.ant.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import kg.law.ant.activities.MainActivity;
import kg.law.ant.activities.SettingsActivity;
import kg.law.ant.fragments.AboutFragment;
import kg.law.ant.fragments.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;

    @Before
    public void openSettingsFromMain() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        activity = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
    }

    private PreferenceFragment preferences() {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container_settings);
    }

    /** Taps the row at that position, then, for a list, the entry at choice, as a user would. */
    private void choose(int row, int choice) {
        ListView rows = preferences().getView().findViewById(android.R.id.list);
        rows.performItemClick(null, row, row);
        idle();
        // A negative choice means the row opens no dialog, as with the About row.
        if (choice < 0) return;
        // The adapter's item at that position is the preference itself, so its dialog is the one
        // the tap opened.
        ListPreference list = (ListPreference) rows.getAdapter().getItem(row);
        ((AlertDialog) list.getDialog()).getListView().performItemClick(null, choice, choice);
        idle();
    }

    private String firstChapterOfNewMain() {
        // A new MainActivity is built, so it loads with the language stored at that moment.
        MainActivity newMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return texts(page((ViewPager) newMain.findViewById(R.id.viewPager), 0), R.id.tvChapterName).get(0);
    }

    @Test
    public void languageSwitchesStringsAndData() {
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("1.2.3", preferences().findPreference("prefVersion").getSummary());

        // Entry 1 is Kyrgyz, stored as "kg"; entry 0 is Russian, stored as "ru".
        choose(1, 1);
        assertEquals("kg", stored.getString("lng", null));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The restarted screen is built from the recorded intent, and its titles come out in
        // Kyrgyz.
        activity = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        assertEquals("Тил", preferences().findPreference("listPref").getTitle());
        // The first card is now the Kyrgyz chapter 1, so the main screen reads the kg rows as
        // well.
        assertEquals("1-ГЛАВА\nЖАЛПЫ ЖОБОЛОР", firstChapterOfNewMain());

        choose(1, 0);
        assertEquals("ru", stored.getString("lng", null));
        // The same activity, not rebuilt, now resolves pref_language in Russian, so the resources
        // switch in place.
        assertEquals("Язык", activity.getString(R.string.pref_language));
        assertEquals("ГЛАВА 1\nОБЩИЕ ПОЛОЖЕНИЯ", firstChapterOfNewMain());
    }

    @Test
    public void fontSizeSizesListsMadeAfter() {
        // Entry 0 stores "small", and a list built afterwards renders its names at 10sp, against
        // 24sp for "large" in the chapter test.
        choose(2, 0);
        assertEquals("small", PreferenceManager.getDefaultSharedPreferences(activity).getString("fontSize", null));
        MainActivity newMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TextView name = page((ViewPager) newMain.findViewById(R.id.viewPager), 0).getChildAt(0).findViewById(R.id.tvChapterName);
        assertEquals(10f, name.getTextSize() / newMain.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void aboutShowsInContainerAndBackAndUpReturn() {
        choose(3, -1);
        idle();
        // About replaces the preferences in the same container.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container_settings) instanceof AboutFragment);
        // Robolectric's Activity.onBackPressed only finishes; the framework's own pops the fragment.
        Shadow.directlyOn(activity, Activity.class, "onBackPressed");
        idle();
        assertTrue(preferences() instanceof SettingsFragment);
        assertFalse(activity.isFinishing());
        // With the preferences shown again, up finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
