package com.draverio.data;

import android.content.Context;

/**
 * Reads the prices and values stored in the SharedPreferences file "MyPref"; a key that holds
 * nothing reads as "".
 */
public class Helper {

    /**
     * Both getters read the same file with the same "" default, so only the key names separate
     * prices from values.
     */
    public String getPrice(String key, Context ctx) {
        return ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }

    public String getValue(String key, Context ctx) {
        return ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }
}
