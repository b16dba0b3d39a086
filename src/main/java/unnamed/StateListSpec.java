package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Maps Android view state sets to SizeSpec values. Entries are kept in insertion order in two
 * parallel arrays. inflate reads "item" tags from XML and adds each one, and resolve returns the
 * value of the first entry whose state set matches.
 */
public final class StateListSpec {
    /**
     * stateSets[i] pairs with values[i]. Both start with 10 slots, and only the first size slots
     * are used.
     */
    public int[][] stateSets = new int[10][];
    public int size;
    public SizeSpec[] values = new SizeSpec[10];
    public SizeSpec defaultValue;

    public static StateListSpec forDefault(SizeSpec value) {
        StateListSpec spec = new StateListSpec();
        spec.add(StateSet.WILD_CARD, value);
        return spec;
    }

    public final void add(int[] stateSet, SizeSpec value) {
        int i = size;
        // The first entry, or any entry with an empty state set, becomes the fallback. A later
        // empty set replaces it: add([a], v1) then add([], v2) leaves defaultValue v2.
        if (i == 0 || stateSet.length == 0) {
            defaultValue = value;
        }
        // When full, both arrays grow by 10 slots, for example from 10 to 20, keeping the existing
        // entries.
        if (i >= stateSets.length) {
            int newSize = i + 10;
            int[][] newStateSets = new int[newSize][];
            int[][] isize = stateSets;
            System.arraycopy(isize, 0, newStateSets, 0, i);
            stateSets = newStateSets;

            SizeSpec[] newValues = new SizeSpec[newSize];
            SizeSpec[] isize2 = values;
            System.arraycopy(isize2, 0, newValues, 0, i);
            values = newValues;
        }
        stateSets[size] = stateSet;
        values[size] = value;
        size += 1;
    }

    public final SizeSpec resolve(int[] stateSet) {
        int index = -1;
        // The first match wins, so earlier entries take priority over later ones.
        for (int i = 0; i < size; ++i) {
            if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                index = i;
                break;
            }
        }

        // No match: fall back to the first wildcard entry
        if (index < 0) {
            int[] wildCard = StateSet.WILD_CARD;
            index = -1;
            for (int i = 0; i < size; i++) {
                if (StateSet.stateSetMatches(stateSets[i], wildCard)) {
                    index = i;
                    break;
                }
            }
        }

        // Reached only when neither search matched. The result is null if nothing was ever added.
        if (index < 0) {
            return defaultValue;
        }
        return values[index];
    }

    public final void inflate(
            Context context, XmlResourceParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // Items are the direct children of the element the parser is on, one level deeper.
        int innerDepth = parser.getDepth() + 1;
        for (int type = parser.next(); (type != XmlPullParser.END_DOCUMENT); type = parser.next()) {
            int depth = parser.getDepth();
            // An end tag above the item depth closes the enclosing element.
            if (depth < innerDepth && (type == XmlPullParser.END_TAG)) {
                return;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            // Tags nested deeper than items, or with any other name, are skipped.
            if (depth > innerDepth || !parser.getName().equals("item")) {
                continue;
            }

            // Without a theme, attributes come from resources with no theme values applied.
            TypedArray a =
                    theme == null
                            ? context.getResources().obtainAttributes(attrs, StyleableAttrs.STATE_LIST_ITEM)
                            : theme.obtainStyledAttributes(
                            attrs, StyleableAttrs.STATE_LIST_ITEM, 0, 0);

            // Reads attribute index 5 as the size, defaulting to a fixed 0.
            SizeSpec value = Shader2.readSize(a, 5, new FixedSize(0.0F));

            a.recycle();

            int attrCount = attrs.getAttributeCount();
            int[] stateSet = new int[attrCount];
            int j = 0;
            for (int i = 0; i < attrCount; ++i) {
                int stateResId = attrs.getAttributeNameResource(i);
                // this attribute is excluded from the state set
                if (stateResId != 2130968991) {
                    boolean hasState = attrs.getAttributeBooleanValue(i, false);
                    // A true attribute stores its resource id and a false one stores the negated
                    // id. StateSet matching treats a negated id as a state that must be absent.
                    stateSet[j++] = hasState ? stateResId : -stateResId;
                }
            }

            // Cuts the array to the j ids actually written, dropping the slot left by the excluded
            // attribute.
            stateSet = StateSet.trimStateSet(stateSet, j);
            add(stateSet, value);
        }
    }

}
