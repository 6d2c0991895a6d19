package cn.mitano.newsdigest.ui.util;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the shared-element list for a scene transition, adding the system bar backgrounds so they
 * do not flicker over the animation.
 */
public final class TransitionHelper {

    private TransitionHelper() {
    }

    @SuppressWarnings("unchecked")
    public static Pair<View, String>[] createSafeTransitionParticipants(Activity activity,
                                                                       boolean includeStatusBar,
                                                                       Pair... otherParticipants) {
        View decor = activity.getWindow().getDecorView();
        List<Pair<View, String>> participants = new ArrayList<>();
        if (includeStatusBar) {
            // The bar background views can be absent, so lookups that find nothing are skipped
            // rather than added.
            addIfPresent(decor.findViewById(android.R.id.statusBarBackground), participants);
        }
        addIfPresent(decor.findViewById(android.R.id.navigationBarBackground), participants);
        if (otherParticipants != null) {
            for (Pair pair : otherParticipants) {
                // A pair whose view is missing would make the transition throw.
                if (pair != null && pair.first != null) {
                    participants.add((Pair<View, String>) pair);
                }
            }
        }
        // Bars come first, then the caller's pairs in order; a null argument array gives just the
        // bars.
        return participants.toArray(new Pair[participants.size()]);
    }

    private static void addIfPresent(View view, List<Pair<View, String>> participants) {
        if (view != null) {
            // The view's own transition name is used as its shared-element name.
            participants.add(new Pair<>(view, view.getTransitionName()));
        }
    }
}
