/*
 * Shows reminder-bearing notes as task rows in a RecyclerView and lets the user reschedule, finish
 * or delete a task from a popup menu. Rows are grouped by calendar day: only the first row of each
 * day shows the date column and colored marker, judged against the row before it. Menu actions
 * change the in-memory list, notify the adapter, and post EventBus events (ModifyReminderEvent,
 * ModifyReminderEventMarkAsDone, DeleteNoteEvent) that carry the change to other code. setData and
 * updateData sort the list by reminder time, and the binary-search insertion in updateNote and
 * addNewElement relies on that order. The RecyclerView captured on attachment is used for
 * scrolling and in updateNote, so those calls must come after the adapter is attached.
 */
package com.valrarix.notepad.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.event.DeleteNoteEvent;
import com.valrarix.notepad.core.service.event.ModifyReminderEvent;
import com.valrarix.notepad.core.service.event.ModifyReminderEventMarkAsDone;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.utils.Tools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Binds MinimizedNote items into item_task rows; the nested TaskViewHolder is an inner class so
 * its click handlers can read the adapter's list and open the adapter's popup menus.
 */
public class TaskRecyclerViewAdapter extends RecyclerView.Adapter<TaskRecyclerViewAdapter.TaskViewHolder> {

    /**
     * Backing list, held by reference rather than copied; menu actions remove and edit its
     * elements in place, and setData, updateData and setupSearchFilter replace it with the
     * caller's list.
     */
    private List<MinimizedNote> minimizedNotes;
    /**
     * Null until onAttachedToRecyclerView runs; smoothScrollToPosition and updateNote dereference
     * it without a check, while the scroll-to-date methods return early when it is null.
     */
    private RecyclerView recyclerView;
    /**
     * Durations in milliseconds, e.g. 7 * 24 * 60 * 60 * 1000 = 604,800,000 for a week;
     * updateReminderTime compares its increment against these values to decide between plain
     * addition and calendar arithmetic.
     */
    long ADD_TIME_1_WEEK = 7 * 24 * 60 * 60 * 1000L;
    long ADD_TIME_1_DAY = 24 * 60 * 60 * 1000L;
    long ADD_TIME_1_HOUR = 60 * 60 * 1000L;
    long ADD_TIME_30_MIN = 30 * 60 * 1000L;
    long ADD_TIME_10_MIN = 10 * 60 * 1000L;

    /**
     * Keeps the given list as it is; it is not sorted here, so callers that later rely on binary
     * insertion should pass an ordered list or call setData.
     */
    public TaskRecyclerViewAdapter(List<MinimizedNote> minimizedNotes) {
        this.minimizedNotes = minimizedNotes;
    }

