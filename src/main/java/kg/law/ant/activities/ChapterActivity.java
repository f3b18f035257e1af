/*
 * Shows the articles of one chapter and lets the user filter them with a search box in the action
 * bar. onCreate reads the chapter id and part from the launching intent and the language and font
 * size from AppPreferences, and only then starts AsyncArticle, because its background step reads
 * those fields. AsyncArticle loads the articles and the chapter name from DatabaseManager off the
 * main thread, then on the main thread binds them to an ArticleAdapter and sets the title. The
 * adapter keeps the same list object as articleList, so each filter in onQueryTextChange also
 * changes what articleList holds.
 */
package kg.law.ant.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kg.law.ant.R;
import kg.law.ant.adapters.ArticleAdapter;
import kg.law.ant.application.LawApplication;
import kg.law.ant.database.DatabaseManager;
import kg.law.ant.models.Article;
import kg.law.ant.utils.AppPreferences;

public class ChapterActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private List<Article> articleList;
    private ArticleAdapter articleAdapter;
    private int chapterId;
    private String part;
    private String language;
    private String fontSize;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private SearchView searchView;

    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        getIntents();
        initArrayList();
        initViews();
        setRecyclerView();
        setAds();
        initActionBar();
        getPref();

        new AsyncArticle().execute();
    }

    /* Description: Receiving data from the parent activity */
    private void getIntents() {
        Intent intent = getIntent();
        // A missing extra gives chapter id 0, which is passed to the database unchanged.
        chapterId = intent.getIntExtra("chapter_id", 0);
        part = intent.getStringExtra("part");
    }

    /* Description: Receiving selected language and font size */
    private void getPref() {
        appPreferences = new AppPreferences(this);
        language = appPreferences.getString("lng", "ru");
        fontSize = appPreferences.getString("fontSize", "normal");
        Log.d("Gen_lan", language);
        // The locale changes only for "ru" or "kg"; any other stored value leaves it as it is.
        if (language.equals("ru")) LawApplication.setLocaleRu(this);
        else if (language.equals("kg")) LawApplication.setLocaleKg(this);
    }

    /* Description: Initialization layout components  */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /* Description: Setting recyclerView: LayoutManager, hasFixedSize  */
    private void setRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /* Description: Initializing an article array list */
    private void initArrayList() {
        articleList = new ArrayList<>();
    }

    /* Description: Initialization ActionBar with the home button */
    private void initActionBar() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
    }

    /* Description: Setting adapter for recyclerView */
    private void setAdapter() {
        // The first load makes the adapter; any later call hands it the current list through
        // refresh instead.
        if (recyclerView.getAdapter() == null) {
            // The adapter keeps this list object rather than a copy, so its filter results are
            // what articleList later holds.
            articleAdapter = new ArticleAdapter(articleList, fontSize);
            recyclerView.setAdapter(articleAdapter);
        } else {
            ((ArticleAdapter) recyclerView.getAdapter()).refresh(articleList);
        }
    }

    /* Description: Visibility of RecyclerView depending on the articles in the articleList */
    private void recyclerViewVisibility() {
        // The count reflects the current filter, because the adapter filters this same list; a
        // query matching nothing gives size 0 and hides the list. INVISIBLE keeps its layout
        // space.
        if (articleList.size() > 0) recyclerView.setVisibility(View.VISIBLE);
        else recyclerView.setVisibility(View.INVISIBLE);
    }

    /* Description: Setting ads */
    private void setAds() {
        final AdView adViewChapter = (AdView) findViewById(R.id.adViewChapter);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adViewChapter.loadAd(adRequest);
    }

    /* Description: Close the keyboard */
    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Android calls onRestoreInstanceState after onStart, so restored values reach these
        // fields after onCreate has already started the load with the intent's values.
        outState.putString("part", part);
        outState.putInt("chapterId", chapterId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        part = savedInstanceState.getString("part");
        chapterId = savedInstanceState.getInt("chapterId");
    }

    private class AsyncArticle extends AsyncTask<Void, Void, Void> {
        String chapterName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This runs on a worker thread and replaces the empty list from initArrayList, so the
            // adapter must not be made before onPostExecute.
            articleList = DatabaseManager.getInstance().getArticleByChapterId(language, part, chapterId);
            // The name is kept in a field because views may only be touched later, in
            // onPostExecute on the main thread.
            chapterName = DatabaseManager.getInstance().getChapterById(language, chapterId).getName();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setAdapter();
            // A query typed while the articles were loading is applied now.
            if (searchView != null) onQueryTextChange(searchView.getQuery().toString());
            // The title is set only once the chapter name has loaded, and is shown in upper case.
            getSupportActionBar().setTitle(chapterName.toUpperCase());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chapter, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.search);
        // searchView stays null until the menu is built; onPostExecute checks for that before
        // replaying a query.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.title_activity_search));
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        // The action bar home arrow behaves like the back key, so it gets the same slide animation
        // and closes the keyboard.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling; filtering already
        // happens on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Lowercased with the default locale to match how the adapter compares article text.
        final String text = newText.toLowerCase(Locale.getDefault());
        // Until the background load has made the adapter, the query waits for it to finish.
        if (articleAdapter == null) return false;
        // An empty query restores the full snapshot, which also clears the highlighting in the
        // rows.
        if (!text.isEmpty()) articleAdapter.filter(text);
        else articleAdapter.filter("");

        // Runs after filtering, so the list is hidden exactly when no article matches.
        recyclerViewVisibility();
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // These slides are the reverse of the ones ChapterAdapter uses to open this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to LawApplication's tracking on every resume, not only the first.
        LawApplication.getInstance().trackScreenView("Chapter Screen");
    }
}
