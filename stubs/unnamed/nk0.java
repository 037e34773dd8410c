/* Stand-in for the legacy media session holder of media3 (R8 name): o is the session, C sets its queue (no legacy controller reads it here). */
package unnamed;

import java.util.List;

public class nk0 {
    public static class Session {
        public void C(List<jj0> queue) {
        }
    }

    public final Session o = new Session();
}
