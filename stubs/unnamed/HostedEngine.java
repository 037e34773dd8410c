/* Stand-in for the engine a HostedComponent runs: created, it joins its host's running engines once. */
package unnamed;

public class HostedEngine {
    public final HostContext host;
    public boolean created;

    public HostedEngine(HostedComponent owner, HostContext host) {
        this.host = host;
    }

    public void onCreate() {
        if (created) return;
        created = true;
        host.engines.add(this);
    }
}
