/* Stand-in for media3's forwarding event listener: events of one child source go on to the owner's sink. */
package unnamed;

public class SessionListener {
    public final Owner owner;

    public SessionListener(Owner owner) {
        this.owner = owner;
    }

    public static class Owner {
        public ResultSink sink;
    }
}
