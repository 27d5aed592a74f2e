/*
 * Robolectric tests of ResultsActivity, each opened with the intent that MainActivity's find
 * produces. results() waits for the background search by polling the totals text. The tests then
 * check grouping by length, header width, the empty notice, copying a tapped word, Cancel, and
 * dismissing the dialog on destroy. The online test serves pages from a local HttpServer, whose
 * address is passed through the wordfinder.word_src system property.
 */
package com.garletra.wordfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

    /** Finds the letters from MainActivity, in the given mode, and opens the results it asks for. */
    private ActivityController<ResultsActivity> open(String letters, boolean online) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (!online)
            main.findViewById(R.id.swOnline).performClick();
        // If find refused the letters, the intent is null, so callers only pass letters that are
        // accepted.
        return Robolectric.buildActivity(ResultsActivity.class, MainActivityTest.find(main, letters)).setup();
    }

    private ResultsActivity results(String letters, boolean online) throws InterruptedException {
        ResultsActivity a = open(letters, online).get();
        TextView totals = a.findViewById(R.id.totals);
        // Polls up to 2000 times with 10 ms sleeps, about 20 seconds, and idles the main looper
        // each time so results posted from the search thread run. The last idle runs anything
        // posted after the totals were set.
        for (int i = 0; i < 2000 && totals.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The headers and words the grid shows, top to bottom. */
    private List<String> shown(ResultsActivity a) {
        RecyclerView list = a.findViewById(R.id.list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        return texts;
    }

    private String text(ResultsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineShowsWordsByLength() throws Exception {
        ResultsActivity a = results("tca", false);
        // Words come shortest first, then alphabetically, with a header before each length.
        assertEquals(Arrays.asList("2 Letter Words", "at", "ca", "ct", "3 Letter Words", "act", "cat"), shown(a));
        assertEquals("Total Words Found: 5", text(a, R.id.totals));
        assertEquals(View.GONE, a.findViewById(R.id.noitems).getVisibility());
        RecyclerView list = a.findViewById(R.id.list);
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth()); // a header spans the row
        // Integer division, so a word cell is a third of the row, one span.
        assertEquals(list.getWidth() / 3, list.getChildAt(1).getWidth());
    }

    @Test
    public void noWordsShowsNotice() throws Exception {
        ResultsActivity a = results("xqz", false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.noitems).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.list).getVisibility());
        assertEquals("Total Words Found: 0", text(a, R.id.totals));
    }

    @Test
    public void tappedWordIsCopied() throws Exception {
        ResultsActivity a = results("tca", false);
        RecyclerView list = a.findViewById(R.id.list);
        // Index 5 is "act": header 0, three 2-letter words at 1 to 3, header 4.
        list.getChildAt(5).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("act", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("act"));
    }

    @Test
    public void cancelClosesTheScreen() {
        // The search is not awaited, so the progress dialog is still showing when Cancel is
        // pressed.
        ResultsActivity a = open("tca", false).get();
        ProgressDialog diag = (ProgressDialog) ShadowDialog.getLatestDialog();
        diag.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void closingWhileSearchingClosesTheDialog() {
        // Opened without waiting, so the search is still running when the activity is destroyed.
        ActivityController<ResultsActivity> c = open("abc??", false);
        Dialog diag = ShadowDialog.getLatestDialog();
        assertTrue(diag.isShowing());
        c.pause().stop().destroy(); // rotated or closed before the words are found
        assertFalse(diag.isShowing());
    }

    @Test
    public void onlineShowsTheSourcesWords() throws Exception {
        final List<String> queries = new ArrayList<String>();
        // Port 0 takes any free port. The handler records each request path and serves words in
        // two wordblock divs, plus one link outside them that must not appear in the results.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getPath());
            byte[] page = ("<html><body><div class=\"wordblock\"><a data-word=\"cat\">cat</a>"
                    + "<a data-word=\"at\">at</a></div><div class=\"wordblock\"><a data-word=\"act\">act</a></div>"
                    + "<a data-word=\"outside\">outside</a></body></html>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        try {
            System.setProperty("wordfinder.word_src", "http://127.0.0.1:" + server.getAddress().getPort() + "/|");
            ResultsActivity a = results("Ca?", true);
            // The letters are sent lowercased as one request, with '?' sent as '*'.
            assertEquals(Arrays.asList("/ca*"), queries);
            assertEquals(Arrays.asList("2 Letter Words", "at", "3 Letter Words", "act", "cat"), shown(a));
            assertEquals("Total Words Found: 3", text(a, R.id.totals));
            Spanned title = (Spanned) ((TextView) a.findViewById(R.id.title)).getText();
            // Characters 2 to 3 are the '?' of "Ca?", which must carry a foreground color span of
            // this value.
            assertEquals(0xFFA30F00, title.getSpans(2, 3, ForegroundColorSpan.class)[0].getForegroundColor());

            // With the server stopped, the fetch fails and the screen shows the no-items notice.
            server.stop(0);
            a = results("ca?", true);
            assertEquals(View.VISIBLE, a.findViewById(R.id.noitems).getVisibility());
        } finally {
            // Clearing the property keeps later tests off this server. Stopping a stopped server
            // again is harmless here.
            System.clearProperty("wordfinder.word_src");
            server.stop(0);
        }
    }
}
