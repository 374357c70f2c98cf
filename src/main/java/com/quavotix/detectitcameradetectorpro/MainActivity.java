/*
 * Runs the main screen: a toolbar with a navigation drawer, an options menu and four buttons,
 * whose clicks lead to sharing, feedback, a web page, two info dialogs or another screen. Opening
 * the camera-detector, device-detector or instructions screen first stores the target Intent in
 * intent1 or intent2. It then calls b() on interstitial or interstitial2 when that object's a()
 * returns true, and otherwise starts the Intent directly. The AdListener c() callbacks set in
 * onCreate start the stored Intent later and load the next ad. On API 23 and above, the camera
 * screen also needs the CAMERA permission, which is requested with code 111 and answered in
 * onRequestPermissionsResult. Each onStart checks for a magnetic field sensor and warns when none
 * exists, unless the "Dontshow" preference is set.
 */
package com.quavotix.detectitcameradetectorpro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity
        extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * intent1 and intent2 hold the pending target screen and must be assigned before the matching
     * ad callback or permission result runs, since those start whatever is stored here. intent2 is
     * shared by the btn2 and btn3 paths, so the last of those buttons pressed decides which screen
     * opens.
     */
    Intent intent1, intent2;
    InterstitialAd interstitial;
    InterstitialAd interstitial2;
    Button button1, button2, button3, button4;
    /**
     * The activity itself, captured at construction; onStart uses it for default preferences and
     * for building the sensor dialog.
     */
    Context context = this;
    private SensorManager sensorManager;

    /**
     * Relies on intent1 having been set by the caller. On API 23 and above with no camera
     * permission, it only issues the request and returns, and the screen is opened later from
     * onRequestPermissionsResult. Below API 23 permissions are granted at install, so it goes
     * straight to the ad-or-start choice.
     */
    private void openCameraDetector() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);

            // Holds only the permissions still missing, so a request is sent only when something
            // is absent.
            List<String> listPermissionsNeeded = new ArrayList<>();

            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                // The request code 111 must match the case in onRequestPermissionsResult. The
                // request is asynchronous, and hasCameraPermission keeps its old value, so the
                // block below is skipped on this call.
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 111);
            }

            if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                // When interstitial.a() is true, interstitial.b() is called instead of starting
                // the screen. The AdListener's c() set in onCreate then starts intent1.
                if (interstitial.a()) {
                    interstitial.b();
                } else {
                    startActivity(intent1);
                    // Passing 0 for both animations turns off the transition between the two
                    // screens.
                    overridePendingTransition(0, 0);
                }
            }
        } else {
            // Same ad-or-start choice as the granted branch above, with no permission check.
            if (interstitial.a()) {
                interstitial.b();
            } else {
                startActivity(intent1);
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Must run after setContentView, since it looks up views from the inflated layout. The toggle
     * ties the drawer to the toolbar's home icon, and syncState sets that icon to match the
     * drawer's current open or closed state.
     */
    private void setupNavigationDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * The Close button has an empty listener because the dialog dismisses itself when a positive
     * button is pressed.
     */
    private void showAboutDialog() {
        new AlertDialog.Builder(this)
                .setTitle("About Brightapps")
                .setMessage("We are an android development company. Help us develop more useful apps by rating this app and leave a review if you want anything sorted. Thank you")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setIcon(R.mipmap.ic_launcher)
                .show();
    }

    /**
     * Built like showAboutDialog, differing only in title and text.
     */
    private void showDisclaimerDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Disclaimer")
                .setMessage("Brightapps does not gather users information without their prior consent.")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setIcon(R.mipmap.ic_launcher)
                .show();
    }

    /**
     * Opens the page in whatever app handles ACTION_VIEW for that URI.
     */
    private void openWebsite() {
        Uri webpage = Uri.parse("http://www.brightapps.example");
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(webIntent);
        overridePendingTransition(0, 0);
    }

    /**
     * Prefills recipient, subject and body; wrapping it in a chooser makes the user pick the
     * sending app each time.
     */
    private void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@brightapps.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Hidden Device Detector");
        intent.putExtra(Intent.EXTRA_TEXT, "Dear Developers...,");
        startActivity(Intent.createChooser(intent, "Send Feedback:"));
        overridePendingTransition(0, 0);
    }

    /**
     * The activity is the click listener for all four buttons, so onClick tells them apart by view
     * id.
     */
    private void initButtons() {
        button1 = (Button) findViewById(R.id.btn1);
        button2 = (Button) findViewById(R.id.btn2);
        button3 = (Button) findViewById(R.id.btn3);
        button4 = (Button) findViewById(R.id.btn4);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
    }

    // navigation drawer item selected
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Ids that match no branch do nothing, but the drawer still closes and true is returned,
        // marking the item as handled.
        int id = item.getItemId();
        if (id == R.id.nav_invite) {
            shareApp();
        } else if (id == R.id.nav_feedback) {
            sendFeedback();
        } else if (id == R.id.nav_visit) {
            openWebsite();

        } else if (id == R.id.nav_policy) {
            showDisclaimerDialog();
        } else if (id == R.id.nav_about) {
            showAboutDialog();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Loads into interstitial. It runs once in onCreate and again from that object's c() callback,
     * so a new ad is requested after each one.
     */
    public void loadCameraInterstitialAd() { // code to load interstitial ads
        AdRequest adRequest = new AdRequest.Builder()
                .b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .a();
        interstitial.loadAd(adRequest);
    }

    /**
     * Same as loadCameraInterstitialAd, but loads into interstitial2, whose c() callback calls it
     * again.
     */
    public void loadDeviceInterstitialAd() { // code to load interstitial ads
        AdRequest adRequest = new AdRequest.Builder()
                .b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .a();
        interstitial2.loadAd(adRequest);
    }

    public void openDeveloperPage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Brightapps&hl=en")));
    }

    public void shareApp() { // code to share app
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // The link is built from the running package name, so it matches whichever package this
        // build is installed as.
        String url = " http://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(Intent.EXTRA_SUBJECT, "No.1 app for Detecting Hidden Devices arround you! Download Hidden Device Detector for free");
        share.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    @Override
    public void onClick(View v) {

        // Any id not listed falls to default and shows an error toast.
        switch (v.getId()) {

            case R.id.btn1:
                // intent1 is set before openCameraDetector, because that method, the ad callback
                // and the permission result all read this field.
                intent1 = new Intent(getApplicationContext(), CameraDetector.class);
                openCameraDetector();
                break;

            case R.id.btn2:
                // btn2 and btn3 both go through interstitial2, so an ad shown from either one ends
                // by starting whatever intent2 holds.
                intent2 = new Intent(getApplicationContext(), DeviceDetector.class);
                if (interstitial2.a()) {
                    interstitial2.b();
                } else {
                    startActivity(intent2);
                    overridePendingTransition(0, 0);
                }
                break;

            case R.id.btn4:
                openDeveloperPage();
                break;


            case R.id.btn3:
                // Overwrites intent2, replacing any device-detector target left from an earlier
                // btn2 press.
                intent2 = new Intent(getApplicationContext(), Instructions.class);
                if (interstitial2.a()) {
                    interstitial2.b();
                } else {
                    startActivity(intent2);
                    overridePendingTransition(0, 0);
                }
                break;
            default:
                Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before the drawer and buttons look up their views.
        setContentView(R.layout.activity_main);

        setupNavigationDrawer();
        initButtons();

        // Both ad objects use the application context rather than the activity.
        interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id1));

        // intent1 is read when c() fires, not when this listener is created, so it opens whatever
        // onClick stored most recently.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void c() {
                // After the ad, open the pending screen and load the next ad.
                startActivity(intent1);
                overridePendingTransition(0, 0);
                loadCameraInterstitialAd();
            }
        });

        // The first load happens here, so an ad can be ready before the first button press.
        loadCameraInterstitialAd();

        interstitial2 = new InterstitialAd(getApplicationContext());
        interstitial2.setAdUnitId(getString(R.string.interstitial_ad_unit_id1));

        // Works like the first listener but starts intent2 and reloads interstitial2.
        interstitial2.setAdListener(new AdListener() {
            @Override
            public void c() {
                // After the ad, open the pending screen and load the next ad.
                startActivity(intent2);
                overridePendingTransition(0, 0);
                loadDeviceInterstitialAd();
            }

        });

        loadDeviceInterstitialAd();

    }

    //Setup ActionBar for Sharing app to your friends
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated options menu visible.
        getMenuInflater().inflate(R.menu.options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts as true for the handled share item; any other item takes super's result.
        boolean ret = true;

        switch (item.getItemId()) {

            case R.id.share:
                shareApp();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // 111 is the code sent by openCameraDetector; other codes go to super.
        switch (requestCode) {

            case 111: {

                // Results line up with permissions by index. If the request was interrupted, both
                // arrays come back empty and nothing happens.
                for (int i = 0; i < permissions.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                        // Opens the camera screen directly, without going through the
                        // interstitial.
                        startActivity(intent1);
                        overridePendingTransition(0, 0);

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                        // The screen stays closed on denial; the toast points the user to settings
                        // instead.
                        Toast.makeText(this, "Please grant the camera permission from app settings first!", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
            default: {

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looked up on every onStart, so the check repeats each time the activity becomes visible.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Only the case where no magnetic field sensor exists leads to any action.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {

        } else {
            System.out.println("hello");
            // "Dontshow" defaults to false, so the warning reappears on each start until the user
            // taps "Don't Show Again!".
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Dontshow", false))
                new android.support.v7.app.AlertDialog.Builder(context)
                        .setTitle("Sensor Not found")
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage("Your phone should have Magnetometer Sensor to use Device Detector feature. You can still use the IR Camera Detector")
                        .setCancelable(true)
                        .setPositiveButton("Don't Show Again!", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // apply() writes in the background, and later reads of "Dontshow"
                                // return true, so the dialog stops appearing.
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Dontshow", true).apply();
                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .show();
        }
    }
}
