/*
 * Floating action button that, once shown, fills its progress ring one step every 100 ms and hides
 * itself when the ring is full. show sets the click listener and starts the chain after 200 ms;
 * animateStep reposts itself through the shared handler while running is true; hide clears
 * running, resets progress and hides the view after 100 ms. Example: steps 0 to 600 take about 60
 * seconds, then step 601 calls hide.
 */
package com.syretra.location.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.syretra.location.tracker.TrackerEntity;
import com.github.clans.fab.FloatingActionButton;

public class CustomFabButton extends FloatingActionButton {
    /**
     * Created with no arguments, so it posts to the looper of the thread that built the view.
     */
    private Handler handler;
    private boolean running = false;
    private TrackerEntity tracker;

    public CustomFabButton(Context context) {
        super(context);
        handler = new Handler();
        // Matches the last step in animateStep, so the ring is full at step 600.
        setMax(600);
    }

    public CustomFabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        setMax(600);
    }

    public CustomFabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        setMax(600);
    }

    public TrackerEntity getTracker() {
        return tracker;
    }

    public void setTracker(TrackerEntity tracker) {
        this.tracker = tracker;
    }

    public void show(View.OnClickListener listener) {
        this.setOnClickListener(listener);
        // Cleared first so a chain left from an earlier show sees false within 100 ms and stops
        // before the new chain begins at 200 ms.
        running = false;
        setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                running = true;
                animateStep(CustomFabButton.this, 0);
            }
        }, 200);
    }

    public void hide() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                running = false;
                setProgress(0, false);
                hideProgress();
                setVisibility(View.INVISIBLE);
            }
        }, 100);
    }

    private void animateStep(final FloatingActionButton button,final int step) {
        // Steps 0 to 600 set progress; step 601 takes the else branch and hides the button.
        if (step <= 600) {
            button.setProgress(step, false);
            final int stepRun = step + 1;
            // Once running is false, no further step is posted.
            if (running) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateStep(button, stepRun);
                    }
                }, 100);
            }
        } else {
            hide();
        }
    }
}
