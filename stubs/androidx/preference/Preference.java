// Stand-in for androidx.preference.Preference: a settings row (key, title, summary, icon, layout) bound
// into a PreferenceViewHolder; a click runs onClick and the click listener; values are persisted in the
// manager's SharedPreferences and changes go through the change listener first.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Preference implements Comparable<Preference> {
    public static final int DEFAULT_ORDER = Integer.MAX_VALUE;

    private final Context mContext;
    PreferenceManager mPreferenceManager;
    private String mKey;
    private CharSequence mTitle, mSummary;
    private Drawable mIcon;
    private int mIconResId;
    /**
     * Stays 0 unless a layout attribute is read, so such rows get the code-built row from
     * createDefaultView; the library instead defaults every preference to its own preference
     * layout.
     */
    private int mLayoutResId;
    private int mWidgetLayoutResId;
    private boolean mEnabled = true, mSelectable = true, mVisible = true, mPersistent = true, mIconSpaceReserved = true;
    private boolean mSingleLineTitle = true;
    private int mOrder = DEFAULT_ORDER;
    Object mDefaultValue;
    private String mFragment;
    private String mDependencyKey;
    private android.content.Intent mIntent;
    private OnPreferenceClickListener mOnClickListener;
    private OnPreferenceChangeListener mOnChangeListener;
    private SummaryProvider mSummaryProvider;
    OnPreferenceChangeInternalListener mInternalListener;

    /**
     * defStyleAttr and defStyleRes are ignored, and attributes are read one by one by local name,
     * unlike the library, which resolves them through styled attributes and the theme's default
     * preference style.
     */
    public Preference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mContext = context;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) readAttr(attrs, i, attrs.getAttributeName(i));
        }
    }
    public Preference(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }
    public Preference(Context context, AttributeSet attrs) { this(context, attrs, 0, 0); }
    public Preference(Context context) { this(context, null); }

    CharSequence textAttr(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        return res != 0 ? mContext.getText(res) : attrs.getAttributeValue(i);
    }
    CharSequence[] arrayAttr(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        return res != 0 ? mContext.getResources().getTextArray(res) : null;
    }
    boolean boolAttr(AttributeSet attrs, int i, boolean def) {
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) return mContext.getResources().getBoolean(res);
        return attrs.getAttributeBooleanValue(i, def);
    }

    /** Reads one XML attribute (by local name); subclasses read their own and call super. */
    void readAttr(AttributeSet attrs, int i, String name) {
        switch (name) {
            case "key": mKey = attrs.getAttributeValue(i); break;
            case "title": mTitle = textAttr(attrs, i); break;
            case "summary": mSummary = textAttr(attrs, i); break;
            case "icon": mIconResId = attrs.getAttributeResourceValue(i, 0); break;
            case "layout": mLayoutResId = attrs.getAttributeResourceValue(i, 0); break;
            case "widgetLayout": mWidgetLayoutResId = attrs.getAttributeResourceValue(i, 0); break;
            case "enabled": mEnabled = boolAttr(attrs, i, true); break;
            case "selectable": mSelectable = boolAttr(attrs, i, true); break;
            case "persistent": mPersistent = boolAttr(attrs, i, true); break;
            case "isPreferenceVisible": mVisible = boolAttr(attrs, i, true); break;
            case "iconSpaceReserved": mIconSpaceReserved = boolAttr(attrs, i, true); break;
            case "singleLineTitle": mSingleLineTitle = boolAttr(attrs, i, true); break;
            case "order": mOrder = attrs.getAttributeIntValue(i, DEFAULT_ORDER); break;
            case "fragment": mFragment = attrs.getAttributeValue(i); break;
            case "dependency": mDependencyKey = attrs.getAttributeValue(i); break;
            case "defaultValue": mDefaultValue = onGetDefaultValue(attrs, i); break;
            default: break;
        }
    }

    /** The default value as written in XML (subclasses turn it into their type). */
    protected Object onGetDefaultValue(AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        return res != 0 ? mContext.getResources().getString(res) : attrs.getAttributeValue(index);
    }

    // ---- basic properties ----
    public Context getContext() { return mContext; }
    public String getKey() { return mKey; }
    public void setKey(String key) { mKey = key; }
    public boolean hasKey() { return mKey != null && !mKey.isEmpty(); }
    public CharSequence getTitle() { return mTitle; }
    public void setTitle(CharSequence title) { if (!eq(title, mTitle)) { mTitle = title; notifyChanged(); } }
    public CharSequence getSummary() { return mSummaryProvider != null ? mSummaryProvider.provideSummary(this) : mSummary; }
    public void setSummary(CharSequence summary) {
        if (mSummaryProvider != null) throw new IllegalStateException("Preference already has a SummaryProvider set.");
        if (!eq(summary, mSummary)) { mSummary = summary; notifyChanged(); }
    }
    @SuppressWarnings("unchecked")
    public final void setSummaryProvider(SummaryProvider summaryProvider) { mSummaryProvider = summaryProvider; notifyChanged(); }
    public final SummaryProvider getSummaryProvider() { return mSummaryProvider; }
    public Drawable getIcon() { if (mIcon == null && mIconResId != 0) mIcon = mContext.getDrawable(mIconResId); return mIcon; }
    public final int getLayoutResource() { return mLayoutResId; }
    public void setWidgetLayoutResource(int widgetLayoutResId) { mWidgetLayoutResId = widgetLayoutResId; }
    public final int getWidgetLayoutResource() { return mWidgetLayoutResId; }
    public void setEnabled(boolean enabled) { if (mEnabled != enabled) { mEnabled = enabled; notifyChanged(); } }
    public boolean isEnabled() { return mEnabled; }
    public boolean isSelectable() { return mSelectable; }
    public final void setVisible(boolean visible) {
        if (mVisible != visible) { mVisible = visible; if (mInternalListener != null) mInternalListener.onPreferenceHierarchyChange(this); }
    }
    public final boolean isVisible() { return mVisible; }
    public boolean isPersistent() { return mPersistent; }
    /**
     * Only stores the value, so rows already shown are not re-sorted; the library triggers a
     * hierarchy change when the order actually changes.
     */
    public void setOrder(int order) { mOrder = order; }
    public int getOrder() { return mOrder; }
    public String getFragment() { return mFragment; }
    public void setIntent(android.content.Intent intent) { mIntent = intent; }
    public PreferenceManager getPreferenceManager() { return mPreferenceManager; }

    public SharedPreferences getSharedPreferences() { return mPreferenceManager == null ? null : mPreferenceManager.getSharedPreferences(); }

    public void setOnPreferenceClickListener(OnPreferenceClickListener l) { mOnClickListener = l; }
    public void setOnPreferenceChangeListener(OnPreferenceChangeListener l) { mOnChangeListener = l; }

    public boolean callChangeListener(Object newValue) { return mOnChangeListener == null || mOnChangeListener.onPreferenceChange(this, newValue); }

    /** What a tap on the row does. */
    public void performClick() {
        if (!isEnabled() || !isSelectable()) return;
        onClick();
        if (mOnClickListener != null && mOnClickListener.onPreferenceClick(this)) return;
        if (mPreferenceManager != null && mPreferenceManager.mOnPreferenceTreeClickListener != null
                && mPreferenceManager.mOnPreferenceTreeClickListener.onPreferenceTreeClick(this)) return;
        if (mIntent != null) mContext.startActivity(mIntent);
    }
    protected void onClick() {}

    // ---- hierarchy ----
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        mPreferenceManager = preferenceManager;
        // Passes mDefaultValue even when a value is already persisted under the key; the library
        // passes null in that case so the subclass reads back the stored value.
        if (shouldPersist() || mDefaultValue != null) onSetInitialValue(mDefaultValue);
    }
    /**
     * Empty here, so the key read into mDependencyKey never links this preference to another; the
     * library registers the dependency at this point and enables or disables the preference with
     * that other preference's state.
     */
    public void onAttached() {}
    protected void onSetInitialValue(Object defaultValue) {}
    protected boolean shouldPersist() { return mPreferenceManager != null && isPersistent() && hasKey(); }

    protected void notifyChanged() { if (mInternalListener != null) mInternalListener.onPreferenceChange(this); }
    protected void notifyHierarchyChanged() { if (mInternalListener != null) mInternalListener.onPreferenceHierarchyChange(this); }

    // ---- persistence ----
    protected boolean persistString(String value) {
        if (!shouldPersist()) return false;
        // Always writes straight to SharedPreferences; unlike the library there is no
        // PreferenceDataStore path and no early return when the new value equals the persisted
        // one.
        getSharedPreferences().edit().putString(mKey, value).apply();
        return true;
    }
    protected String getPersistedString(String defaultReturnValue) { return shouldPersist() ? getSharedPreferences().getString(mKey, defaultReturnValue) : defaultReturnValue; }
    protected boolean persistBoolean(boolean value) {
        if (!shouldPersist()) return false;
        getSharedPreferences().edit().putBoolean(mKey, value).apply();
        return true;
    }
    protected boolean getPersistedBoolean(boolean defaultReturnValue) { return shouldPersist() ? getSharedPreferences().getBoolean(mKey, defaultReturnValue) : defaultReturnValue; }

    // ---- views ----
    /** Builds the row view when no layout resource is set: icon, title, summary and widget frame. */
    View createDefaultView(android.view.ViewGroup parent) {
        android.widget.LinearLayout row = new android.widget.LinearLayout(mContext);
        row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setMinimumHeight(pad * 3);
        ImageView icon = new ImageView(mContext);
        icon.setId(android.R.id.icon);
        row.addView(icon);
        android.widget.LinearLayout texts = new android.widget.LinearLayout(mContext);
        texts.setOrientation(android.widget.LinearLayout.VERTICAL);
        TextView title = new TextView(mContext);
        title.setId(android.R.id.title);
        title.setTextSize(16);
        TextView summary = new TextView(mContext);
        summary.setId(android.R.id.summary);
        texts.addView(title);
        texts.addView(summary);
        row.addView(texts, new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        android.widget.LinearLayout widget = new android.widget.LinearLayout(mContext);
        widget.setId(android.R.id.widget_frame);
        row.addView(widget);
        return row;
    }

    public void onBindViewHolder(PreferenceViewHolder holder) {
        View itemView = holder.itemView;
        itemView.setOnClickListener(v -> performClick());
        itemView.setId(View.NO_ID);
        TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        if (summaryView != null) {
            CharSequence summary = getSummary();
            if (summary != null && summary.length() > 0) { summaryView.setText(summary); summaryView.setVisibility(View.VISIBLE); }
            else summaryView.setVisibility(View.GONE);
        }
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (titleView != null) {
            CharSequence title = getTitle();
            if (title != null && title.length() > 0) { titleView.setText(title); titleView.setVisibility(View.VISIBLE); titleView.setSingleLine(mSingleLineTitle); }
            else titleView.setVisibility(View.GONE);
        }
        View iconView = holder.findViewById(android.R.id.icon);
        if (iconView instanceof ImageView) {
            Drawable d = getIcon();
            ((ImageView) iconView).setImageDrawable(d);
            iconView.setVisibility(d != null ? View.VISIBLE : mIconSpaceReserved ? View.INVISIBLE : View.GONE);
        }
        setEnabledStateOnViews(itemView, isEnabled());
        itemView.setFocusable(isSelectable());
        itemView.setClickable(isSelectable());
    }

    private void setEnabledStateOnViews(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup vg = (android.view.ViewGroup) v;
            for (int i = vg.getChildCount() - 1; i >= 0; i--) setEnabledStateOnViews(vg.getChildAt(i), enabled);
        }
    }

    private static boolean eq(Object a, Object b) { return a == null ? b == null : a.equals(b); }

    @Override
    public int compareTo(Preference another) {
        if (mOrder != another.mOrder) return Integer.compare(mOrder, another.mOrder);
        if (mTitle == another.mTitle) return 0;
        if (mTitle == null) return 1;
        if (another.mTitle == null) return -1;
        return mTitle.toString().compareToIgnoreCase(another.mTitle.toString());
    }

    @Override
    public String toString() { return (mTitle == null ? "" : mTitle) + " " + (getSummary() == null ? "" : getSummary()); }

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    public interface SummaryProvider<T extends Preference> {
        CharSequence provideSummary(T preference);
    }

    interface OnPreferenceChangeInternalListener {
        void onPreferenceChange(Preference preference);
        void onPreferenceHierarchyChange(Preference preference);
    }
}
