package unnamed;

import java.util.function.ToDoubleFunction;

import org.mozilla.javascript.typedarrays.NativeTypedArrayView;

public final class DoubleMapper implements ToDoubleFunction {
    @Override
    public double applyAsDouble(Object value) {
        return NativeTypedArrayView.J(value);
    }
}
