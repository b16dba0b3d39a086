/*
 * Shows one onboarding page chosen by index: a headline, a subtext and a visual layout taken from
 * three parallel arrays. Its views are created fully transparent and stay hidden until the hosting
 * activity calls playEnterAnimation, which fades and slides them in with a stagger. A visual that
 * contains the web copy card gets a click handler. It copies the web address to the clipboard,
 * switches the button to a copied state with haptics and a bounce, and reverts it later on a
 * main-thread handler that onDestroyView clears.
 */
package com.valrarix.notepad.onboarding;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valrarix.notepad.R;

public class OnboardingPageFragment extends Fragment {

	private static final String ARG_PAGE_INDEX = "page_index";
	private static final String WEB_URL = "https://web.memopad.example";

	/**
	 * HEADLINES, SUBTEXTS and VISUAL_LAYOUTS are all indexed by page index, so the index must be 0
	 * to 4 and the three arrays must stay aligned.
	 */
	private static final int[] HEADLINES = {
			R.string.onboarding_headline_welcome,
			R.string.onboarding_headline_folders,
			R.string.onboarding_headline_scanner,
			R.string.onboarding_headline_security,
			R.string.onboarding_headline_web
	};

	private static final int[] SUBTEXTS = {
			R.string.onboarding_subtext_welcome,
			R.string.onboarding_subtext_folders,
			R.string.onboarding_subtext_scanner,
			R.string.onboarding_subtext_security,
			R.string.onboarding_subtext_web
	};

	private static final int[] VISUAL_LAYOUTS = {
			R.layout.onboarding_visual_welcome,
			R.layout.onboarding_visual_folders,
			R.layout.onboarding_visual_scanner,
			R.layout.onboarding_visual_security,
			R.layout.onboarding_visual_web
	};

	private FrameLayout visualContainer;
	private TextView tvHeadline;
	private TextView tvSubtext;
	private View visualView;
	private Handler handler;
	/**
	 * Pending revert of the copied state, kept so a new tap can cancel it before scheduling its
	 * own.
	 */
	private Runnable revertCopy;

	public static OnboardingPageFragment newInstance(int pageIndex) {
		OnboardingPageFragment fragment = new OnboardingPageFragment();
		Bundle args = new Bundle();
		// The index goes in the arguments bundle, which the fragment manager keeps when it
		// recreates the fragment, unlike a constructor field.
		args.putInt(ARG_PAGE_INDEX, pageIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_onboarding_page, container, false);

		visualContainer = view.findViewById(R.id.visualContainer);
		tvHeadline = view.findViewById(R.id.tvHeadline);
		tvSubtext = view.findViewById(R.id.tvSubtext);
		handler = new Handler(Looper.getMainLooper());

		// Missing arguments fall back to page 0.
		int index = 0;
		if (getArguments() != null) {
			index = getArguments().getInt(ARG_PAGE_INDEX, 0);
		}

		tvHeadline.setText(HEADLINES[index]);
		tvSubtext.setText(SUBTEXTS[index]);

		visualView = inflater.inflate(VISUAL_LAYOUTS[index], visualContainer, false);
		visualContainer.addView(visualView);

		// findViewById returns null for visuals without the copy card, so only visuals that have
		// it get the copy behaviour.
		View copyCard = visualView.findViewById(R.id.onboarding_web_copy);
		if (copyCard != null) {
			setupCopyUrl(copyCard);
		}

		// These start invisible and only playEnterAnimation fades them in, so a page that is never
		// animated stays blank.
		visualContainer.setAlpha(0f);
		tvHeadline.setAlpha(0f);
		tvSubtext.setAlpha(0f);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops any pending revert so it does not touch the views of a destroyed hierarchy.
		if (handler != null) handler.removeCallbacksAndMessages(null);
	}

