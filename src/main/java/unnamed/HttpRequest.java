/*
 * Holds one HTTPS request (URL parts, method, body, headers, timeouts and flags), with equals,
 * hashCode and toString that compare, hash and print every field by value. The constructor takes a
 * bit mask that swaps selected arguments for defaults, while parameters, bodyType, scheme and
 * operationType are always set to fixed values. toString also prints a port and a download
 * destination, which are always null and are not fields.
 */
package unnamed;

import java.util.Map;

public final class HttpRequest {
    public final String baseUrl;
    public final String path;
    public final RequestMethod method;
    /**
     * body and contentType may be null. baseUrl, method and headers must not be, because hashCode
     * calls hashCode on them directly.
     */
    public final Object body;
    public final Map headers;
    public final Map parameters;
    public final RequestBodyType bodyType;
    public final String contentType;
    public final String scheme;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final int callTimeout;
    /**
     * True unless bit 16384 is set in the constructor's mask. That is the only default that turns
     * a flag off instead of supplying a value.
     */
    public final boolean isProtobuf;
    public final RequestOperationType operationType;
    public final int priority;

    // defaultsMask marks the arguments that fall back to their default values
    public HttpRequest(String baseUrl, String path, RequestMethod method, Object body, Map headers, String contentType, int connectTimeout, int readTimeout, int writeTimeout, int callTimeout, int priority, int defaultsMask) {
        // Each bit replaces one argument. 2 sets path to "", 4 sets method to GET, 8 sets body to
        // null and 128 sets contentType to null. 1024, 2048, 4096 and 8192 set the connect, read,
        // write and call timeouts to 30000 ms. 16384 clears isProtobuf, and 131072 sets priority
        // to 0. baseUrl and headers have no bit. For example, a mask of 1028 (4 + 1024) gives a
        // GET request with a 30000 ms connect timeout and keeps every other argument.
        method = (defaultsMask & 4) != 0 ? RequestMethod.GET : method;
        RequestBodyType type = RequestBodyType.UNKNOWN;
        RequestOperationType operation = RequestOperationType.UNKNOWN;
        path = (defaultsMask & 2) != 0 ? "" : path;
        body = (defaultsMask & 8) != 0 ? null : body;
        contentType = (defaultsMask & 128) != 0 ? null : contentType;
        connectTimeout = (defaultsMask & 1024) != 0 ? 30000 : connectTimeout;
        readTimeout = (defaultsMask & 2048) != 0 ? 30000 : readTimeout;
        writeTimeout = (defaultsMask & 4096) != 0 ? 30000 : writeTimeout;
        callTimeout = (defaultsMask & 8192) != 0 ? 30000 : callTimeout;
        boolean protobuf = (defaultsMask & 16384) == 0;
        priority = (defaultsMask & 131072) != 0 ? 0 : priority;

        this.baseUrl = baseUrl;
        this.path = path;
        this.method = method;
        this.body = body;
        this.headers = headers;
        // parameters always starts as the shared empty map, and bodyType, operationType and scheme
        // are fixed too, so a caller cannot set them through this constructor.
        this.parameters = NoEntriesMap.INSTANCE;
        this.bodyType = type;
        this.contentType = contentType;
        this.scheme = "https";
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.callTimeout = callTimeout;
        this.isProtobuf = protobuf;
        this.operationType = operation;
        this.priority = priority;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HttpRequest) {
                HttpRequest httpRequest = (HttpRequest) obj;
                // All sixteen fields are compared: == for enum and primitive fields and
                // Equality.areEqual for the rest, matching the fields hashed below.
                if (Equality.areEqual(this.baseUrl, httpRequest.baseUrl) && Equality.areEqual(this.path, httpRequest.path) && this.method == httpRequest.method && Equality.areEqual(this.body, httpRequest.body) && Equality.areEqual(this.headers, httpRequest.headers) && Equality.areEqual(this.parameters, httpRequest.parameters) && this.bodyType == httpRequest.bodyType && Equality.areEqual(this.contentType, httpRequest.contentType) && Equality.areEqual(this.scheme, httpRequest.scheme) && this.connectTimeout == httpRequest.connectTimeout && this.readTimeout == httpRequest.readTimeout && this.writeTimeout == httpRequest.writeTimeout && this.callTimeout == httpRequest.callTimeout && this.isProtobuf == httpRequest.isProtobuf && this.operationType == httpRequest.operationType && this.priority == httpRequest.priority) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Uses the usual multiply-by-31 accumulation and folds in each field in declaration order;
        // a null body or contentType counts as 0.
        int c = CommonHelpers.mixString(this.baseUrl.hashCode() * 31, 31, this.path);
        int hashCode = (this.method.hashCode() + c) * 31;
        Object obj = this.body;
        int hashCode2 = (hashCode + (obj == null ? 0 : obj.hashCode())) * 31;
        int hashCode3 = (this.headers.hashCode() + hashCode2) * 31;
        int hashCode4 = (this.parameters.hashCode() + hashCode3) * 31;
        int hashCode5 = (this.bodyType.hashCode() + hashCode4) * 31;
        String str = this.contentType;
        // 961 (31 * 31) stands in for the always-null port and download destination
        int c1 = CommonHelpers.mixString((hashCode5 + (str != null ? str.hashCode() : 0)) * 31, 961, this.scheme);
        int a = CommonHelpers.mixInt(this.connectTimeout, c1, 31);
        int a1 = CommonHelpers.mixInt(this.readTimeout, a, 31);
        int a2 = CommonHelpers.mixInt(this.writeTimeout, a1, 31);
        int a3 = CommonHelpers.mixInt(this.callTimeout, a2, 31);
        int hashCode6 = (Boolean.hashCode(this.isProtobuf) + a3) * 31;
        // 961 is 31 times 31, so this equals one more round of 31 over a term that is always zero,
        // before priority is added last.
        int hashCode7 = (this.operationType.hashCode() + hashCode6) * 961;
        return Integer.hashCode(this.priority) + hashCode7;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("HttpRequest(baseURL=");
        sb.append(this.baseUrl);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", method=");
        sb.append(this.method);
        sb.append(", body=");
        sb.append(this.body);
        sb.append(", headers=");
        sb.append(this.headers);
        sb.append(", parameters=");
        sb.append(this.parameters);
        sb.append(", bodyType=");
        sb.append(this.bodyType);
        sb.append(", contentType=");
        sb.append(this.contentType);
        sb.append(", scheme=");
        sb.append(this.scheme);
        // The port here and the download destination further down are printed as the literal text
        // null; neither is stored on this class.
        sb.append(", port=null, connectTimeout=");
        sb.append(this.connectTimeout);
        sb.append(", readTimeout=");
        sb.append(this.readTimeout);
        sb.append(", writeTimeout=");
        sb.append(this.writeTimeout);
        sb.append(", callTimeout=");
        sb.append(this.callTimeout);
        sb.append(", isProtobuf=");
        sb.append(this.isProtobuf);
        sb.append(", operationType=");
        sb.append(this.operationType);
        sb.append(", downloadDestination=null, priority=");
        return StringHelpers.appendAndBuild(sb, this.priority, ')');
    }
}
