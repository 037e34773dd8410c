/* Stand-in for MediaMetadataCompat (R8 name): an item's description for legacy controllers. */
package unnamed;

public final class sg0 {
}
