package com.syretra.location.view.tutorial;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syretra.location.R;

/**
 * Tutorial pages of a picture and a text; "next" shows the following page, "close" returns to the
 * screen that opened it.
 */
public class TutorialActivity extends AppCompatActivity {

    /**
     * Same length and order as IMAGES: page i shows TEXTS[i] with IMAGES[i].
     */
    private static final int[] TEXTS = {R.string.tutorial_page1, R.string.tutorial_page2, R.string.tutorial_page3};
    private static final int[] IMAGES = {R.drawable.casquette_kids, R.drawable.picto_satellite_ok, R.drawable.picto_connecte};

    @BindView(R.id.tutorial_image)
    ImageView image;
    @BindView(R.id.tutorial_text)
    TextView text;
    @BindView(R.id.tutorial_next_button)
    Button nextButton;

    /**
     * Index into both arrays, from 0 to TEXTS.length - 1. It is not saved, so a recreated activity
     * starts again at page 0.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        showPage(0);
    }

    private void showPage(int index) {
        page = index;
        image.setImageResource(IMAGES[page]);
        text.setText(TEXTS[page]);
        // The last page has no next one; only the close button remains.
        nextButton.setVisibility(page < TEXTS.length - 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tutorial_next_button)
    void onNextClicked() {
        // Reachable only while next is visible, so page + 1 stays within the arrays.
        showPage(page + 1);
    }

    @OnClick(R.id.tutorial_close_button)
    void onCloseClicked() {
        finish();
    }
}
