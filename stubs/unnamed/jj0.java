/* Stand-in for MediaSessionCompat.QueueItem (R8 name): a description, its metadata and its queue id. */
package unnamed;

public final class jj0 {
    public jj0(Object description, sg0 metadata, long queueId) {
    }
}
