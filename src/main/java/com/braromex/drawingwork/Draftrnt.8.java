package com.braromex.drawingwork;

public class Draftrnt {
static postdraw[] posttip;

static void draftsection(wndproec wnd, secstru rnt) {
	int_ posx=new int_();
	int_ posy=new int_();
	char[] label=new char[20];
	KOORD[] shelf=new KOORD[6];
	Analitic.KOORD_(shelf);
	KOORD[] koord=new KOORD[3];
	Analitic.KOORD_(koord);
	LOGBRUSH log;
	HPEN npen = null;
	HBRUSH shdra = null;
	double angl1,angl2,angl,cosa,sina;
	POINT[] vershe= new POINT[6];
	Analitic.POINT_(vershe);
	int start,aend,i,n,j;
	double a,amax,xt,yt,c,d,f,g;
	long app=qio.bapp.a+rnt.m;
	amax = Gost.regau(6.4f)/2.0;
	a = Gost.regau(kedr.GOST_Wbroken)/2.0;
	if(rnt.node()>1 && (MasterAp.hwndMSection!=null || Braromex.GetKeyState(4)<0) && Braromex.netap<6){
		HPEN old=graf.SelectObject(wnd, graf.CreatePen(1,1.0, kedr.YELLOW));
		graf.MoveToEx(wnd,(int)Analitic.kordx(wnd, rnt.xyn(0).x()),(int)Analitic.kordy(wnd, rnt.xyn(0).y()),null);
		for(i=1;i<rnt.node();i++){
			graf.LineTo(wnd, (int)Analitic.kordx(wnd, rnt.xyn(i).x()),(int)Analitic.kordy(wnd, rnt.xyn(i).y()));
		}
		// The old pen is restored before the created pen is deleted, so it is never deleted while
		// selected.
		npen=graf.SelectObject(wnd, old);
		graf.DeleteObject(npen);
		ToolGraf.draftmark(wnd);
	}
	// первый проход - начало линии сечения, второй - её конец
	aend=0;
	for(n=0;n<2;n++) {
		koord[0].x=rnt.xyn(aend).x();
		koord[0].y=rnt.xyn(aend).y();
		if(n==0) {
			koord[1].x=koord[2].x=shelf[0].x=shelf[1].x=rnt.xy1(0).x();
			koord[1].y=koord[2].y=shelf[0].y=shelf[1].y=rnt.xy1(0).y();
		}else {
			koord[1].x=koord[2].x=shelf[0].x=shelf[1].x=rnt.xy2(0).x();
			koord[1].y=koord[2].y=shelf[0].y=shelf[1].y=rnt.xy2(0).y();
		}
		angl1 = Math.atan2(koord[2].y-koord[0].y,koord[2].x-koord[0].x);
		// The arrow start is moved a, half the stroke width, toward the arrow point.
		koord[0].x+=a*Math.cos(angl1);
		koord[0].y+=a*Math.sin(angl1);
		i=rnt.cons() ?(qio.isISO()? 3: 7):(qio.ltr.head.ISO? 0: 0);
		draftremtip(wnd, 3, i ,1, koord,shelf, false,5, null,false);
		posttip[0].yes=false;
		draftip(wnd, posttip[0].n, posttip[0].typa, posttip[0].typg, posttip[0].xyr);
		Pak.dco(label, 8, rnt.label(),4);
		TextFont.setparamfnt(rnt.hitxt(), rnt.ital(), rnt.typf());
		if(n==0) {
			xt=rnt.xy1(1).x();
			yt=rnt.xy1(1).y();
			aend=rnt.node()-1;
			// A single-node section draws one vertical stroke and returns. It has no second end
			// and no bends.
			if(aend==0) {
				buildrect(wnd, rnt.xyn(0).xy(),Math.PI/2,false);
				return;
			}
			buildrect(wnd, rnt.xyn(0).xy(),Math.atan2(rnt.xyn(1).y()-rnt.xyn(0).y(),rnt.xyn(1).x()-rnt.xyn(0).x()),true);
		}else {
			xt=rnt.xy2(1).x();
			yt=rnt.xy2(1).y();
			start=aend-1;
			// The end stroke points back toward the previous node.
			buildrect(wnd, rnt.xyn(aend).xy(),Math.atan2(rnt.xyn(start).y()-rnt.xyn(aend).y(),rnt.xyn(start).x()-rnt.xyn(aend).x()),true);
		}
		TextFont.draftext(wnd, xt, yt, 0.0, label);
		// graf.mark lets only the first element hit within 5 claim the mark during this draw.
		if(graf.mark==false && ToolGraf.testmarkgraf(wnd,5)) {
			graf.amarkrnt=0;
			graf.amarkapp=app;
			if(graf.masterapp)graf.mastertxr=true;
			else{
				if(n==0)graf.marknode=0;
				else graf.marknode=aend;
				ToApplet.cursormove=true;
				if(ToolGraf.getmarkgraf(posx, posy))ToApplet.moveaxisapp(wnd,posx.i,posy.i,true);
			}
			graf.mark=true;
		}
	}
	// A two-node section has no interior bends, and noshw suppresses the bend fills.
	if(rnt.node()==2 || rnt.noshw())return;
	npen=graf.SelectObject(wnd, graf.CreatePen(0,1.0, -16777216));
	log= new LOGBRUSH();
	log.lbStyle=0;
	log.lbColor=-16777216;
	log.lbHatch=0;
	shdra=graf.CreateBrushIndirect(log);
	shdra=graf.SelectObject(wnd.hwnd, shdra);
	g=0.0;
	for(i=1;i<rnt.node()-1;i++){
		angl1 = Math.atan2(rnt.xyn(i-1).y()-rnt.xyn(i).y(),rnt.xyn(i-1).x()-rnt.xyn(i).x());
		angl2 = Math.atan2(rnt.xyn(i+1).y()-rnt.xyn(i).y(),rnt.xyn(i+1).x()-rnt.xyn(i).x());
		angl=angl1;
		// atan2 gives angles in (-pi, pi]. When the two edges fall on opposite sides of the x
		// axis, shifting angl by 2*pi keeps angl-angl2 as the turn measured on one side, so the
		// test below compares like with like.
		if(angl>0 && angl2<0) {
			angl-= 2.0*Math.PI;
		}else if(angl<0 && angl2>0) {
			angl+= 2.0*Math.PI;
		}
		// A bend whose turn is no larger than 2*asin(a/amax) gets no fill, because the two offset
		// strokes would overlap within amax of the node.
		if(Analitic.crncmp(Analitic.fabs(angl-angl2),Math.asin(a/amax)*2.0)<=0)continue;
		// Both edge angles are rounded to whole multiples of this step. Edges in the same step
		// count as collinear and get no fill.
		if(Analitic.cequ(Analitic.round(angl/0.03490658503988659, 0)*0.03490658503988659,Analitic.round(angl2/0.03490658503988659, 0)*0.03490658503988659))continue;
		// шестиугольная заливка на изломе линии сечения
		cosa=rnt.xyn(i).x()+ Math.cos(angl1)*amax;
		sina=rnt.xyn(i).y()+ Math.sin(angl1)*amax;
		// shelf[0] and shelf[1] sit a on either side of that edge, so the fill is 2a wide.
		// shelf[3] and shelf[4] do the same on the other edge.
		shelf[0].x=cosa+ a*Math.cos(angl1+Math.PI/2);
		shelf[0].y=sina +a*Math.sin(angl1+Math.PI/2);
		shelf[1].x=cosa +a*Math.cos(angl1-Math.PI/2);
		shelf[1].y=sina +a*Math.sin(angl1-Math.PI/2);
		d=rnt.xyn(i).x()+ Math.cos(angl2)*amax;
		f=rnt.xyn(i).y()+ Math.sin(angl2)*amax;
		shelf[3].x=d+ a*Math.cos(angl2+Math.PI/2);
		shelf[3].y=f +a*Math.sin(angl2+Math.PI/2);
		shelf[4].x=d +a*Math.cos(angl2-Math.PI/2);
		shelf[4].y=f +a*Math.sin(angl2-Math.PI/2);
		if(Analitic.cequ(angl1,Math.PI/2))c=0.03490658503988659;
		else {
			angl1=Math.sin(angl1)/Math.cos(angl1);
			c=shelf[0].y-shelf[0].x*angl1;
			d=shelf[1].y-shelf[1].x*angl1;
		}
		if(!Analitic.cequ(angl2,Math.PI/2)){
			angl2=Math.sin(angl2)/Math.cos(angl2);
			f=shelf[3].y-shelf[3].x*angl2;
			g=shelf[4].y-shelf[4].x*angl2;
		}
		if(Analitic.cequ(angl1,Math.PI/2) || Analitic.cequ(angl2,Math.PI/2)){
			if(Analitic.cequ(angl1,Math.PI/2)){
				shelf[2].x=shelf[1].x;
				shelf[2].y=shelf[2].x*angl2+f;
				shelf[5].x=shelf[0].x;
				shelf[5].y=shelf[5].x*angl2+g;
			}
			if(Analitic.cequ(angl2,Math.PI/2)){
				shelf[2].x=shelf[3].x;
				shelf[2].y=shelf[2].x*angl1+d;
				shelf[5].x=shelf[4].x;
				shelf[5].y=shelf[5].x*angl1+c;
			}
		}else {
			// Intersection of y=k1*x+b1 and y=k2*x+b2 is x=(b2-b1)/(k1-k2). For example k1=1,
			// b1=0, k2=-1, b2=2 gives x=1, y=1. shelf[2] joins the line through shelf[1] with the
			// one through shelf[3], and shelf[5] joins shelf[0] with shelf[4].
			angl=angl1-angl2;
			shelf[2].x=(f-d)/angl;
			shelf[2].y=shelf[2].x*angl1+d;
			shelf[5].x=(g-c)/angl;
			shelf[5].y=shelf[5].x*angl1+c;
		}
		for(j=0;j<6;j++){
			vershe[j].x=(int)Analitic.kordx(wnd, shelf[j].x);
			vershe[j].y=(int)Analitic.kordy(wnd, shelf[j].y);
		}
		graf.Polygon(wnd,vershe,6);
		if(graf.mark==false && ToolGraf.testmarkgraf(wnd,5)) {
			graf.amarkrnt=0;
			graf.amarkapp=app;
			if(graf.masterapp)graf.mastertxr=true;
			else{
				graf.marknode=i;
				ToApplet.cursormove=true;
				if(ToolGraf.getmarkgraf(posx, posy))ToApplet.moveaxisapp(wnd,posx.i,posy.i,true);
			}
			graf.mark=true;
		}

	}
	// The original pen and brush are restored first, then the created ones are deleted.
	npen=graf.SelectObject(wnd, npen);
	graf.DeleteObject(npen);
	shdra=graf.SelectObject(wnd.hwnd, shdra);
	graf.DeleteObject(shdra);
}

/**
 * This returns the number of draft points: 3 or 4, plus 1 when aspec is 1. draft needs room for 5.
 */
static int getlineshe(shestru shelf,KOORD[] draft,KOORD[] text) {
	int n,i,j,cnt;
	KOORD s=new KOORD();
	double[] dim=new double[2];
	char[] ctext= new char[780];
	double w;
	boolean sher3=qio.ltr.head.sher3;
	if(shelf.slink())sher3=false;
	double angrad = Math.PI/3;
	double hfnt=Gost.regau(TextFont.hfontser[shelf.hitxt()]);
	double unit=hfnt/10.0;
	if(qio.isISO())hfnt=14.0*unit;
	double ugl1 = 3.0*unit;
	// This is the x offset per unit of height for the 60 degree leg. For example, a height of 10
	// gives an offset of about 5.77.
	double ugl2 = Math.cos(angrad)/Math.sin(angrad);
	TextFont.setparamfnt(shelf.hitxt(), shelf.ital(), shelf.typf());
	n=0;
	if(shelf.aspec()==1){
		draft[0].x= shelf.xy().x()+hfnt*ugl2;
		draft[0].y= shelf.xy().y()-hfnt;
		n=1;
	}
	draft[n].x=text[3].x=shelf.xy().x()-hfnt*ugl2;
	draft[n].y=text[3].y=shelf.xy().y()-hfnt;
	draft[n+1].x=shelf.xy().x();
	draft[n+1].y=shelf.xy().y();
	cnt=n+3;
// если есть строка к полке то место для нее расчитываем по высоте полки
	gettextshe(shelf,0, ctext);
	if(ctext[0]!=0)TextFont.dimenabsaz(ctext, s, TextFont.hstepshe((char) shelf.hitxt()),dim);
	else s.x=s.y=0;
	// определяем hugol полки
	if(shelf.irreg()!=0 || shelf.ltx1()!=0) {
		hfnt=Math.max(hfnt*2.0,s.y)+ugl1*2.0;
	}else {
		w=Gost.regau(1.5)*hfnt;
		hfnt=Math.max(hfnt+ugl1*2.0, shelf.kont()? w+Gost.regau(2.1f): w);
	}
	draft[n+2].x=shelf.xy().x()+hfnt*ugl2;
	draft[n+2].y=shelf.xy().y()-hfnt;
	// angrad is reused here as the shelf length, starting from the width of the first text line.
	angrad=s.x;// вычисляем длину нужную для вывода горизонтальной площки
	j=qio.isISO()?3:2;
	if(shelf.irreg()!=0) {
		ctext[0]='@';
		ctext[1]='1';
		ctext[2]=Pak.uchar(shelf.profile()?graf.txtirr2021[shelf.irreg()]:graf.txtirr[shelf.irreg()],Pak.cordon('1'));
		ctext[3]=0;
		TextFont.setparamfnt(shelf.hitxt(),false,false);
		TextFont.dimentext(ctext, s);
		TextFont.setparamfnt(shelf.hitxt(),shelf.ital(), shelf.typf());
		angrad+=s.x+ugl1;
		if(sher3 && shelf.ltx1()!=0)angrad+=ugl1;
	}
	// The horizontal shelf is added only when some text or the irregularity sign sits on it.
	if(shelf.ltx2()!=0 || shelf.ltx3()!=0 || shelf.irreg()!=0 || sher3 && shelf.ltx1()!=0) {
		for(i=1;i<j;i++){
			gettextshe(shelf,i, ctext);
			if(ctext[0]!=0) {
				dim[0]=TextFont.dimentext(ctext, s);
				if(i==1){
					if(!shelf.slink()) {
						text[1].x=draft[n+2].x+ugl1;
						text[1].y=draft[n+2].y-ugl1-dim[0];
					}else{
						w=s.x+s.y*ugl2;
						// The text is centred over the vertex when half its width fits left of it.
						// Otherwise it is shifted by the excess.
						if(((w+ugl1)/2.0)<(draft[n+1].x-text[3].x))w/=2.0;
						else w=w-(draft[n+1].x-text[3].x)+ugl1;
						text[1].x=draft[n+1].x-w;
						text[1].y=draft[0].y-ugl1-dim[0];
					}
				}
			}else s.x=0;
			angrad=Math.max(angrad,s.x);
		}
		angrad+=ugl1*2.0;
		if(shelf.kont())angrad+=Gost.regau(2.1f);
		draft[n+3].x=draft[n+2].x+angrad;
		draft[n+3].y=draft[n+2].y;
		cnt=n+4;
	}
	if(shelf.ltx1()!=0) {
		gettextshe(shelf,0, ctext);
		TextFont.dimenabsaz(ctext,s, TextFont.hstepshe((char) shelf.hitxt()), dim);
		text[0].y=draft[n+2].y+s.y+ugl1;
	}else {
		dim[0]=0;
		text[0].y=draft[n+2].y+Gost.regau(TextFont.hfontser[shelf.hitxt()])+ugl1;
	}
	if(shelf.kont()) {
		text[1].x=text[1].x+Gost.regau(2.1f);
	}
	text[2].x=shelf.xy().x()+unit*11.0;
	text[2].y=shelf.xy().y()-ugl1;
	if(sher3){
		if(shelf.irreg()==0)text[0].x=text[1].x;
		else {
			ctext[0]='@';
			ctext[1]='1';
			ctext[2]=Pak.uchar(shelf.profile()?graf.txtirr2021[shelf.irreg()]:graf.txtirr[shelf.irreg()],Pak.cordon('1'));
			ctext[3]=0;
			TextFont.setparamfnt(shelf.hitxt(),false,false);
			TextFont.dimentext(ctext, s);
			TextFont.setparamfnt(shelf.hitxt(),shelf.ital(), shelf.typf());
			text[0].x=text[2].x+s.x+4.0*unit;
		}
	}
	text[8].x=text[3].x+ugl1;
	text[8].y=text[3].y-ugl1*2.0;
	if(qio.isISO() && shelf.ltx3()!=0) {
		TextFont.setparamfnt(shelf.hitxt(),shelf.ital(), shelf.typf());
		gettextshe(shelf, 2, ctext);
		dim[0]=TextFont.dimentext(ctext, s);
		text[3].x=shelf.xy().x()-s.x-unit*11.0;
		text[3].y=shelf.xy().y()-ugl1-dim[0];
	}
	dim[0]=Math.cos(Math.PI/6);
	ugl1=Gost.regau(TextFont.hfontser[shelf.hitxt()])/(2.0*dim[0]);
	text[5].x=shelf.xy().x();
	text[4].x=text[5].x+Math.sin(Math.PI/6)*ugl1/dim[0];
	text[5].y=text[4].y=shelf.xy().y() -ugl1/dim[0];
	text[6].y=text[7].y=draft[n+2].y;
	text[7].x=draft[n+2].x;
	text[6].x=text[7].x+Gost.regau(2.1f);
	text[9].x=text[8].x+unit*12;
	text[9].y=text[8].y;
	return(cnt);
}

/**
 * j selects one of three consecutive segments of lengths ltx1, ltx2 and ltx3. For example ltx1=3
 * and ltx2=5 give chars 3..7 for j=1. ctext needs room for k+1 chars, and j outside 0..2 yields an
 * empty string.
 */
public static void gettextshe(shestru shelf,int j, char[] ctext) {
	int[] m = new int[4];
	char[] adec = new char[780];
	int k;
	ctext[0]=0;
	if(j<0 || j>2)return;
	Pak.dco(adec, 780, shelf.utxt(), shelf.len()-36);
	m[1]=shelf.ltx1();
	m[0]=0;
	m[2]=m[1]+shelf.ltx2();
	m[3]=m[2]+shelf.ltx3();
	k=m[j+1]-m[j];
	if(k>0)Getparam.memcpy(ctext, adec,m[j],k);
	ctext[k]=0;
}

static void draftsheroh(wndproec wnd, shestru shelf) {

	KOORD[] draft=new KOORD[5];
	Analitic.KOORD_(draft);
	KOORD[] text=new KOORD[10];
	Analitic.KOORD_(text);
	char[] ctext= new char[780];
	KOORD s=new KOORD();
	matstru mat=new matstru();
	boolean sher3=qio.ltr.head.sher3;
	HPEN old1;
	int n,i,align;
	double v1=-shelf.xy().x(), v2=-shelf.xy().y();
	double v5=Math.sin(shelf.corn()), v6=Math.cos(shelf.corn());
	// поворот на угол corn вокруг точки привязки
	mat.a[0]=v6;
	mat.a[1]=v5;
	mat.b[0]=-v5;
	mat.b[1]=v6;
	// These translation terms keep the anchor point xy fixed under the rotation in a and b.
	mat.c[0]= v1*v6-v2*v5-v1;
	mat.c[1]= v1*v5+v2*v6-v2;
	mat.inv=false;
	old1=graf.SelectObject(wnd,
			graf.CreatePen(0,graf.widthpen(wnd,kedr.GOST_Tline), -16777216));
	TextFont.setcolorfnt(-16777216);
	// getlineshe builds the points unrotated. They are rotated by corn only afterwards.
	n=getlineshe(shelf,draft,text);
	for(i=0;i<n;i++)Analitic.fmat(draft[i], mat, draft[i]);
	// отрисовка линий
	for(i=0;i<n-1;i++){
		graf.outline(wnd,draft,i);
	}
	// text[0] is skipped because draftsheroh may still shift its x before rotating it.
	for(i=1;i<10;i++)Analitic.fmat(text[i], mat, text[i]);
	if(shelf.profile()) {
		graf.outline(wnd,text,8);
	}
	if(shelf.aspec()==2){
		graf.outcirc(wnd,text,4);
	}
	if(shelf.kont()) {
		graf.outcirc(wnd,text,6);
	}
	old1=graf.SelectObject(wnd,old1);
	graf.DeleteObject(old1);
//отрисовка текстов
	if(shelf.irreg()!=0) {
		ctext[0]='@';
		ctext[1]='1';
		ctext[2]=Pak.uchar(shelf.profile()?graf.txtirr2021[shelf.irreg()]:graf.txtirr[shelf.irreg()],Pak.cordon('1'));
		ctext[3]=0;
		TextFont.setparamfnt(shelf.hitxt(),false,2);
		TextFont.draftext(wnd, text[2].x, text[2].y, shelf.corn(), ctext);
	}
	TextFont.setparamfnt(shelf.hitxt(),shelf.ital(), shelf.typf());
	gettextshe(shelf,0, ctext);
	if(shelf.ltx1()!=0) {
		v1=TextFont.hstepshe((char) shelf.hitxt());
		i=TextFont.dimenabsaz(ctext, s, v1, null);
		if(!sher3)text[0].x=text[0].x-s.x;
		Analitic.fmat(text[0], mat, text[0]);
		align=sher3?0:2;
		TextFont.draftabsaz(wnd,text[0], shelf.corn(),ctext, v1, i, align,s.x);
	}
	if(shelf.ltx2()!=0) {
		gettextshe(shelf,1, ctext);
		TextFont.draftext(wnd,text[1].x,text[1].y,shelf.corn(),ctext);
	}
	if(qio.isISO() && shelf.ltx3()!=0) {
		gettextshe(shelf,2, ctext);
		TextFont.draftext(wnd,text[3].x,text[3].y,shelf.corn(),ctext);
	}
}

}
