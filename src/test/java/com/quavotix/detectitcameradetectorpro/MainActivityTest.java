/*
 * Tests the main screen: its toolbar, drawer and four buttons, the interstitial ads shown before
 * screens open, the missing-sensor dialog, the camera permission flow, and the share and drawer
 * actions. Each test builds a fresh activity with start() and reads what a click launched from the
 * next started intent, which Robolectric hands out once. addMagnetometer and nextStarted are also
 * used by the other screen tests.
 */
package com.quavotix.detectitcameradetectorpro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void addMagnetometer() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    /**
     * Gives the class name of the next started activity and consumes that intent, or null when
     * nothing more was started.
     */
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Checks that the intent is a chooser and returns the intent it wraps.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startsWithToolbarDrawerButtonsAndLoadedAds() {
        MainActivity activity = start();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull("drawer toggle icon", toolbar.getNavigationIcon());
        assertEquals("IR Camera Detector", activity.button1.getText().toString());
        assertTrue(activity.button2.hasOnClickListeners() && activity.button3.hasOnClickListeners()
                && activity.button4.hasOnClickListeners());
        // Both interstitials have finished loading after setup, ready for the first button press.
        assertTrue(activity.interstitial.a());
        assertTrue(activity.interstitial2.a());
    }

    @Test
    public void sensorDialogUntilDontShowAgainAndNoneWithMagnetometer() {
        start();
        // No magnetometer exists yet, so the first start shows the missing-sensor dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sensor Not found", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The appcompat dialog dispatches button clicks through a posted message, so the looper
        // must run before the preference is written.
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("Dontshow", false));

        // Counting shown dialogs before each later start proves those starts add none: first
        // because of the stored Dontshow flag, then, with preferences cleared, because a
        // magnetometer is present.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        addMagnetometer();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cameraButtonAsksPermissionThenOpensOrExplains() {
        MainActivity activity = start();
        activity.button1.performClick();

        // Without the permission the click only requests it, under request code 111.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Robolectric records the permission request as a started intent; once it is taken,
        // nothing else is started, so the camera screen has not opened yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A denial shows a toast and opens nothing; a grant on the same code opens the camera
        // screen.
        activity.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please grant the camera permission from app settings first!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        activity.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CameraDetector.class.getName(), nextStarted(activity));
    }

    @Test
    public void cameraButtonWithPermissionShowsAdThenOpensCameraAndLoadsNextAd() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = start();
        activity.button1.performClick();

        // The loaded ad is shown first, and its close opens the camera screen and loads another
        // ad; showing clears the loaded flag, so a() is true only because of that reload.
        assertEquals(CameraDetector.class.getName(), nextStarted(activity));
        assertTrue("next ad loaded", activity.interstitial.a());
    }

    @Test
    public void deviceAndInstructionsButtonsOpenTheirScreensThroughSecondAd() {
        MainActivity activity = start();
        activity.button2.performClick();
        // After the device button shows the second ad, that ad must be loaded again.
        assertEquals(DeviceDetector.class.getName(), nextStarted(activity));
        assertTrue("next ad loaded", activity.interstitial2.a());
        activity.button3.performClick();
        assertEquals(Instructions.class.getName(), nextStarted(activity));
    }

    @Test
    public void withoutLoadedAdButtonsOpenTheirScreensDirectly() {
        MainActivity activity = start();
        // A fresh ad that never loaded reports a() false, so the button skips the ad and opens the
        // screen directly.
        activity.interstitial2 = new com.google.android.gms.ads.InterstitialAd(activity);
        activity.button3.performClick();
        assertEquals(Instructions.class.getName(), nextStarted(activity));
    }

    @Test
    public void moreAppsButtonViewsDeveloperPage() {
        MainActivity activity = start();
        activity.button4.performClick();
        // The more-apps button starts an ACTION_VIEW intent on the developer's store page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Brightapps&hl=en", intent.getDataString());
    }

    @Test
    public void drawerItemsActAndCloseTheDrawer() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // Invite shares the app's store link as text through a chooser; feedback opens a chooser
        // for a mail with one recipient, a subject and a greeting.
        Intent invite = chosen(select(activity, drawer, nav, R.id.nav_invite));
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals(" http://play.google.com/store/apps/details?id=com.quavotix.detectitcameradetectorpro", invite.getStringExtra(Intent.EXTRA_TEXT));

        Intent feedback = chosen(select(activity, drawer, nav, R.id.nav_feedback));
        assertArrayEquals(new String[]{"feedback@brightapps.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback on Hidden Device Detector", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Dear Developers...,", feedback.getStringExtra(Intent.EXTRA_TEXT));

        Intent visit = select(activity, drawer, nav, R.id.nav_visit);
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("http://www.brightapps.example", visit.getDataString());

        // Policy and about start nothing and show alert dialogs instead, so select returns null.
        assertNull(select(activity, drawer, nav, R.id.nav_policy));
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        assertNull(select(activity, drawer, nav, R.id.nav_about));
        assertEquals("About Brightapps", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Opens the drawer without animation and runs the item's action. It then idles a second and
     * forces computeScroll so the closing animation ends and the drawer reports closed. Returns
     * the next started intent, or null when the item only shows a dialog.
     */
    private static Intent select(MainActivity activity, DrawerLayout drawer, NavigationView nav, int itemId) {
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        nav.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareMenuItemSharesStoreLink() {
        MainActivity activity = start();
        // The toolbar share item must be handled, and it sends the same store link as plain text
        // through a chooser.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent share = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals("text/plain", share.getType());
        assertEquals(" http://play.google.com/store/apps/details?id=com.quavotix.detectitcameradetectorpro", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
