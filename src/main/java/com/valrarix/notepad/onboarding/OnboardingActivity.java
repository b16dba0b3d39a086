/*
 * Runs the first-launch walkthrough, a pager of onboarding pages with animated indicator dots and
 * Next and Skip buttons, then routes the user onward. Each page change updates the dots and the
 * button label and replays the page fragment's enter animation. Both buttons lead to
 * finishOnboarding, which marks onboarding as seen, waits a bounded time for the UI variant answer
 * and then runs continueFinishOnboarding. If the activity is not started at that point, the step
 * is deferred through continuePending until onResume. Signed-in users go to RoutingActivity;
 * everyone else is switched to anonymous mode, sent to MainActivity and shown a paywall.
 */
package com.valrarix.notepad.onboarding;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.RoutingActivity;
import com.valrarix.notepad.UpgradePremiumActivityDiscount24h;
import com.valrarix.notepad.abtest.UiVariantResolver;
import com.valrarix.notepad.blackfriday.BlackFridayCampaign;
import com.valrarix.notepad.blackfriday.BlackFridayPaywallActivity;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;

public class OnboardingActivity extends AppCompatActivity {

	/**
	 * Preference key saved as true when onboarding finishes, before the wait for the UI variant
	 * answer.
	 */
	public static final String KEY_ONBOARDING_SEEN = "onboarding_seen";
	/**
	 * Upper bound passed to awaitAnswer: three seconds.
	 */
	private static final long UI_VARIANT_WAIT_MS = 3000L;

	private ViewPager viewPager;
	private LinearLayout dotsContainer;
	private TextView btnNext;
	private TextView btnSkip;
	private View btnNextProgress;
	private OnboardingPagerAdapter adapter;
	private int currentPage = 0;
	private View[] dots;
	private ObjectAnimator pulseAnimatorX;
	private ObjectAnimator pulseAnimatorY;

	/**
	 * finishing blocks a second finishOnboarding run, navigatedAway is set once
	 * continueFinishOnboarding commits to navigating, and continuePending records a continuation
	 * that arrived while the activity was not started.
	 */
	private boolean finishing;
	private boolean navigatedAway;
	private boolean continuePending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Start fetching early so the answer is more likely ready when
		// onboarding finishes.
		UiVariantResolver.startFetchIfNeeded(this);

