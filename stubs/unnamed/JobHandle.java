/* Stand-in for kotlinx.coroutines' Job, which a collect frame (CollectFrame) keeps; no context here holds one. */
package unnamed;

public class JobHandle {
}
