/*
 * Shows the chapters of one part of the law, each with its articles, in a list. The part comes
 * from the arguments given to newInstance, while language and font size are read from
 * AppPreferences when the fragment attaches. After the activity is created, GetChapters queries
 * DatabaseManager on a background thread to fill chapterList, then builds or refreshes the
 * ChapterAdapter on the UI thread. The menu's search action opens SearchActivity for the same
 * part.
 */
package kg.law.ant.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import kg.law.ant.activities.SearchActivity;
import kg.law.ant.adapters.ChapterAdapter;
import kg.law.ant.application.LawApplication;
import kg.law.ant.database.DatabaseManager;
import kg.law.ant.models.Chapter;
import kg.law.ant.utils.AppPreferences;

public class GeneralFragment extends Fragment {
    private Context parentActivityContext;
    private String part;
    private String language;
    private String fontSize;
    private List<Chapter> chapterList;


    private RecyclerView recyclerView;
    private ChapterAdapter chapterAdapter;

    private LinearLayoutManager linearLayoutManager;

    private AppPreferences appPreferences;

    public GeneralFragment() {

    }

    public static GeneralFragment newInstance(String part) {

        GeneralFragment fragment = new GeneralFragment();
        Bundle args = new Bundle();
        args.putString("part", part);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads part here rather than in onCreate, so the field is set as soon as newInstance
        // attaches the bundle. A bundle without a part leaves the field null.
        part = args.getString("part");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivityContext = context;
        // Starts with a fresh empty list on every attach. GetChapters later replaces this
        // reference with the query result.
        chapterList = new ArrayList<>();
        getPreferences();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_general, container, false);
        // initViews must run before setRecyclerView, which uses the recyclerView field that
        // initViews assigns.
        initViews(rootView);
        setRecyclerView();
        return  rootView;
    }

    /*
* Call AsyncTask  after activity will be created
* */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already run by this point, so recyclerView exists when onPostExecute
        // reaches it.
        new GetChapters().execute();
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
    private void getPreferences() {
        appPreferences = new AppPreferences(parentActivityContext);
        // Defaults are ru and normal when nothing is stored. The values are read once per attach,
        // so a later change takes effect only when the fragment is attached again.
        language = appPreferences.getString("lng","ru");
        fontSize = appPreferences.getString("fontSize","normal");

    }

    private void setAdapter() {
        // The first load creates the adapter with the part and font size. Any later call passes
        // the new list to the existing adapter's refresh instead.
        if (recyclerView.getAdapter() == null) {
            chapterAdapter = new ChapterAdapter(getActivity(),chapterList, part,fontSize);
            recyclerView.setAdapter(chapterAdapter);
        } else {
            ((ChapterAdapter) recyclerView.getAdapter()).refresh(chapterList);
        }
    }



    private void startSearchActivity(){
        Intent i=new Intent(parentActivityContext, SearchActivity.class);
        i.putExtra("part", part);
        startActivity(i);

        // Called right after startActivity so the slide animation applies to that transition.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_general,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actions_search_general){
            startSearchActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        LawApplication.getInstance().trackScreenView("General Screen");
    }

/*
* AsyncTask for get Chapter List
* */
    public class GetChapters extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            Log.d("Part_of_law",part);
            // Assigns the field from the background thread; onPostExecute reads it on the UI
            // thread after this method returns.
            chapterList = DatabaseManager.getInstance().getChapterByPart(language,part);
            // Runs one extra query per chapter: a part with 12 chapters costs 13 database calls,
            // all on this background thread.
            for (Chapter c: chapterList) {
                c.setArticleList(DatabaseManager.getInstance().getArticleByChapterId(language, part, c.getId()));
            }
            Log.d("Chapter_list",chapterList.toString());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setAdapter();
        }
    }

}
