/* Stand-in for protobuf's SchemaUtil.mergeUnknownFields: one message's unknown fields added to another's. */
package unnamed;

public final class FieldMerger {
    // The target gets a set of its own (through the schema) before the source's fields are added.
    public static void merge(FfmpegEnvironment schema, Object source, Object target) {
        UnknownFieldSet from = ((ProtoMessage) source).unknownFields;
        if (from.count > 0) FfmpegEnvironment.prepare(target).mergeFrom(from);
    }
}
