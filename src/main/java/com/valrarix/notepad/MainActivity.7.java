package com.valrarix.notepad;

import ads_mobile_sdk.an1;
import ads_mobile_sdk.b43;
import ads_mobile_sdk.d21;
import ads_mobile_sdk.dp1;
import ads_mobile_sdk.gq0;
import ads_mobile_sdk.j21;
import ads_mobile_sdk.jn1;
import ads_mobile_sdk.jx;
import ads_mobile_sdk.lf0;
import ads_mobile_sdk.m21;
import ads_mobile_sdk.ma3;
import ads_mobile_sdk.ok1;
import ads_mobile_sdk.q21;
import ads_mobile_sdk.tq;
import ads_mobile_sdk.u21;
import ads_mobile_sdk.vh0;
import ads_mobile_sdk.xq;
import ads_mobile_sdk.z13;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.V2ShellHost;
import com.valrarix.notepad.ads.AdsPolicy;
import com.valrarix.notepad.core.service.DataManagerReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.ChangeFolderForNotesEvent;
import com.valrarix.notepad.core.service.event.MultiDeleteEvent;
import com.valrarix.notepad.database.UIUpdateListener;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.history.UnlockAttempt;
import com.valrarix.notepad.listener.ChooseFolderListener;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.V2HomeFragment;
import com.valrarix.notepad.v2home.V2HomeHost;
import com.valrarix.notepad.widget.allNotes.AllNotesWidgetProvider;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;
import com.valrarix.notepad.widget.oneNote.SingleNoteWidgetProvider;
import com.valrarix.notepad.widget.reminders.TodayMiniWidgetProvider;
import com.valrarix.notepad.widget.tasks.TasksRailProvider;
import com.valrarix.notepad.widget.tasks.TasksWidgetProvider;
import com.valrarix.notepad.widget.today.TodayReminderWidgetProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import unnamed.aq6;
import unnamed.bw3;
import unnamed.c34;
import unnamed.cw3;
import unnamed.dc2;
import unnamed.dha;
import unnamed.ds1;
import unnamed.e12;
import unnamed.e26;
import unnamed.e98;
import unnamed.ema;
import unnamed.f5;
import unnamed.ho0;
import unnamed.hw3;
import unnamed.i92;
import unnamed.jw3;
import unnamed.kw3;
import unnamed.lc3;
import unnamed.lz6;
import unnamed.mc3;
import unnamed.mr;
import unnamed.ni6;
import unnamed.o6;
import unnamed.oi6;
import unnamed.on6;
import unnamed.oy6;
import unnamed.pi6;
import unnamed.qi6;
import unnamed.rq1;
import unnamed.s27;
import unnamed.sm9;
import unnamed.tna;
import unnamed.v90;
import unnamed.vt7;
import unnamed.w90;
import unnamed.x8;
import unnamed.xd9;
import unnamed.zc5;

/**
 * Hosts the main-screen fragments; uiVariant decides between the legacy shell and the new one
 * (isV2Shell is true only for NEW).
 */
public class MainActivity extends mr implements c34, V2ShellHost, V2HomeHost {
	/**
	 * Static, so it is shared by every instance and survives activity recreation within the
	 * process; getCurrentFragment and v2AfterRestore pick fragment tags from it.
	 */
	private static UserInAppPosition userInAppPosition = UserInAppPosition.MAIN;
	private f5 actionMode;
	private DataManagerReader dataManagerReader;
	Fragment fragmentMain;
	private BottomNavigationView navView;
	private View v2BottomInset;
	private View v2CloudView;
	private float v2DrawerOffset;
	private String openedFolderId = "_main";
	/**
	 * Concurrent map keyed by note id string; getTrash hands out a copy of the values, so callers
	 * never change the map through it.
	 */
	private final ConcurrentHashMap<String, MinimizedNote> trash = new ConcurrentHashMap<>();
	private UiVariant uiVariant = UiVariant.LEGACY;
	private V2CloudState v2CloudState = V2CloudState.IDLE;

	/**
	 * Both outcomes close the chooser; only onSelect posts ChangeFolderForNotesEvent for the ids
	 * captured when the chooser opened.
	 */
	public class ChooseFolderListenerImpl implements ChooseFolderListener {
		private final Set<String> idsForMove;

