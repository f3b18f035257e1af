/*
 * Turns on the action bar's up arrow and puts a new SettingsFragment into container_settings. The
 * up arrow then takes the same path as the back key.
 */
package kg.law.ant.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import kg.law.ant.R;
import kg.law.ant.fragments.SettingsFragment;

/**
 * Shows SettingsFragment, a framework PreferenceFragment, in container_settings.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Uses the framework fragment manager, not the support one, because the fragment is of the
        // framework type; the tests look it up the same way. replace leaves one fragment in the
        // container each time onCreate runs, a recreate included.
        getFragmentManager().beginTransaction().replace(R.id.container_settings, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes back, as the back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
