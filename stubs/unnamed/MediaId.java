/* Stand-in for androidx.media's RemoteUserInfo: who sent a session command; it carries nothing here. */
package unnamed;

public final class MediaId {
}
