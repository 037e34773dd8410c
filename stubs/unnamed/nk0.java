/* Stand-in for the legacy media session holder of media3 (R8 name): o is the session, C sets its queue. */
package unnamed;

import java.util.List;

public class nk0 {
    public static class Session {
        public List<jj0> queue = List.of();

        public void C(List<jj0> queue) {
            this.queue = queue;
        }
    }

    public final Session o = new Session();
}
