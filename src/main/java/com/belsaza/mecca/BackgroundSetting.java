/*
 * Shows each lock-screen background as a tappable image. A tap stores that image's position under
 * "background" and closes the screen, so MainActivity can look up the same entry in BACKGROUNDS.
 */
package com.belsaza.mecca;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belsaza.mecca.live.lock.R;

/**
 * Lock-screen background choices; a tap stores the chosen index, which MainActivity shows.
 */
public class BackgroundSetting extends Activity implements View.OnClickListener {

    /**
     * The stored value is a position in this array, so reordering or inserting entries changes
     * which image an existing setting selects.
     */
    static final int[] BACKGROUNDS = {
            R.drawable.background_one, R.drawable.background_two, R.drawable.background_three};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_setting);

        SharedPreferencesUtil.init(this);
        LinearLayout backgrounds = findViewById(R.id.backgrounds);
        for (int background : BACKGROUNDS) {
            ImageView image = new ImageView(this);
            image.setImageResource(background);
            image.setOnClickListener(this);
            // Images are added in array order, so each child index equals its array index.
            backgrounds.addView(image);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the second image stores 1, which MainActivity maps to background_two.
        SharedPreferencesUtil.setInt("background", ((ViewGroup) v.getParent()).indexOfChild(v));
        Toast.makeText(this, "Background set", Toast.LENGTH_SHORT).show();
        finish();
    }
}
