/*
 * Draws an image clipped to a chat-bubble outline and sizes the view from dimensions found in an
 * image URL. setImageDrawable copies the drawable into a bitmap, and updateShader wraps it in a
 * BitmapShader scaled to cover the view. onSizeChanged reruns updateShader once the view has a
 * size. onDraw fills a bubble path with that shader and strokes it with a thin border, with the
 * tail on the left or right according to the styled shape attribute. setSize parses a width and
 * height from the URL, clamps them to screen fractions and writes them into the layout params.
 */
package com.dorletix.android.dorletix.im.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天气泡 ListView的条目是一个气泡背景图片+一个图片的条目布局，这里会根据图片的大小，动调整ImageView的大小。
 */
@SuppressLint("AppCompatCustomView")
public class ImImageView extends ImageView {

  /**
   * Only CENTER_CROP is accepted: getScaleType always reports it and setScaleType throws for
   * anything else.
   */
  private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
  /**
   * Shape value 0 selects the left-tailed bubble; any other value from the attribute selects the
   * right-tailed one.
   */
  private static final int DEFAULT_SHAPE = 0;
  private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

  private final Paint imagePaint = new Paint();

  private int shapeType;
  private int borderColor;

  /**
   * Set when updateShader runs before initialize has set laidOut, so that initialize can replay
   * the call.
   */
  private boolean shaderPending;
    private boolean laidOut;
  private Bitmap bitmap;
    private Paint borderPaint;

    public ImImageView(Context context) {
    this(context, null);
  }

