/*
 * Builds a settings bridge over the dispatcher passed in, using JsonObjectCodec, plus a second
 * bridge from the one-argument constructor that is given no channel.
 */
package unnamed;

/**
 * The platform's settings channels, among them "flutter/settings".
 */
public final class SettingsChannels {

  public final EventChannelBridge settingsChannel;
  public final EventChannelBridge bufferChannel = new EventChannelBridge(25);

  public SettingsChannels(BinaryMessenger messenger) {
    this.settingsChannel = new EventChannelBridge(
        3,
        messenger,
        "flutter/settings",
        JsonObjectCodec.INSTANCE);
  }

}