		public ChooseFolderListenerImpl(Set<String> idsForMove) {
			this.idsForMove = idsForMove;
		}

		@Override
		public void onClose() {
			MainActivity.this.closeFolderChooseFragment();
		}

		@Override
		public void onSelect(String folderId) {
			ds1.b().i(new ChangeFolderForNotesEvent(this.idsForMove, folderId));
			MainActivity.this.closeFolderChooseFragment();
		}
	}

	/**
	 * Does nothing until v2CloudView is set. The content description is updated even if the dot
	 * view is missing. IDLE falls to the default branch, and so does any state added later.
	 */
	private void updateV2Cloud() {
		View cloudView = this.v2CloudView;
		if (cloudView != null) {
			View dot = cloudView.findViewById(R.id.v2_cloud_dot);
			String description;
			int dotColor;
			switch (v2CloudState) {
				case SYNCING:
					dotColor = R.color.v2_accent;
					description = getString(R.string.pref_about_last_synced_syncing);
					break;
				case NEEDS_BACKUP:
					dotColor = R.color.v2_sync_paused;
					description = getString(R.string.sync_menu);
					break;
				case ERROR:
					dotColor = R.color.v2_sync_error;
					description = getString(R.string.sync_menu);
					break;
				default:
					description = getString(R.string.sync_menu);
					// 0 means "no color": Android resource ids are never 0, so it cannot clash
					// with a real color.
					dotColor = 0;
					break;
			}
			this.v2CloudView.setContentDescription(description);
			if (dot != null) {
				// No dot while idle.
				if (dotColor == 0) {
					dot.setVisibility(View.GONE);
					return;
				}
				// mutate() keeps the color change from spreading to other views that share this
				// drawable's state.
				Drawable background = dot.getBackground().mutate();
				if (background instanceof LayerDrawable) {
					Drawable fill = ((LayerDrawable) background).findDrawableByLayerId(R.id.v2_sync_dot_fill);
					if (fill instanceof GradientDrawable) {
						((GradientDrawable) fill).setColor(getColor(dotColor));
					}
				}
				dot.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Static so it can be called without an activity; refreshes every home-screen widget provider
	 * in turn.
	 */
	public static void updateWidget(Context context) {
		TodayReminderWidgetProvider.updateWidget(context);
		TodayMiniWidgetProvider.updateWidget(context);
		AllNotesWidgetProvider.updateWidget(context);
		SingleNoteWidgetProvider.updateWidget(context);
		TasksRailProvider.updateAll(context);
		TasksWidgetProvider.updateAll(context);
		NextUpWidgetProvider.updateAll(context);
	}

	/**
	 * After a restore, clears any leftover folder chooser. The bottom bar comes back only when a
	 * chooser was found and the position is a top-level tab.
	 */
	private void v2AfterRestore() {
		FragmentManager fm = this.getSupportFragmentManager();
		if (fragmentMain == null) {
			fragmentMain = fm.findFragmentByTag("fragment_main");
		}
		Fragment chooser = fm.findFragmentByTag("fragment_choose_folder");
		if (chooser != null) {
			try {
				if (v2ChooserOnBackStack(fm)) {
					fm.S(-1, 1, "fragment_choose_folder");
				}
				// Look the chooser up again: the back stack may have changed above.
				chooser = fm.findFragmentByTag("fragment_choose_folder");
				if (chooser != null && !chooser.isRemoving()) {
					BackStackRecord removal = new BackStackRecord(fm);
					removal.n(chooser);
					removal.l();
				}
			} catch (IllegalStateException e) {
				e12.a().c(e);
			}
			// Only top-level tabs show the bottom bar; folder, tag, trash and search screens keep
			// it hidden.
			if (userInAppPosition == UserInAppPosition.MAIN
					|| userInAppPosition == UserInAppPosition.CALENDAR
					|| userInAppPosition == UserInAppPosition.TASKS
					|| userInAppPosition == UserInAppPosition.SCANNER
					|| userInAppPosition == UserInAppPosition.FOLDERS) {
				showBottomNavBar();
			}
		}

	}

	@Override
	public boolean isV2Shell() {
		return uiVariant == UiVariant.NEW;
	}
	private void v2ApplyBarIconsForDrawer() {
		boolean night = (getResources().getConfiguration().uiMode
				& android.content.res.Configuration.UI_MODE_NIGHT_MASK)
				== android.content.res.Configuration.UI_MODE_NIGHT_YES;
		// Light bar icons only outside night mode while the drawer is at most half open.
		boolean lightHeader = !night && v2DrawerOffset <= 0.5f;
		android.view.Window window = getWindow();
		android.view.View decorView = window.getDecorView();
		kw3 insetsController = new kw3(decorView);
		dha controller;
		// The controller class is chosen by API level (35+, 30+, 26+, older); the same flag is
		// then passed to both calls.
		if (android.os.Build.VERSION.SDK_INT >= 35) {
			controller = new qi6(window, insetsController);
		} else if (android.os.Build.VERSION.SDK_INT >= 30) {
			controller = new pi6(window, insetsController);
		} else if (android.os.Build.VERSION.SDK_INT >= 26) {
			controller = new oi6(window, insetsController);
		} else {
			controller = new ni6(window, insetsController);
		}
		controller.d(lightHeader);
		controller.c(lightHeader);
	}

	/**
	 * Matches the back-stack entry name given to addToBackStack, not the fragment tag. An empty
	 * back stack gives false.
	 */
	private static boolean v2ChooserOnBackStack(FragmentManager fm) {
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			if ("fragment_choose_folder".equals(fm.mBackStack.get(i).mName))
				return true;
		}
		return false;
	}

	/**
	 * Like multiMoveToFolder, but it also tells the V2 home which notes moved and restores the
	 * bars once the chooser is popped.
	 */
	private void v2OpenFolderChooser(Set<String> idsForMove) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();

		FragmentChooseFolder fragment = new FragmentChooseFolder(new ChooseFolderListenerImpl(idsForMove) {
			@Override
			public void onSelect(String folderId) {
				// super runs first, so the move event is posted and the chooser closed before the
				// home screen is told.
				super.onSelect(folderId);
				V2HomeFragment home = findV2HomeOf(MainActivity.this);
				if (home != null) home.onNotesMovedToFolder(idsForMove);
			}
		});
		fragment.setSourceFolderId(openedFolderId);
		// Enter and exit from the bottom edge (80 = Gravity.BOTTOM).
		zc5 slide = new zc5(80);
		fragment.setEnterTransition(slide);
		fragment.setExitTransition(slide);

		// Once the chooser has been on the back stack and is popped again, the listener
		// removes itself and, on the main screen, restores the action bar and the bottom bar.
		i92 onPop = new i92() {
			// The listener is registered before the commit runs, so back-stack changes can arrive
			// before the chooser is pushed. Without this flag, such a change would remove the
			// listener too early.
			private boolean seen = false;
			@Override
			public void onBackStackChanged() {
				if (isV2ChooserOnBackStack(fragmentManager)) {
					seen = true;
					return;
				}
				if (!seen) return;
				if (fragmentManager.mBackStackChangeListeners != null) {
					fragmentManager.mBackStackChangeListeners.remove(this);
				}
				if (getUserInAppPosition2() == UserInAppPosition.MAIN) {
					setupActionBar();
					runShowBottomNavBar(MainActivity.this);
				}
			}
		};
		// The listener list can be null; it is created here, and the listener is added before the
		// commit so the push is seen.
		if (fragmentManager.mBackStackChangeListeners == null) {
			fragmentManager.mBackStackChangeListeners = new java.util.ArrayList<>();
		}
		fragmentManager.mBackStackChangeListeners.add(onPop);

		BackStackRecord transaction = new BackStackRecord(fragmentManager);
		transaction.doAddOp(R.id.container, fragment, "fragment_choose_folder", 1);
		transaction.addToBackStack("fragment_choose_folder");
		transaction.commitInternal(false);

		// Hidden right away; onPop brings it back only if the position is MAIN when the chooser is
		// popped.
		this.hideBottomNavBar();
	}

	/**
	 * Threshold 0.5: going from 0.4 to 0.6 crosses it and re-applies the icons, while 0.6 to 0.9
	 * does not. This matches the <= 0.5 test in v2ApplyBarIconsForDrawer.
	 */
	private void v2SetDrawerOffset(float offset) {
		boolean wasActive = v2DrawerOffset > 0.5f;
		v2DrawerOffset = offset;
		boolean isActive = v2DrawerOffset > 0.5f;
		// Re-apply the bar icons only when the drawer crosses the halfway point.
		if (isActive != wasActive) {
			v2ApplyBarIconsForDrawer();
		}
	}

	private void v2SyncBottomInsetColor() {
		// Does nothing until both the inset view and the nav bar exist.
		if (v2BottomInset == null || navView == null) return;
		// Nav bar color while the bar is shown, page background otherwise.
		int color = getColor(navView.getVisibility() == android.view.View.VISIBLE
				? R.color.v2_nav_bg : R.color.v2_bg);
		android.graphics.drawable.Drawable bg = v2BottomInset.getBackground();
		// Only set the color when it actually changes.
		if (!(bg instanceof android.graphics.drawable.ColorDrawable)
				|| ((android.graphics.drawable.ColorDrawable) bg).getColor() != color) {
			v2BottomInset.setBackgroundColor(color);
		}
	}

	private void v2TintOverflowButton(android.content.res.ColorStateList tint) {
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar == null) return;
		// Runs on a later main-thread pass, after the current one has finished with the toolbar;
		// mutate() keeps the tint off other users of the same icon.
		toolbar.post(() -> {
			Drawable overflow = toolbar.getOverflowIcon();
			if (overflow != null) {
				overflow = overflow.mutate();
				overflow.setTintList(tint);
				toolbar.setOverflowIcon(overflow);
			}
		});
	}
	/**
	 * Requires an active action mode: actionMode is not null-checked here, unlike in multiDelete.
	 */
	public void finishActionMode() {
		actionMode.a();
	}