	private void setupCopyUrl(@NonNull View copyCard) {
		View btn = copyCard.findViewById(R.id.onboarding_web_copy_btn);
		ImageView icon = copyCard.findViewById(R.id.onboarding_web_copy_icon);
		TextView label = copyCard.findViewById(R.id.onboarding_web_copy_label);
		// Padding is captured before any background change, because setting a background drawable
		// can replace the view's padding with the drawable's.
		int[] basePad = (btn != null) ? new int[]{btn.getPaddingLeft(), btn.getPaddingTop(),
				btn.getPaddingRight(), btn.getPaddingBottom()} : null;
		View.OnClickListener listener = v -> {
			copyWebUrl(v.getContext());
			showCopied(btn, icon, label, basePad);
		};
		// The same listener is set on the card and the button, so a tap on either copies the
		// address and shows feedback.
		copyCard.setOnClickListener(listener);
		if (btn != null) btn.setOnClickListener(listener);
	}

	private void showCopied(@Nullable View btn, @Nullable ImageView icon,
	                        @Nullable TextView label, @Nullable int[] basePad) {
		// Without the button there is no state to show; the copy has already happened by this
		// point.
		if (btn == null) return;

		btn.setBackgroundResource(R.drawable.bg_onboarding_copy_done);
		if (basePad != null)  btn.setPadding(basePad[0], basePad[1], basePad[2], basePad[3]);
		if (icon  != null)   icon.setImageResource(R.drawable.ic_done_white);
		if (label != null)   label.setText(R.string.web_version_copied);

		try {
			// CONFIRM exists from API 30 (R) and older versions use VIRTUAL_KEY; any throwable is
			// swallowed so the rest of the feedback still runs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				btn.performHapticFeedback(android.view.HapticFeedbackConstants.CONFIRM);
			} else {
				btn.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
			}
		} catch (Throwable ignored) {
		}

		// Cancelling first makes a repeated tap restart the bounce from 0.92 instead of stacking
		// animations.
		btn.animate().cancel();
		btn.setScaleX(0.92f);
		btn.setScaleY(0.92f);
		btn.animate()
				.scaleX(1f).scaleY(1f)
				.setDuration(280)
				.setInterpolator(new OvershootInterpolator(2.2f))
				.start();

		if (handler != null) {
			// Removing the previous revert before posting a new one keeps the copied state until
			// 1900 ms after the last tap.
			handler.removeCallbacks(revertCopy);
			revertCopy = () -> {
				btn.setBackgroundResource(R.drawable.bg_onboarding_copy_btn);
				if (basePad != null) btn.setPadding(basePad[0], basePad[1], basePad[2], basePad[3]);
				if (icon  != null) icon.setImageResource(R.drawable.ic_web_copy);
				if (label != null) label.setText(R.string.web_version_copy);
			};
			handler.postDelayed(revertCopy, 1900);
		}
	}

	private void copyWebUrl(Context context) {
		try {
			if (context == null) return;
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Puts the web address on the clipboard as plain text; if the service is missing or
			// the call throws, the clipboard is left unchanged.
			if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("Memo Pad", WEB_URL));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playEnterAnimation() {
		// Null before onCreateView has run, in which case there is nothing to animate yet.
		if (visualContainer == null) return;

		float density = getResources().getDisplayMetrics().density;
		// Each view starts 20dp below its place (40px at density 2) and rises while fading in; the
		// headline starts 100 ms and the subtext 200 ms after the visual.
		float slideDistance = 20 * density;

		visualContainer.setTranslationY(slideDistance);
		visualContainer.animate()
				.alpha(1f)
				.translationY(0f)
				.setDuration(400)
				.setInterpolator(new DecelerateInterpolator())
				.start();

		tvHeadline.setTranslationY(slideDistance);
		tvHeadline.animate()
				.alpha(1f)
				.translationY(0f)
				.setDuration(400)
				.setStartDelay(100)
				.setInterpolator(new DecelerateInterpolator())
				.start();

		tvSubtext.setTranslationY(slideDistance);
		tvSubtext.animate()
				.alpha(1f)
				.translationY(0f)
				.setDuration(400)
				.setStartDelay(200)
				.setInterpolator(new DecelerateInterpolator())
				.start();
	}
}
