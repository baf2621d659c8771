package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View over one record of b starting at byte m; every accessor reads or writes b directly, and
 * field offsets are relative to m and must stay below size.
 */
class prostru {	//ptr,cprostroy,propgab; 	// прстр
	final static short size = 1208;
	ByteBuffer b;
	int m; 
	/**
	 * The offset is cast to int, so it must not exceed Integer.MAX_VALUE.
	 */
	prostru(ByteBuffer buffer,long offset){
		this.b=buffer;
		this.m=(int) offset;
	}
	/**
	 * getShort is signed, so a stored length above 32767 reads back negative.
	 */
	short len(){
		return b.getShort(m);
	}
	void len(int value){
		b.putShort(m,(short) value);// данные фигуры
	}
	//  not appointed
	long ep(){// точка для сохранения
		return b.getLong(m+2)&0xffffffffL;
	}
	/**
	 * Setters put the value into qio.reform and copy its first 4 bytes, which hold the low 32 bits
	 * only if qio.reform is little-endian, so 0x1_0000_0005 stores 5. Casting to Buffer calls
	 * Buffer.position(int), which keeps the code runnable on Java 8 when built on a newer JDK. The
	 * write leaves b's position at m+6.
	 */
	void ep(long value){// точка для сохранения
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+2);
		b.put(qio.reform.array(),0,4);
	}
	long ambp(){
		return b.getLong(m+6)&0xffffffffL;
	}
	void ambp(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+6);
		b.put(qio.reform.array(),0,4);
	}
	long agrf(){
		return b.getLong(m+10)&0xffffffffL;
	}
	void agrf(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+10);
		b.put(qio.reform.array(),0,4);
	}
	long arnt(){
		return b.getLong(m+14)&0xffffffffL;
	}
	void arnt(long value){
		qio.reform.putLong(0,value);
		((Buffer) b).position(m+14);
		b.put(qio.reform.array(),0,4);
	}
	long aclk(){
		return b.getLong(m+18)&0xffffffffL;
	}
	void aclk(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+18);
		b.put(qio.reform.array(),0,4);// Шаблон сцепления
	}
	long akon(){
		return b.getLong(m+22)&0xffffffffL;
	}
	void akon(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+22);
		b.put(qio.reform.array(),0,4);// Конструкция фигуры
	}
	long aapp(){
		return b.getLong(m+26)&0xffffffffL;
	}
	void aapp(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+26);
		b.put(qio.reform.array(),0,4);// Не для сохранения
	}
	long apar(){
		return b.getLong(m+30)&0xffffffffL;
	}
	void apar(long value){
		// This is only a debug call; the write below happens either way.
		if ((ep()==1)&&(value==0)) Braromex.debug("") ;
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+30);
		b.put(qio.reform.array(),0,4);// Ссылка для указателя прстр
	}
	double distan(){
		return b.getDouble(m+34);
	}
	void distan(double value){
		b.putDouble(m+34,value);// расстояние от базовой точки до начала координат
	}
	double dismap(){
		return b.getDouble(m+42);
	}
	void dismap(double value){
		b.putDouble(m+42,value);// расст. от базовой точки до начала координат
	}
	double rotat(){
		return b.getDouble(m+50);
	}
	void rotat(double value){
		b.putDouble(m+50,value);// угол оси координат с положит.осью оХ в радианах
	}// если угла нет =0
	/**
	 * Any index other than 0 or 1 is treated as 0, so a bad index reads or overwrites element 0
	 * instead of throwing. Every two-element accessor here clamps the same way.
	 */
	float xy0(int index){
		int i=0;
		if((index>=0)&&(index<=1)) i=index;
		return b.getFloat(m+58+i*4);
	}
	void xy0(int index, float value){ // центр объекта
		int i=0;
		if((index>=0)&&(index<=1)) i=index;
		b.putFloat(m+58+i*4, value);
	}
	float cxyG(int index){
		int i=0;
		if((index>=0)&&(index<=1)) i=index;
		return b.getFloat(m+66+i*4);
	}
	void cxyG(int index,float value){// Определяемые точки
		int i=0;
		if((index>=0)&&(index<=1)) i=index;
		b.putFloat(m+66+i*4,value);
	}
	/**
	 * Entry i starts at m+74+8*i, so the two entries cover m+74..m+89.
	 */
	mKOORF gab(int index){
		int i=0;
		if((index>=0)&&(index<=1)) i=index;
		int pos=m+74+i*8;
		return new mKOORF(b,pos);
	}
	float xyA(int index){
		int i=0;
		if((index>=0)&&(index<=1)) i=index;
		return b.getFloat(m+90+i*4);
	}
	void xyA(int index, float value){// рам. габ. после поворотаинич
		int i=0;
		if((index>=0)&&(index<=1)) i=index;
		b.putFloat(m+90+i*4, value);
	}
	float xyB(int index){
		int i=0;
		if((index>=0)&&(index<=1)) i=index;
		return b.getFloat(m+98+i*4);
	}
	void xyB(int index, float value){
		int i=0;
		if((index>=0)&&(index<=1)) i=index;
		b.putFloat(m+98+i*4, value);
	}
	/**
	 * Byte m+106 packs typ in bits 0-3, nosketch in bit 4, ctrlpnkt in bits 5-6 and manmove in bit
	 * 7. Each setter clears and sets only its own bits.
	 */
	short typ(){//	       0xf ; // колличество опорных точек
		return (short) (b.get(m+106)&0xf);// но не больше трех
	}
	void typ(int value){// t = 0- график, 1 - точка, 2- прямая, 3- окружность,
		// Only the low 4 bits are kept, so typ(17) stores 1.
		b.put(m+106, (byte) (value&0xf|(b.get(m+106)&0xf0)));// 4- растр , 5- EllArk, 6- StArk
	}
	boolean nosketch(){//          fd =0x10, // НЕ участвует в поиске объектов
		return (b.get(m+106)&0x10)!=0;
	}
	void nosketch(boolean flag){
		b.put(m+106, (byte) ((flag ? 0x10 : 0)|(b.get(m+106)&0xef)));
	}
	short ctrlpnkt(){//			cpoint =0x60,//  колличество управляющих точек
		return (short) ((b.get(m+106)&0x60)>>5);
	}
	/**
	 * The value is limited to 0..3, so ctrlpnkt(5) stores 1.
	 */
	void ctrlpnkt(int value){
		b.put(m+106, (byte) ((value<<5)&0x60|(b.get(m+106)&0x9f)));
	}
	boolean manmove(){//		   mm = 0x80,//  возможна привязка к фигуре
		return (b.get(m+106)&0x80)!=0;// включено изменение и перемещение по управляющим точкам
	}// изменение положения точек управления
	void manmove(boolean flag){// вручную и одной точки (этотобъект отдельный)
		b.put(m+106, (byte) ((flag ? 0x80 : 0)|(b.get(m+106)&0x7f)));
	}
	/**
	 * Bytes m+107, m+108 and m+109 hold single-bit flags, each written by OR-ing its bit into the
	 * byte with that bit cleared.
	 */
	boolean chang(){//           chan =0x01,//  сохранен со критериями из основной таблицы
		return (b.get(m+107)&0x01)!=0;
	}
	void chang(boolean flag){//изменился, поэтому нужно запись в БД
		b.put(m+107, (byte) ((flag ? 0x01 : 0)|(b.get(m+107)&0xfe)));
	}
	boolean noshow(){//       noshow =0x02,   //  не видно НИГДЕ
		return (b.get(m+107)&0x2)!=0;
	}
	void noshow(boolean flag){
		b.put(m+107, (byte) ((flag ? 2 : 0)|(b.get(m+107)&0xfd)));
	}
	boolean nobld(){//                 noinstall =0x04, //  создана не для проекта
		return (b.get(m+107)&0x04)!=0;
	}
	void nobld(boolean flag){
		b.put(m+107, (byte) ((flag ? 4 : 0)|(b.get(m+107)&0xfb)));
	}
	boolean print(){//          print =0x08,//  оставить при печати
		return (b.get(m+107)&0x08)!=0;
	}
	void print(boolean flag){
		b.put(m+107, (byte) ((flag ? 8 : 0)|(b.get(m+107)&0xf7)));
	}
	boolean ready(){//           ready =0x10,//  готово для вставки в проект
		return (b.get(m+107)&0x10)!=0;
	}
	void ready(boolean flag){
		b.put(m+107, (byte) ((flag ? 0x10 : 0)|(b.get(m+107)&0xef)));
	}
	boolean disr(){      //          disr =0x20,//  ссылка на освновную таблицу не актуальна
		return (b.get(m+107)&0x20)!=0;
	}
	void disr(boolean flag){
		b.put(m+107, (byte) ((flag ?0x20 : 0)|(b.get(m+107)&0xdf)));
	}
	boolean tabl(){//          tabl =0x40,// вид вставлен из таблицы видов
		return (b.get(m+107)&0x40)!=0;
	}// видов - здесь для идентификации.
	void tabl(boolean flag){
		b.put(m+107, (byte) ((flag ? 0x40 : 0)|(b.get(m+107)&0xbf)));
	}
	boolean tablnext(){//     tablnext =0x80,
		return(b.get(m+107)&0x80)!=0;
	}// весьми много но из того сиписка видов одмн в одном листе проекта значит, весь лист
	void tablnext(boolean flag){   // располагать здесь
		b.put(m+107, (byte) ((flag ? 0x80 : 0)|(b.get(m+107)&0x7f)));
	}
	boolean tablpage(){//                  tablpage =0x01,
		return(b.get(m+108)&0x01)!=0;
	}
	void tablpage(boolean flag){// ничего не располагаем здесь
		b.put(m+108, (byte) ((flag ? 0x01 : 0)|(b.get(m+108)&0xfe)));
	}
	boolean vie3D(){//                    view3D =0x02,
		return(b.get(m+108)&0x02)!=0;
	}// кнопка перерисовки 3D - нажата
	void vie3D(boolean flag){
		b.put(m+108, (byte) ((flag ? 0x02 : 0)|(b.get(m+108)&0xfd)));
	}
	boolean drag(){//            drag =0x04,
		return(b.get(m+108)&0x04)!=0;
	}// выполняется сейчас удаление обозначения
	void drag(boolean flag){
		b.put(m+108, (byte) ((flag ? 0x04 : 0)|(b.get(m+108)&0xfb)));
	}
	boolean lum(){//	 Luminous =0x08,        // дополнительный свет
		return(b.get(m+108)&0x08)!=0;
	}// фаза 0
	void lum(boolean flag){
		b.put(m+108, (byte) ((flag ? 0x08 : 0)|(b.get(m+108)&0xf7)));
	}
	boolean surf(){                    //surf=0x10,                 // поверхность
		return(b.get(m+108)&0x10)!=0;
	}// фаза 2a
	void surf(boolean flag){
		b.put(m+108, (byte) ((flag ? 0x10 : 0)|(b.get(m+108)&0xef)));
	}
	boolean solid(){                     //solid=0x20,
		return(b.get(m+108)&0x20)!=0;
	}// фаза 2b
	void solid(boolean flag){
		b.put(m+108, (byte) ((flag ? 0x20 : 0)|(b.get(m+108)&0xdf)));
	}
	boolean nevol(){                  //nevol=0x40,
		return(b.get(m+108)&0x40)!=0;
	}// фаза 2c
	void nevol(boolean flag){
		b.put(m+108, (byte) ((flag ? 0x40 : 0)|(b.get(m+108)&0xbf)));
	}
	boolean section(){                //section =0x80,            // плоскость
		return(b.get(m+108)&0x80)!=0;
	}// фаза 2d
	void section(boolean flag){
		b.put(m+108, (byte) ((flag ? 0x80 : 0)|(b.get(m+108)&0x7f)));
	}
	boolean sketstl(){            //sketstl=0x01,            // скетч в стл-формате
		return(b.get(m+109)&0x01)!=0;
	}// фаза 1
	void sketstl(boolean flag){
		b.put(m+109, (byte) ((flag ? 0x01 : 0)|(b.get(m+109)&0xfe)));
	}
	boolean symmet(){                //symmet=0x02,                 // зеркальное
		return (b.get(m+109)&0x02)!=0;
	}// фаза 3
	void symmet(boolean flag){
		b.put(m+109, (byte) ((flag ? 0x02 : 0)|(b.get(m+109)&0xfd)));
	}
	boolean evol(){                    //evol=0x04,                    // есть симметрия
		return (b.get(m+109)&0x04)!=0;
	}// фаза 4
	void evol(boolean flag){
		b.put(m+109, (byte) ((flag ? 4 : 0)|(b.get(m+109)&0xfb)));
	}
	boolean mkcut(){// reser =0x08,      //  нужно ли обрезать
		return (b.get(m+109)&8)!=0;// фаза 5
	}
	void mkcut(boolean flag){
		b.put(m+109, (byte) ((flag ? 8 : 0)|(b.get(m+109)&0xf7)));
	}
	boolean mesh(){                //            mesh =0x10,
		return (b.get(m+109)&0x10)!=0;// фаза 5
	}
	void mesh(int value){
		mesh(value!=0);
	}
	void mesh(boolean flag){
		b.put(m+109, (byte) ((flag ? 0x10 : 0)|(b.get(m+109)&0xef)));
	}
	boolean dock(){                //            dock=0x20,
		return (b.get(m+109)&0x20)!=0;
	}
	void dock(int value){
		dock(value!=0);
	}
	void dock(boolean flag){
		b.put(m+109, (byte) ((flag ? 32 : 0)|(b.get(m+109)&0xdf)));
	}
	/**
	 * Reads 4 bytes and keeps the low 16, which is the 2-byte field at m+110 when b is
	 * little-endian.
	 */
	int level(){
		return b.getInt(m+110)&0xffff; // это уровень
	}
	/**
	 * Stores only the low 2 bytes but returns the argument as given, so level(70000) stores 4464
	 * and returns 70000.
	 */
	int level(int level){
		qio.reform.putInt(0,level);
		((Buffer) b).position(m+110);
		b.put(qio.reform.array(),0,2);
		return level;
	}
	int frag(){
		return b.getInt(m+112)&0xffff;
	}
	/**
	 * Same layout as level, for the 2 bytes at m+112.
	 */
	int frag(int level){
		qio.reform.putInt(0,level);
		((Buffer) b).position(m+112);
		b.put(qio.reform.array(),0,2);
		return level;
	}
	/**
	 * The short at m+114 holds npag in bits 0-10 (0..2047) and priority in bits 11-15 (0..31).
	 */
	short npag(){// 11 разрядов для номера листа
		return (short)(b.getShort(m+114)&0x7ff);
	}
	/**
	 * Values above 2047 are cut to their low 11 bits, so 2050 stores 2, and the priority bits are
	 * kept.
	 */
	void npag(int value){
		b.putShort(m+114,(short)((value&0x7ff)|(b.getShort(m+114)&0xf800)));
	}
	short priority(){  //   priority  =0xf800
		return (short) ((b.getShort(m+114)&0xf800)>>11);
	}
	/**
	 * priority(33) stores 1. The sign extension from getShort does no harm because both parts are
	 * masked.
	 */
	void priority(int value){  //   priority  =0xf800, // для параменной Prooekt->trown
		b.putShort(m+114,(short)((value<<11)&0xf800|(b.getShort(m+114)&0x7ff)));
	} // распл. обрезанный обн.отрезк
	long nrntapp(){//обработки старых проэктов, когда точка была одна, а не три
		return b.getLong(m+116)&0xffffffffL;
	}
	void nrntapp(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+116);
		b.put(qio.reform.array(),0,4);
	}
	double mashtab(){//масштаб
		return b.getDouble(m+120);
	}
	void mashtab(double value){//масштаб
		b.putDouble(m+120,value);
	}
	double XZ(){//угол между плоскостью xOz и плоскостью объекта
		return b.getDouble(m+128);
	}
	void XZ(double value){//угол между плоскостью xOz и плоскостью объекта
		b.putDouble(m+128, value);
	}
	double YZ(){
		return b.getDouble(m+136);
	}
	void YZ(double value){
		b.putDouble(m+136, value);
	}
	short lencom(){
		return b.getShort(m+144);
	}
	void lencom(int value){
		b.putShort(m+144,(short) value);
	}
	short lenfil(){
		return b.getShort(m+146);
	}
	void lenfil(int value){
		b.putShort(m+146,(short) value);
	}
	/**
	 * The comment area runs from m+148 up to m+180, where the file area starts, which is 32 bytes.
	 * Both accessors move b's position to the area start before calling qio.
	 */
	int[] comment(){
		((Buffer) b).position(m+148);
		return qio.getupak(b,32);// указатель на строку комментариев
	}
	int  comment(int[] value){
		((Buffer) b).position(m+148);
		return qio.setupak(b,value);
	}
	/**
	 * Unlike comment(), the length passed here comes from lenfil() at m+146.
	 */
	int[] file(){
		((Buffer) b).position(m+180);
		return qio.getupak(b,lenfil()); // а указатель на строку с именем файла
	}
	int file(int[] value){// указатель
		((Buffer) b).position(m+180);
		return qio.setupak(b,value);// для файла
	}
	/**
	 * A null pstr is ignored. Otherwise only the buffer reference is dropped, so any accessor
	 * called on pstr afterwards throws NullPointerException.
	 */
	static void free(prostru pstr){
		if (pstr!=null)
		{
			pstr.b=null;
		}
	}
};
