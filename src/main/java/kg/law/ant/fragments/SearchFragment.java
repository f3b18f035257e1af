/*
 * Lists the articles of one part of the law and filters them as the user types in a SearchView.
 * The part and an optional first query arrive through newInstance, and onCreate sets the language,
 * font size and app locale from AppPreferences. SearchAsync loads the articles off the UI thread
 * into articleList. Its onPostExecute then creates the ArticleAdapter, shows or hides the list and
 * reapplies the current query. Each text change or submit passes the query to the adapter's filter
 * once the adapter exists.
 */
package kg.law.ant.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kg.law.ant.R;
import kg.law.ant.adapters.ArticleAdapter;
import kg.law.ant.application.LawApplication;
import kg.law.ant.database.DatabaseManager;
import kg.law.ant.models.Article;
import kg.law.ant.utils.AppPreferences;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener {
    private Context parentActivityContext;
    /**
     * Set in onCreateOptionsMenu and null until the menu is built, which SearchAsync checks before
     * using it.
     */
    public SearchView searchView;
    private String part;
    private String searchText;
    private List<Article> articleList;
    private String language;
    private String fontSize;

    private AppPreferences appPreferences;

    private RecyclerView recyclerView;
    private ArticleAdapter articleAdapter;

    private LinearLayoutManager linearLayoutManager;

    public SearchFragment() {
    }

    public static SearchFragment newInstance(String part) {

        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("part", part);
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchFragment newInstance(String part, String text) {

        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("part", part);
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        part = args.getString("part");
        // searchText stays null when the one-argument newInstance was used.
        searchText = args.getString("text");

        Log.d("My_values", part + "----" + searchText);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivityContext = context;
        // Created here so that loadArticles has a list to append to.
        articleList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Runs after onAttach, so parentActivityContext is already set when getPref uses it.
        getPref();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        initViews(view);
        setRecyclerView();
        return view;
    }

    /*
* Call AsyncTask  after activity will be created
* */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        new SearchAsync(part).execute();
    }

    /*
* Initialization of views
* */
    private void initViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
    }
    /*
* Here we set recyclerView
* */
    private void setRecyclerView() {

        linearLayoutManager = new LinearLayoutManager(parentActivityContext);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
/*
* Here we initialize app preferences
* and get values from this preferences
* */
    private void getPref() {
        appPreferences = new AppPreferences(parentActivityContext);
        language = appPreferences.getString("lng","ru");
        fontSize = appPreferences.getString("fontSize","normal");
        // Only ru and kg change the locale; any other stored value leaves it as it is.
        if (language.equals("ru")) {
            LawApplication.setLocaleRu(parentActivityContext);
        } else if (language.equals("kg")) {
            LawApplication.setLocaleKg(parentActivityContext);
        }
    }
    /**
     * The first call builds the adapter with the font size. Later calls pass articleList to the
     * existing adapter's refresh.
     */
    private void setAdapter() {
        if (recyclerView.getAdapter() == null) {
            articleAdapter = new ArticleAdapter(articleList, fontSize);
            recyclerView.setAdapter(articleAdapter);

        } else {
            ((ArticleAdapter) recyclerView.getAdapter()).refresh(articleList);
        }
    }

    private void loadArticles(String part) {


        Log.d("Values_to_search",language+"-----"+part);
        // Appends rather than replaces, so each call adds the part's articles to whatever the list
        // already holds.
        articleList.addAll(DatabaseManager.getInstance().getArticleByLanguage(language, part));
        Log.d("My_art_list", articleList.toString());

    }

    private void recyclerViewVisibility(){
        // Uses INVISIBLE rather than GONE, so an empty result keeps the list's space in the
        // layout.
        if (articleList.size()>0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.INVISIBLE);

        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search_word);
        searchView=(SearchView)searchItem.getActionView();
        // Expands the search field at once instead of showing it as an icon.
        searchView.onActionViewExpanded();
        searchView.setQueryHint(getString(R.string.title_activity_search));
        searchView.setOnQueryTextListener(this);
        // The text given to newInstance, if any, is the first query.
        searchView.setQuery(searchText, false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        LawApplication.getInstance().trackScreenView("Search Screen");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Until the background load finishes the adapter is null; the query is applied once it
        // loads.
        if(articleAdapter!=null) {
            articleAdapter.filter(query);
        }

        // Returning false leaves SearchView free to run its default action for the submitted
        // query.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d("onQueryTextChange",newText);
        if(articleAdapter!=null) {
            articleAdapter.filter(newText);
        }
        return false;
    }


    private class SearchAsync extends AsyncTask<Void, Void, Void> {
        /**
         * The task keeps its own copy of part, given when it is created, and passes it to
         * loadArticles.
         */
        String part;

        public SearchAsync(String part) {
            this.part = part;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // The database query runs on the background thread. articleList is filled here and
            // read again in onPostExecute on the UI thread.
            loadArticles(part);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setAdapter();
            recyclerViewVisibility();
            // A query typed, or given, before the load finished is applied now.
            if (searchView != null) onQueryTextChange(searchView.getQuery().toString());

        }
    }





}
