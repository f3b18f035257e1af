/*
 * Tests the article search screen, opened from the main screen's search item while the special tab
 * is selected. The search starts on that part, with its part button disabled and the search field
 * expanded. Typing narrows the list. The part buttons swap the SearchFragment in container_search
 * while the query is kept. A recreate keeps the chosen part, and the up arrow finishes. AsyncTasks
 * run inline.
 */
package kg.law.ant;

import static kg.law.ant.Screens.idle;
import static kg.law.ant.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import kg.law.ant.activities.MainActivity;
import kg.law.ant.activities.SearchActivity;
import kg.law.ant.fragments.SearchFragment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private SearchFragment shownSearch(SearchActivity activity) {
        // Lets the pending fragment transaction run, so the fragment found is the current one.
        idle();
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_search);
    }

    @Test
    public void specialTabsSearchListsNarrowsAndSwitchesParts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        // Chosen after the special tab was selected, so the search opens on the special part.
        shadowOf(main).clickMenuItem(R.id.actions_search_general);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SearchActivity activity = controller.get();
        SearchFragment fragment = shownSearch(activity);
        RecyclerView recyclerView = fragment.getView().findViewById(R.id.recyclerView);

        // The current part's button is disabled, so a disabled special button means the special
        // list is shown.
        assertFalse(activity.findViewById(R.id.buttonSpecial).isEnabled());
        assertEquals(Arrays.asList("Статья 5. Превышение скорости", "Статья 6. Стоянка", "Статья 7. Шум",
                "Статья 8. Мелкое хулиганство"), texts(recyclerView, R.id.tvArticleName));
        assertFalse(fragment.searchView.isIconified());

        // Mixed-case "Штраф" keeps articles 5 and 7 and drops 6 and 8.
        fragment.searchView.setQuery("Штраф", false);
        idle();
        assertEquals(Arrays.asList("Статья 5. Превышение скорости", "Статья 7. Шум"),
                texts(recyclerView, R.id.tvArticleName));

        activity.findViewById(R.id.buttonGeneral).performClick();
        fragment = shownSearch(activity);
        assertFalse(activity.findViewById(R.id.buttonGeneral).isEnabled());
        // The action bar keeps the typed query, and the general part's list follows it.
        assertEquals("Штраф", fragment.searchView.getQuery().toString());
        // No general article matches "Штраф", so the new fragment's list is empty.
        assertEquals(0, ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getChildCount());
        // Clearing the query brings back all four general articles.
        fragment.searchView.setQuery("", false);
        idle();
        assertEquals(Arrays.asList("Статья 1. Цели кодекса", "Статья 2. Действие кодекса", "Статья 3. Понятия",
                "Статья 4. Сроки"), texts((RecyclerView) fragment.getView().findViewById(R.id.recyclerView), R.id.tvArticleName));

        // A turned screen keeps the chosen part.
        activity = controller.recreate().get();
        fragment = shownSearch(activity);
        assertFalse(activity.findViewById(R.id.buttonGeneral).isEnabled());
        assertEquals("Статья 1. Цели кодекса", texts((RecyclerView) fragment.getView().findViewById(R.id.recyclerView),
                R.id.tvArticleName).get(0));

        // A bit test, because getDisplayOptions packs several flags into one int.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
