/* Stand-in for media3's IMediaController (R8 name): the remote controller a session answers. */
package unnamed;

public class b30 {
}
