/*
 * Converts ScanMeta records to and from plain field maps, the form written to Firestore, and to
 * and from JSON strings. toMap writes every field and replaces a null string with an empty one.
 * fromMap reads the fields back strictly and reports a wrong type, an unknown schema or a record
 * that validate() refuses as UNREADABLE. fromJson first turns the JSON into the same nested maps
 * and lists, so both routes go through one reader.
 */
package com.valrarix.notepad.scanner.sync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only place that knows the field names of a record: converts scan
 * records to and from plain field maps and JSON.
 */
final class ScanMetaJson {

    /**
     * Only static methods are used, so no instances are made.
     */
    private ScanMetaJson() {
    }

    /** Serializes to a plain field map. */
    public static Map<String, Object> toMap(ScanMeta m) {
        Map<String, Object> root = new HashMap<>();
        // Schema 1 is the value fromMap requires.
        root.put("schema", 1);
        root.put("id", m.id);
        // Null strings become "" because fromMap's string() accepts only a String and would report
        // a null field as unreadable.
        root.put("owner", m.owner != null ? m.owner : "");
        root.put("name", m.name != null ? m.name : "");
        root.put("source", m.source != null ? m.source : "");
        root.put("pageCount", m.pageCount);
        root.put("sizeBytes", m.sizeBytes);
        root.put("createdTime", m.createdTime);
        root.put("editedTime", m.editedTime);
        root.put("deletedTime", m.deletedTime);
        root.put("status", m.status);
        root.put("version", m.version);
        root.put("lastEditorDeviceId", m.lastEditorDeviceId != null ? m.lastEditorDeviceId : "");
        List<Map<String, Object>> files = new ArrayList<>();
        for (ScanMeta.FileEntry f : m.files) {
            Map<String, Object> e = new HashMap<>();
            e.put("name", f.name);
            e.put("kind", f.kind);
            e.put("pageId", f.pageId != null ? f.pageId : "");
            e.put("pageIndex", f.pageIndex);
            e.put("mime", f.mime != null ? f.mime : "");
            e.put("width", f.width);
            e.put("height", f.height);
            e.put("size", f.size);
            e.put("md5", f.md5);
            files.add(e);
        }
        root.put("files", files);
        return root;
    }

    /** Serializes a record as JSON. */
    public static String toJson(ScanMeta m) {
        return new JSONObject(toMap(m)).toString();
    }

    public static ScanMeta fromJson(String json) throws ScanSyncException {
        try {
            // The JSON is turned into nested maps and lists through the bridge below, so it is
            // checked by the same rules as a Firestore record.
            return fromMap(toMap(new JSONObject(json)));
        } catch (JSONException e) {
            throw new ScanSyncException(ScanSyncException.Kind.UNREADABLE, "not JSON", e);
        }
    }

    /** Reads a record back. Whatever {@link ScanMeta#validate()} rejects counts as unreadable. */
    @SuppressWarnings("unchecked")
    public static ScanMeta fromMap(Map<String, ?> root) throws ScanSyncException {
        if (root == null) throw unreadable("empty record");
        // toMap writes the schema as an Integer, and number widens it to a long here.
        long schema = number(root, "schema");
        if (schema < 1 || schema > 1) {
            // Only schema 1 is understood.
            throw unreadable("unknown schema " + schema);
        }
        ScanMeta m = new ScanMeta();
        m.id = string(root, "id");
        m.owner = string(root, "owner");
        m.name = string(root, "name");
        m.source = string(root, "source");
        m.pageCount = integer(root, "pageCount");
        m.sizeBytes = number(root, "sizeBytes");
        m.createdTime = number(root, "createdTime");
        m.editedTime = number(root, "editedTime");
        m.deletedTime = number(root, "deletedTime");
        m.status = string(root, "status");
        m.version = integer(root, "version");
        m.lastEditorDeviceId = string(root, "lastEditorDeviceId");
        Object files = root.get("files");
        // Both Firestore arrays and JSON arrays passed through plain arrive here as a List.
        if (!(files instanceof List)) throw unreadable("no file list");
        for (Object item : (List<?>) files) {
            if (!(item instanceof Map)) throw unreadable("bad file entry");
            Map<String, ?> e = (Map<String, ?>) item;
            ScanMeta.FileEntry f = new ScanMeta.FileEntry();
            f.name = string(e, "name");
            f.kind = string(e, "kind");
            f.pageId = string(e, "pageId");
            f.pageIndex = integer(e, "pageIndex");
            f.mime = string(e, "mime");
            f.width = integer(e, "width");
            f.height = integer(e, "height");
            f.size = number(e, "size");
            f.md5 = string(e, "md5");
            m.files.add(f);
        }
        // A record whose own values contradict themselves is treated as
        // unreadable, not adopted.
        String problem = m.validate();
        if (problem != null) throw unreadable(problem);
        return m;
    }

    private static String string(Map<String, ?> root, String key) throws ScanSyncException {
        Object v = root.get(key);
        // Only an actual String is accepted; a number or null in that field is unreadable.
        if (v instanceof String) return (String) v;
        throw unreadable("field " + key);
    }

    private static long number(Map<String, ?> root, String key) throws ScanSyncException {
        Object v = root.get(key);
        if (!(v instanceof Number)) throw unreadable("field " + key);
        Number n = (Number) v;
        // Whole-number box types are taken as they are.
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) {
            return n.longValue();
        }
        // Other numbers are accepted only when they hold an exact whole
        // value small enough to survive the round trip through a double.
        double d = n.doubleValue();
        // The bound is below 2^53, so every whole double within it converts exactly: 12.0 gives
        // 12, while 12.5, NaN and infinities are refused.
        if (Double.isNaN(d) || d != Math.rint(d) || Math.abs(d) > 9.0e15) {
            throw unreadable("field " + key);
        }
        return (long) d;
    }

    private static int integer(Map<String, ?> root, String key) throws ScanSyncException {
        long n = number(root, key);
        // A stored 3,000,000,000, for example, is beyond the int range and makes the field
        // unreadable.
        if (n < Integer.MIN_VALUE || n > Integer.MAX_VALUE) {
            throw unreadable("field " + key);
        }
        return (int) n;
    }

    private static ScanSyncException unreadable(String what) {
        return new ScanSyncException(ScanSyncException.Kind.UNREADABLE, "Unreadable scan record: " + what);
    }

    // --- JSONObject <-> Map bridge ------------------------------------

    private static Map<String, Object> toMap(JSONObject o) throws JSONException {
        Map<String, Object> m = new HashMap<>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            // Each value is converted recursively so nested objects and arrays become Map and
            // List, the types fromMap expects.
            m.put(k, plain(o.get(k)));
        }
        return m;
    }

    private static Object plain(Object v) throws JSONException {
        if (v instanceof JSONObject) return toMap((JSONObject) v);
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(plain(a.get(i)));
            return list;
        }
        // JSONObject.NULL becomes a Java null, which string() and number() then report as an
        // unreadable field.
        return v == JSONObject.NULL ? null : v;
    }
}