		// Drawing under the system bars with no layout limits is why the bottom controls need the
		// inset padding applied below.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
		);

		setContentView(R.layout.activity_onboarding);

		viewPager = findViewById(R.id.viewPager);
		dotsContainer = findViewById(R.id.dotsContainer);
		btnNext = findViewById(R.id.btnNext);
		btnSkip = findViewById(R.id.btnSkip);
		btnNextProgress = findViewById(R.id.btnNextProgress);

		View bottomContainer = findViewById(R.id.bottomContainer);
		ViewCompat.setOnApplyWindowInsetsListener(bottomContainer, (v, insets) ->
				applyBottomInsetPadding(v, insets)
		);

		adapter = new OnboardingPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		setupDots();
		// Dot 0 is made active here because the pager does not call onPageSelected for its initial
		// page.
		updateDots(0);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				updateDots(position);
				updateButtonText(position);

				// Looks up the page fragment by the android:switcher:<pager id>:<position> tag
				// that FragmentPagerAdapter assigns; if nothing matches, the animation is simply
				// skipped.
				Fragment fragment = getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
				if (fragment instanceof OnboardingPageFragment) {
					((OnboardingPageFragment) fragment).playEnterAnimation();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		btnNext.setOnClickListener(v -> goToNextPage(v));

		btnSkip.setOnClickListener(v -> finishOnboardingFromClick(v));

		// Posted so the pager has attached the first page's fragment before its enter animation is
		// requested.
		viewPager.post(() -> playCurrentPageEnterAnimation());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pulse animators that were created, so infinite repeats stop once the
		// activity is gone.
		stopPulseAnimation();
	}

	private void setupDots() {
		// Always five dots, each 8dp square with 4dp side margins; updateDots later widens the
		// active one.
		dots = new View[5];
		dotsContainer.removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		int dotSize = (int) (8 * density);
		int dotMargin = (int) (4 * density);

		for (int i = 0; i < 5; i++) {
			dots[i] = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			params.setMargins(dotMargin, 0, dotMargin, 0);
			dots[i].setLayoutParams(params);
			dots[i].setBackgroundResource(R.drawable.bg_onboarding_dot_inactive);
			dotsContainer.addView(dots[i]);
		}
	}

	private void updateDots(int position) {
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < dots.length; i++) {
			ViewGroup.LayoutParams params = dots[i].getLayoutParams();
			int targetWidth;
			if (i == position) {
				targetWidth = (int) (28 * density);
				dots[i].setBackgroundResource(R.drawable.bg_onboarding_dot_active);
			} else {
				targetWidth = (int) (8 * density);
				dots[i].setBackgroundResource(R.drawable.bg_onboarding_dot_inactive);
			}

			// Animates from the dot's current width, so a dot already at its target stays put. At
			// density 3 the newly active dot grows from 24px to 84px over 300 ms while the old one
			// shrinks back.
			ValueAnimator animator = ValueAnimator.ofInt(params.width, targetWidth);
			animator.setDuration(300);
			View dot = dots[i];
			animator.addUpdateListener(animation -> {
				ViewGroup.LayoutParams dotParams = dot.getLayoutParams();
				dotParams.width = (int) animation.getAnimatedValue();
				dot.setLayoutParams(dotParams);
			});
			animator.start();
		}
	}

	private void updateButtonText(int position) {
		// On the last page Next shows the get-started label, because tapping it there finishes
		// onboarding.
		if (position == adapter.getCount() - 1) {
			btnNext.setText(R.string.onboarding_btn_get_started);
		} else {
			btnNext.setText(R.string.onboarding_btn_next);
		}
	}

	private void playCurrentPageEnterAnimation() {
		Fragment fragment = getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		if (fragment instanceof OnboardingPageFragment) {
			((OnboardingPageFragment) fragment).playEnterAnimation();
		}
	}

	@NonNull
	private WindowInsetsCompat applyBottomInsetPadding(@NonNull View v, @NonNull WindowInsetsCompat windowInsets) {
		// The bottom padding is recomputed from the inset each time instead of added to the old
		// value, so repeated inset dispatches do not pile up. With a 66px bar at density 2.75 it
		// becomes 66 + 110 = 176px.
		Insets navBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
		float density = getResources().getDisplayMetrics().density;
		v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
				navBars.bottom + (int) (40 * density));
		return windowInsets;
	}

	private void startPulseAnimation() {
		// Stopping first keeps a second call from leaving an older infinite animator running.
		stopPulseAnimation();

		// Each axis scales 1 to 1.03 and back every 600 ms, repeating until stopPulseAnimation
		// cancels it.
		pulseAnimatorX = ObjectAnimator.ofFloat(btnNext, "scaleX", 1f, 1.03f, 1f);
		pulseAnimatorX.setDuration(600);
		pulseAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
		pulseAnimatorX.setInterpolator(new AccelerateDecelerateInterpolator());

		pulseAnimatorY = ObjectAnimator.ofFloat(btnNext, "scaleY", 1f, 1.03f, 1f);
		pulseAnimatorY.setDuration(600);
		pulseAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
		pulseAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());

		pulseAnimatorX.start();
		pulseAnimatorY.start();
	}

	private void stopPulseAnimation() {
		if (pulseAnimatorX != null) {
			pulseAnimatorX.cancel();
			// Cancel leaves the button at whatever scale it had reached, so the scale is reset to
			// 1.
			btnNext.setScaleX(1f);
		}
		if (pulseAnimatorY != null) {
			pulseAnimatorY.cancel();
			btnNext.setScaleY(1f);
		}
	}

	/** Advances to the next onboarding page, or finishes onboarding. */
	private void goToNextPage(View clickedView) {
		// Before the last page Next only moves the pager; onPageSelected then updates currentPage,
		// the dots and the label.
		if (currentPage < adapter.getCount() - 1) {
			viewPager.setCurrentItem(currentPage + 1);
		} else {
			finishOnboarding();
		}
	}

	/** Skip button: finishes onboarding. */
	private void finishOnboardingFromClick(View clickedView) {
		finishOnboarding();
	}

	/** Single entry point shared by Next-at-end and Skip. */
	private void finishOnboarding() {
		// Makes the Next-at-end and Skip paths run only once, even on double taps; finishing is
		// never reset.
		if (finishing) return;
		finishing = true;

		// Saved before the wait, so the flag is stored even if the activity is left during it.
		Prefs.saveToPrefs(this, KEY_ONBOARDING_SEEN, true);

		// Wait up to UI_VARIANT_WAIT_MS for the UI variant answer, then continue.
		UiVariantResolver.awaitAnswer(UI_VARIANT_WAIT_MS,
				() -> continueFinishOnboarding());

		// If we're still here (didn't navigate yet), show the busy state.
		if (!navigatedAway) {
			showBusy();
		}
	}

	private void continueFinishOnboarding() {
		// A continuation that arrives after the activity is finishing or destroyed is dropped.
		if (isFinishing() || isDestroyed()) return;

		// Defer the actual navigation until we're resumed.
		if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
			continuePending = true;
			return;
		}
		navigatedAway = true;

		// Signed-in users and users who skipped login earlier go to RoutingActivity, and this
		// activity finishes itself.
		if (isUserAlreadySinged()) {
			Intent intent = new Intent(this, RoutingActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		// Not logged in — start anonymous mode and show paywall
		Prefs.saveToPrefs(getApplicationContext(), "IS_LOGIN_SKIPPED", true);
		Prefs.saveToPrefs(getApplicationContext(), "is_user_ads_enabled", true);
		Prefs.saveToPrefs(getApplicationContext(), "is_auto_save_user", true);
		Prefs.saveToPrefs(getApplicationContext(), "IS_FIRST_LAUNCH_CREATE_FAKE_NOTES", true);
		Tools.logEvent(getApplicationContext(), "login", "login_type", "anonymous");

		Intent intent = new Intent(this, MainActivity.class);
		// NEW_TASK with CLEAR_TASK starts MainActivity in a cleared task instead of calling
		// finish() here, and the paywall started next opens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);

		// Launch paywall for anonymous users: the Black Friday paywall while
		// the campaign is live, otherwise the discount paywall.
		if (BlackFridayCampaign.isLive()) {
			BlackFridayCampaign.markLaunchPaywallDone();
			startActivity(new Intent(this, BlackFridayPaywallActivity.class));
			return;
		}
		startActivity(new Intent(this, UpgradePremiumActivityDiscount24h.class));
	}

	private void goToMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (continuePending) {
			// Cleared before the call, because continueFinishOnboarding may set it again if the
			// state check still fails.
			continuePending = false;
			continueFinishOnboarding();
		}
	}

	private void showBusy() {
		btnNext.setEnabled(false);
		btnSkip.setEnabled(false);
		// The label moves into the content description before the text is cleared, so screen
		// readers still announce the button while only the progress view shows.
		btnNext.setContentDescription(btnNext.getText());
		btnNext.setText(null);
		btnNextProgress.setVisibility(View.VISIBLE);
	}

	private boolean isUserAlreadySinged() {
		String key_user_data = Prefs.getFromPrefs(this, "KEY_USER_DATA", "NO_DATA");
		FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

		// && binds tighter than ||, so this is true when a Firebase user exists and the stored
		// user data differs from the NO_DATA default, or when IS_LOGIN_SKIPPED is true. A Firebase
		// user with no stored data and no skip flag gives false.
		return firebaseAuth.getCurrentUser() != null && !key_user_data.equals("NO_DATA")
				|| Prefs.getFromPrefs(this, "IS_LOGIN_SKIPPED", false);
	}
}
