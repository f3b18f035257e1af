package kg.law.ant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What the tests read off the screens. */
public final class Screens {
    private Screens() {
    }

    public static void idle() {
        // Runs everything queued on the main looper, such as posted layout passes and AsyncTask
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the main screen's page at that position. */
    public static RecyclerView page(ViewPager viewPager, int position) {
        // instantiateItem returns the fragment the adapter already made for that position, and it
        // must be a support Fragment whose view exists.
        Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** Each shown row's text of the view with that id. */
    public static List<String> texts(RecyclerView recyclerView, int textViewId) {
        List<String> texts = new ArrayList<>();
        // Counts only the rows attached to the list, not the adapter's items, so rows laid out off
        // screen are not read.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // Every row must hold a TextView with that id.
            texts.add(((TextView) recyclerView.getChildAt(i).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    /** The first view of that type under root, such as the action bar's SearchView. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth first, checking root itself before its children; gives null when no view matches.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
