/*
 * Shows the lock screen as a two-page ViewPager over the stored background, and closes when the
 * person slides to the second page. Selecting that blank page calls unlock(). With no stored
 * password it finishes at once; otherwise a dialog asks for the password. A wrong entry sends the
 * pager back to the first page so the slide can be tried again.
 */
package com.belsaza.mecca;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.belsaza.mecca.live.lock.R;

/**
 * Lock screen: SlidFragment, then an empty page; sliding to the empty page unlocks, after the
 * password when one is stored.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Kept as a field so the dialog's button handler can move the pager back to page 0.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the system keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_main);

        // Must come before getInt below, because the static preferences are unset until init runs.
        SharedPreferencesUtil.init(this);
        viewPager = findViewById(R.id.pager);
        // With nothing stored, getInt returns 0, so the first entry of BACKGROUNDS is shown.
        viewPager.setBackgroundResource(BackgroundSetting.BACKGROUNDS[SharedPreferencesUtil.getInt("background")]);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 1 is an empty Fragment; it exists only as the target of the unlock slide.
                return position == 0 ? new SlidFragment() : new Fragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 is the unlock gesture; page 0 does nothing.
                if (position == 1) {
                    unlock();
                }
            }
        });
    }

    private void unlock() {

        final String password = SharedPreferencesUtil.getString("password");
        // getString gives an empty string when nothing is stored, and PasswordSetting refuses to
        // save an empty one, so empty here means no password is set.
        if (password.isEmpty()) {
            finish();
            return;
        }

        final EditText passwordText = new EditText(this);
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // setCancelable(false) keeps Back and outside taps from closing the dialog while the pager
        // rests on the blank page.
        new AlertDialog.Builder(this)
                .setTitle("Enter password")
                .setView(passwordText)
                .setCancelable(false)
                .setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The comparison is exact and case-sensitive against the stored string.
                        if (passwordText.getText().toString().equals(password)) {
                            finish();
                        } else {
                            Toast.makeText(MainActivity.this, "Wrong password", Toast.LENGTH_SHORT).show();
                            // Returning to page 0 means the next slide selects page 1 again and
                            // calls unlock() once more.
                            viewPager.setCurrentItem(0);
                        }
                    }
                })
                .show();
    }
}
