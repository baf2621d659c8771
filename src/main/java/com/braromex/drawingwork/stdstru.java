package com.braromex.drawingwork;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Accessor over a 140-byte surface record at offset m of b. Setters that copy through qio.reform
 * also move b's position. sizePart (126) is where the second flag byte starts, and sizePart1 (130)
 * is where ap starts.
 */
class stdstru	//структура описывающая поверхность
{
static final int size=140,sizePart=126,sizePart1=130;
long ax;
ByteBuffer b;
int m;

/**
 * The long offset is narrowed to int, so it must stay below 2^31.
 */
stdstru(ByteBuffer b,long cp) {
	this.b=b;m=(int)cp;
}

short len(){return b.getShort(m);}	  //Длина
void len(int cp){b.putShort(m,(short)cp);};

int num(){return b.getInt(m+2);}//идентификатор 	
void num(int cp){b.putInt(m+2,cp);}

int  typ(){return b.get(m+6);}//тип
void typ(int cp){qio.reform.putInt(0,cp);((Buffer)b).position(m+6);b.put(qio.reform.array(),0,1);}    

/**
 * Unlike typ, which can be negative, this returns an unsigned value, 0..255.
 */
int  nul(){return b.get(m+7)&0xff;}//Нуль
void nul(int cp){qio.reform.putInt(0,cp);((Buffer)b).position(m+7);b.put(qio.reform.array(),0,1);}//в составе поверхности - указатель на предыдущую поверхность   

//Внешняя сторона
int color1(){return b.get(m+8)&3;}//Цвет
/**
 * Three two-bit colours share byte m+8 in bits 0-1, 2-3 and 4-5. Setters keep only cp&3, so 5
 * stores 1.
 */
void color1(int cp){b.put(m+8,(byte)((b.get(m+8)&0xfc)|(cp&3)));} 

int color2(){return (b.get(m+8)&0xc)>>2;}//Цвет
void color2(int cp){b.put(m+8,(byte)((b.get(m+8)&0xf3)|((cp&3)<<2)));} 

int color3(){return (b.get(m+8)&0x30)>>4;}//Цвет
void color3(int cp){b.put(m+8,(byte)((b.get(m+8)&0xcf)|((cp&3)<<4)));} 

boolean side1(){return (b.get(m+8)&0x40)!=0;} //Видимая пов-ть: 0-со знаком,1-без знака
void side1(boolean bb){b.put(m+8,(byte)((b.get(m+8)&0xbf)|(bb ? 0x40 : 0)));}

boolean side2(){return (b.get(m+8)&0x80)!=0;}  //Видимая пов-ть: 0-точка,1-точка со стрелкой
void side2(boolean bb){b.put(m+8,(byte)((b.get(m+8)&0x7f)|(bb ? 0x80 : 0)));}

int  shade(){return b.get(m+9)&0xff;}//интенсивность 0-255 в составе поверхности - интенс.верш.1
void shade(int cp){qio.reform.putInt(0,cp);((Buffer)b).position(m+9);b.put(qio.reform.array(),0,1);}     
int  shade1(){return b.get(m+10)&0xff;}//интенсивность 0-255 в составе поверхности - интенс.верш.2
void shade1(int cp){qio.reform.putInt(0,cp);((Buffer)b).position(m+10);b.put(qio.reform.array(),0,1);}  
int  rgb1(){return b.get(m+11)&0xff;}//интенсивность красной компоненты цвета вершины 1
void rgb1(int cp){qio.reform.putInt(0,cp);((Buffer)b).position(m+11);b.put(qio.reform.array(),0,1);}  
int  rgb2(){return b.get(m+12)&0xff;}//интенсивность зеленой компоненты цвета вершины 1
void rgb2(int cp){qio.reform.putInt(0,cp);((Buffer)b).position(m+12);b.put(qio.reform.array(),0,1);}  
int  rgb3(){return b.get(m+13)&0xff;}//интенсивность синей компоненты цвета вершины 1
void rgb3(int cp){qio.reform.putInt(0,cp);((Buffer)b).position(m+13);b.put(qio.reform.array(),0,1);} 

int  rgbs1(){return b.getInt(m+14);}//интенсивность красной компоненты цвета вершины 2 в составе 3D-поверхности: rgbs1 - точки пересеч. с ООУ в плоскости ZOY и rgbs2-с ООХ в ZOX  
void rgbs1(int cp){b.putInt(m+14,cp);}  
int  rgbs2(){return b.getInt(m+18);}//интенсивность красной компоненты цвета вершины 2
void rgbs2(int cp){b.putInt(m+18,cp);}  

mKOOR3F norm(){return new mKOOR3F(b,m+22);}//Нормаль
/**
 * Points lie 12 bytes apart from m+22: norm, three vtx, two xy, two mxy, ending at m+117. vtx(2)
 * starts at m+58 and mxy(1) at m+106. An out-of-range index falls back to 0.
 */
mKOOR3F vtx(int cp){if(cp<0||cp>2) cp=0;return new mKOOR3F(b,m+22+(cp+1)*12);}//3 3D-вершины
mKOOR3F xy(int cp){if(cp<0||cp>1) cp=0;return new mKOOR3F(b,m+22+(cp+4)*12);}//Совпадающие координаты XY двух 3D-вершин
mKOOR3F mxy(int cp){if(cp<0||cp>1) cp=0;return new mKOOR3F(b,m+22+(cp+6)*12);}//модельные координаты двух 3D-вершин

float high(){return b.getFloat(m+118);}//Макс.кривизна для реза, просвечивания, сглаживания изгибов, изменения текстуры
void high(float cp){b.putFloat(m+118,cp);}  

/**
 * The int at m+122 passes through qio.reform and comes back masked to 32 bits, unsigned.
 */
long nxtsec(){qio.reform.putInt(0,b.getInt(m+122));return qio.reform.getLong(0)&0xffffffffL;}//указатель на след.поверхность пересечения
void nxtsec(long cp){qio.reform.putLong(0,cp);((Buffer)b).position(m+122);b.put(qio.reform.array(),0,4);}
	
/**
 * Byte m+126 packs near1 and near2 (two bits each) and four single-bit flags. sizePart stops just
 * before this byte.
 */
int near1(){return b.get(m+126)&3;}//цвет
void near1(int cp){b.put(m+126,(byte)((b.get(m+126)&0xfc)|(cp&3)));} 

int near2(){return (b.get(m+126)&0xc)>>2;}//цвет
void near2(int cp){b.put(m+126,(byte)((b.get(m+126)&0xf3)|((cp&3)<<2)));} 

boolean sign(){return (b.get(m+126)&0x10)!=0;}  //зачернённая поверхность
void sign(boolean bb){b.put(m+126,(byte)((b.get(m+126)&0xef)|(bb ? 0x10 : 0)));}

boolean sigs(){return (b.get(m+126)&0x20)!=0;}  //затушеванная поверхность
void sigs(boolean bb){b.put(m+126,(byte)((b.get(m+126)&0xdf)|(bb ? 0x20 : 0)));}

boolean border(){return (b.get(m+126)&0x40)!=0;}//Граница сечения
void border(boolean bb){b.put(m+126,(byte)((b.get(m+126)&0xbf)|(bb ? 0x40 : 0)));}

boolean nomark(){return (b.get(m+126)&0x80)!=0;}
void nomark(boolean bb){b.put(m+126,(byte)((b.get(m+126)&0x7f)|(bb ? 0x80 : 0)));}

/**
 * Byte m+127 uses bits 0-6; no accessor touches bit 7.
 */
boolean even(){return (b.get(m+127)&1)!=0;}//вершины задают четырехугольник
void even(int cp){even(cp!=0);}
void even(boolean bb){b.put(m+127,(byte)((b.get(m+127)&0xfe)|(bb ? 1 : 0)));}

boolean dubl(){return(b.get(m+127)&2)!=0;}  //3D-поверхность выведена из проецируемых двумерных примитивов
void dubl(int cp){dubl(cp!=0);}
void dubl(boolean bb){b.put(m+127,(byte)((b.get(m+127)&0xfd)|(bb ? 2 : 0)));}

boolean copy(){return(b.get(m+127)&4)!=0;}//задана только плоскость XY 3D-вершин
void copy(int cp){copy(cp!=0);}
void copy(boolean bb){b.put(m+127,(byte)((b.get(m+127)&0xfb)|(bb ? 4 : 0)));}

boolean surf(){return(b.get(m+127)&8)!=0;}//образ поверхности с рабочей вершиной, выведенный из одной плоскости 
void surf(int cp){surf(cp!=0);}
void surf(boolean bb){b.put(m+127,(byte)((b.get(m+127)&0xf7)|(bb ? 8 : 0)));}

boolean cside1(){return(b.get(m+127)&0x10)!=0;}//цвет 3D ребра  
void cside1(int cp){cside1(cp!=0);}
void cside1(boolean bb){b.put(m+127,(byte)((b.get(m+127)&0xef)|(bb ? 0x10 : 0)));}

boolean cside2(){return(b.get(m+127)&0x20)!=0;}//цвет 3D ребра  
void cside2(int cp){cside2(cp!=0);}
void cside2(boolean bb){b.put(m+127,(byte)((b.get(m+127)&0xdf)|(bb ? 0x20 : 0)));}

boolean cside3(){return(b.get(m+127)&0x40)!=0;}//цвет 3D ребра  
void cside3(int cp){cside3(cp!=0);}
void cside3(boolean bb){b.put(m+127,(byte)((b.get(m+127)&0xbf)|(bb ? 0x40 : 0)));}

/**
 * Reads eight bytes but keeps only the low 32 bits, unsigned.
 */
long ap(){return b.getLong(m+130)&0xffffffffL;}//указатель для внутренних работ
void ap(long cp){qio.reform.putLong(0,cp);((Buffer)b).position(m+130);b.put(qio.reform.array(),0,4);}//в заголовке строки-указатель на заголовок 

long e3D(){return b.getInt(m+134)&0xffffffffL;}//указатель для 3D-самопересечений
void e3D(long cp){qio.reform.putLong(0,cp);((Buffer)b).position(m+134);b.put(qio.reform.array(),0,4);}

/**
 * Unsigned byte. The setter keeps cp&0xff, so 256 reads back as 0.
 */
int i(){return b.get(m+138)&0xff;}//в структуре-заголовке строки HPGL кол-во отрезков, в которые разбилось душещее ребро + 1
void i(int cp){b.put(m+138,(byte)(cp&0xff));}

int j(){return b.get(m+139)&0xff;}//Если >0 в сплайн-за головке=след.вершины, макс.4 и 3D-команды хранятся отдельно
void j(int cp){b.put(m+139,(byte)(cp&0xff));}
}
