package com.braromex.drawingwork;

import java.nio.ByteBuffer;

// Полигон
class polstru {

    /**
     * Record at m: a 16-byte header (len, ed, level, frag, flag bytes m+10..m+13, np at m+14),
     * then 36-byte points from m+16.
     */
    ByteBuffer b;
    int m;
    static final int LenPolstru = 36;
    static final int Nel_pol = 56;
    static final int sizePolParam = 16;

    polstru(ByteBuffer buffer, int offset) {
        this.b = buffer;
        this.m  = offset;
    }

    public static polstru polstru_(linstru line) {
        if (line==null) { return null;}
        return new polstru(line.b, line.m);
    }

    short len() {
        return b.getShort(m);
    }
    void len(int i) {
        b.putShort(m, ((short)i));
    }
    /**
     * The result is masked to an unsigned 32-bit value; the setter writes four bytes from the
     * scratch buffer.
     */
    long ed() {
        return b.getLong(m+2)&0xFFFFFFFFL;
    }
    void ed(long i) {
        qio.reform.putLong(0, i);
        b.position(m+2);
        b.put(qio.reform.array(),0,4);
    }
    int level() {
        // уровень вложеноости   1 - ноль (сам в себе по умолчанию)
        return (b.getInt(m+6) & 0xFFFF);
    }
    int level(int i) {
        // уровень вложеноости   1 - ноль (сам в себе по умолчанию)
        qio.reform.putInt(0, i);
        b.position(m+6);
        b.put(qio.reform.array(),0,2);
        return i;
    }
    int frag() {
        // номер фрагмента      2 - идет по порядку фрузами только для нулевого уровня
        return (b.getInt(m+8) & 0xFFFF);
    }
    void frag(int i) {
        qio.reform.putInt(0, i);
        b.position(m+8);
        b.put(qio.reform.array(),0,2);
    }
    /**
     * Byte m+10 holds typg in the low nibble and typl in the high nibble, and each setter keeps
     * the other nibble. For example, typl(2) then typg(1) gives 0x21.
     */
    short typg() {
        // Тип группы 0-места 1-линии
        return ((short)(b.get(m+10) & 0x0F));
    }
    void typg(int i) {
        // Тип группы 0-места 1-линии
        b.put(m+10, (byte)(b.get(m+10) & 0xF0 | i & 0x0F));
    }

    short typl() {
        // Тип лолигона 0-фиктивный 1-рисуемый 2-закрывающий (!)3-скрываемый
        return ((short)((b.get(m+10) & 0xF0)>>4));
    }
    void typl(int i) {
        // Тип лолигона 0-фиктивный 1-рисуемый 2-закрывающий (!)3-скрываемый
        b.put(m+10, (byte)(b.get(m+10) & 0x0F | (i<<4) & 0xF0));
    }
    /**
     * Byte m+11 packs mark 0x01, nornt 0x02, kont 0x04, ekrn 0x08, subo in bits 4-5, inbox 0x40
     * and outbox 0x80; each setter clears only its own bits.
     */
    boolean mark() {
        // отметка для вспомогательных нужд
        return ((b.get(m+11) & 0x01) != 0);
    }
    void mark(boolean flag) {
        // отметка для вспомогательных нужд
        b.put(m+11, (byte)(b.get(m+11) & 0xFE | (flag?1:0)));
    }
    boolean nornt() {
        // определение направления в строке TPanaliz
        return ((b.get(m+11) & 0x002) != 0);
    }
    void nornt(boolean flag) {
        // определение направления в строке TPanaliz
        b.put(m+11, (byte)(b.get(m+11) & 0xFD | (flag?2:0)));
    }
    boolean kont() {
        // отметка началом контура для полигонов
        return ((b.get(m+11) & 0x004) != 0);
    }
    void kont(boolean flag) {
        // отметка началом контура для полигонов
        b.put(m+11, (byte)(b.get(m+11) & 0xFB | (flag?4:0)));
    }
    boolean ekrn() {
        // обратное построение
        return ((b.get(m+11) & 0x008) != 0);
    }
    void ekrn(boolean flag) {
        // обратное построение
        b.put(m+11, (byte)(b.get(m+11) & 0xF7 | (flag?8:0)));
    }
    short subo() {
        return ((short)((b.get(m+11) & 0x030)>>4));
    }//соотношение с микроповерхностью 0 - любое 1 - не большая 2- не меньшая
    /**
     * Only two bits are kept, so subo(5) stores 1.
     */
    void subo(int i) {
        b.put(m+11, (byte)(b.get(m+11) & 0xCF | (i<<4) & 0x30));
    }
    boolean inbox() {
        // 1 - строка рабочего полигона имеет компоновку из нескольких и приведена к внутренней форме
        return ((b.get(m+11) & 0x040) != 0);
    }
    void inbox(boolean flag) {
        // 1 - строка рабочего полигона имеет компоновку из нескольких и приведена к внутренней форме
        b.put(m+11, (byte)(b.get(m+11) & 0xBF | (flag?0x40:0)));
    }
    boolean outbox() {
        // 1 - полигон построен как общий для разных фрагментов
        return ((b.get(m+11) & 0x080) != 0);
    }
    void outbox(boolean flag) {
        // 1 - полигон построен как общий для разных фрагментов
        b.put(m+11, (byte)(b.get(m+11) & 0x7F | (flag?0x80:0)));
    }
    /**
     * Byte m+12 packs abris, pred, rigger, change, abrus, brus, for3D and part as bits 0x01
     * through 0x80, in that order; each setter clears only its own bit.
     */
    boolean abris() {
        // Флаг типа массива данных 0 - обычная линия 1 - обрез
        return ((b.get(m+12) & 0x01) != 0);
    }
    void abris(boolean flag) {
        // Флаг типа массива данных 0 - обычная линия 1 - обрез
        b.put(m+12, (byte)(b.get(m+12) & 0xFE | (flag?1:0)));
    }
    boolean pred() {// Признак предварительного построения
        return ((b.get(m+12) & 0x02) != 0);       }  // Признак предварительного построения
    void pred(boolean flag) {
        // Признак предварительного построения
        b.put(m+12, (byte)(b.get(m+12) & 0xFD | (flag?2:0)));
    }  // Признак предварительного построения
    boolean rigger() {
        // 1 - линия содержит полигон рисования допуска * /
        return ((b.get(m+12) & 0x04) != 0);}  // 1 - линия содержит полигон рисования допуска * /
    void rigger(boolean flag) {
        // 1 - линия содержит полигон рисования допуска * /
        b.put(m+12, (byte)(b.get(m+12) & 0xFB | (flag?4:0)));
    }  // 1 - линия содержит полигон рисования допуска * /
    boolean  change() {
        // 1 - следует поменять перемычки расположения точек с точками
        return ((b.get(m+12) & 0x08) != 0);   }  // 1 - следует поменять перемычки расположения точек с точками
    void change(boolean flag) {
        // 1 - следует поменять перемычки расположения точек с точками
        b.put(m+12, (byte)(b.get(m+12) & 0xF7 | (flag?8:0)));
    }
    
