/*
 * A Drawable that paints text, either through a StaticLayout sized to the text or along a Path
 * when one is set. The constructor reads the theme's textAppearance style to seed the size,
 * typeface, style and colors, falling back to 15 px and black. Setters that change how the text
 * measures call rebuildLayout, which recreates the layout and the intrinsic bounds and then
 * invalidates the drawable. The color setters and onStateChange instead pick the paint color from
 * the ColorStateList for the current drawable state. draw translates to the assigned bounds and
 * paints either the layout or the text along the path.
 */
package com.dorletix.googlemap.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * 文本Drawable类
 */

public class StyledTextDrawable extends Drawable {

    /**
     * 上下文属性设置
     */
    private static final int[] TEXT_APPEARANCE_ATTRS;
    /**
     * 文本样式属性设置
     */
    private static final int[] TEXT_STYLE_ATTRS;
    /**
     * These are the values of the typeface attribute as read below: 1 is sans, 2 is serif and 3 is
     * monospace, and any other value leaves the typeface null.
     */
    private static final int TYPEFACE_MONOSPACE = 3;
    private static final int TYPEFACE_SANS = 1;
    private static final int TYPEFACE_SERIF = 2;

    static {
        TEXT_APPEARANCE_ATTRS = new int[]{android.R.attr.textAppearance};
        // The order matters, because the constructor's switch treats index 0 as size, 1 as
        // typeface, 2 as style and 3 as color.
        TEXT_STYLE_ATTRS = new int[]{android.R.attr.textSize, android.R.attr.typeface,
                android.R.attr.textStyle, android.R.attr.textColor};
    }


    private StaticLayout layout;
    /**
     * Source of the intrinsic size; when it is empty, getIntrinsicWidth and getIntrinsicHeight
     * return -1.
     */
    private Rect textBounds;
    private TextPaint paint;
    private ColorStateList textColors;
    private Path textPath;
    private Resources resources;
    private CharSequence text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    public StyledTextDrawable(Context context) {
        this.resources = context.getResources();
        this.textBounds = new Rect();
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.paint.density = this.resources.getDisplayMetrics().density;
        this.paint.setDither(true);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
        // -1 marks a theme with no textAppearance, in which case every default below is kept.
        int textAppearance = attributes.getResourceId(0, -1);
        attributes.recycle();
        TypedArray textAppearanceAttributes = null;
        if (textAppearance != -1) {
            textAppearanceAttributes = context.obtainStyledAttributes(textAppearance, TEXT_STYLE_ATTRS);
        }
        // This value is in pixels, because applyTextSize receives it without conversion.
        int textSize = 15;
        int textTypeface = -1;
        int textStyle = -1;
        ColorStateList textColors = null;
        if (textAppearanceAttributes != null) {
            for (int i = 0; i < textAppearanceAttributes.getIndexCount(); i++) {
                int attr = textAppearanceAttributes.getIndex(i);
                switch (attr) {
                    case 0:
                        textSize = textAppearanceAttributes.getDimensionPixelSize(attr, textSize);
                        break;
                    case 1:
                        textTypeface = textAppearanceAttributes.getInt(attr, textTypeface);
                        break;
                    case 2:
                        textStyle = textAppearanceAttributes.getInt(attr, textStyle);
                        break;
                    case 3:
                        textColors = textAppearanceAttributes.getColorStateList(attr);
                        break;
                }
            }
            textAppearanceAttributes.recycle();
        }
        if (textColors == null) {
            textColors = ColorStateList.valueOf(Color.BLACK);
        }
        setTextColors(textColors);
        // Rebuilds the layout only when this size differs from the paint's current size.
        applyTextSize((float) textSize);
        Typeface typeFace = null;
        switch (textTypeface) {
            case TYPEFACE_SANS:
                typeFace = Typeface.SANS_SERIF;
                break;
            case TYPEFACE_SERIF:
                typeFace = Typeface.SERIF;
                break;
            case TYPEFACE_MONOSPACE:
                typeFace = Typeface.MONOSPACE;
                break;
        }
        // A textStyle of -1, meaning none, clears fake bold and skew and applies the plain
        // typeface.
        setTypefaceAndStyle(typeFace, textStyle);
    }

    private void rebuildLayout() {
        // With a path set, the text is drawn along it, so no layout is kept, and the empty bounds
        // make the intrinsic size -1.
        if (this.textPath != null) {
            this.layout = null;
            this.textBounds.setEmpty();
        } else {
            // The desired width is the width of the widest line, rounded up; for example, 101.3 px
            // gives 102, so the layout wraps only at explicit line breaks.
            int width = (int) Math.ceil((double) Layout.getDesiredWidth(this.text, this.paint));
            // A spacing multiplier of 1.0 and an extra of 0 keep the font's own line height, and
            // includepad false drops the extra top and bottom padding.
            this.layout = new StaticLayout(this.text, this.paint, width, this.alignment, 1.0f, 0.0f, false);
            this.textBounds.set(0, 0, this.layout.getWidth(), this.layout.getHeight());
        }
        invalidateSelf();
    }