  public ImImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ImImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImImageView);
    shapeType = a.getInt(R.styleable.ImImageView_im_shape_type, DEFAULT_SHAPE);
    borderColor = a.getColor(R.styleable.ImImageView_im_border_color, DEFAULT_BORDER_COLOR);
    a.recycle();
    // Every constructor reaches this one, so borderPaint is always created before onDraw runs.
    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(1);
    initialize();
  }

  /**
   * Rasterises the drawable at its intrinsic size into a new ARGB_8888 bitmap; a null drawable
   * yields null, and updateShader then leaves the paint as it was.
   */
  private Bitmap createBitmapFromDrawable(Drawable drawable) {
    if (drawable == null) {
      return null;
    }

    // A drawable with no intrinsic size reports -1, so the size is raised to at least 1 pixel.
    int width = Math.max(1, drawable.getIntrinsicWidth());
    int height = Math.max(1, drawable.getIntrinsicHeight());

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);

    return bitmap;
  }

  /**
   * Runs last in the constructor. The scale type goes through super because the overridden
   * setScaleType never forwards to ImageView. Bounds use integer division, so a 1080 px wide
   * screen gives minWidth 216 and maxWidth 648.
   */
  private void initialize() {
    super.setScaleType(DEFAULT_SCALE_TYPE);

    laidOut = true;
    minWidth = DisplayUtils.getScreenWidthPx(getContext()) * 1 / 5;
    minHeight = DisplayUtils.getScreenHeightPx(getContext()) * 1 / 5;
    maxWidth = DisplayUtils.getScreenWidthPx(getContext()) * 3 / 5;
    maxHeight = DisplayUtils.getScreenHeightPx(getContext()) * 3 / 5;
    // A drawable set during the superclass constructor arrives while laidOut is still false and
    // only marks shaderPending. It is replayed here, but the shader is built only once the view
    // has a non-zero size, which onSizeChanged handles.
    if (shaderPending) {
      updateShader();
      shaderPending = false;
    }
  }

  private BitmapShader shader;

  /**
   * Builds the shader only when laidOut is true, a bitmap exists and both view dimensions are
   * positive; otherwise imagePaint keeps whatever shader it had.
   */
  private void updateShader() {
    if (!laidOut) {
      shaderPending = true;
      return;
    }

    if (bitmap == null) {
      return;
    }

    if (getWidth() <= 0 || getHeight() <= 0) {
      return;
    }

    Matrix matrix = new Matrix();
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    float scaleX = getWidth() * 1f / bitmap.getWidth();
    float scaleY = getHeight() * 1f / bitmap.getHeight();
    // The larger factor makes the bitmap cover the view, anchored at the top-left with no
    // translation. A 600x300 bitmap in a 300x200 view gets max(0.5, 0.667) = 0.667, so it draws at
    // 400x200 and 100 px are cut off the right. CLAMP repeats edge pixels past the bitmap.
    float scale = Math.max(scaleX, scaleY);

    matrix.setScale(scale, scale);
    shader.setLocalMatrix(matrix);
    imagePaint.setAntiAlias(true);
    imagePaint.setShader(shader);
  }

  /**
   * Tail on the left: the body spans x 20..width with 20 px corner radii, and the tail reaches x 0
   * between y 50 and 80. Coordinates are raw pixels, not scaled by density.
   */
  private Path getLeftPath() {
    int width = getWidth();
    int height = getHeight();

    Path path = new Path();

    path.moveTo(40, 0);
    path.lineTo(width - 20, 0);
    path.arcTo(new RectF(width - 40, 0, width, 40), 270, 90, false);
    path.lineTo(width, height - 20);
    path.arcTo(new RectF(width - 40, height - 40, width, height), 0, 90, false);
    path.lineTo(40, height);
    path.arcTo(new RectF(20, height - 40, 60, height), 90, 90, false);
    path.lineTo(20, 80);
    path.lineTo(0, 80);
    path.lineTo(20, 50);
    path.arcTo(new RectF(20, 0, 60, 40), 180, 90, false);
    path.close();
    return path;
  }

  /**
   * Mirror of the left path: the body spans x 0..width-20, and the tail reaches x = width between
   * y 60 and 90.
   */
  private Path getRightPath() {
    int width = getWidth();
    int height = getHeight();

    Path path = new Path();

    path.moveTo(20, 0);
    path.lineTo(width - 40, 0);
    path.arcTo(new RectF(width - 60, 0, width - 20, 40), 270, 90, false);
    path.lineTo(width - 20, 60);
    path.lineTo(width, 90);
    path.lineTo(width - 20, 90);
    path.lineTo(width - 20, height - 20);
    path.arcTo(new RectF(width - 60, height - 40, width - 20, height), 0, 90, false);
    path.lineTo(20, height);
    path.arcTo(new RectF(0, height - 40, 40, height), 90, 90, false);
    path.lineTo(0, 20);
    path.arcTo(new RectF(0, 0, 40, 40), 180, 90, false);
    path.close();
    return path;
  }

  @Override public ScaleType getScaleType() {
    return DEFAULT_SCALE_TYPE;
  }

  /**
   * super.onDraw is not called, so the path fill and border replace ImageView's own drawing; with
   * no drawable, nothing is drawn.
   */
  @Override protected void onDraw(Canvas canvas) {
    if (getDrawable() == null) {
      return;
    }
      Path path = (shapeType == DEFAULT_SHAPE) ? getLeftPath() : getRightPath();
      canvas.drawPath(path, imagePaint);
      canvas.drawPath(path,borderPaint);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateShader();
  }

  /**
   * A false argument is silently dropped and a true one throws.
   */
  @Override public void setAdjustViewBounds(boolean adjustViewBounds) {
    if (adjustViewBounds) {
      throw new IllegalArgumentException("adjustViewBounds not supported.");
    }
  }

  /**
   * The bitmap is a one-time copy, so later changes inside the same drawable are not seen until a
   * drawable is set again.
   */
  @Override public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    bitmap = createBitmapFromDrawable(drawable);
    updateShader();
  }

  @Override public void setScaleType(ScaleType scaleType) {
    if (scaleType != DEFAULT_SCALE_TYPE) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }

    /**
     * 根据图片的尺寸动态的调整自身的view的宽高。
     * @param url
     */
    int minWidth, minHeight,maxWidth,maxHeight;
    /**
     * Uses the first _WxH_ token. On a 1080x1920 screen, a URL containing _800x600_ gives width
     * 800 clamped to 648, while height 600 stays, being between 216 and 1152. No match or an empty
     * URL leaves the view unchanged.
     */
    public void setSize(String url){
        if(TextUtils.isEmpty(url)) return;

        try {
            Pattern pattern = Pattern.compile("_(\\d+)x(\\d+)_");
            Matcher matcher = pattern.matcher(url);
            matcher.groupCount();
            if (matcher.find()) {
                String ws =  matcher.group(1);
                String hs =  matcher.group(2);

                int width = Integer.valueOf(ws);
                int height = Integer.valueOf(hs);
                // clamp the size; the lower bound of the height is minWidth as well
                if(width<=minWidth){
                    width = minWidth;
                }
                if(height<=minWidth){
                    height = minWidth;
                }
                if(width>=maxWidth){
                    width = maxWidth;
                }
                if(height>=maxHeight){
                    height = maxHeight;
                }

                // The measured size lasts only until the next measure pass. The layout params keep
                // the size, but only for LinearLayout and RelativeLayout params; other parents get
                // the measured size alone.
                setMeasuredDimension(width,height);
                ViewGroup.LayoutParams rl = getLayoutParams();
                if(rl instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams)rl).height = height;
                    ((LinearLayout.LayoutParams)rl).width = width;
                    setLayoutParams(rl);
                }else if(rl instanceof RelativeLayout.LayoutParams){
                    ((RelativeLayout.LayoutParams)rl).height = height;
                    ((RelativeLayout.LayoutParams)rl).width = width;
                    setLayoutParams(rl);
                }
            }
        }catch (Exception e){

        }



    }

}
