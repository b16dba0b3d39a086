/*
 * Closeable source of channels: opens a named channel with options and a listener, and reports its
 * primary and secondary options.
 */
package unnamed;

import java.io.Closeable;

public interface Transport extends Closeable {
    Transport openChannel(String name, ChannelOptions options, ChannelListener listener);

    ChannelOptions primaryOptions();

    ChannelOptions secondaryOptions();
}
