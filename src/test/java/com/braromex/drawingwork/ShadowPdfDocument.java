package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A test stand-in for the PDF renderer Robolectric's native runtime lacks: only PdfDocument's
 * native methods. A page's canvas is a real raster canvas over a Bitmap of the page size, so the
 * program draws on it as on a PDF page; writeTo writes a minimal valid PDF with one empty page
 * (its MediaBox the page size) per finished page. The bitmaps of the last document written are
 * kept in {@link #written} for the test to look at.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private static final Map<Long, List<Bitmap>> docs = new HashMap<>();
    private static long handles;
    static List<Bitmap> written;

    @Implementation
    protected long nativeCreateDocument() {
        docs.put(++handles, new ArrayList<>());
        return handles;
    }

    @Implementation
    protected static long nativeStartPage(long doc, int w, int h, int l, int t, int r, int b) {
        Bitmap page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        docs.get(doc).add(page); // the page canvas owns the native canvas made here and frees it when finished
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                ClassParameter.from(long.class, page.getNativeInstance()));
    }

    @Implementation
    protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
        written = docs.get(doc);
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), kids = new StringBuilder();
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < written.size(); i++) kids.append(3 + i).append(" 0 R ");
        at.add(pdf.length());
        pdf.append("1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n");
        at.add(pdf.length());
        pdf.append("2 0 obj <</Type/Pages/Kids[").append(kids).append("]/Count ").append(written.size()).append(">> endobj\n");
        for (int i = 0; i < written.size(); i++) {
            at.add(pdf.length());
            pdf.append(3 + i).append(" 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 ").append(written.get(i).getWidth())
                    .append(' ').append(written.get(i).getHeight()).append("]>> endobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(at.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : at) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer <</Size ").append(at.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void nativeClose(long doc) {
        docs.remove(doc);
    }
}
