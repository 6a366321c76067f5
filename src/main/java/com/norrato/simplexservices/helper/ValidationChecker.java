/*
 * Helpers for form screens: a mobile-number format check and hiding the soft keyboard.
 */
package com.norrato.simplexservices.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ValidationChecker {

    /**
     * A 10-digit Indian mobile number, which starts with 6, 7, 8 or 9.
     */
    public boolean isValidNumber(String number) {
        // The whole string must match. A ten-digit string starting with 9 passes; one starting
        // with 5, or one of five digits, fails. null gives false instead of throwing.
        return number != null && number.matches("[6-9][0-9]{9}");
    }

    public void HideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
