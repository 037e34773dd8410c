/* Stand-in for protobuf's GeneratedMessageLite: a message and the unknown fields it was parsed with. */
package unnamed;

public abstract class ProtoMessage implements MessageTemplate {
    public UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;

    // A new empty message of the same type, made through its no-argument constructor.
    public ProtoMessage newMutableInstance() {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
