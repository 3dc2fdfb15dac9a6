package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for barteksc's AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the
 * registry refuses. fromFile(file).load() reads the file: one that is not a PDF (no "%PDF"
 * header) is refused with an IOException, like the library's load error; a PDF's pages are
 * counted and the first page is drawn with the platform's PdfRenderer where the host has one.
 * Only the members the app calls.
 */
public class PDFView extends RelativeLayout {

    private File file;
    private int pageCount;
    private Bitmap firstPage;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    private void open(File pdf) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(pdf)) {
            if (in.read(head) != 4 || !"%PDF".equals(new String(head, "US-ASCII"))) {
                throw new IOException("not a PDF: " + pdf);
            }
        }
        file = pdf;
        pageCount = 0;
        firstPage = null;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            if (pageCount > 0) {
                PdfRenderer.Page page = renderer.openPage(0);
                firstPage = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                firstPage.eraseColor(Color.WHITE);
                page.render(firstPage, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
            }
        } catch (Throwable noRenderer) {
            // The host cannot render: count the page objects instead.
            pageCount = countPages(pdf);
        }
        invalidate();
    }

    private static int countPages(File pdf) throws IOException {
        byte[] bytes = new byte[(int) pdf.length()];
        try (InputStream in = new FileInputStream(pdf)) {
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
        }
        String text = new String(bytes, "ISO-8859-1");
        return text.split("/Type\\s*/Page(?![s\\w])", -1).length - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the first page is ever shown, scaled to the view's width, while the library lays
        // out every page for scrolling and zooming.
        if (firstPage != null) {
            canvas.drawBitmap(firstPage, null, new Rect(0, 0, getWidth(),
                    getWidth() * firstPage.getHeight() / Math.max(1, firstPage.getWidth())), null);
        }
    }

    public class Configurator {
        private final File source;

        private Configurator(File source) {
            this.source = source;
        }

        /**
         * Opens the file at once on the calling thread and throws IllegalStateException when it
         * fails, whereas the library decodes in the background and passes load errors to an error
         * listener or to its log.
         */
        public void load() {
            try {
                open(source);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
