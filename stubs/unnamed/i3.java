/*
 * Stand-in for media3's ConnectedControllersManager (R8 name): the connected controllers by key
 * and the session commands each was granted.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class i3 {
    public final Map<Object, zi0> controllers = new LinkedHashMap<>();
    public final Map<zi0, CommandSet> commands = new HashMap<>();

    public zi0 v(Object key) {
        return controllers.get(key);
    }

    /**
     * The player commands argument is ignored in this stub, unlike media3's manager, which stores
     * them for each controller.
     */
    public void i(Object key, zi0 controller, CommandSet sessionCommands, Object playerCommands) {
        controllers.put(key, controller);
        commands.put(controller, sessionCommands);
    }

    public void j(Object key) {
        commands.remove(controllers.remove(key));
    }

    public ImmutableList<zi0> u() {
        return ImmutableList.copyOf(controllers.values());
    }

    public boolean G(zi0 controller, int code) {
        return commands.getOrDefault(controller, CommandSet.EMPTY).contains(code, null);
    }

    public boolean H(zi0 controller, QueueItem command) {
        return commands.getOrDefault(controller, CommandSet.EMPTY).contains(command.code, command.action);
    }
}
