// Stand-in for com.google.android.material.chip.ChipGroup: a horizontal row of Chips that keeps single
// selection (checking one unchecks the others) and tells the checked-state listener.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

public class ChipGroup extends LinearLayout {
    private boolean singleSelection;
    private boolean selectionRequired;
    private boolean updating;
    private OnCheckedStateChangeListener stateListener;
    private OnCheckedChangeListener changeListener;

    public ChipGroup(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public ChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String n = attrs.getAttributeName(i);
                if ("singleSelection".equals(n)) singleSelection = attrs.getAttributeBooleanValue(i, false);
                else if ("selectionRequired".equals(n)) selectionRequired = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    void onChipChecked(Chip chip, boolean checked) {
        if (updating) return;
        if (chip.getId() == View.NO_ID) chip.setId(View.generateViewId());
        updating = true;
        try {
            if (checked && singleSelection) {
                for (int i = 0; i < getChildCount(); i++) {
                    View c = getChildAt(i);
                    if (c != chip && c instanceof Chip && ((Chip) c).isChecked()) ((Chip) c).setChecked(false);
                }
            } else if (!checked && selectionRequired && getCheckedChipIds().isEmpty()) {
                chip.setChecked(true);
                return;
            }
        } finally {
            updating = false;
        }
        if (stateListener != null) stateListener.onCheckedChanged(this, getCheckedChipIds());
        if (changeListener != null && singleSelection) changeListener.onCheckedChanged(this, getCheckedChipId());
    }

    public void check(int id) {
        View v = findViewById(id);
        if (v instanceof Chip) ((Chip) v).setChecked(true);
    }
    public int getCheckedChipId() {
        List<Integer> ids = getCheckedChipIds();
        return singleSelection && !ids.isEmpty() ? ids.get(0) : View.NO_ID;
    }
    public List<Integer> getCheckedChipIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof Chip && ((Chip) c).isChecked()) ids.add(c.getId());
        }
        return ids;
    }

    public void setOnCheckedStateChangeListener(OnCheckedStateChangeListener listener) { stateListener = listener; }

    public interface OnCheckedStateChangeListener {
        void onCheckedChanged(ChipGroup group, List<Integer> checkedIds);
    }

    @Deprecated
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ChipGroup group, int checkedId);
    }
}
