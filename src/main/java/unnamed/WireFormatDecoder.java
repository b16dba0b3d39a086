/*
 * Decodes protobuf wire-format data straight from a byte array. Each static reader takes a start
 * offset, returns the position just past what it consumed, and leaves the decoded value in the
 * shared ParseState as intValue, longValue or object. Callers chain these positions, so each read
 * starts where the last one ended. Nested messages and groups raise state.depth and fail once it
 * reaches 100. The instance methods are empty hooks a subclass overrides, and onComplete forwards
 * to onEnd.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaeh;

public abstract class WireFormatDecoder {
    public static final NamedKey delayedResolutionKey = new NamedKey("io.grpc.ClientStreamTracer.NAME_RESOLUTION_DELAYED", 5);

    /**
     * Parses one group-style message in place, passing endGroupTag so the parser knows where to
     * stop. Depth goes up first and, after a normal return, back down, and state.object is left
     * pointing at the message.
     */
    public static int readNestedMessage(Object message, FieldParser fieldParser, byte[] bytes, int offset, int limit, int endGroupTag, ParseState state) throws zzaeh {
        MessageParser messageParser = (MessageParser) fieldParser;
        state.depth = state.depth + 1;
        if (!(state.depth < 100)) {
            ParseErrors.fail("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            return 0;
        }
        int position = messageParser.parseFrom(message, bytes, offset, limit, endGroupTag, state);
        state.depth = state.depth - 1;
        state.object = message;
        return position;
    }

    /**
     * Reads an unpacked repeated varint field whose first value starts at offset, just past its
     * tag. After each value it reads the next tag: a match reads another value, and anything else
     * returns the position before that tag so the caller decodes it. Example with tag 8 and bytes
     * 01 08 02 10 from offset 0: adds 1, sees tag 8, adds 2, sees tag 16 and returns 3.
     */
    public static int readRepeatedVarint32(int tag, byte[] bytes, int offset, int limit, RepeatedList repeatedList, ParseState state) {
        IntList intList = (IntList) repeatedList;
        int position = WireFormatDecoder.readVarint32(bytes, offset, state);
        intList.add(state.intValue);
        while (position < limit) {
            int nextPosition = WireFormatDecoder.readVarint32(bytes, position, state);
            if (tag == state.intValue) {
                position = WireFormatDecoder.readVarint32(bytes, nextPosition, state);
                intList.add(state.intValue);
            } else {
                return position;
            }
        }
        return position;
    }

    /**
     * Reads a length prefix, then reads varints until the position reaches the end it gives. A
     * varint that runs past that end leaves the position beyond it and fails. Example: bytes 03 01
     * 96 01 give length 3 and end 4, then values 1 and 150, returning 4.
     */
    public static int readPackedVarint32(byte[] bytes, int offset, RepeatedList repeatedList, ParseState state) throws zzaeh {
        IntList intList = (IntList) repeatedList;
        int position = WireFormatDecoder.readVarint32(bytes, offset, state);
        int end = state.intValue + position;
        while (position < end) {
            position = WireFormatDecoder.readVarint32(bytes, position, state);
            intList.add(state.intValue);
        }
        if (position == end) {
            return position;
        }
        ParseErrors.fail("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
        return 0;
    }

    /**
     * Uses the same tag-peeking loop as readRepeatedVarint32, but each element is a fresh instance
     * filled by readMessageField, passed to complete and then added to the list; state.object
     * holds the last one read.
     */
    public static int readRepeatedMessage(FieldParser fieldParser, int tag, byte[] bytes, int offset, int limit, RepeatedList repeatedList, ParseState state) throws zzaeh {
        MessageInstance messageInstance = fieldParser.newInstance();
        int position = WireFormatDecoder.readMessageField(messageInstance, fieldParser, bytes, offset, limit, state);
        fieldParser.complete(messageInstance);
        state.object = messageInstance;
        repeatedList.add(messageInstance);
        while (position < limit) {
            int nextPosition = WireFormatDecoder.readVarint32(bytes, position, state);
            if (tag == state.intValue) {
                MessageInstance nextInstance = fieldParser.newInstance();
                position = WireFormatDecoder.readMessageField(nextInstance, fieldParser, bytes, nextPosition, limit, state);
                fieldParser.complete(nextInstance);
                state.object = nextInstance;
                repeatedList.add(nextInstance);
            } else {
                return position;
            }
        }
        return position;
    }

    public static int readUnknownField(int tag, byte[] bytes, int offset, int limit, UnknownFieldSet unknownFieldSet, ParseState state) throws zzaeh {
        // The low three bits of a tag are the wire type and the rest is the field number, so tag
        // 42 means field 5, wire type 2.
        int fieldNumber = tag >>> 3;
        if (!(fieldNumber != 0)) {
            ParseErrors.fail("Protocol message contained an invalid tag (zero).");
            return 0;
        }
        int wireType = tag & 7;
        if (wireType == 0) {
            int position = WireFormatDecoder.readVarint64(bytes, offset, state);
            unknownFieldSet.addField(tag, state.longValue);
            return position;
        }
        if (wireType == 1) {
            // Assumes eight bytes remain at offset; the position advances by exactly eight.
            unknownFieldSet.addField(tag, WireFormatDecoder.readFixed64(offset, bytes));
            return offset + 8;
        }
        if (wireType == 2) {
            int position = WireFormatDecoder.readVarint32(bytes, offset, state);
            int length = state.intValue;
            if (length < 0) {
                ParseErrors.fail("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
                return 0;
            }
            // The length must be non-negative and fit in the array after the prefix; a zero length
            // stores the shared empty value instead of copying.
            if (length > bytes.length - position) {
                ParseErrors.fail("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
                return 0;
            }
            if (length == 0) {
                unknownFieldSet.addField(tag, ByteStrings.EMPTY);
            } else {
                unknownFieldSet.addField(tag, ByteStrings.copyFrom(position, bytes, length));
            }
            return position + length;
        }
        if (wireType == 3) {
            // The group ends at the same field number with wire type 4, so field 5 looks for tag
            // 44.
            int endGroupTag = (fieldNumber << 3) | 4;
            UnknownFieldSet group = UnknownFieldSet.create();
            state.depth++;
            if (!(state.depth < 100)) {
                ParseErrors.fail("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                return 0;
            }
            int position = offset;
            int lastTag = 0;
            // Each inner field is read recursively into the new group set until the end tag
            // appears; an empty group breaks on its first tag.
            while (position < limit) {
                position = WireFormatDecoder.readVarint32(bytes, position, state);
                lastTag = state.intValue;
                if (lastTag == endGroupTag) {
                    break;
                }
                position = WireFormatDecoder.readUnknownField(lastTag, bytes, position, limit, group, state);
            }
            state.depth = state.depth - 1;
            // Input that runs out before the end tag leaves lastTag different from endGroupTag and
            // fails; depth has already been restored at this point.
            if (!(position <= limit) || !(lastTag == endGroupTag)) {
                ParseErrors.fail("Failed to parse the message.");
                return 0;
            }
            unknownFieldSet.addField(tag, group);
            return position;
        }
        // Wire types 4, 6 and 7 end here, with the same message used for a zero field number.
        if (wireType != 5) {
            ParseErrors.fail("Protocol message contained an invalid tag (zero).");
            return 0;
        }
        unknownFieldSet.addField(tag, WireFormatDecoder.readFixed32(offset, bytes));
        return offset + 4;
    }

    /**
     * Follows the same dispatch as readUnknownField but only advances the position and stores
     * nothing; varints still pass through state.
     */
    public static int skipField(int tag, byte[] bytes, int offset, int limit, ParseState state) throws zzaeh {
        int fieldNumber = tag >>> 3;
        if (!(fieldNumber != 0)) {
            ParseErrors.fail("Protocol message contained an invalid tag (zero).");
            return 0;
        }
        int wireType = tag & 7;
        if (wireType == 0) {
            return WireFormatDecoder.readVarint64(bytes, offset, state);
        }
        if (wireType == 1) {
            return offset + 8;
        }
        if (wireType == 2) {
            // Returns the position after the length prefix plus the length itself, so prefix 02 at
            // offset 10 returns 13.
            return WireFormatDecoder.readVarint32(bytes, offset, state) + state.intValue;
        }
        if (wireType == 3) {
            // Skips nested fields recursively until the matching end-group tag, with the same end
            // checks as readUnknownField.
            int endGroupTag = (fieldNumber << 3) | 4;
            int position = offset;
            int lastTag = 0;
            while (position < limit) {
                position = WireFormatDecoder.readVarint32(bytes, position, state);
                lastTag = state.intValue;
                if (lastTag == endGroupTag) {
                    break;
                }
                position = WireFormatDecoder.skipField(lastTag, bytes, position, limit, state);
            }
            if (position <= limit && lastTag == endGroupTag) {
                return position;
            }
            ParseErrors.fail("Failed to parse the message.");
            return 0;
        }
        if (wireType != 5) {
            ParseErrors.fail("Protocol message contained an invalid tag (zero).");
            return 0;
        }
        return offset + 4;
    }

    /**
     * A non-negative first byte is a complete value from 0 to 127 and costs one byte; otherwise
     * the slow path continues with the following byte.
     */
    public static int readVarint32(byte[] bytes, int offset, ParseState state) {
        int position = offset + 1;
        byte first = bytes[offset];
        if (first >= 0) {
            state.intValue = first;
            return position;
        }
        return WireFormatDecoder.readVarint32Slow(first, bytes, position, state);
    }

    /**
     * Combines 7-bit groups low first, and each byte's top bit marks that more bytes follow.
     * firstByte is the already-read first byte, masked to its low seven bits here. Example: AC 02
     * gives 44 | 2 << 7 = 300 and returns two past the first byte's index.
     */
    public static int readVarint32Slow(int firstByte, byte[] bytes, int offset, ParseState state) {
        int position = offset + 1;
        byte current = bytes[offset];
        int result = firstByte & 127;
        if (current >= 0) {
            state.intValue = result | (current << 7);
            return position;
        }
        result = result | ((current & 127) << 7);
        position = offset + 2;
        current = bytes[offset + 1];
        if (current >= 0) {
            state.intValue = result | (current << 14);
            return position;
        }
        result = result | ((current & 127) << 14);
        position = offset + 3;
        current = bytes[offset + 2];
        if (current >= 0) {
            state.intValue = result | (current << 21);
            return position;
        }
        result = result | ((current & 127) << 21);
        position = offset + 4;
        current = bytes[offset + 3];
        if (current >= 0) {
            state.intValue = result | (current << 28);
            return position;
        }
        // For the ten-byte encoding of -1 (nine FF bytes then 01), the groups read so far fill all
        // 32 bits, giving -1, and the loop consumes the rest.
        result = result | ((current & 127) << 28);
        // Skip the remaining continuation bytes; only the low 32 bits are kept.
        while (true) {
            int next = position + 1;
            if (bytes[position] >= 0) {
                state.intValue = result;
                return next;
            }
            position = next;
        }
    }

    /**
     * Reads a varint of any length into a long: the first two groups are combined, then each
     * further byte adds seven higher bits as long as the byte before it had its continuation bit
     * set.
     */
    public static int readVarint64(byte[] bytes, int offset, ParseState state) {
        long first = bytes[offset];
        int position = offset + 1;
        if (first >= 0) {
            state.longValue = first;
            return position;
        }
        position = offset + 2;
        byte current = bytes[offset + 1];
        long result = (first & 127L) | ((long) (current & 127) << 7);
        int shift = 7;
        while (current < 0) {
            current = bytes[position];
            shift += 7;
            result |= (long) (current & 127) << shift;
            position++;
        }
        state.longValue = result;
        return position;
    }

    /**
     * Little-endian: bytes 01 00 00 00 read as 1, and each byte is masked to 0..255 so sign bits
     * do not spread.
     */
    public static int readFixed32(int offset, byte[] bytes) {
        int byte0 = bytes[offset] & 255;
        int byte1 = bytes[offset + 1] & 255;
        int byte2 = bytes[offset + 2] & 255;
        return ((bytes[offset + 3] & 255) << 24) | byte0 | (byte1 << 8) | (byte2 << 16);
    }

    /**
     * Uses the same little-endian assembly over eight bytes, with long masks so shifts past 31
     * keep their bits.
     */
    public static long readFixed64(int offset, byte[] bytes) {
        return bytes[offset] & 0xffL | (bytes[offset + 1] & 0xffL) << 8 | (bytes[offset + 2] & 0xffL) << 16 | (bytes[offset + 3] & 0xffL) << 24
                | (bytes[offset + 4] & 0xffL) << 32 | (bytes[offset + 5] & 0xffL) << 40 | (bytes[offset + 6] & 0xffL) << 48
                | (bytes[offset + 7] & 0xffL) << 56;
    }

    /**
     * A zero length yields the empty string without calling the decoder; otherwise the length
     * bytes after the prefix go to Utf8Decoder.
     */
    public static int readString(byte[] bytes, int offset, ParseState state) throws zzaeh {
        int position = WireFormatDecoder.readVarint32(bytes, offset, state);
        int length = state.intValue;
        if (length < 0) {
            ParseErrors.fail("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
            return 0;
        }
        if (length == 0) {
            state.object = "";
            return position;
        }
        state.object = Utf8Decoder.decode(bytes, position, length);
        return position + length;
    }

    /**
     * Follows the same prefix rules as wire type 2 in readUnknownField, storing the copied bytes,
     * or the shared empty value, in state.object.
     */
    public static int readBytes(byte[] bytes, int offset, ParseState state) throws zzaeh {
        int position = WireFormatDecoder.readVarint32(bytes, offset, state);
        int length = state.intValue;
        if (length < 0) {
            ParseErrors.fail("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
            return 0;
        }
        if (length > bytes.length - position) {
            ParseErrors.fail("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
            return 0;
        }
        if (length == 0) {
            state.object = ByteStrings.EMPTY;
            return position;
        }
        state.object = ByteStrings.copyFrom(position, bytes, length);
        return position + length;
    }

    public static int readMessageField(Object message, FieldParser fieldParser, byte[] bytes, int offset, int limit, ParseState state) throws zzaeh {
        // Handles the one-byte length inline; a first byte with its top bit set goes to
        // readVarint32Slow to finish the prefix.
        int position = offset + 1;
        int length = bytes[offset];
        if (length < 0) {
            position = WireFormatDecoder.readVarint32Slow(length, bytes, position, state);
            length = state.intValue;
        }
        int start = position;
        // The length must fit between start and limit, which keeps an embedded message inside its
        // enclosing range.
        if (length < 0 || length > limit - start) {
            ParseErrors.fail("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
            return 0;
        }
        state.depth = state.depth + 1;
        if (!(state.depth < 100)) {
            ParseErrors.fail("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            return 0;
        }
        // The caller resumes at end, right after the embedded bytes.
        int end = start + length;
        fieldParser.parseInto(message, bytes, start, end, state);
        state.depth = state.depth - 1;
        state.object = message;
        return end;
    }

    /**
     * These hooks do nothing by default; a subclass overrides the ones it needs.
     */
    public void onStart() {
    }

    public void onAttribute(String key, String value) {
    }

    public void onBytes(int count) {
    }

    public void onDescription(String description) {
    }

    public void onHeaders(StreamInfo streamInfo) {
    }

    public void onMessageSize(long size) {
    }

    public void onPayload(long size1, int index, long size2) {
    }

    public void onReceived(long size) {
    }

    public void onReset() {
    }

    public void onSent(long size) {
    }

    public void onStatus(int status) {
    }

    public void onTimeout(long value) {
    }

    public void onCancel() {
    }

    /**
     * This is the only hook with a body: completion also triggers onEnd, so overriding onEnd
     * covers both direct calls and completions.
     */
    public void onComplete(StreamInfo streamInfo) {
        onEnd();
    }

    public void onEnd() {
    }

    public void onEvent(Decoder decoder) {
    }

    public void onMetrics(long size1, int index, long size2) {
    }

    public void onRoute(Route route, StreamInfo streamInfo) {
    }
}
