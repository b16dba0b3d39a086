/*
 * ResultHolder whose value comes from a ValueCallable, cast to String; an exception from the call
 * is passed to ErrorReporter and yields null.
 */
package unnamed;

public final class CallableStringTask extends ResultHolder {
    public final ValueCallable callable;

    public CallableStringTask(ValueCallable callable) {
        super((String) null, false, (Exception) null);
        this.callable = callable;
    }

    @Override
    public final String computeValue() {
        try {
            return (String) this.callable.call();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
