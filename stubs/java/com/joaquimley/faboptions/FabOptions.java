package com.joaquimley.faboptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FabOptions (com.joaquimley:faboptions), a fab that opens a row of option buttons:
 * a main fab with the id faboptions_fab, and one button per item of the menu given to
 * setButtonsMenu, with the item's id, title and icon. The buttons are gone while closed and
 * visible while open; the main fab toggles them. This layout listens to the clicks of all its
 * buttons and routes them in onClick, which subclasses may override.
 */
public class FabOptions extends LinearLayout implements View.OnClickListener {

    private final List<View> buttons = new ArrayList<>();
    private ImageButton fab;
    private boolean open = false;

    public FabOptions(Context context) {
        super(context);
        init();
    }

    public FabOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FabOptions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        fab = new ImageButton(getContext());
        fab.setId(R.id.faboptions_fab);
        fab.setImageResource(android.R.drawable.ic_input_add);
        fab.setOnClickListener(this);
        addView(fab);
    }

    /**
     * Replaces the option buttons with one per item of the menu; they start closed.
     */
    public void setButtonsMenu(int menuRes) {
        for (View button : buttons) {
            removeView(button);
        }
        buttons.clear();
        PopupMenu popup = new PopupMenu(getContext(), this);
        popup.inflate(menuRes);
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            ImageButton button = new ImageButton(getContext());
            button.setId(item.getItemId());
            button.setContentDescription(item.getTitle());
            button.setImageDrawable(item.getIcon());
            button.setOnClickListener(this);
            button.setVisibility(open ? VISIBLE : GONE);
            // The options sit before the main fab.
            addView(button, buttons.size());
            buttons.add(button);
        }
    }

    /**
     * The main fab opens or closes the options.
     */
    @Override
    public void onClick(View v) {
        if (v == fab) {
            open = !open;
            for (View button : buttons) {
                button.setVisibility(open ? VISIBLE : GONE);
            }
        }
    }
}
