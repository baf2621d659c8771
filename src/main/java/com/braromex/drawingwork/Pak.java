/*
 * Converts text between Unicode chars, single-byte code-page values and a packed form in which
 * each character becomes one or more codes 0..39, and every three codes fill one 16-bit word.
 * Encoding runs undecode (chars to byte values, with the page chosen through cordon), then
 * convertwinbrg (bytes to an internal code order), then pakr. pakr gives each character a
 * character set 1..7 and a code, emits switch codes when the set changes, folds long runs into
 * repeat counts, and packs the codes with ascr50. pakrun reverses each step with r50asc, set
 * tracking, convertbrgwin and uncode. Encoder and decoder must start in the same set: every
 * wrapper uses 5 except upk, which decodes from set 2.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class Pak {
    /**
     * Rows are picked by a byte's high nibble minus 8 and columns by its low nibble, as uchar
     * reads them.
     */
    static final char[][] Windows1252 = {};

    static final char[][] Windows1251 = {};

    static final char[][] Windows1250 = {};


    /**
     * cordon('\0') has a zero low nibble and so always returns qio.getcodland(); this reports
     * whether that value is nonzero.
     */
    public static boolean cordon() {
        if(cordon('\0') == 0) return false;
        return true;
    }

    /**
     * Maps a selector character to a code-page index for uchar and qio.codland. Only the low
     * nibble counts, so '1' (0x31) gives 0 and '3' gives 2, while '2' depends on
     * qio.ltr.head.CORDON or, without it, on the device locale. A zero nibble, as for '0' or '\0',
     * or a false qio.isISO(), returns qio.getcodland(); any other nibble returns 0.
     */
    public static int cordon( char np){
        char nc;
        nc = (char)(np & 0xF);
        if ((nc== 0) || !qio.isISO()) {
            return(qio.getcodland());
        }
        switch (nc) {
            case 01:
                return(0);
            case 02:
                if (qio.ltr != null && qio.ltr.head != null) {
                    return (qio.ltr.head.CORDON ? 0 : 1);
                } else {
                    return (Braromex.mContext.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("") ? 1 : 0);
                }
            case 03:
                return(2);
        }
        return 0;
    }


    /**
     * Turns one byte value into a char for code-page index CP, using only the low 8 bits of np.
     * Bytes below 0x80 are unchanged in every page, and an index outside 0..2 yields 0.
     */
    public static char uchar(char np, int CP){
        char nc;
        nc = (char)(np & 0xFF);

        switch(CP) {
            case 0:
                if(nc < 0x80) break;
                // Bytes 0x80..0xBF index the table; for example 0xA5 reads row 2, column 5.
                if(nc < 0xC0)
                    nc = Windows1251[((nc>>4) & 0xF) - 8][nc & 0xF];
                else {
                    // Bytes 0xC0..0xFF are shifted rather than looked up: 0xC0 becomes 0x410 and
                    // 0xFF becomes 0x44F.
                    nc -= 0xB0;
                    nc |= 0x400;
                }
                break;
            case 1:
                // Index 1 converts only 0x80..0x9F, and 0xA0..0xFF pass through unchanged.
                if(nc < 0x80 || nc > 0x9F) break;
                nc = Windows1252[((nc>>4) & 0xF) - 8][nc & 0xF];
                break;
            case 2:
                if(nc < 0x80) break;
                nc = Windows1250[((nc>>4) & 0xF) - 8][nc & 0xF];
                break;
            default:
                nc = 0;
        }
        return nc;
    }


    public static char[] uncode( char[] np) {
        return( uncode(np,0));
    }

    /**
     * Converts a NUL-terminated array of byte values to chars. The first p0 entries are copied as
     * they are, and the result has strlen+1 slots ending in 0. In ISO mode the page starts from
     * selector '0', and '@' plus a digit switches it, with both marker characters kept in the
     * output. Otherwise every char uses the page from cordon('\0').
     */
    public static char[] uncode(char[] np, int p0) {
        char b4 = '0';
        char [] nrc;
        int a0, ln = Getparam.strlen(np);
        nrc = new char[ln+1];
        // An empty input ignores p0, so only the terminator is written, at index 0.
        if(ln == 0) p0=0;
        if(p0 != 0) {
            for(a0=0; a0 < p0; a0++) nrc[a0]=np[a0];
        }
        if(qio.isISO()) {
            for(a0 = p0; a0 < ln; a0++) {
                if(np[a0] == 0) break;
                if(np[a0] == '@') { nrc[a0] = '@'; continue; }
                // the character after '@' selects the code page for the following text
                if(a0 > 0 && np[a0-1] == '@') {
                    // A digit outside '0'..'3' after '@' is copied but leaves the current page
                    // unchanged.
                    if(np[a0] >= '0' && np[a0] <= '3') b4 = np[a0];
                    nrc[a0] = np[a0];
                    continue;
                }
                nrc[a0] = uchar(np[a0],cordon(b4));
            }
        } else for(a0 = p0; a0 < ln; a0++) {
            if(np[a0]==0) break;
            nrc[a0] = uchar(np[a0],cordon('\0'));
        }
        nrc[a0] = 0;
        return nrc;
    }

    public static char[] undecode( char[] mrc) {
        return( undecode(mrc,0));
    }

    /**
     * Inverse of uncode: turns the chars from np[p0] onward into byte values, writing them from
     * index 0 of a new array that ends in 0. Chars below 0xC0 are copied unchanged, and only
     * higher chars are encoded.
     */
    public static char[] undecode(char[] np, int p0) {
        char [] nrc;
        int a0, p2, ln;
        if(qio.isISO() ) {
            ln = Getparam.strlen(np,p0);
            nrc = new char[ln+2];
            p2 = ln+p0;
            char b4 = '0';
            // a0 counts output positions while the source index is a0+p0; the scan stops at the
            // first 0 in np.
            for (a0 = 0; a0 < p2; a0++) {
                if(np[a0 + p0] == 0) break;
                if(np[a0 + p0] < 0xC0) {
                    nrc[a0] = np[a0 + p0];
                    // The '@' selector is tracked exactly as uncode tracks it, so each char is
                    // encoded with the page uncode would apply at that point.
                    if(a0 > 0 && np[a0 - 1 + p0] == '@') {
                        if(np[a0 + p0] >= '0' && np[a0 + p0] <= '3') b4 = np[a0 + p0];
                    }
                    continue;
                }
                // Each char is encoded alone with the charset that qio.codland names for the
                // current page index. Only the first byte of the result is kept, masked to 0..255.
                nrc[a0] = (char)(Charset.forName(qio.codland[cordon(b4)]).encode(String.valueOf(np[a0 + p0])).array()[0] & 0xFF);
            }
        } else {
            // Without ISO mode the whole tail is encoded at once, as Windows-1252 when cordon() is
            // true and as Windows-1251 otherwise.
            ByteBuffer wc1251 = Charset.forName(cordon() ? "Windows-1252" : "Windows-1251").encode(Getparam.StringOf(np,p0));
            byte [] wc1251Array = wc1251.array();
            nrc = new char[wc1251Array.length+1];
            for(a0 = 0; a0 < wc1251Array.length; a0++)
            {
                nrc[a0] = (char) ((char) wc1251Array[a0]&0xFF);
                // Byte i is paired with source char np[p0+i], so chars below 0xC0 keep their own
                // value and only the rest take the encoded byte; this pairing relies on one byte
                // per char.
                char z0 = np[a0+p0];
                if(z0 >= 0xC0 )z0 = nrc[a0];
                nrc[a0]=z0;
            }
        }

        nrc[a0] = 0;
        return nrc;
    }


    /**
     * Maps internal codes back to byte values, from index p0 up to strlen(brcc). drcc and brcc may
     * be one array, as pakrun passes them, because each slot is read before it is written. It
     * inverts convertwinbrg: 128..175 become 192..239, 192..223 become 128..159, 224..239 become
     * 240..255, and 242 and up drop by 73, so 242 gives 0xA9.
     */
    public static void  convertbrgwin( char[] drcc,  char[] brcc,int p0) {
        int a0, brs;
        int code;
        brs = Getparam.strlen(brcc);

        for (a0 = p0; a0 < brs; a0++) {
            code = brcc[a0];
            if (code < 30) {
                drcc[a0] = (char) (code);
                continue;
            }
            if (code < 32) {
                drcc[a0] = (char) (code + 130);
                continue;
            }

            if (code < 128) {
                drcc[a0] = (char) (code);
                continue;
            }

            if (code < 176) {
                drcc[a0] = (char) (code + 64);
                continue;
            }

            if (code < 179) {
                drcc[a0] = (char) (code - 14);
                continue;
            }

            // 179 and 180 have no counterpart and become spaces.
            if (code < 181) {
                drcc[a0] = ' ';
                continue;
            }

            if (code < 184) {
                drcc[a0] = (char) (code - 16);
                continue;
            }

            if (code == 184) {
                drcc[a0] = 0xB7;
                continue;
            }

            if (code < 192) {
                drcc[a0] = (char) (code);
                continue;
            }

            if (code < 224) {
                drcc[a0] = (char) (code - 64);
                continue;
            }

            if (code < 240) {
                drcc[a0] = (char) (code + 16);
                continue;
            }

            if (code == 240) {
                drcc[a0] = 0xA8;
                continue;
            }

            if (code == 241) {
                drcc[a0] = (char) (0xB8);
                continue;
            }

            drcc[a0] = (char) (code - 73);
        }
        // The terminator is written only if drcc has room after the last slot.
        if (a0 < drcc.length) drcc[a0] = (char) (0);
    }

    /**
     * Maps lrcc byte values into the internal code order used by pakr. Unlike convertbrgwin it is
     * bounded by a count, not a terminator, and starts at 0. Values below 24, and 30 and 31,
     * become spaces, while 24..29 are kept because pakr gives them set 7 and treats 25 and 29 as
     * escapes.
     */
    public static void convertwinbrg(char[] brg, char[] rcc, int lrcc) {
        int a0, code;
        for (a0 = 0; a0 < lrcc; a0++) {
            code = rcc[a0];
            if(code < 24) {
                brg[a0] = ' ';
                continue;
            }
            if(code < 30) {
                brg[a0] = (char) code;
                continue;
            }
            if(code < 32) {
                brg[a0] = ' ';
                continue;
            }
            if(code < 0x80) {
                brg[a0] = (char) (code);
                continue;
            }
            // 0x80..0x9F move to 192..223 and 0xC0..0xEF move to 128..175, swapping the two
            // blocks, so 0xC0 becomes 128.
            if(code < 0xA0) {
                brg[a0] = (char) (code + 64);
                continue;
            }
            if(code < 0xA2) {
                brg[a0] = (char) (code - 130);
                continue;
            }
            if(code < 0xA5) {
                brg[a0] = (char) (code + 14);
                continue;
            }
            if(code < 0xA8) {
                brg[a0] = (char) (code + 16);
                continue;
            }
            if(code == 0xA8) {
                brg[a0]  = 0xF0;
                continue;
            }
            if(code < 0xB7) {
                brg[a0] = (char) (code + 73);
                continue;
            }
            if(code == 0xB7) {
                brg[a0]= 0xB8;
                continue;
            }
            if(code == 0xB8) {
                brg[a0]=(char)  0xF1;
                continue;
            }
            if(code < 0xC0) {
                brg[a0]= (char) code;
                continue;
            }
            if(code < 0xF0) {
                brg[a0]= (char) (code - 64);
                continue;
            }
            brg[a0]=(char)  (code - 16);
        }
        if (a0 < brg.length) brg[a0] = (char) (0);
    }

    /**
     * Returns a new array holding the first psh values of pmi; a psh larger than pmi.length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] trim(int pmi [], int psh) {
        int wmi [];
        int a0;

        wmi = new int[psh];
        for(a0 = 0; a0 < psh; a0++) {
            wmi[a0] = pmi[a0];
        }
        return( wmi);
    }

    // three codes 0..39 form one base-40 word; an all-zero word is stored as 0xFFFF
    public static int ascr50( char[] src, int off) {
        int r ;
        // The shifts sum to s0 + 40*s1 + 1600*s2, so codes 1, 2, 3 give 4881, and the largest
        // word, 39 39 39, gives 63999, below 0xFFFF; a stored 0 therefore only marks an unused
        // slot.
        r = (src[off]) +
                ((src[off + 1]) << 3) +
                ((src[off + 1]) << 5) +
                ((src[off + 2]) << 6) +
                ((src[off + 2]) << 9) +
                ((src[off + 2]) << 10);
        if (r == 0) r = 0xFFFF;
        return r;
    }

    public static int pakr( int nc, char[] clen, int[] out, int decs, int style) {
        return pakr(nc, clen, out, 0, decs, style);
    }

    /**
     * Encodes nc chars of clen into words in out, starting at outOff and stopping before index
     * decs. It returns twice the number of words, a byte count. style is the set the decoder
     * starts in. Each input char gets a set style0 and a code nxc; a space keeps the current set
     * and has code 0.
     */
    public static int pakr( int nc, char[] clen, int[] out, int outOff, int decs, int style) {
        int trlen;
        char [] in;
        char [] packedWords;
        int p0, outInx = 0, style0=0, stylePrev = style;
        int repMark = 0, repCnt = 0, nextCnt, back;
        char nxt, nxc = 0;
        int y_d = 0;
        int a0;

        if (nc == 0) return(0);
        if(clen[0]==0) return(0);
        // Up to 2.5 codes per char are budgeted for switch codes, escapes and repeat markers, and
        // the loop stops once output nears this bound.
        trlen =   (int)((float)nc * 2.5);
        packedWords = new char[trlen+3+15];
        in = new char[trlen+3+15];
        // Input passes through undecode and convertwinbrg first, so the switch below sees internal
        // codes.
        convertwinbrg(in, undecode(clen), nc);

        for (a0 = 0; a0 < nc; a0++) {
            nxt = in[a0];
            if(nxt == 32) {
                nxc = 0;
                style0 = style;
            }
            else switch (nxt & 0xF0) {
                default:
                    break;
                // Each code is chosen so that pakrun's offsets undo it: case 0x40 gives nxt-57 in
                // set 3, so 'A' (65) becomes code 8 and decodes back as 8+57.
                case 0x10:
                    // 24..31 go to set 7 as codes 1..8, and lower values get code 0.
                    if(nxt >= 24) nxc = (char)(nxt-32+9);
                    else nxc = 0;
                    style0=7;
                    break;
                case 0x20:
                case 0x30:
                    if(nxt != 32) nxc = (char)(nxt-32+6);
                    else nxc = 0;
                    style0 = 5;
                    break;
                case 0x40:
                case 0x50:
                    nxc = (char)(nxt-64+7);
                    style0 = 3;
                    break;
                case 0x60:
                case 0x70:
                    nxc = (char)(nxt-96+7);
                    style0 = 4;
                    break;
                case 0x80:
                case 0x90:
                    nxc = (char)(nxt-128+7);
                    style0 = 1;
                    break;
                case 0xA0:
                    nxc = (char)(nxt-160+7);
                    style0 = 2;
                    break;
                case 0xB0:
                    if(nxt <= 178) {
                        nxc = (char)(nxt-176+9);
                        style0 = 7;
                        break;
                    }
                    if(nxt == 179) {
                        nxc = (char)(37);
                        style0 = 5;
                        break;
                    }
                    // 180..191 land in set 6 as codes 0..11, continued by 0xC0..0xDA as 12..38.
                    nxc = (char)(nxt-176-4);
                    style0 = 6;
                    break;
                case 0xC0:
                    nxc = (char)(nxt-192+12);
                    style0 = 6;
                    break;
                case 0xD0:
                    if(nxt <= 218) {
                        nxc = (char)(nxt-192+12);
                        style0 = 6;
                        break;
                    }
                    nxc = (char)(nxt-207);
                    style0 = 7;
                    break;
                case 0xE0:
                    nxc = (char)(nxt-224+23);
                    style0 = 2;
                    break;
                case 0xF0:
                    // 240 and 241 both take code 39 and differ only by being in set 1 or set 2.
                    if (nxt >= 242) {
                        nxc = (char)(nxt-240+15);
                        style0 = 7;
                    }
                    else if (nxt == 240) {
                        nxc = (char)(39);
                        style0 = 1;
                    }
                    else {
                        nxc = (char) 39;
                        style0 = 2;
                    }
                    break;
            }


        // y_d counts how many times in a row the current internal code repeated the previous one.
        if((a0 > 0 && nxt == in[a0-1]))
        {
            y_d ++;
            nextCnt = repCnt + 1;
            // Runs are folded later outside set 5, where entering a repeat costs extra switch
            // codes. The fourth copy starts a run in set 5, the fifth when moving from set 5 into
            // set 6 or 7, and otherwise the sixth.
            if ((y_d > 4) || ((y_d > 3) && (style == 5) && (style0 >= 6)) ||
                    ((y_d > 2) && (style0 == 5)))
            {
                if(repMark == 0)
                {
                    // start of a run: replace the already written copies by a repeat marker
                    if (style0 > style) repMark = 5;
                    else repMark = 4;
                    // In set 5 the three copies c c c already written become c 39, and the next
                    // slot holds the count. With repCnt at 2 here, pakrun prints c and then three
                    // more copies, four in all.
                    if (style0 == 5) {
                        back = 2;
                    }
                    else if (style0 >= 6) {
                        if (stylePrev == 5) back = 3;
                        else back = 4;
                        // A 39 first leaves set 6 or 7. If the set below is not 5, switch code
                        // repMark follows to enter set 5, then comes the 39 that starts the count.
                        packedWords[outInx - back] = 39;
                        if (stylePrev != 5) {
                            packedWords[outInx - (back - 1)] = (char) repMark;
                            back -= 2;
                        }
                        else back -= 1;
                    }
                    else {
                        // Sets 1..4 overwrite the copies with switch code repMark and the 39
                        // marker; code 4 reaches set 5 from any lower set.
                        packedWords[outInx - 4] = (char) repMark;
                        back = 3;
                    }
                    packedWords[outInx - back] = 39;
                    outInx -= back - 1;
                    style = 5;
                }
                else {
                    // Later copies only update the count in the slot at outInx, which is
                    // overwritten rather than advanced.
                    repCnt = nextCnt;
                }
                // A count of 39 is written as 39 and counting restarts in the next slot; pakrun
                // keeps adding codes while it reads 39.
                if (repCnt == 39) {
                    packedWords[outInx++] = 39;
                    packedWords[outInx] = 0;
                    repCnt = 0;
                    continue;
                }
                packedWords[outInx] = (char) repCnt;
                continue;
            }
        } else {
            // The first char after a run steps past the count slot and leaves set 5 current.
            if (repMark != 0) {
                outInx++;
                style = 5;
                stylePrev = 5;
                repMark = 0;
            }
            y_d = 0;
            nextCnt = 0;
        }
            // A set change first leaves set 6 or 7 with a 39, which returns to stylePrev, and then
            // emits a switch code if one is still needed. That code is style0-1 when moving up and
            // style0 when moving down, because pakrun adds one to codes at or above its current
            // set. From set 5, set 3 is code 3 and set 6 is code 5.
            if(style0 != style) {
                if (style >= 6) {
                    packedWords[outInx++] = 39;
                    style = stylePrev;
                }
                if(style0 != style) {
                    if(style0 > style) {
                        packedWords[outInx]=( char) (style0-1);
                    }
                    else   packedWords[outInx]=( char) (style0);
                    outInx++;
                    stylePrev = style;
                    style = style0;
                }
            }
            packedWords[outInx++] = nxc;
            // Internal codes 25 and 29 are escapes: the next input char is copied unchanged as the
            // following code.
            if(nxt == 0x19) {
                packedWords[outInx++] = in[++a0];
            }
            if(nxt == 0x1D) {
                packedWords[outInx++] = in[++a0];
            }

            if (outInx > trlen + 3 + 5) break;
            repCnt = nextCnt;
        }
        // A run still open at the end keeps its count slot.
        if (repMark != 0) outInx++;
        // Two zeros pad the last triple, so ascr50 reads defined codes.
        packedWords[outInx] = 0;
        packedWords[outInx + 1] = 0;
        p0=0;
        // Each triple becomes one word, and the slot after it is cleared so unused words read as
        // 0.
        for (a0 = 0; a0 < outInx; a0 += 3) {
            if( (p0+outOff) >= decs) break;
            out[p0+outOff] = ascr50(packedWords, a0);
            p0 ++;
            if((p0+outOff) < decs)out[p0+outOff] = 0;
        }
        // Because ascr50 never returns 0, the backward scan leaves p0 as the number of words
        // written.
        if((p0+outOff) < decs) {
            while(p0 >= 0 && out[p0+outOff] == 0)p0--;
            p0++;
        }
        return p0 << 1;
    }


    /**
     * Inverse of ascr50: it writes the three base-40 digits of pint, lowest first, because pint -
     * 8q - 32q equals pint mod 40 for q = pint/40; so 4881 gives 1, 2, 3. 0xFFFF gives three
     * zeros, and nothing is written if the three slots do not fit.
     */
    static void r50asc( int pint, char[]chars, int i0)
    {
        if((i0+2) >= chars.length)  return;
        if(pint == 0xFFFF) pint=0;
        int a0 = 0;
        for (a0 = 0; a0 < 2; a0++) {
            chars[i0+a0] = (char) (pint - ((pint / 40) << 3) - ((pint / 40) << 5));
            pint /= 40;
        }
        chars[i0+a0] =  (char) pint;

    }

    static int pakrun(int nc, int[] packed, char[] text, int lt, int firstChar) {
        return pakrun(nc, packed, text, 0, lt, firstChar);
    }

    /**
     * Decodes nc bytes, ceil(nc/2) words, from packed into text from textOff, with lt as the
     * exclusive end index, not a length. firstChar is the starting set and must match the style
     * given to pakr. Words expand to base-40 codes in tmpText, the codes map to internal codes per
     * set, and convertbrgwin and uncode convert the result in place.
     */
    static int pakrun(int nc, int[] packed, char[] text, int textOff, int lt, int firstChar) {
        int nwords;
        int maxInx;
        char [] tmpText;
        int nxt;
        int nxc, outInx;
        int encS0= firstChar, encS1=firstChar;
        char foundSymb = 0;
        int a0;


        if (nc == 0) {
            text[textOff] = 0;
            return( 0);
        }

        // At most three codes per output char are expanded, plus slack.
        maxInx = lt * 3;
        tmpText = new char[maxInx+24];

        nwords = nc >> 1;
        if(( nc & 1)!= 0)nwords++;
        a0 = 0;
        nxt = 0;
        while(nxt < nwords && a0 < maxInx+12) {
            r50asc(packed[nxt], tmpText, a0);
            a0+=3;
            nxt++;
        }
        nc = a0;

        for(outInx = textOff, a0 = 0; a0 < nc; a0++) {
            nxc = tmpText[a0];
            // Code 0 is a space in every set, so words stored as 0xFFFF decode as three spaces.
            if(nxc == 0) {
                if(outInx >= lt) break;
                text[outInx++] = ' ';
                continue;
            }
            // codes up to 6 switch the current character set
            if((nxc <= 6) &&(encS0 < 6)) {
                // The current set's own number is skipped, so in set 5 code 5 means set 6,
                // matching pakr's style0-1; encS1 keeps the set to return to.
                if(encS0 <= nxc) nxc++;
                encS1 = encS0;
                encS0 = nxc;
                continue;
            }
            if(nxc == 39) {
                // In sets 6 and 7, switch codes are ordinary codes, and 39 alone returns to the
                // previous set.
                if(encS0 >= 6) {
                    encS0 = encS1;
                    continue;
                }
                // repeat marker: the following codes give the repeat count of the previous character
                if(encS0 == 5) {
                    nxt = tmpText[++a0] ;
                    while(tmpText[a0] == 39)nxt += tmpText[++a0];
                    nxc = 0;
                    // The previous char is copied count+1 times, so a count of 2 adds three
                    // copies; copying stops at lt.
                    while(nxc <= nxt && outInx < lt) {text[outInx] = text[outInx-1]; outInx++; nxc++;}
                    continue;
                }
            }
            switch( encS0) {
                default: break;
                case 2:
                    if(nxc <= 22) {
                        foundSymb =  (char) (nxc + 153);
                        break;
                    }
                    if(nxc == 39) {
                        foundSymb =  (char) 0xF1;
                        break;
                    }
                    foundSymb =  (char) (nxc + 201);
                    break;
                case 4:
                    foundSymb =  (char) (nxc + (89));
                    break;
                case 3:
                    foundSymb =  (char) (nxc + (57));
                    break;
                case 1:
                    if(nxc == 39) {
                        foundSymb =  (char) (0xF0);
                        break;
                    }
                    foundSymb = (char) (nxc + (121));
                    break;
                case 5:
                    if(nxc <= 37) {
                        foundSymb =  (char) (nxc + 26);
                        break;
                    }
                    // Code 38 in set 5 gives '.' and, when the previous set was 2 or 4, makes the
                    // set one below it current.
                    if((encS1 == 2) || (encS1 == 4)) {
                        encS0 = encS1 - 1;
                        encS1 = encS0;
                    }
                    foundSymb = ('.');
                    break;
                case 7:
                    if(nxc <= 8) {
                        foundSymb =  (char) (nxc + (48-25));
                        break;
                    }
                    if(nxc <= 11) {
                        foundSymb =  (char) (nxc + 167);
                        break;
                    }
                    if(nxc <= 16) {
                        foundSymb =  (char) (nxc + 207);
                        break;
                    }
                    if(nxc <= 30) {
                        foundSymb =  (char) (nxc + 225);
                        break;
                    }
                    break;
                case 6:
                    foundSymb =  (char) (nxc + 180);
                    break;
            }
            if(outInx >= lt) break;
            text[outInx++] = foundSymb;
            // Escapes 25 and 29 copy the next code unchanged, matching pakr.
            if((foundSymb & 255) == 25) text[outInx++] = tmpText[++a0];
            if ((foundSymb & 255) == 29) text[outInx++] = tmpText[++a0];
        }
        if(outInx < lt) text[outInx] = 0;
        // uncode keeps the first textOff entries as they are, so copying its whole result over
        // text from index 0 leaves that prefix intact.
        convertbrgwin(text,text, textOff);
        tmpText = uncode(text, textOff);
        outInx = Math.min(tmpText.length, text.length);
        for(a0 = 0; a0 < outInx; a0++) {
            text[a0] = tmpText[a0];
        }
        return( outInx);
    }

    /**
     * Packs the NUL-terminated lrc into refS, writing no further than index maxS and starting in
     * set 5; returns pakr's byte count.
     */
    public static int eco(char[] lrc, int[] refS, int maxS) {
        int decs;
        decs= pakr(Getparam.strlen(lrc), lrc, refS, maxS,5);
        return(decs);
    }

    public static int dco( char[] arc, int lt, int[] ref, int maxw) {
        return dco(arc, 0, lt,  ref, maxw);
    }

    /**
     * Decodes maxw bytes of ref into arc from textOff up to index lt, starting in set 5, and
     * returns the length reported by Getparam.delbel.
     */
    public static int dco( char[] arc, int textOff, int lt, int[] ref, int maxw) {
        int decs;
        decs= pakrun(maxw, ref, arc, textOff, lt,5);
        decs = Getparam.delbel(decs, arc);
        return(decs);
    }

    /**
     * Packs wrStr from bPos up to, but not including, ePos, where an ePos of 0 means the end of
     * the string, and returns exactly the words written, at most 2048. It returns null for a null
     * or empty string, a negative bPos or an empty range.
     */
    public static int[] ecoString( String wrStr, int bPos, int ePos) {
        int [] refS;
        int a0;
        char [] clen;
        if(wrStr == null) return(null);
        if(wrStr.isEmpty()) return(null);

        if(bPos < 0) return(null);
        if(ePos == 0) ePos = wrStr.length();
        if(ePos <= bPos) return(null);
        refS = new int[2048];
        clen = wrStr.substring(bPos, ePos).toCharArray();
        a0= eco(clen,refS,refS.length);
        return( trim(refS,a0 / 2));
    }

    public static String dcoString( int[] ref) {
        char [] arc;
        int a0;
        if(ref == null) return("");
        if(ref.length == 0) return("");
        arc = new char[ref.length * 4];
        // Each word counts as two bytes for dco, with four chars of room per word for its three
        // codes and any repeats, bounded by the end of arc.
        a0 = dco(arc,arc.length,ref,ref.length* 2);
        return( String.copyValueOf(arc,0,a0));
    }

    /**
     * Here ePos is a char count from bPos, not an end index, and 0 means the rest of the string.
     * Output is capped at 6 words, of which at most four reach the long, 16 bits each with refS[0]
     * lowest. It returns 0 for a null or empty string or a negative bPos.
     */
    public static long ecoLong( String wrStr, int bPos, int ePos) {
        long word = 0;
        int [] refS= new int[ 6*1];
        char [] clen;
        int a0, a1;
        if(wrStr == null) return(0);
        if(wrStr.length() == 0) return(0);

        if(bPos < 0) return(0);
        if(ePos == 0) ePos = wrStr.length() - bPos;
        clen = new char[ePos];

        for(a1=0; a1 < ePos; a1++)
            clen[a1] = wrStr.charAt(bPos+a1);
        a0= pakr(ePos, clen, refS, refS.length, 5);

        if(a0 > 4) a0 = 4;
        for (a1=0; a1 < a0; a1++) {
            word |=  (((long)refS[a1]) << (a1 * 16));
        }
        return( word);
    }

    /**
     * Splits the long into four 16-bit words, drops trailing zero words and decodes two bytes per
     * remaining word into 24 chars, starting in set 5. A word of 0 gives an empty string.
     */
    public static String dcoLong( long word) {
        char [] arc;
        char [] crc;
        int [] refS = new int[4];
        int a0, lt, nw;
        lt = refS.length*6; arc = new char[lt];
        if(word == 0) return("");

        for(nw=0; nw < 4; nw++) {
            refS[nw] = (int) ((word & (0xFFFFL << nw*16)) >> (nw *16) & 0xFFFF);
        }
        nw = 4;
        while(nw > 0 && refS[nw-1] == 0) nw--;

        a0= pakrun((nw <<1), refS, arc, arc.length, 5);
        a0 = Getparam.delbel(a0,arc);
        crc = new char[a0];
        for(lt=0; lt < a0; lt++)crc[lt]=arc[lt];
        return( String.copyValueOf(crc));
    }

    /**
     * Decodes all of rcc into a 2048-char buffer, starting in set 2, then rewrites backslash
     * escapes in place.
     */
    public static String upk(int[] rcc, int ioc) {
        char[] in;
        int a0, a1, len;

        in = new char[2048];
        len = pakrun(rcc.length * 2, rcc, in, in.length,2);
        len = Getparam.delbel(len,in);

        // "\n" becomes CR LF, "\t" becomes a tab
        for(a0 = 0; a0 < len-1; a0++)
        {
            if(in[a0] != 92) continue;
            // Backslash-n becomes CR LF and keeps the length, while backslash-t shifts the rest
            // left by one, so len drops by one.
            if(in[a0+1] == 110) {
                in[a0]=13; in[a0+1]=10;
                continue;
            }

            if (in[a0+1] != 116) continue;
            for(a1 = a0; a1 < len; a1++) in[a1] = in[a1+1];
            len--;
            in[a0] = 9;
            in[len] = 0;
        }
        return( Getparam.StringOf(in));
    }

}
