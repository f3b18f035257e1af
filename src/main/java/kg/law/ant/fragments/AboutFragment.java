package kg.law.ant.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kg.law.ant.R;

/**
 * Shows a short text about the app in the settings screen.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false because the fragment manager adds the view to the container itself.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
