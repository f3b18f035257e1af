/*
 * Robolectric tests of the chapter screen, reached the way a user reaches it. The special tab is
 * selected on the main screen, its first card is tapped, and the intent this starts is used to
 * build ChapterActivity. AsyncTasks run inline by default, so loads finish at once; one test holds
 * the chapter load in a list instead, so it can type a query before the data arrives. The checks
 * cover the title, the article rows, the font size taken from the fontSize preference, filtering
 * and highlighting on search, and closing by the up arrow with its animation.
 */
package kg.law.ant;

import static kg.law.ant.Screens.find;
import static kg.law.ant.Screens.idle;
import static kg.law.ant.Screens.page;
import static kg.law.ant.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import kg.law.ant.activities.ChapterActivity;
import kg.law.ant.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ChapterActivityTest {
    private ChapterActivity activity;
    private RecyclerView recyclerView;

    @Before
    public void runTasksAtOnce() {
        // Runs each AsyncTask on the calling thread, so the data has loaded by the time idle()
        // returns; this is set again before every test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Taps the first chapter card of the special tab, as a user would, and opens what it starts. */
    private void openFirstSpecialChapter(Executor chapterLoad) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        // Child 0 is the first card on page 1, the special part. Under Robolectric the click only
        // records the intent, which is why the next line fetches it.
        page((ViewPager) main.findViewById(R.id.viewPager), 1).getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Swapped in only after the main screen has loaded, so tasks started from here on, the
        // chapter load among them, go to chapterLoad.
        ShadowPausedAsyncTask.overrideExecutor(chapterLoad);
        activity = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
        idle();
        recyclerView = activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void tappedCardOpensItsChapterAndBackCloses() {
        // commit rather than apply, so the value is stored before the chapter's views are made and
        // read it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("fontSize", "large").commit();
        openFirstSpecialChapter(Runnable::run);

        assertEquals("ГЛАВА 3", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Статья 5. Превышение скорости", "Статья 6. Стоянка"),
                texts(recyclerView, R.id.tvArticleName));
        assertEquals(Arrays.asList("Превышение скорости влечет штраф.",
                "Стоянка в запрещенном месте влечет предупреждение."), texts(recyclerView, R.id.tvArticleInfo));
        TextView name = recyclerView.getChildAt(0).findViewById(R.id.tvArticleName);
        // getTextSize is in pixels; dividing by scaledDensity gives sp, so "large" works out to
        // 24sp.
        assertEquals(24f, name.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewChapter).getVisibility());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // Closing slides the previous screen in from the left.
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void typedTextFiltersAndHighlightsArticles() {
        openFirstSpecialChapter(Runnable::run);
        SearchView searchView = find(activity.getWindow().getDecorView(), SearchView.class);

        // An upper-case query still matches, so the filter ignores case. The span covers the text
        // as written, "штраф", not the query's case.
        searchView.setQuery("ШТРАФ", false);
        idle();
        assertEquals(Collections.singletonList("Статья 5. Превышение скорости"), texts(recyclerView, R.id.tvArticleName));
        Spanned info = (Spanned) ((TextView) recyclerView.getChildAt(0).findViewById(R.id.tvArticleInfo)).getText();
        BackgroundColorSpan span = info.getSpans(0, info.length(), BackgroundColorSpan.class)[0];
        assertEquals("штраф", info.subSequence(info.getSpanStart(span), info.getSpanEnd(span)).toString());

        // "статья 6" appears only in the name, so the name is searched as well as the info.
        searchView.setQuery("статья 6", false);
        idle();
        assertEquals(Collections.singletonList("Статья 6. Стоянка"), texts(recyclerView, R.id.tvArticleName));

        searchView.setQuery("арест", false);
        idle();
        // With no match the list is hidden (INVISIBLE, not GONE) rather than shown empty.
        assertEquals(View.INVISIBLE, recyclerView.getVisibility());

        searchView.setQuery("", false);
        idle();
        assertEquals(View.VISIBLE, recyclerView.getVisibility());
        assertEquals(2, recyclerView.getChildCount());
        // Once the query is cleared the text is a plain String again, so no highlight span is left
        // on the rows.
        assertTrue(((TextView) recyclerView.getChildAt(0).findViewById(R.id.tvArticleInfo)).getText() instanceof String);
    }

    @Test
    public void textTypedWhileLoadingFiltersOnceLoaded() {
        List<Runnable> load = new ArrayList<>();
        openFirstSpecialChapter(load::add);

        find(activity.getWindow().getDecorView(), SearchView.class).setQuery("штраф", false);
        // The held load runs only after the query was typed, yet the list comes out filtered, so
        // the query is applied when loading finishes, not only when the text changes.
        load.get(0).run();
        idle();
        assertEquals(Collections.singletonList("Статья 5. Превышение скорости"), texts(recyclerView, R.id.tvArticleName));
    }
}
