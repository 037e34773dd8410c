/* Stand-in for protobuf's Schema: the operations on one message type. */
package unnamed;

public interface FieldSchema {
    int computeHashCode(ProtoMessage message);

    void mergeInto(Object source, Object target);

    void makeImmutable(Object message);

    int getSerializedSize(ProtoMessage message);

    boolean isInitialized(Object message);

    void parseInto(Object message, byte[] buffer, int offset, int end, ParserOptions parser);

    void mergeFromStream(Object message, CodedInput decoder, ExtensionRegistry registry);

    void writeTo(BinaryMessenger writer, Object message);

    boolean unknownFieldsEqual(ProtoMessage first, ProtoMessage second);

    Object newInstance();
}
