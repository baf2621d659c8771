/*
 * Maps one fixed 254-byte record inside a shared ByteBuffer, starting at offset m, onto an
 * aff3Dstru and back. Four 3D points sit at offsets 0, 24, 48 and 72 and are reached through fresh
 * mKOOR3D views. Byte 96 packs four inv flags and byte 97 holds ppr_view. Doubles at 98 to 249 and
 * an int at 250 hold the rest. aff3D() copies the bytes out into a new structure and
 * aff3D(aff3Dstru) writes one back, so both must keep the identical layout.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class maff3D {
    /**
     * The last field is the int at 250, ending at 250 + 4 = 254, so a record at m occupies m to
     * m+253.
     */
    static final short size_aff3D = 254;

    ByteBuffer b;
    int m;

    maff3D(ByteBuffer buf, int oset) {
        this.b = buf;
        this.m = oset;
    }

    /**
     * Each call builds a new view on the same buffer, 24 bytes after the previous point; nothing
     * is cached between calls.
     */
    mKOOR3D m3Da() {return new mKOOR3D(b,m + 0);}
    mKOOR3D m3Db() {return new mKOOR3D(b,m + 24);}
    mKOOR3D m3Dc() {return new mKOOR3D(b,m + 48);}
    mKOOR3D m3Dd() {return new mKOOR3D(b,m + 72);}

    aff3Dstru aff3D() {

        aff3Dstru struct_ = new aff3Dstru();
        struct_.m3D.a[0] = m3Da().x();
        struct_.m3D.a[1] = m3Da().y();
        struct_.m3D.a[2] = m3Da().z();
        struct_.m3D.b[0] = m3Db().x();
        struct_.m3D.b[1] = m3Db().y();
        struct_.m3D.b[2] = m3Db().z();
        struct_.m3D.c[0] = m3Dc().x();
        struct_.m3D.c[1] = m3Dc().y();
        struct_.m3D.c[2] = m3Dc().z();
        struct_.m3D.d[0] = m3Dd().x();
        struct_.m3D.d[1] = m3Dd().y();
        struct_.m3D.d[2] = m3Dd().z();
        // This is bit 0 of byte 96; bits 1, 2 and 3 of the same byte carry the inv flags of fmxz,
        // fmyz and fmzz.
        struct_.m3D.inv =  (b.get(m+96) & 0x01) != 0;
        int o_ = m;
        // Each planar group is six doubles (48 bytes): fmxz uses 98–145, fmyz 146–193 and fmzz
        // 194–241.
        struct_.fmxz.a[0] = b.getDouble(o_+98);
        struct_.fmxz.a[1] = b.getDouble(o_+106);
        struct_.fmxz.b[0] = b.getDouble(o_+114);
        struct_.fmxz.b[1] = b.getDouble(o_+122);
        struct_.fmxz.c[0] = b.getDouble(o_+130);
        struct_.fmxz.c[1] = b.getDouble(o_+138);
        struct_.fmxz.inv =  (b.get(m+96) & 0x02) != 0;
        struct_.fmyz.a[0] = b.getDouble(o_+146);
        struct_.fmyz.a[1] = b.getDouble(o_+154);
        struct_.fmyz.b[0] = b.getDouble(o_+162);
        struct_.fmyz.b[1] = b.getDouble(o_+170);
        struct_.fmyz.c[0] = b.getDouble(o_+178);
        struct_.fmyz.c[1] = b.getDouble(o_+186);
        struct_.fmyz.inv =  (b.get(m+96) & 0x04) != 0;
        struct_.fmzz.a[0] = b.getDouble(o_+194);
        struct_.fmzz.a[1] = b.getDouble(o_+202);
        struct_.fmzz.b[0] = b.getDouble(o_+210);
        struct_.fmzz.b[1] = b.getDouble(o_+218);
        struct_.fmzz.c[0] = b.getDouble(o_+226);
        struct_.fmzz.c[1] = b.getDouble(o_+234);
        struct_.fmzz.inv =  (b.get(m+96) & 0x08) != 0;
        struct_.z = b.getDouble(o_+242);
        struct_.ap3D = b.getInt(o_+250);
        // The byte is sign-extended, so a stored 200 reads back as -56.
        struct_.ppr_view = (short) b.get(m+97);

        return struct_;
        }

    void aff3D(aff3Dstru struct_) {
        m3Da().x(struct_.m3D.a[0]);
        m3Da().y(struct_.m3D.a[1]);
        m3Da().z(struct_.m3D.a[2]);
        m3Db().x(struct_.m3D.b[0]);
        m3Db().y(struct_.m3D.b[1]);
        m3Db().z(struct_.m3D.b[2]);
        m3Dc().x(struct_.m3D.c[0]);
        m3Dc().y(struct_.m3D.c[1]);
        m3Dc().z(struct_.m3D.c[2]);
        m3Dd().x(struct_.m3D.d[0]);
        m3Dd().y(struct_.m3D.d[1]);
        m3Dd().z(struct_.m3D.d[2]);

        // Each flag write reads byte 96 again and clears only its own bit, so the four flags can
        // be set in any order without disturbing each other; e.g. m3D.inv true on 0x0A gives 0x0B.
        b.put(m+96, (byte) ((b.get(m+96)  & 0xFE) | (struct_.m3D.inv ? 1 : 0)));
        int o_ = m;
        b.putDouble(o_+98, struct_.fmxz.a[0]);
        b.putDouble(o_+106, struct_.fmxz.a[1]);
        b.putDouble(o_+114, struct_.fmxz.b[0]);
        b.putDouble(o_+122, struct_.fmxz.b[1]);
        b.putDouble(o_+130, struct_.fmxz.c[0]);
        b.putDouble(o_+138, struct_.fmxz.c[1]);
        b.put(m+96, (byte) ((b.get(m+96) & 0xFD) | (struct_.fmxz.inv ? 2 : 0)));
        b.putDouble(o_+146, struct_.fmyz.a[0]);
        b.putDouble(o_+154, struct_.fmyz.a[1]);
        b.putDouble(o_+162, struct_.fmyz.b[0]);
        b.putDouble(o_+170, struct_.fmyz.b[1]);
        b.putDouble(o_+178, struct_.fmyz.c[0]);
        b.putDouble(o_+186, struct_.fmyz.c[1]);
        b.put(m+96, (byte) ((b.get(m+96) & 0xFB) | (struct_.fmyz.inv ? 4 : 0)));
        b.putDouble(o_+194, struct_.fmzz.a[0]);
        b.putDouble(o_+202, struct_.fmzz.a[1]);
        b.putDouble(o_+210, struct_.fmzz.b[0]);
        b.putDouble(o_+218, struct_.fmzz.b[1]);
        b.putDouble(o_+226, struct_.fmzz.c[0]);
        b.putDouble(o_+234, struct_.fmzz.c[1]);
        b.put(m+96, (byte) ((b.get(m+96) & 0xF7) | (struct_.fmzz.inv ? 8 : 0)));
        b.putDouble(o_+242, struct_.z);
        // ap3D fills the whole 4-byte slot, matching the getter's read.
        b.putInt(o_+250, (int) (struct_.ap3D));
        // Only the low 8 bits of ppr_view are kept.
        b.put(m+97, (byte) (struct_.ppr_view));
        }
}
