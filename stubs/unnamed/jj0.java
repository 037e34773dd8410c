/* Stand-in for MediaSessionCompat.QueueItem (R8 name): a description, its metadata and its queue id. */
package unnamed;

public final class jj0 {
    public final Object description;
    public final sg0 metadata;
    public final long queueId;

    public jj0(Object description, sg0 metadata, long queueId) {
        this.description = description;
        this.metadata = metadata;
        this.queueId = queueId;
    }
}
