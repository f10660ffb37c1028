// Stands for the analytics SDK's entry point (obfuscated b.c.b.a.m; its real name is not known):
// a singleton that is started with an Application and a config, then takes event names. It sends
// nothing; it records what it is given.
package b.c.b.a;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class m {
    private static final m INSTANCE = new m();

    public Application application;
    public l config;
    public final List<String> events = new ArrayList<>();

    public static m a() {
        return INSTANCE;
    }

    public void c(Application application, l config) {
        this.application = application;
        this.config = config;
    }

    public void d(String eventName) {
        events.add(eventName);
    }
}
