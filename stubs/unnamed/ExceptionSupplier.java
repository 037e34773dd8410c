/*
 * Stand-in for a merged lambda class (R8) that supplies the exception for a failed lookup; kind 2,
 * the only one used, reports a locale tag that did not parse.
 */
package unnamed;

import java.util.function.Supplier;

public final class ExceptionSupplier implements Supplier<IllegalArgumentException> {
    public final String value;

    public ExceptionSupplier(String value, int kind) {
        this.value = value;
    }

    @Override
    public IllegalArgumentException get() {
        return new IllegalArgumentException("Invalid locale tag: " + value);
    }
}
