/*
 * Shows a bottom-sheet tip with a muted, looping video header, a sweeping highlight on the try
 * button and a close button; pressing try posts a fragment result carrying the optional note id
 * and then dismisses. When the video view's surface becomes available, startPlayer builds a
 * MediaPlayer that prepares asynchronously and starts only if the fragment is resumed; onStart and
 * onStop later resume and pause it. The fields player, surface and prepared are shared by these
 * steps and are all reset together in releasePlayer, which runs on surface loss, player error and
 * view destruction. The poster image covers the header until the first video frame renders and
 * comes back whenever the player is released. With animators disabled, the video is hidden and the
 * shine is never started.
 */
package com.valrarix.notepad.v2home;
import androidx.core.view.ViewCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.AccessibilityDelegateCompat;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;

import java.io.IOException;


/**
 * Bottom sheet с подсказкой о цветах: зацикленное видео в шапке, кнопка "Попробовать"
 * и закрытие по X. "Попробовать" отдает родителю результат RESULT_KEY с id заметки.
 */
public final class V2ColorsTipSheet extends BottomSheetDialogFragment {

    /**
     * Sizes its height from the width using the video's aspect ratio, capped at 45% of the screen
     * height. For example, a width of 1080 gives round(1080 * 600 / 824) = 786; on a 2400 px tall
     * screen the cap is 1080, so the height is 786.
     */
    public static final class Header extends FrameLayout {

        public Header(@NonNull Context context) {
            super(context);
        }

        public Header(@NonNull Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(width * (float) VIDEO_HEIGHT / VIDEO_WIDTH);
            int cap = Math.round(getResources().getDisplayMetrics().heightPixels * 0.45f);
            int limited = Math.min(height, cap);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limited, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Public keys for the caller: the tag for showing the sheet, the fragment result key, and the
     * result's note id field.
     */
    public static final String TAG = "v2_colors_tip_sheet";
    public static final String RESULT_KEY = "v2_colors_tip_result";
    public static final String RESULT_NOTE_ID = "note_id";

    /**
     * Has the same string value as RESULT_NOTE_ID, but it is used only in the arguments bundle,
     * never in the result.
     */
    private static final String ARG_NOTE_ID = "note_id";

    // Размеры исходного видео R.raw.v2_tip_colors_loop (824x600)
    private static final int VIDEO_WIDTH = 824;
    private static final int VIDEO_HEIGHT = 600;

    /**
     * Duration of one full shine cycle, covering both the pauses and the sweep.
     */
    private static final long SHINE_MS = 2600;

    private TextureView video;

    private ImageView poster;

    @Nullable
    private MediaPlayer player;

    @Nullable
    private Surface surface;

    /**
     * True only between the player's onPrepared callback and the next releasePlayer; start and
     * pause are guarded by it.
     */
    private boolean prepared;

    @Nullable
    private ValueAnimator shine;

    /**
     * A null noteId is stored as is; onTry then leaves the id out of the result.
     */
    public static V2ColorsTipSheet newInstance(@Nullable String noteId) {
        V2ColorsTipSheet sheet = new V2ColorsTipSheet();
        Bundle args = new Bundle();
        args.putString(ARG_NOTE_ID, noteId);
        sheet.setArguments(args);

        return sheet;
    }

    @Override
    public int getTheme() {
        return R.style.v2_ThemeOverlay_TipSheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_sheet_colors_tip, container, false);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Skip-collapsed together with state 3 (expanded) opens the sheet fully, and dragging it
        // down hides it instead of stopping half-open.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.getBehavior().setSkipCollapsed(true);
        dialog.getBehavior().setState(3);
        // Тап вне шторки ее не закрывает
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Covers cancellation paths such as the back key; the close button calls dismiss, which does
     * not reach onCancel, so it logs on its own.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        log("dismiss");
        super.onCancel(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = requireContext();

        View header = view.findViewById(R.id.v2_tip_header);
        float radius = 24f * getResources().getDisplayMetrics().density;

        // Скругляем только верх: прямоугольник уходит за нижнюю границу на radius
        header.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View target, Outline outline) {
                outline.setRoundRect(0, 0, target.getWidth(), Math.round(target.getHeight() + radius), radius);
            }
        });
        header.setClipToOutline(true);

        video = view.findViewById(R.id.v2_tip_video);
        poster = view.findViewById(R.id.v2_tip_poster);

