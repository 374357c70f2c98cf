/*
 * Detects magnetic field strength: the x, y and z values of each sensor event give a vector
 * length, a stored sensitivity offset is added, and the result is shown as a whole number with a
 * status text and backgrounds chosen from fixed bands. Readings above 65 also play a beep, louder
 * above 100, unless the mute setting stored under "mutescene" is true. The listener is registered
 * in onCreate and onResume and removed in onPause and onDestroy. An interstitial ad is loaded at
 * start; the exit flag set by back and the instructionsIntent field set by the instructions button
 * decide what its listener's c callback does.
 */
package com.quavotix.detectitcameradetectorpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class DeviceDetector extends AppCompatActivity implements SensorEventListener {

    /**
     * Latest x and y field components (fieldX is declared below); each event overwrites all three
     * before magnitude is recomputed, so no history is kept.
     */
    float fieldY
            = 0f;

    float fieldZ = 0f;
    /**
     * The activity itself, used in onSensorChanged to reach the default shared preferences.
     */
    Context context = this;
    double magnitude = 0.0d;
    private SensorManager sensorManager;
    private Sensor magneticSensor;
    TextView valueTextView;
    TextView statusTextView;
    Button muteButton;
    Button instructionsButton;
    Button sensitivityButton;
    /**
     * Mirrors the stored mute setting for the button toggle; onSensorChanged reads the preference
     * itself rather than this field.
     */
    boolean muteState = false;
    MediaPlayer beepPlayer;
    /**
     * Set only by the instructions button, and reused by the ad listener to open that screen
     * again.
     */
    Intent instructionsIntent;
    /**
     * Set by back press so the ad listener finishes the activity instead of opening
     * instructionsIntent.
     */
    boolean exit = false;
    InterstitialAd interstitialAd;
    float fieldX = 0f;

    /**
     * Writes to the private preference file "mutescene"; commit writes synchronously, so the value
     * is stored before the click handler returns.
     */
    public void savePreference(String key, boolean value) {
        Context context = getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences(
                "mutescene", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value); // Storing boolean - true/false
        editor.commit(); // commit changes
    }

    /**
     * Reads the same file; an absent key yields false, so a fresh install starts unmuted.
     */
    public boolean loadPreference(String key) {
        Context context = getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences(
                "mutescene", MODE_PRIVATE);
        return pref.getBoolean(
                key,
                false);
    }

    /**
     * Builds a fresh request on each call; interstitialAd must already exist, which onCreate
     * ensures before calling this.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").a();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {
        // Set before the check so that, if b() runs instead of the default back handling, the ad
        // listener's c callback later finishes the activity.
        exit = true;
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
        else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(
                R.layout.activity_devicedetector);
        // Keeps the display awake while this window is shown.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = (Toolbar) findViewById(
                R.id.toolbar);
        setSupportActionBar(
                toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(
                    true);
            getSupportActionBar().setHomeButtonEnabled(
                    true);
        }
        /**Global variable for interstitial ad
        */
        interstitialAd = new InterstitialAd(
                getApplicationContext());
        interstitialAd.setAdUnitId(
                getString(
                        R.string.interstitial_ad_unit_id1));
        interstitialAd.setAdListener(
                new AdListener() {
                    @Override
                    public void c() {
                        // Leave after the ad when back was pressed, otherwise open the pending screen
                        if (exit)
                            finish();
                        else {
                            startActivity(
                                    instructionsIntent);
                            overridePendingTransition(
                                    0,
                                    0);
                        }
                    }
                });
        loadAd();
        ((AdView) findViewById(
                R.id.adView)).loadAd(
                new AdRequest.Builder().a());
        /**Get the elements from the XML files like TextView, MediaPlayer ans Buttons*/
        valueTextView = (TextView) findViewById(
                R.id.textView);
        statusTextView = (TextView) findViewById(
                R.id.textView2);
        muteButton = ((Button) findViewById(
                R.id.button));
        sensitivityButton = (Button) findViewById(
                R.id.sensitivitybutton);
        instructionsButton = ((Button) findViewById(
                R.id.buttoninst));
        /**Sensor instances*/
        sensorManager = (SensorManager) getSystemService(
                Context.SENSOR_SERVICE);
        // Without a magnetic field sensor the user is told so and the superclass back handling
        // runs directly, bypassing the ad logic in onBackPressed.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                != null) {
            magneticSensor = sensorManager.getDefaultSensor(
                    Sensor.TYPE_MAGNETIC_FIELD);
            // The third argument is a sampling period in microseconds, so 1000 asks for about one
            // reading per millisecond; the system may deliver readings at another rate.
            sensorManager.registerListener(
                    this,
                    magneticSensor,
                    1000);
        } else {
            Toast.makeText(
                    this,
                    "Your device doesn't have Required Sensor!",
                    Toast.LENGTH_LONG).show();
            super.onBackPressed();
        }
        beepPlayer = MediaPlayer.create(
                this,
                R.raw.beep);
        // Shows the volume-off icon when the stored setting is muted and the volume-up icon
        // otherwise.
        if (loadPreference(
                "mutescene")) {
            muteButton.setBackgroundResource(
                    R.drawable.ic_volume_off_black_24dp);
        } else if (!loadPreference(
                "mutescene")) {
            muteButton.setBackgroundResource(
                    R.drawable.ic_volume_up_black_24dp);
        }
        /** Start the mute state from the stored setting*/
        muteState = loadPreference(
                "mutescene");
        /**Logic to store the state of Mute Button, Beep Sound*/
        muteButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the state and its icon, then saves it at once; the next sensor
                        // event reads the saved value, so beeping stops or resumes immediately.
                        if (muteState) {
                            muteButton.setBackgroundResource(
                                    R.drawable.ic_volume_up_black_24dp);
                            muteState = false;
                        } else {
                            muteButton.setBackgroundResource(
                                    R.drawable.ic_volume_off_black_24dp);
                            muteState = true;
                        }
                        savePreference(
                                "mutescene",
                                muteState);
                    }
                });
        instructionsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kept in a field rather than a local so the ad listener can start the
                        // same screen again.
                        instructionsIntent = new Intent(
                                getApplicationContext(),
                                Instructions.class);
                        startActivity(
                                instructionsIntent);
                        overridePendingTransition(
                                0,
                                0);
                    }
                });
        sensitivityButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sensitivityIntent = new Intent(
                                DeviceDetector.this,
                                RadiationSensitivity.class);
                        startActivity(
                                sensitivityIntent);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(
                R.menu.options_in_detector,
                menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the player is released, so no later event reaches a
        // released player.
        sensorManager.unregisterListener(this);
        beepPlayer.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops readings while the activity is in the background. Registration resumes in
        // onResume.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause, using the same sensor and sampling period as onCreate.
        sensorManager.registerListener(
                this,
                magneticSensor,
                1000);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        fieldX = event.values[0];
        fieldY = event.values[1];
        fieldZ = event.values[2];
        // Length of the field vector; values from this sensor type are in microtesla. For x 30, y
        // 40 and z 0 the result is 50.
        magnitude = Math.sqrt(
                (fieldX * fieldX) + (fieldY * fieldY) + (fieldZ * fieldZ));
        // Adds the stored integer "sensitivityvalue" from the default preferences, 0 when unset; a
        // raw 50 with an offset of 20 becomes 70, moving from the 50 to 65 band into the 65 to 80
        // band, which also beeps.
        magnitude += PreferenceManager.getDefaultSharedPreferences(
                context)
                .getInt(
                        "sensitivityvalue",
                        0);
        // The shown value is truncated, so 64.9 appears as 64 while the bands below still use
        // 64.9.
        valueTextView.setText(String.valueOf(
                (int) magnitude));
        // Beep bands are separate from the status bands: above 65 and below 100 at volume 0.2,
        // above 100 at 0.6. Mute is read from storage on every event.
        if (magnitude > 65.0d && magnitude < 100.0d) {
            beepPlayer.setVolume(
                    0.2f,
                    0.2f);
            if (!loadPreference(
                    "mutescene")) {
                beepPlayer.start();
            }
        }
        if (magnitude > 100.0d) {
            beepPlayer.setVolume(
                    0.6f,
                    0.6f);
            if (!loadPreference(
                    "mutescene")) {
                beepPlayer.start();
            }
        }
        // Status bands are below 50, 50 to 65, 65 to 80, 80 to 120, then 120 and up; only the
        // first two use the neg backgrounds. A magnitude of 90 shows "Camera Detected" with bgg3
        // and bgg4 and beeps at volume 0.2.
        if (magnitude < 50.0d && magnitude >= 0.0d) {
            statusTextView.setText(
                    "No device Nearby");
            valueTextView.setBackgroundResource(
                    R.drawable.bgg3neg);
            statusTextView.setBackgroundResource(
                    R.drawable.bgg4neg);
        } else if (magnitude >= 50.0d && magnitude < 65.0d) {
            statusTextView.setText(
                    "Mobile, Computer or Metal Found");
            valueTextView.setBackgroundResource(
                    R.drawable.bgg3neg);
            statusTextView.setBackgroundResource(
                    R.drawable.bgg4neg);
        } else if (magnitude >= 65.0d && magnitude < 80.0d) {
            statusTextView.setText(
                    "Speaker, Microphone, TV Detected");
            valueTextView.setBackgroundResource(
                    R.drawable.bgg3);
            statusTextView.setBackgroundResource(
                    R.drawable.bgg4);
        } else if (magnitude >= 80.0d && magnitude < 120.0d) {
            statusTextView.setText(
                    "Camera Detected");
            valueTextView.setBackgroundResource(
                    R.drawable.bgg3);
            statusTextView.setBackgroundResource(
                    R.drawable.bgg4);
        } else if (magnitude >= 120.0d) {
            statusTextView.setText(
                    "Very High Radiation Detected");
            valueTextView.setBackgroundResource(
                    R.drawable.bgg3);
            statusTextView.setBackgroundResource(
                    R.drawable.bgg4);
        }
    }
}
