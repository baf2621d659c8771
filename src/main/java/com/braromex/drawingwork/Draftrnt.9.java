package com.braromex.drawingwork;

public class Draftrnt {

	static void draftdopusk(wndproec rw, dopstru dop) {
		char str[]=new char[780];
		int p1,p2;
		int n2,i1,i2,i3,i,itt;
		double sd3,dy;
		double l,bb,hb;
		KOORD dim=new KOORD();
		KOORD[] p=Analitic.KOORD_(2);

		HPEN old=graf.SelectObject(rw,graf.CreatePen(0,graf.widthpen(rw,kedr.GOST_Tline),-16777216));
		TextFont.setcolorfnt(-16777216);
		Pak.dco(str,780,dop.utxt(),dop.len()-98);
		str[dop.ltxt()]=0;
		p1=Getparam.strchr(str,'\u0018');if (p1>=0) {str[p1]=0;p1++;}
		p2=0;if (p1>=0) {p2=Getparam.strchr(str,p1,'\u001A');}if (p2>=0) {str[p2]=0;p2++;}
		// Tower mode draws one row per dop.mds(); otherwise only one row is drawn.
		n2=1;if (dop.tower()) {n2=dop.mds();}
		dy=0;
		for (itt=0;itt<n2;itt++)
		{
			for (i=0;i<2;i++) {p[i].x=dop.rec(i).x();p[i].y=dop.rec(i).y()+dy;}
			graf.outrect(rw,p); //ограничивающий прямоугольник
			bb=Gost.regau(1.2400000095367432); //отступ текста от линии
			l=p[0].x+bb; //левая граница поля - полудопуск на размер
			hb=(p[1].y-p[0].y)/4*3; //высота большой базы
			hb+=p[0].y; //верхняя граница большой базы
			TextFont.setparamfnt(dop.hitxt(),false,dop.typf()); //установить шрифт
			if (dop.tower()) { if (itt<dop.mds()) signdop(dop.dsign(itt),str); else str[0]='\0';} //формирование условного обозначения
			TextFont.draftext(rw,l,hb,0,str);
			p[0].x=dop.rec(0).x()+dop.sep1(); //левая граница для размера
			p[0].y=dop.rec(0).y()+dy;
			p[1].x=p[0].x;
			p[1].y=dop.rec(1).y()+dy;
			graf.outline(rw,p); //левая вертикальная линия допуска

			if (p1>0)
			{
				TextFont.setparamfnt(dop.hitxt(),dop.ital(),dop.typf());
				l=p[0].x+bb; //левая граница для размера
				// "\\n" here is a literal backslash and n, two chars; both are zeroed so this
				// row's text ends there and the next row starts at i1.
				if (dop.tower()) {i1=Getparam.strstr(str,p1,"\\n".toCharArray());if (i1>=0) {str[i1++]=0;str[i1++]=0;}}else i1=0;
				i2=p1;
				// Only the first row may hold "\\t"; the text before it is drawn above the frame
				// and the text after it inside.
				if (itt==0 && (i3=Getparam.strstr(str,p1,"\\t".toCharArray()))>=0) //в столбец
				{
					str[i3]=0;str[i3+1]=0;
					TextFont.draftext(rw,dop.rec(i).x(),p[0].y-Gost.regau(TextFont.dimentext(str,p1,dim)+1.2400000095367432),0,str,p1);
					i2=i3+2;}
					TextFont.draftext(rw,l,hb,0,str,i2); //размер полудопуска
				if (dop.tower()) {if (i1==0) p1=Getparam.strchr(str,p1,'\0'); else p1=i1;}
			}

			if (dop.sep2()!=0)
			{
				p[0].x=dop.rec(0).x()+dop.sep2();
				p[1].x=p[0].x;
				graf.outline(rw,p); //правая вертикальная линия
				l=p[0].x+bb;
				TextFont.setparamfnt(dop.hitxt(),dop.ital(),dop.typf());
				if (dop.tower()&&p2>0) //признак системы отсчета
					{i1=Getparam.strstr(str,p2,"\\n".toCharArray());if (i1>=0) {str[i1++]=0;str[i1++]=0;}}else i1=0;
				// Each comma-separated item gets its own cell, with a line after every non-empty
				// one; the loop ends when no comma is left and i2 is -1.
				while (p2>=0)
				{
					i2=Getparam.strchr(str,p2,',');
					if (i2>=0) {str[i2++]=0; TextFont.dimentext(str,p2,dim); p[0].x=dim.x+l+bb;p[1].x=p[0].x;
						if (Getparam.strlen(str,p2)!=0) graf.outline(rw,p);}
					TextFont.draftext(rw,l,hb,0,str,p2);
					l=p[0].x+bb;
					p2=i2;
				}
				// The next tower row resumes after the "\\n", or has no base part if none was
				// found.
				if (dop.tower()) p2=(i1>=0)?i1:-1;
			}
			if (dop.auxi(itt)!=0)
			{
				p[0].x=dop.rec(1).x(); //вспомогательная буква = левая граница рамки условного обозначения, нижняя граница условного обозначения
				p[0].y=(dop.rec(0).y()+dop.rec(1).y())*0.5+dy;
				sd3=(dop.rec(1).y()-dop.rec(0).y())*0.5; //половина высоты условного обозначения
				switch (dop.auxi(itt))
				{
				case 1:{ p[1].x=p[0].x+sd3*0.83909963117728;p[1].y=p[0].y+sd3;graf.outline(rw,p);
					p[1].y=p[0].y-sd3; graf.outline(rw,p);p[0].x=p[1].x; break; }
				case 2:{ p[1].x=p[0].x+sd3*0.83909963117728;p[1].y=p[0].y+sd3;graf.outline(rw,p);
					p[1].y=p[0].y-sd3; graf.outline(rw,p);p[0].x=p[1].x; break; }
				case 3:{ p[1].x=p[0].x+Gost.regau(Gost.GOST_Larrow)*1.7;	p[1].y=p[0].y;graf.outline(rw,p);
					draftip(rw,0,0,1,p); p[0].x=p[1].x; break; }
				case 4:{ p[1].x=p[0].x+Gost.regau(TextFont.hfontser[dop.hitxt()])*0.5;p[1].y=p[0].y;graf.outcirc(rw,p); p[0].x+=Gost.regau(TextFont.hfontser[dop.hitxt()]); break; }
				}
				p[0].y=dop.rec(0).y()+dy; //левая граница рамки
				signdop(dop.auxsign(itt),str);
				TextFont.setparamfnt(dop.hitxt(),false,dop.typf()); // ненаклонные буквы
				TextFont.dimentext(str,dim);
				dim.x+=Gost.regau(1.2400000095367432)*2; //ширина обозначения
				p[1].x=p[0].x+dim.x;
				p[1].y=dop.rec(1).y()+dy;
				graf.outrect(rw,p); //рамка условного обозначения
				l=p[0].x+Gost.regau(1.2400000095367432);
				hb=p[1].y-p[0].y;
				hb=hb/4*3+p[0].y;
				TextFont.draftext(rw,l,hb,0,str);
				str[0]=Pak.uchar((char)dop.auxbase(itt),Pak.cordon('\0'));str[1]=0;
				p[0].x=p[1].x; //условное обозначение базы
				TextFont.setparamfnt(dop.hitxt(),dop.ital(),dop.typf());
				TextFont.dimentext(str,dim); dim.x+=Gost.regau(1.2400000095367432)*2; p[1].x=p[0].x+dim.x;	graf.outrect(rw,p);
				l=p[0].x+Gost.regau(1.2400000095367432);
				TextFont.draftext(rw,l,hb,0,str);
				if (dop.auxi(itt)==2)
				{
					dim.x=(p[1].y-p[0].y)*0.5*0.83909963117728; p[0].x=p[1].x; p[1].x=p[0].x+dim.x; p[1].y=(p[1].y+p[0].y)*0.5; graf.outline(rw,p);
					p[0].y=dop.rec(1).y()+dy; graf.outline(rw,p); //угол при базе
				}
			} //условное обозначение базы
		// Shifts the next row down by one full frame height, so row itt is drawn at itt times the
		// height of rec(0) to rec(1).
		if (dop.tower()) dy=(itt+1)*Analitic.fabs(dop.rec(1).y()-dop.rec(0).y());
		}

		for (i=0;i<3;i++)
		{
			p[0].x=dop.xyr(i).x();p[0].y=dop.xyr(i).y(); //стрелки выносной линии
			p[1].x=dop.xyr(i+1).x();p[1].y=dop.xyr(i+1).y();
			// Only the first leg gets an arrow, and only when it is longer than the arrow itself.
			if (i==0&&!dop.notip()&&Analitic.radius(p[0],p[1])>Gost.regau(Gost.GOST_Larrow)) draftip(rw,0,0,1,p);
			graf.outline(rw,p);
		}
		// Restores the old pen and frees the created one; this must stay after all drawing.
		graf.DeleteObject(graf.SelectObject(rw,old));
	}

