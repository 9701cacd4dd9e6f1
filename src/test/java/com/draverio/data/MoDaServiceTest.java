package com.draverio.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoDaServiceTest {

    @Test
    public void appStartsTheServiceAndTheReceiverRestartsItWhenItStops() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Opening MainActivity alone is enough to start MoDaService.
        assertEquals(MoDaService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        ServiceController<MoDaService> controller = Robolectric.buildService(MoDaService.class).create();
        // A null intent is what Android passes when it recreates a sticky service.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));

        controller.destroy();
        // The restart broadcast is queued on the main looper; idle() delivers it.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one log entry under the receiver's tag shows the broadcast arrived once.
        assertEquals(1, ShadowLog.getLogsForTag("MoDaBroadcastReceiver").size());
        assertEquals(MoDaService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }
}
