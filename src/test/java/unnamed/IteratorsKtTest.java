/*
 * Checks the Kotlin iterator helpers from Java: forEach visits items in order, withIndex numbers
 * from zero, and LogLevel.allLevels returns only INFO.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.IndexedValue;
import org.junit.Test;

public class IteratorsKtTest {
    @Test
    public void forEachCallsInOrder() {
        final StringBuilder seen = new StringBuilder();
        // The lambda must return Unit to fit Kotlin's function type. StringBuilder.append returns
        // the builder and is never null, so every call yields Unit.INSTANCE.
        IteratorsKt.forEach(List.of("a", "b").iterator(), item -> seen.append(item) != null ? Unit.INSTANCE : null);
        assertEquals("ab", seen.toString());
    }

    @Test
    public void withIndexStartsAtZero() {
        assertEquals(new IndexedValue<>(0, "a"), IteratorsKt.withIndex(List.of("a").iterator()).next());
    }

    @Test
    public void allLevelsIsInfo() {
        assertEquals(List.of(LogLevel.INFO), List.of(LogLevel.allLevels()));
    }
}
