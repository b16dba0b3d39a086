/*
 * Presents one adapter to list and spinner widgets by forwarding calls to two replaceable
 * delegates. The enablement queries go to listAdapter. Counts, items, ids, views and observer
 * registration go to spinnerAdapter. When a delegate is null, fixed defaults apply: every item is
 * enabled, the count is zero, items and views are null, ids are -1 and ids are not stable. Each
 * method reads its field into a local once, so the null check and the call use the same reference.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public final class DelegatingAdapter implements ListAdapter, SpinnerAdapter {
    /**
     * Answers only areAllItemsEnabled and isEnabled. It may be null.
     */
    public ListAdapter listAdapter;
    /**
     * Backs the data, ids, views and observers. A null value makes the adapter report itself as
     * empty.
     */
    public SpinnerAdapter spinnerAdapter;

    @Override
    public boolean areAllItemsEnabled() {
      ListAdapter adapter = listAdapter;
      if (adapter != null) {
        return adapter.areAllItemsEnabled();
      } else {
        return true;
      }
    }

    @Override
    public boolean isEnabled(int position) {
      ListAdapter adapter = listAdapter;
      if (adapter != null) {
        return adapter.isEnabled(position);
      } else {
        return true;
      }
    }

    @Override
    public int getCount() {
      SpinnerAdapter adapter = spinnerAdapter;
      return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public Object getItem(int i) {
      SpinnerAdapter adapter = spinnerAdapter;
      return adapter == null ? null : adapter.getItem(i);
    }

    @Override
    public long getItemId(int i) {
      SpinnerAdapter adapter = spinnerAdapter;
      return adapter == null ? -1 : adapter.getItemId(i);
    }

    @Override
    public boolean hasStableIds() {
      SpinnerAdapter adapter = spinnerAdapter;
      return adapter != null && adapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Closed views and drop-down rows both come from getDropDownView, so the two are built the
      // same way.
      return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      SpinnerAdapter adapter = spinnerAdapter;
      return adapter == null ? null :
          adapter.getDropDownView(position, convertView, parent);
    }

    @Override
    public boolean isEmpty() {
      // Follows getCount, so a null spinner adapter makes this true.
      return getCount()==0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
      SpinnerAdapter mSpinnerAdapter = this.spinnerAdapter;
      // With no spinner adapter the observer is not kept. Setting spinnerAdapter later does not
      // register it.
      if(mSpinnerAdapter!=null) {
        mSpinnerAdapter.registerDataSetObserver(dataSetObserver);
      }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
      SpinnerAdapter mSpinnerAdapter = this.spinnerAdapter;
      if(mSpinnerAdapter!=null) {
        mSpinnerAdapter.unregisterDataSetObserver(dataSetObserver);
      }
    }

    @Override
    public int getItemViewType(int i) {
      // A single view type is reported, so a recycled convertView may come from any position.
      return 0;
    }

    @Override
    public int getViewTypeCount() {
      return 1;
    }
  }
