/*
 * Builds a ChannelFactory from the config and keeps the RequestChannel made from it.
 */
package unnamed;

public final class ChannelHolder {
    public final RequestChannel requestQueue;
  
    public ChannelHolder(ConfigRef config) {
      // Throws NullPointerException for a null config before any factory is built.
      config.getClass();
      final ChannelFactory factory = new ChannelFactory(config, 16);
      RequestChannel queue = new RequestChannel(factory);
      this.requestQueue = queue;
    }
}
