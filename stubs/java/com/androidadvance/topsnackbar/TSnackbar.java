package com.androidadvance.topsnackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for TSnackbar (com.androidadvance:topsnackbar), a snackbar shown at the top of the
 * screen: a bar holding one text view, added at the top of the given content view while shown.
 * Durations are the design Snackbar's: LENGTH_INDEFINITE stays until dismissed, LENGTH_SHORT and
 * LENGTH_LONG dismiss themselves.
 */
public final class TSnackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final long SHORT_DURATION_MS = 1500L;
    private static final long LONG_DURATION_MS = 2750L;

    private final ViewGroup parent;
    private final FrameLayout view;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new FrameLayout(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.DKGRAY);
        TextView textView = new TextView(parent.getContext());
        // The app reads the text view as R.id.snackbar_text, the design library's id.
        textView.setId(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(text);
        view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The bar goes into the given view when it is a layout, otherwise into its parent.
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        // The bar goes straight into this layout, where TSnackbar walks up to a CoordinatorLayout
        // or the window's content frame.
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        return new TSnackbar(parent, text, duration);
    }

    public View getView() {
        return view;
    }

    public void show() {
        if (view.getParent() == null) {
            // Added at once, without the slide-in animation TSnackbar plays.
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        handler.removeCallbacks(hideRunnable);
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(hideRunnable, duration == LENGTH_SHORT ? SHORT_DURATION_MS : LONG_DURATION_MS);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(hideRunnable);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public boolean isShown() {
        return view.getParent() != null;
    }
}
