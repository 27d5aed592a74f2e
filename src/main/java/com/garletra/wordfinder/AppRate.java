package com.garletra.wordfinder;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a rate-the-app prompt at most once every two days. It keeps two values in the default
 * shared preferences: the last reference time and a flag that stops all further prompts.
 */
public class AppRate {

    private static final String SAVE_TIME = "rate_time_choice";
    private static final String SAVE_NO_MORE = "rate_no_more";
    private static final int DAY_DELAY_COUNT = 2;
    /**
     * 24 * 60 * 60 * 1000 = 86400000 ms. With DAY_DELAY_COUNT = 2 the prompt waits 172800000 ms.
     */
    private static final long DAY_MILLIS = 86400000;

    //***************************************************************************
    /**
     * Shared Preferences
     */
    private SharedPreferences sharedPrefs;

    private Context context;

    /**
     * Constructor
     *
     * @param context
     */
    public AppRate(Context context){

        this.context = context;
        this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Need to call this in OnCreate of the calling Activity.
     * Shows the prompt if it has not been disabled permanently and the time has lapsed.
     * Otherwise, if no time has been saved yet, saves the current time.
     */
    public void showIfNeeded(){

        // On the first call no time is saved, so isLapsed is false and this call only records the
        // time. The prompt can appear at the earliest two days later. Once a time is saved, later
        // calls never overwrite it here.
        if(!isNoMorePrompts() && isLapsed()){

            showPrompt();
        }else if(getSavedTime() == 0){

            // no time saved yet
            setSavedTime();
        }
    }

    /**
     * Saves the time user referred to prompt
     */
    public void setSavedTime(){

        // The locale only affects calendar fields; getTimeInMillis is epoch milliseconds either
        // way.
        Calendar calendar = Calendar.getInstance(Locale.US);

        long timeMillis = calendar.getTimeInMillis();

        SharedPreferences.Editor editor = this.sharedPrefs.edit();

        editor.putLong(SAVE_TIME, timeMillis);
        // commit writes synchronously, so the value is stored before this returns.
        editor.commit();
    }

    /**
     * Returns the saved time
     *
     * @return saved time
     */
    public long getSavedTime(){

        return this.sharedPrefs.getLong(SAVE_TIME, 0 );
    }


    /**
     *  Checks whether the delay since the saved time has passed
     *
     * @return true if time elapsed
     */
    public boolean isLapsed(){

        boolean bShow = false;

        Calendar calendar = Calendar.getInstance(Locale.US);

        long timeMillis = calendar.getTimeInMillis();
        long savedMillis = getSavedTime();

        long diff = timeMillis - savedMillis;

        // A saved time of 0 means nothing was stored yet. Without this check, diff would be the
        // whole epoch time and the prompt would show on first launch. If the clock moves
        // backwards, diff is negative and the prompt stays hidden.
        if(diff >= (DAY_MILLIS * DAY_DELAY_COUNT) && savedMillis != 0){

            bShow = true;
        }

        return bShow;
    }


    /**
     *  Sets user no more prompts
     */
    public void setNoMorePrompts(){

        SharedPreferences.Editor editor = this.sharedPrefs.edit();

        editor.putBoolean(SAVE_NO_MORE, true);
        editor.commit();
    }


    /**
     * Checks if they want to never see the prompt again.
     *
     * @return true if no more prompts
     */
    public boolean isNoMorePrompts(){

        return this.sharedPrefs.getBoolean(SAVE_NO_MORE, false);
    }


    /**
     * Shows the prompt dialog
     *
     */
    public void showPrompt(){

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_rate_prompt);
        // Back press and outside taps do nothing, so the dialog closes only through one of the
        // three buttons.
        dialog.setCancelable(false);

        Button btnLater = dialog.findViewById(R.id.btnLater);
        Button btnNever = dialog.findViewById(R.id.btnNever);
        Button btnRate = dialog.findViewById(R.id.btnRate);

        // "Later" restarts the two-day wait from now and leaves the no-more flag unset.
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // dont set no more... the prompt is temporarily disabled
                setSavedTime();
                dialog.dismiss();
            }
        });

        btnNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setNoMorePrompts();
                dialog.dismiss();
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoPlayStore();
                // Further prompts are disabled even if no store page could be opened.
                setNoMorePrompts();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the google playstore for the current app package.
     */
    public void gotoPlayStore(){

        final String appPackageName = context.getPackageName();
        try {
            // The market scheme opens the store app. If nothing handles it, the web page is tried
            // instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // This fallback is outside the try, so a failure here is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

}
