/* Stand-in for the producer a ProducerHolder keeps; the files only pass it along. */
package unnamed;

public interface Producer {
}
