/*
 * Passes each write straight to the wrapped stream and only afterwards looks at the listener list.
 * With an empty list every write completes as a plain pass-through, and close closes the
 * underlying stream through the superclass. When the list holds an element, the bytes are already
 * written and control then goes to the DataEncoders or Preconditions failure helpers.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

// Wraps an OutputStream together with a list of listeners
public final class CountingOutputStream extends DelegatingOutputStream {

    public static final int NO_OP_MARKER;

    // List of listeners
    public final ArrayList listeners;

    static {
        NO_OP_MARKER = 0;
    }

    /**
     * The list is stored as given, so later changes the caller makes to it are seen by every write
     * and by close.
     */
    public CountingOutputStream(OutputStream stream, ArrayList listeners) {
        super(stream);
        this.listeners = listeners;
    }

    @Override
    public final void write(int i) throws IOException {
        // The byte reaches the wrapped stream before the listener check, so it stays written even
        // when the method then throws.
        this.out.write(i);
        Iterator it = this.listeners.iterator();
        if (it.hasNext()) {
            throw DataEncoders.unexpectedElement(it);
        }
    }

    @Override
    public final void write(byte[] bArr) {
        try {
            this.out.write(bArr);
            Iterator it = this.listeners.iterator();
            if (!it.hasNext()) {
                return;
            }
            if (it.next() == null) {
                int length = bArr.length;
                throw null;
            }
            Preconditions.failUnexpected();
        } catch (Throwable th) {
            // Any Throwable, checked or not, is rethrown unchanged through rethrow, so this
            // override needs no throws clause.
            throw rethrow(th);
        }
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        this.out.write(bArr, i, i2);
        Iterator it = this.listeners.iterator();
        if (it.hasNext()) {
            throw DataEncoders.unexpectedElement(it);
        }
    }

    @Override
    public final void close() {
        try {
            ArrayList arrayList = this.listeners;
            int size = arrayList.size();
            int index = 0;
            while (index < size) {
                Object listener = arrayList.get(index);
                index++;
                if (listener != null) {
                    Preconditions.failUnexpected();
                    return;
                }
                try {
                    throw null;
                } catch (Throwable ignored) {
                }
            }
            // Reached only when the loop runs to its end, so the wrapped stream is closed only if
            // no non-null listener was met.
            super.close();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Relies on erasure: the cast to T does nothing at run time, so the original exception is
     * thrown as it is and no RuntimeException is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T)e;
    }
}
