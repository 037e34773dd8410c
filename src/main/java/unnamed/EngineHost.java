/*
 * Component that builds and starts its HostedEngine as soon as it is initialized.
 */
package unnamed;

public class EngineHost extends HostedComponent {
  public final HostContext host;

  public EngineHost(HostContext host) {
    super(host);
    this.host = host;
  }

  @Override
  public final void initialize() {
    (engine =
        new HostedEngine(this, this.host)).onCreate();
  }
}
