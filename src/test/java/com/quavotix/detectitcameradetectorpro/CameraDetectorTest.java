/*
 * Reaches the camera and instructions screens through the main screen's buttons and builds each
 * activity from the intent that was started. The camera test plays the surface lifecycle by hand
 * on Robolectric's fake holder. Creating the surface must start the preview, and destroying it
 * must release the camera; pausing and stopping the activity are not relied on for that.
 */
package com.quavotix.detectitcameradetectorpro;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraDetectorTest {

    @Test
    public void cameraScreenPreviewsWhileItsSurfaceLivesThenReleases() {
        // Granting the permission up front makes the camera button open the camera screen at once
        // instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.button1.performClick();
        ActivityController<CameraDetector> controller =
                Robolectric.buildActivity(CameraDetector.class, shadowOf(main).getNextStartedActivity()).setup();
        CameraDetector screen = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();

        // The fake holder fires no callbacks itself, so each registered one, including the
        // activity, is called by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Read before destruction, because surfaceDestroyed sets the field to null.
        Camera camera = screen.camera;
        assertTrue(shadowOf(camera).isPreviewing());

        controller.pause().stop();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void instructionsScreenShowsHowToText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.button3.performClick();
        Instructions screen = Robolectric.buildActivity(Instructions.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Assumes the layout's root is a container whose first child is the text view; reordering
        // the layout breaks these casts.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) scroll.getChildAt(0);
        assertTrue(text.getText().toString().contains("glowing dots"));
    }
}
