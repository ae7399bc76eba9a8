/*
 * Keeps the latest waveform bytes passed in and redraws them as connected line segments across the
 * view. Each updateVisualizer call replaces the bytes and schedules a redraw, and onDraw maps
 * every sample to a point.
 */
package sa.com.renrelio.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the waveform of the recording that is playing, as captured by android.media.audiofx.Visualizer.
 */
public class VisualizerView extends View {
    private byte[] mBytes;
    private float[] mPoints;
    private Paint mForePaint = new Paint();

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mForePaint.setStrokeWidth(2f);
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(Color.rgb(0, 128, 96));
    }

    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes == null) {
            return;
        }
        // The point buffer is reused and grows only when a longer capture arrives.
        if (mPoints == null || mPoints.length < mBytes.length * 4) {
            mPoints = new float[mBytes.length * 4];
        }
        int width = getWidth(), height = getHeight();
        for (int i = 0; i < mBytes.length - 1; i++) {
            mPoints[i * 4] = width * i / (float) (mBytes.length - 1);
            // Waveform bytes are unsigned 8-bit; adding 128 in byte arithmetic centres them on
            // zero. With a height of 200, a centred value of 64 gives 100 + 64 × 100 / 128 = 150.
            mPoints[i * 4 + 1] = height / 2 + ((byte) (mBytes[i] + 128)) * (height / 2) / 128;
            mPoints[i * 4 + 2] = width * (i + 1) / (float) (mBytes.length - 1);
            mPoints[i * 4 + 3] = height / 2 + ((byte) (mBytes[i + 1] + 128)) * (height / 2) / 128;
        }
        canvas.drawLines(mPoints, mForePaint);
    }
}
