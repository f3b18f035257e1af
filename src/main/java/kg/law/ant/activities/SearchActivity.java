/*
 * Lets the user search either the "general" or the "special" part, each shown as a SearchFragment
 * in container_search. Two buttons act as tabs: onClick styles the chosen one, records it in part
 * and replaces the fragment. On start, initViews posts a performClick on the button for the
 * current part, so the first fragment is made the same way as by a tap. part comes from the
 * intent, is replaced by saved state after recreation, and is saved again in onSaveInstanceState.
 */
package kg.law.ant.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import kg.law.ant.R;
import kg.law.ant.fragments.SearchFragment;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = SearchActivity.class.getSimpleName();

    private Button buttonGeneral;
    private Button buttonSpecial;

    private String part;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getIntents();
        // A recreated screen opens the part that was shown, not the one it was started with.
        if (savedInstanceState != null) part = savedInstanceState.getString("part");
        initActionBar();
        initViews();
    }

    /* Description: Receiving data from the parent activity */
    private void getIntents() {
        Intent intent = getIntent();
        part = intent.getStringExtra("part");
    }

    /* Description: Initialization layout components and opening the tab of the received part */
    private void initViews() {
        buttonGeneral = (Button) findViewById(R.id.buttonGeneral);
        buttonSpecial = (Button) findViewById(R.id.buttonSpecial);

        buttonGeneral.setText(getResources().getString(R.string.tab_general));
        buttonSpecial.setText(getResources().getString(R.string.tab_special));
        buttonSpecial.setOnClickListener(this);
        buttonGeneral.setOnClickListener(this);

        // part must not be null here. A value other than the two names, compared ignoring case,
        // leaves both buttons unstyled and the container empty until the user taps one.
        if (part.equalsIgnoreCase("general")) {
            // post queues the click on the button's message queue, so it runs after onCreate has
            // returned and the activity is set up, and goes through onClick like a real tap.
            buttonGeneral.post(new Runnable() {
                @Override
                public void run() {
                    buttonGeneral.performClick();
                }
            });
        } else if (part.equalsIgnoreCase("special")) {
            buttonSpecial.post(new Runnable() {
                @Override
                public void run() {
                    buttonSpecial.performClick();
                }
            });
        }
    }

    /* Description: Initialization ActionBar */
    private void initActionBar() {
        getSupportActionBar().setElevation(0);
    }

    /* Description: Replace view in container by customize fragment */
    private void createSearchFragment(String part) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        SearchFragment fragment = SearchFragment.newInstance(part);
        // replace removes whatever fragment the container holds before adding the new one, so
        // switching tabs never stacks fragments; commit runs the change later, not at once.
        fragmentManager.beginTransaction().replace(R.id.container_search, fragment).commit();
    }

    /* Description: Close the keyboard */
    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /* Description: Changing button style: selectedButton is shown selected (underlined, disabled), otherButton becomes clickable */
    private void buttonState(Button selectedButton, Button otherButton) {
        // The tab that can still be tapped gets a red background and white text; the selected one
        // gets the reverse.
        otherButton.setBackgroundColor(getResources().getColor(R.color.main_red_color));
        otherButton.setTextColor(getResources().getColor(R.color.main_white_color));
        selectedButton.setBackgroundColor(getResources().getColor(R.color.main_white_color));
        selectedButton.setTextColor(getResources().getColor(R.color.main_red_color));
        // The underline is added to the paint flags read from buttonGeneral, whichever button is
        // selected.
        selectedButton.setPaintFlags(buttonGeneral.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Setting the flags to 0 clears every paint flag, which removes the underline from the tab
        // left behind.
        otherButton.setPaintFlags(0);
        // Disabling the selected tab means tapping it again sends no click, so its fragment is not
        // rebuilt.
        selectedButton.setEnabled(false);
        otherButton.setEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // part holds the tab last chosen in onClick, so a recreated screen reopens that tab rather
        // than the one from the intent.
        outState.putString("part", part);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // By now onCreate has already read the same value from the bundle and posted its click.
        part = savedInstanceState.getString("part");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonGeneral:
                buttonState(buttonGeneral, buttonSpecial);
                // part is updated here, before the fragment is made, so saved state always names
                // the tab on screen.
                part = "general";
                createSearchFragment("general");
                break;
            case R.id.buttonSpecial:
                buttonState(buttonSpecial, buttonGeneral);
                part = "special";
                createSearchFragment("special");
        }
    }
}
