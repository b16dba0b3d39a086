/*
 * Shows a full-screen dialog for picking one note to link. It gathers the notes stored under
 * "_main" and those in every folder without a passcode, lists them newest first through
 * LinkedNoteSelectionAdapter, and narrows the list as the user types. showDialog creates the
 * picker and attaches a listener. onViewCreated then loads the notes, wires the adapter, search,
 * scroll divider and insets, and renders the full list. A selection reported by the adapter
 * enables the okay button, and confirmSelection passes the adapter's selected id and title to the
 * listener before dismissing. Every animation this class starts is cancelled in onDestroyView.
 */
package com.valrarix.notepad.editor;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valrarix.notepad.R;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.PasscodeType;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class FragmentSelectLinkedNote extends DialogFragment
{
	/**
	 * Callback that receives the chosen note's id and title; confirmSelection calls it only when
	 * the adapter has a selected id.
	 */
	public interface NoteSelectListener
	{
		void onSelect(String noteId, String title);
	}

	private static final String TAG = "FragmentSelectLinkedNote";

	private ListView listView;
	private LinkedNoteSelectionAdapter adapter;
	/**
	 * Master list filled and sorted by loadNotes; for an empty query, filter returns this same
	 * list object rather than a copy.
	 */
	private final List<MinimizedNote> allNotes = new ArrayList<>();

	private EditText searchField;
	private ImageButton clearButton;
	private MaterialCardView searchCard;
	private TextView resultCount;

	private View emptyState;
	private TextView emptyTitle;
	private TextView emptySubtitle;

	private MaterialButton okayButton;
	private View headerDivider;

	/**
	 * Held only in memory and set by showDialog before show; it is not written to the saved state,
	 * so a recreated instance has none.
	 */
	private NoteSelectListener listener;

	/**
	 * Kept so a new focus change can cancel the running colour animation, and so onDestroyView can
	 * stop it.
	 */
	private ValueAnimator searchStrokeAnimator;
	/**
	 * Views given an entrance animation, recorded so onDestroyView can cancel each one.
	 */
	private final List<View> animatedViews = new ArrayList<>();

	public static void showDialog(FragmentManager fragmentManager, NoteSelectListener listener)
	{
		// Showing commits a fragment transaction, which is not allowed after state is saved, so
		// the call quietly does nothing in that case or when the manager is missing or destroyed.
		if (fragmentManager == null || fragmentManager.isStateSaved() || fragmentManager.isDestroyed())
		{
			return;
		}
		// The fixed tag makes repeated calls open only one picker at a time.
		if (fragmentManager.findFragmentByTag(TAG) != null)
		{
			return;
		}

		FragmentSelectLinkedNote dialog = new FragmentSelectLinkedNote();
		dialog.setListener(listener);
		dialog.show(fragmentManager, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A frameless dialog style; onStart then stretches the window to the full screen.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoteLinkPickerDialog);
		// A restored picker has lost its listener, so it closes rather than discard a selection.
		if (savedInstanceState != null && listener == null)
		{
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_note_selection_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		listView = view.findViewById(R.id.note_list_view);
		searchField = view.findViewById(R.id.note_link_search);
		clearButton = view.findViewById(R.id.note_link_search_clear);
		searchCard = view.findViewById(R.id.note_link_search_card);
		resultCount = view.findViewById(R.id.note_link_result_count);

		emptyState = view.findViewById(R.id.note_link_empty);
		emptyTitle = view.findViewById(R.id.note_link_empty_title);
		emptySubtitle = view.findViewById(R.id.note_link_empty_subtitle);

		headerDivider = view.findViewById(R.id.note_link_header_divider);

		okayButton = view.findViewById(R.id.button_okay);
		MaterialButton cancelButton = view.findViewById(R.id.button_cancel);
		ImageButton close = view.findViewById(R.id.note_link_close);

		// Notes must be loaded first, because the adapter is built over allNotes itself.
		loadNotes();
		adapter = new LinkedNoteSelectionAdapter(requireContext(), allNotes);
		listView.setAdapter(adapter);
		adapter.setListener((id, title) -> onSelectionChanged(id, title));

		// The okay button starts disabled and only becomes enabled when the adapter reports a
		// selection.
		setInsertEnabled(false);

		okayButton.setOnClickListener(this::confirmSelection);
		cancelButton.setOnClickListener(this::onCancelClick);
		close.setOnClickListener(this::onCloseClick);

		setUpSearch();
		setUpHeaderDivider();
		applyWindowInsets(view);

		// An empty query shows the whole list, hides the result count, and shows the no-notes
		// empty state if nothing was loaded.
		applyResults(allNotes, "");
		runEntranceAnimation(view);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog == null || dialog.getWindow() == null)
		{
			return;
		}

		Window window = dialog.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
		                 WindowManager.LayoutParams.MATCH_PARENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Bar styling failures are swallowed, so the dialog still appears with default bars.
		try
		{
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			WindowCompat.setDecorFitsSystemWindows(window, false);
			boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
			// Light bars are set only when the UI is not in night mode, so the icons stay readable
			// against the background.
			WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
			controller.setAppearanceLightStatusBars(!night);
			controller.setAppearanceLightNavigationBars(!night);
		}
		catch (Throwable ignored) {}

		// Insets are requested again after edge-to-edge is enabled, so the listener from
		// applyWindowInsets recomputes padding for the new layout.
		if (getView() != null)
		{
			ViewCompat.requestApplyInsets(getView());
		}
	}

	@Override
	public void onDestroyView()
	{
		// Animations are cancelled before super so no update callback touches views that are being
		// destroyed; the scroll listener is detached for the same reason.
		if (searchStrokeAnimator != null)
		{
			searchStrokeAnimator.cancel();
			searchStrokeAnimator = null;
		}
		for (View child : animatedViews)
		{
			child.animate().cancel();
		}
		animatedViews.clear();
		if (okayButton != null)
		{
			okayButton.animate().cancel();
		}
		if (emptyState != null)
		{
			emptyState.animate().cancel();
		}
		if (resultCount != null)
		{
			resultCount.animate().cancel();
		}
		if (headerDivider != null)
		{
			headerDivider.animate().cancel();
		}
		if (listView != null)
		{
			listView.setOnScrollListener(null);
		}
		super.onDestroyView();
	}

	private void setListener(NoteSelectListener listener)
	{
		this.listener = listener;
	}

	private void setUpSearch()
	{
		searchField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The query is trimmed, so text made only of spaces counts as empty: the full list
				// returns and the clear button hides.
				String query = s == null ? "" : s.toString().trim();
				clearButton.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
				applyResults(filter(query), query);
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// Filtering already runs on every keystroke, so the search key only hides the keyboard;
		// returning true consumes the action.
		searchField.setOnEditorActionListener((v, actionId, event) ->
		{
			if (actionId == EditorInfo.IME_ACTION_SEARCH)
			{
				hideKeyboard();
				return true;
			}
			return false;
		});

		searchField.setOnFocusChangeListener(this::onSearchFocusChanged);

		clearButton.setOnClickListener(this::clearSearchField);
	}

	private void clearSearchField(View v)
	{
		// Setting empty text fires the watcher, which restores the full list and hides the clear
		// button; focus is kept so typing can resume.
		searchField.setText("");
		searchField.requestFocus();
	}

	private void onSearchFocusChanged(View v, boolean hasFocus)
	{
		animateSearchFocus(hasFocus);
	}

	private void animateSearchFocus(boolean focused)
	{
		if (searchCard == null)
		{
			return;
		}
		// The animation starts from the current stroke colour, so toggling focus mid-animation
		// continues from the intermediate colour instead of jumping.
		int startColor = searchCard.getStrokeColor();
		int endColor = focused
		               ? requireContext().getColor(R.color.colorPrimary)
		               : requireContext().getColor(R.color.note_link_search_stroke);
		// The width changes at once (2dp focused, 1dp otherwise); only the colour is animated.
		searchCard.setStrokeWidth(dp(focused ? 2 : 1));
		if (searchStrokeAnimator != null)
		{
			searchStrokeAnimator.cancel();
		}
		searchStrokeAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
		searchStrokeAnimator.setDuration(200);
		searchStrokeAnimator.addUpdateListener(this::onStrokeAnimationUpdate);
		searchStrokeAnimator.start();
	}

	private void onStrokeAnimationUpdate(ValueAnimator animation)
	{
		if (searchCard != null)
		{
			// ArgbEvaluator produces a boxed Integer, which is unboxed to the packed colour here.
			int color = (int) animation.getAnimatedValue();
			searchCard.setStrokeColor(color);
		}
	}

	private void setUpHeaderDivider()
	{
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				if (headerDivider == null)
				{
					return;
				}
				// The divider is opaque only when the list can still scroll up, meaning it is away
				// from the top. The alpha check keeps it from restarting the animation on every
				// scroll callback once settled.
				float targetAlpha = view.canScrollVertically(-1) ? 1f : 0f;
				if (headerDivider.getAlpha() != targetAlpha)
				{
					headerDivider.animate().cancel();
					headerDivider.animate().alpha(targetAlpha).setDuration(140).start();
				}
			}
		});
	}

	private void applyWindowInsets(View root)
	{
		View header = root.findViewById(R.id.note_link_header);
		View actions = root.findViewById(R.id.note_link_actions);

		// The base paddings are captured once, outside the listener, so repeated insets passes add
		// to the original value instead of accumulating. For example, a top padding of 16px with a
		// 24px bar gives 40px on every pass.
		final int headerTopBase = header.getPaddingTop();
		final int actionsBottomBase = actions.getPaddingBottom();

		OnApplyWindowInsetsListener listener = new OnApplyWindowInsetsListener()
		{
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets)
			{
				// Inset type masks: system bars with display cutout, and the same plus the keyboard
				Insets barsInsets = windowInsets.getInsets(647);
				Insets barsWithImeInsets = windowInsets.getInsets(655);

				header.setPadding(header.getPaddingLeft(),
				                  headerTopBase + barsInsets.top,
				                  header.getPaddingRight(),
				                  header.getPaddingBottom());

				// The bottom inset includes the keyboard, so the action buttons are pushed above
				// it while typing.
				actions.setPadding(actions.getPaddingLeft(),
				                   actions.getPaddingTop(),
				                   actions.getPaddingRight(),
				                   actionsBottomBase + barsWithImeInsets.bottom);

				root.setPadding(barsInsets.left, root.getPaddingTop(), barsInsets.right, root.getPaddingBottom());

				// The insets are returned unconsumed, so child views still receive them.
				return windowInsets;
			}
		};
		ViewCompat.setOnApplyWindowInsetsListener(root, listener);
		ViewCompat.requestApplyInsets(root);
	}

	private void runEntranceAnimation(View root)
	{
		animatedViews.clear();
		// The sections are staggered: the header drops from -14dp at 0ms, the content rises from
		// 18dp at 90ms, and the actions rise from 20dp at 150ms.
		fadeIn(root.findViewById(R.id.note_link_header), -14f, 0);
		fadeIn(root.findViewById(R.id.note_link_content), 18f, 90);
		fadeIn(root.findViewById(R.id.note_link_actions), 20f, 150);
	}

	private void fadeIn(View view, float translateYDp, long delayMs)
	{
		if (view == null)
		{
			return;
		}
		animatedViews.add(view);
		view.setAlpha(0f);
		// The dp offset is converted to pixels through density; for example, 18dp at density 2.0
		// starts 36px below the resting position.
		view.setTranslationY(translateYDp * view.getResources().getDisplayMetrics().density);
		view.animate()
		    .alpha(1f)
		    .translationY(0f)
		    .setStartDelay(delayMs)
		    .setDuration(360)
		    .setInterpolator(new DecelerateInterpolator())
		    .start();
	}

	private void loadNotes()
	{
		allNotes.clear();
		FolderManager folderManager = FolderManager.getInstance(requireContext(),
		                                                        UserManager.getInstance().user.getUserId());
		ArrayList<Folder> folders = new ArrayList<>();

		for (Folder folder : folderManager.getFolderMap().values())
		{
			if (folder == null)
			{
				continue;
			}
			// A folder counts as open when its passcode type is null or NOT_LOCKED; notes in any
			// other folder never reach the list.
			boolean passwordProtected = folder.getPasscodeType() != null && folder.getPasscodeType() != PasscodeType.NOT_LOCKED;
			if (!passwordProtected)
			{
				folders.add(folder);
			}
		}

		// Notes under "_main" are always included, whatever the folder states are.
		Map<String, MinimizedNote> noFolderNotes = NotesStorage.getInstance(requireContext()).getNotesByFolderId("_main");
		allNotes.addAll(noFolderNotes.values());

		for (Folder folder : folders)
		{
			Map<String, MinimizedNote> notes = NotesStorage.getInstance(requireContext()).getNotesByFolderId(folder.getId());
			allNotes.addAll(notes.values());
		}

		// Newest first by getDateMilliseconds; List.sort is stable, so equal timestamps keep their
		// load order.
		allNotes.sort(Comparator.comparing(MinimizedNote::getDateMilliseconds).reversed());
	}

	private List<MinimizedNote> filter(String query)
	{
		// Both null and empty return the master list unchanged.
		if (TextUtils.isEmpty(query))
		{
			return allNotes;
		}

		// Matching is a case-insensitive substring test in the default locale; for example, "Shop"
		// becomes "shop" and matches the title "Shopping list".
		String normalizedQuery = query.toLowerCase(Locale.getDefault());
		ArrayList<MinimizedNote> filtered = new ArrayList<>();
		for (MinimizedNote note : allNotes)
		{
			String title = note.getTitle();
			if (title != null && title.toLowerCase(Locale.getDefault()).contains(normalizedQuery))
			{
				filtered.add(note);
				// The continue stops a note that matches by title from being added a second time
				// by its preview.
				continue;
			}

			// Previews of locked notes are never searched, so a locked note can only match by its
			// title.
			if (!note.isLocked())
			{
				String preview = note.getPreview();
				if (preview != null && preview.toLowerCase(Locale.getDefault()).contains(normalizedQuery))
				{
					filtered.add(note);
				}
			}
		}
		return filtered;
	}

	private void applyResults(List<MinimizedNote> notes, String query)
	{
		adapter.setItems(notes);

		boolean hasQuery = !TextUtils.isEmpty(query);
		if (hasQuery)
		{
			// The count is set on every query, but it fades in only when it changes from hidden to
			// visible.
			resultCount.setText(getString(R.string.note_link_picker_found, notes.size()));
			if (resultCount.getVisibility() != View.VISIBLE)
			{
				resultCount.setAlpha(0f);
				resultCount.setVisibility(View.VISIBLE);
				resultCount.animate().alpha(1f).setDuration(160).start();
			}
		}
		else
		{
			resultCount.animate().cancel();
			resultCount.setVisibility(View.GONE);
		}

		boolean empty = notes.isEmpty();
		if (empty)
		{
			// The empty-state text tells "no match for this query" apart from "no notes at all",
			// depending on whether a query is present.
			emptyTitle.setText(hasQuery
			                   ? R.string.note_link_picker_empty_title
			                   : R.string.note_link_picker_no_notes_title);
			emptySubtitle.setText(hasQuery
			                      ? R.string.note_link_picker_empty_subtitle
			                      : R.string.note_link_picker_no_notes_subtitle);
		}

		if (empty && emptyState.getVisibility() != View.VISIBLE)
		{
			emptyState.setAlpha(0f);
			emptyState.setVisibility(View.VISIBLE);
			emptyState.animate().alpha(1f).setDuration(200)
			          .setInterpolator(new DecelerateInterpolator()).start();
		}
		else if (!empty && emptyState.getVisibility() == View.VISIBLE)
		{
			emptyState.animate().cancel();
			emptyState.setVisibility(View.GONE);
		}

		// INVISIBLE hides the list while it still takes part in layout.
		listView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);

		if (!empty)
		{
			// Each new result set scrolls the list back to the first row.
			listView.setSelection(0);
		}
	}

	/**
	 * The id and title are ignored here; confirmSelection reads the selection back from the
	 * adapter.
	 */
	private void onSelectionChanged(String id, String title)
	{
		setInsertEnabled(true);
	}

	private void setInsertEnabled(boolean enabled)
	{
		if (okayButton == null)
		{
			return;
		}

		// The early return means the pop animation plays only when the button changes from
		// disabled to enabled, not on each later selection.
		if (okayButton.isEnabled() == enabled)
		{
			return;
		}

		okayButton.setEnabled(enabled);
		if (enabled)
		{
			okayButton.animate().cancel();
			// The button grows from 90% to full size with an overshoot tension of 2.4, so it
			// briefly goes past 1.0 before settling.
			okayButton.setScaleX(0.9f);
			okayButton.setScaleY(0.9f);
			okayButton.animate().scaleX(1f).scaleY(1f)
			          .setDuration(300)
			          .setInterpolator(new OvershootInterpolator(2.4f))
			          .start();
		}
	}

	private void confirmSelection(View v)
	{
		if (listener != null && adapter.getSelectedNoteId() != null)
		{
			listener.onSelect(adapter.getSelectedNoteId(), adapter.getSelectedNoteTitle());
		}
		// The picker closes in every case, even without a listener or a selection.
		dismissPicker();
	}

	private void onCancelClick(View v)
	{
		dismissPicker();
	}

	private void onCloseClick(View v)
	{
		dismissPicker();
	}

	private void dismissPicker()
	{
		// The keyboard is hidden first, while the search field is still attached and has a window
		// token.
		hideKeyboard();
		dismissAllowingStateLoss();
	}

	private void hideKeyboard()
	{
		// Falls back to the root view when the field is not bound; returns if neither exists.
		View anchor = searchField != null ? searchField : getView();
		if (anchor == null)
		{
			return;
		}

		try
		{
			InputMethodManager imm = (InputMethodManager) anchor.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
			if (imm != null)
			{
				imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
			}
		}
		catch (Throwable ignored)
		{
		}
	}

	private int dp(float value)
	{
		// Rounds the pixel value; for example, 2dp at density 3.0 gives 6px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
	}
}
