/*
 * A two-argument function whose behaviour is picked by the opcode fixed at construction. Several
 * cases are fold steps that take an accumulator and one element. The cases cover FieldValue
 * comparison in both directions, spending a byte budget on files, joining element names,
 * rebuilding a coroutine context, counting and finding thread context elements, and looking up
 * codecs for a type list. Opcodes above 11 fall to the default branch, which records thread
 * context updates.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FunctionDispatcher implements Continuation3 {
    public final int opcode;

    public FunctionDispatcher(int i) {
        this.opcode = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.opcode;
        Object result = null;
        int i2 = -1;
        SwitchableFactory switchableFactory = SwitchableFactoryDefaults.INSTANCE;
        switch (i) {
            case 0:
                // The comparison result goes through the switch table: label 1 gives 1, label 2
                // keeps the initial -1, and any other label gives 0.
                ComparisonResult order = FieldValueComparator.compare((FieldValue) obj, (FieldValue) obj2);
                switch (ComparisonSwitchMap.$SwitchMap$unnamed$ComparisonResult[order.ordinal()]) {
                    case 1:
                        i2 = 1;
                        break;
                    case 2:
                        break;
                    default:
                        i2 = 0;
                        break;
                }
                return i2;
            case 1:
                // This is the same comparison with the results for labels 1 and 2 swapped, so the
                // order is the reverse of case 0.
                ComparisonResult rule = FieldValueComparator.compare((FieldValue) obj, (FieldValue) obj2);
                switch (ComparisonSwitchMap.$SwitchMap$unnamed$ComparisonResult[rule.ordinal()]) {
                    case 1:
                        break;
                    case 2:
                        i2 = 1;
                        break;
                    default:
                        i2 = 0;
                        break;
                }
                return i2;
            case 2:
                PairResult pairResult = (PairResult) obj;
                File child = (File) obj2;
                pairResult.getClass();
                child.getClass();
                // The accumulator pair holds a remaining byte budget and the files taken so far.
                // Each file subtracts its length and is appended, so (100, []) with a 30-byte file
                // gives (70, [file]).
                long remaining = ((Number) pairResult.first).longValue();
                List list = (List) pairResult.second;
                return new PairResult(Long.valueOf(remaining - child.length()), CollectionUtils.plus((Collection) list, child));
            case 3:
                String acc = (String) obj;
                ContextElement element = (ContextElement) obj2;
                acc.getClass();
                element.getClass();
                // An empty accumulator means no element has been added yet, so no separator is
                // used. Folding a then b from "" gives "a", then "a, b".
                if (acc.length() == 0) {
                    return element.toString();
                }
                return acc + ", " + element;
            case 4:
                CoroutineContext plus = (CoroutineContext) obj;
                ContextElement element2 = (ContextElement) obj2;
                plus.getClass();
                element2.getClass();
                // The element's key is removed from the accumulator first, so an existing entry
                // with the same key is replaced. If nothing is left, the element stands alone.
                CoroutineContext rest = plus.minusKey(element2.getKey());
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                if (rest == emptyContext) {
                    return (CoroutineContext) element2;
                }
                SourceConstants sourceConstants = SourceConstants.SOURCE_1;
                // When the rest holds a dispatcher under SOURCE_1, that dispatcher is taken out
                // and becomes the first argument of the outermost CombinedContext. The element and
                // any remaining entries are nested inside it.
                CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) rest.get(sourceConstants);
                if (coroutineDispatcher == null) {
                    return new CombinedContext(element2, rest);
                }
                CoroutineContext withoutDispatcher = rest.minusKey(sourceConstants);
                if (withoutDispatcher == emptyContext) {
                    return new CombinedContext(coroutineDispatcher, (CoroutineContext) element2);
                }
                return new CombinedContext(coroutineDispatcher, new CombinedContext(element2, withoutDispatcher));
            case 5:
                boolean found = ((Boolean) obj).booleanValue();
                ContextElement element3 = (ContextElement) obj2;
                // Once the flag is true it stays true, so the fold reports whether any element is
                // a z24.
                return Boolean.valueOf(found || element3 instanceof ads_mobile_sdk.z24);
            case 6:
                CoroutineContext context = (CoroutineContext) obj;
                ContextElement element4 = (ContextElement) obj2;
                // A z24 element is replaced by a fresh z24 instance; every other element is added
                // as it is.
                if (element4 instanceof ads_mobile_sdk.z24) {
                    return context.plus(new ads_mobile_sdk.z24());
                }
                return context.plus((CoroutineContext) element4);
            case 7:
                return Integer.valueOf(((Integer) obj).intValue() + 1);
            case 8:
                CodecModule codecModule = (CodecModule) obj;
                List list2 = (List) obj2;
                codecModule.getClass();
                list2.getClass();
                // The lookup takes the codecs built for every type in the list, and the supplier's
                // first argument selects its variant.
                ArrayList codecs = CodecLookup.codecsFor(switchableFactory, list2, true);
                codecs.getClass();
                return CodecLookup.find(codecModule, codecs, new ElementTypeSupplier(0, list2));
            case 9:
                CodecModule codecModule2 = (CodecModule) obj;
                List list3 = (List) obj2;
                codecModule2.getClass();
                list3.getClass();
                ArrayList codecs2 = CodecLookup.codecsFor(switchableFactory, list3, true);
                codecs2.getClass();
                Codec codec = CodecLookup.find(codecModule2, codecs2, new ElementTypeSupplier(1, list3));
                // A found codec is wrapped as nullable; if none is found the result is null.
                return codec != null ? Codecs.nullable(codec) : result;
            case 10:
                ContextElement element5 = (ContextElement) obj2;
                if (element5 instanceof ThreadContextElement) {
                    Integer count = null;
                    if (obj instanceof Integer) {
                        count = (Integer) obj;
                    }
                    // A non-Integer accumulator is an earlier thread element and counts as 1.
                    // Starting from 0, the first thread element is returned itself, the second
                    // makes 2 and the third makes 3.
                    int countValue = count != null ? count.intValue() : 1;
                    obj = countValue == 0 ? element5 : Integer.valueOf(countValue + 1);
                }
                return obj;
            case 11:
                ThreadContextElement threadContextElement = (ThreadContextElement) obj;
                ContextElement element6 = (ContextElement) obj2;
                // The first ThreadContextElement found is kept and later elements are ignored.
                if (threadContextElement != null) {
                    return threadContextElement;
                }
                if (element6 instanceof ThreadContextElement) {
                    return (ThreadContextElement) element6;
                }
                return null;
            default:
                ThreadState threadState = (ThreadState) obj;
                ContextElement element7 = (ContextElement) obj2;
                if (element7 instanceof ThreadContextElement) {
                    ThreadContextElement threadElement = (ThreadContextElement) element7;
                    // Each thread element's previous value and the element itself go into parallel
                    // slots at the shared index, and then the index advances. The values and
                    // elements arrays need room for every thread element visited.
                    Object oldValue = threadElement.updateThreadContext(threadState.context);
                    Object[] objArr = threadState.values;
                    int i3 = threadState.index;
                    objArr[i3] = oldValue;
                    ThreadContextElement[] elements = threadState.elements;
                    threadState.index = i3 + 1;
                    elements[i3] = threadElement;
                }
                return threadState;
        }
    }
}
