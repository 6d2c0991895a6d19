/*
 * Opens and closes the soft keyboard through the activity's InputMethodManager. Closing passes a
 * window token to hideSoftInputFromWindow, taken from the field, the focused view or, failing
 * those, the decor view. Opening either shows the keyboard for one field after giving it focus, or
 * forces it up for the whole window. A null activity or manager turns every public method into a
 * no-op.
 */
package cn.mitano.newsdigest.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public final class KeyBoardUtil {

    private KeyBoardUtil() {
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void openSoftKeyboard(EditText editText, Activity activity) {
        showSoftKeyboard(editText, activity);
    }

    /**
     * Closes the keyboard that belongs to the field.
     */
    public static void closeSoftKeyboard(EditText editText, Activity activity) {
        InputMethodManager imm = getManager(activity);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Closes the keyboard of the activity's focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = getManager(activity);
        if (imm == null) {
            return;
        }
        // With no view in focus, the decor view's token still names the activity's window, so its
        // keyboard can be closed.
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Opens the keyboard for whatever view has focus.
     */
    public static void showSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // The window's soft input state is set to visible as well as the toggle call, so the
        // keyboard also comes up if the window takes focus later.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = getManager(activity);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void showSoftKeyboard(EditText editText, Activity activity) {
        if (editText == null || activity == null) {
            return;
        }
        // The field is made focusable in touch mode first; otherwise requestFocus can fail on a
        // touch screen, and showSoftInput acts only for the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = getManager(activity);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static InputMethodManager getManager(Activity activity) {
        return activity == null ? null
                : (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