	static void signdop(byte code,char[] str) //знак
	{
		int z=Pak.cordon('1');
		str[0]='\u0040';str[1]='\u0031';
		int k=2;
		if (code==14)
		{
			// Code 14 writes three glyphs, so str needs 7 chars; any other code needs 5.
			str[k++]=Pak.uchar('\u008b',z);
			str[k++]=Pak.uchar('\u008d',z);
			str[k++]=Pak.uchar('\u008b',z);
		}
		else str[k++]=Pak.uchar(graf.codsdop[code],z);
		str[k++]='\u0040';str[k]='\0';
	}

	static void levelxyr(boolean begin, double ang, KOORD[] p) //вынос конца отрезка на величину выступа
	{
		double r=Analitic.radius(p[1],p[0]);
		double dx,dy;
		if (Analitic.bcmp(r,0.0))
		{
			r=Gost.regau(Gost.GOST_protub)/r;
			dx=0.0;
			dy=0.0;
		}
		else
		{
			double pr=Gost.regau(Gost.GOST_protub);
			// Otherwise the protrusion is laid off perpendicular to ang.
			double a=ang+1.5707963267948966; //перпендикуляр к направлению
			dx=pr*Math.cos(a);
			dy=Gost.regau(Gost.GOST_protub)*Math.sin(a);
		}
		if (begin)
		{
			// Here r is the protrusion divided by the length, so the end moves along the segment;
			// length 10 and protrusion 2 give 0.2 of its span.
			if (Analitic.bcmp(r,0.0)) {dx=(p[1].x-p[0].x)*r;dy=(p[1].y-p[0].y)*r;}
			p[1].x=p[0].x+dx;
			p[1].y=p[0].y+dy;
		}
		else
		{
			if (Analitic.bcmp(r,0.0)) {dx=(p[0].x-p[1].x)*r;dy=(p[0].y-p[1].y)*r;}
			p[0].x=p[1].x+dx;
			p[0].y=p[1].y+dy;
		}
	}

