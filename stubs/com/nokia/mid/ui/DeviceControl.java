package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. The emulated phone has
 * no vibrator, so starting it does nothing.
 */
public class DeviceControl {

    public static void startVibra(int freq, long duration) {
    }
}
