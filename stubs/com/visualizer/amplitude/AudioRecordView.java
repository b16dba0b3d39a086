// Stand-in for com.visualizer.amplitude.AudioRecordView (AudioRecordView, an AAR): draws the latest
// amplitudes as bars, newest on the right.
package com.visualizer.amplitude;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AudioRecordView extends View {
    private static final int MAX_AMPLITUDE = 22760;
    private final List<Integer> amplitudes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float chunkWidth = 6f;
    private float chunkSpace = 2f;

    public AudioRecordView(Context context) {
        super(context);
        paint.setColor(Color.RED);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void update(int fft) {
        amplitudes.add(fft);
        int max = (int) Math.max(1, getWidth() / (chunkWidth + chunkSpace));
        while (amplitudes.size() > max && getWidth() > 0) amplitudes.remove(0);
        invalidate();
    }

    public void recreate() {
        amplitudes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() - chunkWidth;
        float mid = getHeight() / 2f;
        for (int i = amplitudes.size() - 1; i >= 0 && x >= 0; i--) {
            float h = Math.max(2f, Math.min(1f, amplitudes.get(i) / (float) MAX_AMPLITUDE) * getHeight());
            canvas.drawRect(x, mid - h / 2, x + chunkWidth, mid + h / 2, paint);
            x -= chunkWidth + chunkSpace;
        }
    }
}
