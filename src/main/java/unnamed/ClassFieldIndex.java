/*
 * Builds and caches, per class and per case mode, a map from field names to FieldInfo that covers
 * the class and its superclass chain, plus a sorted list of those names. forClass is the entry
 * point: it checks one of two caches and builds an index on a miss, and building first fetches the
 * superclass index through forClass, recursing up to Object. getBoundField normalizes a name
 * before lookup, because boundFields compares keys by reference rather than by equals.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class ClassFieldIndex
{
	public static final ConcurrentHashMap cache;
	public static final ConcurrentHashMap caseInsensitiveCache;
	public final boolean caseInsensitive;
	public final List fieldNames;
	public final IdentityHashMap boundFields;

	static {
		cache = new ConcurrentHashMap();
		caseInsensitiveCache = new ConcurrentHashMap();
	}

	public ClassFieldIndex(final Class clazz, final boolean caseInsensitive) {
		this.boundFields = new IdentityHashMap();
		this.caseInsensitive = caseInsensitive;
		boolean b = true;
		// Enums are rejected only in case-insensitive mode.
		if (caseInsensitive && clazz.isEnum()) {
			b = false;
		}
		Checks.checkArgument("cannot ignore case on an enum: " + clazz, b);
		// The set's comparator orders the names, and names it treats as equal are kept once.
		final TreeSet treeSet = new TreeSet(new KeyComparator(1));
		for (final Field field : clazz.getDeclaredFields()) {
			final FieldInfo fieldInfo = FieldInfo.of(field);
			// Fields for which FieldInfo.of returns null are left out of the index.
			if (fieldInfo != null) {
				String s;
				if (caseInsensitive) {
					// Names are lowercased with Locale.US and interned, so fields "id" and "ID"
					// both become "id" and fail the duplicate check below.
					s = fieldInfo.name.toLowerCase(Locale.US).intern();
				}
				else {
					s = fieldInfo.name;
				}
				final FieldInfo existing = (FieldInfo) this.boundFields.get(s);
				String s2;
				if (caseInsensitive) {
					s2 = "case-insensitive ";
				}
				else {
					s2 = "";
				}
				// This check covers only this class's declared fields; inherited entries are
				// merged afterwards and never trigger it.
				FormatChecks.checkArgument(existing == null, "two fields have the same %sname <%s>: %s and %s", s2, s, field, (existing == null) ? null : existing.field);
				this.boundFields.put(s, fieldInfo);
				treeSet.add(s);
			}
		}
		final Class superclass = clazz.getSuperclass();
		if (superclass != null) {
			final ClassFieldIndex forClass = forClass(superclass, caseInsensitive);
			treeSet.addAll(forClass.fieldNames);
			// A subclass field shadows an inherited one of the same key, since an inherited entry
			// is added only when the key is absent.
			for (final Map.Entry entry : (Set<Map.Entry>) forClass.boundFields.entrySet()) {
				final String key = (String) entry.getKey();
				if (!this.boundFields.containsKey(key)) {
					this.boundFields.put(key, entry.getValue());
				}
			}
		}
		List unmodifiableList;
		// An index with no names shares the empty list instead of allocating one.
		if (treeSet.isEmpty()) {
			unmodifiableList = Collections.EMPTY_LIST;
		}
		else {
			unmodifiableList = Collections.unmodifiableList(new ArrayList(treeSet));
		}
		this.fieldNames = unmodifiableList;
	}

	public static ClassFieldIndex forClass(final Class obj, final boolean b) {
		if (obj == null) {
			return null;
		}
		ConcurrentHashMap concurrentHashMap;
		if (b) {
			concurrentHashMap = ClassFieldIndex.caseInsensitiveCache;
		}
		else {
			concurrentHashMap = ClassFieldIndex.cache;
		}
		ClassFieldIndex fieldIndex;
		// Two threads may both build an index; putIfAbsent keeps the first one stored and hands it
		// to the other, so each caller gets one instance per class and mode.
		if ((fieldIndex = (ClassFieldIndex) concurrentHashMap.get(obj)) == null) {
			fieldIndex = new ClassFieldIndex(obj, b);
			final ClassFieldIndex classFieldIndex = (ClassFieldIndex) concurrentHashMap.putIfAbsent(obj, fieldIndex);
			if (classFieldIndex != null) {
				return classFieldIndex;
			}
		}
		return fieldIndex;
	}

	public final FieldInfo getBoundField(String intern) {
		// A null name skips normalization and is looked up as is.
		if (intern != null) {
			if (this.caseInsensitive) {
				intern = intern.toLowerCase(Locale.US);
			}
			intern = intern.intern();
		}
		return (FieldInfo) this.boundFields.get(intern);
	}
}
