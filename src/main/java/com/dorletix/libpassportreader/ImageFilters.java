/*
 * Provides bitmap filters for grayscale, black-and-white thresholding, contrast boost and
 * sharpening, plus a JPEG save helper. Each filter only reads its input and returns a new bitmap.
 * grayscale and sharpen work on an int array read with getPixels. binarize, luminanceGray and
 * boostContrast go pixel by pixel. desaturate draws through a zero-saturation color matrix.
 */
package com.dorletix.libpassportreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.xcds.privacy.PrivacyStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFilters {

    /**
     * 灰度
     */
    public static Bitmap desaturate(Bitmap bitmap){
        // Draws the source onto a fresh ARGB_8888 bitmap through a paint whose color matrix has
        // saturation 0, so the canvas does the gray conversion in one pass.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(saturation);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 灰度处理
     */
    public static Bitmap grayscale(Bitmap bitmap) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];

        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                int index = y * w + x;

                int p = pix[index] ;
                int r = (p & 0xff0000) >> 16 ;
                int g = (p & 0x00ff00) >> 8 ;
                int b = p & 0x0000ff ;
                // Weights 0.3, 0.59 and 0.11 sum to 1, keeping the result within 0 to 255; r=200,
                // g=100, b=50 gives 60+59+5.5 = 124.5, truncated to 124.
                int pp = (int) (r * 0.3 + g * 0.59 + b * 0.11) ;
                int a = 0xff ;//alpha 255
                // Alpha is forced to opaque, so any transparency in the source is lost.
                pp = a << 24 | pp << 16 | pp << 8 | pp;
                pix[index]=pp ;
            }
        }

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 二值处理
     */
    public static Bitmap binarize(Bitmap bitmap){
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap newbitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        int p ;
        for(int x = 0; x< w; x++){
            for(int y= 0; y< h; y++){
                p = newbitmap.getPixel(x,y);
                // Alpha stays unshifted in its top byte so it can be OR-ed back in below.
                int a = p & 0xff000000;
                float r = (float)((p & 0xff0000)>>16);
                float g = (float)((p & 0x00ff00)>>8);
                float b = (float)(p & 0x0000ff);
                int gray = (int)(r * 0.3 + g * 0.59 + b*0.11);

                // threshold here, 95
                int n = 0;
                // Gray 96 and above becomes white (0xff in each channel), 95 and below black; gray
                // 124 from r=200, g=100, b=50 turns white.
                if(gray > 95){
                    n = 0xff;
                }

                p = a | n<<16 | n<<8 | n;
                newbitmap.setPixel(x,y,p);
            }
        }

        return newbitmap;
    }

    /**
     * 亮度灰度
     */
    public static Bitmap luminanceGray(Bitmap bmp){
        //得到图像的宽和高
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth() , bmp.getHeight() ,
                bmp.getConfig());
        int width = bmp.getWidth() ;
        int height = bmp.getHeight() ;
        int a , r , g , b ;
        int pixel ;
        int luminance ;
        // Unlike grayscale, this keeps each pixel's alpha and uses weights 0.299, 0.587 and 0.114,
        // writing into a blank bitmap with the source's size and config.
        for(int x = 0; x < width ; x++){
            for(int y = 0; y < height ; y++){
                // 获得像素
                pixel = bmp.getPixel(x ,y) ;
                a = Color.alpha(pixel) ;
                r = Color.red(pixel) ;
                g = Color.green(pixel) ;
                b = Color.blue(pixel) ;
                // 通过加权平均算法，计算出最佳的灰度值
                luminance = (int)(0.299 * r + 0.587 * g + 0.114 * b) ;
                bitmap.setPixel(x ,y ,Color.argb(a ,luminance ,luminance ,luminance)) ;
            }
        }
        return bitmap ;
    }


    /**
     * 增强对比度
     */
    public static Bitmap boostContrast(Bitmap bitmap){

        //得到图像的宽和高
        int width = bitmap.getWidth() ;
        int height = bitmap.getHeight() ;

        Bitmap newbitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        int i, r, g, b;
        int pixel ;
        int a ;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                pixel = bitmap.getPixel(x, y);
                a = pixel & 0xff000000;

                r = (pixel & 0x00ff0000)>>16 ;
                // Each channel is scaled by 1.1 and raised by 30, then capped at 255: 0 becomes
                // 30, 100 becomes 140, and 220 gives 272, clamped to 255.
                i = (int)(r*1.1 + 30);
                r = i>255?255:i;

                g = (pixel & 0x0000ff00)>>8 ;
                i = (int)(g*1.1 + 30);
                g = i>255?255:i;

                b = (pixel & 0x000000ff) ; //获取rgb的时候要&，而设置时
                // 不用。也就是说用移位得到数据时必须注意.
                i = (int)(b*1.1 + 30);
                b = i>255?255:i;

                pixel = a | r<<16 | g<<8 | b;
                newbitmap.setPixel(x, y, pixel);
            }
        }

        return newbitmap;
    }


    /**
     * 保存图片
     */
    public static String saveBitmap(Bitmap bitmap, String flodername) {
        // The file goes into an apassport folder under the storage directory, named from the given
        // prefix and the current milliseconds, such as prefix_1234.jpg.
        String sdpath = PrivacyStorage.getInstance().getStorageDir().getAbsolutePath();

        File file  = new File(sdpath + "/apassport" , flodername +"_"+ System.currentTimeMillis() +".jpg");

        FileOutputStream out = null;
        try {
            // The apassport folder is not created here; if it is missing, FileOutputStream throws
            // FileNotFoundException and the method returns null instead of a path.
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file.getAbsolutePath();
    }

    /**
     * 锐化
     */
    public static Bitmap sharpen(Bitmap bitmap){
        // The centre weight 9 and the eight -1 neighbours sum to 1, so before the 0.3 factor a
        // flat area would keep its value.
        int mMatrix[] = {
                -1, -1, -1,
                -1, 9, -1,
                -1, -1, -1
        };

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap destBmp = Bitmap.createBitmap(width ,height , Bitmap.Config.ARGB_8888);
        int pix[] = new int[width * height];
        int kr[] = mMatrix;//get matrix
        int idx = 0;
        bitmap.getPixels(pix, 0, width, 0, 0,width, height);
        int src[] = pix.clone();
        // The loops skip the outer row and column on every side, so border pixels keep their
        // original colors from pix.
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int r = 0, g = 0, b = 0;

                idx = 0;
                for (int iy = -1; iy <= +1; iy++) {
                    for (int ix = -1; ix <= +1; ix++) {
                        int p = src[(x + iy) + (y + ix) * width];
                        // Each term is scaled by 0.3 and truncated: a flat area of value 100 gives
                        // 9*30 - 8*30 = 30, so the output is darker than the input.
                        r += (int) (kr[idx] * Color.red(p) * 0.3f);
                        g += (int) (kr[idx] * Color.green(p) * 0.3f);
                        b += (int) (kr[idx] * Color.blue(p) * 0.3f);
                        idx++;
                    }
                }

                r = Math.min(255, Math.max(0, r));
                g = Math.min(255, Math.max(0, g));
                b = Math.min(255, Math.max(0, b));
                // pix is updated in place, while neighbours are read from the unmodified src
                // copy.
                pix[y * width + x] = Color.argb(255, r, g, b);
            }
        }
        destBmp.setPixels(pix, 0, width, 0, 0, width, height);
        return destBmp;
    }
}
