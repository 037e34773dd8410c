/*
 * Singleton that reads the default channel buffer size from the
 * "kotlinx.coroutines.channels.defaultBuffer" system property, with a default of 64 and bounds of
 * 1 and 0x7FFFFFFE.
 */
package unnamed;

public final class ChannelDefaults {
    public static final ChannelDefaults INSTANCE;
    public static final int DEFAULT_BUFFER;

    static {
        INSTANCE = new ChannelDefaults();
        DEFAULT_BUFFER = ((int)SystemProps.systemProp("kotlinx.coroutines.channels.defaultBuffer", 0x40L, 1L, 0x7FFFFFFEL));
    }
}
