/*
 * One mutable static flag shared by the whole process, on by default.
 */
package com.example.all_things_scanner.config;

/**
 * Turns the analytics channel's work on or off; MainActivity reads it before each method.
 */
public class AnalyticsSwitch {
    public static boolean enabled = true;
}