    /**
     * Stores the RecyclerView so the adapter can reach its LayoutManager for smooth scrolling,
     * visible-range checks and offset scrolling.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView adds the row view to the parent
     * itself.
     */
    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task, parent, false);
        return new TaskViewHolder(view);
    }

    /**
     * Fills one row from the note's reminder timestamp, title, preview, tags and repeat value; the
     * date column depends on the previous row, so a row must be rebound whenever its predecessor
     * changes.
     */
    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        MinimizedNote note = minimizedNotes.get(position);


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(note.getReminder());
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar uses the default time zone, so a reminder is filed under the device's local
        // day; the int day is turned into text by concatenating an empty string.
        holder.mDay.setText(dayOfMonth + "");


        // Display day of week
        String dayOfWeek = new SimpleDateFormat("E", Locale.getDefault()).format(calendar.getTime());
        holder.mDayOfWeek.setText(dayOfWeek);

        // A later row shows its date column only when its day differs from the previous row's;
        // e.g. reminders Mon 09:00, Mon 15:00, Tue 08:00 show the date on the first and third rows
        // only.
        if (position > 0) {
            Calendar previousCalendar = Calendar.getInstance();
            previousCalendar.setTimeInMillis(minimizedNotes.get(position - 1).getReminder());

            if (!isSameDay(previousCalendar, calendar)) {
                holder.mDay.setVisibility(View.VISIBLE);
                holder.mDayOfWeek.setVisibility(View.VISIBLE);
                holder.mMonth.setVisibility(View.VISIBLE);
                holder.mMarker.setVisibility(View.VISIBLE);
                // Marker color order: today's date or a finished task gets the today color, a past
                // timestamp gets the overdue color, anything else the default color.
                if (DateUtils.isToday(calendar.getTimeInMillis()) || note.isTaskDone()) {
                    holder.mMarker.setBackgroundResource(R.color.color_task_marker_today);
                } else {
                    if (calendar.before(Calendar.getInstance())) {
                        holder.mMarker.setBackgroundResource(R.color.color_task_marker_overdue);
                    } else {
                        holder.mMarker.setBackgroundResource(R.color.color_task_marker);
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the date column's width, so same-day rows stay
                // aligned under the row that shows the date.
                holder.mDay.setVisibility(View.INVISIBLE);
                holder.mDayOfWeek.setVisibility(View.INVISIBLE);
                holder.mMonth.setVisibility(View.INVISIBLE);
                holder.mMarker.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.mDay.setVisibility(View.VISIBLE);
            holder.mDayOfWeek.setVisibility(View.VISIBLE);
            holder.mMonth.setVisibility(View.VISIBLE);
            holder.mMarker.setVisibility(View.VISIBLE);
            // The first row has no predecessor, so it always shows its date; this branch does not
            // test isToday, so its color depends only on the done flag and whether the reminder
            // time has passed.
            if (note.isTaskDone()) {
                holder.mMarker.setBackgroundResource(R.color.color_task_marker_today);
            } else {
                if (calendar.before(Calendar.getInstance())) {
                    holder.mMarker.setBackgroundResource(R.color.color_task_marker_overdue);
                } else {
                    holder.mMarker.setBackgroundResource(R.color.color_task_marker);
                }
            }
        }

        // Display month
        String month = new SimpleDateFormat("MMM", Locale.getDefault()).format(calendar.getTime());
        // The "MMM" pattern gives the locale's short month name, e.g. "Jan" in English.
        holder.mMonth.setText(month);



        // Display time
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        // SHORT style follows the locale, e.g. 15:05 renders as "3:05 PM" in a US English locale
        // and "15:05" in many others.
        String timeString = timeFormat.format(calendar.getTime());
        holder.mTime.setText(timeString);

        // Set title
        String title = note.getTitle();
        // Empty or null titles collapse the view with GONE so the row loses no space to an empty
        // line; the preview below gets the same treatment.
        if (title != null && !title.isEmpty()) {
            holder.mTitle.setText(note.getTitle());
            holder.mTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTitle.setVisibility(View.GONE);
        }

        // Set body
        if (note.getPreview() != null && !note.getPreview().isEmpty()) {
            holder.mBody.setText(note.getPreview());
            holder.mBody.setVisibility(View.VISIBLE);
        } else {
            holder.mBody.setVisibility(View.GONE);
        }

        // Overdue time style
        boolean overdue = note.getReminder() < System.currentTimeMillis();
        // overdue compares raw milliseconds with the current time, so a reminder one minute ago
        // counts as overdue even on the same day.
        boolean taskDone = note.isTaskDone();
        final Context context = holder.mBody.getContext();
        // Styling is shared with NotesRecyclerViewAdapter; this row passes its reminder
        // background, time text and icon, and gives null for the other three slots.
        NotesRecyclerViewAdapter.updateReminderItemStyle(
                context,
                taskDone,
                overdue,
                holder.mTimeBackground,
                null,
                holder.mTime,
                null,
                holder.mTimeIcon,
                null);



        // Show tags
        if (note.getTags() != null && !note.getTags().isEmpty()) {
            // displayTags rebuilds the tag views each bind; the else branch hides the container so
            // tags from a recycled row do not stay visible.
            displayTags(note, holder.tagsPlace);
        } else {
            holder.tagsPlace.setVisibility(View.GONE);
        }

        // The repeat value doubles as an index into R.array.frequency_options, so 0 skips the
        // lookup and hides the repeat badge.
        if(note.getReminderRepeat() != 0) {
            String[] frequencyOptions = NotepadApplication
                    .getAppContext()
                    .getResources()
                    .getStringArray(R.array.frequency_options);
            holder.mRepeatText.setText(frequencyOptions[note.getReminderRepeat()]);
            holder.mRepeatView.setVisibility(View.VISIBLE);
        } else {
            holder.mRepeatView.setVisibility(View.GONE);
        }


    }

    /**
     * Slides the view down by its own height over 250 ms and then runs the callback, which may be
     * null.
     */
    private void animateItemExit(View view, Runnable onAnimationEnd) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight());
        animator.setDuration(250L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onAnimationEnd != null) {
                    onAnimationEnd.run();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animator.start();
    }

    /**
     * Shows the container and fills it with one inflated tag chip per tag, labelled with a "# "
     * prefix.
     */
    private void displayTags(MinimizedNote minimizedNote, ViewGroup tagsViewGroup) {
        tagsViewGroup.setVisibility(View.VISIBLE);
        // Needed because holders are recycled; without clearing, chips from a previously bound
        // note would accumulate in the container.
        tagsViewGroup.removeAllViews();
        if (minimizedNote.getTags() != null) {
            // Iterates over a copy of the tag collection, so the loop works on a snapshot of the
            // note's tags.
            List<String> tags = new ArrayList<>(minimizedNote.getTags());
            for (String tag : tags) {
                View tagLayout = LayoutInflater.from(tagsViewGroup.getContext())
                        .inflate(R.layout.tag_item_for_adapter, tagsViewGroup, false);
                TextView tagTextView = tagLayout.findViewById(R.id.tag_text);
                tagTextView.setText("# " + tag);
                // The chip background is disabled and given the tag_editable_state drawable, so it
                // renders in that drawable's disabled state and does not react to touches.
                tagLayout.findViewById(R.id.tag_background).setEnabled(false);
                tagLayout.findViewById(R.id.tag_background).setBackgroundResource(R.drawable.tag_editable_state);
                tagsViewGroup.addView(tagLayout);
            }
        }
    }



    @Override
    public int getItemCount() {
        return minimizedNotes.size();
    }

    /**
     * Listeners are attached once per holder and look up the bound position when clicked, so they
     * keep working after the holder is rebound to another item.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mBody;
        private TextView mDay;
        private TextView mDayOfWeek;
        private TextView mMonth;
        private TextView mTime;
        private View mTaskMenu;
        private TextView mRepeatText;
        private View mRepeatView;
        private View mMarker;
        private View mTimeBackground;
        private ImageView mTimeIcon;
        private LinearLayout tagsPlace;

        public TaskViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mBody = itemView.findViewById(R.id.body);
            mDay = itemView.findViewById(R.id.calendar_day);
            mDayOfWeek = itemView.findViewById(R.id.day_of_week);
            mMonth = itemView.findViewById(R.id.calendar_month);
            mTime = itemView.findViewById(R.id.reminder_text_view);
            mTaskMenu = itemView.findViewById(R.id.task_context_menu);
            mRepeatView = itemView.findViewById(R.id.reminder_repeat_holder);
            mRepeatText = itemView.findViewById(R.id.reminder_repeat_text);
            mMarker = itemView.findViewById(R.id.marker_line);
            mTimeBackground = itemView.findViewById(R.id.reminder_holder);
            mTimeIcon = itemView.findViewById(R.id.imageView5);
            tagsPlace = itemView.findViewById(R.id.tags_place_holder);

            // Tapping the row opens the note, while a long press and the menu button both open the
            // same context menu anchored on the menu button.
            itemView.setOnClickListener(this::openTask);
            itemView.setOnLongClickListener(this::longClickTask);
            mTaskMenu.setOnClickListener(this::clickTaskMenu);

        }

        /**
         * Requires the row's context to be a MainActivity; the full Note is loaded by id through
         * the activity's data manager and passed on with the row position and the id.
         */
        private void openTask(View view) {
            Tools.logEvent("open_task");
            MainActivity mainActivity = (MainActivity) view.getContext();
            String noteId = minimizedNotes.get(getBindingAdapterPosition()).getId();
            Note note = mainActivity.getDataManager().getNote(noteId);
            mainActivity.openNote(note, getBindingAdapterPosition(), noteId);
        }

        /**
         * Returning true consumes the long press, so no ordinary click fires after it.
         */
        private boolean longClickTask(View view) {
            Tools.logEvent("long_click_task");
            showContextMenu(mTaskMenu, mTaskMenu.getContext(), getBindingAdapterPosition());
            return true;
        }

        private void clickTaskMenu(View view) {
            Tools.logEvent("click_task_menu");
            showContextMenu(mTaskMenu, mTaskMenu.getContext(), getBindingAdapterPosition());
        }

    }

    /**
     * Linear scan over all items by id, O(n); each item must have a non-null id because equals is
     * called on it.
     */
    public boolean containsElement(String noteId) {
        // Iterează prin elementele din listă
        for (MinimizedNote note : minimizedNotes) {
            // Compara ID-ul nodului curent cu ID-ul specificat
            if (note.getId().equals(noteId)) {
                return true; // Elementul cu ID-ul specificat a fost găsit în listă
            }
        }
        return false; // Elementul cu ID-ul specificat nu a fost găsit în listă
    }

    /**
     * Index must be within 0..getItemCount()-1, as List.get throws otherwise.
     */
    public MinimizedNote getItem(int position) {
        return minimizedNotes.get(position);
    }


    // Metodă pentru smooth scroll la poziția specificată
    private void smoothScrollToPosition(int position) {
        // Built with the application context and overrides the snap preference so the target row
        // ends up aligned to the top of the list.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(NotepadApplication.getAppContext()) {
            @Override
            public int getVerticalSnapPreference() {
                return -1; // snap to start
            }
        };
        smoothScroller.setTargetPosition(position);
        // Needs the adapter to be attached to a RecyclerView that has a LayoutManager.
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * Binary search over the reminder-sorted list for where a reminder belongs; e.g. reminders
     * [100, 200, 300] and 250: mid=1 (200<250) so low=2, mid=2 (300>250) so high=1, and 2 is
     * returned. An equal reminder returns that item's index, so an insert there lands before it,
     * and an empty list yields 0.
     */
    private int findInsertPosition(long reminder) {
        int low = 0;
        int high = minimizedNotes.size() - 1;

        while (low <= high) {
            int mid = (low + high) / 2;
            long midReminder = minimizedNotes.get(mid).getReminder();

            if (midReminder < reminder) {
                low = mid + 1;
            } else if (midReminder > reminder) {
                high = mid - 1;
            } else {
                return mid; // Elementul există deja la acel index
            }
        }
        return low; // Inserarea ar trebui făcută la 'low'
    }

    /**
     * Builds and shows the overdue menu as a popup nearly as wide as the screen; its buttons
     * reschedule relative to the current time.
     */
    private void showOverdueContextMenu(View anchorView, Context context, final int position) {
        // Inflate the popup layout
        View popupView = LayoutInflater.from(context).inflate(R.layout.task_overdue_context_menu, null);

        // Get the display metrics
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // Subtract a fixed horizontal margin from the screen width
        int horizontalMargin = 80;
        // Width is the screen width less 80 px, e.g. 1080 - 80 = 1000 px.
        int popupWidth = size.x - horizontalMargin;

        // Create a popup window with the calculated width
        PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set listeners for context menu items
        setListenersForOverdueTaskMenu(popupWindow, position);

        // Additional settings for the popup window
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Load animation
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_enter);
        popupView.startAnimation(animation);

        // Calculate the popup window's height
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupView.getMeasuredHeight();

        // Get the anchor view's location on the screen
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Only the anchor's top edge is used vertically, so the popup's top lines up with the menu
        // button and extends downward from there.
        int anchorY = location[1];

        // Calculate the x-coordinate to center the popup window horizontally
        int xPos = location[0] + (anchorView.getWidth() / 2) - (popupWidth / 2);

        // Keep the popup at least half the margin away from either screen edge
        if (xPos < horizontalMargin / 2) {
            // Worked through with a 1080 px screen: anchor x=900, width 100 gives 900 + 50 - 500 =
            // 450; 450 + 1000 exceeds 1080 - 40, so xPos becomes 1080 - 40 - 1000 = 40.
            xPos = horizontalMargin / 2;
        } else if (xPos + popupWidth > size.x - (horizontalMargin / 2)) {
            xPos = size.x - (horizontalMargin / 2) - popupWidth;
        }

        // Show the popup window at the anchor view's vertical position
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, anchorY);
    }

    /**
     * Same popup construction, sizing and placement as the overdue menu, but with
     * task_context_menu, whose buttons add time to the existing reminder.
     */
    private void showTaskContextMenu(View anchorView, Context context, final int position) {
        // Inflate the popup layout
        View popupView = LayoutInflater.from(context).inflate(R.layout.task_context_menu, null);

        // Get the display metrics
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // Subtract a fixed horizontal margin from the screen width
        int horizontalMargin = 80;
        int popupWidth = size.x - horizontalMargin;

        // Create a popup window with the calculated width
        PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set listeners for context menu items
        setListenersForTaskMenu(popupWindow, position);

        // Additional settings for the popup window
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Load animation
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_enter);
        popupView.startAnimation(animation);

        // Calculate the popup window's height
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popupView.getMeasuredHeight();

        // Get the anchor view's location on the screen
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorY = location[1];

        // Calculate the x-coordinate to center the popup window horizontally
        int xPos = location[0] + (anchorView.getWidth() / 2) - (popupWidth / 2);

        // Keep the popup at least half the margin away from either screen edge
        if (xPos < horizontalMargin / 2) {
            xPos = horizontalMargin / 2;
        } else if (xPos + popupWidth > size.x - (horizontalMargin / 2)) {
            xPos = size.x - (horizontalMargin / 2) - popupWidth;
        }

        // Show the popup window at the anchor view's vertical position
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, anchorY);
    }

    /**
     * The menu is chosen when it is opened; e.g. a 09:00 reminder opened at 09:30 gets the overdue
     * menu, and opened at 08:30 gets the add-time menu.
     */
    private void showContextMenu(View view, Context context, final int position) {

        MinimizedNote minimizedNote = minimizedNotes.get(position);
        if (minimizedNote.getReminder() < System.currentTimeMillis()) {
            showOverdueContextMenu(view, context, position);
        } else {
            showTaskContextMenu(view, context, position);
        }
    }

    /**
     * Each button closes over the position captured when the menu opened, so the action applies to
     * whatever item holds that index at click time.
     */
    private void setListenersForOverdueTaskMenu(PopupWindow popupWindow, final int position) {
        View contentView = popupWindow.getContentView();
        Button btn_10_min = contentView.findViewById(R.id.overdue_in_10_min);
        Button btn_1_hour = contentView.findViewById(R.id.overdue_in_1_hour);
        Button btn_1_tomorrow = contentView.findViewById(R.id.overdue_tomorrow);
        Button btn_1_week = contentView.findViewById(R.id.overdue_next_week);
        Button btn_1_month = contentView.findViewById(R.id.overdue_next_month);
        Button delete_button = contentView.findViewById(R.id.delete_button);
        Button finish_button = contentView.findViewById(R.id.finish_button);

        // Set click listeners for context menu items

        btn_10_min.setOnClickListener(v -> overdueInTenMin(position, popupWindow, v));
        btn_1_hour.setOnClickListener(v -> overdueInOneHour(position, popupWindow, v));
        btn_1_tomorrow.setOnClickListener(v -> overdueTomorrow(position, popupWindow, v));
        btn_1_week.setOnClickListener(v -> overdueNextWeek(position, popupWindow, v));
        btn_1_month.setOnClickListener(v -> overdueNextMonth(position, popupWindow, v));
        finish_button.setOnClickListener(v -> overdueFinish(position, popupWindow, v));
        delete_button.setOnClickListener(v -> overdueDelete(position, popupWindow, v));
    }

    /**
     * Maps the add-time buttons to fixed increments added to the current reminder, plus finish and
     * delete.
     */
    private void setListenersForTaskMenu(PopupWindow popupWindow, final int position) {
        View contentView = popupWindow.getContentView();
        Button btn_10_min = contentView.findViewById(R.id.btn_10_min);
        Button btn_30_min = contentView.findViewById(R.id.btn_30_min);
        Button btn_1_hour = contentView.findViewById(R.id.btn_1_hour);
        Button btn_1_day = contentView.findViewById(R.id.btn_1_day);
        Button btn_1_week = contentView.findViewById(R.id.btn_1_week);
        Button delete_button = contentView.findViewById(R.id.delete_button);
        Button finish_button = contentView.findViewById(R.id.finish_button);

        btn_10_min.setOnClickListener(v -> addTenMin(position, popupWindow, v));
        btn_30_min.setOnClickListener(v -> addThirtyMin(position, popupWindow, v));
        btn_1_hour.setOnClickListener(v -> addOneHour(position, popupWindow, v));
        btn_1_day.setOnClickListener(v -> addOneDay(position, popupWindow, v));
        btn_1_week.setOnClickListener(v -> addOneWeek(position, popupWindow, v));
        finish_button.setOnClickListener(v -> taskFinish(position, popupWindow, v));
        delete_button.setOnClickListener(v -> taskDelete(position, popupWindow, v));
    }

    /**
     * Each quick action logs its event name, applies the change through the shared helper and then
     * dismisses the popup.
     */
    private void overdueInOneHour(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_overdue_in_1_hour");
        updateOverdueReminderTime(position, OverdueRescheduleType.IN_1_HOUR);
        popupWindow.dismiss();
    }

    private void overdueNextWeek(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_overdue_to_next_week");
        updateOverdueReminderTime(position, OverdueRescheduleType.NEXT_WEEK);
        popupWindow.dismiss();
    }

    /**
     * Reschedule targets for overdue tasks; updateOverdueReminderTime computes each one from the
     * current time rather than from the old reminder.
     */
    private enum OverdueRescheduleType {
        IN_10_MINUTES,
        IN_1_HOUR,
        TOMORROW,
        NEXT_WEEK,
        NEXT_MONTH
    }


    private void overdueNextMonth(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_overdue_to_next_month");
        updateOverdueReminderTime(position, OverdueRescheduleType.NEXT_MONTH);
        popupWindow.dismiss();
    }

    /**
     * The id is read before removal because afterwards the index refers to the next item; the
     * caller must notify the adapter of the removal.
     */
    private void markAsDone(int position) {
        String noteId = minimizedNotes.get(position).getId();
        minimizedNotes.remove(position);
        EventBus.getDefault().post(new ModifyReminderEventMarkAsDone(noteId));
    }

    /**
     * After notifyItemRemoved, the row that moved into this slot is rebound because its
     * predecessor changed, which can change whether its date column shows.
     */
    private void overdueFinish(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_finish_task");
        markAsDone(position);
        notifyItemRemoved(position);
        notifyItemChanged(position);
        popupWindow.dismiss();
    }

    /**
     * Removes the row first, then loads the full Note from NotesStorage by id, so that note must
     * exist in storage.
     */
    private void overdueDelete(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_delete_task");
        String noteId = minimizedNotes.get(position).getId();
        minimizedNotes.remove(position);
        notifyItemRemoved(position);
        notifyItemChanged(position);
        NotesStorage dataManager = NotesStorage.getInstance(NotepadApplication.getAppContext());
        Note deletedNote = dataManager.getNote(noteId);
        // Marks the note deleted with deleted and edited times of now and clears the reminder,
        // current reminder, done flag and repeat type before DeleteNoteEvent carries it to
        // subscribers.
        deletedNote.setStatus(Status.DELETED);
        deletedNote.setDeletedTime(System.currentTimeMillis());
        deletedNote.setEditedTime(System.currentTimeMillis());
        deletedNote.setReminder(0L);
        deletedNote.setTaskDone(false);
        deletedNote.setCurrentReminder(0L);
        deletedNote.setReminderRepeatType(0);

        EventBus.getDefault().post(new DeleteNoteEvent(deletedNote));
        popupWindow.dismiss();
    }
    private void overdueTomorrow(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_overdue_to_tomorrow");
        updateOverdueReminderTime(position, OverdueRescheduleType.TOMORROW);
        popupWindow.dismiss();
    }

    private void overdueInTenMin(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_overdue_in_10_min");
        updateOverdueReminderTime(position, OverdueRescheduleType.IN_10_MINUTES);
        popupWindow.dismiss();
    }

    /**
     * Adds to the existing reminder, not to now; e.g. a 14:00 reminder becomes 14:10.
     */
    private void addTenMin(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_reminder_add_10_min");
        updateReminderTime(position, ADD_TIME_10_MIN);
        popupWindow.dismiss();
    }

    private void addThirtyMin(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_reminder_add_30_min");
        updateReminderTime(position, ADD_TIME_30_MIN);
        popupWindow.dismiss();
    }

    private void addOneHour(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_reminder_add_1_hour");
        updateReminderTime(position, ADD_TIME_1_HOUR);
        popupWindow.dismiss();
    }

    private void addOneDay(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_reminder_add_1_day");
        updateReminderTime(position, ADD_TIME_1_DAY);
        popupWindow.dismiss();
    }

    private void addOneWeek(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_reminder_add_1_week");
        updateReminderTime(position, ADD_TIME_1_WEEK);
        popupWindow.dismiss();
    }

    /**
     * Same steps as overdueFinish: remove, post mark-as-done, then rebind the row now at this
     * index.
     */
    private void taskFinish(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_finish_task");
        markAsDone(position);
        notifyItemRemoved(position);
        notifyItemChanged(position);
        popupWindow.dismiss();
    }



    /**
     * Same steps as overdueDelete, applied from the add-time menu.
     */
    private void taskDelete(final int position, PopupWindow popupWindow, View view) {
        Tools.logEvent("quick_delete_task");
        String noteId = minimizedNotes.get(position).getId();
        minimizedNotes.remove(position);
        notifyItemRemoved(position);
        notifyItemChanged(position);
        NotesStorage dataManager = NotesStorage.getInstance(NotepadApplication.getAppContext());
        Note deletedNote = dataManager.getNote(noteId);
        deletedNote.setStatus(Status.DELETED);
        deletedNote.setDeletedTime(System.currentTimeMillis());
        deletedNote.setEditedTime(System.currentTimeMillis());
        deletedNote.setReminder(0L);
        deletedNote.setCurrentReminder(0L);
        deletedNote.setTaskDone(false);
        deletedNote.setReminderRepeatType(0);

        EventBus.getDefault().post(new DeleteNoteEvent(deletedNote));
        popupWindow.dismiss();
    }


    /**
     * Computes a new reminder from the current time according to the chosen type, stores it on the
     * item, rebinds that row and posts ModifyReminderEvent.
     */
    private void updateOverdueReminderTime(int position, OverdueRescheduleType rescheduleType) {
        long oldReminder = minimizedNotes.get(position).getReminder();
        String noteId = minimizedNotes.get(position).getId();

        long currentTime = System.currentTimeMillis();
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);

        long newReminder = 0L;

        Calendar oldCalendar = Calendar.getInstance();
        oldCalendar.setTimeInMillis(oldReminder);

        switch (rescheduleType) {
            case IN_10_MINUTES:
                newReminder = currentCalendar.getTimeInMillis() + 10 * 60 * 1000L;
                break;

            case IN_1_HOUR:
                newReminder = currentCalendar.getTimeInMillis() + 60 * 60 * 1000L;
                break;

            case TOMORROW:
                // Tomorrow, at the time of day of the old reminder
                currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
                // Keeps the old time of day; e.g. now Tue 18:20 with an old reminder at Mon
                // 09:15:30 gives Wed 09:15:30.
                currentCalendar.set(Calendar.HOUR_OF_DAY, oldCalendar.get(Calendar.HOUR_OF_DAY));
                currentCalendar.set(Calendar.MINUTE, oldCalendar.get(Calendar.MINUTE));
                currentCalendar.set(Calendar.SECOND, oldCalendar.get(Calendar.SECOND));
                currentCalendar.set(Calendar.MILLISECOND, oldCalendar.get(Calendar.MILLISECOND));
                newReminder = currentCalendar.getTimeInMillis();
                break;

            case NEXT_WEEK:
                // Monday of next week at 12:00
                currentCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // Luni
                // Which Monday the set() picks depends on the locale's first day of week; with
                // Monday-first weeks and now Wed 10:00 it moves back to this week's Monday, and
                // adding a week gives next Monday, then 12:00.
                currentCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                currentCalendar.set(Calendar.HOUR_OF_DAY, 12);
                currentCalendar.set(Calendar.MINUTE, 0);
                currentCalendar.set(Calendar.SECOND, 0);
                currentCalendar.set(Calendar.MILLISECOND, 0);
                newReminder = currentCalendar.getTimeInMillis();
                break;

            case NEXT_MONTH:
                // First day of next month at 12:00
                // Incrementează luna
                currentCalendar.add(Calendar.MONTH, 1);

                // Setează ziua la 1 (prima zi a lunii)
                currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
                // The month is added before the day is set, e.g. Jan 31 + 1 month clamps to Feb 28
                // or 29, and setting day 1 gives Feb 1 at 12:00.
                currentCalendar.set(Calendar.HOUR_OF_DAY, 12);
                currentCalendar.set(Calendar.MINUTE, 0);
                currentCalendar.set(Calendar.SECOND, 0);
                currentCalendar.set(Calendar.MILLISECOND, 0);
                newReminder = currentCalendar.getTimeInMillis();
                break;

        }

        // The row is rebound at its current index; the item's position in the list is not
        // recomputed here.
        minimizedNotes.get(position).setReminder(newReminder);
        notifyItemChanged(position);

        EventBus.getDefault().post(new ModifyReminderEvent(noteId, newReminder));
    }


    /**
     * Minute and hour increments are added as raw milliseconds; day and week go through Calendar
     * so wall-clock time survives a daylight-saving change, e.g. 09:00 the day before clocks
     * spring forward plus one day stays 09:00, whereas adding 86,400,000 ms would give 10:00.
     */
    private void updateReminderTime(int position, long incrementValue) {
        long oldReminder = minimizedNotes.get(position).getReminder();
        String noteId = minimizedNotes.get(position).getId();
        long newReminder = 0L;

        long currentTimeMillis = System.currentTimeMillis();
        // Matching is by value against the ADD_TIME fields, so any other increment falls through
        // to plain addition in the last branch.
        if (incrementValue == ADD_TIME_10_MIN || incrementValue == ADD_TIME_30_MIN || incrementValue == ADD_TIME_1_HOUR) {
            newReminder = oldReminder + incrementValue;
        } else if (incrementValue == ADD_TIME_1_DAY || incrementValue == ADD_TIME_1_WEEK) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(oldReminder);

            // Păstrează ora, minutul, secundul și milisecondul din oldReminder
            Calendar oldCalendar = Calendar.getInstance();
            oldCalendar.setTimeInMillis(oldReminder);
            calendar.set(Calendar.HOUR_OF_DAY, oldCalendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, oldCalendar.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, oldCalendar.get(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, oldCalendar.get(Calendar.MILLISECOND));

            if(incrementValue == ADD_TIME_1_DAY) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else if(incrementValue == ADD_TIME_1_WEEK) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            }

            newReminder = calendar.getTimeInMillis();
        } else {
            newReminder = oldReminder + incrementValue;
        }

        // Only the in-memory item is updated here; the change leaves the adapter through the
        // ModifyReminderEvent posted below.
        minimizedNotes.get(position).setReminder(newReminder);


        // Convertirea timpului vechi și noi la zi
        Calendar oldCalendar = Calendar.getInstance();
        oldCalendar.setTimeInMillis(oldReminder);

        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(newReminder );

        int oldDay = oldCalendar.get(Calendar.DAY_OF_MONTH);
        int newDay = newCalendar.get(Calendar.DAY_OF_MONTH);

        EventBus.getDefault().post(new ModifyReminderEvent(noteId, newReminder));
    }


    /**
     * Sorts the caller's list in place by reminder, takes it as the backing list and redraws
     * everything.
     */
    public void setData(List<MinimizedNote> newData) {
        newData.sort(Comparator.comparingLong(MinimizedNote::getReminder));
        this.minimizedNotes = newData;
        notifyDataSetChanged();
    }

    /**
     * Takes the list as given without sorting, so the date grouping and binary insertion depend on
     * the caller supplying reminder order.
     */
    public void setupSearchFilter(List<MinimizedNote> newDataList) {
        this.minimizedNotes = newDataList;
        notifyDataSetChanged();
    }

    /**
     * Same effect as setData: sort the given list in place, adopt it and redraw everything.
     */
    public void updateData(List<MinimizedNote> newData) {
        // Sort task list by reminder date;
        newData.sort(Comparator.comparingLong(MinimizedNote::getReminder));

        // Update data
        this.minimizedNotes = newData;
        notifyDataSetChanged();
    }

    /**
     * The data is set first so the scroll searches the new list.
     */
    public void setDataAndScrollToToday(List<MinimizedNote> newData) {
        setData(newData);
        scrollToTodayOrClosetNextDay();
    }

    /**
     * Re-sorts one changed item: removes it, finds its new index among the remaining items and
     * inserts it there; e.g. reminders [A100, B200, C300] with A changed to 250 become [B, A, C],
     * moving from 0 to 1. An id not in the list changes nothing.
     */
    public void updateNote(MinimizedNote updatedNote) {
        int index = -1;

        // Găsește indexul elementului existent
        for (int i = 0; i < minimizedNotes.size(); i++) {
            if (minimizedNotes.get(i).getId().equals(updatedNote.getId())) {
                index = i;
                break;
            }
        }

        // Verifică dacă elementul a fost găsit
        if (index != -1) {
            // Elimină elementul existent
            minimizedNotes.remove(index);

            // Găsește noul index de inserare
            int newIndex = findInsertPosition(updatedNote.getReminder());

            // Inserează elementul actualizat
            minimizedNotes.add(newIndex, updatedNote);


            // Same index means only the content changed, so one rebind is enough.
            if (index == newIndex) {
                notifyItemChanged(index);
            } else {

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // A move within the visible range animates as a move; a move involving the top row
                // or leaving the visible range is reported as a removal plus an insertion instead.
                if (index == 0 || index == firstVisiblePosition || newIndex > lastVisiblePosition || newIndex < firstVisiblePosition) {
                    // When the old row is on screen, the row at the new index is also rebound; in
                    // both branches the row now at the old index is rebound because its
                    // predecessor changed.
                    if(recyclerView.getLayoutManager().findViewByPosition(index) != null) {
                        notifyItemRemoved(index);
                        notifyItemInserted(newIndex);
                        notifyItemChanged(newIndex);
                        notifyItemChanged(index);
                    } else {
                        notifyItemRemoved(index);
                        notifyItemInserted(newIndex);
                        notifyItemChanged(index);
                    }
                } else {
                    // The range rebind refreshes the shifted rows so their date columns are
                    // recomputed against their new neighbors.
                    notifyItemMoved(index, newIndex);
                    notifyItemRangeChanged(index, newIndex);
                }
            }

        }
    }



    /**
     * Inserts a note at its sorted place, rebinds its neighbors and scrolls to it; for an empty
     * list the note is added at 0 without scrolling.
     */
    public void addNewElement(MinimizedNote newNote) {
        if(minimizedNotes.isEmpty()) {
            minimizedNotes.add(newNote);
            notifyItemInserted(0);
            return;
        }
        int insertPosition = findInsertPosition(newNote.getReminder());
        minimizedNotes.add(insertPosition, newNote);

        // Notifică adapterul despre inserare și actualizările necesare
        notifyItemInserted(insertPosition);
        // The following row's date column depends on the new row, so it and the preceding row are
        // rebound when they exist.
        if (insertPosition > 0) {
            notifyItemChanged(insertPosition - 1);
        }
        if (insertPosition < minimizedNotes.size() - 1) {
            notifyItemChanged(insertPosition + 1);
        }

        // scroll to item added
        smoothScrollToPosition(insertPosition);
    }

    /**
     * Removes the first item whose id matches; an unknown id does nothing.
     */
    public void removeItem(String noteId) {
        int position = -1;
        // Găsește poziția elementului a cărui noteId corespunde
        for (int i = 0; i < minimizedNotes.size(); i++) {
            if (minimizedNotes.get(i).getId().equals(noteId)) {
                position = i;
                break;
            }
        }

        // Dacă s-a găsit elementul, este eliminat din listă
        if (position != -1) {
            minimizedNotes.remove(position);
            notifyItemRemoved(position); // Notifică adapterul despre eliminarea elementului
        }
    }

    /**
     * Compares year and day of year in each calendar's own time zone, so Dec 31 2023 and Dec 31
     * 2024 are different days.
     */
    private boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Jumps without animation to the first item on the given day, placing it at the top; if no
     * item falls on that day nothing scrolls.
     */
    public void scrollToDateIfExists(Calendar calendar) {
        if (minimizedNotes.isEmpty() || recyclerView == null) {
            return;
        }

        for (int i = 0; i < minimizedNotes.size(); i++) {
            MinimizedNote minimizedNote = minimizedNotes.get(i);
            Calendar noteCalendar = Calendar.getInstance();
            noteCalendar.setTimeInMillis(minimizedNote.getReminder());

            if (isSameDay(noteCalendar, calendar)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(i, 0); // Instantly scroll to the position with no offset
                return;
            }
        }
    }

    /**
     * Smooth-scrolls to the first item whose timestamp is strictly after targetDate, compared to
     * the millisecond; none found means no scroll.
     */
    public void scrollToDateOfAfter(Calendar targetDate) {
        if (minimizedNotes.isEmpty() || recyclerView == null) {
            return;
        }

        for (int i = 0; i < minimizedNotes.size(); i++) {
            MinimizedNote minimizedNote = minimizedNotes.get(i);
            Calendar noteCalendar = Calendar.getInstance();
            noteCalendar.setTimeInMillis(minimizedNote.getReminder());

            if (noteCalendar.after(targetDate)) {
                smoothScrollToPosition(i);
                return;
            }
        }
    }

    /**
     * Scrolls to the first item dated today or later; e.g. reminders yesterday 22:00 and tomorrow
     * 08:00 scroll to index 1, and a list with only past reminders does not scroll.
     */
    public void scrollToTodayOrClosetNextDay() {
        if (minimizedNotes.isEmpty() || recyclerView == null) {
            return;
        }

        Calendar todayCalendar = Calendar.getInstance();
        // Midnight of today, so any reminder today counts as the same day and every later day
        // falls into the after() branch.
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        for (int i = 0; i < minimizedNotes.size(); i++) {
            MinimizedNote minimizedNote = minimizedNotes.get(i);
            Calendar noteCalendar = Calendar.getInstance();
            noteCalendar.setTimeInMillis(minimizedNote.getReminder());

            if (isSameDay(noteCalendar, todayCalendar)) {
                smoothScrollToPosition(i);
                return;
            } else if(noteCalendar.after(todayCalendar)) {
                smoothScrollToPosition(i);
                return;
            }
        }
    }

}
