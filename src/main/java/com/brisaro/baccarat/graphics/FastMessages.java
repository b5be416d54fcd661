/*
 * Loads all five string arrays on every call and returns the one at level; a level outside 0 to 4
 * throws ArrayIndexOutOfBoundsException.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;

import com.brisaro.baccarat.R;

class FastMessages {
    public static String[] getFastMessages(final Context c, final int level) {
        final String[][] s = { c.getResources().getStringArray(R.array.fastMsg0), c.getResources().getStringArray(R.array.fastMsg1), c.getResources().getStringArray(R.array.fastMsg2), c.getResources().getStringArray(R.array.fastMsg3), c.getResources().getStringArray(R.array.fastMsg4) };
        return s[level];
    }

    public FastMessages() {}
}