    //Для плоского полигона
    boolean  abrus() {
        // 1 - линия содержит полигон рисования обреза индивидуально * /
        return ((b.get(m+12) & 0x10) != 0);}  // 1 - линия содержит полигон рисования обреза индивидуально * /
    void abrus(boolean flag) {
        b.put(m+12, (byte)(b.get(m+12) & 0xEF | (flag?0x10:0)));
    }
    boolean  brus() {
        // 1 - линия содержит полигон рисования валов индивидуально * /
        return ((b.get(m+12) & 0x20) !=0);}  // 1 - линия содержит полигон рисования валов индивидуально * /
    void brus(boolean flag) {
        b.put(m+12, (byte)(b.get(m+12) & 0xDF | (flag ? 0x20:0)));
    }
    
    boolean for3D() {
        // Для 3-мерного редактора
        // 1 закрытый полигон, втыкающийся в рабочую форму 3-мерного объекта
        return ((b.get(m+12) & 0x40) !=0);}
    void for3D(boolean flag) {
        b.put(m+12, (byte)(b.get(m+12) & 0xBF | (flag ? 0x40:0)));
    }
        
    boolean  part() {
        // передать данные для рисования на соседнее поле
        return ((b.get(m+12) & 0x80) !=0);}  // передать данные для рисования на соседнее поле
    void part(boolean flag) {
        // передать данные для рисования на соседнее поле
        b.put(m+12, (byte)(b.get(m+12) & 0x7F | (flag ? 0x80:0)));
    }  // передать данные для рисования на соседнее поле
    /**
     * Byte m+13 packs frac 0x01, evol in bits 1-2, work 0x08, color 0x10 and layer in bits 5-7.
     */
    boolean frac() {
        // Признак фрагментированного полигона
        return ((b.get(m+13) & 0x01) != 0);}  // Признак фрагментированного полигона
    void frac(boolean flag) {
        // Признак фрагментированного полигона
        b.put(m+13, (byte)(b.get(m+13) & 0xFE | (flag ? 1:0)));
    }  // Признак фрагментированного полигона
    short evol() {
        return ((short)((b.get(m+13) & 0x06)>>1));
    }// Виртуальность 0 - не виртуальный 1 - до связи 2 - после закрытия
    void evol(int i) {
        b.put(m+13, (byte)(b.get(m+13) & 0xF9 | (i<<1) & 0x06));
    }
    boolean work() {
        // 1 - занесено в рабочие папки без данных (dymmy)
        return ((b.get(m+13) & 0x08) != 0);}  // 1 - занесено в рабочие папки без данных (dymmy)
    void work(boolean flag) {
         // 1 - занесено в рабочие папки без данных (dymmy)
        b.put(m+13, (byte)(b.get(m+13) & 0xF7 | (flag?8:0)));
    }  // 1 - занесено в рабочие папки без данных (dymmy)
    boolean color() {
        // определение цвета рисования для трехмерной поверхности - допулнительно к цвету в пустой точке
        // 1 - свой цвет для верха 0 - цвет борта
        return ((b.get(m+13) & 0x10) != 0);
    }
    void color(boolean flag) {
        // определение цвета рисования для трехмерной поверхности - допулнительно к цвету в пустой точке
        // 1 - свой цвет для верха 0 - цвет борта
        b.put(m+13, (byte)(b.get(m+13) & 0xEF | (flag?0x10:0)));
    }
    short layer() {
        // для монохромных слоев - номер слоя
        return ((short)((b.get(m+13) & 0xE0)>>5));// для монохромных слоев - номер слоя
    }
    /**
     * Only three bits are kept, so layer(9) stores 1.
     */
    void layer(int i) {
        // для монохромных слоев - номер слоя
        b.put(m+13, (byte)(b.get(m+13) & 0x1F | (i << 5 & 0xE0)));
    }
    
