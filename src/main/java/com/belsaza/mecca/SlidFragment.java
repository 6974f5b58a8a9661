/*
 * Fragment for the slide screen showing a shimmering text view, a banner ad, and a clock and date
 * refreshed by a self-reposting Handler task. onCreateView inflates the layout, loads the banner,
 * starts the shimmer and schedules the first tick. Each tick formats the current time, updates
 * both text views and schedules the next one. onDestroyView clears every pending tick and cancels
 * the shimmer, ending the chain along with the view.
 */
package com.belsaza.mecca;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belsaza.mecca.live.lock.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;

public class SlidFragment extends Fragment {

    private String formateTime, formateDate;
    Timer timer;
    private TextView tv_Time, tv_Date;
    private SimpleDateFormat sdf_time, sdf_date;
    Typeface face;
    private ShimmerTextView shimmer_textview;
    private Shimmer shimmer;
    private View rootView;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, and the
     * ticks run there to update the TextViews.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.slid_fragment, container, false);

        // BannerAdmob reads rootView, so it must come after the inflate.
        BannerAdmob();

        tv_Date = rootView.findViewById(R.id.current_date);
        tv_Time = rootView.findViewById(R.id.current_time);
        shimmer_textview =  rootView.findViewById(R.id.shimmer_tv);

        shimmer = new Shimmer();
        shimmer.start(shimmer_textview);

        timeAndDate();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every posted Runnable, which stops the repost chain started by
        // timeAndDate.
        handler.removeCallbacksAndMessages(null);
        shimmer.cancel();
    }

    public void BannerAdmob() {

        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Each tick schedules the next by calling this method again, so updates continue until
     * onDestroyView clears the handler.
     */
    public void timeAndDate(){

        // Refreshes the clock roughly once per second
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                Calendar calendar = Calendar.getInstance();
                // 12-hour, zero-padded: 14:05 formats as "02:05".
                sdf_time = new SimpleDateFormat("hh:mm");
                // Uses the default locale; in English, the 5th of a month falling on a Tuesday in
                // March prints "Tuesday, March 05".
                sdf_date = new SimpleDateFormat("EEEE, MMMM dd");

                // Both strings come from one Calendar reading, so time and date always describe
                // the same instant.
                formateTime = sdf_time.format(calendar.getTime());
                formateDate = sdf_date.format(calendar.getTime());

                tv_Time.setGravity(Gravity.CENTER);
                tv_Date.setText(formateDate);
                tv_Time.setText(formateTime);

                timeAndDate();
            }
        }, 999);
    }
}
