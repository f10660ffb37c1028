/*
 * Robolectric test that starts MainActivity, takes its Flutter engine's binary messenger and sends
 * method calls on the channel "analytic.ixrivia" as the Dart side would. It then checks each
 * answer, the config and events of the object m.a() returns, and the analytic_id kept in the
 * "report" preferences. That object and AnalyticsSwitch.enabled live for the whole process, so
 * clearSdk resets both before every test. The tests cover the normal init, report and toggle
 * sequence, reuse of the stored id on a second start, and the switch turned off.
 */
package com.example.all_things_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import b.c.b.a.m;

import com.example.all_things_scanner.config.AnalyticsSwitch;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FlutterHostTest {

    /**
     * Runs before each test because m.a() returns the same object across tests; without the reset
     * a previous init or report would leak its config and events into the next test.
     */
    @Before
    public void clearSdk() {
        AnalyticsSwitch.enabled = true;
        m.a().config = null;
        m.a().events.clear();
    }

    /** Starts the host and gives the messenger the Dart side talks through. */
    private static BinaryMessenger start() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        return host.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /** What the Dart side does: invokeMethod on the channel "analytic.ixrivia"; returns how the host answered. */
    private static String send(BinaryMessenger dart, String method, Map<String, Object> arguments) {
        // A one-element array so the anonymous callback can write to it; "no reply" stays when
        // neither success nor notImplemented runs before send returns.
        String[] reply = {"no reply"};
        dart.send("analytic.ixrivia", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = "success";
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        // Read straight after send, so only an answer given during the send call is seen.
        return reply[0];
    }

    /**
     * Preferences file where the host keeps the generated analytic_id.
     */
    private static SharedPreferences report() {
        return ApplicationProvider.getApplicationContext().getSharedPreferences("report", Context.MODE_PRIVATE);
    }

    /** The README's example: the Dart side sends init, report and toggle. */
    @Test
    public void dartSideExample() {
        BinaryMessenger dart = start();
        assertEquals("success", send(dart, "init", null));
        assertEquals("success", send(dart, "report", Collections.singletonMap("eventName", "scan_done")));
        assertEquals("success", send(dart, "toggle", Collections.singletonMap("isToggle", true)));
        // share is not a method the host handles, so it must answer notImplemented.
        assertEquals("notImplemented", send(dart, "share", null));

        m sdk = m.a();
        System.out.println("analytics SDK started by " + sdk.application.getClass().getSimpleName()
                + " with id " + sdk.config.id + " and " + sdk.config.number + "; events " + sdk.events);
        // The id given to the config must be the one stored under analytic_id, and it must be
        // non-empty so a match between two empty values cannot pass.
        assertEquals(report().getString("analytic_id", ""), sdk.config.id);
        assertFalse(sdk.config.id.isEmpty());
        // Only the reported event is recorded; init and toggle add none.
        assertEquals(Collections.singletonList("scan_done"), sdk.events);
    }

    @Test
    public void secondStartReusesTheStoredId() {
        send(start(), "init", null);
        String first = m.a().config.id;
        // Clearing config forces the second init to set it again, so equal ids show the second
        // start took the stored id.
        m.a().config = null;

        send(start(), "init", null);

        assertEquals(first, m.a().config.id);
    }

    @Test
    public void switchOffDoesNothing() {
        // With the switch off, init and report must leave no config, no events and no stored
        // analytic_id.
        AnalyticsSwitch.enabled = false;
        BinaryMessenger dart = start();
        send(dart, "init", null);
        send(dart, "report", Collections.singletonMap("eventName", "scan_done"));

        assertNull(m.a().config);
        assertTrue(m.a().events.isEmpty());
        assertFalse(report().contains("analytic_id"));
    }
}
