/*
 * Holds three int compile-time constants, which Java copies into any referencing class.
 */
package app.ids2;

public final class ResourceIds {
    public static final int firstId = 2130968624;
    public static final int secondId = 2130969170;
    public static final int thirdId = 2130969409;
}
