/*
 * Implements field-schema operations for a message's unknown-field set. Hashing and equality
 * compare the unknownFields objects directly, and merging delegates to FieldMerger with the stored
 * fieldSetHelper. The serialized size is computed once and cached on the set. newInstance creates
 * new messages from the defaultInstance template.
 */
package unnamed;

public final class UnknownFieldSchema implements FieldSchema {

    public final FfmpegEnvironment fieldSetHelper;
    public final MessageTemplate defaultInstance;

    public UnknownFieldSchema(FfmpegEnvironment fieldSetHelper, MessageTemplate defaultInstance) {

        this.fieldSetHelper = fieldSetHelper;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final int computeHashCode(ProtoMessage message) {
        return message.unknownFields.hashCode();
    }

    @Override
    public final void mergeInto(Object source, Object target) {
        FieldMerger.merge(fieldSetHelper, source, target);
    }

    @Override
    public final void makeImmutable(Object message) {

        UnknownFieldSet unknownFields = ((ProtoMessage) message).unknownFields;
        if (unknownFields.isMutable)
            unknownFields.isMutable = false;

        Failures.unsupported(message);
        throw null;
    }

    @Override
    public final int getSerializedSize(ProtoMessage message) {

        UnknownFieldSet unknownFields = message.unknownFields;
        // -1 marks a size not yet computed; any other value is returned without recounting.
        int memoizedSize = unknownFields.memoizedSerializedSize;
        if (memoizedSize != -1) return memoizedSize;

        // Every unknown field is sized as a message-set item.
        int size = 0;
        for (int index = 0; index < unknownFields.count; index++) {

            // The low three bits of a tag hold the wire type, so shifting them off leaves the
            // field number; e.g. tag 42 gives field 5.
            int fieldNumber = unknownFields.tags[index] >>> 3;
            ByteString value = (ByteString) unknownFields.objects[index];
            // Each entry is sized as a group: start and end tags for field 1, a type-id tag for
            // field 2 with the field number as a varint, and the bytes as field 3. With one-byte
            // tags and varints, a 10-byte value for field 5 costs 2+1+1 for the header plus
            // 1+1+10, so 16 bytes.
            int groupTagsSize = CodedOutput.computeTagSize(1) * 2;
            int typeIdTagSize = CodedOutput.computeTagSize(2);
            int headerSize = CodedOutput.computeUInt32SizeNoTag(fieldNumber) + typeIdTagSize + groupTagsSize;
            size += CodedOutput.computeBytesSize(3, value) + headerSize;
        }

        // The total is cached on the set for later calls.
        unknownFields.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final boolean isInitialized(Object message) {
        Failures.unsupported(message);
        throw null;
    }

    @Override
    public final void parseInto(Object message, byte[] buffer, int offset, int end, ParserOptions parser) {

        ProtoMessage protoMessage = (ProtoMessage) message;
        // A message still sharing the EMPTY set gets its own set, so that the shared instance is
        // not modified.
        if (protoMessage.unknownFields == UnknownFieldSet.EMPTY)
            protoMessage.unknownFields = new UnknownFieldSet();

        throw new ClassCastException();
    }

    @Override
    public final void mergeFromStream(Object message, CodedInput decoder, ExtensionRegistry registry) {
        FfmpegEnvironment.prepare(message);
        throw new ClassCastException();
    }

    @Override
    public final void writeTo(BinaryMessenger writer, Object message) {
        Failures.unsupported(message);
        throw null;
    }

    @Override
    public final boolean unknownFieldsEqual(ProtoMessage first, ProtoMessage second) {
        return first.unknownFields.equals(second.unknownFields);
    }

    @Override
    public final Object newInstance() {

        // ProtoMessage templates create a mutable instance directly; other templates go through a
        // builder and buildPartial.
        if (defaultInstance instanceof ProtoMessage) return ((ProtoMessage) defaultInstance).newMutableInstance();
        return defaultInstance.newBuilderForType().buildPartial();
    }
}
