/*
 * Static helpers shared by the activities. getOnlineWords builds a search URL from a template and
 * fetches it with a plain GET, then parses the body with Jsoup. Any failure along that path yields
 * null rather than an exception. The class also holds the slide transitions, a clipboard copy with
 * a toast, and a connectivity check that rejects roaming.
 */
package com.garletra.wordfinder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Utils {
	
	/**
	 * Built from the byte array with the platform default charset when the class loads. getWebSrc
	 * substitutes the query into it.
	 */
	public static final String HTTP_WORD_SRC = new String(new byte[] {  104, 116, 116, 112, 115, 58, 47, 47, 119, 111, 114,
			100, 46, 116, 105, 112, 115, 47, 119, 111, 114, 100, 115, 45, 102, 111, 114, 47, 124, 47, 63, 100, 105, 99,
			116, 105, 111, 110, 97, 114, 121, 61, 119, 119, 102
			   });

	public static Document getOnlineWords(String letters){
		return getWebData(getWebSrc(letters));
	}
	
	/**
	 * Every '|' in HTTP_WORD_SRC, or in the system property wordfinder.word_src when it is set, is
	 * replaced with the query.
	 */
	private static URL getWebSrc(String letters){
        URL url = null;

        // Wildcards become '*' in the query, so "ca?" is sent as "ca*".
        String query = letters.replace("?", "*");
        String address = System.getProperty("wordfinder.word_src", HTTP_WORD_SRC).replace("|", query);

		// A malformed address leaves url null. getWebData then fails inside its try block and
		// returns null, which scrapeOnlineWords treats as no results.
		try {
			url = new URL(address);
		} catch (Exception e) {
		}
		
		return url;
	}
	
	public static void animEnterSlide(Activity a){
		a.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	public static void animLeaveSlide(Activity a){
		a.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	public static void copyToClipboard(Context c, String sSrc, String forMsg){
		
		try{
			ClipboardManager clipboard = (ClipboardManager) 
		    c.getSystemService(Context.CLIPBOARD_SERVICE);

			ClipData clip = ClipData.newPlainText("selected text",sSrc);
			clipboard.setPrimaryClip(clip);
        
            Toast.makeText(c, forMsg, Toast.LENGTH_SHORT).show();
		}catch (Exception e){
            Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
    /**
     * Returns true only for an active, connected, non-roaming network. The toast appears only when
     * there is no connection at all, so roaming fails without a message.
     */
    public static boolean isConnected(Context c) {
        ConnectivityManager connMgr = (ConnectivityManager) c
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return !networkInfo.isRoaming();
        }

        Toast.makeText(c, "No Internet Connection!", Toast.LENGTH_SHORT).show();

        return false;
    }

    private static Document getWebData(URL givenUrl){
        Document doc = null;
        HttpURLConnection con = null;

        try
        {
            con = (HttpURLConnection) givenUrl.openConnection();

            con.setRequestMethod("GET");
            con.setUseCaches(false);
            con.setDefaultUseCaches(false);
            // Redirects are not followed, so only the direct response is read.
            con.setInstanceFollowRedirects(false);
            con.setAllowUserInteraction(false);
            con.connect();

            StringBuffer sb = new StringBuffer();

            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String s = "";
            // readLine drops line breaks, so the lines are joined with no separator before
            // parsing.
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }

            doc = Jsoup.parse(String.valueOf(sb));
            br.close();

        }catch (Exception e){
        }finally {
            // Also on a failed read, so the connection is not left open.
            if (con != null)
                con.disconnect();
        }

        return doc;
    }
}
