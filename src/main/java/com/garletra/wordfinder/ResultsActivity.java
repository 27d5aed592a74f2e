/*
 * Results screen that takes the letters and mode from its intent and searches on a worker thread
 * behind a progress dialog. The worker loads the whole word list through WordAdapter, runs
 * UnScrambler, stores the sorted results in foundList and then messages the handler. The handler,
 * on the main thread, groups the length-sorted words into sections and shows them in a
 * three-column grid. foundList is written only by the worker and read only after its message
 * arrives. onDestroy and the dialog's Cancel button interrupt the worker.
 */
package com.garletra.wordfinder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garletra.wordfinder.custom.SectionedGridRecyclerViewAdapter;
import com.garletra.wordfinder.custom.SimpleAdapter;
import com.garletra.wordfinder.db.WordAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResultsActivity extends AppCompatActivity {

    private WordAdapter db;
    private ArrayList<String> foundList;
    private ProgressDialog diag;
    private String letters;
    private RecyclerView mRecyclerView;
    private List<SectionedGridRecyclerViewAdapter.Section> sections;
    private SimpleAdapter simpleAdapter;
    private TextView noitems, totals, title;
    private boolean isOnline;
    private Thread thread;
    private AdView adView;
    private boolean descOrder = true;

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            diag.dismiss();

            sections = new ArrayList<SectionedGridRecyclerViewAdapter.Section>();

            // Checks word lengths 2 through letters.length()+1. For "cat?", lengths 2 to 5 are
            // tested, and a header such as "3 Letter Words" is added only for lengths that occur.
            for (int i=0; i < letters.length(); i++){
                if (hasNumLetters(i+2))
                    sections.add(new SectionedGridRecyclerViewAdapter.Section(getSectionPosition(i+2), String.valueOf(i+2) + " Letter Words"));
            }

            //Add your adapter to the sectionAdapter
            simpleAdapter = new SimpleAdapter(ResultsActivity.this, foundList);

            // Section positions come from getSectionPosition and are only correct because
            // getLegalWords sorted foundList by length first.
            SectionedGridRecyclerViewAdapter.Section[] sectionArray = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
            SectionedGridRecyclerViewAdapter mSectionedAdapter = new SectionedGridRecyclerViewAdapter(ResultsActivity.this, R.layout.section, R.id.section_text, mRecyclerView, simpleAdapter);
            mSectionedAdapter.setSections(sections.toArray(sectionArray));

            //Apply this adapter to the RecyclerView
            mRecyclerView.setAdapter(mSectionedAdapter);

            // With no matches, the list is hidden and the "no items" view shown. The total below
            // still reads 0.
            if (foundList.size() == 0){
                noitems.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

            totals.setText("Total Words Found: " + String.valueOf(foundList.size()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.animEnterSlide(this);
        setContentView(R.layout.results_layout);

        letters = getIntent().getStringExtra("letters");
        // A missing extra means offline search.
        isOnline = getIntent().getBooleanExtra("isOnline", false);

        noitems = findViewById(R.id.noitems);
        title = findViewById(R.id.title);
        totals = findViewById(R.id.totals);

        // Each '?' is wrapped in a coloured font tag so wildcards stand out in the title.
        Spanned sTitle = Html.fromHtml(letters.replace("?", "<font color='#A30F00'>?</font>"));
        title.setText(sTitle);

        //RecyclerView config
        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);

        db = new WordAdapter(this);

        //load ad
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("0DBC7789A1C8661AACB3A421F0633BEF").build();
        adView.loadAd(adRequest);

        //find words based on scrambled letters
        runThread();
    }

    @Override
    public void onPause(){
        super.onPause();
        Utils.animLeaveSlide(this);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        // A search still running stops with the screen, and its dialog closes before the window goes.
        thread.interrupt();
        diag.dismiss();
        super.onDestroy();
    }

    /**
     * Returns the index of the first word with the given length, and 0 when none is found. loops
     * counts 1-based, hence the minus one. For example, with ["at","ta","cat","act"] and length 3,
     * the match comes at loops 3 and the method returns 2. Length 2 returns 0 without scanning,
     * since the shortest words sort first.
     */
    public int getSectionPosition(int letterCount){
        int retval = 0;
        int loops = 0;

        if (letterCount == 2){
            retval = 0;
        }else{
            for (String w : foundList){
                loops++;
                if (w.length() == letterCount){
                    retval = loops - 1;
                    break;
                }
            }
        }
        return retval;
    }

    /**
     * Linear scan that stops at the first word of the requested length.
     */
    public boolean hasNumLetters(int letterCount){
        boolean retval = false;

        for (String w : foundList){
            if (w.length() == letterCount){
                retval = true;
                break;
            }
        }

        return retval;
    }

    /**
     * Show a progress dialog and find the words on a background thread
     */
    public void runThread(){
        // The dialog cannot be dismissed by back or outside touches. Only Cancel closes it,
        // interrupting the worker and finishing the screen, and the recursive permutation in
        // UnScrambler returns once it sees the interrupt.
        diag = new ProgressDialog(this);

        diag.setTitle("Please Wait!");
        diag.setMessage("Finding words...");
        diag.setCancelable(false);
        diag.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    if (thread != null){
                        thread.interrupt();
                    }
                } catch (Exception e) {}

                dialog.dismiss();
                finish();
            }
        });
        diag.show();

        Runnable run = new Runnable() {
            @Override
            public void run() {

                findWords();
                // The message content is unused. Its arrival only signals that foundList is ready.
                handler.sendEmptyMessage(0);
            }
        };
        thread = new Thread(run);
        thread.start();
    }

    /**
     * Find the possible words based on entered
     * scrambled letters and wildcards
     */
    public void findWords(){
        //copy the word list to memory
        db.open();
        // Copying into a HashSet gives the search fast membership checks, and the database is
        // closed before the long permutation work begins.
        Set<String> wordList = new HashSet<String>(db.getWordList());
        db.close();

        UnScrambler u = new UnScrambler(wordList, letters, isOnline);
        u.findWords(); //go find words
        // getLegalWords sorts the list, shortest words first, before returning it.
        foundList = u.getLegalWords(); //get legal words
    }
}
