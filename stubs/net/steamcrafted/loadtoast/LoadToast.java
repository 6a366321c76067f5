/*
 * Stand-in for the LoadToast library, which no registry serves in a usable version: a small text
 * view laid over the activity that shows the given text until success() or error() hides it.
 */
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadToast {

    private final TextView view;
    private final Context context;

    public LoadToast(Context context) {
        this.context = context;
        view = new TextView(context);
        view.setPadding(32, 16, 32, 16);
        view.setVisibility(View.GONE);
    }

    public LoadToast setText(String text) {
        view.setText(text);
        return this;
    }

    public LoadToast setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    public LoadToast setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * The stand-in draws no progress bar, so the colour has nothing to tint.
     */
    public LoadToast setProgressColor(int color) {
        return this;
    }

    public LoadToast setTranslationY(int pixels) {
        view.setTranslationY(pixels);
        return this;
    }

    public void show() {
        if (view.getParent() == null && context instanceof Activity) {
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        view.setVisibility(View.VISIBLE);
    }

    public void success() {
        view.setVisibility(View.GONE);
    }

    public void error() {
        view.setVisibility(View.GONE);
    }
}
