/*
 * Inflates the privacy policy screen's layout and holds its root view and toolbar, so the screen
 * sets its content and action bar from one object made by one static inflate call.
 */
package mileno.spoilers.TheBoldandtheBeautiful.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import mileno.spoilers.TheBoldandtheBeautiful.R;

/**
 * View binding for layout/activity_privacy_policy.xml, written by hand as no generator runs in this build.
 */
public final class ActivityPrivacyPolicyBinding {
    private final View rootView;
    public final Toolbar toolbar;

    private ActivityPrivacyPolicyBinding(View rootView) {
        this.rootView = rootView;
        // Null if the layout lacks this id; nothing here checks it.
        this.toolbar = rootView.findViewById(R.id.toolbar);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityPrivacyPolicyBinding inflate(LayoutInflater inflater) {
        // The root comes back detached because no parent is given; setting it as content is the
        // caller's job.
        return new ActivityPrivacyPolicyBinding(inflater.inflate(R.layout.activity_privacy_policy, null, false));
    }
}
