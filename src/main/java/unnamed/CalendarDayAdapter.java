/*
 * RecyclerView adapter that shows one text cell per year in the date picker's allowed range.
 * Binding turns a row position into a year, sets its text and a content description that differs
 * for the current year, and picks a style. The style is the plain year style, the today-year
 * style, or the selected style when any selected day falls in that year. When the theme flag is
 * on, it also wraps the cell's foreground in a focus ring shaped and inset from that style, and
 * attaches a click listener carrying the year.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class CalendarDayAdapter extends RecyclerView.Adapter {
    public final DatePickerCalendar calendar;

    public CalendarDayAdapter(DatePickerCalendar calendar) {
        super();
        this.calendar = calendar;
    }

    @Override
    public final int getItemCount() {
        // One row per year in the picker constraints' span.
        return this.calendar.constraints.yearSpan;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each cell is inflated from a layout resource whose root must be a TextView, because the
        // cast assumes it.
        return new YearViewHolder((TextView) LayoutInflater.from((Context) viewGroup.getContext()).inflate(2131558669, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        YearViewHolder holder = (YearViewHolder) viewHolder;
        DatePickerCalendar owner = this.calendar;
        // Row positions count up from the constraint start year. For example, a start year of 2000
        // places position 5 at 2005.
        int year = owner.constraints.start.year + position;
        TextView textView = holder.textView;
        textView.setText(String.format(Locale.getDefault(), "%d", new Object[]{year}));
        Context context = textView.getContext();
        Calendar today = UtcCalendars.todayCalendar();
        // The current year gets a different description string resource from other years.
        textView.setContentDescription(today.get(1) == year
                ? String.format(context.getString(2131952141), Integer.valueOf(year))
                : String.format(context.getString(2131952142), Integer.valueOf(year)));
        DayStyles styles = owner.styles;
        Calendar current = UtcCalendars.todayCalendar();
        ItemStyle style = (ItemStyle) (current.get(1) == year ? styles.todayYear : styles.year);
        ArrayList selectedDays = owner.selector.getSelectedDays();
        int count = selectedDays.size();
        int index = 0;
        // Each selected day is tested. If any falls in this year, the style becomes the selected
        // style, overriding today or plain.
        while (index < count) {
            Object day = selectedDays.get(index);
            index++;
            // Selected days are millisecond Long values, loaded into a reused Calendar so the year
            // can be read with get(1).
            current.setTimeInMillis((Long) day);
            if (current.get(1) == year) {
                style = (ItemStyle) styles.selectedYear;
            }
        }
        style.applyTo(textView);
        // Skipped when the foreground is already a focus ring, so rebinding a recycled cell does
        // not wrap the ring twice.
        if (!(textView.getForeground() instanceof FocusRingDrawable)) {
            Context themedContext = textView.getContext();
            Drawable foreground = textView.getForeground();
            ColorDrawable placeholder = FocusRingDrawable.p;
            // A theme boolean attribute, defaulting to false, decides whether the existing
            // foreground is wrapped in a focus ring.
            if (ThemeAttrs.resolveBoolean(themedContext.getTheme(), 2130969230, false)) {
                foreground = new FocusRingDrawable(themedContext, foreground);
            }
            if (foreground instanceof FocusRingDrawable) {
                FocusRingDrawable ring = (FocusRingDrawable) foreground;
                ShapeModel shape = (ShapeModel) style.shapeModel;
                FocusRingSettings settings = ring.o;
                // The ring takes its shape and top inset from the chosen style, so the ring
                // follows the selected or today look.
                settings.shape = shape;
                settings.topInset = ((Rect) style.insets).top;
                textView.setForeground(ring);
            }
        }
        // The selected state is true exactly when the selected style was chosen above.
        textView.setSelected(style == (ItemStyle) styles.selectedYear);
        textView.setOnClickListener(new YearClickListener(this, year));
    }
}
