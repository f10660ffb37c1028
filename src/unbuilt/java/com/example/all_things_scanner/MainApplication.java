package com.example.all_things_scanner;

import c.a.c.a_2;

/**
 * Adds nothing of its own; onCreate only defers to the base class.
 */
public class MainApplication extends a_2 {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
