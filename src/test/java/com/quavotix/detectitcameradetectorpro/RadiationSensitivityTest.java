/*
 * Tests the sensitivity screen, reached through the detector's sensitivity button. Moving the
 * slider stores the raw progress and an offset that the open detector adds to later readings. A
 * reopened screen starts from the stored progress.
 */
package com.quavotix.detectitcameradetectorpro;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadiationSensitivityTest {

    private DeviceDetector detector;
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Opens the sensitivity screen as the detector's sensitivity button does. */
    private RadiationSensitivity open() {
        MainActivityTest.addMagnetometer();
        // Kept in a field so the test can send readings to this detector after changing the
        // slider.
        detector = Robolectric.buildActivity(DeviceDetector.class).setup().get();
        detector.sensitivityButton.performClick();
        return Robolectric.buildActivity(RadiationSensitivity.class, shadowOf(detector).getNextStartedActivity()).setup().get();
    }

    private static int imageOf(RadiationSensitivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.imageView7)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sliderStartsAtStoredValueAndStoresOffsetTheDetectorAdds() {
        RadiationSensitivity screen = open();
        SeekBar seekBar = screen.findViewById(R.id.seekBar);
        TextView text = screen.findViewById(R.id.senstivityText);
        assertEquals(50, seekBar.getProgress());
        assertEquals("50%", text.getText().toString());
        assertEquals(R.drawable.bgg3neg, imageOf(screen));

        // Progress 80 stores seekval 80 and offset 6, and switches the level image away from the
        // neg drawable.
        seekBar.setProgress(80);
        assertEquals("80%", text.getText().toString());
        assertEquals(R.drawable.bgg3, imageOf(screen));
        assertEquals(80, preferences.getInt("seekval", 0));
        assertEquals(6, preferences.getInt("sensitivityvalue", 0));

        // 44 plus the new offset 6 gives 50 on the detector that is still open.
        DeviceDetectorTest.sense(44, 0, 0);
        assertEquals("50", detector.valueTextView.getText().toString());

        // Built with no intent, yet the slider and the image come back from the stored seekval.
        RadiationSensitivity reopened = Robolectric.buildActivity(RadiationSensitivity.class).setup().get();
        assertEquals(80, ((SeekBar) reopened.findViewById(R.id.seekBar)).getProgress());
        assertEquals(R.drawable.bgg3, imageOf(reopened));
    }

    @Test
    public void offsetStepsBy5AroundTheMidpoint() {
        SeekBar seekBar = open().findViewById(R.id.seekBar);
        // The expected offsets fit (progress − 50) / 5 with Java's truncating division: 44 gives
        // −6 / 5 = −1, 46 and 51 give 0, 0 gives −10 and 100 gives 10.
        int[] progress = {0, 44, 46, 51, 100};
        int[] offset = {-10, -1, 0, 0, 10};
        for (int i = 0; i < progress.length; i++) {
            seekBar.setProgress(progress[i]);
            assertEquals("at " + progress[i], offset[i], preferences.getInt("sensitivityvalue", 99));
        }
    }

    @Test
    public void upArrowFinishes() {
        RadiationSensitivity screen = open();
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
