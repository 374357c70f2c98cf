/*
 * Instructions screen: when created it only inflates the how-to layout, and it keeps no state or
 * callbacks of its own.
 */
package com.quavotix.detectitcameradetectorpro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * How to use both detectors.
 */
public class Instructions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
    }
}