    private void applyTextSize(float size) {
        if (size != this.paint.getTextSize()) {
            this.paint.setTextSize(size);
            rebuildLayout();
        }
    }

    private boolean updateColorForState(int[] state) {
        int previousColor = this.paint.getColor();
        // Falls back to opaque white when no color matches the state. Returns true only if
        // the paint color changed, which tells the framework to redraw.
        int newColor = this.textColors.getColorForState(state, Color.WHITE);
        if (previousColor == newColor) {
            return false;
        }
        this.paint.setColor(newColor);
        return true;
    }

    public CharSequence getText() {
        return this.text;
    }

    public Layout.Alignment getAlignment() {
        return this.alignment;
    }

    public float getTextScaleX() {
        return this.paint.getTextScaleX();
    }

    public float getTextSize() {
        return this.paint.getTextSize();
    }


    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The save and restoreToCount pair undoes the translate, so the caller's canvas is left as
        // it was.
        int saveCount = canvas.save();
        canvas.translate((float) bounds.left, (float) bounds.top);
        if (this.textPath == null) {
            this.layout.draw(canvas);
        } else {
            // Path coordinates are taken relative to the top-left corner of the bounds because of
            // the translate above.
            canvas.drawTextOnPath(this.text.toString(), this.textPath, 0.0f, 0.0f, this.paint);
        }
        canvas.restoreToCount(saveCount);
    }

    public Typeface getTypeface() {
        return this.paint.getTypeface();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.textBounds.isEmpty() ? -1 : this.textBounds.bottom - this.textBounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.textBounds.isEmpty() ? -1 : this.textBounds.right - this.textBounds.left;
    }

    @Override
    public int getOpacity() {
        return this.paint.getAlpha();
    }

    public void setText(CharSequence text) {
        // Null is stored as an empty string, so the layout and drawTextOnPath always receive
        // non-null text.
        if (text == null) {
            text = "";
        }

        this.text = text;
        rebuildLayout();
    }

    public void setAlignment(Layout.Alignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            rebuildLayout();
        }
    }

    public void setTextColor(int color) {
        setTextColors(ColorStateList.valueOf(color));
    }

    public void setTextColors(ColorStateList colors) {
        this.textColors = colors;
        // getState() returns the drawable's current state set, so a new color list takes effect at
        // once instead of waiting for the next state change.
        updateColorForState(getState());
    }

    public void setTextPath(Path textPath) {
        if (this.textPath != textPath) {
            this.textPath = textPath;
            rebuildLayout();
        }
    }

    public void setTextScaleX(float size) {
        if (size != this.paint.getTextScaleX()) {
            this.paint.setTextScaleX(size);
            rebuildLayout();
        }
    }

    /**
     * Treats the size as sp; for example, 14 at a scaled density of 2.0 becomes 28 px.
     */
    public void setTextSize(float size) {
        setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextSizeWithUnit(int unit, float size) {
        applyTextSize(TypedValue.applyDimension(unit, size, this.resources.getDisplayMetrics()));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The assigned bounds replace the measured ones, so the intrinsic size follows the bounds
        // until the next rebuild.
        this.textBounds.set(bounds);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColorForState(state);
    }

    public void setTypeface(Typeface typeface) {
        if (this.paint.getTypeface() != typeface) {
            this.paint.setTypeface(typeface);
            rebuildLayout();
        }
    }

    public void setTypefaceAndStyle(Typeface base, int inputStyle) {
        int style;
        // The style bits are 1 for bold and 2 for italic, and zero or a negative value means no
        // style.
        if (inputStyle > 0) {
            Typeface resultTypeface = base == null ? Typeface.defaultFromStyle(inputStyle) : Typeface.create(base, inputStyle);
            setTypeface(resultTypeface);
            int baseStyle = resultTypeface != null ? resultTypeface.getStyle() : 0;
            // Keeps only the style bits the chosen font lacks, so they can be faked below; for
            // example, inputStyle 3 with a font whose style is 1 leaves 2, so only italic is faked
            // with a -0.25 skew.
            style = inputStyle & (~baseStyle);
            this.paint.setFakeBoldText((style & Typeface.BOLD) != 0);
            this.paint.setTextSkewX((style & Typeface.ITALIC) != 0 ? -0.25f : 0.0f);
            return;
        }
        this.paint.setFakeBoldText(false);
        this.paint.setTextSkewX(0.0f);
        setTypeface(base);
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.paint.getAlpha() != alpha) {
            this.paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (this.paint.getColorFilter() != cf) {
            this.paint.setColorFilter(cf);
        }
    }

    /**
     * Reports stateful only when the colors vary by state, so the framework calls onStateChange
     * only when the paint color can actually change.
     */
    @Override
    public boolean isStateful() {
        return this.textColors.isStateful();
    }
}
