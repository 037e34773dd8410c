/* Stand-in for media3's BrowserLegacyCb (R8 name): a legacy browser's pending search requests (l), guarded by j. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class uh0 {
    public final Object j = new Object();
    public final List<Object> l = new ArrayList<>();
}
