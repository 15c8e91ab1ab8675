// Stand-in for the analytics SDK, whose real library throws unless activated with the service's key:
// reportEvent only logs the event.
package com.yandex.metrica;

import android.util.Log;

public class YandexMetrica {
    public static void reportEvent(String eventName) {
        Log.i("YandexMetrica", "reportEvent: " + eventName);
    }
}
