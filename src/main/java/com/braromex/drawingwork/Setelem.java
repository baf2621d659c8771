/*
 * Stores and retrieves variable-length records kept in chains of 2048-byte blocks. The first 4
 * bytes of each block link to the next block, each record starts with its 2-byte length, and a
 * zero length or the block end closes a block's records. inselem finds or makes room at the end of
 * a chain and putelem copies the record bytes there; the many setelem and addelem overloads pair
 * the two and set the chain head kept in a project or header record when the chain was empty.
 * getnextelem and getelem walk a chain through the block buffer passed as FBL, and delelem removes
 * a record and unlinks a block its removal leaves empty. The remaining methods build on these
 * walks for contour levels, key tables, window lookups and 3D point records, and several re-read a
 * saved block before returning so views the caller holds on that buffer point at the same block
 * again.
 */
package com.braromex.drawingwork;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Storage of records in chained 2048-byte blocks: insertion, lookup,
 * iteration and deletion of elements.
 */
public class Setelem {

    /**
     * Finds room for a record of the given length in a chain of blocks.
     * The first 4 bytes of a block point to the next block of the chain.
     * If there is not enough room, a new block is allocated and linked.
     *
     * @param numfil file
     * @param adr    start of the chain, 0 to allocate a new one
     * @param len    record length (1-2044)
     * @param fill   always go to the end of the chain
     * @return address where the record can be placed, or 0
     */
    public static long inselem(lnkspace numfil, long adr, int len, bufspc FBL, boolean fill) {
        // A zero length returns 0, the same value every failure path of this method returns;
        // putelem treats a 0 address as nothing to write, so a failed insert writes nothing.
        if (len == 0) {
            return 0L;
        }
        // 2044 is the block size 2048 minus the 4-byte link at the block start, so a longer record
        // can never fit one block and is refused here; oversized polylines and contours are split
        // by their own insertion code before reaching this limit.
        if (len > 2044) {
            return 0L;
        }
        int fn;
        // An empty chain gets a fresh block. Its address is the qio.nextblok result plus 4, the
        // offset just past the link, which is also the form new block links take below, so chain
        // heads and links both address a block's first record.
        if (adr == 0L) {
            adr = qio.nextblok(numfil) + 4L;
            fn = qio.ired(numfil, adr, FBL);
            if (qio.ie != 0) {
                return 0L;
            }
            // Zeroing 8 bytes at offset 0 clears the 4-byte link and the length slot at offset 4,
            // so the fresh block reads as an empty last block of its chain.
            FBL.b.putLong(0, 0L);
            FBL.b.putLong(fn, 0L);
        } else {
            fn = 0;
        }
        // Walks the chain one block at a time; the new-chain case also enters here and, reading
        // its fresh block, finds a zero link and a zero length at once.
        while (adr != 0L) {
            fn = qio.ired(numfil, adr, FBL);
            if (qio.ie != 0) {
                return 0L;
            }
            // The link is taken before scanning; on the last block it reads 0, so the loop ends
            // with FBL and fn still describing that last block.
            adr = FBL.b.getInt(0);
            short nel;
            // Adds each record length to fn until a zero length or the block end. With records of
            // 100 and 200 bytes from offset 4, fn goes 4, 104, 304 and stays at 304 where the zero
            // length is read, the spot a new record would take.
            do {
                nel = FBL.b.getShort(fn);
                fn += nel;
            } while (fn < 2047 && nel != 0);
            // Without fill the first block with room wins: a 300-byte record fits at offset 304
            // since 300 + 304 = 604 is at most 2048. With fill the test is skipped and the walk
            // always reaches the last block, so the record goes after everything stored.
            if (!fill && len + fn <= 2048) {
                break;
            }
        }
        // A block is only extended when the chosen block lacks room, which is then always the last
        // block. The new block's first-record address goes into the current block's link, nowrite
        // is cleared on the current block before the new one is read, and the new block's header
        // is zeroed.
        if (len + fn > 2048) {
            long next = qio.nextblok(numfil) + 4L;
            FBL.b.putInt(0, (int) next);
            FBL.nowrite = false;
            fn = qio.ired(numfil, next, FBL);
            if (qio.ie != 0) {
                return 0L;
            }
            FBL.b.putLong(0, 0L);
        }
        // Only the room is reserved: the result is FBL.a plus the free offset, and the caller's
        // putelem writes the record into FBL.b, so FBL must not be read elsewhere in between.
        long ak = FBL.a + fn;
        FBL.nowrite = false;
        return ak;
    }

    /**
     * Inserts a polyline into the graphics chain of the project.
     * Polylines longer than 2044 bytes (type 5 only) are split into parts.
     *
     * @return address of the last stored part, or 0
     */
    public static long inselem(lnkspace numfil, prostru pro, polstru pol,
            bufspc FBL, boolean fill) {
        // polo is the record actually written: pol itself when it fits a block, or a separate
        // 2044-byte little-endian buffer that holds one part at a time when pol must be split.
        polstru polo = pol;
        short len = pol.len();
        short size = len;
        boolean again = false;
        boolean rest = false;
        int point = 0;
        int fn = 0;
        // Only polylines with typg 5 may be split into parts; any other record longer than 2044
        // bytes is refused with 0 before anything is written.
        if (len > 2044) {
            if (pol.typg() != 5) {
                return 0L;
            }
            polo = new polstru(Getparam.littleEndian(ByteBuffer.allocate(2044)), 0);
            rest = true;
        }
        InFbl:
        while (true) {
            // The first pass builds a part only for an oversized polyline; after that, again makes
            // every pass build the next part, continuing from the point where the previous part
            // stopped.
            if (len > 2044 || again) {
                // copy the next portion of points into the temporary record
                polstru.memcpy(polo, pol);
                // Every part is flagged part(true) and its point count is rebuilt from zero before
                // the points are copied in.
                polo.part(true);
                polo.np(0);
                // point is not advanced when the loop breaks, so the point that closes one part is
                // also the first point of the next, keeping consecutive parts joined end to end.
                for (; point < pol.np(); point++) {
                    polo.t(polo.np(), pol.t(point));
                    polo.np(polo.np() + 1);
                    // A part closes at 55 points, or at 54 when the current point is one of the
                    // last two. With 110 points the parts cover points 0–54, 54–108 and 108–109;
                    // with 109 points the second rule closes the second part at point 107, giving
                    // 0–54, 54–107 and 107–108 rather than a last part holding point 108 alone.
                    if (polo.np() >= 55 || pol.np() - point < 3 && polo.np() > 53) {
                        break;
                    }
                }
                // The part's length is 36 bytes per point, since (np − 1) × 36 + 36 = np × 36; 55
                // points give 1980 bytes, inside the 2044-byte limit.
                size = (short) ((polo.np() - 1) * 36 + 36);
                polo.len(size);
                // rest stays true while points remain, which sends control back to InFbl after
                // this part is stored.
                if (point >= pol.np()) {
                    rest = false;
                }
            }
            // Polylines always go into the graphics chain of pro. An empty chain gets a fresh
            // block whose record address becomes the head at once, before any part is stored in
            // it.
            long adr = pro.agrf();
            if (adr == 0L) {
                adr = qio.nextblok(numfil) + 4L;
                pro.agrf(adr);
                qio.codired = 71;
                fn = qio.ired(numfil, adr, FBL);
                if (qio.ie != 0) {
                    return 0L;
                }
                FBL.b.putLong(0, 0L);
            }
            // Same block walk as the plain inselem, written as a loop: with fill, or when the part
            // does not fit, it continues to the next block; once the link read is 0 the next pass
            // skips the read and falls through with FBL on the last block.
            while (true) {
                if (adr != 0L) {
                    qio.codired = 72;
                    fn = qio.ired(numfil, adr, FBL);
                    if (qio.ie != 0) {
                        break;
                    }
                    adr = FBL.b.getInt(0);
                    short nel;
                    do {
                        nel = FBL.b.getShort(fn);
                        // A zero length stops the scan before the addition, leaving fn at the
                        // end-of-records position where the part will go.
                        if (nel == 0) {
                            break;
                        }
                        fn += nel;
                    } while (fn < 2047 && nel != 0);
                    if (fill || size + fn > 2048) {
                        continue;
                    }
                }
                // Extension only happens on the last block: the new block's address goes into the
                // old block's link and the part starts at the new block's first offset.
                if (size + fn > 2048) {
                    long next = qio.nextblok(numfil) + 4L;
                    FBL.b.putInt(0, (int) next);
                    FBL.nowrite = false;
                    qio.codired = 73;
                    fn = qio.ired(numfil, next, FBL);
                    if (qio.ie != 0) {
                        break;
                    }
                    FBL.b.putLong(0, 0L);
                }
                // ak is taken before the copy so it addresses the first byte of this part.
                long ak = FBL.a + fn;
                polo.len(size);
                // The part is copied 2 bytes at a time from polo.b starting at polo.m; for a
                // polyline that was not split this copies pol's own bytes.
                for (int i = 0; i < size; i += 2) {
                    FBL.b.putShort(fn + i, polo.b.getShort(polo.m + i));
                }
                fn += polo.len();
                // The zero length after the part closes the block's records; at offset 2047 or
                // beyond it is not written and the block end closes the scan instead.
                if (fn < 2047) {
                    FBL.b.putShort(fn, (short) 0);
                }
                FBL.nowrite = false;
                // While points remain, fill is forced on so every later part is appended at the
                // very end of the chain, after the part just written, and the walk restarts from
                // the chain head.
                if (rest) {
                    // there are points left - store the next part
                    fill = true;
                    again = true;
                    continue InFbl;
                }
                // Returns the address of the last part written. A failed read in the walk leaves
                // the loop and returns 0, possibly after earlier parts were already stored.
                return ak;
            }
            return 0L;
        }
    }

    /**
     * Copies a record to the given address of the block and marks the end of records.
     */
    public static void putelem(ByteBuffer str, int offset, long adr, bufspc FBL) {
        // A 0 address, the failure result of inselem, means nothing is written, so each setelem
        // can call this without checking.
        if (adr == 0L) return;
        // adr is turned back into an offset in FBL.b with no read of its own, so FBL must still
        // hold the block inselem left it on.
        int pos = (int) (adr - FBL.a);
        short len = str.getShort(offset);
        // The length comes from the first 2 bytes of the source record, and the bytes are copied
        // in 2-byte steps.
        for (int i = 0; i < len; i += 2) {
            FBL.b.putShort(pos + i, str.getShort(offset + i));
        }
        int end = pos + len;
        // A record ending at offset 2047 or beyond gets no terminator, matching the scans that
        // stop at offset 2047.
        if (end < 2047) FBL.b.putShort(end, (short) 0);
    }

