package com.braromex.drawingwork;

/**
 * Heap counterpart of stdstru. b7 has the same bit layout as byte m+126 there, while b8 and b9
 * hold other flags.
 */
class stlstru	//структура описывающая поверхность
{
stlstru next;
KOOR3F norm;                              //Нормаль
KOOR3F[] vtx;                        //3 3D-вершины
KOOR3F[] xy;                         //Совпадающие координаты XY двух 3D-вершин
KOOR3F[] mxy;                        //модельные координаты двух 3D-вершин
byte b2;		//Интенсивность 0-255 в составе поверхности - интенс.верш.1
byte b3;				  
byte b7;					//флаги: near1, near2, sign, sigs, border, nomark
byte b8;					//флаги: even, noshow, mark, news, cutshow
byte b9;					//флаги: cside1, cside2, cside3, layer, granul, near
int rgbs1;    //в составе 3D-поверхности: rgbs1 - точки пересеч. с ООУ в плоскости ZOY и rgbs2-с ООХ в ZOX 
int rgbs2;    //интенсивность красной компоненты цвета вершины 2
float high;                             //Макс.кривизна для реза, просвечивания, сглаживания изгибов, изменения текстуры
stlstru nxtsec;

/**
 * xy is left null here; only copy creates it, and only when the source has one.
 */
stlstru() {
	norm=new KOOR3F();vtx=new KOOR3F[3];mxy=new KOOR3F[2];
	for(int i=0;i<vtx.length;i++)vtx[i]=new KOOR3F();
	for(int i=0;i<mxy.length;i++)mxy[i]=new KOOR3F();
}

int  shade(){return (b2&0xff);}//интенсивность 0-255 в составе поверхности - интенс.верш.1
/**
 * Stores byte 0 of cp as laid out in qio.reform.
 */
void shade(int cp){qio.reform.putInt(0,cp);b2=qio.reform.array()[0];}    

int  shade1(){return (b3&0xff);}//интенсивность 0-255 в составе поверхности - интенс.верш.2
void shade1(int cp){qio.reform.putInt(0,cp);b3=qio.reform.array()[0];}    

int near1(){return b7&3;}//цвет
void near1(int cp){b7=(byte)((b7&0xfc)|(cp&3));} 

int near2(){return (b7&0xc)>>2;}//цвет
void near2(int cp){b7=(byte)((b7&0xf3)|((cp&3)<<2));} 

boolean sign(){return (b7&0x10)!=0;}  //зачернённая поверхность
void sign(boolean bb){b7=(byte)((b7&0xef)|(bb ? 0x10 : 0));}

boolean sigs(){return (b7&0x20)!=0;}  //затушеванная поверхность
/**
 * Unlike the other setters, this returns bb, so it can be used inside an expression.
 */
boolean sigs(boolean bb){b7=(byte)((b7&0xdf)|(bb ? 0x20 : 0));return bb;}

boolean border(){return (b7&0x40)!=0;}//Граница сечения
void border(boolean bb){b7=(byte)((b7&0xbf)|(bb ? 0x40 : 0));}

boolean nomark(){return (b7&0x80)!=0;}
void nomark(boolean bb){b7=(byte)((b7&0x7f)|(bb ? 0x80 : 0));}

boolean even(){return (b8&1)!=0;}//вершины задают четырехугольник 
void even(boolean bb){b8=(byte)((b8&0xfe)|(bb ? 1 : 0));}

boolean noshow(){return (b8&2)!=0;}  //видимость 3D ребра
void noshow(boolean bb){b8=(byte)((b8&0xfd)|(bb ? 2 : 0));}//2D-примитив не нужно проецировать
void noshow(int cp){noshow(cp!=0);}

boolean mark(){return (b8&4)!=0;}   //образ поверхности с рабочей вершиной
void mark(boolean bb){b8=(byte)((b8&0xfb)|(bb ? 4 : 0));}//выведенный из одной плоскости 
void mark(int cp){mark(cp!=0);}
																			  
boolean news(){return (b8&8)!=0;}   //Признак, что эта поверхность уже
void news(boolean bb){b8=(byte)((b8&0xf7)|(bb ? 8 : 0));}    //cелектировано, но не фиксировано.
void news(int cp){news(cp!=0);}                                     //после самопересечения=признак тонирования(градиента)

boolean cutshow(){return (b8&0x10)!=0;}   //реализована 3D поверхность как 3 ортоплоскости
void cutshow(boolean bb){b8=(byte)((b8&0xef)|(bb ? 0x10 : 0));}

boolean cside1(){return (b9&1)!=0;}   //cегмент 2D примитива пересекается 3D-поверхностью
void cside1(boolean bb){b9=(byte)((b9&0xfe)|(bb ? 1 : 0));}
void cside1(int cp){cside1(cp!=0);}

boolean cside2(){return (b9&2)!=0;}   //cегмент 2D примитива пересекается 3D-поверхностью
void cside2(boolean bb){b9=(byte)((b9&0xfd)|(bb ? 2 : 0));}
void cside2(int cp){b9=(byte)((b9&0xfd)|((cp!=0) ? 2 : 0));}

boolean cside3(){return (b9&4)!=0;}   //cегмент 2D примитива пересекается 3D-поверхностью
void cside3(boolean bb){b9=(byte)((b9&0xfb)|(bb ? 4 : 0));}
void cside3(int cp){cside3(cp!=0);}

boolean layer(){return (b9&8)!=0;}   //область 3D-пересеч. пересекает также граничный контур
void layer(boolean bb){b9=(byte)((b9&0xf7)|(bb ? 8 : 0));}
void layer(int cp){layer(cp!=0);}

boolean granul(){return (b9&0x10)!=0;}    //Признак пересечения с границей
void granul(boolean bb){b9=(byte)((b9&0xef)|(bb ? 0x10 : 0));}
void granul(int cp){granul(cp!=0);}

boolean near(){return (b9&0x20)!=0;}    //Признак уникальности
void near(boolean bb){b9=(byte)((b9&0xdf)|(bb ? 0x20 : 0));}
void near(int cp){near(cp!=0);}

/**
 * next and nxtsec end up as shared references, while norm, vtx, xy and mxy are copied into this
 * object's own points. If in.xy is null, this object's xy is left unchanged. Neither object may
 * have been through free, or the vtx access throws NullPointerException.
 */
void copy(stlstru in){
	next=in.next;
	b2=in.b2;
	b3=in.b3;
	b7=in.b7;
	b8=in.b8;
	b9=in.b9;
	rgbs1=in.rgbs1;
	rgbs2=in.rgbs2;
	norm.copy(in.norm);
	for(int i=0;i<3;i++)vtx[i].copy(in.vtx[i]);
	if(in.xy!=null){
		if(xy==null)xy=new KOOR3F[2];
		for(int i=0;i<2;i++){
			if(xy[i]==null)xy[i]=new KOOR3F();
			xy[i].copy(in.xy[i]);
		}
	}
	for(int i=0;i<2;i++){
		if(mxy[i]==null)mxy[i]=new KOOR3F();
		mxy[i].copy(in.mxy[i]);
	}
	high=in.high;
	nxtsec=in.nxtsec;
	noshow(in.noshow());
}

/**
 * Null input is ignored. Drops the point arrays, norm and next, but leaves nxtsec and the flag
 * bytes. Afterwards copy fails on the null vtx, both into and from this object.
 */
static void free(stlstru in){
	if(in!=null){
		for(int i=0;i<in.vtx.length;i++)in.vtx[i]=null;
		in.vtx=null;
		if(in.xy!=null){
			for(int i=0;i<in.xy.length;i++)in.xy[i]=null;
			in.xy=null;
		}
		for(int i=0;i<in.mxy.length;i++)in.mxy[i]=null;
		in.mxy=null;
		in.next=null;in.norm=null;
	}
}
}
