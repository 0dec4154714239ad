/*
 * Provides Kotlin-style extension helpers for Iterator. The helpers run an action on each
 * remaining element or wrap the iterator so that it yields index and value pairs.
 */
package unnamed;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class IteratorsKt extends IteratorsBase {
    /**
     * Consumes the iterator, so it is exhausted afterwards.
     */
    public static final <T> void forEach(Iterator<? extends T> it, Function1<? super T, Unit> operation) {
        Intrinsics.checkNotNullParameter(it, "<this>");
        Intrinsics.checkNotNullParameter(operation, "operation");
        while (it.hasNext()) {
            operation.invoke(it.next());
        }
    }

    public static final <T> Iterator<IndexedValue<T>> withIndex(Iterator<? extends T> it) {
        Intrinsics.checkNotNullParameter(it, "<this>");
        // The raw cast only adjusts the generic type; indexing starts from the iterator's current
        // position.
        return (Iterator) new IndexingIterator<>(it);
    }
}
