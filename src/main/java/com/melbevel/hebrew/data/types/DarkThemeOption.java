/*
 * Converts the stored theme choice between its int, its constant and a plain label; unknown ints
 * and null both end up as SYSTEM or "System".
 */
package com.melbevel.hebrew.data.types;

public enum DarkThemeOption {
    LIGHT(0),
    DARK(1),
    SYSTEM(2);

    public final int value;
    DarkThemeOption(int value) {
        this.value = value;
    }

    /**
     * Any int other than 0 or 1 yields SYSTEM.
     */
    public static DarkThemeOption fromInt(int i) {
        if (i == LIGHT.value) {
            return LIGHT;
        } else if (i == DARK.value) {
            return DARK;
        }
        return SYSTEM;
    }

    public static String getString(DarkThemeOption option) {
        if (option == LIGHT) {
            return "Light";
        } else if (option == DARK) {
            return "Dark";
        }
        return "System";
    }
}
