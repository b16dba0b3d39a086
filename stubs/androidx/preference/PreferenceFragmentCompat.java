// Stand-in for androidx.preference.PreferenceFragmentCompat: a Fragment showing its preference hierarchy
// (setPreferencesFromResource / setPreferenceScreen, built in
// onCreatePreferences) as rows of a RecyclerView; rows follow the preferences' changes.
package androidx.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class PreferenceFragmentCompat extends Fragment implements PreferenceManager.OnPreferenceTreeClickListener,
        PreferenceManager.OnDisplayPreferenceDialogListener, PreferenceManager.OnNavigateToScreenListener {
    public static final String ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";

    private PreferenceManager mPreferenceManager;
    private RecyclerView mList;
    private Adapter mAdapter;

    public interface OnPreferenceStartFragmentCallback {
        boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceManager = new PreferenceManager(requireContext());
        mPreferenceManager.setOnNavigateToScreenListener(this);
        mPreferenceManager.setOnPreferenceTreeClickListener(this);
        mPreferenceManager.setOnDisplayPreferenceDialogListener(this);
        String rootKey = getArguments() != null ? getArguments().getString(ARG_PREFERENCE_ROOT) : null;
        onCreatePreferences(savedInstanceState, rootKey);
    }

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the container in code; the library inflates its layout from the theme's
        // preference fragment style.
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(android.R.id.list_container);
        mList = onCreateRecyclerView(inflater, frame, savedInstanceState);
        frame.addView(mList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // A bare RecyclerView without the divider decoration that the library adds to its inflated
        // list.
        RecyclerView list = new RecyclerView(inflater.getContext());
        int id = inflater.getContext().getResources().getIdentifier("recycler_view", "id", inflater.getContext().getPackageName());
        list.setId(id != 0 ? id : android.R.id.list);
        list.setLayoutManager(onCreateLayoutManager());
        return list;
    }

    public RecyclerView.LayoutManager onCreateLayoutManager() { return new LinearLayoutManager(requireContext()); }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPreferences();
    }

    @Override
    public void onDestroyView() {
        if (mList != null) mList.setAdapter(null);
        mList = null;
        mAdapter = null;
        super.onDestroyView();
    }

    private void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        if (screen == null || mList == null) return;
        mAdapter = new Adapter(screen);
        mList.setAdapter(mAdapter);
    }

    public PreferenceManager getPreferenceManager() { return mPreferenceManager; }
    public PreferenceScreen getPreferenceScreen() { return mPreferenceManager == null ? null : mPreferenceManager.getPreferenceScreen(); }

    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        if (mPreferenceManager.setPreferences(preferenceScreen) && preferenceScreen != null) {
            onUnbindPreferences();
            if (mList != null) bindPreferences();
        }
    }

    public void setPreferencesFromResource(int preferencesResId, String key) {
        PreferenceScreen xmlRoot = mPreferenceManager.inflateFromResource(requireContext(), preferencesResId, null);
        Preference root = xmlRoot;
        if (key != null) {
            root = xmlRoot.findPreference(key);
            if (!(root instanceof PreferenceScreen)) throw new IllegalArgumentException("Preference object with key " + key + " is not a PreferenceScreen");
        }
        setPreferenceScreen((PreferenceScreen) root);
    }

    protected void onUnbindPreferences() {}

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        return mPreferenceManager == null ? null : mPreferenceManager.findPreference(key);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Only the host activity is asked to handle a fragment preference; the library also asks
        // the callback fragment and parent fragments, and can open the fragment itself when none
        // of them handles it.
        if (preference.getFragment() != null) {
            Object host = getActivity();
            if (host instanceof OnPreferenceStartFragmentCallback) return ((OnPreferenceStartFragmentCallback) host).onPreferenceStartFragment(this, preference);
        }
        return false;
    }

    /** The rows: every visible preference, each bound with its own layout or the default row. */
    private final class Adapter extends RecyclerView.Adapter<PreferenceViewHolder> implements Preference.OnPreferenceChangeInternalListener {
        private final PreferenceScreen screen;
        private final List<Preference> rows = new ArrayList<>();

        Adapter(PreferenceScreen screen) {
            this.screen = screen;
            screen.setInternalListenerTree(this);
            collect();
        }

        private void collect() {
            rows.clear();
            screen.collectVisible(rows);
        }

        void rebuild() {
            screen.setInternalListenerTree(this);
            collect();
            notifyDataSetChanged();
        }

        @Override public int getItemCount() { return rows.size(); }
        /**
         * Every position is its own view type, so row views are never reused between preferences;
         * the library shares view types among rows with the same layouts.
         */
        @Override public int getItemViewType(int position) { return position; }

        @Override
        public PreferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Preference p = rows.get(viewType);
            Context ctx = parent.getContext();
            View v;
            if (p.getLayoutResource() != 0) {
                v = LayoutInflater.from(ctx).inflate(p.getLayoutResource(), parent, false);
            } else {
                v = p.createDefaultView(parent);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View frame = v.findViewById(android.R.id.widget_frame);
            if (frame instanceof ViewGroup && p.getWidgetLayoutResource() != 0) LayoutInflater.from(ctx).inflate(p.getWidgetLayoutResource(), (ViewGroup) frame, true);
            return new PreferenceViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PreferenceViewHolder holder, int position) { rows.get(position).onBindViewHolder(holder); }

        @Override
        public void onPreferenceChange(Preference preference) {
            int i = rows.indexOf(preference);
            if (i >= 0) notifyItemChanged(i);
        }

        @Override
        public void onPreferenceHierarchyChange(Preference preference) { rebuild(); }
    }
}
