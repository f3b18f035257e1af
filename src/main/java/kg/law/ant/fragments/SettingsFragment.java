/*
 * Shows the app settings from R.xml.preferences and turns the user's choices into stored values.
 * initPreferences runs in onActivityCreated and again on every onResume. Each time it finds the
 * preferences, sets the version summary and attaches fresh listeners that write through one
 * SharedPreferences editor. Picking a language sets the app locale, stores lng and restarts
 * SettingsActivity. Picking a font size stores fontSize, and tapping About swaps in AboutFragment.
 */
package kg.law.ant.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kg.law.ant.R;
import kg.law.ant.activities.SettingsActivity;
import kg.law.ant.application.LawApplication;
import kg.law.ant.utils.AppPreferences;

public class SettingsFragment extends PreferenceFragment{
    /**
     * Used as the back stack name when AboutFragment is shown.
     */
    public static final String TAG = SettingsFragment.class.getSimpleName();
    private Preference preferenceAbout;
    private Preference preferenceAppVersion;
    private AppPreferences appPreferences;
    private ListPreference listLanguage;
    private ListPreference listFontSize;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated here, before initPreferences looks them up by key.
        addPreferencesFromResource(R.xml.preferences);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on every resume, so the listeners and the summary are set anew each time the
        // user returns.
        initPreferences();
        LawApplication.getInstance().trackScreenView("Settings Screen");
    }

    private void initPreferences(){
        // Writes go to the default SharedPreferences under the key names lng and fontSize.
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
        final SharedPreferences.Editor editor=sPref.edit();

        preferenceAppVersion = findPreference("prefVersion");
        preferenceAppVersion.setSummary("1.2.3");
        preferenceAppVersion.setEnabled(true);

        listLanguage=(ListPreference) findPreference("listPref");
        listFontSize = (ListPreference) findPreference("fontSizeList");


        listLanguage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Log.d("My_obj",newValue.toString());
                // Any value other than ru, in any letter case, falls to the else branch and stores
                // kg.
                if(newValue.toString().toLowerCase().equals("ru")) {
                    LawApplication.setLocaleRu(getActivity());
                    editor.putString("lng","ru");
                    editor.apply();
                    restart();
                }
                else {
                    LawApplication.setLocaleKg(getActivity());
                    editor.putString("lng","kg");
                    editor.apply();
                    restart();
                }

                // Returning true lets the ListPreference also save the chosen entry under its own
                // key.
                return true;
            }
        });

       listFontSize.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

           @Override
           public boolean onPreferenceChange(Preference preference, Object newValue) {
               // Only small, normal and large are stored. Any other value changes nothing but is
               // still accepted by returning true.
               if (newValue.toString().equalsIgnoreCase("small")) {

                   editor.putString("fontSize", "small");
                   editor.apply();

               }else if (newValue.toString().equalsIgnoreCase("normal")) {

                   editor.putString("fontSize", "normal");
                   editor.apply();

               }else if (newValue.toString().equalsIgnoreCase("large")) {

                   editor.putString("fontSize", "large");
                   editor.apply();

               }
               return true;
           }
       });


        preferenceAbout = findPreference("aboutPref");
        preferenceAbout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {


            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Replaces the content of container_settings and adds the change to the back stack
                // under TAG, so Back returns to the settings list.
                AboutFragment fragment=new AboutFragment();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container_settings,fragment )
                        .addToBackStack(TAG)
                        .commit();
                return false;
            }
        });

    }
    private void restart(){
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        // CLEAR_TOP removes any activities above an existing SettingsActivity in the task, and the
        // zero animations below hide the switch.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);


    }





}
