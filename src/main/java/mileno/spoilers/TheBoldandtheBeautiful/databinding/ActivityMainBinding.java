/*
 * Inflates the main screen's layout and keeps its root view and toolbar together, so the screen
 * sets its content and action bar from one object built by a single inflate call.
 */
package mileno.spoilers.TheBoldandtheBeautiful.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import mileno.spoilers.TheBoldandtheBeautiful.R;

/**
 * View binding for layout/activity_main.xml, written by hand as no generator runs in this build.
 */
public final class ActivityMainBinding {
    private final View rootView;
    public final Toolbar toolbar;

    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
        // The toolbar is looked up once, here, and never again.
        this.toolbar = rootView.findViewById(R.id.toolbar);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the returned view is the layout's own root, not
        // yet attached to any window.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
