package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.f;
import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.resource.bitmap.j;
import com.bumptech.glide.t.g_2;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.e_2;

/**
 * Every public entry point catches every Exception and does nothing, so a bad context or url
 * leaves the view unchanged with no error reported.
 */
public class GlideRequestHelper {

    /**
     * 滤镜修饰
     */
    public static void intoFiltered(Context context,
                                   String url,
                                   int placeholder,
                                   int errorPlaceholder,
                                   ImageView v){
        try {
            l<Drawable> request = f.D(context).a(url);

            // Every request uses the same base options and disk cache strategy, then adds its own
            // transformation.
            g_2 reqOptions = new g_2().p()
                    .n(i.a)
                    .h1(new e_2());
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        }catch (Exception e){
        }
    }

    private static void applyOptions(l<Drawable> request,
                                     g_2 reqOptions,
                                     int placeholder, int errorPlaceholder,
                                     ImageView v) {

        // A drawable id of 0 means none, so the option is skipped and Glide gets no zero resource
        // id.
        if (placeholder != 0) reqOptions = reqOptions.J0(placeholder);
        if (errorPlaceholder != 0) reqOptions = reqOptions.x(errorPlaceholder);

        // The options are fixed on the request before it is bound to the view, so changing
        // reqOptions after this point has no effect.
        request.b(reqOptions).y(v);
    }

    /**
     * Its body matches applyOptions, so choosing crop or not changes nothing for now.
     */
    private static void applyCropOptions(l<Drawable> request,
                                     g_2 reqOptions,
                                     int placeholder, int errorPlaceholder,
                                     ImageView v) {

        if (placeholder != 0) reqOptions = reqOptions.J0(placeholder);
        if (errorPlaceholder != 0) reqOptions = reqOptions.x(errorPlaceholder);

        request.b(reqOptions).y(v);
    }


    /**
     * 带变换参数加载
     */
    public static void intoRounded(Context context,
                                   String url,
                                   int placeholder,
                                   int errorPlaceholder,
                                   ImageView v,
                                   int radius) {
        try {
            l<Drawable> request = f.D(context).a(url);

            g_2 reqOptions = new g_2().p()
                    .n(i.a)
                    .c1(new jp.wasabeef.glide.transformations.b(radius, 1));
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        } catch (Exception e) {
        }
    }

    /**
     * glide request
     * 加载,带链接的，可以修改head等
     */
    public static void intoGlideUrl(Context context,
                                    com.bumptech.glide.load.k.g_2 url,
                                    int placeholder,
                                    int errorPlaceholder,
                                    final ImageView v) {
        try {
            // This overload takes the GlideUrl model, so headers attached to it go out with the
            // network request.
            l<Drawable> request = f.D(context).j(url);

            g_2 reqOptions = new g_2().p()
                    .n(i.a);
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        } catch (Exception e) {
        }
    }

    /**
     * File
     * 加载
     */
    public static void intoFile(Context context,
                                File file,
                                int placeholder,
                                int errorPlaceholder,
                                final ImageView v) {
        try {
            l<Drawable> request = f.D(context).d(file);

            g_2 reqOptions = new g_2().p()
                    .n(i.a);
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);


        } catch (Exception e) {
        }
    }

    /**
     * 灰暗
     * 正常加载
     */
    public static void intoGrayscale(Context context,
                                     String url,
                                     int placeholder,
                                     int errorPlaceholder,
                                     ImageView v){
        try {
            l<Drawable> request = f.D(context).a(url);

            g_2 reqOptions = new g_2().p()
                    .n(i.a)
                    .c1(new jp.wasabeef.glide.transformations.g_2());
            applyCropOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        }catch (Exception e){
        }
    }

    public static void intoResource(Context context, int resId, int placeholder, int errorPlaceholder, ImageView v) {
        try {
            l<Drawable> request = f.D(context).r(resId);

            g_2 reqOptions = new g_2().p()
                    .n(i.a);
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        } catch (Exception e) {
        }

    }

    public static void intoResourceRounded(Context context, int resId, int placeholder, int errorPlaceholder, ImageView v, int roundingPixels) {
        try {
            l<Drawable> request = f.D(context)
                    .r(resId);

            // The first transformation runs before the rounding, so the corners are cut on the
            // already transformed bitmap; the radius is in pixels.
            g_2 reqOptions = new g_2().p().n(i.a).h1(new j(), new RoundedCornersTransformation(roundingPixels, 0));
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        } catch (Exception e) {
        }
    }

    /**
     * glide request 带占位图，带异常处理
     * 加载
     */
    public static void intoUrlRounded(Context context,
                                      String url,
                                      int placeholder,
                                      int errorPlaceholder,
                                      ImageView v,
                                      int roundingPixels) {
        try {
            l<Drawable> request = f.D(context).a(url);

            g_2 reqOptions = new g_2().p()
                    .n(i.a)
                    .h1(new j(), new RoundedCornersTransformation(roundingPixels, 0));
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        } catch (Exception e) {
        }
    }

    /**
     * glide request 带占位图，带异常处理
     * 加载
     */
    public static void intoTarget(Context context,
                                  String url,
                                  int placeholder,
                                  int errorPlaceholder,
                                  com.bumptech.glide.t.k.l target) {
        try {
            // The request is built as a bitmap load so the result matches the Bitmap target type
            // in applyTarget.
            l<Bitmap> request = f.D(context).t().a(url);

            g_2 reqOptions = new g_2().p()
                    .n(i.a);
            applyTarget(request, reqOptions, placeholder, errorPlaceholder, target);

        } catch (Exception e) {
        }
    }

    private static void applyTarget(l<Bitmap> request,
                                     g_2 reqOptions,
                                     int placeholder, int errorPlaceholder,
                                     com.bumptech.glide.t.k.l<Bitmap> v) {

        if (placeholder != 0) reqOptions = reqOptions.J0(placeholder);
        if (errorPlaceholder != 0) reqOptions = reqOptions.x(errorPlaceholder);

        // Loading into a custom target means Glide does not size the image to a view.
        request.b(reqOptions).v(v);
    }

    /**
     * 是否按照比例裁减图片
     */
    public static void intoWithCrop(Context context,
                                    String url,
                                    int placeholder,
                                    int errorPlaceholder,
                                    ImageView v,
                                    boolean isCrop){
        try {
            l<Drawable> request = f.D(context).a(url);

            // isCrop only chooses between two helpers that apply the same options.
            g_2 reqOptions = new g_2().p().n(i.a);
            if(isCrop){
                applyCropOptions(request, reqOptions, placeholder, errorPlaceholder, v);
            }else{
                applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);
            }

        }catch (Exception e){
        }
    }
}
