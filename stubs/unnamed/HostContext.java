/* Stand-in for the host that hosted engines run in: it lists the ones started. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class HostContext {
    public final List<HostedEngine> engines = new ArrayList<>();
}
