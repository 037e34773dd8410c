/* Stand-in for media3's forwarding event listener: events of one child source go on to the owner's sink. */
package unnamed;

public class SessionListener {
    public Owner owner;

    public static class Owner {
        public ResultSink sink;
    }
}
