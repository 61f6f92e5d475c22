/*
 * Lets the user pick one default language from seven radio buttons and stores the choice as a code
 * from "0" to "6" in the "stab" column of row 1 through SettingsDBAdapter. onCreate opens the
 * adapter, reads row 1 through a managed cursor to check the matching button, and wires each
 * button to uncheck the other six. UpdateSettings then maps the checked button back to its code
 * and writes it. The adapter stays open for the activity's life and is closed in onDestroy, and a
 * banner ad follows the same pause, resume and destroy cycle.
 */
package com.dormetro.movietrailers;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends AppCompatActivity {
    private RadioButton englishradio;
    private RadioButton hindiradio;
    private RadioButton tamilradio;
    private RadioButton teluguradio;
    private RadioButton malayalamradio;
    private RadioButton kannadaradio;
    private RadioButton othersradio;
    /**
     * Opened in onCreate and closed in onDestroy; every read and write of the setting goes through
     * it.
     */
    private SettingsDBAdapter shlp;
    private Cursor set;
    /**
     * Code read from the database at start; usettab holds the code last written.
     */
    private String settab;
    private String usettab;
    private Long setId;
    /**
     * One fade-in animation shared by all seven buttons.
     */
    private AlphaAnimation anim;
    private Toolbar stoolbar;
    private AdView mAdView;
    private AdRequest adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings);
        stoolbar = findViewById(R.id.stoolbar);
        setSupportActionBar(stoolbar);
        setTitle(getResources().getString(R.string.settings_name));
        mAdView = findViewById(R.id.adViewSettings);
        // Keeps the banner out of the layout when no ad loads, and shows it once one does.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        shlp = new SettingsDBAdapter(this);
        // Must be open before fetchStatus below.
        shlp.open();
        this.englishradio = findViewById(R.id.english_radio);
        this.hindiradio = findViewById(R.id.hindi_radio);
        this.tamilradio = findViewById(R.id.tamil_radio);
        this.teluguradio = findViewById(R.id.telugu_radio);
        this.malayalamradio = findViewById(R.id.malayalam_radio);
        this.kannadaradio = findViewById(R.id.kannada_radio);
        this.othersradio = findViewById(R.id.others_radio);
        // The setting lives in row 1, the same row UpdateSettings writes.
        this.setId = 1L;
        // startManagingCursor ties the cursor to the activity's lifecycle, so the activity
        // deactivates, requeries and closes it.
        this.startManagingCursor(this.set = this.shlp.fetchStatus(this.setId));
        this.settab = this.set.getString(this.set.getColumnIndexOrThrow("stab"));
        // Codes map "0" English, "1" Hindi, "2" Tamil, "3" Telugu, "4" Malayalam, "5" Kannada and
        // "6" others; any other value leaves every button unchecked.
        if (this.settab.equals("0")) {
            this.englishradio.setChecked(true);
        } else if (this.settab.equals("1")) {
            this.hindiradio.setChecked(true);
        } else if (this.settab.equals("2")) {
            this.tamilradio.setChecked(true);
        } else if (this.settab.equals("3")) {
            this.teluguradio.setChecked(true);
        } else if (this.settab.equals("4")) {
            this.malayalamradio.setChecked(true);
        } else if (this.settab.equals("5")) {
            this.kannadaradio.setChecked(true);
        } else if (this.settab.equals("6")) {
            this.othersradio.setChecked(true);
        }
        // Fades a clicked button in over 500 ms, played once.
        this.anim = new AlphaAnimation(0.0f, 1.0f);
        this.anim.setInterpolator(new LinearInterpolator());
        this.anim.setRepeatCount(0);
        this.anim.setDuration(500);
        // The click has already checked this button. Unchecking the other six matters because
        // UpdateSettings tests them in a fixed order: clicking Hindi while English stays checked
        // would store "0" instead of "1".
        this.englishradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishradio.startAnimation(anim);
                hindiradio.setChecked(false);
                tamilradio.setChecked(false);
                teluguradio.setChecked(false);
                malayalamradio.setChecked(false);
                kannadaradio.setChecked(false);
                othersradio.setChecked(false);
                // Persists the new code at once; there is no separate save step.
                UpdateSettings();
                Toast.makeText(SettingsActivity.this, getResources().getString(R.string.englishdefault_name), Toast.LENGTH_SHORT).show();
            }
        });
        this.hindiradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hindiradio.startAnimation(anim);
                englishradio.setChecked(false);
                tamilradio.setChecked(false);
                teluguradio.setChecked(false);
                malayalamradio.setChecked(false);
                kannadaradio.setChecked(false);
                othersradio.setChecked(false);
                UpdateSettings();
                Toast.makeText(SettingsActivity.this, getResources().getString(R.string.hindidefault_name), Toast.LENGTH_SHORT).show();
            }
        });
        tamilradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tamilradio.startAnimation(anim);
                englishradio.setChecked(false);
                hindiradio.setChecked(false);
                teluguradio.setChecked(false);
                malayalamradio.setChecked(false);
                kannadaradio.setChecked(false);
                othersradio.setChecked(false);
                UpdateSettings();
                Toast.makeText(SettingsActivity.this, getResources().getString(R.string.tamildefault_name), Toast.LENGTH_SHORT).show();
            }
        });
        teluguradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teluguradio.startAnimation(anim);
                englishradio.setChecked(false);
                hindiradio.setChecked(false);
                tamilradio.setChecked(false);
                malayalamradio.setChecked(false);
                kannadaradio.setChecked(false);
                othersradio.setChecked(false);
                UpdateSettings();
                Toast.makeText(SettingsActivity.this, getResources().getString(R.string.telugudefault_name), Toast.LENGTH_SHORT).show();
            }
        });
        malayalamradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                malayalamradio.startAnimation(anim);
                englishradio.setChecked(false);
                hindiradio.setChecked(false);
                tamilradio.setChecked(false);
                teluguradio.setChecked(false);
                kannadaradio.setChecked(false);
                othersradio.setChecked(false);
                UpdateSettings();
                Toast.makeText(SettingsActivity.this, getResources().getString(R.string.malayalamdefault_name), Toast.LENGTH_SHORT).show();
            }
        });
        kannadaradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kannadaradio.startAnimation(anim);
                englishradio.setChecked(false);
                hindiradio.setChecked(false);
                tamilradio.setChecked(false);
                teluguradio.setChecked(false);
                malayalamradio.setChecked(false);
                othersradio.setChecked(false);
                UpdateSettings();
                Toast.makeText(SettingsActivity.this, getResources().getString(R.string.kannadadefault_name), Toast.LENGTH_SHORT).show();
            }
        });
        // Same pattern as the other buttons: animate, clear the other six, save, then confirm with
        // a toast.
        othersradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                othersradio.startAnimation(anim);
                englishradio.setChecked(false);
                hindiradio.setChecked(false);
                tamilradio.setChecked(false);
                teluguradio.setChecked(false);
                malayalamradio.setChecked(false);
                kannadaradio.setChecked(false);
                UpdateSettings();
                Toast.makeText(SettingsActivity.this, getResources().getString(R.string.othersdefault_name), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void UpdateSettings() {
        // Takes the first checked button in order from English to others; if none is checked,
        // usettab keeps its previous value and that value is written.
        if (englishradio.isChecked()) {
            this.usettab = "0";
        } else if (hindiradio.isChecked()) {
            this.usettab = "1";
        } else if (tamilradio.isChecked()) {
            this.usettab = "2";
        } else if (teluguradio.isChecked()) {
            this.usettab = "3";
        } else if (malayalamradio.isChecked()) {
            this.usettab = "4";
        } else if (kannadaradio.isChecked()) {
            this.usettab = "5";
        } else if (othersradio.isChecked()) {
            this.usettab = "6";
        }
        this.setId = 1L;
        this.shlp.updateStatus(this.setId, this.usettab);
        // Marks that a setting was saved, so a caller that started this activity for a result gets
        // RESULT_OK.
        setResult(RESULT_OK);
    }

    //Ad code
    @Override
    public void onPause() {
        // Pauses the banner while the activity is not in the foreground, and onResume resumes it.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the database adapter opened in onCreate.
        if (this.shlp != null)
            this.shlp.close();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
