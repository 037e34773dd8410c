/* Stand-in for protobuf's ArrayDecoders.Registers, the parser state a schema is given; only passed around here. */
package unnamed;

public class ParserOptions {
}
