package com.draverio.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stays started; when it stops it sends the broadcast that MoDaBroadcastReceiver receives, which
 * starts it again.
 */
public class MoDaService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after it kills the process.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An explicit intent, so only MoDaBroadcastReceiver receives this broadcast, and that
        // receiver starts the service again.
        sendBroadcast(new Intent(this, MoDaBroadcastReceiver.class));
    }
}