	static void getsubtxr(txrstru txr, char[][] parts, char[] str) //разбор текста на части
	{
		qio.ie=0;
		// Parts that are not found stay null for the caller.
		for (int k=0;k<4;k++) parts[k]=null;
		if (txr==null)
		{
			ComDgn.comdgnstruc(qio.ltr);
			return;
		}
		Pak.dco(str,780,txr.utxt(),txr.len()-58);
		int sep=Getparam.strchr(str,'\u0018');
		int beg=0;
		int found=0;
		for (int k=0;k<3;k++)
		{
			if (sep>=0)
			{
				if (k==1) found=1;
				int n=sep-beg;
				Getparam.memcpy(parts[k]=new char[n+1],str,beg,n);
				parts[k][n]='\0';
				beg=sep+1;
			}
			else if (k==1)
			{
				int n=txr.lup()-(beg-str[0]);
				Getparam.memcpy(parts[1]=new char[n+1],str,beg,n);
				parts[1][n]='\0';
			}
			if (k==0) sep=Getparam.strchr(str,beg,'\u001a');
			else
			{
				if (found==0) break;
				sep=str[0]+txr.lup();
			}
		}
		if (txr.bot())
		{
			int n=Getparam.strlen(str,txr.lup());
			Getparam.memcpy(parts[3]=new char[n+1],str,txr.lup(),n);
			parts[3][n]='\0';
		}
	}

	static void setprotrnt(int kind, int beg, int end, KOORD[] src, KOORD[] dst, double ext) //удлинение концов отрезка (1) или дуги (3)
	{
		int k=0;
		if (kind!=1)
		{
			if (kind==3)
			{
				double r=Analitic.radius(src[0],src[2]);
				for (;k<2;k++)
				{
					if ((k==0 && (beg==1 || beg==5) || k==1 && (end==1 || end==5)) && Analitic.dcmp(r,0.0)!=0)
					{
						int o=k^1;
						double a0=Math.atan2(src[o].y-src[2].y,src[o].x-src[2].x);
						double da=Math.atan2(src[k].y-src[2].y,src[k].x-src[2].x)-a0;
						// Normalizes the sweep into one turn: positive from the start end,
						// negative from the far end.
						if (k==0) {if (da<0.0) da+=6.283185307179586;}
						else if (da>0.0) da-=6.283185307179586;
						double len=Analitic.fabs(da)*r; //длина дуги
						// Adds ext/r radians in the sweep direction; r=10 and ext 2 give 0.2 rad.
						double a=a0+(Gost.regau(ext)+len)*da/len;
						dst[k].x=Math.cos(a)*r+src[2].x;
						dst[k].y=Math.sin(a)*r+src[2].y;
					}
					else {dst[k].x=src[k].x;dst[k].y=src[k].y;}
				}
				// The arc centre is copied unchanged.
				dst[2].x=src[2].x;
				dst[2].y=src[2].y;
			}
		}
		else
		{
			double r=Analitic.radius(src[0],src[1]);
			for (;k<2;k++)
			{
				// Only end codes 1, 5 and 8 are lengthened on a segment, and only 1 and 5 on an
				// arc.
				if ((k==0 && (beg==1 || beg==5 || beg==8) || k==1 && (end==1 || end==5 || end==8)) && Analitic.dcmp(r,0.0)!=0)
				{
					// Scales the end away from the other end; length 10 and ext 2 give f=1.2, so
					// the end moves 2 further.
					double f=(Gost.regau(ext)+r)/r;
					int o=k^1;
					dst[k].x=(src[k].x-src[o].x)*f+src[o].x;
					dst[k].y=(src[k].y-src[o].y)*f+src[o].y;
				}
				else {dst[k].x=src[k].x;dst[k].y=src[k].y;}
			}
		}
	}

