/* Stand-in for kotlinx.coroutines' Job, which a collect frame (k41) keeps; no context here holds one. */
package unnamed;

public class JobHandle {
}
