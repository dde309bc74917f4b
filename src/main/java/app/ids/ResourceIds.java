package app.ids;

/**
 * Holds a resource id used by the app.
 */
public final class ResourceIds {

    /**
     * Compile-time constant, so Java inlines it into callers; changing it requires recompiling
     * them.
     */
    public static final int styleId = 2132018262;
}