    /**
     * The count is read as a signed short.
     */
    short np() {return b.getShort(m+14);}//количество точек полигона
    short np(int i) {
        b.putShort(m+14, (short)i);
        return (short)i;
    }//установка количества точек полигона

    mPUNCT t() {
        return new mPUNCT(b, m+16);
    }

    /**
     * Point i starts at m+16+36i, so m=0 and i=2 give 88. A negative i becomes 0, and an offset
     * past length-16 falls back to the first point.
     */
    mPUNCT t(int i) {
        i = i < 0 ? 0 : i;
        i = (16 + m + i * 36);
        i = (i > b.array().length - 16) ? m + 16 : i;
        return new mPUNCT(b, i);
    }

    /**
     * Copies the 36-byte record as 18 shorts, skipping any short that would run past either
     * backing array.
     */
    void t(int ii, mPUNCT punct) {  // установка точки с номером
        mPUNCT mpunct = t(ii);
        ii = mpunct.bp.array().length - 2;
        int j = punct.bp.array().length - 2;
        for (int i = 0; i < 36; i += 2) {
            if (mpunct.index+i > ii || punct.index+i > j) {
                continue;
            }
            mpunct.bp.putShort(mpunct.index + i, punct.bp.getShort(punct.index + i));
        }
    }

    /**
     * Does nothing unless the array holds nPunct01 records (length >= nPunct01*36), and ap needs
     * nPunct01 entries. The last point gets no xyt, so its old xyt stays.
     */
    void copy(PUNCT[] ap, int nPunct01) {
        if (b.array().length - 36 < (nPunct01-1) * 36) return;
        np(nPunct01);
        for (int i = 0; i < nPunct01; i++) {
            t(i).et(ap[i].et);
            t(i).xy().x(ap[i].xy.x);
            t(i).xy().y(ap[i].xy.y);
            if (i<(nPunct01-1)) {
                t(i).xyt().x(ap[i].xyt.x);
                t(i).xyt().y(ap[i].xyt.y);
            }
        }
    }

    /**
     * Copies point records only; np() is not changed here.
     */
    void copy(mPUNCT apunct, int nPunct01) {
        int i;
        for (i = 0; i < nPunct01; i++){
            t(i, apunct.t(i));
        }
        return;
    }

    /**
     * Allocates nPunct*36 zeroed bytes at offset 0, so 3 points give 108; lenpol must use the same
     * formula.
     */
    public static polstru malloc(int nPunct) {
        return new polstru(Getparam.littleEndian(ByteBuffer.allocate((nPunct-1) * 36 + 36)), 0);
    }

    /**
     * The old object's buffer is dropped, so only the returned object stays usable. A null input
     * yields a fresh zeroed record.
     */
    public static polstru realloc(polstru polstru, int nPunct) {
        polstru polstru1 = malloc(nPunct);
        memcpy(polstru1, polstru);
        free(polstru);
        return polstru1;
    }

    /**
     * Returns null so callers can write p = free(p).
     */
    public static polstru free(polstru polstru) {
        if (polstru!=null) {
            polstru.b = null;
        }
        return null;
    }

    /**
     * Copies src.len() bytes, clamped to dest's array, from src.m into dest starting at byte 0
     * whatever dest.m is. A null src copies nothing.
     */
    public static void memcpy(polstru dest, polstru src) {
        if (src==null) return;
        int size = Math.min(src.len(), dest.b.array().length);
        int srcIndex = src.m;
        for (int i=0; i<size;i+=2,srcIndex+=2) {
            dest.b.putShort(i, src.b.getShort(srcIndex));
        }
    }

    /**
     * Same size as malloc: nPunct*36 bytes.
     */
    public static int lenpol(int nPunct) {
        return (nPunct - 1) * 36 + 36;
    }
}
