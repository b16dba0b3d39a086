/*
 * A single EditBlock whose invoke turns one argument into a result, chosen by the kind fixed when
 * the object is built. Kinds 0 to 28 each have a branch. Any other value, negative ones included,
 * falls through to rendering an OrderBy term. Many kinds wrap an argument list in a ListOperation
 * with its own operation code, and some check the list size first. Others format strings, build
 * JSON descriptors, look up codecs, or prune a stored map of day sets.
 */
package unnamed;

import android.util.Log;

import androidx.datastore.core.CorruptionException;

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class FunctionMapper implements EditBlock {
    /**
     * Chooses the branch in invoke and never changes after construction.
     */
    public final int kind;

    /**
     * The argument is unused; this constructor always selects kind 17, the day-set pruning.
     */
    public FunctionMapper(DailyCounter dailyCounter) {
        this.kind = 17;
    }

    public FunctionMapper(int i5) {
        this.kind = i5;
    }

    @Override
    public final Object invoke(Object obj) {
        int i5 = this.kind;
        Unit unit = Unit.INSTANCE;
        boolean z11 = false;
        Object result = null;
        switch (i5) {
            case 0: {
                // Builds one CSS custom-property line. For the pair ("top", "10px"), str2 is
                // "top', '10px');", and the result is "
                // root.style.setProperty('--safe-area-top', '10px');".
                ValueHolder3 componentForegroundColors = (ValueHolder3) obj;
                componentForegroundColors.getClass();
                String str2 = ((String) componentForegroundColors.first) + "', '" + ((String) componentForegroundColors.second) + "');";
                return "    root.style.setProperty('--safe-area-" + str2;
            }
            case 1: {
                // Kinds 1 to 11, 20 and 21 only null-check the list and wrap it. The operation
                // code differs from the kind, for example kind 1 passes 4 and kind 3 passes 0. No
                // size check is made in these branches.
                List it = (List) obj;
                it.getClass();
                ListOperation operation = new ListOperation(4, it);
                return operation;
            }
            case 2: {
                List it2 = (List) obj;
                it2.getClass();
                ListOperation operation2 = new ListOperation(10, it2);
                return operation2;
            }
            case 3: {
                List it3 = (List) obj;
                it3.getClass();
                ListOperation operation3 = new ListOperation(0, it3);
                return operation3;
            }
            case 4: {
                List it4 = (List) obj;
                it4.getClass();
                ListOperation operation4 = new ListOperation(6, it4);
                return operation4;
            }
            case 5: {
                List it5 = (List) obj;
                it5.getClass();
                ListOperation operation5 = new ListOperation(2, it5);
                return operation5;
            }
            case 6: {
                List it6 = (List) obj;
                it6.getClass();
                ListOperation operation6 = new ListOperation(3, it6);
                return operation6;
            }
            case 7: {
                List it7 = (List) obj;
                it7.getClass();
                ListOperation operation7 = new ListOperation(9, it7);
                return operation7;
            }
            case 8: {
                List it8 = (List) obj;
                it8.getClass();
                ListOperation operation8 = new ListOperation(5, it8);
                return operation8;
            }
            case 9: {
                List it9 = (List) obj;
                it9.getClass();
                ListOperation operation9 = new ListOperation(1, it9);
                return operation9;
            }
            case 10: {
                List it10 = (List) obj;
                it10.getClass();
                ListOperation operation10 = new ListOperation(8, it10);
                return operation10;
            }
            case 11: {
                List it11 = (List) obj;
                it11.getClass();
                ListOperation operation11 = new ListOperation(7, it11);
                return operation11;
            }
            case 12: {
                // Only an UploadTaskSuccess gives a value; any other response gives null. isLocal
                // is true only when the source is ErrorSource.LOCAL, and the size is the length of
                // the payload content.
                UploadTaskResponse response = (UploadTaskResponse) obj;
                response.getClass();
                UploadTaskSuccess boostedUploadTaskSuccessResponse;
                if (response instanceof UploadTaskSuccess) {
                    boostedUploadTaskSuccessResponse = (UploadTaskSuccess) response;
                } else {
                    boostedUploadTaskSuccessResponse = null;
                }
                if (boostedUploadTaskSuccessResponse != null) {
                    boolean isLocal = boostedUploadTaskSuccessResponse.source == ErrorSource.LOCAL ? true : z11;
                    long length = boostedUploadTaskSuccessResponse.payload.content.length();
                    result = new PayloadSize(length, isLocal);
                }
                return result;
            }
            case 13: {
                // A null argument fails the instanceof test, so it returns null instead of
                // throwing.
                CoroutineContextElement key = (CoroutineContextElement) obj;
                return key instanceof AppContextHolder ? (AppContextHolder) key : result;
            }
            case 14: {
                // Formats an entry as "key : value". An Object[] value is expanded with
                // Arrays.toString, so ("ids", {1, 2}) gives "ids : [1, 2]". Primitive arrays are
                // not Object[] and are appended as they are.
                Map.Entry it12 = (Map.Entry) obj;
                it12.getClass();
                String key2 = (String) it12.getKey();
                Object value = it12.getValue();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(key2);
                stringBuilder.append(" : ");
                if (value instanceof Object[]) {
                    value = Arrays.toString((Object[]) value);
                    value.getClass();
                }
                stringBuilder.append(value);
                return stringBuilder.toString();
            }
            case 15: {
                // A corrupt stored config is logged as a warning and replaced by the default
                // session config, which becomes the result.
                CorruptionException it2 = (CorruptionException) obj;
                it2.getClass();
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", it2);
                return ConfigSerializer.DEFAULT_SESSION_CONFIG;
            }
            case 16: {
                // Only null-checks the message and returns Unit.
                DisplayEvent message = (DisplayEvent) obj;
                int j = FullScreenWebViewDisplay.j;
                message.getClass();
                return unit;
            }
            case 17: {
                // Keeps each Set-valued entry that contains today's formatted day and replaces it
                // with a one-element unmodifiable set holding just that day. Sets without today
                // are removed, and entries that are not sets are left alone. With three sets, two
                // holding today, one is removed and TOTAL_KEY becomes 2L. When none are kept,
                // TOTAL_KEY is removed. The day is formatted again for each entry, so a run that
                // crosses midnight compares entries against different days.
                PreferenceEditor this_entriesByProject = (PreferenceEditor) obj;
                PreferenceKey totalKey = DailyCounter.TOTAL_KEY;
                Map entries = this_entriesByProject.asMap();
                Map map = this_entriesByProject.map;
                long totalMatches = 0L;
                // Drop day sets that lack today's key and count the ones kept.
                for (Map.Entry mEntry : (Set<Map.Entry>) entries.entrySet()) {
                    if (!(mEntry.getValue() instanceof Set)) {
                        continue;
                    }
                    PreferenceKey key3 = (PreferenceKey) mEntry.getKey();
                    Set matchedForBuildId = (Set) mEntry.getValue();
                    String s = DailyCounter.formatDay(System.currentTimeMillis());
                    if (!matchedForBuildId.contains(s)) {
                        key3.getClass();
                        // The removal goes straight to the backing map, so the frozen check is
                        // made first.
                        this_entriesByProject.checkNotFrozen();
                        map.remove(key3);
                        continue;
                    }
                    Object[] elements = {s};
                    HashSet hashSet2 = new HashSet<>(1);
                    Object element = elements[0];
                    Objects.requireNonNull(element);
                    if (!hashSet2.add(element)) {
                        ErrorLogger.log(element, "duplicate element: ");
                        return null;
                    }
                    this_entriesByProject.set(key3, Collections.unmodifiableSet(hashSet2));
                    totalMatches += 1L;
                }
                if (totalMatches == 0L) {
                    totalKey.getClass();
                    this_entriesByProject.checkNotFrozen();
                    map.remove(totalKey);
                } else {
                    this_entriesByProject.set(totalKey, totalMatches);
                }
                return null;
            }
            case 18: {
                // Registers the five JSON element kinds under their names. Each descriptor is
                // built lazily from IndexedSupplier codes 11 to 15, in this order.
                DescriptorBuilder json = (DescriptorBuilder) obj;
                json.getClass();
                DescriptorBuilder.addElement(json, "JsonPrimitive", new LazyDescriptor(new IndexedSupplier(11)));
                DescriptorBuilder.addElement(json, "JsonNull", new LazyDescriptor(new IndexedSupplier(12)));
                DescriptorBuilder.addElement(json, "JsonLiteral", new LazyDescriptor(new IndexedSupplier(13)));
                DescriptorBuilder.addElement(json, "JsonObject", new LazyDescriptor(new IndexedSupplier(14)));
                DescriptorBuilder.addElement(json, "JsonArray", new LazyDescriptor(new IndexedSupplier(15)));
                return unit;
            }
            case 19: {
                // Renders one JSON object member as the quoted key, a colon and the value's text,
                // with no space between them.
                Map.Entry it28 = (Map.Entry) obj;
                it28.getClass();
                String key5 = (String) it28.getKey();
                JsonValue value3 = (JsonValue) it28.getValue();
                StringBuilder stringBuilder2 = new StringBuilder();
                StringQuoter.appendQuoted(stringBuilder2, key5);
                stringBuilder2.append(':');
                stringBuilder2.append(value3);
                return stringBuilder2.toString();
            }
            case 20: {
                List it29 = (List) obj;
                it29.getClass();
                ListOperation operation12 = new ListOperation(12, it29);
                return operation12;
            }
            case 21: {
                List it30 = (List) obj;
                it30.getClass();
                ListOperation operation13 = new ListOperation(11, it30);
                return operation13;
            }
            case 22: {
                // IsNull accepts exactly one parameter, for example a list of two fails and
                // reports 2. If fail returns, throw null raises a NullPointerException. Kind 22
                // builds NullCheckFunction mode 1, and kind 23 builds mode 0.
                List it31 = (List) obj;
                it31.getClass();
                if (it31.size() != 1) {
                    Preconditions.fail("IsNull function should have exactly 1 params, but %d were given.", it31.size());
                    throw null;
                }
                NullCheckFunction nullCheck = new NullCheckFunction(1, (EditBlock) it31.get(0));
                return nullCheck;
            }
            case 23: {
                List it32 = (List) obj;
                it32.getClass();
                if (it32.size() != 1) {
                    Preconditions.fail("IsNotNull function should have exactly 1 params, but %d were given.", it32.size());
                    throw null;
                }
                NullCheckFunction nullCheck2 = new NullCheckFunction(0, (EditBlock) it32.get(0));
                return nullCheck2;
            }
            case 24: {
                // The parameter count must be even: 4 passes, 3 fails, and an empty list passes
                // because 0 % 2 is 0.
                List it33 = (List) obj;
                it33.getClass();
                if (it33.size() % 2 != 0) {
                    Preconditions.fail("Function should have even number of params, but %d were given.", it33.size());
                    throw null;
                }
                ListOperation operation14 = new ListOperation(13, it33);
                return operation14;
            }
            case 25: {
                QueryStatement statement = (QueryStatement) obj;
                statement.getClass();
                return statement.evaluate();
            }
            case 26: {
                // nextInt gives 0 to 2147418111, and adding 65536 gives 65536 to 2147483647, so
                // the result is always above 65535 and never passes the int maximum. The argument
                // is only null-checked.
                obj.getClass();
                return Device.generator.nextInt(2147418112) + 65536;
            }
            case 27: {
                // When no codec is registered and the type's Java class is an interface, an
                // InterfaceCodec is made. Otherwise the result may be null.
                TypeRef type = (TypeRef) obj;
                type.getClass();
                Codec codec = CodecLookup.find(type);
                if (codec == null) {
                    if (JavaClasses.toJavaClass(type).isInterface()) {
                        InterfaceCodec interfaceCodec = new InterfaceCodec(type);
                        codec = interfaceCodec;
                    }
                }
                return codec;
            }
            case 28: {
                TypeRef type2 = (TypeRef) obj;
                type2.getClass();
                // The lookup is the same as in kind 27, but any codec found is wrapped by
                // Codecs.nullable. If none is found, the result is null.
                Codec codec2 = CodecLookup.find(type2);
                if (codec2 == null) {
                    if (JavaClasses.toJavaClass(type2).isInterface()) {
                        InterfaceCodec interfaceCodec2 = new InterfaceCodec(type2);
                        codec2 = interfaceCodec2;
                    }
                }
                if (codec2 != null) {
                    result = Codecs.nullable(codec2);
                }
                return result;
            }
            default:
                break;
        }
        // Renders an ORDER BY term for any kind outside 0 to 28. Ascending adds nothing and any
        // other direction appends " desc", so a descending "name" becomes "name desc".
        OrderBy orderBy = (OrderBy) obj;
        orderBy.getClass();
        String direction = orderBy.direction == SortDirection.ASCENDING ? "" : " desc";
        return orderBy.expression.render().concat(direction);
    }
}
