package com.draverio.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start and resume, so the tiles are filled and the service is started
     * before any check.
     */
    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Without this grant, Robolectric denies CALL_PHONE and taps fall back to ACTION_DIAL.
     */
    private static void grantCallPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** Stores price0..8 = 11..19 and value0..8 = 100..900, with the given price7 in place of 18. */
    private static void storePrices(String price7) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        // For example, i = 4 stores price4 "15" and value4 "500", which tile 5 shows as "$15\n500
        // MB".
        for (int i = 0; i < 9; i++) {
            editor.putString("price" + i, String.valueOf(11 + i)).putString("value" + i, String.valueOf(100 * (i + 1)));
        }
        // This runs after the loop, so it overwrites the stored 18; commit() writes before the
        // activity reads the file.
        editor.putString("price7", price7).commit();
    }

    private static void assertBundledTiles(MainActivity activity) {
        for (int i = 1; i <= 9; i++) {
            // This relies on text_1..text_9 having consecutive ids; tile i with bundled prices
            // shows "$i".
            assertEquals("$" + i, ((TextView) activity.findViewById(R.id.text_1 + i - 1)).getText().toString());
        }
    }

    @Test
    public void bundledTilesDialTheirChargeWithoutCallPhone() {
        MainActivity activity = open();
        assertBundledTiles(activity);

        activity.findViewById(R.id.text_3).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Bundled tile 3 charges 3, and the tel URI string carries '#' percent-encoded as %23.
        assertEquals("tel:*799*12345678*3%23", dial.getData().toString());
        // Dialing closes the screen.
        assertTrue(activity.isFinishing());

        // a caller's charge, not the one the last tap left behind
        activity.checkPerm("5");
        assertEquals(Uri.fromParts("tel", "*799*12345678*5#", null), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void storedPricesAreShownAndCalledWithCallPhone() {
        storePrices("18");
        grantCallPhone();
        MainActivity activity = open();
        assertEquals("$15\n500 MB", ((TextView) activity.findViewById(R.id.text_5)).getText().toString());

        activity.findViewById(R.id.text_5).performClick();
        ShadowActivity.IntentForResult call = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CALL, call.intent.getAction());
        // Uri.encode gives the same %23 form as the dialed string.
        assertEquals("tel:" + Uri.encode("*799*12345678*15#"), call.intent.getData().toString());
        // Calling uses request code 1 and leaves the screen open, unlike dialing.
        assertEquals(1, call.requestCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyStoredPrice7OrMissingPrice6FallsBackToBundledTiles() {
        // One empty price is enough to drop every stored tile, not only tile 7.
        storePrices("");
        assertBundledTiles(open());

        storePrices("18");
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().remove("price6").commit();
        // Here one price key is missing entirely instead of empty, with the same fallback.
        MainActivity activity = open();
        assertBundledTiles(activity);
        activity.findViewById(R.id.text_7).performClick();
        // Tile 7 then charges its bundled 7, not the stored 18.
        assertEquals(Uri.fromParts("tel", "*799*12345678*7#", null), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void callIconCallsWithCallPhoneAndDialsWithout() {
        MainActivity activity = open();
        activity.findViewById(R.id.img_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The shop number is the same whether dialed or called, and both paths finish the screen.
        assertEquals("tel:0600000000", dial.getData().toString());
        assertTrue(activity.isFinishing());

        grantCallPhone();
        // A fresh activity is needed because the first one has finished.
        activity = open();
        activity.findViewById(R.id.img_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0600000000", call.getData().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageIconOpensSmsToTheShop() {
        MainActivity activity = open();
        activity.findViewById(R.id.img_message).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:0600000000", sms.getData().toString());
    }

    @Test
    public void exitMenuItemFinishes() {
        MainActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.exit_menu);
        assertTrue(activity.isFinishing());
    }
}
