/*
 * Robolectric tests of MainActivity. They cover start-up state, the online switch with its hint,
 * length filter and saved preference, and launching ResultsActivity from the button or the
 * keyboard. They also cover input checks that end in a toast and the rate prompt's timing and
 * buttons. The find helper is shared with ResultsActivityTest, and tests set up the activity's
 * state by editing the same default preferences it reads.
 */
package com.garletra.wordfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the default preferences of the same application the activity uses, so editing them
     * before start() changes what the activity restores.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private MainActivity start() {
        // setup() runs the activity through create, start and resume. Each call makes a new
        // instance.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static EditText letters(MainActivity a) {
        return a.findViewById(R.id.edtLetters);
    }

    /**
     * Returns the next activity the click started, or null if the input was refused.
     */
    static Intent find(MainActivity a, String text) {
        // the user taps the field to type; Robolectric's activity reports focus only when told
        letters(a).requestFocus();
        shadowOf(a).setCurrentFocus(letters(a));
        letters(a).setText(text);
        a.findViewById(R.id.btnFind).performClick();
        // Reading the intent removes it from Robolectric's queue, so a later call only sees the
        // next launch.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void startShowsNoticeAdAndRestoresOnlineSwitch() {
        MainActivity a = start();
        assertTrue(((TextView) a.findViewById(R.id.notice)).getText().toString().startsWith("(Offline Limitations)"));
        assertTrue(a.findViewById(R.id.adView) instanceof AdView);
        assertTrue(((SwitchCompat) a.findViewById(R.id.swOnline)).isChecked());
        // With no saved preference, online mode is on and the hint shows the 12-letter limit.
        assertEquals("2-12 Letters (online)", letters(a).getHint().toString());

        // commit() writes synchronously, so the next start() reads false and leaves the switch
        // off.
        prefs.edit().putBoolean("use_online_words", false).commit();
        assertFalse(((SwitchCompat) start().findViewById(R.id.swOnline)).isChecked());
    }

    @Test
    public void switchSetsHintFilterTrimsAndSaves() {
        MainActivity a = start();
        // Eleven letters is over the offline limit, so switching to offline must cut them to the
        // first eight.
        letters(a).setText("abcdefghijk");
        a.findViewById(R.id.swOnline).performClick();
        assertEquals("2-8 Letters (offline)", letters(a).getHint().toString());
        // This assumes the length filter is the first of the field's filters.
        assertEquals(8, ((InputFilter.LengthFilter) letters(a).getFilters()[0]).getMax());
        assertEquals("abcdefgh", letters(a).getText().toString());
        assertFalse(prefs.getBoolean("use_online_words", true));

        a.findViewById(R.id.swOnline).performClick();
        assertEquals("2-12 Letters (online)", letters(a).getHint().toString());
        assertEquals(12, ((InputFilter.LengthFilter) letters(a).getFilters()[0]).getMax());
        assertTrue(prefs.getBoolean("use_online_words", false));
    }

    @Test
    public void findOpensResultsByButtonAndKeyboard() {
        MainActivity a = start();
        Intent i = find(a, "tca");
        assertEquals(ResultsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("tca", i.getStringExtra("letters"));
        assertTrue(i.getBooleanExtra("isOnline", false));

        a.findViewById(R.id.swOnline).performClick();
        // The earlier find left "tca" in the field. The keyboard's Done action must launch the
        // search as the button does, now with isOnline false.
        letters(a).onEditorAction(EditorInfo.IME_ACTION_DONE);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals("tca", i.getStringExtra("letters"));
        assertFalse(i.getBooleanExtra("isOnline", true));
    }

    @Test
    public void findRefusesBadInputWithToast() {
        MainActivity a = start();
        // One letter is below the minimum. Three '?' are over the limit of two.
        assertNull(find(a, "a"));
        assertEquals("You must specify at least 2 letters", ShadowToast.getTextOfLatestToast());
        assertNull(find(a, "ab???"));
        assertEquals("You can have only a maximum of two '?'", ShadowToast.getTextOfLatestToast());

        // With no active network, an online find is refused. showedToast checks any toast shown,
        // not only the latest.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(find(a, "abc"));
        assertTrue(ShadowToast.showedToast("No Internet Connection!"));

        // Offline mode skips the network check. These three cases mark the offline limits: four
        // letters with two '?' and seven with one '?' are refused, while three letters with two
        // '?' start the search.
        a.findViewById(R.id.swOnline).performClick();
        assertNull(find(a, "abcd??"));
        assertEquals("Please refer to the limitations!", ShadowToast.getTextOfLatestToast());
        assertNull(find(a, "abcdefg?"));
        assertNotNull(find(a, "abc??"));
    }

    private Dialog ratePrompt() {
        // 86400000 ms is one day. A choice time three days old is past the two-day wait, so the
        // next start() shows the prompt.
        prefs.edit().putLong("rate_time_choice", System.currentTimeMillis() - 3 * 86400000L).commit();
        start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void ratePromptWaitsTwoDaysThenLaterNeverAndRate() {
        // On a first start there is no saved time, so no prompt is shown. Instead the current time
        // is stored to start the wait.
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prefs.getLong("rate_time_choice", 0) > 0);

        Dialog d = ratePrompt();
        d.findViewById(R.id.btnLater).performClick();
        assertFalse(d.isShowing());
        // Later stores the time again, within the last minute, and does not set rate_no_more.
        assertTrue(System.currentTimeMillis() - prefs.getLong("rate_time_choice", 0) < 60000);
        assertFalse(prefs.getBoolean("rate_no_more", false));

        ratePrompt().findViewById(R.id.btnNever).performClick();
        assertTrue(prefs.getBoolean("rate_no_more", false));
        // Clearing the preferences removes rate_no_more, so the next ratePrompt can show the
        // dialog.
        prefs.edit().clear().commit();

        ratePrompt().findViewById(R.id.btnRate).performClick();
        // Rate first tries the store's market-scheme link and sets rate_no_more.
        assertEquals("market://details?id=com.garletra.wordfinder", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("rate_no_more", false));
        prefs.edit().clear().commit();

        // nothing handles market: here, so Rate falls back to the web page
        shadowOf(app).checkActivities(true);
        // Only this web intent is given a resolving activity, so with checkActivities on, the
        // market intent cannot be started and the web page is opened instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.garletra.wordfinder"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, info);
        ratePrompt().findViewById(R.id.btnRate).performClick();
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(prefs.getBoolean("rate_no_more", false));
    }
}
