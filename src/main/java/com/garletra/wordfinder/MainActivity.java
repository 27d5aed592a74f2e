/*
 * Home screen where the user enters scrambled letters, with '?' as a wildcard, and picks online or
 * offline search with a switch. The switch state is saved in default shared preferences under
 * "use_online_words" and restored on each launch. Find is triggered by the button or the keyboard
 * action, and onFindClick checks the input in stages before starting ResultsActivity with the
 * "letters" and "isOnline" extras. The rating prompt check runs at the end of onCreate.
 */
package com.garletra.wordfinder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    private Button btnFind;
    private EditText edtLetters;
    private TextView notice;
    private AdView adView;
    private SwitchCompat swOnline;

    private SharedPreferences sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        //load ad
        adView = findViewById(R.id.adView);
        // Builds an ad request with one test device registered, then loads the banner into the
        // layout's AdView.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("0DBC7789A1C8661AACB3A421F0633BEF").build();
        adView.loadAd(adRequest);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        //initialize layout objects
        swOnline = findViewById(R.id.swOnline);
        edtLetters = findViewById(R.id.edtLetters);
        btnFind = findViewById(R.id.btnFind);
        notice = findViewById(R.id.notice);

        //set notice text
        notice.setText("(Offline Limitations)\n* Maximum 8 letters with no wildcards\n* Maximum 6 letters with 1 wildcard\n* Maximum 3 letters with 2 wildcards\n\n(Online Limitations)\n* Maximum 12 Letters with 2 wildcards\n\n* Wildcards = '?'");

        //switch between online and offline mode
        swOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Online mode accepts up to 12 characters. Offline mode caps input at 8 and cuts
                // any longer text already typed down to its first 8 characters, so a 10-letter
                // online entry keeps only letters 1 to 8 after switching.
                if (isChecked){
                    edtLetters.setHint("2-12 Letters (online)");
                    edtLetters.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)}); //max length
                }
                else{
                    edtLetters.setHint("2-8 Letters (offline)");
                    edtLetters.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)}); //max length
                    if (edtLetters.getText().toString().length() > 8)
                        edtLetters.setText(edtLetters.getText().toString().substring(0, 8));
                }

                //save chosen mode
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // commit writes the preference synchronously, so the value is on disk before the
                // next launch reads it at the setChecked call below.
                editor.putBoolean("use_online_words", isChecked);
                editor.commit();
            }
        });

        //handle find click
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFindClick();
            }
        });

        //handle keyboard enter
        edtLetters.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtLetters.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search, done and go keyboard actions all run the same validation and launch
                // as the Find button.
                if (
                        (actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        (actionId == EditorInfo.IME_ACTION_GO)
                        ) {
                    onFindClick();
                }
                // Returning false leaves the editor action unconsumed, so the framework's default
                // handling still runs after onFindClick.
                return false;
            }
        });

        //set default to previous use option
        swOnline.setChecked(sharedPrefs.getBoolean("use_online_words", true));

        // Saves the first-run time, or shows the rating dialog once two days have passed since the
        // saved time, unless the user chose never.
        AppRate rate = new AppRate(this);
        rate.showIfNeeded();
    }

    /**
     * The checks run in this order: at least 2 characters, at most two '?', then the mode limits.
     * Each failure shows its own toast and returns before the keyboard is hidden or the results
     * screen starts. The '?' characters count toward the length, so "a?" passes the first check.
     */
    private void onFindClick(){
        //get entered letters
        String letters = edtLetters.getText().toString();

        //check for the minimum word length
        if (letters.length() < 2){
            Toast.makeText(this, "You must specify at least 2 letters", Toast.LENGTH_SHORT).show();
            return; //block continue
        }

        //check to see if there are no more than 2 '?' entered
        int wildCards = UnScrambler.wildCount(letters);
        // For example, "ab???" has three wildcards and stops here whatever the mode.
        if (wildCards > 2){
            Toast.makeText(this, "You can have only a maximum of two '?'", Toast.LENGTH_SHORT).show();
            return; //block continue
        }

        //check for amount of letters & wildcards against mode
        if (!isLimitationGood(letters, wildCards, swOnline.isChecked())){
            Toast.makeText(this, "Please refer to the limitations!", Toast.LENGTH_SHORT).show();
            return; //block continue
        }

        //hide keyboard
        hideSoftKeyboard();

        //go display results
        Intent i = new Intent(this, ResultsActivity.class);
        Bundle mBundle = new Bundle();
        // ResultsActivity reads these two keys back from its intent.
        mBundle.putString("letters", letters);
        mBundle.putBoolean("isOnline", swOnline.isChecked());
        i.putExtras(mBundle);
        startActivity(i);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void hideSoftKeyboard() {
        //hide soft keyboard.
        InputMethodManager inputManager =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of whichever view currently has focus.
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Online mode only needs a network, and Utils.isConnected shows its own toast when there is
     * none and returns false while roaming. Offline limits count all characters including '?': two
     * wildcards allow at most 5 characters (3 letters), one allows 7 (6 letters). No wildcard
     * relies on the 8-character filter. For example, "abc??" passes, but "abcd??" is rejected.
     */
    private boolean isLimitationGood(String letters, int wildCount, boolean isOnline){
        boolean isOK = true;

        if (isOnline){
            //online limitaitons
            if (!Utils.isConnected(this))
                isOK = false;
        }
        else{
            //offline limitations

            if (wildCount == 2 && letters.length() > 5){
                isOK = false;
            }else if (wildCount == 1 && letters.length() > 7){
                isOK = false;
            }
        }

        return isOK;
    }
}
