/*
 * Adapts one fixed static Rhino method to the Callable interface, choosing it by the index given
 * at construction. Index 0 goes to NativeArrayBuffer, 1 through 16 to NativeDataView, 17 and 18 to
 * NativeJSON, 19 to NativeJavaMap, 20 to NativeJavaObject, 21 through 27 to NativePromise, and 28
 * plus every other value to NativeSymbol. The context, scope, this object and argument array are
 * passed through unchanged, and the target's return value is returned as is.
 */
package unnamed;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.NativeJavaMap;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativePromise;
import org.mozilla.javascript.NativeSymbol;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;
import org.mozilla.javascript.typedarrays.NativeDataView;

public final class NativeCallDispatcher implements Callable {
	/**
	 * Fixed for the lifetime of the instance, so each dispatcher always reaches the same target;
	 * reordering the cases changes what an existing index reaches.
	 */
	public final int index;

	public NativeCallDispatcher(int index) {
		this.index = index;
	}

	@Override
	public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		switch (this.index) {
			case 0:
				return NativeArrayBuffer.h(cx, scope, thisObj, args);
			case 1:
				return NativeDataView.o(cx, scope, thisObj, args);
			case 2:
				return NativeDataView.y(cx, scope, thisObj, args);
			case 3:
				return NativeDataView.j(cx, scope, thisObj, args);
			case 4:
				return NativeDataView.p(cx, scope, thisObj, args);
			case 5:
				return NativeDataView.w(cx, scope, thisObj, args);
			case 6:
				return NativeDataView.u(cx, scope, thisObj, args);
			case 7:
				return NativeDataView.z(cx, scope, thisObj, args);
			case 8:
				return NativeDataView.v(cx, scope, thisObj, args);
			case 9:
				return NativeDataView.x(cx, scope, thisObj, args);
			case 10:
				return NativeDataView.r(cx, scope, thisObj, args);
			case 11:
				return NativeDataView.i(cx, scope, thisObj, args);
			case 12:
				return NativeDataView.s(cx, scope, thisObj, args);
			case 13:
				return NativeDataView.h(cx, scope, thisObj, args);
			case 14:
				return NativeDataView.q(cx, scope, thisObj, args);
			case 15:
				return NativeDataView.n(cx, scope, thisObj, args);
			case 16:
				return NativeDataView.A(cx, scope, thisObj, args);
			case 17:
				return NativeJSON.h(cx, scope, thisObj, args);
			case 18:
				return NativeJSON.i(cx, scope, thisObj, args);
			case 19:
				return NativeJavaMap.b(cx, scope, thisObj, args);
			case 20:
				return NativeJavaObject.a(cx, scope, thisObj, args);
			case 21:
				return NativePromise.m(cx, scope, thisObj, args);
			case 22:
				return NativePromise.w(cx, scope, thisObj, args);
			case 23:
				return NativePromise.t(cx, scope, thisObj, args);
			case 24:
				return NativePromise.n(cx, scope, thisObj, args);
			case 25:
				return NativePromise.v(cx, scope, thisObj, args);
			case 26:
				return NativePromise.i(cx, scope, thisObj, args);
			case 27:
				return NativePromise.p(cx, scope, thisObj, args);
			case 28:
				return NativeSymbol.i(cx, scope, thisObj, args);
			// Any index not listed, including negatives and values above 28, lands here rather
			// than failing.
			default:
				return NativeSymbol.l(cx, scope, thisObj, args);
		}
	}
}
