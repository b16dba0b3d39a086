/*
 * Wraps the calendar screen layout, giving typed access to a CalendarView from the calendar
 * library, a NestedScrollView, and the root ConstraintLayout exposed as container. The inflate
 * overloads inflate the layout and route the root through bind. bind resolves calendarView, casts
 * the root for container, then resolves nestedScrollView, ending at the first id it cannot find.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;
import com.kizitonwose.calendar.view.CalendarView;

import androidx.viewbinding.ViewBindings;

/**
 * Привязка разметки экрана календаря (fragment_calendar.xml).
 */
public final class FragmentCalendarBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final CalendarView calendarView;
    /**
     * container and getRoot return the same ConstraintLayout instance.
     */
    @NonNull public final ConstraintLayout container;
    @NonNull public final NestedScrollView nestedScrollView;

    private FragmentCalendarBinding(@NonNull ConstraintLayout rootView,
            @NonNull CalendarView calendarView,
            @NonNull ConstraintLayout container,
            @NonNull NestedScrollView nestedScrollView) {
        this.rootView = rootView;
        this.calendarView = calendarView;
        this.container = container;
        this.nestedScrollView = nestedScrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. addView attaches it only when
        // attachToParent is true, and a null parent with that flag fails there.
        View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCalendarBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The result is assigned as CalendarView, so a view with this id of another class
            // throws ClassCastException rather than counting as missing.
            id = R.id.calendarView;
            CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
            if (calendarView == null) {
                break missingId;
            }

            // The root cast sits between the two lookups. If calendarView is missing, that id is
            // reported even when the root type is also wrong.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            return new FragmentCalendarBinding((ConstraintLayout) rootView, calendarView, container,
                    nestedScrollView);
        }
        // The reported id is either calendarView or nestedScrollView, whichever lookup broke out
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
