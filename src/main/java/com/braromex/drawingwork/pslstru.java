package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * View over a 58-byte record at offset m in b; all offsets below are relative to m.
 */
class pslstru {//MustaZag
	final static short size = 58;
	ByteBuffer b;
	int m;
	pslstru (ByteBuffer buffer,int offset){
		this.b=buffer;
		this.m=offset;
	}
//1	unsigned short len;
	int len(){
		return b.getShort(m);
	}
	void len(int value){
		b.putShort(m,(short) value);
	}
//4 unsigned long endrf;
	long ed(){
		return b.getLong(m+2)&0xffffffffL;
	}
	void ed(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+2);
		b.put(qio.reform.array(),0,4);// Идентификатор, чтобы вновь найти объект на слое
	}
//1	int_least8_t type;
	/*	0 исходная точка типа псточк
			1 сглаженная точка псточ2
			2 кривая псточ3
			3 окружность псточ4
			4 эллиптическая дуга псточ
			5 гипербо паразола дуга псто3
			10 начальная точка
			20 общая настройка 2К

Здесь номер таблицы из "Rectangle", здее номер видана единсмвякласса
наклоном разделеала от координатных осей*/
	int typ(){
		return b.get(m+6);
	}
	/**
	 * Writes the first byte of qio.reform, which is the low byte only when qio.reform is
	 * little-endian.
	 */
	void typ(int value){
		qio.reform.putInt(0, value);
		((Buffer) b).position(m+6);
		b.put(qio.reform.array(),0,1);
	}
//1 char          allg; // 0x01 + Если K -сложность; -простота
	boolean k(){
		return (b.get(m+7)&0x01)!=0;
	}
	void k(boolean flag){
		b.put(m+7,(byte)((flag?0x01:0x00)|(b.get(m+7)&0xfe)));
	}
//	          0x02 + если лист в сечении, то резка -
//	    -иначе прямая резка
	boolean section(){
		return (b.get(m+7)&0x02)!=0;
	}
	void section(boolean flag){
		b.put(m+7,(byte)((flag?0x02:0x00)|(b.get(m+7)&0xfd)));
	}
//	          0x04 + если экземпляр в сечении, -
	//	      то в кривых будет один пиоиетьр-край
	boolean only(){
		return (b.get(m+7)&0x04)!=0;
	}
	void only(boolean flag){
		b.put(m+7,(byte)((flag?0x04:0x00)|(b.get(m+7)&0xfb)));
	}
//	          0x08 + точку пока не отображать -
//	     в списке вывода приметив о паузе отрисовки
	boolean spot(){
		return (b.get(m+7)&0x08)!=0;
	}
	void spot(boolean flag){
		b.put(m+7,(byte)((flag?0x08:0x00)|(b.get(m+7)&0xf7)));
	}
//4	unsigned lonc left; //*8 обрезанные сегменты кривые, только для простых прямых
	long ep1(){
		return b.getLong(m+10)&0xffffffffL;
	}
	void ep1(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+10);
		b.put(qio.reform.array(),0,4);// Данные для обрезки
	}
//4 unsigned long rigt; //* от значения их координат
	long ep2(){
		return b.getLong(m+14)&0xffffffffL;
	}
	void ep2(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+14);
		b.put(qio.reform.array(),0,4);
	}
//4	unsigned long endr1, endr2;// id для идентификации
	long ed1(){
		return b.getLong(m+18)&0xffffffffL;
	}
	void ed1(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+18);
		b.put(qio.reform.array(),0,4);
	}
	long ed2(){
		return b.getLong(m+22)&0xffffffffL;
	}
	void ed2(long value){
		qio.reform.putLong(0, value);
		((Buffer) b).position(m+22);
		b.put(qio.reform.array(),0,4);
	}
//4 unsigned long point; // *n числа (rectangle 1,2) указатели
	long pi(int index){ // на точки в обычном списке точек,-
		if ((index>=0)&&(index<=1))//иначе разные данные в псто3  и
			return b.getLong(m+26+index*4)&0xffffffffL;
		else return 0;
	}
	void pi(int index,long value){
		if ((index>=0)&&(index<2)) {
			qio.reform.putLong(0, value);
			((Buffer) b).position(m+26+index*4);
			b.put(qio.reform.array(),0,4);
		}
	}
//8 double tgl, tgp; //  псто3, a, b, если прямая,(до 5 угол от O1)
	double tangent(int index){
		int i=0;
		if ((index>=0)&&(index<=1)) i=index;
		return b.getDouble(m+34+i*8);
	}
	void tangent(int index,double value){
		int i=0;
		if ((index>=0)&&(index<=1)) i=index;
		b.putDouble(m+34+i*8, value);
	}
//4	unsigned long pointend[2]; //* захват
	long ext(int index){
		if ((index>=0)&&(index<=1))
			return b.getLong(m+50+index*4)&0xffffffffL;
		else return 0;
	}//  или промежуточные точки, при пересечении
	void ext(int index,long value){// прямых или координаты центра дуги
		if ((index>=0)&&(index<2)) {
			qio.reform.putLong(0, value);
			((Buffer) b).position(m+50+index*4);
			b.put(qio.reform.array(),0,4);
		}
	}
}
