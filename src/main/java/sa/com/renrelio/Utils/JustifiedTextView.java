/*
 * Draws the text itself when justification is on, taking line breaks and baselines from the
 * TextView's own Layout and placing each word separately. setText(String, boolean) stores the mode
 * and then calls the plain setText, which keeps whatever mode was set before. When justification
 * is off or no layout exists yet, drawing is left to TextView.
 */
package sa.com.renrelio.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can show its text justified: every line but a paragraph's last is stretched to the
 * full width by widening the spaces between words (right to left for Arabic paragraphs).
 */
public class JustifiedTextView extends TextView {

    private boolean justify;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text, boolean justify) {
        this.justify = justify;
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (!justify || layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        String text = getText().toString();
        float width = layout.getWidth();
        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            String[] words = line.trim().split("\\s+");
            float gap = paint.measureText(" ");
            // A paragraph's last line, a line ending in a newline, and a single-word line keep a
            // normal space width.
            if (i < layout.getLineCount() - 1 && !line.endsWith("\n") && words.length > 1) {
                // The spare width is split evenly between the words. For example, width 300,
                // letters measuring 240 and 4 words give a gap of 60 / 3 = 20.
                gap = (width - paint.measureText(line.trim().replaceAll("\\s+", ""))) / (words.length - 1);
            }
            boolean rtl = layout.getParagraphDirection(i) == Layout.DIR_RIGHT_TO_LEFT;
            // Right-to-left lines start at the right edge, and each word is drawn to the left of
            // the cursor.
            float x = getPaddingLeft() + (rtl ? width : 0);
            float y = getPaddingTop() + layout.getLineBaseline(i);
            for (String word : words) {
                float w = paint.measureText(word);
                canvas.drawText(word, rtl ? x - w : x, y, paint);
                x += rtl ? -(w + gap) : w + gap;
            }
        }
    }
}
