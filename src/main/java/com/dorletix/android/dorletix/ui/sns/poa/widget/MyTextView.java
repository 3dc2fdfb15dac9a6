/*
 * Draws a string itself, one character at a time, at positions it computes, using its own Paint
 * rather than the TextView's text. layoutText measures each character and wraps when the character
 * would pass the view width. It stores each character's x and baseline y in charPositions and sets
 * the view height from the line count, and onDraw then draws from that array. setText and
 * onSizeChanged both rerun the layout with the current width, so the text wraps again after a
 * resize.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTextView extends TextView {

    private Paint paint;
    private int lineHeight; //行高度
    private int letterSpacing; //字符间距
    private int lineSpacing; //行间距
    private int bracketPadding; //括号及字母数字后的间距
    int[][] charPositions; //为每个文字设置坐标
    int textLength;
    private String text;

    public MyTextView(Context context) {
        super(context);
        initPaint();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: at density 2.0, 14 dp gives 14*2+0.5 = 28.5, which is cast
        // to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#888888"));
        paint.setTypeface(Typeface.DEFAULT); //默认字体
        paint.setTextSize(dpToPx(getContext(), 14));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Spans from the font's top to its descent, rounded up, plus 2 pixels.
        lineHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);

        letterSpacing = dpToPx(getContext(), 4);
        lineSpacing = dpToPx(getContext(), 10);
        bracketPadding = dpToPx(getContext(), 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // charPositions holds exactly textLength entries filled by layoutText, so the loop reads
        // each one once.
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < textLength; i++) {
                String word = String.valueOf(text.charAt(i));
                int x = charPositions[i][0]; //当前文字的 x 轴坐标
                int y = charPositions[i][1]; //当前文字的 y 轴坐标
                canvas.drawText(word, x, y, paint);
            }
        }
    }

    /**
     * 输入字符串，为每个字符设置坐标
     *
     * @param text
     */
    private int viewWidth;

    /**
     * Uses the current width, which is 0 before the first layout; the text is laid out again once
     * the width is known.
     */
    public void setText(String text) {
        viewWidth = getWidth();
        layoutText(text);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes trigger a relayout, since wrapping depends on width alone; text stays
        // null until the first layout.
        if (w != oldw && text != null) {
            viewWidth = w;
            layoutText(text);
            invalidate();
        }
    }

    /**
     * 排列文字（核心方法）
     *
     * @param text
     */
    public void layoutText(String text) {
        this.text = text;
        // A null text throws here; an empty string produces no positions but still one line of
        // height.
        textLength = text.length();
        charPositions = new int[textLength][2]; //初始化矩阵
        int startXPos = 0; //第一个文字 x 坐标
        int startYPos = 0; //第一个文字 y 坐标
        int lineCount = 1; //行数
        for (int j = 0; j < textLength; j++) {
            String subText = String.valueOf(text.charAt(j));
            Rect rect = new Rect();
            // Uses the glyph's bounding box rather than its advance width.
            paint.getTextBounds(subText, 0, 1, rect);
            int subTextWidth = rect.width();
            // Opening full-width brackets get two bracketPadding widths added to their measured
            // width.
            if (subText.equals("《") || subText.equals("（")) {
                subTextWidth += bracketPadding;
                subTextWidth += bracketPadding;
            }

            int endXPos = (int) (startXPos + subTextWidth); //当前字符结束 x 坐标，即右边界
            // A character that would end past viewWidth starts a new line at x 0; with viewWidth
            // 0, every character with nonzero width starts a new line.
            if (endXPos > viewWidth) {
                startXPos = 0;
                lineCount++; //需要换行
            } else {
                startXPos = endXPos - subTextWidth;
            }
            charPositions[j][0] = startXPos;
            startYPos = lineHeight * lineCount + lineSpacing * (lineCount - 1);
            charPositions[j][1] = startYPos;
            // Letters, digits and underscore advance by bracketPadding instead of letterSpacing;
            // at density 2, "A" adds 4 px after its width while a CJK character adds 8 px.
            startXPos += subTextWidth + (isAlphanumeric(subText) ? bracketPadding : letterSpacing);
        }

        // Reserves one lineSpacing per line, including after the last, so 3 lines give
        // 3*(lineHeight+lineSpacing).
        int viewHeight = (lineHeight + lineSpacing) * lineCount; //计算 view 的高度
        this.setHeight(viewHeight);
    }

    /**
     * 设置字符间距
     *
     * @param letterSpacing
     */
    public void setTextLetterSpacing(float letterSpacing) {
        // The argument is in dp and is rounded to whole pixels, so 0.2 dp at density 2 becomes 0.
        this.letterSpacing = dpToPx(getContext(), letterSpacing); //px
        // Relays out the stored text with the new spacing through this class's setText(String).
        if (text != null) {
            setText(text);
        }
    }

    /**
     * Matches only when every character is an ASCII letter, digit or underscore; an empty string
     * does not match.
     */
    public boolean isAlphanumeric(String str) {
        String regex = "^[A-Za-z0-9_]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