        boolean animators = HomeListAdapter.animatorsEnabled(context);

        if (animators) {
            // Playback starts only from this listener's onSurfaceTextureAvailable, so without
            // animators no player is ever created.
            video.setSurfaceTextureListener(surfaceListener);
            // Re-applies the crop after every layout, since cropVideo depends on the view's
            // current width and height.
            video.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    cropVideo());
        } else {
            // Анимации выключены — видео не нужно, в шапке остается постер
            video.setVisibility(View.GONE);
        }

        view.findViewById(R.id.v2_tip_close).setOnClickListener(v -> {
            log("dismiss");
            dismiss();
        });

        View tryButton = view.findViewById(R.id.v2_tip_try);
        tryButton.setOnClickListener(v -> onTry());

        // Явно указываем роль кнопки для TalkBack
        ViewCompat.setAccessibilityDelegate(tryButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });

        if (animators) {
            startShine(tryButton);
        }

        View body = view.findViewById(R.id.v2_tip_body);
        // The original padding is read once, so repeated inset passes add the navigation bar extra
        // to this base instead of stacking it.
        int bodyPaddingBottom = body.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(body, (v, insets) -> {
            int navBarExtra = SheetInsets.navBarExtra(getDialog(), view, insets);
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bodyPaddingBottom + navBarExtra);

            return insets;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Продолжаем воспроизведение, если плеер уже подготовлен
        MediaPlayer p = player;

        // Covers a return to the foreground after onStop paused a player that was already
        // prepared; a player that is still preparing starts from its own onPrepared.
        if (p != null && prepared && !p.isPlaying()) {
            p.start();
        }
    }

    @Override
    public void onStop() {
        MediaPlayer p = player;

        if (p != null && prepared && p.isPlaying()) {
            p.pause();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The shine is cancelled and the surface listener removed before releasePlayer, so no
        // frame or surface callback reaches the view after it is nulled.
        ValueAnimator anim = shine;

        if (anim != null) {
            anim.cancel();
            shine = null;
        }

        if (video != null) {
            video.setSurfaceTextureListener(null);
        }
        releasePlayer();

        video = null;
        poster = null;

        super.onDestroyView();
    }

    // Кроп под пропорции 824x600: при нехватке высоты растягиваем кадр по вертикали
    private void cropVideo() {
        TextureView tv = video;

        if (tv == null) {
            return;
        }

        int vw = tv.getWidth();
        int vh = tv.getHeight();

        if (vw == 0 || vh == 0) {
            return;
        }

        // Scales vertically only, around the center. For example, with a view of 1080 by 700 the
        // frame's natural height is 786.4, so the scale is 1.123 and the overflow is cropped
        // evenly at the top and bottom. When the view is at least as tall as that height, the
        // scale stays at 1.
        float videoHeight = vw * (float) VIDEO_HEIGHT / VIDEO_WIDTH;
        float scale = Math.max(1f, videoHeight / vh);

        Matrix matrix = new Matrix();
        matrix.setScale(1f, scale, vw / 2f, vh / 2f);
        tv.setTransform(matrix);
    }

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
            startPlayer(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            cropVideo();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // player and Surface built on it are gone.
            releasePlayer();

            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        }
    };

    private void startPlayer(@NonNull SurfaceTexture texture) {
        // Ensures only one player and Surface exist; an earlier pair is released before the new
        // one is built.
        releasePlayer();

        MediaPlayer p = new MediaPlayer();

        try {
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.v2_tip_colors_loop);

            if (afd == null) {
                p.release();

                return;
            }

            // try-with-resources closes the descriptor right after setDataSource; any failure
            // releases the new player and leaves the poster showing.
            try (afd) {
                p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
        } catch (IOException | RuntimeException e) {
            p.release();

            return;
        }

        surface = new Surface(texture);
        // The player is assigned before its listeners are set, because each listener compares its
        // MediaPlayer with player to ignore callbacks from a player that has since been replaced
        // or released.
        player = p;
        prepared = false;

        p.setSurface(surface);
        p.setLooping(true);
        p.setVolume(0f, 0f);
        p.setOnPreparedListener(mp -> {
            if (player == mp) {
                prepared = true;

                // If the fragment is not resumed yet, prepared is still set, and onStart starts
                // playback later.
                if (isResumed()) {
                    mp.start();
                }
            }
        });
        p.setOnInfoListener((mp, what, extra) -> {
            // Hides the poster only when the first frame actually renders, so no blank texture
            // shows while the player prepares. Returning false marks the info as unhandled.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && player == mp && poster != null) {
                poster.setVisibility(View.INVISIBLE);
            }

            return false;
        });
        // Returning true marks the error as handled; the player is released, which brings the
        // poster back.
        p.setOnErrorListener((mp, what, extra) -> {
            if (player == mp) {
                releasePlayer();
            }

            return true;
        });

        try {
            p.prepareAsync();
        } catch (IllegalStateException e) {
            releasePlayer();
        }
    }

    private void releasePlayer() {
        MediaPlayer p = player;
        Surface s = surface;

        // The fields are cleared before releasing, so a callback that arrives during release fails
        // the player == mp checks.
        player = null;
        surface = null;
        prepared = false;

        if (p != null) {
            p.setOnPreparedListener(null);
            p.setOnInfoListener(null);
            p.setOnErrorListener(null);
            p.release();
        }

        if (s != null) {
            s.release();
        }

        if (poster != null) {
            poster.setVisibility(View.VISIBLE);
        }
    }

    // Бегущий блик по кнопке, цикл 2.6 с
    private void startShine(@NonNull View button) {
        // Paints a 70 dp band that goes from transparent through translucent white and back, drawn
        // by a transparent foreground drawable and clipped to the button's outline.
        float density = getResources().getDisplayMetrics().density;
        float widthPx = 70f * density;

        // Прозрачный — полупрозрачный белый — прозрачный
        LinearGradient gradient = new LinearGradient(0, 0, widthPx, 0,
                new int[]{0x00FFFFFF, 0x73FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(gradient);

        button.setForeground(new ColorDrawable(Color.TRANSPARENT) {
            @Override
            public void draw(@NonNull Canvas canvas) {
                canvas.drawRect(getBounds(), paint);
            }
        });
        button.setClipToOutline(true);

        // The layout direction is read once when the shine starts; a later change does not mirror
        // an animation that is already running.
        boolean rtl = button.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        Interpolator ease = new AccelerateDecelerateInterpolator();

        // One Matrix is reused and reset by setTranslate on every frame.
        Matrix matrix = new Matrix();

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(SHINE_MS);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.addUpdateListener((a) -> {
            // 0..0.35 покой, 0.35..0.75 полет, 0.75..1 покой (x: -0.33 -> 1.17 по ширине)
            float phase = a.getAnimatedFraction();
            // The phase from 0.35 to 0.75 maps to u from 0 to 1; outside that range u stays
            // clamped, so the band rests. For a 300 px button the band starts at x = -99 and ends
            // at -99 + 450 = 351, past the right edge.
            float u = Math.max(0f, Math.min(1f, (phase - 0.35f) / 0.4f));
            u = ease.getInterpolation(u);
            float viewWidth = button.getWidth();
            float cx = -0.33f * viewWidth + u * 1.5f * viewWidth;

            if (rtl) {
                // Mirrors the band's left edge so that the sweep runs from right to left,
                // accounting for the band's width.
                cx = viewWidth - cx - widthPx;
            }

            matrix.setTranslate(cx, 0);
            // Skews around half the button's height, so the band slants while its middle stays in
            // place.
            matrix.postSkew(-0.36f, 0, 0, button.getHeight() / 2f);
            gradient.setLocalMatrix(matrix);
            button.invalidate();
        });
        shine = anim;
        anim.start();
    }

    /**
     * The result bundle is sent even when it holds no note id, for example when no arguments or a
     * null id were given.
     */
    private void onTry() {
        log("try");

        Bundle result = new Bundle();
        String noteId = null;

        if (getArguments() != null) {
            noteId = getArguments().getString(ARG_NOTE_ID);
        }

        if (noteId != null) {
            result.putString(RESULT_NOTE_ID, noteId);
        }

        getParentFragmentManager().setFragmentResult(RESULT_KEY, result);
        dismiss();
    }

    private void log(@NonNull String event) {
        // Event names get a fixed prefix; requireContext throws if the fragment is not attached
        // when this is called.
        Tools.logEvent(requireContext(), "tip_colors_" + event);
    }
}
