/*
 * Starts the app the way the launcher does and checks the main screen from end to end. The
 * manifest's launch intent must resolve to MainActivity, and page 0 must list the general
 * chapters, each with its article names one to a line. Selecting a tab and setting a page must
 * each follow the other, and the settings item must start SettingsActivity. AsyncTasks run inline,
 * so every page is filled by the next idle().
 */
package kg.law.ant;

import static kg.law.ant.Screens.idle;
import static kg.law.ant.Screens.page;
import static kg.law.ant.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import kg.law.ant.activities.MainActivity;
import kg.law.ant.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void launcherShowsEachPartsChaptersAndOpensSettings() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("kg.law.ant");
        // Fails if the manifest's launcher entry names another activity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);

        // A card shows name and title upper-cased on two lines: "Глава 2" and "Основные понятия"
        // become "ГЛАВА 2\nОСНОВНЫЕ ПОНЯТИЯ".
        assertEquals(Arrays.asList("ГЛАВА 1\nОБЩИЕ ПОЛОЖЕНИЯ", "ГЛАВА 2\nОСНОВНЫЕ ПОНЯТИЯ"),
                texts(page(viewPager, 0), R.id.tvChapterName));
        // Names are joined by "\n" with no trailing newline.
        assertEquals(Arrays.asList("Статья 1. Цели кодекса\nСтатья 2. Действие кодекса",
                "Статья 3. Понятия\nСтатья 4. Сроки"), texts(page(viewPager, 0), R.id.tvArticleList));

        tabLayout.getTabAt(1).select();
        idle();
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(Arrays.asList("ГЛАВА 3\nНАРУШЕНИЯ НА ТРАНСПОРТЕ", "ГЛАВА 4\nНАРУШЕНИЯ ОБЩЕСТВЕННОГО ПОРЯДКА"),
                texts(page(viewPager, 1), R.id.tvChapterName));
        viewPager.setCurrentItem(0);
        // No idle() is called before this check, so the tab follows the page at once.
        assertEquals(0, tabLayout.getSelectedTabPosition());

        // Robolectric records the started intent instead of launching it.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
