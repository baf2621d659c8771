package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressWarnings("ALL")
class psystru {//MustaZag
	final static short size = 24;
	ByteBuffer b;
	int m;
	psystru (ByteBuffer buffer,int offset){
		this.b=buffer;
		this.m=offset;
	}
//1	unsigned short len;
	int len(){
		return b.getShort(m);
	}
	void len(int value){
		b.putShort(m, (short) value);
	}
//4 unsigned long endrf;
	long ep(){
		return b.getLong(m+2)&0xffffffffL;
	}
	void ep(long value){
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
	void typ(int value){
		qio.reform.putInt(0, value);
		((Buffer) b).position(m+6);
		b.put(qio.reform.array(),0,1);
	}
//1 1char au:1; auto // Активированная система
	boolean aktive(){
		return (b.get(m + 7) & 0x01) != 0;
	}
	void aktive(int value) {
		aktive(value != 0);
	}
	void aktive(boolean flag){
		b.put(m+7,(byte)((flag?0x01:0x00)|(b.get(m+7)&0xfe)));
	}
	// Вид рисунка
	int ni(){
		return (b.get(m+7)&0x06)>>1;
	}
	void ni(int value){
		b.put(m+7,(byte)(((value<<1)&0x06)|(b.get(m+7)&0xf9)));
	}
//1     unsigned long prstno;// номер данного рисунка + x o y как номер нач.прстр
	int number(){
		return b.getInt(m + 10) & 0xffff;
	}
	void number(int value) {
		qio.reform.putInt(0, value);
		((Buffer) b).position(m + 10);
		b.put(qio.reform.array(), 0, 2);
	}
	/**
	 * An index outside 0..2 clamps to 0. et(2) reads 8 bytes from m+20, so b needs 4 bytes past
	 * the record.
	 */
	long et(int index){
		int i = 0;
		if ((index >= 0) && (index <= 2)) i = index;
		return b.getLong(m + 12 + i * 4) & 0xffffffffL;
	}
	void et(int index,long value){
		int i = 0;
		if ((index >= 0) && (index <= 2)) i = index;
		qio.reform.putLong(0, value);
		((Buffer) b).position(m + 12 + i * 4);
		b.put(qio.reform.array(),0,4);
	}
}
