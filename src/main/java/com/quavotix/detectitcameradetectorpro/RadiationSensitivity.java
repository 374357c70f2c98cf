/*
 * Shows a sensitivity setting on a SeekBar as a percentage, with one of two images chosen by
 * whether the value is above 50. Each change stores the raw progress under "seekval", which is
 * restored when the screen opens (default 50). It also stores an offset derived from that progress
 * under "sensitivityvalue", which this screen never reads back. The toolbar's up button finishes
 * the activity.
 */
package com.quavotix.detectitcameradetectorpro;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class RadiationSensitivity extends AppCompatActivity {
    ImageView sensitivityImage;
    TextView sensitivityText;
    Context context = this;

    /**
     * Only defers to the default back behaviour, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radiation_sensitivity);
        //Setting up action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar can be null, so up-button setup is skipped when there is none.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

        }
        sensitivityText = (TextView) findViewById(R.id.senstivityText);
        sensitivityImage = (ImageView) findViewById(R.id.imageView7);
        final SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        // With no saved value this is 50, so a first visit shows 50% and the bgg3neg image.
        final int savedProgress = PreferenceManager.getDefaultSharedPreferences(context).getInt("seekval", 50);

        // The listener is attached only after this, so restoring the saved value doesn't rewrite
        // either preference.
        seekBar.setProgress(savedProgress);
        sensitivityText.setText(savedProgress + "%");

        // The split is strict: 51 and above use bgg3, while 50 and below use bgg3neg.
        if (savedProgress > 50) {
            sensitivityImage.setImageResource(R.drawable.bgg3);
        } else if (savedProgress <= 50) {
            sensitivityImage.setImageResource(R.drawable.bgg3neg);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sensitivityText.setText(String.valueOf(progress) + "%");
                // offset from the 50% midpoint, in steps of 5%
                int offset = (progress - 50) / 5;
                // Integer division truncates toward zero, so progress 73 gives 23/5 = 4, progress
                // 27 gives -23/5 = -4, and 50 through 54 give 0. With a max of 100, the stored
                // range is -10 to 10.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sensitivityvalue", offset).apply();
                // Both keys are written on every change, whether the user made it or not, each
                // through its own apply().
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("seekval", progress).apply();
                if (progress > 50) {
                    sensitivityImage.setImageResource(R.drawable.bgg3);
                } else if (progress <= 50) {
                    sensitivityImage.setImageResource(R.drawable.bgg3neg);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The home (up) item finishes this screen; the item is still passed to super afterwards.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
