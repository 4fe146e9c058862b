/*
 * Maps a stored integer font-size setting to one of seven sizes, and maps each size to a text size
 * in dp. fromInt turns a saved int back into a constant, and getDpValueForType turns that constant
 * into a number. Both fall back to the Medium size, 17 dp, for input they don't recognise.
 */
package com.melbevel.hebrew.data.types;

public enum CustomFontSizeType {
    XS(0),
    Small(1),
    Medium(2),
    Large(3),
    XL(4),
    XXL(5),
    XXXL(6);

    /**
     * The int each size is stored as; fromInt reverses this mapping.
     */
    public final int value;
    CustomFontSizeType(int value) {
        this.value = value;
    }

    /**
     * Tests each constant's value in turn, so any other int, such as -1 or 7, yields Medium.
     */
    public static CustomFontSizeType fromInt(int i) {
        if (i == XS.value) {
            return XS;
        } else if (i == Small.value) {
            return Small;
        } else if (i == Medium.value) {
            return Medium;
        } else if (i == Large.value) {
            return Large;
        } else if (i == XL.value) {
            return XL;
        } else if (i == XXL.value) {
            return XXL;
        } else if (i == XXXL.value) {
            return XXXL;
        }
        // Default CustomFontSizeType
        return Medium;
    }

    /**
     * Sizes step through 15, 16, 17, 19, 22, 25 and 28 dp; a null type keeps the 17 dp starting
     * value.
     */
    public static float getDpValueForType(CustomFontSizeType type) {
        float defaultFontSize = 17.0f;
        if (type == XS) {
            defaultFontSize = 15.0f;
        } else if (type == Small) {
            defaultFontSize = 16.0f;
        } else if (type == Medium) {
            defaultFontSize = 17.0f;
        } else if (type == Large) {
            defaultFontSize = 19.0f;
        } else if (type == XL) {
            defaultFontSize = 22.0f;
        } else if (type == XXL) {
            defaultFontSize = 25.0f;
        } else if (type == XXXL) {
            defaultFontSize = 28.0f;
        }
        return defaultFontSize;
    }
}
