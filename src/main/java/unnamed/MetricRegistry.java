/*
 * Holds four loosely typed fields whose meaning depends on the constructor used, and each method
 * casts them to the types it needs. The shared singleton from getInstance uses kind 0 and backs
 * createMetric, which registers uniquely named metrics under a lock. An instance built from a date
 * selector feeds buildDatePicker, which fills in missing constraints, title and month and packs
 * them into a Bundle. handleError expects metrics to hold a billing client and names a Runnable.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeoutException;

public final class MetricRegistry {

    /**
     * Untyped on purpose: lock is a monitor for kind 0 but the date selector for the date-selector
     * constructor, and names and metrics change type the same way.
     */
    public Object lock;
    public int count;
    public Object names;
    public Object metrics;

    /**
     * Created lazily by getInstance and never replaced once set.
     */
    public static MetricRegistry instance;
    public static HandlerThread handlerThread;
    public static Handler handler;

    /**
     * Kind 1 builds list-based storage with count starting at 1; any other kind builds the
     * monitor, name set and five-slot array that createMetric casts to.
     */
    public MetricRegistry(int kind) {
        switch (kind) {
            case 1:
                lock = new SparseIntArray[9];
                names = new ArrayList<>();
                metrics = new wa2(this);
                count = 1;
                break;
            default:
                lock = new Object();
                names = new HashSet<String>();
                metrics = new Metric[5];
                break;
        }
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MetricRegistry getInstance() {
        if (instance == null) {
            instance = new MetricRegistry(0);
        }
        return instance;
    }

    /**
     * Needs lock to hold an xb5, as the date-selector constructor sets it.
     */
    public xl3 buildDatePicker() {
        zr3 calendarMonth = null;
        xb5 dateSelector = (xb5) lock;
        // No constraints were given, so defaults are built with Long.MIN_VALUE passed to ha1.
        if ((xe0) this.names == null) {
            we0 builder = new we0();
            builder.a = we0.f;
            builder.b = we0.g;
            builder.e = new ha1(Long.MIN_VALUE);
            this.names = builder.a();
        }
        if (count == 0) {
            // default title string resource
            count = 2131952133;
        }
        // A non-null metrics value is read as a Long and becomes the selection.
        if (metrics != null) {
            dateSelector.a = h56.a((Long) this.metrics);
        }
        xe0 current = (xe0) this.names;
        if (current.d == null) {
            // open at the selected month if it lies within the bounds, else today, else the start
            int flag = 0;
            if (!dateSelector.a().isEmpty()) {
                calendarMonth = zr3.h((Long) dateSelector.a().iterator().next());
                current = (xe0) this.names;
                // The month is kept only if it falls inside both the start and end bounds.
                if (calendarMonth.a(current.a) >= 0 && calendarMonth.a(current.b) <= 0) {
                    flag = 1;
                }
            }
            if (flag == 0) {
                calendarMonth = new zr3(h56.d());
                current = (xe0) this.names;
                // If today also lies outside the bounds, the start month is used.
                if (calendarMonth.a(current.a) < 0 || calendarMonth.a(current.b) > 0) {
                    calendarMonth = ((xe0) this.names).a;
                }
            }
            current.d = calendarMonth;
        }
        xl3 materialDatePicker = new xl3<>();
        Bundle arguments = new Bundle();
        // Optional title text, decorator and button overrides are left as 0 or null.
        arguments.putInt("OVERRIDE_THEME_RES_ID", 0);
        arguments.putParcelable("DATE_SELECTOR_KEY", dateSelector);
        arguments.putParcelable("CALENDAR_CONSTRAINTS_KEY", (xe0) this.names);
        arguments.putParcelable("DAY_VIEW_DECORATOR_KEY", null);
        arguments.putInt("TITLE_TEXT_RES_ID_KEY", count);
        arguments.putCharSequence("TITLE_TEXT_KEY", null);
        arguments.putInt("INPUT_MODE_KEY", 0);
        arguments.putInt("POSITIVE_BUTTON_TEXT_RES_ID_KEY", 0);
        arguments.putCharSequence("POSITIVE_BUTTON_TEXT_KEY", null);
        arguments.putInt("POSITIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
        arguments.putCharSequence("POSITIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
        arguments.putInt("NEGATIVE_BUTTON_TEXT_RES_ID_KEY", 0);
        arguments.putCharSequence("NEGATIVE_BUTTON_TEXT_KEY", null);
        arguments.putInt("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
        arguments.putCharSequence("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
        materialDatePicker.setArguments(arguments);
        return materialDatePicker;
    }

    /**
     * The name check runs before the lock is taken, so it fails without touching shared state.
     */
    public Metric createMetric(String name, String label, String detail, ArrayList fields, ArrayList options) {
        p6a.c("missing metric name", !q5a.a(name));
        Metric metric;
        synchronized (this.lock) {
            // A duplicate name throws IllegalStateException, and count and the array stay
            // unchanged.
            if (!((HashSet) this.names).contains(name)) {
                int index = this.count;
                Metric[] array = (Metric[]) this.metrics;
                // grow the storage in steps of five
                if (index + 1 == array.length) {
                    this.metrics = Arrays.copyOf(array, array.length + 5);
                }
                // Each metric's index equals its slot in the array.
                metric = new Metric(index, name, fields, options);
                ((Metric[]) this.metrics)[index] = metric;
                ((HashSet) this.names).add(name);
                this.count++;
            } else {
                throw new IllegalStateException("Metric with name " + name + " already exists");
            }
        }
        return metric;
    }

    /**
     * Both branches report code 28 with the same q.F value and differ only in the reason and log
     * text.
     */
    public void handleError(Throwable exception) {
        boolean isTimeout = exception instanceof TimeoutException;
        com.android.billingclient.api.p client = (com.android.billingclient.api.p) this.metrics;
        if (isTimeout) {
            pc9 reason = pc9.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT;
            client.Z(28, com.android.billingclient.api.q.F, reason);
            wy7.j("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", exception);
        } else {
            pc9 reason = pc9.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION;
            client.Z(28, com.android.billingclient.api.q.F, reason);
            wy7.j("BillingClientTesting", "An error occurred while retrieving billing override.", exception);
        }
        // The callback runs after reporting, whether or not the error was a timeout.
        Runnable callback = (Runnable) this.names;
        callback.run();
    }

    public MetricRegistry(o42 lock, int count, nc0 names, v01 metrics) {
        this.lock = lock;
        this.count = count;
        this.names = names;
        this.metrics = metrics;
    }

    /**
     * With count at 0, metrics null and names unset, buildDatePicker uses the default title, no
     * preset selection and default constraints.
     */
    public MetricRegistry(xb5 dateSelector) {
        count = 0;
        metrics = null;
        this.lock = dateSelector;
    }

    /**
     * Leaves every field null or 0.
     */
    public MetricRegistry() {}
}