	static void draftindicate(wndproec rw, KOORD[] dir, int kind, KOORD[] seg, int mode, int end) //штрихи-указатели у конца отрезка (1) или дуги (3)
	{
		KOORD[] tick1=Analitic.KOORD_(2);
		KOORD[] tick2=Analitic.KOORD_(2);
		// end 1 or 2 picks seg[0] or seg[1].
		int k=end-1;
		if (kind!=1)
		{
			if (kind==3)
			{
				double r=Analitic.radius(seg[0],seg[2]);
				// A zero-radius arc draws no ticks.
				if (Analitic.dcmp(r,0.0)==0) return;
				int o=k^1;
				double a0=Math.atan2(seg[o].y-seg[2].y,seg[o].x-seg[2].x);
				double da=Math.atan2(seg[k].y-seg[2].y,seg[k].x-seg[2].x)-a0;
				if (k==0) {if (da<0.0) da+=6.283185307179586;}
				else if (da>0.0) da-=6.283185307179586;
				double len=Analitic.fabs(da)*r; //длина дуги
				// Mode 1 places a tick beyond the end, mode 2 inside it, and mode 3 both.
				if (mode==1 || mode==3)
				{
					double a=(Gost.regau(Gost.GOST_indicate)+len)*da/len+a0;
					tick1[0].x=Math.cos(a)*r+seg[2].x;
					tick1[0].y=Math.sin(a)*r+seg[2].y;
				}
				if (mode==2 || mode==3)
				{
					double a=a0+(len-Gost.regau(Gost.GOST_indicate))*da/len;
					tick2[0].x=Math.cos(a)*r+seg[2].x;
					tick2[0].y=r*Math.sin(a)+seg[2].y;
				}
			}
		}
		else
		{
			double r=Analitic.radius(seg[0],seg[1]);
			if (Analitic.dcmp(r,0.0)==0) return;
			if (mode==1 || mode==3)
			{
				double f=(Gost.regau(Gost.GOST_indicate)+r)/r;
				int o=k^1;
				tick1[0].x=(seg[k].x-seg[o].x)*f+seg[o].x;
				tick1[0].y=(seg[k].y-seg[o].y)*f+seg[o].y;
			}
			if (mode==2 || mode==3)
			{
				double f=(r-Gost.regau(Gost.GOST_indicate))/r;
				int o=k^1;
				tick2[0].x=(seg[k].x-seg[o].x)*f+seg[o].x;
				tick2[0].y=(seg[k].y-seg[o].y)*f+seg[o].y;
			}
		}
		// Ticks point along the larger of the two dir offsets, taken per axis.
		double a=Math.atan2(Math.max(dir[0].y-seg[k].y,dir[1].y-seg[k].y),
				Math.max(dir[0].x-seg[k].x,dir[1].x-seg[k].x));
		double cs=Math.cos(a);
		double sn=Math.sin(a);
		if (mode==1 || mode==3)
		{
			// Ticks are set off by twice the indicate length and are half an interval long.
			tick1[0].x+=Gost.regau(Gost.GOST_indicate*2.0)*cs;
			tick1[0].y+=Gost.regau(Gost.GOST_indicate*2.0)*sn;
			tick1[1].x=tick1[0].x+Gost.regau(Gost.GOST_interval*0.5)*cs;
			tick1[1].y=tick1[0].y+Gost.regau(Gost.GOST_interval*0.5)*sn;
			graf.outline(rw,tick1);
		}
		if (mode==2 || mode==3)
		{
			tick2[0].x+=Gost.regau(Gost.GOST_indicate*2.0)*cs;
			tick2[0].y+=Gost.regau(Gost.GOST_indicate*2.0)*sn;
			tick2[1].x=tick2[0].x+Gost.regau(Gost.GOST_interval*0.5)*cs;
			tick2[1].y=tick2[0].y+Gost.regau(Gost.GOST_interval*0.5)*sn;
			graf.outline(rw,tick2);
		}
		Analitic.KOORDfree(tick1);
		Analitic.KOORDfree(tick2);
	}
}
