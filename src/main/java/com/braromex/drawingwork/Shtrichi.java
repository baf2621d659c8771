/*
 * Generates hatch fills for drawing regions one element at a time, and builds a height map from
 * gradient hatches. Each sht* pattern routine follows one contract: the caller keeps an int_ state
 * at 0 for the first call, and every call that returns true leaves one drawing element in the
 * caller's buffer. A false result means the pattern is finished or its parameters were rejected;
 * for rejected parameters most routines add the hatch name to Braromex.errmsg and set qio.ie to 1.
 * Most straight patterns take their lines from shtexec and keep their progress in static records,
 * several of them shared (sharedPair, silicatParams, stoneParams), so hatches of those kinds must
 * not be generated interleaved. Threadshtrich walks every page under qio.CritEvent and passes each
 * hatch to Ekran.bldshtelem, while createaspect rasterises the gradient hatches of the marked
 * page, derives heights with pasheight and writes an image and a text table.
 */
package com.braromex.drawingwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.PowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class Shtrichi {
    final static int msg_badpar = R.string.MSTR933;

    /**
     * Progress of the crossed pattern (shtnometall) and of shtsilicat; both routines use this one
     * record, and each sets it to null when its pattern ends.
     */
    private static prm002 silicatParams;
    /**
     * Tiling cursor of shtuser: grid size, current cell, the pattern project's address and the
     * address of the last element returned.
     */
    private static prm013 userParams;
    /**
     * Dot-and-dash progress of shtfilling, created on its first call and cleared when shtexec runs
     * out of lines.
     */
    private static prm012 fillingParams;
    /**
     * Band rectangle and line counter of shtground.
     */
    private static prm009 groundParams;
    /**
     * Dash lengths and current group origin of shtglass.
     */
    private static prm007 glassParams;
    /**
     * Dash progress shared by shtstonewater (stone and water), shtconcr and shtsand; whichever of
     * them starts with state 0 replaces it.
     */
    private static prm006 stoneParams;
    /**
     * Centre and current radius of the concentric circles drawn by shtarbor.
     */
    private static prm003 arborParams;
    /**
     * shtexec point pair for the plain line patterns shtmetall, shtblack and shtgrad; a new empty
     * pair makes shtexec lay out the first line.
     */
    private static KOORD [] sharedPair;

    /**
     * Appends the name of kedr.Shtrich[error], indexed by the hatch iden, to the next slot of
     * Braromex.errmsg.
     */
    static void consht( int error )
    {
        // The post-increment leaves ns as the count of filled slots and points it at the next free
        // one.
        Braromex.errmsg.str[Braromex.errmsg.ns++] =
                Braromex.mContext.getString(kedr.Shtrich[error].name);
        {
            String []str = new String[Braromex.errmsg.ns];
            int i;

            for( i = 0; i < Braromex.errmsg.ns; ++i )
            {
                str [i] = Braromex.errmsg.str[i];
            }
        }
    }

    /**
     * Finds the height of gradient cell (v, w). It searches square rings of growing radius in the
     * rasterised bitmap for the nearest pixel of each of the cell's two borders, then turns the
     * two distances into a height. Array holds the per-pixel codes written by createaspect: red
     * and green are the two border levels, blue is the hatch iden. Returns null when no result is
     * found before the rings run past the image.
     */
    static pairing pasheight(wndproec proec, int [][] Array, int v, int w)
    {
        // Sentinel meaning no border has been seen yet; both distances start here and are only
        // lowered by a closer hit.
        final double max_depth = Float.MAX_VALUE;

        KOORD base = new KOORD();
        KOORD punct = new KOORD();

        Bitmap hBitSTL;
        // The blue channel carries the hatch iden, which later selects the height formula.
        int pos = Color.blue(Array[w][v]);
        double base1 = max_depth;
        double base2 = max_depth;
        // done1/done2: the nearest border of that kind is already found
        boolean done1 = false;
        boolean done2 = false;
        double t = 0.0;

        int cx, cy, D, y, x, z;
        int pen1, pen2;

        hBitSTL = proec.hBitSTL;
        // Border 1 is drawn in the gray whose level equals the cell's red value, and border 2 in
        // the gray of its green value. These match the pens createaspect uses for plain gradient
        // hatches, which set all three channels to pr1.
        pen1 = Color.argb(255, Color.red(Array[w][v]), Color.red(Array[w][v]), Color.red(Array[w][v]));
        pen2 = Color.argb(255, Color.green(Array[w][v]), Color.green(Array[w][v]), Color.green(Array[w][v]));
        cx = hBitSTL.getWidth();
        cy = hBitSTL.getHeight();
        base.x = v;
        base.y = w;

        // The ring radius grows up to the larger bitmap side; each ring only replaces a distance
        // with a closer hit.
        D = Math.max( cx, cy );
        for( z = 1; z < D; ++z )
        {
            boolean mark1 = false;
            boolean mark2 = false;
            boolean above = false;

            // scan the square ring of radius z around (v, w)
            for( y = w - z; y <= w + z + 1; ++y )
            {
                if( y < 0 || y >= cy )
                {
                    if( y < 0 )
                        above = true;
                    if( y >= cy && above )
                        return null;

                    continue;
                }

                boolean left = false;
                // The top and bottom rows of the ring are walked pixel by pixel. Rows between them
                // only visit the left and right columns by jumping 2*z; for z = 2 such a row
                // visits x = v-2 and v+2.
                int dx = ( y != w - z && y != w + z ) ? 2*z : 1;
                for( x = v - z; x <= v + z + 1; x += dx )
                {
                    if( x < 0 || x >= cx )
                    {
                        if( x < 0 )
                            left = true;
                        if( x >= cy && left )
                            break;

                        continue;
                    }
                    int pixel = hBitSTL.getPixel( x, y );
                    // A border-1 pixel is measured from the cell with Analitic.radius, and the
                    // minimum over all rings is kept.
                    if( pixel == pen1 )
                    {
                        if( !done1 )
                        {
                            punct.x = x;
                            punct.y = y;
                            t = Analitic.radius( base, punct );
                            if( t < base1 )
                            {
                                base1 = t;
                                mark1 = true;
                            }
                        }
                    }
                    else if( pixel == pen2 && Color.blue(Array[w][v]) != kedr.Shtrich_gradient1 )
                    {
                        // A border-2 gray pixel counts only when the cell is not a
                        // Shtrich_gradient1 hatch, which finds its second border in the last
                        // branch below.
                        if( !done2 )
                        {
                            punct.x = x;
                            punct.y = y;
                            t = Analitic.radius( base, punct );
                            if( t < base2 )
                            {
                                base2 = t;
                                mark2 = true;
                            }
                        }
                    }
                    else if( pixel == Color.RED &&
                             Array[y][x] != Array[w][v] &&
                             Color.blue(Array[w][v]) != kedr.Shtrich_gradient1 )
                    {
                        // A red pixel is the outline of a non-plain gradient hatch. When the cell
                        // code there differs from this one, snug decides whether that outline
                        // serves as border 1 or border 2.
                        boolean snug;

                        // If the neighbour uses the same two levels, in either order, the side is
                        // chosen by green < red; otherwise it is chosen by red < green.
                        if ((Color.red(Array[y][x]) == Color.red(Array[w][v]) &&
                             Color.green(Array[y][x]) == Color.green(Array[w][v])) ||
                            (Color.red(Array[y][x]) == Color.green(Array[w][v]) &&
                             Color.green(Array[y][x]) == Color.red(Array[w][v]))) {
                            snug = Color.green(Array[w][v]) < Color.red(Array[w][v]);
                        } else {
                            snug = Color.red(Array[w][v]) < Color.green(Array[w][v]);
                        }
                        // The choice is inverted for every hatch except Shtrich_gradient2.
                        if (Color.blue(Array[w][v]) != kedr.Shtrich_gradient2) {
                            snug = !snug;
                        }
                        if (snug) {
                            if (!done1) {
                                punct.x = x;
                                punct.y = y;
                                t = Analitic.radius(base, punct);
                                if (t < base1) {
                                    base1 = t;
                                    mark1 = true;
                                }
                            }
                        } else {
                            if (!done2) {
                                punct.x = x;
                                punct.y = y;
                                t = Analitic.radius(base, punct);
                                if (t < base2) {
                                    base2 = t;
                                    mark2 = true;
                                }
                            }
                        }
                    }
                    else
                    if( Color.blue(Array[w][v]) == kedr.Shtrich_gradient1 &&
                        Array[y][x] != Array[w][v] &&
                        !done2 )
                    {
                        // For Shtrich_gradient1, any pixel whose cell code differs from this one
                        // is a candidate for border 2.
                        punct.x = x;
                        punct.y = y;
                        t = Analitic.radius( base, punct );
                        if( t < base2 )
                        {
                            base2 = t;
                            mark2 = true;
                        }
                    }
                }
            }

            // mark1 and mark2 record whether this ring brought a closer hit; a border can only be
            // settled after a ring without improvement.
            if( Analitic.bcmp( base1, max_depth ) && !mark1 )
                done1 = true;
            if( Analitic.bcmp( base2, max_depth ) && !mark2 )
                done2 = true;
            // With both borders settled, h1 and h2 are the cell's two levels, and the distances
            // base1 and base2 give the height.
            if( done1 && done2 )
            {
                double h1 = Color.red( pen1 );
                double h2 = Color.red( pen2 );
                double sum = base1 + base2;

                switch( pos ) {
                    case kedr.Shtrich_gradient1:
                        // For Shtrich_gradient1 the green channel holds the angle in degrees plus
                        // 90, so subtracting 90 recovers it; the height is base1 times its
                        // tangent. Example: 45 degrees is stored as 135, and with base1 = 10 this
                        // gives t = 10.
                        h2 = (h2 - 90) * Math.PI / 180. ;
                        t = base1*Math.sin( h2 )/Math.cos( h2 );
                        break;
                    case kedr.Shtrich_gradient2:
                        // Circular profile: t = sum - sqrt(sum² - base²), where the higher level
                        // decides which distance is used. Example: base1 = 3 and base2 = 2 give
                        // sum = 5; with h2 > h1, sqrt(25 - 9) = 4 and t = 1.
                        if( h2 > h1 )
                            t = sum - Math.sqrt( sum*sum - base1*base1 );
                        else
                            t = sum - Math.sqrt( sum*sum - base2*base2 );
                        break;
                    // Same profile with the roles of the two distances swapped.
                    case kedr.Shtrich_gradient3:
                        if( h2 > h1 )
                            t = sum - Math.sqrt( sum*sum - base2*base2 );
                        else
                            t = sum - Math.sqrt( sum*sum - base1*base1 );
                        break;
                    default:
                        break;
                }

                pairing res = new pairing();
                // zmx is the pixel scale per drawing unit, so grad is the pixel height converted
                // to drawing units, while height stays in pixels.
                res.grad   = (float)(t / proec.zmx);
                res.height = (float)t;
                res.i = v;
                res.j = w;
                // bord packs both levels and the hatch iden into one int with zero alpha; it
                // becomes the first field of each line in the link file.
                res.bord = Color.argb( 0, (int)h1, (int)h2, pos );
                return res;
            }
        }

        // Reached when the rings reach the larger bitmap side without both borders settled.
        return null;
    }

    /**
     * Renders the gradient hatches of the first marked page into an ARGB bitmap and computes a
     * height for every pixel covered by a non-plain gradient hatch. It saves the bitmap as WebP
     * and writes the heights to a _lnk.txt table beside it. Runs under qio.CritEvent and holds a
     * partial wake lock for the whole job.
     */
    static void createaspect()
    {
        PowerManager pm;
        PowerManager.WakeLock HeldScreen = null;
        int [][] Array;
        long t0;
        Bitmap hBitSTL;
        KOORD [] slice;
        FILE hFile;
        wndproec page;
        wndproec proec = null;
        slistru list;
        int pen;

        if( Assembly.wprAss == null )
            return;

        // Pages follow the Assembly.wprAss head; the first one with mark set is processed, and
        // nothing happens if none is marked.
        for( page = Assembly.wprAss.next;
             page != null && !page.mark; page = page.next);
        if( page == null )
            return;

        prostru pro = Setelem.getpro(page.ap);
        if(pro == null)
        {
            return;
        }

        // All record access and pixel work happen inside the critical section, which the finally
        // below leaves on every exit.
        qio.EnterCriticalSection( qio.CritEvent );
        try
        {
            // The page is unmarked and the take ended before rendering, so a failure below does
            // not make the next call pick it again and the next tap takes a view.
            page.mark = false;
            Assembly.selectpro = false;
            proec = new wndproec();

            // The bitmap covers the project extent between the corner points gab(0) and gab(1).
            proec.cxyG[0] = pro.gab(1).x()
                          - pro.gab(0).x();
            proec.cxyG[1] = pro.gab(1).y()
                          - pro.gab(0).y();
            proec.resx = 11.811;
            proec.resy = proec.resx;

            proec.zoom = 1.;
            proec.zmx = proec.resx;
            proec.zmy = proec.resy;

            proec.xyW[0] = pro.gab(0).x();
            proec.xyW[1] = pro.gab(0).y();

            // Pixel size of the bitmap: a project 100 units wide gives (float)(100 × 11.811) =
            // 1181.1, truncated to 1181 columns when the bitmap is created.
            proec.cxy[0] = (float)(proec.cxyG[0] * proec.zmx);
            proec.cxy[1] = (float)(proec.cxyG[1] * proec.zmy);

            {
                proec.hBitSTL = Bitmap.createBitmap( (int)proec.cxy[0],
                                                     (int)proec.cxy[1],
                                                     Bitmap.Config.ARGB_8888 );
                // setDensity receives (int)(11.811 × 25.4) = (int)299.9994 = 299 dots per inch, so
                // one drawing unit is about a millimetre.
                proec.hBitSTL.setDensity( (int)(proec.resx * 25.4) );

                proec.hwnd = new HWND();
                proec.hwnd.canvas = new Canvas(proec.hBitSTL);
                proec.hwnd.paint = new Paint( Paint.ANTI_ALIAS_FLAG );

                proec.hwnd.paint.setStrokeWidth( 1 );
                // The bitmap is cleared to white so only hatch pixels differ from the background.
                proec.hwnd.paint.setColor( Color.WHITE );
                proec.hwnd.canvas.drawRect( 0, 0, proec.cxy[0], proec.cxy[1], proec.hwnd.paint );

            }

            pm = (PowerManager)
            Braromex.mActivity.getSystemService(Context.POWER_SERVICE);
            HeldScreen = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK,
                                         "MyApp::MyWakelockTag" );
            // The timeout of 240 × 60 × 1000 = 14,400,000 ms (four hours) bounds the lock; the
            // finally below releases it earlier.
            HeldScreen.acquire(240*60*1000L);

            // slice holds the bounding box of the current hatch outline: [0] is the minimum
            // corner, [1] the maximum.
            slice = Analitic.KOORD_( 2 );
            hBitSTL = proec.hBitSTL;
            // Surfcolor.pairing collects the computed heights as a linked list, newest first.
            Surfcolor.pairing = null;
            {
                shtstru shtrih = null;
                {
                    // Looks for any non-plain gradient hatch; only then is the per-pixel code
                    // array allocated and the wait phrase spoken. Plain Shtrich_gradient hatches
                    // are drawn below but add no heights.
                    do
                    {
                        shtrih = Setelem.getnextelem( qio.ltr, pro.aapp(), shtrih, qio.bapp);
                    }
                    while( shtrih != null && ( shtrih.typ() != 2 || !shtrih.isGradient() || shtrih.iden() == kedr.Shtrich_gradient ) );

                    if (shtrih != null) {
                        // Array is indexed [row][column] at bitmap size; a zero cell means no
                        // non-plain gradient hatch covers that pixel.
                        Array = new int[(int)proec.cxy[1]][(int)proec.cxy[0]];
                        t0 = Getparam.time(null);
                        {
                            phrases.speak(R.raw.have_to_wait);
                        }
                    }
                    else
                    {
                        t0 = 0L;
                        Array = null;
                    }
                }

                shtrih = null;
                // Draws every gradient hatch of the project, plain and non-plain, in the order
                // Setelem.getnextelem returns them.
                while((shtrih = Setelem.getnextelem(qio.ltr, pro.aapp(), shtrih, qio.bapp)) != null) {

                    if (shtrih.typ() != 2 || !shtrih.isGradient()) {
                        continue;
                    }

                    {
                        // The box starts inverted so the first outline segment sets it.
                        slice[0].x = Double.MAX_VALUE;
                        slice[0].y = Double.MAX_VALUE;
                        slice[1].x = -Double.MAX_VALUE;
                        slice[1].y = -Double.MAX_VALUE;

                        // Plain gradient hatches are drawn in a gray whose level is pr1, which
                        // pasheight matches against a cell's red or green level; all other
                        // gradient hatches are drawn in red.
                        if (shtrih.iden() == kedr.Shtrich_gradient) {
                            pen = Color.argb(255,
                                             (int)shtrih.pr1(),
                                             (int)shtrih.pr1(),
                                             (int)shtrih.pr1());
                        } else {
                            pen = Color.RED;
                        }

                        // The outline goes into a fresh alpha-only mask, so the copy step below
                        // sees only this hatch's pixels.
                        Bitmap hBitMatrix = Bitmap.createBitmap( (int)proec.cxy[0],
                                                                 (int)proec.cxy[1],
                                                                 Bitmap.Config.ALPHA_8);
                        // Redirecting proec.hwnd.canvas makes graf.outline draw into the mask
                        // instead of the result bitmap.
                        proec.hwnd.canvas = new Canvas(hBitMatrix);

                        for (list = page.sli; list != null; list = list.next) {
                            // Only the page.sli segments whose ek matches the hatch's ek belong to
                            // it.
                            if (list.ek != shtrih.ek()) {
                                continue;
                            }

                            {
                                // The pen width follows the segment's line type through
                                // graf.widthtype and graf.widthpen.
                                proec.hwnd.hpen =
                                    graf.CreatePen(0, graf.widthpen(proec, graf.widthtype(list.typl)), pen);
                                graf.outline(proec, list.xy);
                                // The box grows to include both end points of the segment.
                                slice[0].x = Math.min(slice[0].x,
                                                      Math.min(list.xy[0].x, list.xy[1].x));
                                slice[0].y = Math.min(slice[0].y,
                                                      Math.min(list.xy[0].y, list.xy[1].y));
                                slice[1].x = Math.max(slice[1].x,
                                                      Math.max(list.xy[0].x, list.xy[1].x));
                                slice[1].y = Math.max(slice[1].y,
                                                      Math.max(list.xy[0].y, list.xy[1].y));
                            }
                        }
                        {
                            int x1, y1, x2, y2, y, x;

                            // The pixel box is widened by one on the low side and rounded on the
                            // high side to keep antialiased edge pixels inside, within the bitmap.
                            x1 = Math.max( (int)Analitic.kordx( proec, slice[0].x ) - 1, 0 );
                            // The pixel box is clamped to the last column and row of the result
                            // bitmap, so the loops below stay inside the mask.
                            x2 = Math.min( (int)( Analitic.kordx( proec, slice[1].x ) + .5 ), hBitSTL.getWidth() - 1 );
                            y1 = Math.max( (int)Analitic.kordy( proec, slice[0].y ) - 1, 0 );
                            y2 = Math.min( (int)( Analitic.kordy( proec, slice[1].y ) + .5 ), hBitSTL.getHeight() - 1 );
                            // Every touched mask pixel inside the box is copied into the result
                            // bitmap in the hatch's pen; later hatches overwrite earlier ones.
                            for( y = y1; y <= y2; ++y ) {
                                for( x = x1; x <= x2; ++x ) {
                                    if( hBitMatrix.getPixel(x, y) != 0 ) {
                                        hBitSTL.setPixel(x, y, pen);
                                        if( Array != null    &&
                                            shtrih.iden() != kedr.Shtrich_gradient ) {
                                            // The cell code keeps pr1 in red, pr2 in green and the
                                            // iden in blue, with alpha 0. For Shtrich_gradient1,
                                            // pr2 is an angle in radians and is stored as degrees
                                            // plus 90, so 0.5 rad becomes (int)(28.65 + 90) = 118.
                                            Array[y][x] =
                                                Color.argb( 0,
                                                            (int)shtrih.pr1(),
                                                            shtrih.iden()==kedr.Shtrich_gradient1 ?
                                                            (int)(shtrih.pr2()*180.0F/Math.PI + 90) :
                                                            (int)shtrih.pr2(),
                                                            shtrih.iden() );
                                        }
                                    }
                                }
                            }
                        }
                        // The mask is recycled before the next hatch, so only one extra bitmap is
                        // alive at a time.
                        hBitMatrix.recycle();
                    }
                }
                if (Array != null) {
                    // Every non-empty cell gets a ring search; this is the long step that the wait
                    // phrase announces.
                    for (int y = 0; y < Array.length; ++y) {
                        // phrases.speakstd receives the row progress and the previous timestamp
                        // and returns the one to pass next.
                        t0 = phrases.speakstd(y, Array.length, t0);
                        for (int x = 0; x < Array[y].length; ++x) {
                            if (Array[y][x] == 0)
                                continue;

                            pairing res;
                            if ((res = pasheight(proec, Array, x, y)) != null) {
                                // Results are pushed onto the front of Surfcolor.pairing.
                                res.next = Surfcolor.pairing;
                                Surfcolor.pairing = res;
                            }
                        }
                    }
                }
            }
            try
            {
                File file;
                File file_link;
                FileOutputStream out;

                // The image is written into OpenFile.subdir under the DrawingWork directory, using
                // the name OpenFile.namefile.
                file = new File( qio.getSD( qio.dsecur(qio.dirDrawingWork)).getPath()+
                                 OpenFile.subdir, OpenFile.namefile);
                out = new FileOutputStream(file);

                // A .txt file with the same base name is removed before the image is written.
                file_link  = new File( new File( qio.getSD( qio.dsecur(qio.dirDrawingWork)).getPath(),
                                 OpenFile.subdir), Getparam.settypfile(OpenFile.namefile, ".txt"));
                if( file_link.exists() )
                    file_link.delete();

                {
                    try
                    {
                        // Android R (API 30) added WEBP_LOSSLESS; older systems use WEBP at
                        // quality 100.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            proec.hBitSTL.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 0, out);
                        } else {
                            proec.hBitSTL.compress(Bitmap.CompressFormat.WEBP, 100, out);
                        }
                    }
                    finally
                    {
                        out.close();
                        // The stream is closed and the message shown even when compression throws;
                        // the exception then reaches the catch below.
                        qio.shortmes(R.string.MSTR055);
                    }
                }
            }
            catch (Exception e)
            {
                // A failure to save is recorded by Braromex.crashdump with code 54 and does not
                // stop the height table from being written.
                Braromex.crashdump(54, 0, e);
            }
            if( Surfcolor.pairing != null )
            {
                File file_link;

                // The height table uses the base name with _lnk.txt and replaces any older one.
                file_link  = new File( qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath()+
                                 OpenFile.subdir, Getparam.settypfile(OpenFile.namefile, "_lnk.txt"));
                if( file_link.exists() )
                    file_link.delete();

                hFile = qio.fopen( file_link.toString(), "wt" );
                if( hFile != null )
                {
                    pairing res = Surfcolor.pairing;
                    do
                    {
                        // One CRLF-terminated line per pixel: bord, grad, column, row and height.
                        qio.fputs( res.bord + ", " + res.grad + ", " + res.i + ", " +
                                        res.j + ", " + Getparam.strfloat2(res.height) + "\r\n", hFile);
                        // The list is unlinked while it is written, so Surfcolor.pairing is null
                        // afterwards.
                        Surfcolor.pairing = res.next;
                        res.next = null;
                        res = Surfcolor.pairing;
                    }
                    while( res != null );
                }
                qio.fclose( hFile );
            }
            // The bell sounds only when the wait phrase was spoken at the start.
            if( Array != null )
                phrases.speak(R.raw.bell);
        }
        finally
        {
            // On every exit, the wake lock is released and the critical section left, then the
            // bitmap is recycled and proec freed.
            if (HeldScreen != null)
                HeldScreen.release();
            qio.LeaveCriticalSection( qio.CritEvent );
            if (proec != null) {
                if (proec.hBitSTL != null) {
                    proec.hBitSTL.recycle();
                    proec.hBitSTL = null;
                }
                wndproec.free( proec );
            }
        }

    }

    /**
     * Draws the stored outline segments of proec.sli into proec by copying each one into a
     * reusable line, circle or arc record and handing it to graf. Segments whose typg is not 1 to
     * 4 are passed over.
     */
    static void draftshtelem( wndproec proec )
    {
        slistru slice;
        linstru buffer;
        cirstru arc;
        dugstru arcgroop;
        // Scratch records in little-endian buffers of 54, 54 and 74 bytes, refilled for each
        // segment.
        buffer = new linstru( Getparam.littleEndian(ByteBuffer.allocate( 54 )), 0L );
        arc  = new cirstru( Getparam.littleEndian(ByteBuffer.allocate( 54 )), 0 );
        arcgroop = new dugstru( Getparam.littleEndian(ByteBuffer.allocate( 74 )), 0 );

        if( proec.sli == null )
            return;

        buffer.typg( 1 );
        arc.typg( 2 );
        for ( slice = proec.sli; slice != null; slice = slice.next)
        {
            // With nogradient set, segments that carry a colour (rgb non-zero) are left out.
            if( slice.rgb != 0 && proec.nogradient )
                continue;

            switch( slice.typg )
            {
                case 1:     /*      отрезок прямой      */
                    buffer.typl(slice.typl);
                    buffer.xy(slice.xy);
                    graf.draftlin(proec, buffer, slice.rgb);
                    break;
                case 2:     /*      окружность          */
                    arc.typl( slice.typl );
                    arc.xy(slice.xy);
                    graf.draftcir( proec, arc );
                    break;
                case 3:     /*      дуга                */
                case 4:
                    arcgroop.typg( slice.typg );
                    arcgroop.typl( slice.typl );
                    arcgroop.xy(slice.xy);
                    graf.draftdug( proec, arcgroop );
                    break;
            }
        }
    }

    /**
     * Produces the next straight hatch line of a family at angle pr1 and spacing Gost.regau(pr2),
     * writes it into buffer and returns true; it returns false once the family has passed the
     * area. coordPair carries the state between calls: it is empty on the first call, then [0] is
     * the running line position and [1] the end limit. step aligns the first line to a multiple of
     * step lines, so patterns that drop every n-th line keep a fixed phase.
     */
    private static boolean shtexec(KOORD[] xyLeft, KOORD[] xyRight,
                                   KOORD[] coordPair, shtstru shtrih,
                                   linstru buffer, int step)
    {
        int cnt;
        double factor = 1.0;
        double sinAngle, cosAngle;
        boolean init;
        KOORD[] slice = new KOORD[2];
        Analitic.KOORD_(slice);

        // The spacing is checked first; a rejected pr2 reports the hatch and sets qio.ie.
        if (!Analitic.bcmp(shtrih.pr2(), 0.0))
        {
            consht(shtrih.iden());
            qio.ie = 1;
            return false;
        }
        // pr1 is the line angle in radians.
        sinAngle = Math.sin((double)shtrih.pr1());
        cosAngle = Math.cos((double)shtrih.pr1());
        // A sine that compares as 1 is taken as an exact vertical (cos 0, sin 1), and one that
        // compares as 0 is forced to 0, which selects the horizontal branch. factor takes the
        // cosine for all other lines; it is 0 for verticals, so their lines have no sideways run.
        if (!Analitic.bcmp(sinAngle, 1.0)) {
            cosAngle = 0.0;
            sinAngle = 1.0;
        }
        if (!Analitic.bcmp(sinAngle, 0.0)) sinAngle = 0.;
        else
            factor = cosAngle;

        // First call: lay out where the first line starts and where the family ends.
        if (coordPair[0] == null) {
            Analitic.KOORD_(coordPair);
            if(Analitic.bcmp(sinAngle, 0.0)) {
                {
                    int i;// Номер точки 0-левая нижняя 1-правая верхняя рабочей области
                    for (i = 0; i < 2; i++)
                    {
                        // Finds where the line through corner i of xyRight meets the top edge
                        // xyLeft[1].y; if that lands right of the corner, the opposite corner's y
                        // is used. The x is then snapped to a grid of horizontal step spacing/sin
                        // from xyLeft[0].x. Example: spacing 2 at 30 degrees gives a step of 4
                        // along the top edge.
                        coordPair[i].x = xyRight[i].x - (xyLeft[1].y - xyRight[i].y) / sinAngle * factor;
                        if (coordPair[i].x > xyRight[i].x) {
                            coordPair[i].x = xyRight[i].x -
                                    (xyLeft[1].y - xyRight[i ^ 1].y) / sinAngle * factor;
                        }
                        cnt = (int) ((coordPair[i].x - xyLeft[0].x) /
                                Analitic.fabs(Gost.regau(shtrih.pr2()) / sinAngle));
                        // The start is rounded down to a multiple of step and moved back one step,
                        // and the end moves one grid line further: with cnt = 10 and step = 3, the
                        // start becomes (10/3 - 1) × 3 = 6.
                        if (i == 0) cnt = (cnt / step - 1) * step;
                        else
                            cnt++;
                        coordPair[i].x = xyLeft[0].x +
                                cnt * Analitic.fabs(Gost.regau(shtrih.pr2()) / sinAngle);
                    }
                }
                // Inclined lines start on the top edge.
                coordPair[0].y = xyLeft[1].y;
            }
            else {
                //Находится точка нижней прямой на которой уложится первая штриховка
                {
                    int i;// Номер точки 0-левая нижняя 1-правая верхняя рабочей области

                    for (i = 0; i < 2; i++) {
                        // Horizontal family: grid lines one spacing apart downward from the top
                        // edge. The start is pulled toward the top by step lines, and the end is
                        // pushed one line below the counted range.
                        coordPair[i].x = xyLeft[i].x;
                        cnt = (int) ((xyLeft[1].y - xyRight[i ^ 1].y) /
                                Analitic.fabs(Gost.regau(shtrih.pr2())));
                        if (i == 0) {
                            cnt -= step;
                        } else {
                            cnt++;
                        }
                        coordPair[i].y = xyLeft[1].y - cnt * Analitic.fabs(Gost.regau(shtrih.pr2()));
                    }
                }
            }
            // init makes the horizontal branch use the start line itself on this call instead of
            // stepping past it.
            init = true;
        }
        else
        {
            init = false;
        }
        //    Очередная точка прямой на которой уложится штриховка

        if(Analitic.bcmp(sinAngle, 0.0)) {
            // Inclined family: move one grid step right along the top edge, then run the line down
            // to the bottom edge xyLeft[0].y, shifted sideways by height × factor / sin.
            coordPair[0].x += Analitic.fabs(Gost.regau(shtrih.pr2()) / sinAngle);
            slice[0].x = coordPair[0].x;
            slice[0].y = coordPair[0].y;
            slice[1].x = slice[0].x + (coordPair[0].y - xyLeft[0].y) /
                    sinAngle * factor;
            slice[1].y = xyLeft[0].y;
            // The family ends when both ends lie right of the limit; the pair is released before
            // false is returned.
            if (slice[0].x > coordPair[1].x && slice[1].x > coordPair[1].x) {
                Analitic.KOORDfree(coordPair);
                return false;
            }
        }
        else
        {
            // Horizontal family: it ends once the running y has reached the limit y.
            if (!Analitic.bcmp(coordPair[0].y, coordPair[1].y)) {
                Analitic.KOORDfree(coordPair);
                return false;
            }
            coordPair[0].x = xyLeft[0].x;
            if( !init )
                coordPair[0].y -= Analitic.fabs(Gost.regau(shtrih.pr2()));
            slice[0].x = coordPair[0].x;
            slice[1].x = xyLeft[1].x;
            slice[0].y = slice[1].y = coordPair[0].y;
            // A line below the limit is clamped onto it, so the last line lies exactly at the
            // limit and the next call ends the family.
            if (Analitic.dcmp(slice[0].y, coordPair[1].y) < 0) {
                slice[0].y = slice[1].y = coordPair[0].y =
                        coordPair[1].y;
            }
        }

        // The buffer is cleared to a 54-byte line record with line type 2 and outbox set before
        // the end points are stored.
        Getparam.memset(buffer.b, 0, 54);
        buffer.len( 54 );
        buffer.typg( 1 );
        buffer.typl( 2 );
        buffer.outbox( true );

        buffer.xy(slice);

        return true;
    }

    /**
     * Plain parallel lines at the hatch's own angle and spacing. Uses the shared sharedPair, which
     * is created empty when state is 0 and dropped when the family ends.
     */
    static boolean shtmetall(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                             shtstru shtrih, linstru buffer) {
        boolean result;

        if (state.i == 0)
        {
            sharedPair = new KOORD[2];
            state.i = 1;
        }
        result = shtexec(xyLeft, xyRight, sharedPair, shtrih, buffer, 1);
        if( !result )
        {
            // state returns to 0 so the next hatch starts a fresh family.
            Analitic.KOORDfree(sharedPair);
            sharedPair = null;
            state.i = 0;
        }
        return result;
    }

    /**
     * Crossed hatch: a family at pr1 followed by a family at pr1 + 90 degrees, both with spacing
     * pr2. silicatParams.pass tells which family is running.
     */
    static boolean shtnometall(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                               shtstru shtrih, linstru buffer) {
        boolean result;
        // A 44-byte scratch hatch record carries the angle being drawn, so the caller's hatch
        // record is not changed.
        shtstru base = new shtstru( Getparam.littleEndian(ByteBuffer.allocate(44)), 0);

        if( Analitic.bcmp( shtrih.pr2(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }
        {
            base.iden( shtrih.iden() );
            base.pr2( shtrih.pr2() );
            if( state.i == 0 )
            {
                silicatParams = new prm002();
                silicatParams.pass = 0;
                state.i = 1;
            }
            else
            {
                if( silicatParams == null )
                {
                    consht( shtrih.iden() );
                    qio.ie = 1;
                    return false;
                }
            }

            // First family: once it ends, pass moves to 1 and the same call goes on to the
            // perpendicular family.
            if( silicatParams.pass == 0 )
            {
                base.pr1( shtrih.pr1() );
                if( shtexec( xyLeft, xyRight, silicatParams.xyb, base, buffer, 1 ) )
                    return true;

                silicatParams.pass = 1;
                if( silicatParams.xyb != null )
                    Analitic.KOORDfree(silicatParams.xyb);
            }

            // Second family, at a right angle to the first; its end drops the shared record and
            // resets state.
            base.pr1((float) (shtrih.pr1() + Math.PI / 2.0));
            if(shtexec(xyLeft, xyRight, silicatParams.xyb, base, buffer, 1))
            {
                result = true;
            }
            else
            {
                if (silicatParams.xyb != null)
                    Analitic.KOORDfree(silicatParams.xyb);
                silicatParams = null;
                result = false;
                state.i = 0;
            }

            return result;
        }
    }

    /**
     * Concentric circles, spaced by Gost.regau(pr1), around a centre to the left of the area. The
     * start radius is half the height of xyLeft, and the centre lies one radius left of
     * xyLeft[0].x at mid-height; each call first adds one spacing. Example: height 10 and spacing
     * 1 give a start radius of 5 and a first circle of radius 6.
     */
    static boolean shtarbor(KOORD[] xyLeft, KOORD[] xyRight, int_ state, shtstru shtrih,
                            linstru buffer) {
        cirstru arc;

        if( Analitic.bcmp( shtrih.pr1(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }

        if( state.i == 0 )
        {
            arborParams = new prm003();
            arborParams.R = Analitic.fabs(xyLeft[1].y - xyLeft[0].y)/ 2.0;
            arborParams.xyc = new KOORD();
            arborParams.xyc.x = xyLeft[0].x - arborParams.R;
            arborParams.xyc.y = (xyLeft[1].y + xyLeft[0].y)/ 2.0;
            state.i = 1;
        }
        else
        {
            if( arborParams == null )
            {
                consht( shtrih.iden() );
                qio.ie = 1;
                return false;
            }
        }

        arborParams.R += Gost.regau(shtrih.pr1());
        // Circles continue while the radius is below the distance from the centre to corner
        // xyLeft[1]; with the centre at mid-height, both right corners are that far away, so a
        // larger circle lies outside the area.
        if (Analitic.dcmp(arborParams.R, Analitic.radius(arborParams.xyc, xyLeft[1])) < 0) {
            arc = cirstru.cirstru_( buffer );

            Getparam.memset( arc.b, 0, 54 );
            {
                arc.len( 54 );
                arc.typg( 2 );
                arc.typl( 2 );
                arc.outbox( true );

                // The circle record stores a point on the circle in xy(0) and the centre in xy(1).
                arc.xy(0).x(arborParams.xyc.x + arborParams.R);
                arc.xy(0).y(arborParams.xyc.y);
                arc.xy(1).x(arborParams.xyc.x);
                arc.xy(1).y(arborParams.xyc.y);
            }
            return true;
        }
        else
        {
            // The record is dropped and state reset so the next hatch starts over.
            if (state.i != 0)
            {
                arborParams = null;
            }
            state.i = 0;
        }
        return false;
    }

    /**
     * Dashed parallel lines shared by stone and water. Hatch lines from shtexec, at angle alfa and
     * spacing norma, are cut into dashes of Gost.regau(2 × norma) separated by gaps of
     * Gost.regau(norma). pass is both the shtexec step and the number of lines after which the
     * stagger offset resets, so with 2 consecutive lines alternate between two offsets. Each call
     * returns one dash; stoneParams.pass 0 means a new line is needed.
     */
    static boolean shtstonewater(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                                 linstru buffer, float alfa, float norma, int pass) {
        double sinus, cosinus;
        double angle;
        shtstru base = new shtstru( Getparam.littleEndian(ByteBuffer.allocate(44)), 0);


        base.pr1(alfa);
        base.pr2(norma);

        // The angle is brought within ±2π, angles in (-π, 0) are turned by π, and π itself becomes
        // 0, so opposite directions give the same dash direction (cos, -sin).
        angle = alfa;
        while (angle > 2 * Math.PI) {
            angle -= 2 * Math.PI;
        }
        while (angle < -2 * Math.PI) {
            angle += 2 * Math.PI;
        }
        if (angle < 0 && angle > -Math.PI)
            angle += Math.PI;

        if (Analitic.cequ(angle, Math.PI)) {
            angle = 0;
        }
        sinus = Math.sin(angle);
        cosinus = Math.cos(angle);
        // Lengths are fixed on the first call; a call with state already 1 but no record returns
        // false.
        if (state.i == 0) {
            stoneParams = new prm006();
            stoneParams.shl = Gost.regau(2. * (double) norma);
            stoneParams.shs = Gost.regau((double) norma);
            stoneParams.skos =  0;
            state.i = 1;
        } else {
            if (stoneParams == null) {
                return false;
            }
        }

        // Continuing a line: the buffer is reset to a line record that starts at the current
        // point.
        if( stoneParams.pass != 0 )
        {
            Getparam.memset( buffer.b, 0, 54 );
            {
                buffer.len( 54 );
                buffer.typg( 1 );
                buffer.typl( 2 );
                buffer.outbox( true );
                buffer.xy(0).x(stoneParams.xy.x);
                buffer.xy(0).y(stoneParams.xy.y);
            }
        }
        switch (stoneParams.pass)
        {
            case 0:
                if (!shtexec(xyLeft, xyRight, stoneParams.xyb, base, buffer, pass)) {
                    Analitic.KOORDfree(stoneParams.xyb);
                    stoneParams = null;
                    state.i = 0;
                    return false;
                }
                // The first dash starts skos back along the line from shtexec's start point, and
                // skos grows by half a dash period per line. Example: shl = 2 and shs = 1 shift
                // the next line back by 1.5.
                stoneParams.xy.x = buffer.xy(0).x() - stoneParams.skos * cosinus;
                stoneParams.xy.y = buffer.xy(0).y() + stoneParams.skos * sinus;
                stoneParams.skos += (stoneParams.shl + stoneParams.shs) / 2.;
                stoneParams.step++;
                if (stoneParams.step >= pass) {
                    stoneParams.step = 0;
                    stoneParams.skos = 0.0;
                }

            // Reached directly or from case 0: emit a dash of length shl from the current point,
            // then advance past a gap of shs.
            case 1:
                buffer.xy(1).x((stoneParams.xy.x +
                                stoneParams.shl * cosinus));
                buffer.xy(1).y((stoneParams.xy.y -
                                stoneParams.shl * sinus));
                stoneParams.xy.x =
                    buffer.xy(1).x() +
                    stoneParams.shs * cosinus;
                stoneParams.xy.y =
                    buffer.xy(1).y() -
                    stoneParams.shs * sinus;
                stoneParams.pass = 1;
                break;
            default:
        }

        // Once the point has passed the bottom edge or the right limit, pass 0 makes the next call
        // fetch a new line; this call still returns its dash.
        if (stoneParams.xy.y < xyRight[0].y ||
                stoneParams.xy.x > Math.max(stoneParams.xyb[1].x, xyRight[1].x)) {
            stoneParams.pass = 0;
        }

        return true;
    }

    /**
     * Stone pattern: dashes along lines at angle pr1 with spacing pr2, with the stagger reset on
     * every line.
     */
    static boolean shtstone(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                            shtstru shtrih, linstru buffer) {
        if( Analitic.bcmp( shtrih.pr2(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }
        return shtstonewater(xyLeft, xyRight, state, buffer, shtrih.pr1(), shtrih.pr2(), 1);
    }

    static boolean shtsilicat(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                              shtstru shtrih, linstru buffer) {
        boolean result;

        if( Analitic.bcmp( shtrih.pr2(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }
        if( state.i == 0 )
        {
            silicatParams = new prm002();
            state.i = 1;
        }
        else
        {
            if( silicatParams == null )
            {
                consht( shtrih.iden() );
                qio.ie = 1;
                return false;
            }
        }

        // every third hatch line is skipped
        do
        {
            ++silicatParams.pass;
            result = shtexec( xyLeft, xyRight, silicatParams.xyb, shtrih, buffer, 3 );
        }
        while( result && ( silicatParams.pass%3 == 0 ) );
        if( !result )
        {
            Analitic.KOORDfree(silicatParams.xyb);
            silicatParams.xyb = null;
            silicatParams = null;
            state.i = 0;
        }
        return result;
    }

    /**
     * Concrete pattern: lines at angle pr1 and spacing pr2 cut into alternating long and short
     * dashes with equal gaps. The lines are staggered, and the stagger resets every three lines.
     */
    static boolean shtconcr(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                            shtstru shtrih, linstru buffer) {
        if( Analitic.bcmp( shtrih.pr2(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }
        double alfa = shtrih.pr1();

        while (alfa > 2 * Math.PI) {
            alfa -= 2 * Math.PI;
        }
        while (alfa < -2 * Math.PI) {
            alfa += 2 * Math.PI;
        }
        if (alfa < 0 && alfa > -Math.PI)  alfa += Math.PI;

        if (Analitic.cequ(alfa, Math.PI)) {
            alfa = 0;
        }
        double sinus = Math.sin(alfa);
        double cosinus = Math.cos(alfa);
        if (state.i == 0) {
            stoneParams = new prm006();
            // Long dash 3 × pr2, short dash and gap 0.8 × pr2, both through Gost.regau.
            stoneParams.shl = Gost.regau(shtrih.pr2() * 3.);
            stoneParams.shs = Gost.regau(shtrih.pr2() * 0.8);
            stoneParams.skos =  0.0;
            state.i = 1;
        } else {
            if (stoneParams == null) {
                consht( shtrih.iden() );
                qio.ie = 1;
                return false;
            }
        }

        if( stoneParams.pass != 0 )
        {
            Getparam.memset( buffer.b, 0, 54 );
            {
                buffer.len( 54 );
                buffer.typg( 1 );
                buffer.typl( 2 );
                buffer.outbox( true );
                buffer.xy(0).x(stoneParams.xy.x);
                buffer.xy(0).y(stoneParams.xy.y);
            }
        }
        switch (stoneParams.pass)
        {
            case 0:
                if (!shtexec(xyLeft, xyRight, stoneParams.xyb, shtrih, buffer, 3)) {
                    Analitic.KOORDfree(stoneParams.xyb);
                    state.i = 0;
                    return false;
                }

                stoneParams.xy.x = buffer.xy(0).x() - stoneParams.skos * cosinus;
                stoneParams.xy.y = buffer.xy(0).y() + stoneParams.skos * sinus;
                // Each line starts one gap further back than the line before, over a group of
                // three lines.
                stoneParams.skos += stoneParams.shs;
                stoneParams.step++;
                if (stoneParams.step >= 3)
                {
                    stoneParams.step    = 0;
                    stoneParams.skos = 0.0;
                }
            // Case 1 emits the long dash and sets pass 2; case 2 emits the short dash and sets
            // pass 1, so dashes alternate long, short, long along a line.
            case 1:
                buffer.xy(1).x((stoneParams.xy.x +
                                stoneParams.shl * cosinus));
                buffer.xy(1).y((stoneParams.xy.y -
                                stoneParams.shl * sinus));
                stoneParams.xy.x = buffer.xy(1).x() + stoneParams.shs * cosinus;
                stoneParams.xy.y = buffer.xy(1).y() - stoneParams.shs * sinus;
                stoneParams.pass = 2;
                break;
            case 2:
                buffer.xy(1).x((stoneParams.xy.x +
                                stoneParams.shs * cosinus));
                buffer.xy(1).y((stoneParams.xy.y -
                                stoneParams.shs * sinus));
                stoneParams.xy.x =
                    buffer.xy(1).x() +
                    stoneParams.shs * cosinus;
                stoneParams.xy.y =
                    buffer.xy(1).y() -
                    stoneParams.shs * sinus;
                stoneParams.pass = 1;
                break;
            default:
        }
        if (stoneParams.xy.y < xyRight[0].y ||
                stoneParams.xy.x > Math.max(stoneParams.xyb[1].x, xyRight[1].x))
        {
            stoneParams.pass = 0;
        }

        return true;
    }

    /**
     * Glass pattern: along each hatch line, a long dash shl is followed by two short dashes shs.
     * They sit beside the middle of the long dash, shs/2 to either side of the line, and the group
     * then advances by shl + shs. Each call emits one of the three dashes.
     */
    static boolean shtglass(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                            shtstru shtrih, linstru buffer) {
        double sinus, cosinus;
        double alfa = 0.f;

        if( Analitic.bcmp( shtrih.pr2(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }

        alfa = shtrih.pr1();

        while (alfa > 2 * Math.PI) {
            alfa -= 2 * Math.PI;
        }
        while (alfa < -2 * Math.PI) {
            alfa += 2 * Math.PI;
        }
        if (alfa < 0 && alfa > -Math.PI)  alfa += Math.PI;

        // The angle is negated, so the direction (cos, sin) here equals the (cos, -sin) used by
        // the other dash patterns.
        alfa = -alfa;
        if (Analitic.cequ(alfa, Math.PI))
        {
            alfa = 0.f;
        }
        sinus = Math.sin(alfa);
        cosinus = Math.cos(alfa);

        if( state.i == 0 )
        {
            glassParams = new prm007();
            // shl = pr2 and shs = 0.4 × pr2, both through Gost.regau.
            glassParams.shl = Gost.regau(shtrih.pr2());
            glassParams.shs = Gost.regau(shtrih.pr2() * 0.4);
            glassParams.shi = Gost.regau(shtrih.pr2() * 0.5);
            state.i = 1;
        }
        else
        {
            if( glassParams == null )
            {
                consht( shtrih.iden() );
                qio.ie = 1;
                return false;
            }
        }

        if( glassParams.pass != 0 )
        {
            Getparam.memset( buffer.b, 0, 54 );
            {
                buffer.len( 54 );
                buffer.typg( 1 );
                buffer.typl( 2 );
                buffer.outbox( true );
            }
        }
        switch (glassParams.pass)
        {
            case 0:   /*начального параметра штриховки*/
                if (!shtexec(xyLeft, xyRight, glassParams.xyb, shtrih, buffer, 1)) {
                    Analitic.KOORDfree(glassParams.xyb);
                    glassParams = null;
                    state.i = 0;
                    return false;
                }

                // The group origin is the start of the new line; case 1 follows directly.
                glassParams.xy.x = buffer.xy(0).x();
                glassParams.xy.y = buffer.xy(0).y();

            case 1:
                buffer.xy(0).x(glassParams.xy.x);
                buffer.xy(0).y(glassParams.xy.y);

                buffer.xy(1).x(glassParams.xy.x +
                               glassParams.shl * cosinus);
                buffer.xy(1).y(glassParams.xy.y +
                               glassParams.shl * sinus);

                glassParams.pass = 2;
                break;

            case 2:
                // Start point: half-way along the long dash less half a short dash, moved shs/2 to
                // the side at alfa - 90 degrees.
                buffer.xy(0).x(glassParams.xy.x +
                            ((glassParams.shl - glassParams.shs) * cosinus +
                             glassParams.shs * Math.cos(alfa - Math.PI / 2.0)) / 2.0);
                buffer.xy(0).y(glassParams.xy.y +
                            ((glassParams.shl - glassParams.shs) * sinus +
                             glassParams.shs * Math.sin(alfa - Math.PI / 2.0)) / 2.0);

                buffer.xy(1).x(buffer.xy(0).x() +
                               glassParams.shs * cosinus);
                buffer.xy(1).y(buffer.xy(0).y() +
                               glassParams.shs * sinus);
                glassParams.pass = 3;
                break;

            case 3:
                // The twin short dash on the other side, at alfa + 90 degrees; the origin then
                // jumps past the long dash and a gap of shs.
                buffer.xy(0).x(glassParams.xy.x +
                            ((glassParams.shl - glassParams.shs) * cosinus +
                                    glassParams.shs * Math.cos(alfa + Math.PI / 2.0)) / 2.0);
                buffer.xy(0).y(glassParams.xy.y +
                           ((glassParams.shl - glassParams.shs) * sinus +
                            glassParams.shs * Math.sin(alfa + Math.PI / 2.0)) / 2.0);

                buffer.xy(1).x(buffer.xy(0).x() +
                               glassParams.shs * cosinus);
                buffer.xy(1).y(buffer.xy(0).y() +
                               glassParams.shs * sinus);

                glassParams.xy.x += (glassParams.shl + glassParams.shs) *
                                    cosinus;
                glassParams.xy.y += (glassParams.shl + glassParams.shs) *
                                    sinus;
                glassParams.pass = 1;
                break;
        }

        if (glassParams.xy.y < xyRight[0].y ||
            glassParams.xy.x > Math.max(glassParams.xyb[1].x, xyRight[1].x)) {
            glassParams.pass = 0;
        }
        return true;
    }

    /**
     * Water pattern: horizontal dashed lines whose spacing and dash scale come from pr1; the
     * stagger alternates every two lines.
     */
    static boolean shtwater(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                            shtstru shtrih, linstru buffer) {
        if( Analitic.bcmp( shtrih.pr1(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }
        return shtstonewater(xyLeft, xyRight, state, buffer, (float)0, shtrih.pr1(), 2);
    }

    /**
     * Ground pattern: lines at angle pr1 and spacing pr2, only in a band 2.5 spacings high along
     * the bottom of the area, with every fourth line dropped.
     */
    static boolean shtground(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                             shtstru shtrih, linstru buffer) {
        if( Analitic.bcmp( shtrih.pr2(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }
        if( state.i == 0 )
        {
            groundParams = new prm009();
            // rsh is the band: from the bottom of xyRight up by 2.5 spacings, clamped to its top.
            // psh takes xyLeft's x values and the band's y values. Example: spacing 2 gives a band
            // 5 high.
            groundParams.rsh[0].x = xyRight[0].x;
            groundParams.rsh[0].y = xyRight[0].y;
            groundParams.rsh[1].x = xyRight[1].x;
            groundParams.rsh[1].y = xyRight[0].y +
                                    Gost.regau(shtrih.pr2()) * 2.5;
            {
                for( int i = 0; i < 2; ++i )
                {
                    groundParams.psh[i].x = xyLeft[i].x;
                    groundParams.psh[i].y = groundParams.rsh[i].y;
                }
            }
            if (groundParams.rsh[1].y >
                    xyRight[1].y) {
                groundParams.rsh[1].y = xyRight[1].y;
            }

            state.i = 1;
        }
        else
        {
            if( groundParams == null )
            {
                consht( shtrih.iden() );
                qio.ie = 1;
                return false;
            }
        }

        boolean result;
        do
        {
            groundParams.pass++;
            result = shtexec(groundParams.psh, groundParams.rsh, groundParams.xyb, shtrih, buffer, 4);
        }
        while( result && ( groundParams.pass%4 == 0 ) );
        if( !result )
        {
            Analitic.KOORDfree(groundParams.xyb);
            groundParams.xyb = null;
            groundParams = null;
            state.i = 0;
        }
        return result;
    }

    /**
     * Solid fill: horizontal lines at a spacing of Gost.regau(0.9 × kedr.GOST_Tline), sharing
     * sharedPair with shtmetall and shtgrad.
     */
    static boolean shtblack(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                            shtstru shtrih, linstru buffer) {
        boolean result;
        shtstru base = new shtstru( Getparam.littleEndian(ByteBuffer.allocate(44)), 0 );

        base.pr1((float)0);
        base.pr2((float)(kedr.GOST_Tline*0.9));
        if( state.i == 0 )
        {
            sharedPair = new KOORD[2];
            state.i = 1;
        }
        result = shtexec(xyLeft, xyRight, sharedPair, base, buffer, 1);
        if( !result )
        {
            Analitic.KOORDfree(sharedPair);
            sharedPair = null;
            state.i = 0;
        }
        return result;
    }

    /**
     * Sand pattern: dots along 45-degree lines spaced pr1. Each dot is a line of length
     * Gost.regau(0.001), and the dots follow one another shs apart, down and to the right.
     */
    static boolean shtsand(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                           shtstru shtrih, linstru buffer) {
        double sinus, cosinus;
        shtstru base = new shtstru( Getparam.littleEndian(ByteBuffer.allocate(44)), 0 );

        if( Analitic.bcmp( shtrih.pr1(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }
        {
            sinus = Math.sin( Math.PI / 4 );
            cosinus = Math.cos( Math.PI / 4 );
            base.pr1((float)(Math.PI / 4));
            base.pr2(shtrih.pr1());
            if( state.i == 0 )
            {
                stoneParams = new prm006();
                stoneParams.shs = Gost.regau(shtrih.pr1());

                state.i = 1;
            }
            else
            {
                if( stoneParams == null )
                {
                    consht( shtrih.iden() );
                    qio.ie = 1;
                    return false;
                }
            }

            if( stoneParams.pass != 0 )
            {
                Getparam.memset( buffer.b, 0, 54 );
                {
                    buffer.len( 54 );
                    buffer.typg( 1 );
                    buffer.typl( 2 );
                    buffer.outbox( true );
                    buffer.xy(0).x(stoneParams.xy.x);
                    buffer.xy(0).y(stoneParams.xy.y);
                }
            }
            switch (stoneParams.pass)
            {
                case 0:
                    if (!shtexec(xyLeft, xyRight, stoneParams.xyb, base, buffer, 1)) {
                        Analitic.KOORDfree(stoneParams.xyb);
                        stoneParams.xyb = null;
                        stoneParams = null;
                        state.i = 0;
                        return false;
                    }

                    stoneParams.xy.x = buffer.xy(0).x();
                    stoneParams.xy.y = buffer.xy(0).y();
                case 1:
                    buffer.xy(1).x(stoneParams.xy.x + Gost.regau(0.001));
                    buffer.xy(1).y(stoneParams.xy.y);

                    stoneParams.xy.x = buffer.xy(1).x() + stoneParams.shs * cosinus;
                    stoneParams.xy.y = buffer.xy(1).y() - stoneParams.shs * sinus;
                    stoneParams.pass = 1;
                    break;
                default:
            }
            // Unlike the dash patterns, only xyRight[1].x limits the run to the right.
            if (stoneParams.xy.y < xyRight[0].y ||
                    stoneParams.xy.x > xyRight[1].x) {
                stoneParams.pass = 0;
            }
            return true;
        }
    }

    /**
     * Filling pattern: 45-degree lines spaced pr1 carry dots shs apart. In the later lines of each
     * group of Nsteps lines, a long dash shl follows each run of skos + 1 dots.
     */
    static boolean shtfilling(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                              shtstru shtrih, linstru buffer) {

        int Nsteps;
        shtstru base = new shtstru( Getparam.littleEndian(ByteBuffer.allocate(44)), 0 );

        if( Analitic.bcmp( shtrih.pr1(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }
        base.pr1((float)(Math.PI / 4));
        base.pr2(shtrih.pr1());
        double sin = Math.sin( Math.PI / 4 );
        double cos = Math.cos( Math.PI / 4 );
        if( state.i == 0 )
        {
            fillingParams = new prm012();
            fillingParams.shl = Gost.regau(shtrih.pr1() * 3.);
            fillingParams.shs = Gost.regau(shtrih.pr1());

            state.i = 1;
        }
        else
        {
            if( fillingParams == null )
            {
                consht( shtrih.iden() );
                qio.ie = 1;
                return false;
            }
        }

        // skos is the number of dot spacings that fit in 1.5 long dashes: shl = 3 and shs = 1 give
        // 4, and Nsteps = skos + 4 = 8.
        int skos = (int)(fillingParams.shl * 1.5 / fillingParams.shs);
        if( fillingParams.pass != 0 )
        {
            Getparam.memset( buffer.b, 0, 54 );
            {
                buffer.len( 54 );
                buffer.typg( 1 );
                buffer.typl( 2 );
                buffer.outbox( true );
                buffer.xy(0).x(fillingParams.xy.x);
                buffer.xy(0).y(fillingParams.xy.y);
            }
        }
        switch (fillingParams.pass)
        {
            case 0:
                // Nsteps is also the shtexec step, so the group of lines stays aligned to the
                // grid.
                if (!shtexec(xyLeft, xyRight, fillingParams.xyb, base, buffer, Nsteps = skos +4)) {
                    Analitic.KOORDfree(fillingParams.xyb);
                    fillingParams.xyb = null;
                    fillingParams = null;
                    state.i = 0;
                    return false;
                }
                fillingParams.xy.x = buffer.xy(0).x();
                fillingParams.xy.y = buffer.xy(0).y();
                // step counts lines within the group; lines whose count exceeds skos get dashes,
                // and punkt restarts on each line.
                fillingParams.step++;
                if (fillingParams.step >= Nsteps)
                {
                    fillingParams.step = 0;
                }
                fillingParams.punkt = 0;
            case 1:
                buffer.xy(1).x(fillingParams.xy.x + Gost.regau(0.001));
                buffer.xy(1).y(fillingParams.xy.y);

                fillingParams.xy.x = buffer.xy(1).x() + fillingParams.shs * cos;
                fillingParams.xy.y = buffer.xy(1).y() - fillingParams.shs * sin;
                fillingParams.pass = 1;
                // punkt counts dots only on dashed lines; after skos + 1 dots, the next call draws
                // a long dash.
                if (fillingParams.step > skos)  fillingParams.punkt++;
                if (fillingParams.punkt > skos)  fillingParams.pass = 2;
                break;
            case 2:
                // Long dash along the 45-degree direction, then a gap of shs and back to dots.
                buffer.xy(1).x((fillingParams.xy.x +
                                fillingParams.shl * cos));
                buffer.xy(1).y((fillingParams.xy.y -
                                fillingParams.shl * sin));
                fillingParams.xy.x =
                    buffer.xy(1).x() + fillingParams.shs * cos;
                fillingParams.xy.y =
                    buffer.xy(1).y() - fillingParams.shs * sin;
                fillingParams.pass = 1;
                fillingParams.punkt    = 0;
                break;
            default:
        }
        if (fillingParams.xy.y < xyRight[0].y ||
                fillingParams.xy.x > xyRight[1].x) {
            fillingParams.pass = 0;
        }

        return true;
    }

    /**
     * User pattern: copies the elements of another project, found through shtrih.ep(), into every
     * cell of a grid over xyRight with cell size pr1 by pr2, one element per call. Each element is
     * moved by a translation matrix that takes the pattern point (gab(0).x, gab(1).y) to the
     * cell's corner.
     */
    static boolean shtuser(KOORD[] xyLeft, KOORD[] xyRight, int_ state,
                           shtstru shtrih, linstru buffer) {


        cirstru arc;
        int i = 0;

        if( Analitic.bcmp( shtrih.pr1(), 0.0 ) && Analitic.bcmp( shtrih.pr2(), 0.0 ) )
        {
        }
        else
        {
            consht( shtrih.iden() );
            qio.ie = 1;
            return false;
        }
        if( state.i == 0 )
        {
            userParams = new prm013();
            prostru user = Setelem.getepro(shtrih.ep());

            if( user == null )
            {
                consht( shtrih.iden() );
                qio.ie = 1;
                return false;
            }

            // The pattern project is kept as a file address and read again with Setelem.getpro on
            // each call.
            userParams.ap = qio.bpro.a + user.m;
            userParams.xyp.x = user.gab(0).x();
            userParams.xyp.y = user.gab(1).y();

            // ix starts at -1 so the first advance gives column 0.
            userParams.ix = -1;
            userParams.iy = 0;
            userParams.ae = 0L;
            userParams.fm = new matstru();
            userParams.fm.inv = false;
            // nx and ny count the cells across and down; rows run from 0 to ny inclusive unless a
            // cell's y leaves the area first. Example: width 10 and spacing 3 give nx = 4.
            userParams.nx = (int)
                ((xyRight[1].x - xyRight[0].x) /
                 Gost.regau(shtrih.pr1())) + 1;
            userParams.ny = (int)
                ((xyRight[1].y - xyRight[0].y) /
                 Gost.regau(shtrih.pr2())) + 1;

            state.i = 1;
        }
        else
        {
            if( userParams == null )
            {
                consht( shtrih.iden() );
                qio.ie = 1;
                return false;
            }
        }
        nextCell:
        while(true) {
            linstru shtelem;
            // ae 0 means the current cell's elements are used up: step to the next cell, wrapping
            // to a new row, and set the matrix for it.
            if (userParams.ae == 0L) {
                ++userParams.ix;
                if (userParams.ix >= userParams.nx) {
                    userParams.ix = 0;
                    ++userParams.iy;
                    if (userParams.iy > userParams.ny)
                        break;
                }

                // Cells start at the left of xyRight and move downward from its top.
                userParams.xy.x = xyRight[0].x +
                    Gost.regau(shtrih.pr1()) * userParams.ix;
                userParams.xy.y = xyRight[1].y -
                    Gost.regau(shtrih.pr2()) * userParams.iy;
                if (userParams.xy.y < xyRight[0].y)
                    break;
                // Identity plus the translation c, which is the shift from the pattern point to
                // the cell corner.
                userParams.fm.a[0] = 1.;
                userParams.fm.a[1] = 0.;
                userParams.fm.b[0] = 0.;
                userParams.fm.b[1] = 1.;
                userParams.fm.c[0] =
                    userParams.xy.x - userParams.xyp.x;
                userParams.fm.c[1] =
                    userParams.xy.y - userParams.xyp.y;

                shtelem = null;
            } else {
                // Otherwise resume inside the cell: the last returned element is read again at ae
                // so getnextelem continues after it.
                qio.codired = 85;
                int ired = qio.ired(qio.ltr, userParams.ae, qio.bgrf);
                if (qio.ie != 0) {
                    break;
                }
                shtelem = new linstru(qio.bgrf.b, ired);
            }

            prostru user = Setelem.getpro(userParams.ap);
            if (user == null)
            {
                break;
            }
            while (true) {
                shtelem = Setelem.getnextelem(qio.ltr, user.agrf(), shtelem, qio.bgrf);
                if (qio.ie != 0)
                {
                    break nextCell;
                }
                if (shtelem == null) {
                    userParams.ae = 0L;
                    continue nextCell;
                }

                // Elements with ekrn set or with subo 2 are not copied.
                if (shtelem.ekrn() ||
                    shtelem.subo() == 2)
                {
                    continue;
                }
                // This element's address is kept so the next call resumes after it.
                userParams.ae = qio.bgrf.a + shtelem.m;

                // A record longer than 2044 bytes ends the pattern.
                if (shtelem.len() > 2044) {
                    break nextCell;
                }
                // The element is copied into buffer and transformed in place there, so the pattern
                // project itself is not changed.
                Getparam.memcpy(buffer.b, shtelem.b, shtelem.m, shtelem.len());

                // Each kind moves its own points: two for lines and circles, three for arcs, and
                // for polygons every vertex plus the xyt point of all but the last.
                switch (buffer.typg()) {
                    case 1:
                        for (; i < 2; ++i) {
                            Analitic.fmat( buffer.xy(i), userParams.fm, buffer.xy(i));
                        }
                        return true;

                    case 2:
                        arc = cirstru.cirstru_( buffer );
                        for (; i < 2; ++i) {
                            Analitic.fmat(arc.xy(i), userParams.fm, arc.xy(i));
                        }
                        return true;

                    case 3:
                    case 4:
                        dugstru arcgroop = dugstru.dugstru_( buffer );
                        for (; i < 3; ++i) {
                            Analitic.fmat(arcgroop.xy(i), userParams.fm, arcgroop.xy(i));
                        }
                        return true;

                    case 5: {
                        polstru plgn = polstru.polstru_( buffer );
                        for (; i < plgn.np(); ++i) {
                            Analitic.fmat( plgn.t(i).xy(), userParams.fm, plgn.t(i).xy());
                            if (i < plgn.np()-1) {
                                Analitic.fmat( plgn.t(i).xyt(), userParams.fm, plgn.t(i).xyt());
                            }
                        }
                        return true;
                    }
                }
            }
        }
        // Reached when the grid is exhausted, the project cannot be read or a record error occurs:
        // the record is dropped and state reset.
        userParams = null;
        state.i = 0;
        return false;
    }

    /**
     * Dense horizontal lines like shtblack, with the hatch's iden copied into the scratch record
     * passed to shtexec.
     */
    static boolean shtgrad(KOORD[] xyLeft, KOORD[] xyRight, int_ state, shtstru shtrih,
                           linstru buffer) {
        boolean result;
        shtstru base = new shtstru( Getparam.littleEndian(ByteBuffer.allocate(44)), 0 );

        base.iden(shtrih.iden());
        base.pr1((float)0);
        base.pr2((float)(kedr.GOST_Tline*0.9));
        if( state.i == 0 )
        {
            sharedPair = new KOORD[2];
            state.i = 1;
        }
        result = shtexec(xyLeft, xyRight, sharedPair, base, buffer, 1);
        if( !result )
        {
            Analitic.KOORDfree(sharedPair);
            sharedPair = null;
            state.i = 0;
        }
        return result;
    }

    /**
     * Background job that draws all hatches of all pages. It first counts the hatches into
     * Braromex.backShtrich.total, then loads each page with Ekran.dloadqkon, passes every typ-2
     * hatch to Ekran.bldshtelem, and finally saves with Savepage.saveout.
     */
    static int Threadshtrich(long lpParam)
    {
        PowerManager.WakeLock HeldScreen;
        wndproec proec;
        prostru pro;

        long LastRec;

        shtstru shtrich = null;
        shtstru base = new shtstru( Getparam.littleEndian(ByteBuffer.allocate(44)), 0);

        {
            PowerManager powerManager;

            powerManager = (PowerManager) Braromex.mActivity.getSystemService(Context.POWER_SERVICE);
            HeldScreen = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
            // Four-hour partial wake lock, released once the whole job is over.
            HeldScreen.acquire(240 * 60 * 1000L);

            try
            {
                // Nothing runs without the assembly window; clearing Printer.bContinue or closing
                // the window stops the hatch loops.
                if (Braromex.hWndAss != null) {
                    qio.EnterCriticalSection(qio.CritEvent);
                    try {

                    // break phases leaves both passes at once and skips Savepage.saveout, while
                    // the finally still leaves the critical section.
                    phases:
                    if (Assembly.wprAss != null) {
                        proec = Assembly.wprAss.next;
                        Braromex.backShtrich.total = 0;
                        shtrich = null;
                        // count the hatches to show the progress
                        while (proec != null) {
                            Braromex.stepbug = 502;
                            if (( pro = Setelem.getpro(proec.ap) ) == null) {
                                break phases;
                            }
                            shtrich = null;

                            while((shtrich = Setelem.getnextelem(qio.ltr, pro.aapp(), shtrich, qio.bapp)) != null) {
                                if (Braromex.hWndAss == null || !Printer.bContinue) {
                                    break;
                                }
                                if (shtrich.typ() == 2) {
                                    // On pages with nogradient, gradient hatches are not counted,
                                    // matching the drawing pass.
                                    if (shtrich.isGradient() && proec.nogradient) {
                                    } else {
                                        ++Braromex.backShtrich.total;
                                    }
                                }
                            }
                            proec = proec.next;
                        }

                        // Second pass: step advances once per hatch taken, so step against total
                        // shows progress.
                        proec = Assembly.wprAss.next;
                        Braromex.backShtrich.step = 0;
                        int N = 0;
                        while (proec != null)
                        {
                            Braromex.stepbug = 500;
                            if ((pro = Setelem.getpro(proec.ap)) == null) {
                                break phases;
                            }

                            // File address of the page's project record, needed to read it again
                            // after drawing.
                            LastRec = qio.bpro.a;
                            // The Ekran.uloadqkon in the finally below pairs with this load on
                            // every exit from the page.
                            Ekran.dloadqkon(proec, false);
                            try {
                            shtrich = null;
                            while ((shtrich = Setelem.getnextelem(qio.ltr, pro.aapp(), shtrich, qio.bapp)) != null) {

                                if (Braromex.hWndAss == null || !Printer.bContinue) {
                                    break;
                                }
                                if (shtrich.typ() == 2) {

                                    if (shtrich.isGradient() && proec.nogradient) {
                                        continue;
                                    }
                                    Braromex.backShtrich.step++;

                                    // Only the 44-byte hatch header is copied, into a separate
                                    // record handed to Ekran.bldshtelem.
                                    Getparam.memcpy(base.b, shtrich.b, shtrich.m, 44);
                                    // The hatch's file address: the buffer's base address plus the
                                    // element's offset.
                                    long proE = qio.bapp.a + shtrich.m;
                                    qio.ie = 0;
                                    // Hatches whose mail() is false still advance the progress but
                                    // are not drawn.
                                    if (base.mail()) {
                                        if (shtrich.isGradient()) {
                                            N++;
                                            // The wait phrase is spoken once, on the first
                                            // gradient hatch.
                                            if (N == 1) {
                                                phrases.speak(R.raw.have_to_wait);
                                            }
                                        }
                                        Ekran.bldshtelem(proec, base);
                                    }
                                    Braromex.stepbug = 501;
                                    // An error set during drawing stops all remaining pages.
                                    if (qio.ie != 0) {
                                        break phases;
                                    }

                                    // the buffers were used while drawing, reread the records
                                    qio.codired = 86;
                                    int ired = qio.ired(qio.ltr, LastRec, qio.bpro);
                                    if (qio.ie != 0) {
                                        break;
                                    }
                                    pro = new prostru(qio.bpro.b, ired);

                                    ired = qio.ired(qio.ltr, proE, qio.bapp);
                                    if (qio.ie != 0) {
                                        break;
                                    }
                                    shtrich = new shtstru(qio.bapp.b, ired);

                                }
                            }
                            } finally {
                            Ekran.uloadqkon();
                            }
                            if (Braromex.hWndAss == null) {

                                break;
                            }
                            proec = proec.next;
                        }

                        // Reached after the page loop ends without break phases.
                        Savepage.saveout();
                    }
                    } finally {
                        qio.LeaveCriticalSection(qio.CritEvent);
                    }

                    {
                        // Mouse moves are re-enabled and the assembly view refreshed after the
                        // critical section is left.
                        Assembly.NoMouseMove = false;

                        if( Braromex.hWndAss != null )
                        {
                            Menuexec.setmenugray( R.id.IDM_Assembly );
                            graf.InvalidateRect( Braromex.hWndAss, null, true );
                        }
                        graf.UpdateWnd(Braromex.hWndAss);
                    }
                }
            } catch (Exception e) {
                qio.ltr.head.outbox = false;
                // Code 50 and the iden of the hatch being processed (0 if none) go to the crash
                // dump.
                Braromex.crashdump(50, (shtrich==null ? 0 : shtrich.iden()), e);
            }
        }
        Assembly.NoMouseMove = false;
        HeldScreen.release();

        // The result is 0 on every return.
        return 0;
    }
}