	/**
	 * The argument is used as the lookup key for getFolder. A null passcode type or NOT_LOCKED
	 * opens the folder directly. Otherwise a biometric prompt is shown: an error falls back to the
	 * password dialog, a failed try is only recorded and the prompt stays up, and success opens
	 * the folder.
	 */
	public void folderClick(String folderTitle) {
		if (dataManagerReader == null) {
			dataManagerReader = NoteManagerService.getInstance();
		}
		Folder folder = dataManagerReader.getFolder(folderTitle);
		if (folder.getPasscodeType() != null && folder.getPasscodeType() != PasscodeType.NOT_LOCKED) {
			Log.d("MainActivity_Activity", "Folder is locked");
			final UnlockAttempt attempt = UnlockAttempt.of(this, folder);
			try {
				Executor executor = sm9.c(this);
				kw3 biometricPrompt = new kw3(MainActivity.this,
						executor, new xd9() {
					@Override
					public void onAuthenticationError(int errorCode, CharSequence errString) {
						// Fall back to the password dialog.
						openFolderWithPasswordOf(MainActivity.this, folder, attempt);
					}

					@Override
					public void onAuthenticationFailed() {
						attempt.biometricFailed();
					}

					@Override
					public void onAuthenticationSucceeded(v90 result) {
						attempt.opened();
						// Set the position before opening the folder.
						setUserInAppPosition(UserInAppPosition.INSIDE_FOLDER);
						openFolderByUserOf(MainActivity.this, folder);
					}
				});
				w90 promptBuilder = new w90();
				promptBuilder.a = folder.getTitle();
				promptBuilder.b = getString(R.string.PasscodePassword);

				biometricPrompt.l(promptBuilder.a());
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.d("MainActivity_Activity", "No fingerprint");
				openFolderWithPassword(folder, attempt);
			}
		}
		else {
			// The position is set before opening, as in the biometric success path.
			userInAppPosition = UserInAppPosition.INSIDE_FOLDER;
			openFolderByUser(folder);
		}
	}

