/* Stand-in for protobuf's CodedInputStream, the reader a schema merges from; only passed around here. */
package unnamed;

public class CodedInput {
}