    /**
     * Each setelem overload follows one pattern: inselem finds room in the chain named by a head
     * field, the head is set to the new record when the chain was empty, and putelem copies the
     * record into FBL. The fill variants append at the chain end; the others use the first block
     * with room. The result is the record address, or 0 on failure.
     */
    public static long setelem(lnkspace numfil, prostru pro,
            mbpstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.ambp(), str0.len(), FBL, fill);
        // The head is only written when the chain was empty, so an existing head is never moved by
        // an insertion; on failure ak is 0 and an empty head stays 0.
        if (pro.ambp() == 0L) pro.ambp(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    /**
     * The overloads without fill pass false, so the first block with enough room takes the record.
     */
    public static long setelem(lnkspace numfil, prostru pro,
            mbpstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            linstru str0, bufspc FBL, boolean fill) {
        // linstru, cirstru, dugstru, splstru, constru and polstru records all go into the chain
        // headed by pro.agrf(), so records of these kinds lie interleaved there.
        long ak = inselem(numfil, pro.agrf(), str0.len(), FBL, fill);
        if (pro.agrf() == 0L) pro.agrf(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            linstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            cirstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.agrf(), str0.len(), FBL, fill);
        if (pro.agrf() == 0L) pro.agrf(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            cirstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            dugstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.agrf(), str0.len(), FBL, fill);
        if (pro.agrf() == 0L) pro.agrf(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            dugstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            splstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.agrf(), str0.len(), FBL, fill);
        if (pro.agrf() == 0L) pro.agrf(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            splstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            polstru str0, bufspc FBL, boolean fill) {
        // Polylines use the dedicated inselem overload, which writes the record itself and may
        // split it into parts, so no putelem follows.
        return inselem(numfil, pro, str0, FBL, fill);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            polstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            constru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.agrf(), str0.len(), FBL, fill);
        if (pro.agrf() == 0L) pro.agrf(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            constru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            clkstru str0, bufspc FBL, boolean fill) {
        // The clkstru record is given a fixed length of 26 bytes instead of str0.len().
        long ak = inselem(numfil, pro.aclk(), 26, FBL, fill);
        if (pro.aclk() == 0L) pro.aclk(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            clkstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            tzmstru str0, bufspc FBL) {
        // tzmstru, txrstru, txistru, remstru, shtstru, secstru, shestru and dopstru records share
        // the chain headed by pro.aapp(), so lookups in it check the record type as well as the
        // key.
        long ak = inselem(numfil, pro.aapp(), str0.len(), FBL, false);
        if (pro.aapp() == 0L) pro.aapp(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            txrstru str0, bufspc FBL) {
        // This is the only setelem overload that checks its record for null; a null record returns
        // 0.
        if (str0 == null) return 0L;
        long ak = inselem(numfil, pro.aapp(), str0.len(), FBL, false);
        if (pro.aapp() == 0L) pro.aapp(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    /**
     * The long_ variants take the chain head by reference in aap.ax, so a new chain's address goes
     * back to the caller rather than into pro.
     */
    public static long setelem(lnkspace numfil, long_ aap,
            txrstru str0, bufspc FBL) {
        long ak = inselem(numfil, aap.ax, str0.len(), FBL, false);
        if (aap.ax == 0L) aap.ax = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            rntstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.arnt(), str0.len(), FBL, false);
        if (pro.arnt() == 0L) pro.arnt(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            txistru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.aapp(), str0.len(), FBL, false);
        if (pro.aapp() == 0L) pro.aapp(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            remstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.aapp(), str0.len(), FBL, false);
        if (pro.aapp() == 0L) pro.aapp(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            shtstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.aapp(), str0.len(), FBL, false);
        if (pro.aapp() == 0L) pro.aapp(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            secstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.aapp(), str0.len(), FBL, false);
        if (pro.aapp() == 0L) pro.aapp(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            shestru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.aapp(), str0.len(), FBL, false);
        if (pro.aapp() == 0L) pro.aapp(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, long_ aap,
            shestru str0, bufspc FBL) {
        long ak = inselem(numfil, aap.ax, str0.len(), FBL, false);
        if (aap.ax == 0L) aap.ax = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            dopstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.aapp(), str0.len(), FBL, false);
        if (pro.aapp() == 0L) pro.aapp(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            auxstru str0, bufspc FBL) {
        // All parameter records from here on, of many kinds, share the chain headed by pro.apar().
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            brustru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            laystru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            lacstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            ikostru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            irnstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            frmstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            pprstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            iprstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            pslstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, long_ aap,
            iprstru str0, bufspc FBL) {
        long ak = inselem(numfil, aap.ax, str0.len(), FBL, false);
        if (aap.ax == 0L) aap.ax = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            stpstru str0, bufspc FBL) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, false);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, long_ aap,
            stpstru str0, bufspc FBL) {
        long ak = inselem(numfil, aap.ax, str0.len(), FBL, false);
        if (aap.ax == 0L) aap.ax = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro, konstru str0,
            bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro, konstru str0,
            bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.akon(), str0.len(), FBL, fill);
        if (pro.akon() == 0L) pro.akon(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            sslstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            sslstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            fabstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            fabstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            latstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            latstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            tukstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            tukstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            hrdstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            hrdstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            evlstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            evlstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            aspstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            aspstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            cststru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            cststru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            tsostru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            tsostru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            dokstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            dokstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, prostru pro,
            ipdstru str0, bufspc FBL) {
        return setelem(numfil, pro, str0, FBL, false);
    }

    public static long setelem(lnkspace numfil, prostru pro,
            ipdstru str0, bufspc FBL, boolean fill) {
        long ak = inselem(numfil, pro.apar(), str0.len(), FBL, fill);
        if (pro.apar() == 0L) pro.apar(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    /**
     * Header-level records go into chains headed by fields of headspc; project records use
     * head.pro.
     */
    public static long setelem(lnkspace numfil, headspc head,
            prostru str0, bufspc FBL) {
        long ak = inselem(numfil, head.pro, str0.len(), FBL, false);
        if (head.pro == 0L) head.pro = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, headspc head,
            cdnstru str0, bufspc FBL) {
        long ak = inselem(numfil, head.acdn, str0.len(), FBL, false);
        if (head.acdn == 0L) head.acdn = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, headspc head,
            tabstru str0, bufspc FBL) {
        long ak = inselem(numfil, head.atab, str0.len(), FBL, false);
        if (head.atab == 0L) head.atab = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, headspc head,
            listpage str0, bufspc FBL) {
        long ak = inselem(numfil, head.apag, str0.len(), FBL, false);
        if (head.apag == 0L) head.apag = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, headspc head,
            baseinscr str0, bufspc FBL) {
        long ak = inselem(numfil, head.ains, str0.len(), FBL, false);
        if (head.ains == 0L) head.ains = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, headspc head,
            shestru str0, bufspc FBL) {
        // shestru and stdstru records stored at header level share the head.ains chain with
        // baseinscr records.
        long ak = inselem(numfil, head.ains, str0.len(), FBL, false);
        if (head.ains == 0L) head.ains = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, headspc head,
            varstru str0, bufspc FBL) {
        long ak = inselem(numfil, head.avar, str0.len(), FBL, false);
        if (head.avar == 0L) head.avar = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, headspc head,
            modstru str0, bufspc FBL) {
        long ak = inselem(numfil, head.amod, str0.len(), FBL, false);
        if (head.amod == 0L) head.amod = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long setelem(lnkspace numfil, headspc head,
            stdstru str0, bufspc FBL) {
        long ak = inselem(numfil, head.ains, str0.len(), FBL, false);
        if (head.ains == 0L) head.ains = ak;
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    /**
     * Appends to the end of the graphics chain regardless of free space.
     */
    public static long addelem(lnkspace numfil, prostru pro,
            constru str0, bufspc FBL) {
        // The size is computed from the point count instead of str0.len(): 18 bytes plus 20 per
        // point, so 10 points give 218 bytes; fill true places the record after every existing
        // one.
        int size = str0.np() * 20 + 18;
        long ak = inselem(numfil, pro.agrf(), size, FBL, true);
        if (pro.agrf() == 0L) pro.agrf(ak);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    public static long addelem(lnkspace numfil, prostru pro, bufspc FBL) {
        // Appends pro itself to the project chain of numfil.head, setting the head when that chain
        // was empty.
        long ak = inselem(numfil, numfil.head.pro, pro.len(), FBL, true);
        if (numfil.head.pro == 0L) numfil.head.pro = ak;
        putelem(pro.b, pro.m, ak, FBL);
        return ak;
    }

    public static long addelem(lnkspace numfil, long akap,
            strstru str0, bufspc FBL) {
        // With a plain long head nothing can be updated, so when akap is 0 the new chain's address
        // is only returned and the caller has to keep it.
        long ak = inselem(numfil, akap, str0.len(), FBL, true);
        putelem(str0.b, str0.m, ak, FBL);
        return ak;
    }

    /**
     * Deletes all records of the chain whose key equals the given one.
     */
    public static void delelemnum(lnkspace numfil, prostru pro,
            long key, bufspc FBL) {
        // The chain is chosen by buffer identity: qio.bkon selects the contour chain of pro, any
        // other buffer the graphics chain.
        long apart = FBL == qio.bkon ? pro.akon() : pro.agrf();
        while (true) {
            long ak = 0L;
            do {
                // Each scan starts from the first record because a deletion shifts records and can
                // unlink blocks; a scan that reaches the end without a match ends the method.
                ak = getnextelem(numfil, apart, ak, FBL);
                if (ak == 0L) return;
            } while ((FBL.b.getLong((int) (ak - FBL.a + 2L)) & 0xffffffffL) != key);
            delelem(numfil, pro, ak, FBL);
            if (qio.ie != 0) return;
            // the chain may have changed, start from its beginning
            apart = FBL == qio.bkon ? pro.akon() : pro.agrf();
        }
    }

    /**
     * Stores a contour; long contours are split into linked parts.
     *
     * @return address of the first stored part, or 0
     */
    public static long setkont(lnkspace numfil, prostru pro, konstru kon) {
        // Contours shorter than 2044 bytes are stored whole, with fill off.
        if (kon.len() < 2044) return setelem(numfil, pro, kon, qio.bkon);
        // jlin, obtained from kon.copy(), is reused for every part; only its entries, length,
        // count and part/next flags are set per part.
        konstru jlin = kon.copy();
        long ak = 0L;
        int nel;
        for (int i = 0; i < kon.ne(); i += nel) {
            // Parts hold up to 490 entries, since 490 × 4 + 82 = 2042 bytes fits a block; a
            // contour of 1000 entries becomes parts of 490, 490 and 20.
            nel = Math.min(kon.ne() - i, 490);
            for (int j = 0; j < nel; j++) jlin.ed(j, kon.ed(i + j));
            jlin.len(nel * 4 + 82);
            jlin.ne(nel);
            // The first part is marked part(true) and next(false), each later part part(false) and
            // next(true).
            if (i == 0) {
                jlin.part(true);
                jlin.next(false);
            } else {
                jlin.part(false);
                jlin.next(true);
            }
            // fill true appends every part at the end of the contour chain, so the parts lie in
            // order one after another.
            long added = setelem(numfil, pro, jlin, qio.bkon, true);
            // On failure jlin.b is dropped, qio.ie is forced to 1 and 0 is returned; parts already
            // stored stay in the chain.
            if (qio.ie != 0) {
                jlin.b = null;
                qio.ie = 1;
                return 0L;
            }
            // Only the first part's address is returned.
            if (i == 0) ak = added;
        }
        return ak;
    }

    /**
     * Sets the level of a contour and shifts by two the levels of the other
     * contours and graphic elements that are at or above it.
     */
    static void setkontlevel(prostru pro, konstru kon, int level, boolean work) {
        long ek = kon.ek();
        // The addresses currently in qio.bkon and qio.bgrf are saved so both buffers can be
        // re-read at the end; the walks below move them across the chains.
        long konAddress = qio.bkon.a;
        long grfAddress = qio.bgrf.a;
        // max tracks the highest level written, starting from the larger of the project level and
        // the new level.
        int max = Math.max(pro.level(), level);
        linstru lin = null;
        // All graphic elements start unmarked; work(true) then marks those already raised through
        // their contour, so the later pass does not raise them a second time.
        while (true) {
            lin = getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
            if (lin == null) break;
            lin.work(false);
        }
        // edge is a single view on qio.bgrf.b that is re-pointed at each element by setting
        // edge.m.
        linstru edge = new linstru(qio.bgrf.b, 0L);
        konstru other = null;
        while (true) {
            other = getnextelem(qio.ltr, pro.akon(), other, qio.bkon);
            if (other == null) break;
            // Every other contour at or above the new level is raised by two; records sharing
            // kon's ek, its own parts included, are skipped. Raising by two keeps each level's
            // parity, so levels 4 and 5 become 6 and 7.
            if (other.ek() != ek && other.level() >= level) {
                other.level(other.level() + 2);
                for (int i = 0; i < other.ne(); i++) {
                    // getelem finds each listed element in the graphics chain by its key, leaving
                    // its block in qio.bgrf, so the found address minus qio.bgrf.a is its offset
                    // there.
                    edge.m = (int) (getelem(qio.ltr, pro.agrf(), other.ed(i), 0L, qio.bgrf) - qio.bgrf.a);
                    edge.level(edge.level() + 2);
                    edge.work(true);
                    max = Math.max(max, edge.level());
                }
            }
        }
        linstru free = null;
        while (true) {
            free = getnextelem(qio.ltr, pro.agrf(), free, qio.bgrf);
            if (free == null) break;
            // Elements at or above the level that no raised contour covered are raised by two as
            // well; the work mark keeps the covered ones from moving twice.
            if (free.level() >= level && !free.work()) {
                free.level(free.level() + 2);
                max = Math.max(max, free.level());
            }
        }
        // kon is set after the shifts; as every loop skipped records sharing its ek, the new level
        // stays exactly as given.
        kon.level(level);
        kon.work(work);
        // part() or next() is set on contours stored in pieces by setkont; the pieces are found by
        // their shared ek.
        if (kon.part() || kon.next()) {
            // all parts of a split contour get the same level
            konstru part = null;
            while (true) {
                part = getnextelem(qio.ltr, pro.akon(), part, qio.bkon);
                if (part == null) break;
                if (part.ek() == ek) {
                    part.level(level);
                    part.work(work);
                }
            }
        }
        // The project level is raised to the highest level written and then rounded up to an even
        // value: a maximum of 9 becomes 10.
        if (pro.level() < max) {
            pro.level(max);
        }
        if ((pro.level() & 1) != 0) {
            pro.level(pro.level() + 1);
        }
        qio.codired = 495;
        // Re-reading the saved addresses puts both buffers back on the blocks they held on entry,
        // so the caller's views on them point into those blocks again.
        qio.ired(qio.ltr, konAddress, qio.bkon);
        qio.ired(qio.ltr, grfAddress, qio.bgrf);
    }

    /**
     * Returns true only for a non-null polyline whose buffer is a different object from
     * qio.bgrf.b; null gives false.
     */
    static boolean chkgrf(polstru pol) {
        if (pol == null) {
            return false;
        }
        return pol.b != qio.bgrf.b;
    }

    /**
     * Dispatches by the buffer's index in the first 13 entries of qio.blkall; only indexes 2, 8,
     * 9, 10 and 12 are handled, with chain heads from numfil.head, and any other buffer does
     * nothing.
     */
    public static void delelem(lnkspace numfil, headspc head,
            long ak, bufspc FBL) {
        int i;
        for (i = 0; i < 13; i++) if (qio.blkall[i] == FBL) break;
        if (i == 13) return;
        // The head is wrapped in a long_ so the link-based delelem can replace it when the chain's
        // first block is unlinked; each case writes it back afterwards.
        long_ AK = new long_();
        switch (i) {
            case 2:
                AK.ax = numfil.head.pro;
                delelem(numfil, AK, ak, qio.bpro);
                numfil.head.pro = AK.ax;
                break;
            case 8:
                AK.ax = numfil.head.ains;
                delelem(numfil, AK, ak, qio.bbin);
                numfil.head.ains = AK.ax;
                break;
            case 9:
                AK.ax = numfil.head.amod;
                delelem(numfil, AK, ak, qio.bmod);
                numfil.head.amod = AK.ax;
                break;
            case 10:
                AK.ax = numfil.head.atab;
                delelem(numfil, AK, ak, qio.btab);
                numfil.head.atab = AK.ax;
                break;
            case 12:
                AK.ax = numfil.head.acdn;
                delelem(numfil, AK, ak, qio.bcdn);
                numfil.head.acdn = AK.ax;
                break;
            default:
                break;
        }
    }

    /**
     * Same dispatch extended to the project-level chains, whose heads are read from pro and
     * written back to it; index 0 and unmatched buffers do nothing.
     */
    public static void delelem(lnkspace numfil, prostru pro,
            long ak, bufspc FBL) {
        int i;
        for (i = 0; i < 13; i++) if (qio.blkall[i] == FBL) break;
        if (i == 13) return;
        long_ AK = new long_();
        switch (i) {
            case 1:
                AK.ax = pro.aapp();
                delelem(numfil, AK, ak, qio.bapp);
                pro.aapp(AK.ax);
                break;
            case 2:
                AK.ax = numfil.head.pro;
                delelem(numfil, AK, ak, qio.bpro);
                numfil.head.pro = AK.ax;
                break;
            case 3:
                AK.ax = pro.ambp();
                delelem(numfil, AK, ak, qio.bmbp);
                pro.ambp(AK.ax);
                break;
            case 4:
                AK.ax = pro.aclk();
                delelem(numfil, AK, ak, qio.bclk);
                pro.aclk(AK.ax);
                break;
            case 5:
                AK.ax = pro.arnt();
                delelem(numfil, AK, ak, qio.brnt);
                pro.arnt(AK.ax);
                break;
            case 6:
                AK.ax = pro.agrf();
                delelem(numfil, AK, ak, qio.bgrf);
                pro.agrf(AK.ax);
                break;
            case 7:
                AK.ax = pro.akon();
                delelem(numfil, AK, ak, qio.bkon);
                pro.akon(AK.ax);
                break;
            case 8:
                AK.ax = numfil.head.ains;
                delelem(numfil, AK, ak, qio.bbin);
                numfil.head.ains = AK.ax;
                break;
            case 9:
                AK.ax = numfil.head.amod;
                delelem(numfil, AK, ak, qio.bmod);
                numfil.head.amod = AK.ax;
                break;
            case 10:
                AK.ax = numfil.head.atab;
                delelem(numfil, AK, ak, qio.btab);
                numfil.head.atab = AK.ax;
                break;
            case 11:
                AK.ax = pro.apar();
                delelem(numfil, AK, ak, qio.bpar);
                pro.apar(AK.ax);
                break;
            case 12:
                AK.ax = numfil.head.acdn;
                delelem(numfil, AK, ak, qio.bcdn);
                numfil.head.acdn = AK.ax;
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the record at the given address. When a block becomes empty it is
     * unlinked from the chain; the start of the chain is passed by reference.
     */
    public static void delelem(lnkspace numfil, long_ link,
            long ak, bufspc FBL) {
        qio.codired = 74;
        // pos is the offset of the record to delete in FBL.b.
        int pos = qio.ired(numfil, ak, FBL);
        if (qio.ie != 0) return;
        // The next-block link is saved now because the unlink step below may read other blocks
        // into FBL.
        long nextBlock = FBL.b.getLong(0) & 0xffffffffL;
        short n = FBL.b.getShort(pos);
        // A zero length at the address makes the delete a no-op.
        if (n == 0) return;
        // A length outside 1–2044 cannot be a record; E20112 is queued, comdgnstruc is called with
        // numfil, and nothing is changed.
        if (n < 0 || n > 2044) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20112";
            ComDgn.comdgnstruc(numfil);
            return;
        }
        int after = pos + n;
        // A record reaching the end of the block has nothing after it to move, so zeroing its
        // length closes the block's records there.
        if (after >= 2048) {
            FBL.b.putShort(pos, (short) 0);
            return;
        }
        // A zero length right after the record means it is the block's last record, so its slot
        // simply becomes the terminator.
        if (FBL.b.getShort(after) == 0) {
            // last record of the block
            FBL.b.putShort(pos, (short) 0);
            // Offset 4 is the first record slot, so a last record at 4 leaves the block holding no
            // records.
            if (pos == 4) {
                // the block is empty now, unlink it
                FBL.b.putInt(0, 0);
                // Masking with 0xfffff800 clears the low 11 bits, turning a record address into
                // its 2048-byte block address; when the head lies in another block, the
                // predecessor block has to be found.
                long block = FBL.a;
                long prev = link.ax;
                if (block != (prev & 0xfffff800L)) {
                    long header;
                    // Follows links from the head, reading each block into FBL, until one whose
                    // link points into the emptied block; reaching a 0 link first queues E20112
                    // and stops.
                    do {
                        if (prev == 0L) {
                            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20112";
                            ComDgn.comdgnstruc(numfil);
                            return;
                        }
                        qio.codired = 75;
                        qio.ired(numfil, prev, FBL);
                        if (qio.ie != 0) return;
                        header = FBL.b.getLong(0);
                        prev = header & 0xffffffffL;
                    } while (block != (header & 0xfffff800L));
                    FBL.nowrite = false;
                    // The predecessor, now in FBL, gets the emptied block's saved link, so the
                    // chain bypasses the emptied block; nowrite is cleared on it first.
                    FBL.b.putInt(0, (int) nextBlock);
                }
                // qio.delchek is given the emptied block's address once the chain no longer leads
                // to it.
                qio.delchek(numfil, block, FBL);
                // When the emptied block was the first one, the head moves to the saved link,
                // which is 0 if the chain had only this block.
                if (block == (link.ax & 0xfffff800L)) {
                    link.ax = nextBlock;
                }
            }
            return;
        }
        // shift the following records over the deleted one
        int end;
        // Moves every byte from pos + n down by n up to the block end: for n = 100 and pos = 204,
        // bytes 304–2047 land at 204–1947.
        while (true) {
            end = 2048 - n;
            if (pos >= end) break;
            FBL.b.array()[pos] = FBL.b.array()[pos + n];
            pos++;
        }
        // A zero length is also written at 2048 − n, the start of the vacated tail; in the example
        // that is offset 1948.
        FBL.b.putShort(end, (short) 0);
    }

    /**
     * Returns a linstru view at adr's offset in FBL.b, or null for a 0 address or a nonzero qio.ie
     * after the read.
     */
    public static linstru elem(lnkspace numfil, long adr, bufspc FBL) {
        int ired;
        if (adr == 0L) return null;
        qio.codired = 76;
        ired = qio.ired(numfil, adr, FBL);
        if (qio.ie != 0) return null;
        return new linstru(FBL.b, ired);
    }

    /**
     * Unlike elem, a 0 address is passed to qio.ired as it is.
     */
    public static txrstru elemapp(lnkspace numfil, long adr, bufspc FBL) {
        int ired;
        qio.codired = 76;
        ired = qio.ired(numfil, adr, FBL);
        if (qio.ie != 0) return null;
        return new txrstru(FBL.b, ired);
    }

    /**
     * Returns a new konstru view at adr's offset in FBL.b, or null when qio.ie is nonzero after
     * the read.
     */
    public static konstru elem(lnkspace numfil, konstru str0, long adr,
            bufspc FBL) {
        int ired;
        qio.codired = 76;
        ired = qio.ired(numfil, adr, FBL);
        if (qio.ie != 0) return null;
        return new konstru(FBL.b, ired);
    }

    /**
     * Finds the record with the given key in the chain.
     *
     * @param aap  start of the chain
     * @param key  key stored right after the record length
     * @param link record to continue after, or 0 to search from the start
     * @return address of the record, or 0
     */
    static long getelem(lnkspace numfil, long aap, long key, long link, bufspc FBL) {
        boolean skipFirst;
        // With link the search resumes at link's own record, which skipFirst excludes, so feeding
        // each result back as link steps through every record having the key.
        if (link != 0L) {
            aap = link;
            skipFirst = true;
        } else {
            skipFirst = false;
        }
        while (aap != 0L) {
            qio.codired = 77;
            int i = qio.ired(numfil, aap, FBL);
            if (qio.ie != 0) {
                return 0L;
            }
            // The link is read before scanning so the loop can move to the next block once this
            // one holds no match.
            aap = FBL.b.getLong(0) & 0xffffffffL;
            while (true) {
                short j = FBL.b.getShort(i);
                if (j == 0) break;
                // The key compared is the low 32 bits of the 8 bytes 2 bytes into the record; a
                // match clears FBL.nowrite and returns FBL.a plus the record's offset.
                if (!skipFirst && (FBL.b.getLong(i + 2) & 0xffffffffL) == key) {
                    FBL.nowrite = false;
                    if (FBL.b.getShort(i) == 0) return 0L;
                    return FBL.a + i;
                }
                // i advances by the record's length; skipFirst affects only the first record
                // looked at.
                i += j;
                skipFirst = false;
                if (i >= 2047 || j == 0) break;
            }
        }
        return 0L;
    }

    /**
     * These getelem wrappers turn a found address into a typed view on FBL.b, or null when getelem
     * found nothing.
     */
    static prostru getelempro(lnkspace numfil, long aap, long key, long link, bufspc FBL) {
        long ling = getelem(numfil, aap, key, link, FBL);
        if (ling == 0L) return null;
        return new prostru(FBL.b, ling - FBL.a);
    }

    static linstru getelemlin(lnkspace numfil, long aap, long key, long link, bufspc FBL) {
        long ling = getelem(numfil, aap, key, link, FBL);
        if (ling == 0L) return null;
        return new linstru(FBL.b, ling - FBL.a);
    }

    static rntstru getelemrnt(lnkspace numfil, long aap, long key, long link, bufspc FBL) {
        long ling = getelem(numfil, aap, key, link, FBL);
        if (ling == 0L) return null;
        return new rntstru(FBL.b, ling - FBL.a);
    }

    static mbpstru getelemmbp(lnkspace numfil, long aap, long key, long link, bufspc FBL) {
        long ling = getelem(numfil, aap, key, link, FBL);
        if (ling == 0L) return null;
        return new mbpstru(FBL.b, ling - FBL.a);
    }

    static varstru getelemvar(lnkspace numfil, long aap, long key, long link, bufspc FBL) {
        long ling = getelem(numfil, aap, key, link, FBL);
        if (ling == 0L) return null;
        return new varstru(FBL.b, ling - FBL.a);
    }

    static shestru getelemshe(lnkspace numfil, long aap, long key, long link, bufspc FBL) {
        long ling = getelem(numfil, aap, key, link, FBL);
        if (ling == 0L) return null;
        return new shestru(FBL.b, ling - FBL.a);
    }

    /**
     * Resolves a key through a creatspd table when one is given, otherwise by a chain search;
     * link, when non-null, is reset to 0 and then receives the address of a table hit.
     */
    private static linstru getelems(lnkspace numfil, long aap, long key, long_ link, bufspc FBL, spdstru spd) {
        if (link != null) {
            link.ax = 0L;
        }
        if (spd == null) {
            long ling = getelem(numfil, aap, key, 0L, FBL);
            return new linstru(FBL.b, (int) (ling - FBL.a));
        }
        // The table is searched linearly in entry order; the first pair whose key matches is read.
        for (int i = 0; i < spd.nel; i++) {
            if (spd.mel[i][0] == key) {
                long adr = spd.mel[i][1];
                qio.codired = 79;
                int ired = qio.ired(numfil, adr, FBL);
                if (qio.ie != 0) {
                    return null;
                }
                // FBL.nowrite is set before the view is returned; a zero length at the stored
                // address gives null.
                FBL.nowrite = true;
                if (link != null) {
                    link.ax = adr;
                }
                if (FBL.b.getShort(ired) == 0) {
                    return null;
                }
                return new linstru(FBL.b, ired);
            }
        }
        return null;
    }

    /**
     * Builds a table of (key, address) pairs for the records of the chain.
     *
     * @param reclen  record length used to size the table
     * @param keyKind 0, 1 or 2 - which field of the record is the key
     */
    public static spdstru creatspd(lnkspace numfil, long aap, int reclen, int keyKind, long_ link, bufspc FBL) {
        spdstru spd = null;
        try {
            qio.codired = 496;
            qio.ired(numfil, 0L, FBL);
            if (qio.ie != 0) {
                return null;
            }
            // step is how many records of length reclen fit the 2044 usable bytes of a block:
            // reclen 36 gives 56, which sizes the first table.
            int step = 2044 / reclen;
            spd = new spdstru();
            spd.mel = new long[step][2];
            spd.nel = 0;
            long adr;
            // A non-null link gives the record to start from; otherwise the start is the chain
            // head aap.
            if (link == null) {
                adr = aap;
            } else {
                adr = link.ax;
            }
            if (adr != 0L) {
                qio.codired = 80;
                qio.ired(numfil, adr, FBL);
                if (qio.ie == 0) {
                    int capacity = step;
                    int grown = 0;
                    while (true) {
                        // FBL.nowrite is set on every pass while the table is filled.
                        FBL.nowrite = true;
                        int pos = (int) (adr - FBL.a);
                        // keyKind picks where the 4-byte key is read: 0 takes offset 2, 1 offset
                        // 10, 2 offset 6, and any other value leaves 0. The second column holds
                        // the record's address.
                        if (keyKind == 0) {
                            spd.mel[spd.nel][0] = FBL.b.getLong(pos + 2) & 0xffffffffL;
                        } else if (keyKind == 1) {
                            spd.mel[spd.nel][0] = FBL.b.getLong(pos + 10) & 0xffffffffL;
                        } else if (keyKind == 2) {
                            spd.mel[spd.nel][0] = FBL.b.getLong(pos + 6) & 0xffffffffL;
                        }
                        spd.mel[spd.nel][1] = FBL.a + pos;
                        spd.nel++;
                        int newCapacity;
                        // The table grows through Getparam.reLongLong two rows before it is full;
                        // if step is then below half its length, the loop stops.
                        if (spd.nel >= spd.mel.length - 2) {
                            spd.mel = Getparam.reLongLong(spd.mel, step);
                            newCapacity = capacity + step;
                            if (step < spd.mel.length / 2) {
                                break;
                            }
                            grown = capacity;
                        } else {
                            newCapacity = capacity;
                        }
                        // The next record comes from getnextelem on the same chain, which may move
                        // FBL to the following block.
                        adr = getnextelem(numfil, aap, adr, FBL);
                        if (adr == 0L) {
                            if (link == null && grown == 0) {
                                break;
                            }
                            FBL.nowrite = false;
                            return spd;
                        }
                        capacity = newCapacity;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception goes to Braromex.crashdump with 55 and keyKind; the table is then
            // freed and null returned.
            Braromex.crashdump(55, keyKind, e);
        }
        spdstru.free(spd);
        FBL.nowrite = false;
        return null;
    }

    /**
     * Every typed getnextelem follows this pattern: a null cursor, or one whose m is 0, starts at
     * the chain's first record; otherwise the cursor must be a view on FBL.b and the record after
     * it is found. A cursor on another buffer gives null.
     */
    public static varstru getnextelem(lnkspace numfil, long akap,
            varstru variable, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (variable != null && variable.m != 0) {
            // The cursor's address is rebuilt as FBL.a plus its m, so FBL must still hold the
            // block the cursor came from.
            if (variable.b == FBL.b) ak = FBL.a + variable.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        // A new view is created only for a starting call; later calls move the same cursor object
        // to the next record and return it, so a caller looping with one variable keeps one view.
        if (variable == null || variable.m == 0) return new varstru(FBL.b, (int) (ak - FBL.a));
        variable.m = (int) (ak - FBL.a);
        return variable;
    }

    public static baseinscr getnextelem(lnkspace numfil, long akap,
            baseinscr ins, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (ins != null && ins.m != 0) {
            if (ins.b == FBL.b) ak = FBL.a + ins.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (ins == null || ins.m == 0) return new baseinscr(FBL.b, (int) (ak - FBL.a));
        ins.m = (int) (ak - FBL.a);
        return ins;
    }

    public static tabstru getnextelem(lnkspace numfil, long akap,
            tabstru tab, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (tab != null && tab.m != 0) {
            if (tab.b == FBL.b) ak = FBL.a + tab.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (tab == null || tab.m == 0) return new tabstru(FBL.b, (int) (ak - FBL.a));
        tab.m = (int) (ak - FBL.a);
        return tab;
    }

    public static tzmstru getnextelem(lnkspace numfil, long akap,
            tzmstru tzm, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (tzm != null && tzm.m != 0) {
            if (tzm.b == FBL.b) ak = FBL.a + tzm.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (tzm == null || tzm.m == 0) return new tzmstru(FBL.b, (int) (ak - FBL.a));
        tzm.m = (int) (ak - FBL.a);
        return tzm;
    }

    public static txrstru getnextelem(lnkspace numfil, long akap,
            txrstru txr, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (txr != null && txr.m != 0) {
            if (txr.b == FBL.b) ak = FBL.a + txr.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (txr == null || txr.m == 0) return new txrstru(FBL.b, (int) (ak - FBL.a));
        txr.m = (int) (ak - FBL.a);
        return txr;
    }

    public static txistru getnextelem(lnkspace numfil, long akap,
            txistru txi, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (txi != null && txi.m != 0) {
            if (txi.b == FBL.b) ak = FBL.a + txi.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (txi == null || txi.m == 0) return new txistru(FBL.b, (int) (ak - FBL.a));
        txi.m = (int) (ak - FBL.a);
        return txi;
    }

    public static dopstru getnextelem(lnkspace numfil, long akap,
            dopstru dop, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (dop != null && dop.m != 0) {
            if (dop.b == FBL.b) ak = FBL.a + dop.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (dop == null || dop.m == 0) return new dopstru(FBL.b, (int) (ak - FBL.a));
        dop.m = (int) (ak - FBL.a);
        return dop;
    }

    public static shtstru getnextelem(lnkspace numfil, long akap,
            shtstru sht, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (sht != null && sht.m != 0) {
            if (sht.b == FBL.b) ak = FBL.a + sht.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (sht == null || sht.m == 0) return new shtstru(FBL.b, (int) (ak - FBL.a));
        sht.m = (int) (ak - FBL.a);
        return sht;
    }

    public static remstru getnextelem(lnkspace numfil, long akap,
            remstru rem, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (rem != null && rem.m != 0) {
            if (rem.b == FBL.b) ak = FBL.a + rem.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (rem == null || rem.m == 0) return new remstru(FBL.b, (int) (ak - FBL.a));
        rem.m = (int) (ak - FBL.a);
        return rem;
    }

    public static frmstru getnextelem(lnkspace numfil, long akap,
            frmstru frm, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (frm != null && frm.m != 0) {
            if (frm.b == FBL.b) ak = FBL.a + frm.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (frm == null || frm.m == 0) return new frmstru(FBL.b, (int) (ak - FBL.a));
        frm.m = (int) (ak - FBL.a);
        return frm;
    }

    public static brustru getnextelem(lnkspace numfil, long akap,
            brustru bru, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (bru != null && bru.m != 0) {
            if (bru.b == FBL.b) ak = FBL.a + bru.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (bru == null || bru.m == 0) return new brustru(FBL.b, (int) (ak - FBL.a));
        bru.m = (int) (ak - FBL.a);
        return bru;
    }

    public static rntstru getnextelem(lnkspace numfil, long akap,
            rntstru rnt, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (rnt != null && rnt.m != 0) {
            if (rnt.b == FBL.b) ak = FBL.a + rnt.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (rnt == null || rnt.m == 0) return new rntstru(FBL.b, (int) (ak - FBL.a));
        rnt.m = (int) (ak - FBL.a);
        return rnt;
    }

    public static clkstru getnextelem(lnkspace numfil, long akap,
            clkstru clk, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (clk != null && clk.m != 0) {
            if (clk.b == FBL.b) ak = FBL.a + clk.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (clk == null || clk.m == 0) return new clkstru(FBL.b, (int) (ak - FBL.a));
        clk.m = (int) (ak - FBL.a);
        return clk;
    }

    public static konstru getnextelem(lnkspace numfil, long akap,
            konstru kon, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (kon != null && kon.m != 0) {
            if (kon.b == FBL.b) ak = FBL.a + kon.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (kon == null || kon.m == 0) return new konstru(FBL.b, (int) (ak - FBL.a));
        kon.m = (int) (ak - FBL.a);
        return kon;
    }

    public static mbpstru getnextelem(lnkspace numfil, long akap,
            mbpstru mbp, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (mbp != null && mbp.m != 0) {
            if (mbp.b == FBL.b) ak = FBL.a + mbp.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (mbp == null || mbp.m == 0) return new mbpstru(FBL.b, (int) (ak - FBL.a));
        mbp.m = (int) (ak - FBL.a);
        return mbp;
    }

    public static stpstru getnextelem(lnkspace numfil, long akap,
            stpstru stp, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (stp != null && stp.m != 0) {
            if (stp.b == FBL.b) ak = FBL.a + stp.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (stp == null || stp.m == 0) return new stpstru(FBL.b, (int) (ak - FBL.a));
        stp.m = (int) (ak - FBL.a);
        return stp;
    }

    public static dugstru getnextelem(lnkspace numfil, long akap,
            dugstru dug, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (dug != null && dug.m != 0) {
            if (dug.b == FBL.b) ak = FBL.a + dug.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (dug == null || dug.m == 0) return new dugstru(FBL.b, (int) (ak - FBL.a));
        dug.m = (int) (ak - FBL.a);
        return dug;
    }

    public static linstru getnextelem(lnkspace numfil, long akap,
            linstru lin, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (lin != null && lin.m != 0) {
            if (lin.b == FBL.b) ak = FBL.a + lin.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (lin == null || lin.m == 0) return new linstru(FBL.b, (int) (ak - FBL.a));
        lin.m = (int) (ak - FBL.a);
        // An offset beyond 2048 only calls Braromex.debug; the cursor is still returned.
        if (lin.m > 2048) {
            Braromex.debug("");
        }
        return lin;
    }

    public static disstru getnextelem(lnkspace numfil, long akap,
            disstru dis, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (dis != null && dis.m != 0) {
            if (dis.b == FBL.b) ak = FBL.a + dis.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (dis == null || dis.m == 0) return new disstru(FBL.b, (int) (ak - FBL.a));
        dis.m = (int) (ak - FBL.a);
        return dis;
    }

    public static arcstru getnextelem(lnkspace numfil, long akap,
            arcstru arc, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (arc != null && arc.m != 0) {
            if (arc.b == FBL.b) ak = FBL.a + arc.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (arc == null || arc.m == 0) return new arcstru(FBL.b, (int) (ak - FBL.a));
        arc.m = (int) (ak - FBL.a);
        return arc;
    }

    public static pltstru getnextelem(lnkspace numfil, long akap,
            pltstru plt, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (plt != null && plt.m != 0) {
            if (plt.b == FBL.b) ak = FBL.a + plt.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (plt == null || plt.m == 0) return new pltstru(FBL.b, (int) (ak - FBL.a));
        plt.m = (int) (ak - FBL.a);
        return plt;
    }

    public static polstru getnextelem(lnkspace numfil, long akap,
            polstru pol, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (pol != null && pol.m != 0) {
            if (pol.b == FBL.b) ak = FBL.a + pol.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (pol == null || pol.m == 0) return new polstru(FBL.b, (int) (ak - FBL.a));
        pol.m = (int) (ak - FBL.a);
        return pol;
    }

    public static prostru getnextelem(lnkspace numfil, long akap,
            prostru str0, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (str0 != null && str0.m != 0) {
            if (str0.b == FBL.b) ak = FBL.a + str0.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (str0 == null || str0.m == 0) return new prostru(FBL.b, (int) (ak - FBL.a));
        str0.m = (int) (ak - FBL.a);
        return str0;
    }

    public static iprstru getnextelem(lnkspace numfil, long akap,
            iprstru ipr, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (ipr != null && ipr.m != 0) {
            if (ipr.b == FBL.b) ak = FBL.a + ipr.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (ipr == null || ipr.m == 0) return new iprstru(FBL.b, (int) (ak - FBL.a));
        ipr.m = (int) (ak - FBL.a);
        return ipr;
    }

    public static ikostru getnextelem(lnkspace numfil, long akap,
            ikostru iko, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (iko != null && iko.m != 0) {
            if (iko.b == FBL.b) ak = FBL.a + iko.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (iko == null || iko.m == 0) return new ikostru(FBL.b, (int) (ak - FBL.a));
        iko.m = (int) (ak - FBL.a);
        return iko;
    }

    public static irnstru getnextelem(lnkspace numfil, long akap,
            irnstru irn, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (irn != null && irn.m != 0) {
            if (irn.b == FBL.b) ak = FBL.a + irn.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (irn == null || irn.m == 0) return new irnstru(FBL.b, (int) (ak - FBL.a));
        irn.m = (int) (ak - FBL.a);
        return irn;
    }

    public static pprstru getnextelem(lnkspace numfil, long akap,
            pprstru ppr, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (ppr != null && ppr.m != 0) {
            if (ppr.b == FBL.b) ak = FBL.a + ppr.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (ppr == null || ppr.m == 0) return new pprstru(FBL.b, (int) (ak - FBL.a));
        ppr.m = (int) (ak - FBL.a);
        return ppr;
    }

    public static pslstru getnextelem(lnkspace numfil, long akap,
            pslstru psl, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (psl != null && psl.m != 0) {
            if (psl.b == FBL.b) ak = FBL.a + psl.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (psl == null || psl.m == 0) return new pslstru(FBL.b, (int) (ak - FBL.a));
        psl.m = (int) (ak - FBL.a);
        return psl;
    }

    public static sepstru getnextelem(lnkspace numfil, long akap,
            sepstru sep, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (sep != null && sep.m != 0) {
            if (sep.b == FBL.b) ak = FBL.a + sep.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (sep == null || sep.m == 0) return new sepstru(FBL.b, (int) (ak - FBL.a));
        sep.m = (int) (ak - FBL.a);
        return sep;
    }

    public static laystru getnextelem(lnkspace numfil, long akap,
            laystru lay, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (lay != null && lay.m != 0) {
            if (lay.b == FBL.b) ak = FBL.a + lay.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (lay == null || lay.m == 0) return new laystru(FBL.b, (int) (ak - FBL.a));
        lay.m = (int) (ak - FBL.a);
        return lay;
    }

    public static lacstru getnextelem(lnkspace numfil, long akap,
            lacstru lac, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (lac != null && lac.m != 0) {
            if (lac.b == FBL.b) ak = FBL.a + lac.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (lac == null || lac.m == 0) return new lacstru(FBL.b, (int) (ak - FBL.a));
        lac.m = (int) (ak - FBL.a);
        return lac;
    }

    public static listpage getnextelem(lnkspace numfil, long akap,
            listpage lis, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (lis != null && lis.m != 0) {
            if (lis.b == FBL.b) ak = FBL.a + lis.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (lis == null || lis.m == 0) return new listpage(FBL.b, (int) (ak - FBL.a));
        lis.m = (int) (ak - FBL.a);
        return lis;
    }

    public static cdnstru getnextelem(lnkspace numfil, long akap,
            cdnstru cdn, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (cdn != null && cdn.m != 0) {
            if (cdn.b == FBL.b) ak = FBL.a + cdn.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (cdn == null || cdn.m == 0) return new cdnstru(FBL.b, (int) (ak - FBL.a));
        cdn.m = (int) (ak - FBL.a);
        return cdn;
    }

    public static cpystru getnextelem(lnkspace numfil, long akap,
            cpystru cpy, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (cpy != null && cpy.m != 0) {
            if (cpy.b == FBL.b) ak = FBL.a + cpy.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (cpy == null || cpy.m == 0) return new cpystru(FBL.b, (int) (ak - FBL.a));
        cpy.m = (int) (ak - FBL.a);
        return cpy;
    }

    public static sslstru getnextelem(lnkspace numfil, long akap,
            sslstru ssl, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (ssl != null && ssl.m != 0) {
            if (ssl.b == FBL.b) ak = FBL.a + ssl.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (ssl == null || ssl.m == 0) return new sslstru(FBL.b, (int) (ak - FBL.a));
        ssl.m = (int) (ak - FBL.a);
        return ssl;
    }

    public static sspstru getnextelem(lnkspace numfil, long akap,
            sspstru ssp, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (ssp != null && ssp.m != 0) {
            if (ssp.b == FBL.b) ak = FBL.a + ssp.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (ssp == null || ssp.m == 0) return new sspstru(FBL.b, (int) (ak - FBL.a));
        ssp.m = (int) (ak - FBL.a);
        return ssp;
    }

    public static psystru getnextelem(lnkspace numfil, long akap,
            psystru psy, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (psy != null && psy.m != 0) {
            if (psy.b == FBL.b) ak = FBL.a + psy.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (psy == null || psy.m == 0) return new psystru(FBL.b, (int) (ak - FBL.a));
        psy.m = (int) (ak - FBL.a);
        return psy;
    }

    public static latstru getnextelem(lnkspace numfil, long akap,
            latstru lat, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (lat != null && lat.m != 0) {
            if (lat.b == FBL.b) ak = FBL.a + lat.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (lat == null || lat.m == 0) return new latstru(FBL.b, (int) (ak - FBL.a));
        lat.m = (int) (ak - FBL.a);
        return lat;
    }

    public static grpstru getnextelem(lnkspace numfil, long akap,
            grpstru grp, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (grp != null && grp.m != 0) {
            if (grp.b == FBL.b) ak = FBL.a + grp.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (grp == null || grp.m == 0) return new grpstru(FBL.b, (int) (ak - FBL.a));
        grp.m = (int) (ak - FBL.a);
        return grp;
    }

    public static hrdstru getnextelem(lnkspace numfil, long akap,
            hrdstru hrd, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (hrd != null && hrd.m != 0) {
            if (hrd.b == FBL.b) ak = FBL.a + hrd.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (hrd == null || hrd.m == 0) return new hrdstru(FBL.b, (int) (ak - FBL.a));
        hrd.m = (int) (ak - FBL.a);
        return hrd;
    }

    public static tukstru getnextelem(lnkspace numfil, long akap,
            tukstru tuk, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (tuk != null && tuk.m != 0) {
            if (tuk.b == FBL.b) ak = FBL.a + tuk.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (tuk == null || tuk.m == 0) return new tukstru(FBL.b, (int) (ak - FBL.a));
        tuk.m = (int) (ak - FBL.a);
        return tuk;
    }

    public static fabstru getnextelem(lnkspace numfil, long akap,
            fabstru fab, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (fab != null && fab.m != 0) {
            if (fab.b == FBL.b) ak = FBL.a + fab.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (fab == null || fab.m == 0) return new fabstru(FBL.b, (int) (ak - FBL.a));
        fab.m = (int) (ak - FBL.a);
        return fab;
    }

    public static epastru getnextelem(lnkspace numfil, long akap,
            epastru epa, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (epa != null && epa.m != 0) {
            if (epa.b == FBL.b) ak = FBL.a + epa.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (epa == null || epa.m == 0) return new epastru(FBL.b, (int) (ak - FBL.a));
        epa.m = (int) (ak - FBL.a);
        return epa;
    }

    public static evlstru getnextelem(lnkspace numfil, long akap,
            evlstru evl, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (evl != null && evl.m != 0) {
            if (evl.b == FBL.b) ak = FBL.a + evl.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (evl == null || evl.m == 0) return new evlstru(FBL.b, (int) (ak - FBL.a));
        evl.m = (int) (ak - FBL.a);
        return evl;
    }

    public static dokstru getnextelem(lnkspace numfil, long akap,
            dokstru dok, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (dok != null && dok.m != 0) {
            if (dok.b == FBL.b) ak = FBL.a + dok.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (dok == null || dok.m == 0) return new dokstru(FBL.b, (int) (ak - FBL.a));
        dok.m = (int) (ak - FBL.a);
        return dok;
    }

    public static tsostru getnextelem(lnkspace numfil, long akap,
            tsostru tso, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (tso != null && tso.m != 0) {
            if (tso.b == FBL.b) ak = FBL.a + tso.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (tso == null || tso.m == 0) return new tsostru(FBL.b, (int) (ak - FBL.a));
        tso.m = (int) (ak - FBL.a);
        return tso;
    }

    public static stdstru getnextelem(lnkspace numfil, long akap,
            stdstru std, bufspc FBL) {
        long ak;
        if (akap == 0L) return null;
        ak = 0L;
        if (std != null && std.m != 0) {
            if (std.b == FBL.b) ak = FBL.a + std.m;
            else return null;
        }
        ak = getnextelem(numfil, akap, ak, FBL);
        if (ak == 0L) return null;
        if (std == null || std.m == 0) return new stdstru(FBL.b, (int) (ak - FBL.a));
        std.m = (int) (ak - FBL.a);
        return std;
    }

    /**
     * Returns the address of the record following the given one.
     *
     * @param akap start of the chain
     * @param LOL  current record, or 0 for the first record of the chain
     * @return address of the next record, or 0
     */
    public static long getnextelem(lnkspace numfil, long akap, long LOL, bufspc FBL) {
        if (akap == 0L) return 0L;
        // FBL.nowrite as found on entry is put back around each read, so walking a chain leaves
        // the flag as the caller set it.
        boolean nowrite = FBL.nowrite;
        int ak;
        // LOL 0 asks for the first record: the head's own offset in its block.
        if (LOL == 0L) {
            qio.codired = 81;
            FBL.nowrite = nowrite;
            ak = qio.ired(numfil, akap, FBL);
            if (qio.ie != 0) return 0L;
            FBL.nowrite = nowrite;
        } else {
            qio.codired = 881;
            // Otherwise the current record's length leads to the next: a record at offset 4 with
            // length 40 gives the next at 44.
            int ired = qio.ired(numfil, LOL, FBL);
            if (qio.ie != 0) return 0L;
            if (ired < 2047 && FBL.b.getShort(ired) != 0) {
                ak = FBL.b.getShort(ired) + ired;
                // At the block end or a zero length the walk follows the block link, which holds
                // the next block's first record address, so the read yields that record's offset.
                if (ak >= 2047 || FBL.b.getShort(ak) == 0) {
                    // go on with the next block of the chain
                    long next = FBL.b.getLong(0) & 0xffffffffL;
                    // A 0 link ends the chain.
                    if (next == 0L) return 0L;
                    qio.codired = 82;
                    FBL.nowrite = nowrite;
                    ak = qio.ired(numfil, next, FBL);
                    if (qio.ie != 0) return 0L;
                    FBL.nowrite = nowrite;
                }
            } else {
                // When LOL's own slot has zero length or lies at 2047 or beyond, the walk restarts
                // from the head's record.
                qio.codired = 882;
                FBL.nowrite = nowrite;
                ak = qio.ired(numfil, akap, FBL);
                if (qio.ie != 0) return 0L;
                FBL.nowrite = nowrite;
            }
        }
        // Checks the slot finally chosen: at 2047 or beyond, or with zero length, there is no
        // record.
        if (ak >= 2047) return 0L;
        short j = FBL.b.getShort(ak);
        if (j == 0) return 0L;
        // A positive length returns FBL.a plus the offset.
        if (j > 0) return FBL.a + ak;
        // A negative length queues E20113 and a resource message, clears ComDgn.FatalError and
        // calls comdgnstruc before returning 0.
        Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20113";
        Braromex.errmsg.str[Braromex.errmsg.ns++] = Braromex.mContext.getString(R.string.MSTR878);
        ComDgn.FatalError = false;
        ComDgn.comdgnstruc(numfil);
        return 0L;
    }

    public static linstru getnextgraf(prostru pro, linstru lin, long akap) {
        // With Ekran.shtrichselect set, the result comes from Ekran.getprefgraf on the first call
        // only; a non-null lin ends the sequence.
        if (Ekran.shtrichselect) {
            if (lin != null) return null;
            return Ekran.getprefgraf(akap);
        } else {
            if (pro == null) return null;
            // Otherwise the graphics chain is scanned after lin for the next element whose ed()
            // equals akap.
            while (true) {
                lin = getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
                if (lin == null) return null;
                if (lin.ed() == akap) return lin;
            }
        }
    }

    /**
     * Moves cnear onto the nearest graphic line whose typl is in tips and whose typg is 1, using
     * Analitic.linklin with a perpendicular angle. In conjmode it then measures again from the
     * moved point, skips that line, and passes the first line's angle to linklin for the nearest
     * remaining line.
     */
    public static void findnear(prostru pro, int[] tips, KOORD cnear, boolean conjmode) {
        KOORD cret = new KOORD();
        KOORD[] r = Analitic.KOORD_(4);
        linstru lin = null;
        double d;
        // Double.MAX_VALUE means no candidate yet; cnear is left unchanged when none is found.
        double dis = Double.MAX_VALUE;
        double ugolf = 0d;
        long laf = 0;
        while (true) {
            lin = getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
            if (lin == null) break;
            for (int i = 0; i < tips.length; i++) {
                if (lin.typl() == tips[i])
                    if (lin.typg() == 1) {
                        d = Analitic.distance(lin.xy(), cnear);
                        if (d < dis) {
                            // The angle of the segment from xy(0) to xy(1); adding π/2 gives the
                            // perpendicular direction passed to linklin.
                            double ugol = Math.atan2(lin.xy(1).y() - lin.xy(0).y(), lin.xy(1).x() - lin.xy(0).x());
                            Analitic.linklin(lin.xy(), cnear, ugol + Math.PI / 2, r);
                            cret.x = r[0].x;
                            cret.y = r[0].y;
                            // In conjmode the chosen line's address and angle are kept for the
                            // second pass.
                            if (conjmode) {
                                laf = qio.bgrf.a + lin.m;
                                ugolf = ugol;
                            }
                            dis = d;
                            // The break stops checking further tips entries once this line has
                            // been taken.
                            break;
                        }
                    }
            }
        }
        if (dis < Double.MAX_VALUE) {
            cnear.x = cret.x;
            cnear.y = cret.y;
        }
        if (conjmode) {
            // Distances are measured afresh from the moved cnear.
            dis = Double.MAX_VALUE;
            lin = null;
            while (true) {
                lin = getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
                if (lin == null) break;
                for (int i = 0; i < tips.length; i++) {
                    if (lin.typl() == tips[i])
                        if (lin.typg() == 1) {
                            // The line chosen in the first pass is excluded by its address.
                            if (qio.bgrf.a + lin.m != laf) {
                                d = Analitic.distance(lin.xy(), cnear);
                                if (d < dis) {
                                    Analitic.linklin(lin.xy(), cnear, ugolf, r);
                                    cret.x = r[0].x;
                                    cret.y = r[0].y;
                                    dis = d;
                                    break;
                                }
                            }
                        }
                }
            }
            if (dis < Double.MAX_VALUE) {
                cnear.x = cret.x;
                cnear.y = cret.y;
            }
        }
    }

    /**
     * Finds the text record of the given element and type.
     *
     * @param link receives the address of the found record
     */
    public static txrstru getelapp(prostru pro, long eki, int typ, long_ link) {
        long ling;
        if (pro == null) return null;
        // getelem finds the first record whose key field equals eki; the loop then walks on until
        // er() is eki and typ() is typ, passing over records of other types that share the key.
        ling = getelem(qio.ltr, pro.aapp(), eki, 0L, qio.bapp);
        if (ling == 0L) return null;
        txrstru txr = new txrstru(qio.bapp.b, (int) (ling - qio.bapp.a));
        while (txr != null) {
            if ((txr.er() == eki) && (txr.typ() == typ)) break;
            txr = getnextelem(qio.ltr, pro.aapp(), txr, qio.bapp);
        }
        if (txr == null) return null;
        // link receives the found record's address, qio.bapp.a plus its offset.
        if (link != null) link.ax = qio.bapp.a + txr.m;
        return txr;
    }

    /**
     * Works like getelapp on raw addresses: from the first record keyed eki onward until er() is
     * eki, typ() is 5 and shot() and rtyp() match.
     */
    public static shestru getsher(prostru pro, long eki, int shot, int rtyp, long_ link) {
        long ling = getelem(qio.ltr, pro.aapp(), eki, 0L, qio.bapp);
        if (ling == 0L) return null;
        shestru she = new shestru(qio.bapp.b, (int) (ling - qio.bapp.a));
        while (ling != 0L) {
            she = new shestru(qio.bapp.b, (int) (ling - qio.bapp.a));
            if (she.er() == eki)
                if (she.typ() == 5)
                    if (she.shot() == shot)
                        if (she.rtyp() == rtyp)
                            break;
            ling = getnextelem(qio.ltr, pro.aapp(), ling, qio.bapp);
        }
        if (ling == 0L) return null;
        if (link != null) {
            // The stored value equals ling, since the same base is subtracted and added back.
            link.ax = qio.bapp.a + (int) (ling - qio.bapp.a);
        }
        return she;
    }

    /**
     * Returns the next window entry with the same window handle.
     */
    static wndproec nextwpr(wndproec w) {
        // The search starts after w, so w itself is never returned; null when no later entry
        // shares its hwnd.
        for (wndproec next = w.next; next != null; next = next.next) {
            if (next.hwnd == w.hwnd) return next;
        }
        return null;
    }

    /**
     * Returns the first entry of Braromex.wpro whose hwnd is the same object as hwnd, or null.
     */
    static wndproec getwpro(HWND hwnd) {
        wndproec wpro = Braromex.wpro;
        while (wpro != null) {
            if (wpro.hwnd == hwnd) break;
            wpro = wpro.next;
        }
        return wpro;
    }

    /**
     * Keys -1 and 0 give null; otherwise the first entry whose ep equals eki.
     */
    public static wndproec getwprepro(long eki) {
        wndproec wpro;
        if (eki == -1L) return null;
        if (eki != 0L) {
            wpro = Braromex.wpro;
            while (wpro != null) {
                if (wpro.ep == eki) break;
                wpro = wpro.next;
            }
        } else wpro = null;
        return wpro;
    }

    /**
     * Returns the first entry whose ap equals epk; 0 gives null.
     */
    public static wndproec getwprapro(long epk) {
        wndproec wpro;
        if (epk == 0L) return null;
        wpro = Braromex.wpro;
        while (wpro != null) {
            if (wpro.ap == epk) break;
            wpro = wpro.next;
        }
        return wpro;
    }

    /**
     * The view is on qio.bpro.b at the offset qio.ired returns; 0 or a nonzero qio.ie gives null.
     */
    public static prostru getpro(long akap) {
        if (akap == 0L) return null;
        qio.codired = 83;
        int i = qio.ired(qio.ltr, akap, qio.bpro);
        if (qio.ie != 0) return null;
        return new prostru(qio.bpro.b, i);
    }

    /**
     * A project known to the window list is read at the window entry's ap; otherwise the project
     * chain of the header is searched for key akap.
     */
    public static prostru getepro(long akap) {
        if (qio.ltr == null) return null;
        if (qio.ltr.head == null) return null;
        prostru пр = null;
        if (akap == 0L) return null;
        wndproec wpro = Setelem.getwprepro(akap);
        if (wpro != null) {
            пр = getpro(wpro.ap);
        } else {
            long aпр = Setelem.getelem(qio.ltr, qio.ltr.head.pro, akap, 0L, qio.bpro);
            if (aпр != 0L) {
                пр = new prostru(qio.bpro.b, (int) (aпр - qio.bpro.a));
            }
        }
        return пр;
    }

    /**
     * Reads a 140-byte record from the file.
     *
     * @return the record, or null if it is out of the file, empty or unreadable
     */
    static stdstru getstl(RandomAccessFile numfil, byte[] mem, long adr) {
        try {
            // Addresses closer than 140 bytes to the end of the file give null.
            if (adr > numfil.length() - 140L) return null;
            numfil.seek(adr);
            numfil.read(mem, 0, 140);
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = e.toString();
            ComDgn.comdgn(R.string.MSG_READ_ERROR);
            return null;
        }
        // The record is a little-endian view on mem itself, and ax keeps its file offset so setstl
        // can write it back in place.
        stdstru std = new stdstru(Getparam.littleEndian(ByteBuffer.wrap(mem)), 0L);
        std.ax = adr;
        // A zero length is treated as an unused slot and gives null.
        if (std.len() == 0) return null;
        return std;
    }

    /**
     * @see #getstl(RandomAccessFile, byte[], long)
     */
    static boolean setstl(RandomAccessFile numfil, stdstru std) {
        if (std == null) return false;
        try {
            numfil.seek(std.ax);
            // Writes the whole backing array of std.b at std.ax; for a record from getstl that is
            // the caller's mem array.
            numfil.write(std.b.array());
        } catch (IOException e) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = numfil.getChannel().toString();
            ComDgn.comdgn(R.string.MSG_WRITE_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Deletes all 3D records (type 7) of the given element.
     */
    static void deltzm3D(prostru pr, long ek) {
        // nowrite is cleared once, before any deletion.
        qio.bapp.nowrite = false;
        while (true) {
            tzmstru tzm = null;
            while (true) {
                tzm = getnextelem(qio.ltr, pr.aapp(), tzm, qio.bapp);
                if (tzm == null) {
                    // When a full scan finds no record left, qio.bapp is read at address 0 before
                    // returning.
                    qio.ired(qio.ltr, 0L, qio.bapp);
                    return;
                }
                // Type 7 records of element ek are removed one at a time; after each deletion the
                // scan restarts, since delelem shifts later records over the removed one and may
                // unlink its block.
                if (tzm.typ() == 7 && tzm.ed() == ek) {
                    long at = qio.bapp.a + tzm.m;
                    delelem(qio.ltr, pr, at, qio.bapp);
                    qio.codired = 497;
                    // the chain has changed, search again from its start
                    break;
                }
            }
        }
    }

    /**
     * Stores 3D point arrays of an element in segments of up to 81 points.
     *
     * @param p   project address
     * @param das point arrays
     * @param mur number of arrays
     * @param kon element key
     * @param nz  layer index; for 0 the old records are deleted first
     * @param st  swap flag
     */
    static void settzm3D(long p, tKOOR3D[] das, int mur, long kon, int nz, int st) {
        // The qio.bpro address is saved because getpro reads the project into qio.bpro; it is
        // re-read at the end.
        long p9 = qio.bpro.a;
        prostru pr = getpro(p);
        if (pr != null) {
            // Layer 0 replaces the element's whole 3D data, so its old type 7 records are deleted
            // first.
            if (nz == 0) deltzm3D(pr, kon);
            qio.bapp.nowrite = false;
            // One 2022-byte buffer serves every record: 78 header bytes plus 81 points of 24
            // bytes, 78 + 81 × 24 = 2022.
            tzmstru zmm = new tzmstru(Getparam.littleEndian(ByteBuffer.allocate(2022)), 0);
            zmm.typ(7);
            zmm.ed(kon);
            zmm.i(nz);
            zmm.swap(st != 0);
            zmm.mt(mur);
            arrays:
            for (int n = 0; n < mur; n++) {
                // Arrays without points are skipped and get no records.
                if (das[n].xyt == null) continue;
                zmm.jm(n);
                // seg is nel / 81 rounded up: 200 points give 3 records holding 81, 81 and 38
                // points.
                zmm.seg(das[n].nel / 81);
                zmm.nel(das[n].nel);
                if (zmm.seg() * 81 != das[n].nel) zmm.seg(zmm.seg() + 1);
                int j = 0;
                int i = 0;
                while (j < zmm.seg()) {
                    zmm.is(j);
                    int k = 0;
                    while (true) {
                        zmm.xyt(k).x(das[n].xyt[i].x);
                        zmm.xyt(k).y(das[n].xyt[i].y);
                        zmm.xyt(k).z(das[n].xyt[i].z);
                        k++;
                        i++;
                        if (k >= 81 || i >= das[n].nel) break;
                    }
                    zmm.nts(k);
                    // The length counts only the points filled: 38 points give 38 × 24 + 78 = 990
                    // bytes.
                    zmm.len(k * 24 + 78);
                    // Each record is appended to the aapp chain through the tzmstru setelem, with
                    // fill off.
                    setelem(qio.ltr, pr, zmm, qio.bapp);
                    if (qio.ie != 0) {
                        break arrays;
                    }
                    j++;
                }
            }
            // The caller's point arrays are released by nulling their xyt fields, also after a
            // failed write.
            for (int n = 0; n < mur; n++) {
                if (das[n].xyt != null) das[n].xyt = null;
            }
            zmm.b = null;
        }
        qio.codired = 498;
        qio.ired(qio.ltr, p9, qio.bpro);
    }

    /**
     * Reads the 3D point arrays of an element stored by settzm3D.
     *
     * @param p       project address
     * @param kon     element key
     * @param nz      layer index
     * @param maxnz   highest layer index, found when 0
     * @param mur     receives the number of arrays
     * @param last    receives 1 if nz is the highest layer
     * @param reverse count layers from the highest one
     * @param swap    receives the swap flag
     * @return the arrays, or null
     */
    static tKOOR3D[] gettzm3D(long p, long kon, int nz, int_ maxnz, int_ mur, int_ last, int reverse, int_ swap) {
        // mur.i is cleared first so a null result reports zero arrays.
        mur.i = 0;
        long p9 = qio.bpro.a;
        prostru pr = getpro(p);
        tKOOR3D[] das = null;
        if (pr != null) {
            // maxnz.i 0 asks for the highest layer among kon's type 7 records, found by a full
            // scan.
            if (maxnz.i == 0) {
                tzmstru tzm = null;
                while (true) {
                    tzm = getnextelem(qio.ltr, pr.aapp(), tzm, qio.bapp);
                    if (tzm == null) break;
                    if (tzm.typ() == 7 && tzm.ed() == kon) {
                        maxnz.i = Math.max(maxnz.i, tzm.i());
                    }
                }
            }
            if (nz > maxnz.i) {
                qio.codired = 499;
                qio.ired(qio.ltr, p9, qio.bpro);
                return null;
            }
            int layer;
            // With reverse, nz counts down from the top layer: with maxnz 4, nz 1 reads layer 3.
            if (reverse == 0) {
                layer = nz;
            } else {
                layer = maxnz.i - nz;
            }
            // last is decided from nz, not from the layer actually read.
            if (nz == maxnz.i) {
                last.i = 1;
            } else {
                last.i = 0;
            }
            int n = 0;
            arrays:
            while (true) {
                int seg = 0;
                int k = 0;
                while (true) {
                    tzmstru tzm = null;
                    // Each segment is found by a fresh scan from the chain start, matching type 7,
                    // element, layer, array index jm and segment index is.
                    do {
                        tzm = getnextelem(qio.ltr, pr.aapp(), tzm, qio.bapp);
                    } while (tzm != null && (tzm.typ() != 7 || tzm.ed() != kon || tzm.i() != layer
                            || tzm.jm() != n || tzm.is() != seg));
                    // A missing segment sets the lowest bit of qio.ie, restores the qio.bpro block
                    // and returns null, even when arrays are already partly filled.
                    if (tzm == null) {
                        qio.codired = 499;
                        qio.ired(qio.ltr, p9, qio.bpro);
                        qio.ie |= 1;
                        return null;
                    }
                    // The array table is sized by mt() of the first record found.
                    if (das == null) {
                        das = Analitic.tKOOR3D_(tzm.mt());
                    }
                    // Segment 0 allocates the array's nel() points; later segments continue
                    // filling at k.
                    if (tzm.is() == 0) {
                        das[n].nel = tzm.nel();
                        das[n].xyt = Analitic.KOOR3D_(tzm.nel());
                    }
                    swap.i = tzm.swap() ? 1 : 0;
                    mur.i = tzm.mt();
                    for (int j = 0; j < tzm.nts(); j++, k++) {
                        das[n].xyt[k].x = tzm.xyt(j).x();
                        das[n].xyt[k].y = tzm.xyt(j).y();
                        das[n].xyt[k].z = tzm.xyt(j).z();
                    }
                    seg++;
                    // An array is complete when k reaches nel() or all seg() segments are read;
                    // the method ends once n reaches mur.i.
                    if (k >= tzm.nel() || seg >= tzm.seg()) {
                        n++;
                        if (n >= mur.i) {
                            break arrays;
                        }
                        break;
                    }
                }
            }
        }
        qio.codired = 499;
        qio.ired(qio.ltr, p9, qio.bpro);
        return das;
    }

    /**
     * Smooths the stored 3D points of an element with a sliding window of four points.
     * Sets qio.ie to 1 when the records cannot be walked through.
     */
    static void smoottzm3D(prostru pr, long ek) {
        // ls[0] holds the record addresses and ls[1] the point indexes of the four window points
        // kept in ds.
        long[][] ls = new long[2][4];
        KOOR3D[] ds = new KOOR3D[4];
        Analitic.KOOR3D_(ds);
        tzmstru tzm = null;
        // maxnz is the highest layer among ek's type 7 records; layers 0 to maxnz are walked in
        // order.
        int maxnz = 0;
        while (true) {
            tzm = getnextelem(qio.ltr, pr.aapp(), tzm, qio.bapp);
            if (tzm == null) break;
            if (tzm.typ() == 7 && tzm.ed() == ek) {
                maxnz = Math.max(maxnz, tzm.i());
            }
        }
        long prevAddr = 0L;
        long prevIndex = 0L;
        long joinAddr = 0L;
        long joinIndex = 0L;
        int nz = 0;
        int np = 0;
        int lastNz = -1;
        int joined = 0;
        layers:
        while (true) {
            // After the last layer, ds[1] is written back to its point one final time before a
            // normal return.
            if (nz > maxnz) {
                linstru lin = elem(qio.ltr, ls[0][1], qio.bapp);
                if (lin != null) {
                    new tzmstru(lin.b, lin.m).xyt((int) ls[1][1]).xyz(ds[1]);
                    return;
                }
                break;
            }
            int jm = 0;
            int lastJm = -1;
            int jmBack = 0;
            segments:
            while (true) {
                int seg = 0;
                int segBack = 0;
                while (true) {
                    tzmstru zmm = null;
                    do {
                        zmm = getnextelem(qio.ltr, pr.aapp(), zmm, qio.bapp);
                    } while (zmm != null && (zmm.typ() != 7 || zmm.ed() != ek || zmm.i() != nz
                            || zmm.jm() != jm || zmm.is() != seg));
                    if (zmm == null) {
                        break segments;
                    }
                    // On the first record of a new array the walk direction is fixed: swapped
                    // records are read from their last segment, and on a new layer swapped data
                    // also starts from the last array.
                    if (lastJm != jm) {
                        // reversed records are walked from their last segment
                        if (zmm.swap() && zmm.seg() > 1) {
                            seg = zmm.seg() - 1;
                            segBack = 1;
                        } else {
                            segBack = 0;
                        }
                        if (nz != lastNz) {
                            if (zmm.swap() && zmm.mt() > 1) {
                                int lastJmIndex = zmm.mt() - 1;
                                lastNz = nz;
                                lastJm = jm;
                                jmBack = 1;
                                jm = lastJmIndex;
                                // The break re-enters the segment loop, which searches again for
                                // the new jm from segment 0; since lastJm no longer matches, this
                                // block runs again for that array.
                                break;
                            }
                            lastNz = nz;
                            jmBack = 0;
                        }
                        lastJm = jm;
                        if (segBack != 0) {
                            // After jumping to the last segment, the search is repeated for that
                            // segment.
                            continue;
                        }
                    }
                    int mt = zmm.mt();
                    points:
                    for (int k = 0; k < zmm.nts(); k++) {
                        int idx;
                        // Swapped records are read from their last point backwards.
                        if (zmm.swap()) {
                            idx = zmm.nts() - 1 - k;
                        } else {
                            idx = k;
                        }
                        // Once joined is set, the first point of each segment is kept out of the
                        // window; its address and index are remembered with those of window entry
                        // np − 1, so both copies can get the same value.
                        if (joined != 0 && k == 0) {
                            // first point of a segment repeats the last point of the previous one
                            joinAddr = qio.bapp.a + zmm.m;
                            joinIndex = idx;
                            int prev = np - 1;
                            prevAddr = ls[0][prev];
                            prevIndex = ls[1][prev];
                        } else {
                            ls[0][np] = qio.bapp.a + zmm.m;
                            ls[1][np] = idx;
                            ds[np].x = zmm.xyt(idx).x();
                            ds[np].y = zmm.xyt(idx).y();
                            int next = np + 1;
                            ds[np].z = zmm.xyt(idx).z();
                            // With four points in the window Analitic.flatten3D is applied, and
                            // only ds[1], the second point, is written back into its record.
                            if (next == 4) {
                                Analitic.flatten3D(ds, 4);
                                long a = qio.bapp.a;
                                // elem reads the point's block into qio.bapp, which may differ
                                // from zmm's block; the block at a is re-read afterwards so zmm
                                // stays valid.
                                linstru lin = elem(qio.ltr, ls[0][1], qio.bapp);
                                if (lin == null) {
                                    break segments;
                                }
                                new tzmstru(lin.b, lin.m).xyt((int) ls[1][1]).xyz(ds[1]);
                                // If the point just written is the one a segment joint repeats,
                                // its copy at joinAddr gets the same value.
                                if (joined != 0 && ls[0][1] == prevAddr && ls[1][1] == prevIndex) {
                                    linstru lin2 = elem(qio.ltr, joinAddr, qio.bapp);
                                    if (lin2 == null) {
                                        break segments;
                                    }
                                    new tzmstru(lin2.b, lin2.m).xyt((int) joinIndex).xyz(ds[1]);
                                }
                                qio.codired = 500;
                                qio.ired(qio.ltr, a, qio.bapp);
                                // slide the window by one point
                                KOOR3D first = ds[0];
                                for (int s = 0; s < 3; s++) {
                                    ds[s] = ds[s + 1];
                                    ls[0][s] = ls[0][s + 1];
                                    ls[1][s] = ls[1][s + 1];
                                }
                                ds[3] = first;
                                // Three points stay, so the next point completes a new window;
                                // each point entering at position 3 later passes position 1, where
                                // it is written.
                                np = 3;
                                continue points;
                            }
                            np = next;
                        }
                    }
                    // seg moves forward, or backward for swapped records.
                    if (segBack == 0) {
                        seg++;
                    } else {
                        seg--;
                    }
                    // More segments of this array remain, and joined makes the next segment's
                    // first point count as a repeat.
                    if (np < zmm.nel() && (segBack == 0 ? seg < zmm.seg() : seg >= 0)) {
                        joined = 1;
                        continue;
                    }
                    if (jmBack == 0) {
                        jm++;
                    } else {
                        jm--;
                    }
                    // Past the last array of a layer the next layer begins; joined stays set, so
                    // the first point of the next array or layer is treated as a repeat too.
                    if (jmBack == 0 ? jm >= mt : jm < 0) {
                        nz++;
                        joined = 1;
                        continue layers;
                    }
                    joined = 1;
                    break;
                }
            }
            break;
        }
        // Every exit other than the normal finish after the last layer sets qio.ie to 1: a missing
        // record or a failed elem read.
        qio.ie = 1;
    }

    /**
     * Smooths the 3D points of all elements listed in the parameter records of type 12.
     */
    static void smootalltzm3D(prostru pr) {
        // ie keeps the qio.ie value left by the latest smoothing call.
        int ie = 0;
        pslstru psl = null;
        while (true) {
            psl = getnextelem(qio.ltr, pr.apar(), psl, qio.bpar);
            if (psl == null) break;
            // Each type 12 parameter record passes its ed() value as the key of an element to
            // smooth.
            if (psl.typ() == 12) {
                smoottzm3D(pr, psl.ed());
                ie = qio.ie;
            }
        }
        // qio.ie ends as the last smoothing call left it, or 0 when no type 12 record exists.
        qio.ie = ie;
    }
}
