/*
 * Keeps a final Producer reference; reading SharedState.INSTANCE forces that class to initialize.
 */
package unnamed;

public final class ProducerHolder {
    public final Producer producer;

    public ProducerHolder(Producer producer) {
        this.producer = producer;
        SharedState state = SharedState.INSTANCE;
    }
}
