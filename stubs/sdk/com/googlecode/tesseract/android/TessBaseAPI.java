package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for tess-two's TessBaseAPI (com.rmtheis:tess-two), whose Tesseract is an Android-only
 * native library that does not load on the JVM host. The recognition is Tesseract's own: Debian's
 * tesseract program (package tesseract-ocr, 5.x) is run on the image with the traineddata that
 * init names, under init's data path as tess-two reads it ({datapath}/tessdata/{lang}.traineddata),
 * in the page layout the Tesseract API starts with (a single uniform block of text, --psm 6).
 * Only the members the app calls.
 */
public class TessBaseAPI {
    private static final String TAG = "TessBaseAPI";

    private boolean debug;
    private String tessdata;
    private String language;
    private File image;

    public TessBaseAPI() {
    }

    public void setDebug(boolean enabled) {
        debug = enabled;
    }

    /**
     * As tess-two: the data path must hold a tessdata folder with a traineddata file for each
     * language ("eng+deu" names two), else IllegalArgumentException.
     */
    public boolean init(String datapath, String language) {
        if (datapath == null) {
            throw new IllegalArgumentException("Data path must not be null!");
        }
        File tessdata = new File(datapath, "tessdata");
        if (!tessdata.isDirectory()) {
            throw new IllegalArgumentException("Data path must contain subfolder tessdata!");
        }
        for (String code : language.split("\\+")) {
            File data = new File(tessdata, code + ".traineddata");
            if (!code.startsWith("~") && !data.exists()) {
                throw new IllegalArgumentException("Data file not found at " + data);
            }
        }
        this.tessdata = tessdata.getPath();
        this.language = language;
        // Always true here, while tess-two returns false when its native engine fails to start.
        return true;
    }

    /** Keeps the bitmap's pixels (as an RGB image file) for the next recognition. */
    public void setImage(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] rgb = new byte[w * h * 3];
        for (int i = 0; i < pixels.length; i++) {
            rgb[i * 3] = (byte) (pixels[i] >> 16);
            rgb[i * 3 + 1] = (byte) (pixels[i] >> 8);
            rgb[i * 3 + 2] = (byte) pixels[i];
        }
        try {
            deleteImage();
            image = File.createTempFile("tess", ".ppm");
            try (OutputStream out = new FileOutputStream(image)) {
                out.write(("P6\n" + w + " " + h + "\n255\n").getBytes("US-ASCII"));
                out.write(rgb);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot keep the image", e);
        }
    }

    /** The recognized text, trimmed as tess-two returns it; null when Tesseract fails. */
    public String getUTF8Text() {
        try {
            // Tesseract's messages go to the console only in debug mode, as tess-two's go to logcat.
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout",
                    "--tessdata-dir", tessdata, "-l", language, "--psm", "6")
                    .redirectError(debug ? ProcessBuilder.Redirect.INHERIT : ProcessBuilder.Redirect.DISCARD)
                    .start();
            process.getOutputStream().close();
            String text;
            try (InputStream in = process.getInputStream()) {
                text = new String(in.readAllBytes(), "UTF-8");
            }
            int status = process.waitFor();
            if (debug) {
                Log.d(TAG, "tesseract -l " + language + " exited " + status + ": " + text);
            }
            return status == 0 ? text.trim() : null;
        } catch (IOException e) {
            Log.e(TAG, "tesseract did not run", e);
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Releases what init and setImage hold. */
    public void end() {
        // The instance may be given init again afterwards, whereas tess-two marks it recycled and
        // throws IllegalStateException on later calls.
        deleteImage();
        tessdata = null;
        language = null;
    }

    private void deleteImage() {
        if (image != null) {
            image.delete();
            image = null;
        }
    }
}
