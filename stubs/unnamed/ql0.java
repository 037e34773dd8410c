/* Stand-in for media3's MediaSessionStub (R8 name): controllers still connecting (e) and connected ones. */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ql0 {
    public final Set<zi0> e = new HashSet<>();
    public final i3 controllers = new i3();
}
