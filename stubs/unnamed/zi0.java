/* Stand-in for media3's MediaSession.ControllerInfo (R8 name): the controller's package and its callback (e). */
package unnamed;

public class zi0 {
    public String packageName;
    public Object e;
}
