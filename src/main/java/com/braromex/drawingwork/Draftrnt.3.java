package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Draftrnt
{

static void newconden(wndproec wnd, constru ccdr, KOORD[] pim,
		    boolean draw, boolean compute)
{
matstru mat = new matstru();
matstru mat1 = new matstru();
KOORD dxy = new KOORD();
KOORD[] poligon = Analitic.KOORD_(4);
KOORD[] cpimage = Analitic.KOORD_(2);
DIBPARAM dib0 = new DIBPARAM();
DIBPARAM dib1 = new DIBPARAM();
cdmstru temp;
Bitmap hbm;
int col1, col0, color1;
int i, i1, j1, p, xm, ym, width, height;
double alfa0, alfa1, ab, len0;
double s, mashab, z, d, x0, y0, x, y, x1, y1;

if(ccdr.np() > 4) return;

  // Zero the returned box first, so any early return while only measuring leaves pim at zero.
  if( !draw )
	    {
	    for( i=0; i<2; i++ )
		 {
		 pim[i].x = 0.0;
		 pim[i].y = 0.0;
		 }
	    }

  if(ccdr.np() != 4)
  {
  for( temp = graf.cdmp; temp != null; temp = temp.next )
     {
     if( temp.id == ccdr.iden() ) break;
     }
  if( temp == null ) return;
  }
  else {
       for( temp = graf.cdmp; temp != null; temp = temp.next )
	  {
	  if(ccdr.np() == 4 && ccdr.ed() != 0 &&
	     temp.id == ccdr.ed())     break;
	  }
       // A stored image with simpl set is not used, and the shape is rebuilt by condenbezier
       // instead.
       if( temp != null ) if(temp.simpl != 0) temp = null;
       }

// An image with fewer anchor points than the construction is reported as an error.
if((ccdr.np() != 4) && (temp == null || ccdr.np() > temp.ip))
   {
     if(temp != null)
     Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(temp.nam );
     ComDgn.comdgn( R.string.MSTR897 );
   }
else
{

if(ccdr.np() == 4 && temp == null)
 {
 temp = condenbezier(ccdr,dib0, false);

 if(temp == null)  return;
 }
 else
 {
 hbm =  temp.hBit.copy(Bitmap.Config.ARGB_8888, true);
 dib0.Width =  hbm.getWidth();
 dib0.Height = hbm.getHeight();
 dib0.Bits = hbm;
 }

 // mashab converts image pixels to drawing units from the text height. s adds the zmx/zmy aspect
 // ratio for y.
 mashab = Gost.regau(temp.heig)/temp.cxy[1];  // Width = cxy[0] Height = cxy[1]
 s =  mashab*wnd.zmx/wnd.zmy;
 x0 = temp.xy[0].x;
 y0 = temp.xy[0].y;

 // Two or more anchors give a rotation (alfa1 - alfa0) and a scale z along the base line. A third
 // anchor gives a separate scale d across it; otherwise d equals z.
 if(temp.ip > 1)
    {
    dxy.x  = (temp.xy[1].x-temp.xy[0].x)*mashab;
    dxy.y =  (temp.xy[1].y-temp.xy[0].y)*s;

    alfa0 = Math.atan2(dxy.y,dxy.x);
    ab =  -alfa0;
    len0 = dxy.x*Math.cos(alfa0)+dxy.y*Math.sin(alfa0);

    dxy.x  = ccdr.t(1).xy().x()-ccdr.t(0).xy().x();
    dxy.y =  ccdr.t(1).xy().y()-ccdr.t(0).xy().y();
    alfa1 = Math.atan2(dxy.y,dxy.x);
    z = Analitic.fabs((dxy.x*Math.cos(alfa1)+dxy.y*Math.sin(alfa1))/len0);

    if(temp.ip == 3)
      {
      dxy.x  = (temp.xy[2].x-temp.xy[0].x)*mashab;
      dxy.y =  (temp.xy[2].y-temp.xy[0].y)*s;
      x =  dxy.x*Math.sin(alfa0)+dxy.y*Math.cos(alfa0);
      x1 = (ccdr.t(2).xy().x()-ccdr.t(0).xy().x());
      y1 = (ccdr.t(2).xy().y()-ccdr.t(0).xy().y());
      y = x1*Math.sin(alfa1)+y1*Math.cos(alfa1);
      d = Analitic.fabs(y/x);
      // x and y have opposite signs when the third point lies on the other side of the base line
      // than in the image. The image is then mirrored, and mat.inv and mat1.inv record it.
      if(x < 0&&y > 0 || x > 0&&y < 0) p = -1; else p = 1;
      }
      else {d = z; p = 1;}
    }
    else {alfa0 = 0.0; alfa1 = 0.0; ab = 0.0; z = 1; d = 1; p = 1;}

    // forward transform: image pixels to screen
    mat.a[0] = ( Math.cos(alfa1)*Math.cos(ab)*mashab*z
	       - Math.sin(alfa1)*Math.sin(ab)*mashab*p*d)*wnd.zmx;
    mat.a[1] = ( Math.sin(alfa1)*Math.cos(ab)*mashab*z
	       + Math.cos(alfa1)*Math.sin(ab)*mashab*p*d)*wnd.zmy;
    mat.b[0] = (-Math.cos(alfa1)*Math.sin(ab)*s*z
	       - Math.sin(alfa1)*Math.cos(ab)*s*p*d)*wnd.zmx;
    mat.b[1] = (-Math.sin(alfa1)*Math.sin(ab)*s*z
	       + Math.cos(alfa1)*Math.cos(ab)*s*p*d)*wnd.zmy;

    mat.c[0] = (-Math.cos(alfa1)*x0*mashab*Math.cos(ab)*z+
		Math.cos(alfa1)*y0*s*Math.sin(ab)*z+
		Math.sin(alfa1)*x0*mashab*Math.sin(ab)*d*p+
		Math.sin(alfa1)*y0*s*Math.cos(ab)*d*p)*wnd.zmx;
    mat.c[1] = (-Math.sin(alfa1)*x0*mashab*Math.cos(ab)*z+
		Math.sin(alfa1)*y0*s*Math.sin(ab)*z-
		Math.cos(alfa1)*x0*mashab*Math.sin(ab)*d*p-
		Math.cos(alfa1)*y0*s*Math.cos(ab)*d*p)*wnd.zmy;

    if(p < 0) mat.inv = true;
    else mat.inv = false;

    // The transform above is relative to the first anchor; this moves it to that anchor's screen
    // position.
    mat.c[0]+=(double)Analitic.kordx(wnd, ccdr.t(0).xy().x());
    mat.c[1]+=(double)Analitic.kordy(wnd, ccdr.t(0).xy().y());

    poligon[0].x = 0.0;
    poligon[3].x = 0.0;
    poligon[0].y = 0.0;
    poligon[1].y = 0.0;
    poligon[1].x = poligon[2].x = temp.cxy[0];
    poligon[2].y = poligon[3].y = temp.cxy[1];

     for(i =0; i < 4; i++)
     {
     Analitic.fmat(poligon[i], mat, poligon[i]);
     }

     cpimage[0].x = Math.min(poligon[0].x,
			     Math.min(poligon[1].x,
				      Math.min(poligon[2].x,poligon[3].x)));
     cpimage[0].y = Math.min(poligon[0].y,
			     Math.min(poligon[1].y,
				      Math.min(poligon[2].y,poligon[3].y)));
     cpimage[1].x = Math.max(poligon[0].x,
			     Math.max(poligon[1].x,
				      Math.max(poligon[2].x,poligon[3].x)));
     cpimage[1].y = Math.max(poligon[0].y,
			     Math.max(poligon[1].y,
				      Math.max(poligon[2].y,poligon[3].y)));

    // Offset of the bounding box corner from the first anchor on screen. mat1 uses it so pixel
    // (0,0) of the new bitmap maps back to that corner rather than to the anchor.
    dxy.x = cpimage[0].x-Analitic.kordx(wnd, ccdr.t(0).xy().x());
    dxy.y =  cpimage[0].y-Analitic.kordy(wnd, ccdr.t(0).xy().y());

     x = Math.sin(alfa0);
     y = Math.cos(alfa0);
     x1 = Math.sin(-alfa1);
     y1 = Math.cos(-alfa1);

    // inverse transform: screen pixels back to image
    mat1.a[0] = y1*y/(wnd.zmx*z*mashab)-
		p*x1*x/(wnd.zmx*d*mashab);
    mat1.a[1] = y1*x/(wnd.zmx*z*s)+
		p*x1*y/(wnd.zmx*d*s);
    mat1.b[0] = -x1*y/(wnd.zmy*z*mashab)-
		 p*y1*x/(wnd.zmy*d*mashab);
    mat1.b[1] = -x1*x/(wnd.zmy*z*s)+
		 p*y1*y/(wnd.zmy*d*s);
    mat1.c[0] = dxy.x*y1*y/(wnd.zmx*z*mashab)-
		dxy.y*x1*y/(wnd.zmy*z*mashab)-
		p*dxy.x*x1*x/(wnd.zmx*d*mashab)-
		p*dxy.y*y1*x/(wnd.zmy*d*mashab)+x0;
    mat1.c[1] = dxy.x*y1*x/(wnd.zmx*z*s)-
		dxy.y*x1*x/(wnd.zmy*z*s)+
		p*dxy.x*x1*y/(wnd.zmx*d*s)+
	    p*dxy.y*y1*y/(wnd.zmy*d*s)+y0;
    if(p < 0) mat1.inv = true;
	   else mat1.inv = false;

    width = (int)(cpimage[1].x-cpimage[0].x);
    height = (int)(cpimage[1].y-cpimage[0].y);
    xm = (int)cpimage[0].x;
    ym = (int)cpimage[0].y;

    // When only measuring, the screen bounding box is converted to world coordinates and nothing
    // is drawn.
    if( !draw )
    {
    for( i = 0; i < 2; i++ )
      {
      Analitic.kordWM( wnd,  (int) cpimage[i].x, (int)cpimage[i].y,
              pim[i]);
      }
    return;
    }

  // Nothing is drawn when the box lies fully outside the viewport.
  if(cpimage[1].x <= wnd.hwnd.xv || cpimage[0].x >= wnd.hwnd.xv1 ||
       cpimage[1].y <= wnd.hwnd.yv || cpimage[0].y >= wnd.hwnd.yv1 )
    return;

    hbm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    dib1.Width = hbm.getWidth();
    dib1.Height = hbm.getHeight();
    dib1.Bits = hbm;
    if(temp.keycolor != 0)
      {
      GetPixelIndex(dib0, temp.xykey.x, temp.xykey.y);
      col1 = temp.rgb;
      }
      else col1 = 0xFFFFFFFF;
    dib1.k1 = 0;
    dib1.k2 = 0;
    col0 = ccdr.mark() ? kedr.LIGHTBLUE : 0;
    dib1.rgb = col1;
    dib0.rgb = col1;
    // Each target pixel is mapped back into the source through mat1, so every target pixel gets a
    // sampled color.
    for( j1 = 0;  j1 < dib1.Height; j1++ )
	 {
	 for( i1 = 0; i1 < dib1.Width; i1++ )
	    {
	    dxy.x =  i1;
	    dxy.y =  j1;
	    Analitic.fmat(dxy, mat1, dxy);
	    color1 = PixColor(dib0,dxy,null);
	    // marked shapes paint their opaque pixels in the mark color
	    if( ccdr.mark() && color1 != col1 &&
		Color.alpha(color1) == 255 )
						 color1 = col0;
	    SetPixColor(dib1,i1,j1,color1);
	    }
	 }
   // The mark point is a hit only where the image pixel under it is not fully transparent.
   if(ToolGraf.wprmark != null && ToolGraf.wprmark.hwnd.num ==
				  wnd.hwnd.num && ToolGraf.markxy && !ToolGraf.mrgb )
	 {
	 dxy.x = ToolGraf.xmk-xm;
	 dxy.y = ToolGraf.ymk-ym;
	 Analitic.fmat(dxy, mat1, dxy);

	 if(Color.alpha(PixColor(dib0,dxy,null)) != 0 )
	    ToolGraf.mrgb = true;
	 }

   StretchBlt(wnd.hwnd.canvas, xm,ym,width,height,
	     			      dib1.Bits,0, 0,
	     			      width,height,
	     			      1);
    if(ccdr.np() == 4&& Braromex.netap <= 4)
	 {
	 KOORD[] edge = Analitic.KOORD_(2);
	 HPEN hpen, hpen1;
	 hpen = graf.CreatePen(1, 1.0, kedr.YELLOW);
	 hpen1 = graf.SelectObject(wnd, hpen);

	 for( j1 = 0; j1 <2; j1++ )
	   {
	   for( i1 = 0; i1 < 2; i1++ )
	       {
	       // Draws the edges t(0)-t(2) and t(1)-t(3).
	       edge[i1].x = ccdr.t(j1+i1*2).xy().x();
	       edge[i1].y = ccdr.t(j1+i1*2).xy().y();
	       }
	   graf.outline(wnd, edge) ;
	   }
       graf.SelectObject( wnd, hpen1 );
       graf.DeleteObject( hpen );
	 }
  }
    DIBPARAM.free(dib0);
    DIBPARAM.free(dib1);
}

/**
 * The rectangles are given as origin plus width and height, not as corner pairs.
 */
public static void StretchBlt(Canvas canvas,int xm, int ym, int i1, int i2,
      Bitmap source, int j1, int j2,int h1, int h2,int t)
{
Paint pcnv;

if(source != null)
  {
  Rect rect1 = new Rect(xm,ym,i1+xm,i2+ym);
  Rect rect2 = new Rect(j1,j2,h1+j1,h2+j2);
  pcnv = new Paint(Paint.ANTI_ALIAS_FLAG);
  pcnv.setColor(Color.WHITE);
  canvas.drawBitmap(source, rect2, rect1, pcnv);
  }
else
  {
  Braromex.crashdump(4, 0,Braromex.mContext.getString(R.string.MSG_NoStretch) );
  Sendstat.sendexecut(R.string.MSG_NoStretch);
  }
}

static void cpenbrush(wndproec wnd, int p, int cr, HPEN hpen,HBRUSH hbrush)
{

 hpen = graf.CreatePen(0, p, cr);
 graf.SelectObject(wnd,hpen);

}

static void fpenbrush(wndproec wnd, HPEN hpen,HBRUSH hbrush)
{
// The given pen and brush are selected back, and the objects they replace are deleted.
graf.DeleteObject(graf.SelectObject(wnd, hpen) );
graf.DeleteObject(graf.SelectObject(wnd.hwnd, hbrush) );
}

static void coordrect(KOORD osi[], KOORD skor,
		      double sang, double sshir,
		      KOORD[] cpimage)
{
double a, r, x1;
int    i;

a  = Analitic.distance(osi,  skor);
x1 =  sshir*sshir+a*a;
r  = Math.sqrt(x1);
x1 = a/r;
a  = Math.asin(x1);
x1  = sang-a;

for( i=0; i<4; i++ )
   {
   cpimage[i].x= osi[1].x+Math.cos(x1)*r;
   cpimage[i].y= osi[1].y+Math.sin(x1)*r;
   // Corners are stepped by pi-2a, 2a, pi-2a, so they sit at sang-a, sang-pi+a, sang-pi-a and
   // sang-2pi+a around osi[1]. With sshir equal to a, a becomes pi/4 and the corners form a
   // square.
   if( i == 1 )  x1 -= 2.0*a;
     else x1 -= (3.141592653589793-2.0*a);
  }

return;
}

static int conorient(KOORD pnt[], KOORD skor, double sang)
{
double x;

x = Math.atan2( skor.y-pnt[1].y, skor.x-pnt[1].x );
x -= sang;

// One correction step per bound brings a difference within plus or minus 4*pi into (-pi, pi]. A
// result below zero gives 0, otherwise 1.
if( x > 3.141592653589793*2.0 ) x -= 3.141592653589793*2.0;
if( x < -3.141592653589793*2.0 ) x += 3.141592653589793*2.0;
if( x > 3.141592653589793 ) x -= 3.141592653589793*2.0;
if( x < -3.141592653589793 ) x += 3.141592653589793*2.0;
if( x < 0.0 ) return( 0 ); else return( 1 );
}

static double conarrowbld( wndproec wnd, KOORD pc, KOORD kr )
{
POINT[] m = new POINT[4];
Analitic.POINT_(m);
double k, l, a;

l = Analitic.radius(pc,  kr);
// The half-width is 0.176 of the length. For l = 10 this gives k = 1.76, and the tip lies at l +
// k.
k = 0.176*l*2.0*0.5;

m[0].x = (int) Analitic.kordx( wnd, pc.x );
m[0].y = (int) Analitic.kordy( wnd, pc.y );
m[2].x = (int) Analitic.kordx( wnd, pc.x+l );
m[2].y = m[0].y;
m[1].x = m[3].x = (int) Analitic.kordx( wnd, l+k+pc.x );
m[1].y = (int) Analitic.kordy( wnd, pc.y-k );
m[3].y = (int) Analitic.kordy( wnd, pc.y+k );
// When the half-width rounds to a single screen row, the base corners are forced one pixel apart
// so the polygon keeps some area.
if( m[1].y == m[3].y )
    {
    m[1].y = m[0].y+1;
    m[3].y = m[0].y-1;
    }
a = Math.atan2( kr.y-pc.y, kr.x-pc.x );
Analitic.rotate( wnd, m[0].x, m[0].y, a, m, 4 );
graf.Polygon( wnd, m, 4 );

return( k );
}

}