	/**
	 * Maps the current position to a fragment tag. CALENDAR returns a FragmentCalendar through the
	 * FragmentMain return type. Positions not listed here, such as SCANNER, log and return null,
	 * and a missing tag also gives null, so callers must handle null.
	 */
	public FragmentMain getCurrentFragment() {
		if (userInAppPosition == UserInAppPosition.MAIN) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_main");
		}
		else if (userInAppPosition == UserInAppPosition.CALENDAR) {
			return (FragmentCalendar) getSupportFragmentManager().findFragmentByTag("fragment_calendar");
		}
		else if (userInAppPosition == UserInAppPosition.FOLDERS) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_folders");
		}
		else if (userInAppPosition == UserInAppPosition.INSIDE_FOLDER) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_inside_folder");
		}
		else if (userInAppPosition == UserInAppPosition.TRASH) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_trash");
		}
		else if (userInAppPosition == UserInAppPosition.SEARCH) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_search");
		}
		else if (userInAppPosition == UserInAppPosition.TASKS) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_tasks");
		}
		else if (userInAppPosition == UserInAppPosition.INSIDE_TAG) {
			return (FragmentMain) getSupportFragmentManager().findFragmentByTag("fragment_inside_tag");
		}
		else {
			Log.d("MainActivity_Activity", "Return fake fragment.");
			on6.n(userInAppPosition, "Wrong fragment name for ");
			return null;
		}
	}
	public DataManagerReader getDataManager() {
		return dataManagerReader;
	}

	public String getFolderId() {
		return openedFolderId;
	}
	public List<MinimizedNote> getTrash() {
		return new ArrayList<>(trash.values());
	}
	/**
	 * Unchecked cast: gives null when no fragment has the tag, and fails if that fragment does not
	 * implement UIUpdateListener.
	 */
	public UIUpdateListener getUIUpdateListener(String fragmentName) {
		return (UIUpdateListener) getSupportFragmentManager().findFragmentByTag(fragmentName);
	}
	public void hideBottomNavBar() {
		// navView must already be set here.
		navView.setVisibility(View.GONE);
		syncBlackFridayBanner();
	}
	public void multiDelete(Set<String> set) {
		Tools.logEvent("delete_mass");
		// The set size becomes part of the event name, e.g. 3 ids logs "delete_mass_count_3".
		Tools.logEvent("delete_mass_count_" + set.size());
		ds1.b().i(new MultiDeleteEvent(set));
		// The action mode ends only after the delete event is posted.
		if (actionMode != null) actionMode.a();
	}
	/**
	 * Legacy path: no back-stack listener, so the bottom bar is not restored here.
	 */
	public void multiMoveToFolder(Set<String> idsForMove) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentChooseFolder fragment = new FragmentChooseFolder(new ChooseFolderListenerImpl(idsForMove));
		fragment.setSourceFolderId(openedFolderId);
		// Same bottom-edge slide as in v2OpenFolderChooser.
		zc5 slide = new zc5(80);
		fragment.setEnterTransition(slide);
		fragment.setExitTransition(slide);

		BackStackRecord transaction = new BackStackRecord(fragmentManager);
		transaction.doAddOp(R.id.container, fragment, "fragment_choose_folder", 1);
		transaction.addToBackStack("fragment_choose_folder");
		transaction.commitInternal(false);

		this.hideBottomNavBar();
	}

	/**
	 * Native ad shown on exit from the app.
	 */
	public void nativeAd() {
		if (AdsPolicy.adsDisabled()) {
			Log.d("MainActivity_Activity", "Native exit ad: ads disabled for this user, skip");
			return;
		}
		if (!vt7.b()) {
			Log.w("MainActivity_Activity", "Native exit ad: MobileAds is not initialized yet, skip");
			return;
		}

		// A single ad type, NATIVE, is requested.
		List adTypes = Collections.singletonList(bw3.NATIVE);
		LinkedHashSet orderedSet = new LinkedHashSet<>();
		LinkedHashMap orderedMap = new LinkedHashMap<>();
		Bundle extras = new Bundle();
		HashSet hashSet = new HashSet<>();
		HashSet otherHashSet = new HashSet<>();
		LinkedHashMap otherOrderedMap = new LinkedHashMap<>();
		cw3 unknownOption = cw3.UNKNOWN;
		o6 topRight = o6.TOP_RIGHT;
		List adTypeList = ho0.P(adTypes);
		rq1 defaultOption = rq1.a;
		jw3 request = new jw3("ca-app-pub-0000000000000000/0000000000", orderedSet, null, orderedMap, extras,
				hashSet, otherHashSet, otherOrderedMap, null, adTypeList, defaultOption, false, unknownOption,
				topRight, null, null, false, false, null, defaultOption, false, false);
		hw3 listener = new hw3() {
			@Override
			public void onAdFailedToLoad(mc3 adError) {
				Log.w("MainActivity_Activity", "Native exit ad: request failed: " + adError);
			}
		};

		// Validate the request before loading.
		List types = request.j;
		List formatIds = request.k;
		Object validation;
		if (types.isEmpty()) {
			validation = new q21("Native ad types cannot be empty.", jn1.INVALID_REQUEST);
		} else {
			bw3 customNative = bw3.CUSTOM_NATIVE;
			if (types.contains(customNative) && formatIds.isEmpty()) {
				validation = new q21("When requesting custom native ads, you must set at least one custom format ID.",
						jn1.INVALID_REQUEST);
			} else {
				bw3 banner = bw3.BANNER;
				if (types.contains(banner) && types.size() == 1) {
					validation = new q21("A native ad request for banner ads only is not allowed. Suggested action: Use BannerAd to request banner ads.",
							jn1.INVALID_REQUEST);
				} else {
					boolean hasBanner = types.contains(banner);
					x8 adSize = request.s;
					if (hasBanner && adSize == null) {
						validation = new q21("When requesting a banner ad, you must set at least one AdSize. Suggested action: Call NativeRequest.setAdSizes() with at least one ad size.",
								jn1.INVALID_REQUEST);
					} else {
						if (!formatIds.isEmpty() && !types.contains(customNative)) {
							j21.c("Custom native ad format IDs were provided, but custom native ads were not requested.",
									null);
						}
						if (adSize != null && !types.contains(banner)) {
							j21.c("AdSize was provided, but banner ads were not requested. Suggested action: Update NativeRequest.nativeAdTypes to add NativeAdType.BANNER.",
									null);
						}
						validation = new u21(e26.a);
					}
				}
			}
		}
		// An m21 result goes to the listener's onAdFailedToLoad, and nothing is loaded.
		if (validation instanceof m21) {
			listener.onAdFailedToLoad(new mc3(lc3.INVALID_REQUEST, ema.a((m21) validation), null));
			return;
		}

		// Build the native ad loader and start loading.
		dp1 adScope = (dp1) ((vh0) d21.a()).D3.get();
		vh0 component = ((vh0) d21.a()).c;
		ma3 adFormat = ma3.NATIVE;
		Boolean disabled = Boolean.FALSE;
		// One ad is requested.
		Integer count = 1;
		tna.a(ma3.class, adFormat);
		ok1 requestInstance = ok1.a(request);
		ok1 absentInstance = lz6.a;
		gq0 firstProvider = new gq0(new an1(absentInstance, absentInstance, (oy6) absentInstance, 10));
		gq0 secondProvider = new gq0(new xq(component.D0, 5));
		ok1 formatInstance = ok1.a(adFormat);
		ok1 flagInstance = ok1.a(disabled);
		lf0 requestWrapper = new lf0(ok1.a(request));
		ok1 otherFlagInstance = ok1.a(disabled);
		gq0 thirdProvider = new gq0(new jx(component.V0, formatInstance, requestWrapper, secondProvider,
				otherFlagInstance, component.h, component.s, absentInstance));
		ok1 countInstance = ok1.a(count);
		s27 defaultSource = e98.a;
		gq0 baseProvider = new gq0(defaultSource);
		gq0 wrappedProvider = new gq0(new tq(baseProvider, 16));
		oy6 loaderProvider = new gq0(new b43(component.r4, component.t, requestInstance, firstProvider,
				component.s, component.G, secondProvider, formatInstance, component.d, flagInstance, thirdProvider,
				component.I0, countInstance, wrappedProvider, component.i0));
		new tq(baseProvider, 9);
		z13 loader = (z13) loaderProvider.get();
		// Loading starts here; the listener is handed over together with the loader.
		adScope.a((dc2) new aq6(loader, listener, null));
	}
	public void navigationFolders() {
		navView.setSelectedItemId(R.id.navigation_folder);
	}

}
