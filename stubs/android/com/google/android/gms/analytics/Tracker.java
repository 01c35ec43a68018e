// Stand-in for Google Analytics' tracker (not available here): logs hits.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {
    public Tracker() {
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", String.valueOf(hit));
    }
}
