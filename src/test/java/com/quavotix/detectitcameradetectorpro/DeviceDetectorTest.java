/*
 * Tests the magnetic-field detector screen by sending fake magnetometer events through
 * Robolectric's sensor manager and reading the views it updates. The shown value is the reading's
 * magnitude plus the stored sensitivity offset. The status band, the backgrounds and, when not
 * muted, a beep with rising volume follow the reading. Each test that needs readings registers a
 * magnetometer first, because without one the screen backs out.
 */
package com.quavotix.detectitcameradetectorpro;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static com.quavotix.detectitcameradetectorpro.MainActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetectorTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void registerBeep() {
        // Registers the beep resource with a 100 ms duration and no preparation delay, so the
        // detector's shadow player can load and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Opens the detector as the main screen's Device Detector button does, on a phone with a magnetometer. */
    private DeviceDetector open() {
        MainActivityTest.addMagnetometer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.button2.performClick();
        return Robolectric.buildActivity(DeviceDetector.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Sends one x, y, z event to every listener on the default magnetometer, so callers must add
     * one first.
     */
    static void sense(float x, float y, float z) {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{x, y, z}).build());
    }

    /**
     * Returns the resource id a view's background was inflated from, so tests compare resources
     * rather than drawable objects.
     */
    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void eventShowsOffsetMagnitudeBandAndBackgrounds() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("sensitivityvalue", 10).commit();
        DeviceDetector detector = open();

        // Magnitude 50.9 plus offset 10 is 60.9, which is shown by its whole part as "60" and
        // falls in the 50 to 65 band.
        sense(50.9f, 0, 0);

        assertEquals("60", detector.valueTextView.getText().toString());
        assertEquals("Mobile, Computer or Metal Found", detector.statusTextView.getText().toString());
        assertEquals(R.drawable.bgg3neg, backgroundOf(detector.valueTextView));
        assertEquals(R.drawable.bgg4neg, backgroundOf(detector.statusTextView));
    }

    @Test
    public void readingsGoOnAfterPauseWithoutStop() {
        MainActivityTest.addMagnetometer();
        ActivityController<DeviceDetector> controller = Robolectric.buildActivity(DeviceDetector.class).setup();
        // Built without the main screen's intent; the pause and resume cycle must leave the sensor
        // listener attached.
        controller.pause().resume();

        // The vector (30, 40, 0) has magnitude sqrt(900 + 1600) = 50, and with no stored offset
        // the screen shows "50".
        sense(30, 40, 0);

        assertEquals("50", controller.get().valueTextView.getText().toString());
    }

    @Test
    public void bandsSplitAt50And65And80And120() {
        DeviceDetector detector = open();
        // Pairs each band edge with a reading just below it; indexes 0 to 2 stay under 65, where
        // the backgrounds switch from the neg drawables.
        float[] magnitudes = {49.9f, 50, 64.9f, 65, 79.9f, 80, 119.9f, 120};
        String[] bands = {"No device Nearby", "Mobile, Computer or Metal Found", "Mobile, Computer or Metal Found",
                "Speaker, Microphone, TV Detected", "Speaker, Microphone, TV Detected", "Camera Detected", "Camera Detected",
                "Very High Radiation Detected"};
        for (int i = 0; i < magnitudes.length; i++) {
            sense(magnitudes[i], 0, 0);
            assertEquals("at " + magnitudes[i], bands[i], detector.statusTextView.getText().toString());
            assertEquals("at " + magnitudes[i], i < 3 ? R.drawable.bgg3neg : R.drawable.bgg3, backgroundOf(detector.valueTextView));
            assertEquals("at " + magnitudes[i], i < 3 ? R.drawable.bgg4neg : R.drawable.bgg4, backgroundOf(detector.statusTextView));
        }
    }

    @Test
    public void beepsQuietlyFrom65LoudlyAbove100AndNotWhenMuted() {
        DeviceDetector detector = open();
        MediaPlayer beep = detector.beepPlayer;

        // While muted, even 101 plays nothing; the second click unmutes before the volume checks.
        detector.muteButton.performClick();
        sense(101, 0, 0);
        assertFalse(beep.isPlaying());
        detector.muteButton.performClick();

        // Exactly 65 stays silent, 70 plays at left volume 0.2, and 101 raises the same player to
        // 0.6.
        sense(65, 0, 0);
        assertFalse(beep.isPlaying());

        sense(70, 0, 0);
        assertTrue(beep.isPlaying());
        assertEquals(0.2f, shadowOf(beep).getLeftVolume(), 0);

        sense(101, 0, 0);
        assertEquals(0.6f, shadowOf(beep).getLeftVolume(), 0);
    }

    @Test
    public void muteButtonTogglesIconAndIsRestoredOnRelaunch() {
        DeviceDetector detector = open();
        assertEquals(R.drawable.ic_volume_up_black_24dp, backgroundOf(detector.muteButton));

        detector.muteButton.performClick();
        assertEquals(R.drawable.ic_volume_off_black_24dp, backgroundOf(detector.muteButton));
        // The mute flag lives in its own preferences file, so a fresh detector built with no
        // intent reads it back.
        assertTrue(app.getSharedPreferences("mutescene", 0).getBoolean("mutescene", false));

        DeviceDetector relaunched = Robolectric.buildActivity(DeviceDetector.class).setup().get();
        assertEquals(R.drawable.ic_volume_off_black_24dp, backgroundOf(relaunched.muteButton));
        relaunched.muteButton.performClick();
        assertEquals(R.drawable.ic_volume_up_black_24dp, backgroundOf(relaunched.muteButton));
        // Reading with a default of true proves that unmuting writes an explicit false.
        assertFalse(app.getSharedPreferences("mutescene", 0).getBoolean("mutescene", true));
    }

    @Test
    public void withoutMagnetometerToastsAndBacksOut() {
        // No magnetometer was added, so the screen toasts and finishes itself during setup.
        DeviceDetector detector = Robolectric.buildActivity(DeviceDetector.class).setup().get();
        assertEquals("Your device doesn't have Required Sensor!", ShadowToast.getTextOfLatestToast());
        assertTrue(detector.isFinishing());
    }

    @Test
    public void buttonsOpenInstructionsAndSensitivity() {
        DeviceDetector detector = open();
        detector.instructionsButton.performClick();
        assertEquals(Instructions.class.getName(), nextStarted(detector));
        detector.sensitivityButton.performClick();
        assertEquals(RadiationSensitivity.class.getName(), nextStarted(detector));
    }

    @Test
    public void backShowsAdWhoseCloseFinishes() {
        DeviceDetector detector = open();
        // Showing the ad clears its loaded flag and reports the close at once, so the close
        // handler's finish is visible right after the back press.
        assertTrue(detector.interstitialAd.a());
        detector.onBackPressed();
        assertFalse(detector.interstitialAd.a());
        assertTrue(detector.isFinishing());
    }

    @Test
    public void upArrowFinishes() {
        DeviceDetector detector = open();
        // The up arrow must be handled, and handling it finishes the screen.
        assertTrue(shadowOf(detector).clickMenuItem(android.R.id.home));
        assertTrue(detector.isFinishing());
    }
}
