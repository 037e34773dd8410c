/* Stand-in for protobuf's MessageLite: a message type that hands out builders for new messages. */
package unnamed;

public interface MessageTemplate {
    Builder newBuilderForType();

    interface Builder {
        Object buildPartial();
    }
}
