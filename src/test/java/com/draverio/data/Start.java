package com.draverio.data;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The phone's part for the README's start command: opens MainActivity as Android does, prints the
 * tiles and the service the app started, then performs the tap given by -Dtap (1..9, call,
 * message or exit) and prints what the app did. -Dcall_phone=granted grants CALL_PHONE first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // Only the exact value "granted" grants; anything else keeps taps on the dial path.
        if ("granted".equals(System.getProperty("call_phone"))) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 1; i <= 9; i++) {
            TextView tile = activity.findViewById(R.id.text_1 + i - 1);
            // Newlines become " / " so each tile prints on one line, e.g. "$15 / 500 MB".
            System.out.println("tile " + i + ": " + tile.getText().toString().replace("\n", " / "));
        }
        System.out.println("service started: " + shadowOf(activity).getNextStartedService().getComponent().getClassName());

        String tap = System.getProperty("tap", "");
        // Without -Dtap, only the tiles and the started service are printed.
        if (tap.isEmpty()) {
            return;
        }
        if (tap.equals("exit")) {
            shadowOf(activity).clickMenuItem(R.id.exit_menu);
        } else if (tap.equals("call")) {
            activity.findViewById(R.id.img_call).performClick();
        } else if (tap.equals("message")) {
            activity.findViewById(R.id.img_message).performClick();
        } else {
            // Any other value must be a number from 1 to 9; other text makes parseInt throw and
            // fails the run.
            activity.findViewById(R.id.text_1 + Integer.parseInt(tap) - 1).performClick();
        }
        // A plain startActivity lands here too with request code -1, so null means nothing was
        // started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started != null) {
            Intent intent = started.intent;
            // Only the CALL_PHONE call path has a non-negative request code, so only it prints
            // "for result".
            System.out.println("started: " + intent.getAction() + " " + intent.getData()
                    + (started.requestCode >= 0 ? " for result, request " + started.requestCode : ""));
        }
        System.out.println("screen finished: " + activity.isFinishing());
    }
}
