/*
 * Stand-in for Kotlin's CoroutineContext under its minified names: a folds the elements, d looks
 * one up by key, g removes one, c combines two contexts.
 */
package unnamed;

public interface mh {
    Object a(Object initial, oy operation);

    kh d(lh key);

    mh g(lh key);

    mh c(mh context);
}
