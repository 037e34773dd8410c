/* Stand-in for Kotlin's Ref.ObjectRef: a variable a lambda captured and may reassign. */
package unnamed;

public final class Holder {
    public Object value;
}
