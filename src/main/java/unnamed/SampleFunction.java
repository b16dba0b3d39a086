/*
 * Gathers many small, unrelated implementations behind one class whose int variant is fixed at
 * construction, and only supply and create read that variant to pick a branch. Two UTF-8 decoders,
 * one reading a ByteBuffer and one a byte array, share one loop shape: a bounds test, an ASCII
 * fast path, then dispatch on the signed lead byte, with multi-byte sequences handed to Utf8Bytes.
 * validateUtf8 checks the same encoding and can resume from a state returned by an earlier call,
 * which lets input arrive in chunks; equals calls it from a fresh state. The remaining members
 * cover deleting text around an input cursor, applying window insets as padding, trimming long
 * stack traces, reading measurement flags, unwrapping Task results, opening HTTP GET connections
 * and registering encoders for many record classes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.iid.Registrar;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Executor;

public final class SampleFunction implements WindowInsetsHandler, ValueListener, ComponentCreator, InstanceProvider, EntryWriter, EnumValueMap, StackTraceTrimmer, EncoderConfigurator, Continuation, UserMessagingPlatform.OnConsentFormLoadFailureListener, FlagSupplier {
    /**
     * Set once by a constructor and never changed. supply handles 26 and 28 specially and create
     * handles 1; every other value takes their default branches.
     */
    public final int variant;
    /**
     * Stays null until ensureInstance is first called, then holds that variant-0 object.
     */
    public static SampleFunction instance;
    /**
     * Shared preset objects for fixed variant values. VARIANT_26 and VARIANT_28 select the two
     * upload flags in supply, and VARIANT_1 selects the executor branch in create.
     */
    public static final SampleFunction VARIANT_1 = new SampleFunction(1);
    public static final SampleFunction VARIANT_2 = new SampleFunction(2);
    public static final SampleFunction VARIANT_3 = new SampleFunction(3);
    public static final SampleFunction VARIANT_4 = new SampleFunction(4);
    public static final SampleFunction VARIANT_5 = new SampleFunction(5);
    public static final SampleFunction VARIANT_6 = new SampleFunction(6);
    public static final SampleFunction VARIANT_7 = new SampleFunction(7);
    public static final SampleFunction VARIANT_24 = new SampleFunction(24);
    public static final SampleFunction VARIANT_26 = new SampleFunction(26);
    public static final SampleFunction VARIANT_28 = new SampleFunction(28);
    public static final SampleFunction VARIANT_29 = new SampleFunction(29);

    public SampleFunction(int v) {
        this.variant = v;
    }

    /**
     * Fixes the variant at 18, which supply and create both route to their default branches.
     */
    public SampleFunction(ChainSource source, oc2 output) {
        this.variant = 18;
    }

    /**
     * Fixes the variant at 12, another value that supply and create send through their default
     * branches.
     */
    public SampleFunction(RequestState requestState) {
        this.variant = 12;
    }

    /**
     * Builds an eu0 for the given context only when the name matches the single accepted string.
     */
    public static ads_mobile_sdk.eu0 createAttestationMechanism(Context context, String s) {
        try {
            // A null context, a null name or any other name returns null without constructing
            // anything.
            if(s == null || context == null || !"FireTVFOSDAT".equals(s)) {
                return null;
            }
            return new ads_mobile_sdk.eu0(context);
        }
        catch(Exception e) {
            Log.e("OMIDLIB", "Error creating attestation mechanism: " + s, e);
            return null;
        }
    }

    /**
     * Writes a null at the given index for a value typed as Void and reports 0 no matter what
     * index or extra are.
     */
    @Override
    public int writeValue(ValueWriter writer, int index, Object value, int extra) {
        // java.lang.Void cannot be instantiated through its constructor, so in practice only null
        // passes this cast. Any other object throws ClassCastException before writeNull runs.
        Void unused = (Void) value;
        writer.writeNull(index);
        return 0;
    }

    // Rounds the size up to a multiple of 8 KiB, capped at 1 MiB.
    public static CappedBuffer createBuffer(int size) {
        // Integer division after adding 0x1FFF rounds up. Examples: size 1 gives 8192, size 10000
        // gives (10000 + 8191) / 8192 = 2 blocks = 16384, size 0 gives 0, and anything above 1 MiB
        // is cut to 0x100000.
        return new CappedBuffer(new mc0(), Math.min(0x100000, (size + 0x1FFF) / 0x2000 * 0x2000));
    }

    /**
     * Deletes text on both sides of a collapsed cursor, counting either chars or code points. It
     * returns true only after an actual delete.
     */
    public static boolean deleteSurroundingText(BatchEditTarget target, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        // A null editable or a negative length skips everything and reaches the false return at
        // the end.
        if(editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Only a collapsed cursor qualifies. A selected range, or a missing selection reported
            // as -1, returns false.
            if(selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                // Code point mode walks outward from the cursor, counting a surrogate pair as one
                // unit. Meeting an unpaired surrogate makes the whole call return false.
                if(inCodePoints) {
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart: {
                        // Walks backwards from the cursor. Running past the start of the text
                        // before the count is used up clamps the start to 0 instead of failing,
                        // unless half a pair is still pending.
                        if(selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            invalidStart: while(true) {
                                // set after a low surrogate while its high surrogate is still expected
                                boolean pendingHigh = false;
                                // Example: in "ab" followed by an emoji, cursor at 4, beforeLength
                                // 1. Index 3 holds the low surrogate and sets pendingHigh; index 2
                                // holds the high surrogate and uses up the count. The start
                                // becomes 2, so the whole pair is removed.
                                while(true) {
                                    if(remainingBefore == 0) {
                                        break findStart;
                                    }
                                    if(--selectionStart < 0) {
                                        if(pendingHigh) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char c = editable.charAt(selectionStart);
                                    if(pendingHigh) {
                                        if(!Character.isHighSurrogate(c)) {
                                            break invalidStart;
                                        }
                                        --remainingBefore;
                                        // A completed pair leaves the inner loop, so the outer
                                        // loop restarts with pendingHigh cleared before the next
                                        // char.
                                        break;
                                    }
                                    if(!Character.isSurrogate(c)) {
                                        --remainingBefore;
                                        continue;
                                    }
                                    // A high surrogate met while no low surrogate is pending has
                                    // no partner on this side, for example when the cursor sits
                                    // inside a pair. The start is then treated as invalid.
                                    if(Character.isHighSurrogate(c)) {
                                        break invalidStart;
                                    }
                                    pendingHigh = true;
                                }
                            }
                        }
                        // Reached only by leaving invalidStart or by failing the range check. The
                        // -1 marks the start as invalid for the test after both walks.
                        selectionStart = -1;
                    }
                    int remainingAfter = Math.max(afterLength, 0);
                    // end begins at the text length and keeps that value when the forward walk
                    // runs off the end of the text.
                    end = editable.length();
                    findEnd: {
                        if(selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while(true) {
                                // set after a high surrogate while its low surrogate is still expected
                                boolean pendingLow = false;
                                while(true) {
                                    if(remainingAfter == 0) {
                                        // The count is used up, so the range ends at the position
                                        // the walk reached.
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    // Reaching the end of the text with count left over keeps end
                                    // at the text length. A high surrogate whose low half would
                                    // lie past the end still fails.
                                    if(selectionEnd >= end) {
                                        if(pendingLow) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char c = editable.charAt(selectionEnd);
                                    if(pendingLow) {
                                        if(!Character.isLowSurrogate(c)) {
                                            break invalidEnd;
                                        }
                                        --remainingAfter;
                                        ++selectionEnd;
                                        break;
                                    }
                                    if(!Character.isSurrogate(c)) {
                                        --remainingAfter;
                                        ++selectionEnd;
                                        continue;
                                    }
                                    // A low surrogate met with no high surrogate before it is
                                    // unpaired, so the end is invalid.
                                    if(Character.isLowSurrogate(c)) {
                                        break invalidEnd;
                                    }
                                    // Steps over the high surrogate now. Its low surrogate is
                                    // consumed, and the count lowered, on the next pass.
                                    ++selectionEnd;
                                    pendingLow = true;
                                }
                            }
                        }
                        // Reached only through invalidEnd or the failed range check. The -1 marks
                        // the end as invalid.
                        end = -1;
                    }
                    if(selectionStart == -1 || end == -1) {
                        return false;
                    }
                }
                else {
                    // Char mode subtracts and adds raw char counts clamped to the text, and may
                    // split a surrogate pair. Example: cursor 5, before 10, after 3, length 6
                    // gives the range [0, 6).
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Looks up SpanMarker spans overlapping the chosen range. When none exist, the
                // method returns false and deletes nothing.
                SpanMarker[] spans = editable.getSpans(selectionStart, end, SpanMarker.class);
                if(spans != null && spans.length > 0) {
                    // Widens the range so each overlapping span is removed whole. Example: range
                    // [4, 6) with a span over [2, 5) becomes [2, 6).
                    for(SpanMarker span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    // Clamps once more to the current text bounds right before the delete.
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The delete runs between the target's begin and end batch calls, so the
                    // target sees one bracketed edit.
                    target.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    target.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance; later calls
     * leave the existing one in place.
     */
    public static synchronized void ensureInstance() {
        if(SampleFunction.instance == null) {
            SampleFunction.instance = new SampleFunction(0);
        }
    }

    /**
     * Creates a new ProvidedInstance on each call and passes it through
     * NullChecks.checkNotNullReturn before returning it.
     */
    @Override
    public Object get() {
        ProvidedInstance provided = ProvidedInstance.create();
        NullChecks.checkNotNullReturn(provided);
        return provided;
    }

    // Decodes UTF-8 bytes of the buffer; an out-of-range slice is reported and yields null.
    public static String decodeUtf8(ByteBuffer buffer, int index, int size) throws InvalidProtocolBufferException {
        // OR-ing the three values leaves the sign bit set if any of them is negative, so one test
        // checks index >= 0, size >= 0 and index + size <= limit. Example: limit 10, index 4, size
        // 8 gives 10 - 4 - 8 = -2, so the slice is rejected.
        if((index | size | buffer.limit() - index - size) >= 0) {
            int limit = index + size;
            // size chars always suffice: each byte yields at most one char, and a four-byte
            // sequence yields only two.
            char[] chars = new char[size];
            int count = 0;
            // ASCII fast path that copies bytes until the first negative, meaning non-ASCII, byte.
            while(index < limit) {
                byte value = buffer.get(index);
                if(value < 0) {
                    break;
                }
                ++index;
                chars[count] = (char)value;
                ++count;
            }
            while(index < limit) {
                int next = index + 1;
                byte first = buffer.get(index);
                // An ASCII byte met inside the general loop starts another tight copy run, so long
                // ASCII stretches skip the lead-byte dispatch.
                if(first >= 0) {
                    int position = count + 1;
                    chars[count] = (char)first;
                    while(next < limit) {
                        byte value = buffer.get(next);
                        if(value < 0) {
                            break;
                        }
                        ++next;
                        chars[position] = (char)value;
                        ++position;
                    }
                    count = position;
                    index = next;
                    continue;
                }
                // Signed leads below -32 (0x80 to 0xDF) take two bytes, and decode2 receives the
                // lead and its one following byte.
                if(first < -32) {
                    // A lead that is the last byte of the slice means a truncated sequence, so
                    // parsing fails instead of reading past limit.
                    if(next >= limit) {
                        throw InvalidProtocolBufferException.c();
                    }
                    index += 2;
                    Utf8Bytes.decode2(first, buffer.get(next), chars, count);
                    ++count;
                    continue;
                }
                // Leads from -32 to -17 (0xE0 to 0xEF) take three bytes and need two more bytes
                // before limit.
                if(first < -16) {
                    if(next >= limit - 1) {
                        throw InvalidProtocolBufferException.c();
                    }
                    int thirdIndex = index + 2;
                    byte second = buffer.get(next);
                    index += 3;
                    Utf8Bytes.decode3(first, second, buffer.get(thirdIndex), chars, count);
                    ++count;
                    continue;
                }
                // Remaining leads (0xF0 and above) take four bytes and produce two chars, a
                // surrogate pair, which is why count grows by 2.
                if(next >= limit - 2) {
                    throw InvalidProtocolBufferException.c();
                }
                byte second = buffer.get(next);
                int fourthIndex = index + 3;
                byte third = buffer.get(index + 2);
                index += 4;
                Utf8Bytes.decode4(first, second, third, buffer.get(fourthIndex), chars, count);
                count += 2;
            }
            return new String(chars, 0, count);
        }
        // Reports the rejected slice through ParseErrors and returns null instead of throwing.
        ParseErrors.reportError("buffer limit=%d, index=%d, limit=%d", new Object[]{buffer.limit(), index, size});
        return null;
    }

    /**
     * Returns the flag value chosen by variant: for 26 the realtime events per day limit, for 28
     * the blacklisted config refresh interval as a Long, and for any other variant the test string
     * flag. Each branch calls get on its holder's INSTANCE before reading the flag.
     */
    @Override
    public Object supply() {
        switch(this.variant) {
            case 26: {
                List flags = FlagRegistry.FLAGS;
                UploadFlagsHolder.INSTANCE.get();
                // The Long flag value is narrowed to an int and boxed as an Integer. With the
                // default of 10 the result is Integer 10.
                return (int) ((Long) UploadFlags.FACTORY.longFlag(74, "measurement.upload.max_realtime_events_per_day", 10L).get()).longValue();
            }
            case 28: {
                List flags = FlagRegistry.FLAGS;
                UploadFlagsHolder.INSTANCE.get();
                return (Long) UploadFlags.FACTORY.longFlag(34, "measurement.upload.refresh_blacklisted_config_interval", 604800000L).get();
            }
            default: {
                List flags = FlagRegistry.FLAGS;
                TestFlagsHolder.INSTANCE.get();
                return (String) TestFlags.FACTORY.stringFlag(5, "measurement.test.string_flag", "---").get();
            }
        }
    }

    /**
     * Variant 1 builds an executor wrapper; any other variant delegates to the Registrar's
     * component factory lambda with the same container.
     */
    @Override
    public Object create(TransformBounds container) {
        switch(this.variant) {
            case 1: {
                // The lookup key is an ik4 built from BlockingExecutor and Executor, and the
                // result is cast to Executor only after the null check below.
                Object executor = container.get(new ik4(BlockingExecutor.class, Executor.class));
                // getClass() throws NullPointerException if the lookup returned null, so the
                // failure happens here rather than inside ExecutorWrapper.create.
                executor.getClass();
                return ExecutorWrapper.create((Executor) executor);
            }
            default: {
                return Registrar._lambda$getComponents$0$Registrar(container);
            }
        }
    }

    @Override
    public void onConsentFormLoadFailure(FormError e) {
        // Only logs the failure. String.valueOf turns a null message into the text "null" instead
        // of failing.
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=".concat(String.valueOf(e.getMessage())));
    }

    /**
     * Returns true only when bytes index up to limit are complete, well-formed UTF-8. Starting
     * validateUtf8 from state 0 must end in 0, so malformed input (-1) and a sequence cut at limit
     * (any other nonzero state) both give false.
     */
    public boolean equals(int index, byte[] bytes, int limit) {
        return validateUtf8(0, bytes, index, limit) == 0;
    }

    // Returns 0 for complete input, -1 for malformed input, otherwise the state of an unfinished sequence.
    public int validateUtf8(int state, byte[] bytes, int index, int limit) {
        // A nonzero state resumes a sequence left unfinished by an earlier call. Its low byte is
        // the lead byte, and the bits above carry continuation bytes already read.
        if(state != 0) {
            // With nothing left to read, the state comes back unchanged so it can be passed on
            // with the next chunk.
            if(index >= limit) {
                return state;
            }
            byte byte1 = (byte) state;
            int next;
            if(byte1 < -32) {
                // Leads -64 and -63 (0xC0, 0xC1) can only form overlong two-byte encodings, so
                // they are rejected.
                if(byte1 < -62) {
                    return -1;
                }
                next = index + 1;
                // Continuation bytes are 0x80 to 0xBF, which is -128 to -65 signed. Anything above
                // -65 breaks the sequence.
                if(bytes[index] > -65) {
                    return -1;
                }
            }
            else if(byte1 < -16) {
                // For a state holding only the lead byte, such as -30, state >> 8 is -1 and its
                // complement is 0. That 0 means the second byte has not been seen yet and must
                // come from the input.
                byte byte2 = (byte) ~(state >> 8);
                if(byte2 == 0) {
                    int after = index + 1;
                    byte2 = bytes[index];
                    if(after >= limit) {
                        return Utf8State.twoByteState(byte1, byte2);
                    }
                    index = after;
                }
                // Rejects a non-continuation byte, an overlong form after 0xE0 (second byte below
                // 0xA0) and the surrogate range after 0xED (second byte 0xA0 or above).
                if(byte2 > -65 || byte1 == -32 && byte2 < -96 || byte1 == -19 && byte2 >= -96) {
                    return -1;
                }
                next = index + 1;
                if(bytes[index] > -65) {
                    return -1;
                }
            }
            else {
                int byte2 = (byte) ~(state >> 8);
                byte byte3;
                if(byte2 == 0) {
                    int after = index + 1;
                    byte2 = bytes[index];
                    if(after >= limit) {
                        return Utf8State.twoByteState(byte1, byte2);
                    }
                    index = after;
                    byte3 = 0;
                }
                else {
                    byte3 = (byte) (state >> 16);
                }
                if(byte3 == 0) {
                    int after = index + 1;
                    byte3 = bytes[index];
                    if(after >= limit) {
                        return Utf8State.threeByteState(byte1, byte2, byte3);
                    }
                    index = after;
                }
                if(byte2 > -65) {
                    return -1;
                }
                byte2 += 112;
                // Adding 112 maps a second byte of 0x90 to 0. With the lead's low nibble shifted
                // into the top bits, the sum shifted right by 30 is nonzero for overlong forms
                // after 0xF0, for values above U+10FFFF after 0xF4 and for leads above 0xF4.
                // Example: lead -16 (0xF0) with second byte -113 (0x8F) gives -1 >> 30 = -1, so it
                // is rejected.
                if(byte2 + (byte1 << 28) >> 30 != 0 || byte3 > -65) {
                    return -1;
                }
                next = index + 1;
                if(bytes[index] > -65) {
                    return -1;
                }
            }
            index = next;
        }
        // Skips the leading ASCII run with a bare loop before any multi-byte handling.
        for(; index < limit && bytes[index] >= 0; index++) {}
        if(index < limit) {
            while(index < limit) {
                int next = index + 1;
                byte byte1 = bytes[index];
                if(byte1 < 0) {
                    if(byte1 < -32) {
                        // A two-byte lead as the last byte is returned as the state itself.
                        // Because it lies below -32, that state can never be mistaken for 0 or -1.
                        if(next >= limit) {
                            return byte1;
                        }
                        // Leads below -62 include stray continuation bytes (-128 to -65) and the
                        // overlong 0xC0 and 0xC1, and all of them fall through to -1.
                        if(byte1 >= -62) {
                            index += 2;
                            if(bytes[next] <= -65) {
                                continue;
                            }
                        }
                    }
                    else if(byte1 < -16) {
                        if(next >= limit - 1) {
                            // Too few bytes remain, so the lead position and limit go to
                            // Utf8State.trailingState, which builds the value returned for the
                            // unfinished sequence.
                            return Utf8State.trailingState(next, bytes, limit);
                        }
                        int thirdIndex = index + 2;
                        byte byte2 = bytes[next];
                        // The same three second-byte rules as in the resume path: a continuation
                        // byte, no overlong form after 0xE0 and no surrogates after 0xED.
                        if(byte2 <= -65 && (byte1 != -32 || byte2 >= -96) && (byte1 != -19 || byte2 < -96)) {
                            index += 3;
                            if(bytes[thirdIndex] <= -65) {
                                continue;
                            }
                        }
                    }
                    else {
                        if(next >= limit - 2) {
                            return Utf8State.trailingState(next, bytes, limit);
                        }
                        int thirdIndex = index + 2;
                        int byte2 = bytes[next];
                        if(byte2 <= -65) {
                            byte2 += 112;
                            // The same combined range test on lead and second byte as in the
                            // resume path above.
                            if(byte2 + (byte1 << 28) >> 30 == 0) {
                                int fourthIndex = index + 3;
                                if(bytes[thirdIndex] <= -65) {
                                    index += 4;
                                    if(bytes[fourthIndex] <= -65) {
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                    // Any failed check in the multi-byte branches ends here as malformed.
                    return -1;
                }
                index = next;
            }
            return 0;
        }
        return 0;
    }

    /**
     * On success the result is cast to Bundle and returned. Any unsuccessful outcome becomes an
     * IOException with message SERVICE_NOT_AVAILABLE that carries the task's exception as its
     * cause.
     */
    @Override
    public Object then(Task task) throws IOException {
        if(task.isSuccessful()) {
            return (Bundle) task.getResult();
        }
        // 3 is Log.DEBUG, so the message is written only when debug logging is enabled for the Rpc
        // tag.
        if(Log.isLoggable("Rpc", 3)) {
            Log.d("Rpc", "Error making request: ".concat(String.valueOf(task.getException())));
        }
        throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
    }

    public static UrlConnectionResponse fetch(String url) throws IOException {
        // The cast to HttpURLConnection holds only for http and https URLs. Other schemes throw
        // ClassCastException, and malformed text throws MalformedURLException, which is an
        // IOException.
        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        // The connected connection is handed to UrlConnectionResponse without being read or closed
        // here.
        return new UrlConnectionResponse(connection);
    }

    /**
     * Adds the insets on top of the padding already stored in InsetsPadding and applies the result
     * as relative padding. The padding object is changed in place, so a second call with the same
     * object adds the insets again. The top inset is never applied.
     */
    @Override
    public rh6 fix(View view, rh6 insets, InsetsPadding padding) {
        padding.bottom += insets.getBottom();
        int layoutDirection = view.getLayoutDirection();
        // 1 is View.LAYOUT_DIRECTION_RTL, where the start side is the right edge, so the right
        // inset goes into the start field. Example: left 10 and right 20 add 10 to start and 20 to
        // end in LTR, but 20 to start and 10 to end in RTL.
        boolean rtl = layoutDirection == 1;
        int left = insets.getLeft();
        int right = insets.getRight();
        padding.left += (rtl ? right : left);
        padding.right += (rtl ? left : right);
        view.setPaddingRelative(padding.left, padding.top, padding.right, padding.bottom);
        // Returns the same insets object it received.
        return insets;
    }

    // Decodes UTF-8 bytes of the array; an out-of-range slice is reported and yields null.
    public String fix(int index, byte[] bytes, int size) throws InvalidProtocolBufferException {
        // Uses the same single-test bounds check as decodeUtf8, here against the array length.
        if((index | size | bytes.length - index - size) >= 0) {
            int limit = index + size;
            char[] chars = new char[size];
            int count = 0;
            while(index < limit) {
                byte value = bytes[index];
                if(value < 0) {
                    break;
                }
                ++index;
                chars[count] = (char)value;
                ++count;
            }
            // From here the loop mirrors decodeUtf8: ASCII runs are copied, leads are dispatched
            // by signed value into two-, three- and four-byte cases, and truncated sequences
            // throw.
            while(index < limit) {
                int next = index + 1;
                byte first = bytes[index];
                if(first >= 0) {
                    int position = count + 1;
                    chars[count] = (char)first;
                    while(next < limit) {
                        byte value = bytes[next];
                        if(value < 0) {
                            break;
                        }
                        ++next;
                        chars[position] = (char)value;
                        ++position;
                    }
                    count = position;
                    index = next;
                    continue;
                }
                if(first < -32) {
                    if(next >= limit) {
                        throw InvalidProtocolBufferException.c();
                    }
                    index += 2;
                    Utf8Bytes.decode2(first, bytes[next], chars, count);
                    ++count;
                    continue;
                }
                if(first < -16) {
                    if(next >= limit - 1) {
                        throw InvalidProtocolBufferException.c();
                    }
                    int thirdIndex = index + 2;
                    byte second = bytes[next];
                    index += 3;
                    Utf8Bytes.decode3(first, second, bytes[thirdIndex], chars, count);
                    ++count;
                    continue;
                }
                if(next >= limit - 2) {
                    throw InvalidProtocolBufferException.c();
                }
                byte second = bytes[next];
                int fourthIndex = index + 3;
                byte third = bytes[index + 2];
                index += 4;
                Utf8Bytes.decode4(first, second, third, bytes[fourthIndex], chars, count);
                // A four-byte sequence fills two chars, a surrogate pair.
                count += 2;
            }
            return new String(chars, 0, count);
        }
        ParseErrors.reportError("buffer length=%d, index=%d, size=%d", new Object[]{bytes.length, index, size});
        return null;
    }

    // Keeps the first and last 512 frames of traces longer than 1024 frames.
    @Override
    public StackTraceElement[] methodNames(StackTraceElement[] elements) {
        // Example: 3000 frames become frames 0-511 followed by 2488-2999, dropping the middle.
        // Traces of exactly 1024 frames or fewer are returned as the same array.
        if(elements.length <= 0x400) {
            return elements;
        }
        StackTraceElement[] trimmed = new StackTraceElement[0x400];
        System.arraycopy(elements, 0, trimmed, 0, 0x200);
        System.arraycopy(elements, elements.length - 0x200, trimmed, 0x200, 0x200);
        return trimmed;
    }

    /**
     * Pairs each listed class with an encoder singleton by calling registry.alwaysFalse once per
     * pair, in the order written. Adding a record type means adding its own line here.
     */
    public void configure(EncoderRegistry registry) {
        registry.alwaysFalse(AcornRecord.class, AcornRecordEncoder.INSTANCE);
        registry.alwaysFalse(AnchorRecord.class, AnchorRecordEncoder.INSTANCE);
        registry.alwaysFalse(AnvilRecord.class, AnvilRecordEncoder.INSTANCE);
        registry.alwaysFalse(ArchRecord.class, ArchRecordEncoder.INSTANCE);
        registry.alwaysFalse(ArrowRecord.class, ArrowRecordEncoder.INSTANCE);
        registry.alwaysFalse(AspenRecord.class, AspenRecordEncoder.INSTANCE);
        registry.alwaysFalse(AtlasRecord.class, AtlasRecordEncoder.INSTANCE);
        registry.alwaysFalse(BadgeRecord.class, BadgeRecordEncoder.INSTANCE);
        registry.alwaysFalse(BannerRecord.class, BannerRecordEncoder.INSTANCE);
        registry.alwaysFalse(BarrelRecord.class, BarrelRecordEncoder.INSTANCE);
        registry.alwaysFalse(BasinRecord.class, BasinRecordEncoder.INSTANCE);
        registry.alwaysFalse(BeaconRecord.class, BeaconRecordEncoder.INSTANCE);
        registry.alwaysFalse(cb9.class, BellEncoder.INSTANCE);
        registry.alwaysFalse(BirchRecord.class, BirchRecordEncoder.INSTANCE);
        registry.alwaysFalse(BladeRecord.class, BladeRecordEncoder.INSTANCE);
        registry.alwaysFalse(BoltRecord.class, BoltRecordEncoder.INSTANCE);
        registry.alwaysFalse(BoughRecord.class, BoughRecordEncoder.INSTANCE);
        registry.alwaysFalse(BrookRecord.class, BrookRecordEncoder.INSTANCE);
        registry.alwaysFalse(BridgeRecord.class, BridgeRecordEncoder.INSTANCE);
        registry.alwaysFalse(BucketRecord.class, BucketRecordEncoder.INSTANCE);
        registry.alwaysFalse(CabinRecord.class, CabinRecordEncoder.INSTANCE);
        registry.alwaysFalse(CanalRecord.class, TypeEncoder.INSTANCE);
        registry.alwaysFalse(CandleRecord.class, CandleRecordEncoder.INSTANCE);
        registry.alwaysFalse(CanyonRecord.class, CanyonRecordEncoder.INSTANCE);
        registry.alwaysFalse(CedarRecord.class, CedarRecordEncoder.INSTANCE);
        registry.alwaysFalse(PrimitiveBoxing.class, PrimitiveBoxingEncoder.INSTANCE);
        registry.alwaysFalse(ChalkRecord.class, ChalkRecordEncoder.INSTANCE);
        registry.alwaysFalse(ChiselRecord.class, EncodingRegistry.INSTANCE);
        registry.alwaysFalse(CliffRecord.class, CliffRecordEncoder.INSTANCE);
        registry.alwaysFalse(CloverRecord.class, CloverRecordEncoder.INSTANCE);
        registry.alwaysFalse(CometRecord.class, CometRecordEncoder.INSTANCE);
        registry.alwaysFalse(CoralRecord.class, CoralRecordEncoder.INSTANCE);
        registry.alwaysFalse(CraneRecord.class, CraneRecordEncoder.INSTANCE);
        registry.alwaysFalse(CrestRecord.class, HkEncoderRegistrar.INSTANCE);
        registry.alwaysFalse(CrownRecord.class, CrownRecordEncoder.INSTANCE);
        registry.alwaysFalse(DeltaRecord.class, DeltaRecordEncoder.INSTANCE);
        registry.alwaysFalse(DuneRecord.class, Hk7SerializerRegistry.INSTANCE);
        registry.alwaysFalse(EmberRecord.class, EmberRecordEncoder.INSTANCE);
        registry.alwaysFalse(jf9.class, FalconEncoder.INSTANCE);
        registry.alwaysFalse(FernRecord.class, FernRecordEncoder.INSTANCE);
        registry.alwaysFalse(FerryRecord.class, FerryRecordEncoder.INSTANCE);
        registry.alwaysFalse(FlintRecord.class, SchemaRegistrar6.INSTANCE);
        registry.alwaysFalse(ForgeRecord.class, ForgeRecordEncoder.INSTANCE);
        registry.alwaysFalse(FountainRecord.class, FountainRecordEncoder.INSTANCE);
        registry.alwaysFalse(wk9.class, GarnetEncoder.INSTANCE);
        registry.alwaysFalse(GlacierRecord.class, GlacierRecordEncoder.INSTANCE);
        registry.alwaysFalse(GroveRecord.class, GroveRecordEncoder.INSTANCE);
        registry.alwaysFalse(HarborRecord.class, HarborRecordEncoder.INSTANCE);
        registry.alwaysFalse(HazelRecord.class, HazelRecordEncoder.INSTANCE);
        registry.alwaysFalse(HeronRecord.class, HeronRecordEncoder.INSTANCE);
        registry.alwaysFalse(HollowRecord.class, HollowRecordEncoder.INSTANCE);
        registry.alwaysFalse(IslandRecord.class, IslandRecordEncoder.INSTANCE);
        registry.alwaysFalse(IvoryRecord.class, IvoryRecordEncoder.INSTANCE);
        registry.alwaysFalse(JasperRecord.class, JasperRecordEncoder.INSTANCE);
        registry.alwaysFalse(JuniperRecord.class, JuniperRecordEncoder.INSTANCE);
        registry.alwaysFalse(KettleRecord.class, DataEncoderConfig.INSTANCE);
        registry.alwaysFalse(LanternRecord.class, LanternRecordEncoder.INSTANCE);
        registry.alwaysFalse(LarchRecord.class, Hk7ExtensionRegistrar.INSTANCE);
        registry.alwaysFalse(OfferwallLocations.class, TypeRegistrar.INSTANCE);
        registry.alwaysFalse(LarkRecord.class, LarkRecordEncoder.INSTANCE);
        registry.alwaysFalse(d39.class, LedgeEncoder.INSTANCE);
        registry.alwaysFalse(LilyRecord.class, LilyRecordEncoder.INSTANCE);
        registry.alwaysFalse(LindenRecord.class, LindenRecordEncoder.INSTANCE);
        registry.alwaysFalse(LotusRecord.class, LotusRecordEncoder.INSTANCE);
        registry.alwaysFalse(MapleRecord.class, MapleRecordEncoder.INSTANCE);
        registry.alwaysFalse(MarbleRecord.class, MarbleRecordEncoder.INSTANCE);
        registry.alwaysFalse(HashArrayUtils.class, HashArrayUtilsEncoder.INSTANCE);
        registry.alwaysFalse(MeadowRecord.class, MeadowRecordEncoder.INSTANCE);
        registry.alwaysFalse(MesaRecord.class, MesaRecordEncoder.INSTANCE);
        registry.alwaysFalse(MintRecord.class, MintRecordEncoder.INSTANCE);
        registry.alwaysFalse(MossRecord.class, UnsupportedEncoder.INSTANCE);
        registry.alwaysFalse(NectarRecord.class, NectarRecordEncoder.INSTANCE);
        registry.alwaysFalse(OakRecord.class, OakRecordEncoder.INSTANCE);
        registry.alwaysFalse(OnyxRecord.class, OnyxRecordEncoder.INSTANCE);
        registry.alwaysFalse(OrchidRecord.class, OrchidRecordEncoder.INSTANCE);
        registry.alwaysFalse(OtterRecord.class, OtterRecordEncoder.INSTANCE);
        registry.alwaysFalse(PaddleRecord.class, PaddleRecordEncoder.INSTANCE);
        registry.alwaysFalse(StateConstants.class, StateConstantsEncoder.INSTANCE);
        registry.alwaysFalse(PebbleRecord.class, PebbleRecordEncoder.INSTANCE);
        registry.alwaysFalse(PineRecord.class, PineRecordEncoder.INSTANCE);
        registry.alwaysFalse(PlumeRecord.class, PlumeRecordEncoder.INSTANCE);
        registry.alwaysFalse(PoplarRecord.class, PoplarRecordEncoder.INSTANCE);
        registry.alwaysFalse(PrismRecord.class, PrismRecordEncoder.INSTANCE);
        registry.alwaysFalse(QuarryRecord.class, QuarryRecordEncoder.INSTANCE);
        registry.alwaysFalse(QuartzRecord.class, QuartzRecordEncoder.INSTANCE);
        registry.alwaysFalse(dm9.class, QuillEncoder.INSTANCE);
        registry.alwaysFalse(PermissionCompat.class, PermissionCompatEncoder.INSTANCE);
        registry.alwaysFalse(ShapeEdgeTreatment.class, ShapeEdgeTreatmentEncoder.INSTANCE);
        registry.alwaysFalse(RavenRecord.class, RavenRecordEncoder.INSTANCE);
        registry.alwaysFalse(ym9.class, ReedEncoder.INSTANCE);
        registry.alwaysFalse(RidgeRecord.class, RidgeRecordEncoder.INSTANCE);
        registry.alwaysFalse(RiverRecord.class, RiverRecordEncoder.INSTANCE);
        registry.alwaysFalse(RobinRecord.class, RobinRecordEncoder.INSTANCE);
        registry.alwaysFalse(SaddleRecord.class, SaddleRecordEncoder.INSTANCE);
        registry.alwaysFalse(SageRecord.class, SageRecordEncoder.INSTANCE);
        registry.alwaysFalse(XAesGcmRegistry.class, XAesGcmRegistryEncoder.INSTANCE);
        registry.alwaysFalse(SailRecord.class, SailRecordEncoder.INSTANCE);
        registry.alwaysFalse(ShoreRecord.class, ShoreRecordEncoder.INSTANCE);
        registry.alwaysFalse(SlateRecord.class, ClassRegistrar.INSTANCE);
        registry.alwaysFalse(SparrowRecord.class, SparrowRecordEncoder.INSTANCE);
        registry.alwaysFalse(SpruceRecord.class, SpruceRecordEncoder.INSTANCE);
        registry.alwaysFalse(SummitRecord.class, SummitRecordEncoder.INSTANCE);
        registry.alwaysFalse(SwallowRecord.class, SwallowRecordEncoder.INSTANCE);
        registry.alwaysFalse(ThicketRecord.class, ThicketRecordEncoder.INSTANCE);
        registry.alwaysFalse(DrawableLoader.class, DrawableLoaderEncoder.INSTANCE);
        registry.alwaysFalse(ThistleRecord.class, ThistleRecordEncoder.INSTANCE);
        registry.alwaysFalse(TimberRecord.class, TimberRecordEncoder.INSTANCE);
        registry.alwaysFalse(TorchRecord.class, TorchRecordEncoder.INSTANCE);
        registry.alwaysFalse(TulipRecord.class, TulipRecordEncoder.INSTANCE);
        registry.alwaysFalse(TundraRecord.class, TundraRecordEncoder.INSTANCE);
        registry.alwaysFalse(ValleyRecord.class, ValleyRecordEncoder.INSTANCE);
        registry.alwaysFalse(VelvetRecord.class, VelvetRecordEncoder.INSTANCE);
        registry.alwaysFalse(WillowRecord.class, WillowRecordEncoder.INSTANCE);
        registry.alwaysFalse(WrenRecord.class, WrenRecordEncoder.INSTANCE);
        registry.alwaysFalse(YarrowRecord.class, Hk7Registrar.INSTANCE);
        registry.alwaysFalse(ZephyrRecord.class, ZephyrRecordEncoder.INSTANCE);
        registry.alwaysFalse(BerylRecord.class, BerylRecordEncoder.INSTANCE);
        registry.alwaysFalse(CobaltRecord.class, CobaltRecordEncoder.INSTANCE);
        registry.alwaysFalse(CypressRecord.class, CypressRecordEncoder.INSTANCE);
        registry.alwaysFalse(DahliaRecord.class, DahliaRecordEncoder.INSTANCE);
        registry.alwaysFalse(FallsRecord.class, FallsRecordEncoder.INSTANCE);
        registry.alwaysFalse(GableRecord.class, GableRecordEncoder.INSTANCE);
        registry.alwaysFalse(CollectionJoiner.class, CollectionJoinerEncoder.INSTANCE);
        registry.alwaysFalse(vs7.class, HearthEncoder.INSTANCE);
        registry.alwaysFalse(IsleRecord.class, IsleRecordEncoder.INSTANCE);
        registry.alwaysFalse(KilnRecord.class, KilnRecordEncoder.INSTANCE);
        registry.alwaysFalse(vj9.class, LagoonEncoder.INSTANCE);
        registry.alwaysFalse(MagnetRecord.class, MagnetRecordEncoder.INSTANCE);
        registry.alwaysFalse(CoroutineLauncher.class, CoroutineLauncherEncoder.INSTANCE);
        registry.alwaysFalse(OrbitRecord.class, OrbitRecordEncoder.INSTANCE);
        registry.alwaysFalse(PierRecord.class, PierRecordEncoder.INSTANCE);
        registry.alwaysFalse(me9.class, ReefEncoder.INSTANCE);
        registry.alwaysFalse(SerializedKey.class, SerializedKeyEncoder.INSTANCE);
        registry.alwaysFalse(SiloRecord.class, SiloRecordEncoder.INSTANCE);
        registry.alwaysFalse(SpireRecord.class, SpireRecordEncoder.INSTANCE);
        registry.alwaysFalse(CmacSubkeys.class, CmacSubkeysEncoder.INSTANCE);
        registry.alwaysFalse(StoneRecord.class, StoneRecordEncoder.INSTANCE);
        registry.alwaysFalse(ThornRecord.class, ThornRecordEncoder.INSTANCE);
        registry.alwaysFalse(VineRecord.class, VineRecordEncoder.INSTANCE);
        registry.alwaysFalse(IndexChecks2.class, IndexChecks2Encoder.INSTANCE);
        registry.alwaysFalse(WharfRecord.class, WharfRecordEncoder.INSTANCE);
    }
}
