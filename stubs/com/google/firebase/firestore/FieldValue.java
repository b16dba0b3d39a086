// Stand-in for com.google.firebase.firestore.FieldValue (firebase-firestore): the write sentinels the
// local store applies (serverTimestamp, arrayUnion, arrayRemove, increment).
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

public abstract class FieldValue {
    FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return new ServerTimestampValue();
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new ArrayUnion(Arrays.asList(elements));
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new ArrayRemove(Arrays.asList(elements));
    }

    /**
     * Only a long operand is accepted here; the SDK also offers increment(double).
     */
    public static FieldValue increment(long l) {
        return new Increment(l);
    }

    /**
     * No public factory creates this sentinel here, while the SDK offers FieldValue.delete().
     */
    static final class Delete extends FieldValue {
        @Override
        public boolean equals(Object o) {
            return o instanceof Delete;
        }

        @Override
        public int hashCode() {
            return 1;
        }
    }

    static final class ServerTimestampValue extends FieldValue {
        @Override
        public boolean equals(Object o) {
            return o instanceof ServerTimestampValue;
        }

        @Override
        public int hashCode() {
            return 2;
        }
    }

    static final class ArrayUnion extends FieldValue {
        final List<Object> elements;

        ArrayUnion(List<Object> elements) {
            this.elements = elements;
        }
    }

    static final class ArrayRemove extends FieldValue {
        final List<Object> elements;

        ArrayRemove(List<Object> elements) {
            this.elements = elements;
        }
    }

    static final class Increment extends FieldValue {
        final Number operand;

        Increment(Number operand) {
            this.operand = operand;
        }
    }
}
