/* Stand-in for a library component living in a HostContext; initialize is where it sets up its engine. */
package unnamed;

public abstract class HostedComponent {
    public HostedEngine engine;

    public HostedComponent(HostContext host) {
    }

    public abstract void initialize();
}
