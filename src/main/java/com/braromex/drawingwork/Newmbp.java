/*
 * Keeps track of the points (mbpstru records) in each project and of the numbers they and the
 * graphic elements use. Used numbers are held in static range lists: allmbp/nmbp for point et
 * values and allgrf/ngrf for graphic ed values. The allprezent* methods rebuild these lists, and
 * the get/set/del/find methods hand out, record, release and test single numbers. The rest places,
 * picks, drags, rotates, snaps, merges and deletes points, keeps auxiliary lines, clicks and
 * graphics that refer to a point consistent, draws points and auxiliary lines, and builds sxystru
 * coordinate lists. A drag runs in order: setmbp picks the point and sets amovembp, xybeg and
 * ToApplet.cursormove; movembp runs for each pointer move; stopmovembp finishes the move. Records
 * are reached by setting a typed cursor's m to an address returned by Setelem minus the matching
 * qio buffer's a value.
 */
package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.Locale;

public class Newmbp {

  static double X1rest,X2rest,Y1rest,Y2rest;

  static long_ BegExtrem = new long_();
  static long_ EndExtrem = new long_();

  /**
   * Holds 0 when nothing is being dragged and 1 when the marked group is being rotated about
   * ToolBsPu.xyrr[0]. Otherwise it holds the address of the dragged point record, as returned by
   * getadrmbpxy or built as qio.bmbp.a plus the cursor's m.
   */
  static long amovembp = 0; /* номер сдвигаемой ТNМ */
  /**
   * Drag start position in world units. stopmovembp subtracts it from the new position to get the
   * displacement and then moves it to the new position.
   */
  static KOORD xybeg = new KOORD();  /* первоначальная точка */

  /**
   * Each row is an inclusive [low, high] range of used numbers, and only the first nmbp rows are
   * valid. Capacity grows ten rows at a time through Getparam.reLongLong, and a lone [0,0] row
   * marks an empty list.
   */
  static long allmbp[][] = null;
  static int nmbp=0;
  /*
   * allmbp - массив из пар цифр. Если идет подряд
   * несколько чисел то вместо всего отрезка,пишется
   * только начало и конец этой цепочки.
   */
  static long allgrf[][] = null;
  /**
   * Same layout and rules as allmbp/nmbp, but filled from the ed values of graphic elements by
   * allprezentgrf and kept up by the *grf methods.
   */
  static int ngrf=0;

  static int MoveRestruct = 0;
  static long etlast = 0;/* Последнее  с которым работали */

  /**
   * Only the row references are cleared; the outer array stays, so callers set the field to null
   * themselves afterwards.
   */
  public static void free(long  a[][])	/* 	Работа с массивом типа long */
    {
    for(int i=0;i<a.length;i++)
      a[i]=null;
    }

  /* Merges adjacent and overlapping ranges, returns the new number of ranges */
  public static int numcompress(long num[][],int numnum)
    {
    // Merges ranges until nothing changes. Each ordered pair (i, j) is tested for touching (i
    // starts one after j ends, or ends one before j starts) or overlapping. On a hit row i absorbs
    // row j, row j is cut out by shifting the later rows down, and the whole scan repeats.
    // Example: [1,3],[4,6],[10,10] with count 3 becomes [1,6],[10,10] and 2 is returned. Rows are
    // not sorted.
    boolean chang;
    // A null list gives 0, so callers that store the result end up with a zero count.
    if(num==null)
      return 0;
    do
      {
      chang=false;
      for(int i=0;i<numnum;i++)
        for(int j=0;j<numnum;j++)
          if(i!=j&&((num[i][0]-1)==num[j][1]||
              (num[i][1]+1)==num[j][0]||(num[i][0]<=num[j][1]&&
                  num[i][1]>=num[j][0])))
            {
            // Row i takes the union of both ranges. The test above makes sure the union leaves no
            // gap.
            num[i][0]=Math.min(num[i][0],num[j][0]);
            num[i][1]=Math.max(num[i][1],num[j][1]);
            // The removed row is overwritten by shifting the rows after it; nothing needs shifting
            // when j was the last row.
            if(j<(numnum-1))
            	Getparam.memcpy(num,j,num,j+1,numnum-j-1);
            // j steps back so the row that just moved into slot j is tested next. When the removed
            // row lay before i, row i itself moved down one slot, so i follows it.
            if(i>--j)i--;
            numnum--;
            chang=true;
            }
      }
    while(chang);
    // A list that merged down to nothing is stored as the single placeholder [0,0] with count 1,
    // so row 0 always exists for getnum.
    if(numnum==0)
      {
      num[0][0]=0;
      num[0][1]=0;
      numnum=1;
      }
    else
      if(numnum>1&&num[0][0]==0&&num[0][1]==0)
        {
        // Once real ranges exist, a leading [0,0] placeholder is dropped. Example: [0,0],[5,7]
        // becomes [5,7] with count 1.
        numnum--;
        Getparam.memcpy(num,0,num,1,numnum);
        }
    return numnum;
    }

  public static void setnummbp(long l)
    {
    // Number 0 is never recorded. A null list means numbering is not active, so nothing is
    // recorded either.
    if(l==0)
    return;
    if(allmbp==null)return;
    // The project header's highest number only ever grows here, even when l is already covered by
    // a range.
    qio.ltr.head.nmbp=Math.max(qio.ltr.head.nmbp,l);
    // l joins the first row whose range, widened by one on each side, contains it. The low side is
    // not widened below 1. Example: row [5,8] takes 9 to become [5,9], or 4 to become [4,8]; l =
    // 12 gets a new row [12,12]. Rows that now touch are left for numcompress to merge.
    for(int i=0;i<nmbp;i++)
      if((allmbp[i][0]>1?allmbp[i][0]-1:allmbp[i][0])<=l&&
          allmbp[i][1]+1>=l)
        {
        allmbp[i][0]=Math.min(l,allmbp[i][0]);
        allmbp[i][1]=Math.max(l,allmbp[i][1]);
        return;
        }
    // When every row is in use, ten more rows are added before appending.
    if((allmbp.length)<(nmbp+1))
      {
      allmbp=Getparam.reLongLong(allmbp,10);
      if(allmbp==null)return;
      }
    allmbp[nmbp][0]=l;
    allmbp[nmbp][1]=l;
    nmbp++;
    }

  public static void closenummbp()
    {
    if(allmbp!=null)free(allmbp);
    allmbp=null;
    }

  /*   Читаем проколы и заносим их номера в список */
  public static void allprezentmbp()
    {
    // Rebuilds the used-number list for points from every project. It adds the et of each record
    // in the project's point list and, for projects of type 9, the en of each type-3 stpstru in
    // the par list. The header counter qio.ltr.head.nmbp is reset here and raised again by
    // setnummbp.
    prostru pro=null;
    long l;
    // One cursor is reused for every record; it is pointed at qio.bmbp's backing data before each
    // use.
    mbpstru mbp=new mbpstru(null, 0L);

    if(allmbp!=null)free(allmbp);

    nmbp=0;
    qio.ltr.head.nmbp= 0;

    // A fresh ten-row list starts with the [0,0] placeholder, which getnum reads as "nothing used
    // yet".
    allmbp = new long[10][2];
    allmbp[0][0]=0;
    allmbp[0][1]=0;

    do
      {
      pro=Setelem.getnextelem(qio.ltr, qio.ltr.head.pro,pro, qio.bpro);
      if(pro==null)break;
      l=0;
      do
        {
        l=Setelem.getnextelem(qio.ltr, pro.ambp(),l, qio.bmbp);
        if(l==0)break;
        mbp.b=qio.bmbp.b;
        // The address from getnextelem minus qio.bmbp.a aims the cursor at the record. The same
        // idiom is used for every buffer in this file.
        mbp.m=(int)(l-qio.bmbp.a);
        setnummbp(mbp.et());
        }
      while(true);
      // Only projects of type 9 also take numbers from their par list, and only from entries of
      // type 3.
      if(pro.typ()==9)
        {
        stpstru stp=new stpstru(null, 0);
        l=0;
        do
          {
          l=Setelem.getnextelem(qio.ltr, pro.apar(),l, qio.bpar);
          if(l==0)break;
          stp.b=qio.bpar.b;
          stp.m=(int)(l-qio.bpar.a);
          if(stp.typ()==3)
            setnummbp(stp.en());
          }
        while(true);
        }
      // The list is compressed after each project, so it stays short while scanning large
      // drawings.
      nmbp=numcompress(allmbp,nmbp);
      } while(true);

    // Ten spare rows are added, so getnummbpexc and setnummbp can append at least one row without
    // growing the array first.
    allmbp=Getparam.reLongLong(allmbp,10);
    // With no projects at all the count would stay 0; forcing 1 makes the [0,0] placeholder row
    // count.
    if(nmbp==0)nmbp=1;
    }

  public static long getnum(long all[][])
    {
    // The number taken is always next to row 0, and the row is widened to cover it, so the result
    // counts as used at once. Example: [3,7] returns 2 and becomes [2,7]. [1,7] returns 8 and
    // becomes [1,8]. The placeholder [0,0] returns 1 and becomes [0,1].
    if(all[0][0]>1)
     	return --all[0][0];
    return ++all[0][1];
    }

  public static long getnummbp()
    {
    long l;
    // The list is compressed first so that row 0 is a merged range before getnum widens it.
    nmbp=numcompress(allmbp,nmbp);
    // Without a list the next number just follows the header's highest number.
    if(allmbp==null)
      return ++qio.ltr.head.nmbp;
    l=getnum(allmbp);
    qio.ltr.head.nmbp=Math.max(qio.ltr.head.nmbp,l);
    return l;
    }

  /* Получить неиспользуемый номер ТNМ */
  public static long getnummbpexc(renstru last)
    {
    // Picks a number that touches some used range and is not yet taken as etnew anywhere in the
    // renstru chain starting at last. For each row the candidate is low-1, or high+1 when low is 1
    // or less. Example: rows [1,4],[10,12] with etnew values {5}: 5 clashes, 9 is free, so 9 is
    // returned and the row becomes [9,12].
    long num=0;
    int i;
    renstru net=null;
    nmbp=numcompress(allmbp,nmbp);
    if(allmbp==null)
      {
      allmbp = new long[10][2];
      allmbp[0][0]=0;
      allmbp[0][1]=0;
      nmbp=0;
      }
    for(i=0;i<nmbp;i++)
      {
      num=allmbp[i][0];
      if(num>1)
        num--;
      else
        num=allmbp[i][1]+1;
      // Walks the whole chain; net stays null only when no entry holds this candidate.
      for(net=last;net!=null;net=net.next)
        if(net.etnew==num)break;
      if(net==null)break;
      }

    // A non-null net means even the last candidate clashed; i >= nmbp also covers a list with no
    // rows.
    if(net!=null||i>=nmbp)
      {
      num=0;
      // Falls back to one more than the largest etnew in the chain. An empty chain leaves num at
      // 0.
      for(;last!=null;last=last.next)
        if(last.etnew >= num)
                num=last.etnew+1;
      // Writes row nmbp directly, so this path needs at least one spare row. allprezentmbp and the
      // allocation above both leave spare rows.
      allmbp[nmbp][0]=num;
      allmbp[nmbp][1]=num;
      nmbp++;
      }
    else
      if(allmbp[i][0]>1)
        allmbp[i][0]=num;
      else
        allmbp[i][1]=num;
    // Keeps the header's highest number at least as large as the number handed out.
    qio.ltr.head.nmbp=Math.max(qio.ltr.head.nmbp,num);
    return num;
    }

  public static long[][] delnumall(long l,long all[][],int_ nnn)
    {
    // Removes l from a range list whose count travels in nnn.i both ways, and returns the list,
    // which may be a new array. Example: [3,9] minus 5 gives [3,4] plus a new row [6,9]. [5,5]
    // minus 5 empties the row and removes it. Number 0, a null list and a number not in any range
    // leave the list unchanged.
    int i,nn;
    if(l==0)return all;
    if(all==null)return null;
    nn=numcompress(all,nnn.i);
    nnn.i=nn;
    for(i=0;i<nn;i++)
      if(all[i][0]<=l&&all[i][1]>=l)break;
    // The number is not in any range, so there is nothing to release.
    if(i>=nn)return all;
    // Removing an end only moves that end inward. When low and high were both l, the row ends up
    // with low above high.
    if(all[i][0]==l||all[i][1]==l)
      {
      if(all[i][0]==l)all[i][0]++;
      if(all[i][1]==l)all[i][1]--;
      // A row left with low above high is empty and is cut out by shifting the following rows
      // down.
      if(all[i][0]>all[i][1])
        {
        Getparam.memcpy(all,i,all,i+1,nn-i-1);
        nn--;
        }
      }
    else
      {
      // Removing an inner number splits the row. The upper part is appended as a new row, growing
      // the array when it is full.
      if(all.length<(nn+1))
        all=Getparam.reLongLong(all,10);
      all[nn][0]=l+1;
      all[nn][1]=all[i][1];
      all[i][1]=l-1;
      nn++;
      }
   nnn.i=nn;
   return all;
   }

  public static void delnummbp(long l)
    {
    int i;
    int_ nn=new int_();
    if(allmbp==null)return;
    // Releases a point number and then sets the header's highest number to the largest high of the
    // remaining rows. The header value can therefore go down here, unlike in setnummbp.
    nn.i=nmbp;
    allmbp=delnumall(l,allmbp,nn);
    if(allmbp==null)
      return;
    nmbp=nn.i;
    l=0;
    for(i=0;i<nmbp;i++)
      if(allmbp[i]!=null)
        l=Math.max(allmbp[i][1],l);
    qio.ltr.head.nmbp=l;
    }

  public static boolean findnummbp(long l)
    {
    // A null list reports every number as unused. Number 0 always counts as present once the list
    // exists.
    int i;
    if(allmbp==null)return false;
    if(l==0)return true;
    for(i=0;i<nmbp;i++)
      if(allmbp[i][1]>=l&&allmbp[i][0]<=l)
        return true;
    return false;
    }

  public static void closenumgrf()
    {
    if(allgrf!=null)free(allgrf);
    allgrf=null;
    }

  public static void allprezentgrf()/*  read GRF pointer numbers */
    {
    // Rebuilds the graphic-number list the same way allprezentmbp does for points. It takes the ed
    // of each graphic element and skips elements that are outbox() or whose ed is 0.
    prostru pro=null;
    linstru mel=new linstru(null, 0L);
    long l;
    if(allgrf!=null)free(allgrf);

    ngrf=0;
    qio.ltr.head.ngrf = 0;
    allgrf = new long[10][2];
    allgrf[0][0]=0;
    allgrf[0][1]=0;
    do
      {
      pro=Setelem.getnextelem(qio.ltr, qio.ltr.head.pro,pro, qio.bpro);
      if(pro==null)break;
      l=0;
      nextgrf: do
        {
        l=Setelem.getnextelem(qio.ltr, pro.agrf(),l, qio.bgrf);
        if(l==0)break;
        mel.b=qio.bgrf.b;
        mel.m=(int)(l-qio.bgrf.a);
        if(mel.outbox()||mel.ed()==0)continue;
        // The header maximum is raised for every counted element, before and whether or not the
        // list is updated.
        qio.ltr.head.ngrf = Math.max(qio.ltr.head.ngrf,mel.ed());
        if(allgrf==null)continue;
        for(int i=0;i<ngrf;i++)
          {
          // Same adjacency test as setnummbp: the range is widened by one on each side, but its
          // low end is not taken below 1.
          long l1=allgrf[i][0];
          if(l1>1)l1--;
          if(l1<=mel.ed()&&allgrf[i][1]+1>=mel.ed())
            {
            // The matching range is widened, and continue nextgrf moves straight on to the next
            // element, so no duplicate row is appended.
            allgrf[i][0]=Math.min(mel.ed(),allgrf[i][0]);
            allgrf[i][1]=Math.max(mel.ed(),allgrf[i][1]);
            continue nextgrf;
            }
          if(allgrf[i][0]<=mel.ed()&&allgrf[i][1]>=mel.ed())
            continue nextgrf;
          }
        // A full array gets ten more rows; if growing fails, the element is skipped.
        if((allgrf.length)<(ngrf+1))
          {
          allgrf=Getparam.reLongLong(allgrf,10);
          if(allgrf==null)continue;
          }
        allgrf[ngrf][0]=mel.ed();
        allgrf[ngrf][1]=mel.ed();
        ngrf++;
        }
      while(true);
      // The list is compressed after each project, as in allprezentmbp.
      ngrf=numcompress(allgrf,ngrf);
      }
    while(true);
    allgrf=Getparam.reLongLong(allgrf,10);
    if(ngrf==0)ngrf=1;
    }

  public static long getnumgrf()
    {
    long l;
    // Works like getnummbp, but for graphic numbers and the header's ngrf counter.
    ngrf=numcompress(allgrf,ngrf);
    if(allgrf==null)
      return ++qio.ltr.head.ngrf;
    l=getnum(allgrf);
    qio.ltr.head.ngrf= Math.max(qio.ltr.head.ngrf,l);
    return l;
    }

  public static void delnumgrf(long l)
    {
    // Works like delnummbp, but for graphic numbers; the header's ngrf is reset to the highest
    // number still in use.
    int i;
    int_ nn=new int_();
    if(allgrf==null)return;
    nn.i=ngrf;
    allgrf=delnumall(l,allgrf,nn);
    if(allgrf==null)
      return;
    ngrf=nn.i;
    l=0;
    for(i=0;i<ngrf;i++)
      if(allgrf[i]!=null)
        l=Math.max(allgrf[i][1],l);
    qio.ltr.head.ngrf=l;
    }

  public static boolean findnumgrf(long l)
    {
    // Same rules as findnummbp: a null list gives false, and 0 counts as present.
    int i;
    if(allgrf==null)return false;
    if(l==0)return true;
    for(i=0;i<ngrf;i++)
      if(allgrf[i][1]>=l&&allgrf[i][0]<=l)
        return true;
    return false;
    }

  public static void setnumgrf(long l)
    {
    // Records l as a used graphic number. 0 and numbers already present are ignored. Unlike
    // setnummbp, this does not change the header counter.
    int i;
    if(allgrf==null)return;
    if(l==0)return;
    if(findnumgrf(l))return;
    for(i=0;i<ngrf;i++)
      if(allgrf[i][1]==(l-1))
        {
        allgrf[i][1]=l;
        break;
        }
    if(i>=ngrf)
      {
      for(i=0;i<ngrf;i++)
        if(allgrf[i][0]==(l+1))
          {
          allgrf[i][0]=l;
          break;
          }
      if(i>=ngrf)
        {
        if((allgrf.length)<(ngrf+1))
          allgrf=Getparam.reLongLong(allgrf,10);
        if(allgrf!=null)
          {
          allgrf[ngrf][0]=l;
          allgrf[ngrf][1]=l;
          ngrf++;
          }
        }
      }
    // After an end is extended, two rows may now touch. Example: [1,4],[6,8] plus 5 gives
    // [1,5],[6,8], which compresses to [1,8].
    ngrf=numcompress(allgrf,ngrf);
    }

  public static void getrectbirka(wndproec view, mbpstru mbp, SIZE size)
    {
    // Returns the size of the point's label. Without a label it is 3 by 2; with one it is the
    // measured width of the et text and the pen's text size as height.
    String birka;
    size.cx = 3;
    size.cy = 2;
    if (!mbp.birka()) {
      return;
    }
    birka = String.format(Locale.getDefault(), "%d", mbp.et());
    size.cx = view.hwnd.hpen.paint.measureText(birka);
    size.cy = view.hwnd.hpen.paint.getTextSize();
    }

  public static void setrectmbp(wndproec view,mbpstru mbp,RECT rect)
    {
    SIZE s=new SIZE();
    getrectbirka(view, mbp, s);
    // The record's xp/yp are converted to screen units before padding.
    float xp = Analitic.kordx(view,mbp.xp());
    float yp = Analitic.kordy(view,mbp.yp());
    // The box reaches twice kedr.dXmbp/dYmbp plus the label size on each side, with one extra
    // pixel at right and bottom. Example: dXmbp 3, label width 20 and screen x 100 give left 74
    // and right 127.
    rect.left=xp-kedr.dXmbp*2-s.cx;
    rect.top=yp-kedr.dYmbp*2-s.cy;
    rect.right=xp+kedr.dXmbp*2+1+s.cx;
    rect.bottom=yp+kedr.dYmbp*2+1+s.cy;
    }

  static void movembp(wndproec view,float x, float y)
    {
    // Does nothing unless setmbp has started a drag.
    if(!ToApplet.cursormove)return;
    mbpstru mbp =new mbpstru(qio.bmbp.b,0L);
    KOORD xy=new KOORD();
    RECT[] re=new RECT[2];
    long ed;
    re[0] = new RECT();
    re[1] = new RECT();

    prostru pro=Setelem.getpro(view.ap);
    if(pro==null)return;

    // In pointer mode, when the pointer belongs to this window, the stored pointer position is
    // shifted by the converted x and y and used as the target. Otherwise x and y are converted
    // straight to world coordinates.
    if(ToolBsPu.modeBsPu==R.id.IDM_Pointer&&ToolBsPu.pointer==view.hwnd.num)
      {
      ToolBsPu.xypointer.x-=Analitic.xWM(view,x);
      ToolBsPu.xypointer.y-=Analitic.yWM(view,y);
      xy.copy(ToolBsPu.xypointer);
      }
    else
      Analitic.kordWM(view,x,y, xy);

    // Rotation mode: every marked point turns about ToolBsPu.xyrr[0] so that the handle xyrr[1]
    // follows the cursor.
    if(amovembp==1)
      {
      char B1[]=new char[64];
      KOORD xyz= new KOORD();
      // al is the direction from the pivot to the cursor; the status line shows the angle built
      // from it.
      double al=Math.atan2(xy.y-ToolBsPu.xyrr[0].y,xy.x-ToolBsPu.xyrr[0].x);
      Getparam.strcpy(B1, (Braromex.mContext.getString(R.string.MSTR1262) + " ").toCharArray());
      Getparam.creatnominal(B1,Getparam.strlen(B1),Math.PI/2-al,3,0);
      // rot is the angle from the handle's last position to the cursor. Example: handle at 30
      // degrees and cursor at 45 degrees turn the marked points by 15 degrees. Because the handle
      // then moves to the cursor, each call adds only the change since the previous call.
      double rot=al-Math.atan2(ToolBsPu.xyrr[1].y-ToolBsPu.xyrr[0].y,ToolBsPu.xyrr[1].x-ToolBsPu.xyrr[0].x);
      Sendstat.sendexecut(B1);
      matstru mat=Analitic.setargrotat(ToolBsPu.xyrr[0].x,ToolBsPu.xyrr[0].y,rot);

      ed=0;
      do
        {
        ed=Setelem.getnextelem(qio.ltr,pro.ambp(),ed, qio.bmbp);
        if(ed==0)break;
        mbp.m=(int)(ed-qio.bmbp.a);
        // Only points with cbug 1 take part in group operations.
        if(mbp.cbug()==1)
          {
          // The boxes before and after the move are both invalidated, so the old image is erased
          // and the new one drawn.
          setrectmbp(view,mbp,re[0]);
          xyz.x=mbp.xp();
          xyz.y=mbp.yp();
          Analitic.fmat(xyz,mat,xyz);
          mbp.xp(xyz.x);
          mbp.yp(xyz.y);
          if(ToolBsPu.ideninfombp==mbp.et())
            ToolBsPu.printinfombp(pro,mbp);
          setrectmbp(view,mbp,re[1]);
          graf.invalidaterect(view.hwnd,re[0],true);
          graf.invalidaterect(view.hwnd,re[1],true);
          }
        } while(true);
      // The handle is invalidated before and after moving it, so both its old and new images are
      // repainted.
      ToolBsPu.invalidrotatmbp(view);
      ToolBsPu.xyrr[1].x=xy.x;
      ToolBsPu.xyrr[1].y=xy.y;
      ToolBsPu.invalidrotatmbp(view);
      }
    else
      {
      KOORD xy16=new KOORD();
      // Single-point mode: the dragged record is read by its address, and qio.ie must be 0 for
      // anything to happen.
      qio.codired= 56;
      int e=qio.ired(qio.ltr,amovembp, qio.bmbp);
      if(qio.ie==0)
        {
        mbp.m=e;
        // The displacement is taken before the point moves; marked companions and the rotation
        // handles are later shifted by the same amount.
        xy16.x = xy.x - mbp.xp();
        xy16.y = xy.y - mbp.yp();

        // Saves the dragged point's et so the group loop below can skip it.
        long netAdr=mbp.et();
        // In the first pass the box is measured before the move; in the second it is measured
        // after the new coordinates were written. re[0] ends up as the old area and re[1] as the
        // new one.
        for(int i=0;i<2;i++)
          {
          setrectmbp(view,mbp,re[i]);
          mbp.xp(xy.x);
          mbp.yp(xy.y);
          }
        if(ToolBsPu.ideninfombp==mbp.et())
          ToolBsPu.printinfombp(pro,mbp);
        graf.invalidaterect(view.hwnd,re[0],true);
        graf.invalidaterect(view.hwnd,re[1],true);
        // With a marked group, the other marked points and both rotation handles move by the same
        // vector as the dragged point.
        if(ToolBsPu.markmbp!=0)
          {
          // move the other marked points by the same vector
          mbp.m=0;
          ed=0;
          do{
            ed=Setelem.getnextelem(qio.ltr,pro.ambp(),ed, qio.bmbp);
            if(ed==0)break;
            mbp.m=(int)(ed-qio.bmbp.a);
            if(mbp.cbug()!=1)continue;
            if(mbp.et()==netAdr)continue;
            setrectmbp(view,mbp,re[0]);
            mbp.xp(mbp.xp()+xy16.x);
            mbp.yp(mbp.yp()+xy16.y);
            setrectmbp(view,mbp,re[1]);
            if(ToolBsPu.ideninfombp==mbp.et())
              ToolBsPu.printinfombp(pro,mbp);
            graf.invalidaterect(view.hwnd,re[0],true);
            graf.invalidaterect(view.hwnd,re[1],true);
            }
          while(true);
          ToolBsPu.invalidrotatmbp(view);
          for(int i=0;i<2;i++)
              {
              ToolBsPu.xyrr[i].x+=xy16.x;
              ToolBsPu.xyrr[i].y+=xy16.y;
              }
          ToolBsPu.invalidrotatmbp(view);
          }
        }
      }
    // Flushes all invalidations collected during this move in one go.
    graf.outinvalidaterect();
    }

/**
 * Replaces every reference to mbp's et with etnew in the project's graphics, rnt entries and clk
 * entries. The typed views all share qio.bgrf's data, so the one needed for an element is aimed at
 * it by setting m to the same address. Element types not listed in the switch are left untouched.
 */
static void mbprenam(prostru pro, mbpstru mbp, long etnew)
  {
  cirstru cir; /* дуга окружности */
  linstru mel; /* Элемент графики прямая линия */
  dugstru dug; /* дуга эллиптическая */
  polstru pol; /* полилиния */
  splstru spl; /* сплайн */
  darstru dar; /* размерная стрелка */
  long ed;
  constru con;

  if(pro.agrf()!=0)
    {
    mel=new linstru(qio.bgrf.b,0L);
    cir=new cirstru(qio.bgrf.b,0);
    dug=new dugstru(qio.bgrf.b,0);
    dar=new darstru(qio.bgrf.b,0);
    spl=new splstru(qio.bgrf.b,0);
    pol=new polstru(qio.bgrf.b,0);
    con=new constru(qio.bgrf.b,0);
    ed=0;
    do{
      ed=Setelem.getnextelem(qio.ltr,pro.agrf(),ed, qio.bgrf);
      if(ed==0)break;
      int adr=(int)(ed-qio.bgrf.a);
      // The type is read through the linstru view first; then the matching typed view is aimed at
      // the same place.
      mel.m=adr;
        // Types differ in how many reference slots they scan: 2 for types 1, 8 and 2; 3 for types
        // 3, 4, 6 and 10; np() for types 5 and 11; 5 for type 9; 4 for type 12.
        switch(mel.typg())
          {
          case 1:
          case 8:
            mel.m=adr;
            for(int i=0;i<2;i++)
              if(mel.pi(i)==mbp.et())
                mel.pi(i,etnew);
            break;
          case 2:
            cir.m=adr;
            for(int i=0;i<2;i++)
              if(cir.pi(i)==mbp.et())
                cir.pi(i,etnew);
            break;
          case 3:
          case 4:
          case 6:
          case 10:
            dug.m=adr;
            for(int i=0;i<3;i++)
              if(dug.pi(i)==mbp.et())
                dug.pi(i,etnew);
            break;
          case 5:
            pol.m=adr;
            for(int i=0;i<pol.np();i++)
              if(pol.t(i).et()==mbp.et())
                  pol.t(i).et(etnew);
            break;
          case 9:
            dar.m=adr;
            for(int i=0;i<5;i++)
              if(dar.pi(i)==mbp.et())
                dar.pi(i,etnew);
            break;
          case 11:
            con.m=adr;
            for(int i=0;i<con.np();i++)
              if(con.t(i).et()==mbp.et())
                con.t(i).et(etnew);
            break;
          case 12:
            spl.m=adr;
            for(int i=0;i<4;i++)
              if(spl.pi(i)==mbp.et())
                spl.pi(i,etnew);
            break;
          }
      }
    while(true);
    }

  // Both etos slots of every rnt entry are checked independently, so an entry naming the point
  // twice is renamed in both.
  if(pro.arnt()!=0)
    {
    rntstru net=new rntstru(qio.brnt.b,0L);
    long rent=0;
    do
      {
      rent=Setelem.getnextelem(qio.ltr,pro.arnt(),rent, qio.brnt);
      if(rent==0)break;
      net.m=(int)(rent-qio.brnt.a);
      if(net.etos1()==mbp.et())
        net.etos1(etnew);
      if(net.etos2()==mbp.et())
        net.etos2(etnew);
      } while(true);
    }

  // clk entries carry a single et reference.
  if(pro.aclk()!=0)
    {
    clkstru clk=new clkstru(qio.bclk.b,0);
    ed=0;
    do
      {
      ed=Setelem.getnextelem(qio.ltr,pro.aclk(),ed, qio.bclk);
      if(ed==0)break;
      clk.m=(int)(ed-qio.bclk.a);
      if(clk.et()==mbp.et())
        clk.et(etnew);
      }
    while(true);
    }
  }

/**
 * The project, the factor and the flag are not used; the whole window is invalidated and repainted
 * at once.
 */
static void dimensionmbp(wndproec view,prostru pro,double kk,char flag)
  {
  graf.InvalidateRect(view.hwnd, null,true);
  graf.UpdateWnd(view.hwnd);
  }

/**
 * Each axis is rounded to the grid through Analitic.round with 0 digits and then scaled back; a
 * grid step of 0 leaves that axis alone. If Analitic.round rounds to the nearest whole number,
 * step 5 and xp 12.6 give 12.6/5 = 2.52, then 3, then 15.
 */
static void gridmbp(prostru pro,mbpstru mbp)
  {
  headspc head=qio.ltr.head;

  if(head.grid[0]!=0)
    mbp.xp(Analitic.round(mbp.xp()/head.grid[0],0)*head.grid[0]);
  if(head.grid[1]!=0)
    mbp.yp(Analitic.round(mbp.yp()/head.grid[1],0)*head.grid[1]);
  // For nobld projects the snapped xp/yp are copied into x/y as well.
  if(pro.nobld())
    {
    mbp.x(mbp.xp());
    mbp.y(mbp.yp());
    }
  }

/**
 * Snaps every point of every project to the header grid and then refreshes each project. It
 * returns early when both grid steps are 0.
 */
static void gridexec()
  {
  long ed,e;
  prostru pro=new prostru(qio.bpro.b,0L);
  mbpstru mbp=new mbpstru(qio.bmbp.b,0L);
  headspc head=qio.ltr.head;
  if(head.grid[0]==0&&head.grid[1]==0)return;

  head=qio.ltr.head;
  ed=0;
  do
    {
    ed=Setelem.getnextelem(qio.ltr, head.pro,ed, qio.bpro);
    if(ed==0)break;
    pro.m=(int)(ed-qio.bpro.a);
    e=0;
    do
      {
      e=Setelem.getnextelem(qio.ltr, pro.ambp(),e, qio.bmbp);
      if(e==0)break;
      mbp.m=(int)(e-qio.bmbp.a);
      gridmbp(pro,mbp);
      } while(true); /*   Getnext MBP */
    // After the points move, graphic coordinates, the ekran data (only when akon is set) and the
    // bounds are rebuilt, and the project is flagged as changed.
    ToolGraf.setcoordgraf(pro,false);
    if(pro.akon()!=0)
      Ekran.ekran(pro);
    Analitic.gabpro(pro,false);
    pro.chang(true);
    } while(true); /* Getnext PRO */
  Sendstat.sendexecut(Braromex.mContext.getString(R.string.MSTR918));
  Newproec.redisplayall(false);
  }

/* Установка и корректирование координат привязки  */
static void setmbpaux(prostru pro)
  {
  // Rebinds the unfixed auxiliary lines (par entries of type 9) to the points lying on them. In
  // pass 0 non-base points are bound; in pass 1 the first base point is bound last, so it
  // overrides earlier bindings.
  KOORD koord=new KOORD();
  mbpstru mbp= new mbpstru(qio.bmbp.b,0L);
  auxstru aux= new auxstru(qio.bpar.b,0L);
  long ed,e;
  double d;
  // A point counts as lying on a line when its distance is at most this tolerance, twice
  // Gost.regau of the line style.
  double delta=Gost.regau(kedr.GOST_Sline)*2;

  ed=0;
  do
    {
    ed=Setelem.getnextelem(qio.ltr, pro.apar(),ed, qio.bpar);
    if(ed==0)break;
    aux.m=(int)(ed-qio.bpar.a);
    // Unfixed auxiliary lines of auxtyp 2 start with both slots cleared, so each can be filled
    // afresh from the points.
    if(aux.typ()==9&&!aux.fixaux()&&aux.auxtyp()==2)
      {
      aux.pi(0,0);
      aux.pi(1,0);
      }
    } while(true);
  // Pass 0 handles non-base points and pass 1 base points.
  for(int i=0;i<2;i++)
    {
    e=0;
    do
      {
      e=Setelem.getnextelem(qio.ltr, pro.ambp(),e, qio.bmbp);
      if(e==0)break;
      mbp.m=(int)(e-qio.bmbp.a);
      if(!((i==0&&!mbp.base())||(i!=0&&mbp.base())))continue;
      koord.x=mbp.xp();
      koord.y=mbp.yp();
      ed=0;
      do
        {
        ed=Setelem.getnextelem(qio.ltr, pro.apar(),ed, qio.bpar);
        if(ed==0)break;
        aux.m=(int)(ed-qio.bpar.a);
        if(aux.typ()!=9)continue;
        if(aux.fixaux())continue;
        // The distance minus the tolerance is clamped at 0, so the test below is true exactly when
        // the point is within the tolerance.
        d=Analitic.distance(aux.xy(),koord)-delta;
        if(d<0)d=0;
        if(Analitic.lcmp(d, 0.0)==0)
          {
          switch(aux.auxtyp())
            {
            // Types 0 and 1 use a single slot, so the last point bound replaces any earlier one.
            case 0:
            case 1:
              aux.pi(0,mbp.et());
              aux.pi(1,0);
              break;
            case 2:
              // An auxtyp 2 line takes its first point into slot 0 together with its coordinates.
              // A later point at a different position goes into slot 1, and a point lying exactly
              // on slot 0's position is ignored.
              if(aux.pi(0)==0)
                {
                aux.pi(0,mbp.et());
                aux.xy(0).x(koord.x);
                aux.xy(0).y(koord.y);
                }
              else
                {
                if(!(Analitic.lcmp(aux.xy(0).x(),mbp.xp())==0&&
                    Analitic.lcmp(aux.xy(0).y(),mbp.yp())==0))
                  {
                  aux.pi(1,mbp.et());
                  aux.xy(1).x(koord.x);
                  aux.xy(1).y(koord.y);
                  }
                }
              break;
            } /* switch */
          } /*  if */
        } while(true);
      // only the first base point is used on the second pass
      if(i!=0)break;
      } while(true);
    }
  }

/*
 * Процедура корректирует все привязки связанные с проколом
 */
static void auxmovmbp(prostru pro,mbpstru mbp,boolean allback)
  {
  // Moves the defining points of the auxiliary lines that refer to mbp's et so the lines follow
  // the point. The first slot that matches decides.
  long ed;
  auxstru aux= new auxstru(qio.bpar.b,0L);
  ed=0;
  do
    {
    ed=Setelem.getnextelem(qio.ltr, pro.apar(),ed, qio.bpar);
    if(ed==0)break;
    aux.m=(int)(ed-qio.bpar.a);
    // Only fixed lines are updated unless allback is true.
    if(aux.typ()!=9||(!aux.fixaux()&&allback==false))continue;
    for(int i=0;i<2;i++)
      if(aux.pi(i)==mbp.et())
        {
        switch(aux.auxtyp())
          {
          // auxtyp 0 becomes a horizontal line through the point, with the second point one unit
          // further along x. auxtyp 1 becomes a vertical line, with the second point one unit
          // further along y.
          case 0:
            aux.xy(0).x(mbp.xp());
            aux.xy(0).y(mbp.yp());
            aux.xy(1).x(mbp.xp()+1);
            aux.xy(1).y(mbp.yp());
            break;
          case 1:
            aux.xy(0).x(mbp.xp());
            aux.xy(0).y(mbp.yp());
            aux.xy(1).x(mbp.xp());
            aux.xy(1).y(mbp.yp()+1);
            break;
          // auxtyp 2 moves only the slot that matched, so the other end of the line stays where it
          // was.
          case 2:
            aux.xy(i).x(mbp.xp());
            aux.xy(i).y(mbp.yp());
            break;
          }
        break;
        }
    } while(true);
  }

/*
 * Притягивает прокол к близлежащим вспомогательным линиям.
 * lll: bit 1 - horizontal line applied, bit 2 - vertical, bit 4 - inclined
 */
static void auxfixmbp(prostru pro,mbpstru mbp,boolean ok)
  {
  // Pulls the point onto auxiliary lines within the screen catch distance. The bits of lll record
  // which kinds have been applied: 1 horizontal, 2 vertical, 4 inclined. Each kind is applied at
  // most once, and a later snap slides the point along an earlier one, so the point ends at the
  // intersection.
  double angle=0,dxy,a,b,an;
  int lll=0;
  long ed;
  KOORD koord =new KOORD();
  auxstru aux= new auxstru(qio.bpar.b,0L);

  // The catch distance is measured in screen units, so a project without a window is not snapped.
  wndproec view=Setelem.getwprepro(pro.ep());
  if(view == null)
    return;
  ed=0;
  do
    {
    ed=Setelem.getnextelem(qio.ltr, pro.apar(),ed, qio.bpar);
    if(ed==0)break;
    aux.m=(int)(ed-qio.bpar.a);
    if(aux.typ()!=9)continue;
    koord.x=mbp.xp();
    koord.y=mbp.yp();
    dxy=Analitic.distance(aux.xy(),koord);
    // A line catches the point when its distance, converted to screen units, is below dXmbp plus
    // dYmbp.
    if(Analitic.xMW(view,(float)dxy)<(kedr.dXmbp+kedr.dYmbp))
      {
      switch(aux.auxtyp())
        {
        case 0:
          if((lll&1)==0)
            {
            // When an inclined line was applied first, the point slides along it to the horizontal
            // line's y instead of moving straight up or down. Example: a 45 degree line and y = 10
            // move the point (3,5) to (8,10). The sine test avoids dividing by zero.
            if((lll&4)!=0)
              {
              an=angle+Math.PI/2;
              if(Analitic.dcmp(Math.sin(an),0)!=0)
                mbp.xp(mbp.xp()+(aux.xy(0).y()-mbp.yp())*Math.cos(an)/Math.sin(an));
              }
            mbp.yp(aux.xy(0).y());
            lll|=1;
            }
          break;
        case 1:
          if((lll&2)==0)
            {
            // The vertical case is the mirror of the horizontal one: the point slides along the
            // inclined line to the vertical line's x, unless the cosine is zero.
            if((lll&4)!=0)
              {
              an=angle+Math.PI/2;
              if(Analitic.dcmp(Math.cos(an),0)!=0)
                mbp.yp(mbp.yp()+(aux.xy(0).x()-mbp.xp())*Math.sin(an)/Math.cos(an));
              }
            mbp.xp(aux.xy(0).x());
            lll|=2;
            }
          break;
        case 2:
          // angle is chosen perpendicular to the line and on the side that leads from the point
          // toward it, judged by comparing directions from the line's first point. The point is
          // moved dxy along that direction.
          if((lll&4)==0)
            {
            double line=Math.atan2(aux.xy(1).y()-aux.xy(0).y(),
              aux.xy(1).x()-aux.xy(0).x());
            a=koord.y-aux.xy(0).y();
            b=koord.x-aux.xy(0).x();
            if(Math.atan2(a,b)-line<0)
              angle=line+Math.PI/2;
            else
              angle=line-Math.PI/2;
            koord.x+=Math.cos(angle)*dxy;
            koord.y+=dxy*Math.sin(angle);
            // If a horizontal or vertical snap was already applied, the projected point is slid
            // back along the inclined line to keep that y or x.
            if((lll&1)!=0)
              {
              an=angle+Math.PI/2;
              if(Analitic.dcmp(Math.sin(an),0)!=0)
                koord.x+=(mbp.yp()-koord.y)*Math.cos(an)/Math.sin(an);
              koord.y=mbp.yp();
              }
            else
              if((lll&2)!=0)
                {
                an=angle+Math.PI/2;
                if(Analitic.dcmp(Math.cos(an),0)!=0)
                  koord.y+=(mbp.xp()-koord.x)*Math.sin(an)/Math.cos(an);
                koord.x=mbp.xp();
                }
            mbp.xp(koord.x);
            mbp.yp(koord.y);
            lll|=4;
            }
          break;
        } /* switch */

      // For nobld projects x/y follow xp/yp as in gridmbp.
      if(pro.nobld())
        {
        mbp.x(mbp.xp());
        mbp.y(mbp.yp());
        }
      // Fixed lines also pass the point to ToolRNet.setauxrnet together with ok.
      if(aux.fixaux()) ToolRNet.setauxrnet(view,mbp,aux,ok);

      }
    } while(true);
  // With ok set, fixed lines bound to the point are moved after it, because auxmovmbp is called
  // with allback false.
  if(ok)
    auxmovmbp(pro,mbp,false);
  }

/*
 * Процедура рисует привязки
 */
static void draftaxis(wndproec view)
  {
  // Draws each auxiliary line clipped to the window, plus cross marks at the defining points of
  // fixed lines.
  int i,j;
  long ed;
  KOORD[] xpoly = new KOORD[4];
  Analitic.KOORD_(xpoly);
  KOORD[] koor = new KOORD[4];
  Analitic.KOORD_(koor);
  KOORD[] spkoord = new KOORD[5];
  Analitic.KOORD_(spkoord);
  auxstru aux= new auxstru(qio.bpar.b,0L);
  RECT r = new RECT();
  HPEN oldpen;

  prostru pro=Setelem.getpro(view.ap);
  if(pro==null)return;

  // spkoord becomes the visible area in world units: top-left, top-right, bottom-right and
  // bottom-left corners, with the first corner repeated to close the outline.
  graf.GetClientRect(view.hwnd, r);
  Analitic.kordWM(view,r.left,r.top,spkoord[0]);
  spkoord[3].x=spkoord[4].x=spkoord[0].x;
  spkoord[1].y=spkoord[4].y=spkoord[0].y;
  Analitic.kordWM(view,r.right,r.bottom,spkoord[2]);
  spkoord[1].x=spkoord[2].x;
  spkoord[3].y=spkoord[2].y;

  ed=0;
  do
    {
    ed=Setelem.getnextelem(qio.ltr, pro.apar(),ed, qio.bpar);
    if(ed==0)break;
    aux.m=(int)(ed-qio.bpar.a);
    if(aux.typ()==9)
      {
      double alpha = Math.atan2(aux.xy(1).y()-aux.xy(0).y(),
          aux.xy(1).x()-aux.xy(0).x());
      // Each window side is intersected with the line through aux.xy() at angle alpha, and the
      // hits where linklin returns 1 are collected.
      for(i=j=0;i<4;i++)
        {
        short link=Analitic.linklin(spkoord,i,aux.xy(),alpha,koor);
        if(link==1)
          {
          xpoly[j].x =koor[0].x;
          xpoly[j].y =koor[0].y;
          j++;
          }
        }
      // Only lines crossing exactly two sides are drawn; lines missing the window draw nothing.
      if(j==2)
        {
        // Fixed lines are drawn magenta and others opaque black.
        oldpen=graf.SelectObject(view,graf.CreatePen(1,1.,
            aux.fixaux()?kedr.MAGENTA:kedr.BLACK));
        graf.outline(view,xpoly);
        graf.SelectObject(view,oldpen);
        if(aux.fixaux())
          {
          oldpen=graf.SelectObject(view,
              graf.CreatePen(0, 2.,kedr.BLACK));
          // auxtyp 2 marks both defining points; other types mark only the first, because the loop
          // breaks after it.
          for(i=0;i<2;i++)
            {
            float kx=Analitic.kordx(view,aux.xy(i).x());
            float ky=Analitic.kordy(view,aux.xy(i).y());
            graf.MoveToEx(view,kx-kedr.dXmbp-2,ky-kedr.dYmbp-2,null);
            graf.LineTo(view,kedr.dXmbp+kx+2,kedr.dYmbp+ky+2);
            graf.MoveToEx(view,kedr.dXmbp+kx+2,ky-kedr.dYmbp-2,null);
            graf.LineTo(view,kx-kedr.dXmbp-2,ky+kedr.dYmbp+2);
            if(aux.auxtyp()!=2)
              break;
            }
          graf.SelectObject(view,oldpen);
          }
        }
      }
    } while(true);
  }

/*
 * Удаляем связь прокола с реальной сетью
 */
static void mbpdelrnt(prostru pro,long net)
  {
  // Cuts every link between point number net and the network. It deletes all clk entries with that
  // et, lets ToolRNet drop any rnt left without clicks, and resets the point's fix to 0.
  mbpstru mbp=new mbpstru(qio.bmbp.b,0L);
  clkstru clk= new clkstru(qio.bclk.b,0);
  long a;

  // One undo step is saved, and further undo saves are blocked until the end, so the whole removal
  // is undone as one.
  Newpage.saveundo(true,R.string.PSTR1366);
  Newpage.BlockSaveUndo=true;
  do
    {
    clk=getnextclick(pro,clk,net,2);
    if(clk==null)break;
    // er is read before deleting, because the record cannot be read after delelem.
    long er=clk.er();
    a=qio.bclk.a+clk.m;
    Setelem.delelem(qio.ltr,pro,a, qio.bclk);
    ToolRNet.deletrntifbug(pro,er);
    } while(true);
  a=Setelem.getelem(qio.ltr,pro.ambp(),net,0L, qio.bmbp);
  if(a!=0)
    {
    mbp.m=(int)(a-qio.bmbp.a);
    mbp.fix(0);
    }
  pro.chang(true);
  Newpage.BlockSaveUndo=false;
  }

    /**
     * Stores the window and graphic address in a new trdCDBezier and starts the Bezier step by
     * clicking the startCDBezier view. A null window is ignored.
     */
    static void startCDBezier(wndproec wpr, long acd) {
        if (wpr == null) return;
        Braromex.trd = new trdCDBezier();
        Braromex.trd.acd = acd;
        Braromex.trd.wpr = wpr;
        TextView cb = DrawViewFrag.v.findViewById(R.id.startCDBezier);
        cb.performClick();
    }

/**
 * Moves the points et[0] and et[1] so that they stand at the 3D position xyzp in the two projects
 * ep[0] and ep[1]. The link comes from the first type-2 ipr in list epi that joins both projects.
 * It returns true when ToolRNet.testvarmbp reports true for either point. It returns false when no
 * link exists or a project is missing, and qio.ie is cleared in every case.
 */
static boolean setnewnominal3D(long epi,long ep[],long et[],KOOR3D xyzp)
  {
  int i;
  long et2[]=new long[2];
  KOOR3D koorp = new KOOR3D();
  KOOR3D koor = new KOOR3D();
  iprstru ipr=null;
  stpstru stp=null;
  boolean isstp,rez;
  prostru pro;
  mbpstru m2;
  wndproec view;

  do
    {
    // The ipr may name the two projects in either order; the loop leaves ipr null when no link is
    // found.
    ipr=Setelem.getnextelem(qio.ltr,epi,ipr, qio.bpar);
    if(ipr==null)break;
    if(ipr.typ()==2&&(ipr.ep1()==ep[0]||ipr.ep2()==ep[0])&&
        (ipr.ep1()==ep[1]||ipr.ep2()==ep[1]))
      break;
    } while(true);
  eo:
    {
    if(ipr==null)break eo;

    // et2 is reordered so that et2[k] is the linked point belonging to project ep[k], whichever
    // way round the ipr stores them.
    i=(ipr.ep1()==ep[0]?0:1);
    et2[i]=ipr.et1();
    et2[i ^ 1]=ipr.et2();
    isstp=false;

    do
      {
      // A type-3 stp joining the same two linked points gives a 3D origin, which is subtracted
      // from xyzp before projecting.
      stp=Setelem.getnextelem(qio.ltr,epi,stp, qio.bpar);
      if(stp==null)break;
      if(stp.typ()==3&&(stp.et1()==et2[0]||stp.et2()==et2[0])
          &&(stp.et1()==et2[1]||stp.et2()==et2[1]))
        {
        koorp.copy(stp.xyz());
        isstp=true;
        break;
        }
      } while(true);

    // A zero project id is skipped; a project id that cannot be loaded ends the whole method with
    // false.
    for(i=0,rez=false;i<2;i++)
      {
      if(ep[i]==0)continue;
      pro= Setelem.getepro(ep[i]);
      if(pro==null)break eo;
      m2=Setelem.getelemmbp(qio.ltr,pro.ambp(),et2[i],0L, qio.bmbp);
      if(m2==null)continue;

      // The 3D position is rotated back into the project's plane through XZ/YZ and offset by the
      // linked point's x/y.
      koor.copy(xyzp);
      if(isstp)
        {
        koor.x-=koorp.x;
        koor.y-=koorp.y;
        koor.z-=koorp.z;
        }
      Newproec.reversrotat3Dpro(koor,pro.XZ(),pro.YZ());
      koor.x  +=m2.x();
      koor.y  +=m2.y();

      // The result is scaled by the project's mashtab only when Analitic.bcmp(mashtab, 1.0) is
      // true.
      if(Analitic.bcmp(pro.mashtab(),1.0))
        {
        koor.x  *= pro.mashtab();
        koor.y  *= pro.mashtab();
        }
      m2=Setelem.getelemmbp(qio.ltr,pro.ambp(),et[i],0L,qio.bmbp);
      // The xp setter is called inside the x setter, so both pairs get the new coordinates in one
      // line.
      m2.x(m2.xp(koor.x));
      m2.y(m2.yp(koor.y));

      ToolRNet.setnewnominal(pro,m2.et(),true,false);
      // rez collects the results for both projects, so one report is enough for a true return.
      rez|=ToolRNet.testvarmbp(pro,m2.et(),epi,ep);
      view=Setelem.getwprepro(pro.ep());
      if(view!=null)
        view.chang |=pro.chang();
      ToolGraf.setcoordgraf(pro,false);
      pro.chang(true);
      }

    qio.ie=0;
    return rez;
    }
  qio.ie=0;
  return false;
  }

  /*
   * Завершение сдвига прокола.
   * (ne&1)!=0 - переместить остальные проколы на такой же вектор
   */
  static void stopmovembp(final wndproec view,final int ne)
    {
    // Finishes a drag started by setmbp. The single-point branch snaps the point, moves or merges
    // other points, updates linked graphics, clicks and 3D data, and may start Bezier editing. The
    // group branch handles every marked point and applies the group rotation. Both end by
    // refreshing the project, clearing marks outside pointer mode and saving.
    mbpstru mbp = null;
    HWND [] elinc=null;
    prostru pro;
    constru con=new constru(qio.bgrf.b, 0);
    new mbpstru(qio.bmbp.b, 0L);

    if(!ToApplet.cursormove) return;
    // The drag flag is cleared inside the critical section, so a late movembp no longer acts.
    qio.EnterCriticalSection(qio.CritEvent);
    ToApplet.cursormove=false;/* Сдвиг TNM закончен */
    pro=Setelem.getpro(view.ap);
    eo:
      {
      if(pro==null)break eo;
      pro.chang(true);

      if(amovembp!=0)
        {
        // In type 9 projects, a non-solid point released within 2 pixels of its start on both axes
        // is taken as a click, and all move processing is skipped.
        if(pro.typ()==9)
          {
          int e=qio.ired(qio.ltr,amovembp,qio.bmbp);
          if(qio.ie==0)
            {
            mbpstru m2=new mbpstru(qio.bmbp.b,e);
            if(!m2.solid()&&Math.abs(Analitic.kordx(view,m2.xp())-Analitic.kordx(view,xybeg.x))<2&&
                Math.abs(Analitic.kordy(view,m2.yp())-Analitic.kordy(view,xybeg.y))<2)
              break eo;
            }
          }

        view.waitdecor(0);
        Newpage.BlockSaveUndo=true;
        // Single-point branch: no group is marked.
        if(ToolBsPu.markmbp==0)
          {
          ToolGraf.nomarkgraf(view,false,false);
          qio.codired= 57;
          int e=qio.ired(qio.ltr,amovembp,qio.bmbp);
          if(qio.ie!=0)break eo;
          mbpstru moved=new mbpstru(qio.bmbp.b,e);
          moved.mark(false);
          short fix=moved.fix();
          // Control points are not snapped to the grid; every other point is.
          if(!moved.ctrlp())
            gridmbp(pro,moved);
          moved.x(moved.xp());
          moved.y(moved.yp());
          // The point is snapped to nearby auxiliary lines, then the fixed lines bound to it
          // follow it.
          auxfixmbp(pro,moved,true);
          auxmovmbp(pro,moved,false);
          ToolBsPu.printinfombp(pro, moved);
          KOORD xy=new KOORD();
          // The displacement from the drag start is worked out after snapping, so companions and
          // graphics move by the same snapped vector.
          xy.x=moved.xp()-xybeg.x;
          xy.y=moved.yp()-xybeg.y;

          xybeg.x=moved.xp();
          xybeg.y=moved.yp();

          // working copy of the moved point
          mbp=new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(moved.len())),0L);
          // The record is copied into a buffer of its own, because the merging and deleting below
          // change qio.bmbp while this copy stays readable.
          Getparam.memcpy(mbp.b,moved.b,moved.m,moved.len());
          // Screen coordinates of the final position, used to find other points drawn on the same
          // pixel.
          float xpp=Analitic.kordx(view, mbp.xp());
          float ypp=Analitic.kordy(view, mbp.yp());
          boolean rtmbp=false;
          boolean asknet=false;
          // Other points are moved or merged unless the project is of type 9 and the point's fix
          // is 3.
          if(pro.typ()!=9||mbp.fix()!=3)
            {
            mbpstru m2=null;
            for(;;)
              {
              m2 = Setelem.getnextelem(qio.ltr, pro.ambp(), m2, qio.bmbp);
              if(m2 == null) break;
              if(m2.et() == mbp.et()) continue;
              // With bit 0 of ne set, every visible point without fixSTP moves by the same vector
              // and takes its fixed lines along.
              if(!m2.noshow()&&!m2.fixSTP()&&(ne&1)!=0)
                { // Переместить остальные проколы
                m2.xp(m2.xp()+xy.x);
                m2.yp(m2.yp()+xy.y);
                m2.x(m2.xp());
                m2.y(m2.yp());
                auxmovmbp(pro,m2,false);
                continue;
                }
              long e2=qio.bmbp.a+m2.m;
              float x=Analitic.kordx(view,m2.xp());
              float y=Analitic.kordy(view,m2.yp());
              // Outside pattern mode, another point on exactly the same screen pixel is a
              // coincidence. The header flag ASK_MBP_EQUIVAL, read at the first coincidence,
              // decides whether to merge.
              if(!qio.ltr.head.pattern&&xpp==x&&ypp==y)
                {
                if(!rtmbp)
                  {
                  asknet = qio.ltr.head.ASK_MBP_EQUIVAL;
                  if(asknet)
                    Sendstat.sendnotice(8,Braromex.mContext.getString(R.string.ASK_MBP_EQUIVAL));
                  }
                // Merging keeps the higher fix, points every reference to the other point at this
                // one, releases the other number and deletes the other record.
                if(asknet)
                  {
                  if(fix < m2.fix())
                    fix = m2.fix();
                  mbprenam(pro,m2,mbp.et());
                  delnummbp(m2.et());
                  Setelem.delelem(qio.ltr,pro,e2, qio.bmbp);
                  m2.m=0;
                  }
                rtmbp=true;
                }
              }
            }

          // For nobld projects with bit 0 of ne set, type-1 lines and type-5 polylines shift by
          // the same vector. A polyline's last point has no xyt, so it is skipped.
          if(pro.nobld()&&(ne&1)!=0)
            {
            polstru pol=new polstru(qio.bgrf.b,0);
            linstru mel=null;
            do
              {
              mel=Setelem.getnextelem(qio.ltr,pro.agrf(), mel,qio.bgrf);
              if(mel==null)break;
              if(mel.typg()==1)
                {
                for(int i=0;i<2;i++)
                  {
                  mel.xy(i).x( mel.xy(i).x()+xy.x);
                  mel.xy(i).y( mel.xy(i).y()+xy.y);
                  }
                continue;
                } /* if(typ) */
              if(mel.typg()==5)
                {
                pol.m=mel.m;
                for(int i=0;i<pol.np();i++)
                  {
                  pol.t(i).xy().x(pol.t(i).xy().x()+xy.x);
                  pol.t(i).xy().y(pol.t(i).xy().y()+ xy.y);
                  if(i<pol.np()-1)
                    {
                    pol.t(i).xyt().x(pol.t(i).xyt().x()+xy.x);
                    pol.t(i).xyt().y(pol.t(i).xyt().y()+xy.y);
                    }
                  }
                }
              }
            while(true);
            }
          // The point's record is looked up again by its et, because deletions may have moved it.
          // Its overl flag is cleared; after a merge frag and cbug are reset and the higher fix is
          // applied.
          if(asknet||!rtmbp)
            {
            long a=Setelem.getelem(qio.ltr,pro.ambp(),mbp.et(),0L, qio.bmbp);
            if(a!=0)
              {
              mbpstru m3=new mbpstru(qio.bmbp.b,0L);
              m3.m=(int)(a-qio.bmbp.a);
              m3.overl(false);
              if(asknet)
                {
                m3.frag(0);
                m3.cbug(0);
                m3.fix(fix);
                }
              }
            }
          // The first par entry of type 22 also shifts by the vector.
          if(pro.nobld()&&(ne&1)!=0)
            {
            latstru lat=null;
            do
              {
              lat=Setelem.getnextelem(qio.ltr,pro.apar(), lat,qio.bpar);
              if(lat!=null)
                if(lat.typ()!=22)
                  continue;
              break;
              }
            while(true);
            if(lat!=null)
              {
              for(int i=0;i<2;i++)
                {
                lat.xyl(i).x(lat.xyl(i).x()+xy.x);
                lat.xyl(i).y(lat.xyl(i).y()+xy.y);
                }
              }
            }

          // If clicks still refer to the moved point, the header settings decide: delrnt cuts the
          // network link, and otherwise newnom recomputes nominal values.
          if((ne&1)==0&&getnextclick(pro,null,mbp.et(),2)!=null)
            {
            if(qio.ltr.head.delrnt)
              {
              Sendstat.sendnotice(20,Braromex.mContext.getString(R.string.ASK_MBP_FIXRNET));
              mbpdelrnt(pro,mbp.et());
              }
            else
              if(qio.ltr.head.newnom)
                {
                // Points with bangle are first projected onto the STL surface along z, from 0 down
                // to -1. On success the stored record and the working copy get the surface
                // position and border set.
                if(mbp.bangle())
                  {
                  KOOR3F[] xyp= Analitic.KOOR3F_(2);
                  mbpstru mbps=mbpstru.mbpstru_(Setelem.elem(qio.ltr,amovembp, qio.bmbp));
                  if(mbps!=null)
                    {
                    xyp[0].x=xyp[1].x=(float)mbps.xp();
                    xyp[0].y=xyp[1].y=(float)mbps.yp();
                    xyp[0].z=0;
                    xyp[1].z=-1;
                    if(Render.findPSTL(view,new stdstru(Getparam.littleEndian(ByteBuffer.allocate(stdstru.size)),0L),mbps,xyp))
                      {
                      mbps.x(mbps.xp(xyp[1].x));
                      mbps.y(mbps.yp(xyp[1].y));
                      mbps.border(true);
                      Getparam.memcpy(mbp.b,0,mbps.b,0,mbps.len());
                      }
                    }
                  }
                ToolRNet.setnewnominal(pro,mbp.et(),true,false);
                }
            }
          // For a non-solid point in a type 9 project, the linked 3D point is moved. Its depth is
          // kept from the stored stp position, and its x/y come from the new 2D position through
          // the affine transform of the first type-1 ppr.
          if((ne&1)==0&&pro.typ()==9&&!mbp.solid())
            {
            KOORD xy1=new KOORD();
            KOOR3D koor=new KOOR3D();
            KOOR3D koorp=new KOOR3D();
            aff3Dstru afp=new aff3Dstru();
            long erbp=pro.apar();
            pprstru ppr=null;
            do
              {
              ppr=Setelem.getnextelem(qio.ltr,erbp, ppr,qio.bpar);
              if(ppr!=null)if(ppr.typ()!=1)continue;
              break;
              } while(true);
            if(ppr!=null)
              {
              Newproec.createaff(afp,ppr);
              stpstru stp = Newproec.getstp(erbp,mbp.et());
              if(stp != null)
                {
                koor.z= Newproec.transform3D(xy1,afp,stp.xyz().xyz());
                koor.x=mbp.xp();
                koor.y=mbp.yp();
                Newproec.intransform3D(koorp,afp, koor);
                stp.xyz().xyz(koorp);

                long ep[]={stp.ep1(),stp.ep2()};
                // Both linked projects get the new 3D position; a nonzero qio.ie afterwards stops
                // further processing.
                boolean isReDraw=setnewnominal3D(erbp,ep,new long[]{stp.et1(),stp.et2()},koorp);
                if(qio.ie!=0)break eo;

                // The linked projects' windows are remembered so they are repainted at the end.
                elinc=new HWND[2];
                for(int i=0;i<2;i++)
                  {
                  elinc[i]=new HWND();
                  wndproec vw=Setelem.getwprepro(ep[i]);
                  if(vw!=null)
                    elinc[i]=vw.hwnd;
                  }
                // Without a redraw request the 3D view of this project is rebuilt; otherwise the
                // chart command is disabled and posted to the main window.
                if(!isReDraw)
                  {
                  pro=Setelem.getpro(view.ap);
                  Newproec.buildproc3D(pro,true);
                  }
                else
                  {
                  if(etlast!=mbp.et())
                    {
                    etlast=mbp.et();
                    }
                  Menuexec.setmenugray(R.id.IDM_Chart);
                  graf.PostMessage(Braromex.hWndKedr, 3,
                      graf.MAKEWPARAM(R.id.IDM_Chart, 0), null);
                  }
                }
              }
            }
          }
        else
          {
          // Сдвигаем группу точек
          mbpstru mg = null ;
          // Group branch: every point with cbug 1 gets auxiliary snapping, fixed-line moves and
          // the click handling of the single-point branch.
          for (;;) {
              mg = Setelem.getnextelem(qio.ltr, pro.ambp(), mg, qio.bmbp);
              if (mg == null) break;
              if (mg.cbug() != 1) continue;
              mg.x(mg.xp());
              mg.y(mg.yp());
              auxfixmbp(pro, mg, true);
              auxmovmbp(pro, mg, false);
              long net = mg.et();
              long amb = qio.bmbp.a;
              if (getnextclick(pro, null, net, 2) != null) {
                  if (qio.ltr.head.delrnt) {
                      Sendstat.sendnotice(20, Braromex.mContext.getString(R.string.ASK_MBP_FIXRNET));
                      mbpdelrnt(pro, net);
                  } else if (qio.ltr.head.newnom) {
                      ToolRNet.setnewnominal(pro, net, true, false);
                  }
              }
              // qio.bmbp is re-read with the a value saved before the calls above, using codired
              // 306.
              qio.codired = 306;
              qio.ired(qio.ltr, amb, qio.bmbp);
          }
          // After a rotation, al becomes the total angle since the drag start: the handle's
          // current direction from the pivot minus the start direction.
          if(amovembp==1)
            {
            double al=Math.atan2(ToolBsPu.xyrr[1].y-ToolBsPu.xyrr[0].y,
                ToolBsPu.xyrr[1].x-ToolBsPu.xyrr[0].x);
            al-=Math.atan2(xybeg.y-ToolBsPu.xyrr[0].y,xybeg.x-ToolBsPu.xyrr[0].x);
            evlstru evl = null;
            // Finds the first type-11 evl entry with base set; only then are corn values and
            // graphics rotated.
            do
              {
              evl=Setelem.getnextelem(qio.ltr,pro.apar(),evl,qio.bpar);
              if(evl==null)break;
              } while(evl.typ()!=11||!evl.base());
            if(evl!=null)
              {
              evl.corn(evl.corn()+al);
              latstru lat=null;
              do
                {
                lat=Setelem.getnextelem(qio.ltr,pro.apar(), lat,qio.bpar);
                if(lat!=null)
                  if(lat.typ()!=22)
                    continue;
                break;
                }
              while(true);
              if(lat!=null)
                {
                lat.corn(lat.corn()+(float)al);
                }

              // Polyline points, their xyt points (except the last) and line ends turn by the
              // total angle about the pivot.
              matstru mat=Analitic.setargrotat(ToolBsPu.xyrr[0].x,ToolBsPu.xyrr[0].y,al);

              polstru pol=null;
              do
                {
                pol=Setelem.getnextelem(qio.ltr,pro.agrf(), pol,qio.bgrf);
                if(pol==null)break;
                if(pol.typg()==5)
                  {
                  for(int i=0;i<pol.np();i++)
                    {
                    Analitic.fmat(pol.t(i).xy(),mat,pol.t(i).xy());
                    if(i<pol.np()-1)
                      Analitic.fmat(pol.t(i).xyt(),mat,pol.t(i).xyt());
                    }
                  }
                else
                  if(pol.typg()==1)
                    {
                    linstru lin=new linstru(pol.b,pol.m);
                    for(int i=0;i<2;i++)
                        Analitic.fmat(lin.xy(i),mat,lin.xy(i));
                    } /* if(typ) */
                } while(true);
              }
            }
          // Clearing mbp stops the single-point steps below from running for a group.
          mbp=null;
          }
        }

      // The project is loaded again, because the steps above may have changed it.
      if(view!=null)
        pro=Setelem.getpro(view.ap);
      if(pro!=null)
        view.chang |=pro.chang();
      ToolGraf.setcoordgraf(pro,false);
      if(pro!=null)
        {
        if(pro.akon()!=0)
          {
          Ekran.ekran(pro);
          // For a single point, every contour graphic built on it (kont set, not abris, not
          // subordinate) is passed to ToolBsPu.infombpkont with a running ll.
          if((ne&1)==0&&mbp!=null)
            {
            long_ a=new long_(0L);
            int ll=0;
            linstru lgr;
            do
              {
              lgr=getgrallet(pro,mbp.et(),a,null);
              if(lgr==null)break;
              if(!lgr.kont())continue;
              if(lgr.abris())continue;
              if(lgr.subo()!=0)continue;
              konstru eco=ToolGraf.getekont(pro,lgr.ed());
              if(eco==null)continue;
              ll=ToolBsPu.infombpkont(ll,eco);
              } // Проверяем контура на совпадение с МБП
            while(true);
            }
          }
        // проверим, а нет ли здесь кривых Безье
        if((ne&1)==0&&mbp!=null&&(
            (pro.typ()==9&&mbp.solid())||
            (pro.typ()!=9)))
          {
          // If the first graphic referring to the point is of type 11 with four points, Bezier
          // editing starts on it.
          linstru grCDBz=
          getgrallet(pro, mbp.et(), null, null);
          if(grCDBz!=null&&grCDBz.typg()==11)
            {
            con.m=grCDBz.m;
            if(con.np()==4)
              {
              startCDBezier(view, qio.bgrf.a+grCDBz.m);
              }
            }
          }
        Analitic.gabpro(pro,false);
        pro.chang(true);
        } // if(pro!=null)
      }

    // Outside pointer mode the drag target and all point and graphic marks are cleared; in pointer
    // mode they stay for the next step.
    if(ToolBsPu.modeBsPu!=R.id.IDM_Pointer)
      {
      amovembp=0;
      nomarkmbp(view);
      ToolGraf.nomarkgraf(view,false,false);
      }/*  Очистим массив MARK */
    qio.LeaveCriticalSection(qio.CritEvent);
    // The page is saved after the lock is released, and then this window and any linked 3D windows
    // are invalidated.
    Savepage.saveout();
    graf.InvalidateRect( view.hwnd, null, true);
    if(elinc!=null)
      for(int i=0;i<2;i++)
        graf.InvalidateRect( elinc[i], null, true );
    } // stopmovembp

/**
 * Clears the mark flag of every point in one window or, when view is null, in every window chained
 * from Braromex.wpro. need_update is set if any mark was on, and the drag target is reset.
 */
static void nomarkmbp(final wndproec view)
  {
  for(wndproec CurrWnd=view==null?Braromex.wpro:view;
      CurrWnd!=null; CurrWnd=CurrWnd.next)
    {
    prostru pro=Setelem.getpro(CurrWnd.ap);
    if(pro!=null)
      {
      mbpstru mbp=new mbpstru(qio.bmbp.b,0L);
      long ed=0;
      do
        {
        ed=Setelem.getnextelem(qio.ltr,pro.ambp(),ed, qio.bmbp);
        if(ed==0)break;
        mbp.m=(int)(ed-qio.bmbp.a);
        if(mbp.mark())
          Braromex.need_update = true;
        mbp.mark(false);
        } while(true);
      }
    if(view!=null)break;
    }
  amovembp=0;
  }

/**
 * Sets both coordinate pairs of point et to point. Nothing changes when et is 0, the point is
 * missing, or the point's ed equals elem.
 */
static void coordmbp(prostru pro,long elem,long et,KOORD point)
  {
  mbpstru mbp;
  long ed;
  if(et==0)return;
  ed=Setelem.getelem(qio.ltr,pro.ambp(),et,0L, qio.bmbp);
  if(ed==0)return;
  mbp=new mbpstru(qio.bmbp.b,(int)(ed-qio.bmbp.a));
  if(mbp.ed()==elem)return;
  mbp.x(point.x); // nominal
  mbp.y(point.y);
  mbp.xp(point.x); // live coordinates
  mbp.yp(point.y);
  }

/**
 * True only when netap is 1 and the last menu command was Move.
 */
static boolean tstmovembp()
  {
  return Braromex.netap==1&&Braromex.lastmenu==R.id.IDM_Move;
  }

/**
 * Copies the saved next-point settings onto a new point in projects that are not of type 9 and
 * have sketstl. The settings object is created on first use with bangle on. Nothing is copied
 * while its stop flag is set.
 */
static void stlnextsetmbp(wndproec view, prostru pro, mbpstru mbp)
  {
  long ed;
  long et;
  KOOR3F[] xyp;
  stdstru stdp;

  if(pro.typ() != 9&& pro.sketstl())
    {
    if(ToolBsPu.NextSetMbp==null)
      {
      ToolBsPu.NextSetMbp=new nextsetmbp();
      ToolBsPu.NextSetMbp.bangle=true;
      }
    if(!ToolBsPu.NextSetMbp.stop)
      {
      // The label flag is ORed in, so a label requested by the header is never switched off here.
      mbp.birka(mbp.birka() | ToolBsPu.NextSetMbp.birka);
      mbp.app(ToolBsPu.NextSetMbp.app);
      mbp.nomove(ToolBsPu.NextSetMbp.nomove);

      if (!pro.nosketch() && pro.sketstl())
      {
        mbp.bangle(ToolBsPu.NextSetMbp.bangle);
        mbp.nomap(ToolBsPu.NextSetMbp.nomap);
        mbp.hang(ToolBsPu.NextSetMbp.hang);

        // A bangle point is dropped onto the STL surface along z from 0 to -1. On success both
        // coordinate pairs take the hit, border is set, nominal values are recomputed, and
        // qio.bmbp is re-read with codired 307.
        if (mbp.bangle()) {
          xyp = Analitic.KOOR3F_(2);
          stdp = new stdstru(Getparam.littleEndian(ByteBuffer.allocate(stdstru.size)), 0L);
          xyp[0].x=xyp[1].x=(float)mbp.xp();
          xyp[0].y=xyp[1].y=(float)mbp.yp();
          xyp[0].z  =          0;
          xyp[1].z  =         -1;

          if(Render.findPSTL(view,stdp,mbp,xyp)) {
            mbp.x(mbp.xp(xyp[1].x));
            mbp.y(mbp.yp(xyp[1].y));
            mbp.border(true);
            et=mbp.et();
            ed=qio.bmbp.a;
            ToolRNet.setnewnominal(pro,et,false,true);
            qio.codired= 307;
            qio.ired(qio.ltr, ed, qio.bmbp);
          }
        }
      }
     }
   }
  }

  /**
   * Decodes the window's bitmap file, searches it, and recycles the bitmap. A file that cannot be
   * decoded gives null, and the search then returns false.
   */
  static  boolean getpoint(wndproec view,KOORD out)
    {
    Bitmap bmp;
    boolean rez;
    bmp=BitmapFactory.decodeFile(view.filebitmap);
    rez=getpoint(view,bmp,out);
    if(bmp!=null)
      bmp.recycle();
    return rez;
    }

  /* Ищет ближайший к точке контрастный пиксель изображения, просматривая квадратные кольца вокруг неё */
  static  boolean getpoint(wndproec view,Bitmap bmp,KOORD out)
    {
    int pix,tz,xc,x,y,xy1,zg1;
    int d;
    double dd,ddm;

    if(bmp==null)
      return false;
    // The search half-width in image pixels is kedr.testzone doubled, divided by the view's zmx
    // and zimage and rounded, but never below 7.
    tz=(int)(kedr.testzone*2.0f/view.zmx/view.zimage+0.5);
    if(tz<7)tz=7;
    // The world point is turned into image pixel coordinates by dividing by zimage and rounding.
    xy1=(int)(out.x/view.zimage+0.5);
    zg1=(int)(out.y/view.zimage+0.5);
    // Points closer to the edge than the search half-width are rejected, so every ring read below
    // stays inside the bitmap.
    if(!(xy1>tz&&xy1<(bmp.getWidth()-tz-1)
       &&zg1>tz&&zg1<(bmp.getHeight()-tz-1)))
      return false;
    d=tz*2;
    pix=Draftrnt.getGray(bmp.getPixel(xy1,zg1));
    Braromex.debug("");
    ddm=Double.MAX_VALUE;
    int xxm=0;
    int yym=0;
    boolean rez=false;
    // Rings have odd sides 3, 5, 7 and so on, below twice the half-width. Example: half-width 7
    // gives rings 3 to 13, reaching 6 pixels out.
    for(int n=3;n<d;n+=2)
      {
      xc=n>>1;
      for(int yi = 0; yi <n; yi++)
        {
        y = zg1 + yi - xc;
        for(int xi = 0; xi < n; xi++)
          {
          // inner rows: only the first and the last column
          if(xi > 0 && yi > 0 && yi < n-1)xi=n-1;
          x = xy1 + xi - xc;
          // A pixel counts only when its gray level differs from the centre pixel's by more than
          // 40.
          if(Math.abs(pix-Draftrnt.getGray(bmp.getPixel(x,y)))<=40)continue;
          dd=Math.sqrt((x-xy1)*(x-xy1)+(y-zg1)*(y-zg1));
          if(dd<ddm)
            {
            ddm=dd;
            xxm=x;
            yym=y;
            rez=true;
            }
          }
        }
      // The search stops at the first ring holding a contrasting pixel; within that ring the one
      // nearest the centre is kept.
      if(rez)break;
      }
    // The hit is scaled back to world units; out is left unchanged when nothing is found.
    if(rez)
      {
      out.x = xxm*view.zimage;
      out.y = yym*view.zimage;
      }
    return rez;
    }

  /* Установка прокола */
  static long setmbp(wndproec view,int LPara,int Para,int control)
  {
    // Handles a tap at window position (LPara, Para). In edit mode (netap 1) the tool mode can
    // mark graphics, add an auxiliary line, or start a drag or group selection. Otherwise a new
    // point is created there unless one already sits within the catch box. It returns the new
    // record's address, or 0.
    RECT re = new RECT();
    KOORD temp = new KOORD();
    long ed;

    // In edit mode with no tool selected, the tap is ignored before the lock is taken.
    if (Braromex.netap == 1 && ToolBsPu.modeBsPu == 0)
        return 0;
    qio.EnterCriticalSection(qio.CritEvent);
    prostru pro = Setelem.getpro(view.ap);
    eo:
      {
      if (pro == null)
          break eo;
      float xs = LPara;
      float ys = Para;
      Analitic.kordWM(view, xs, ys, temp);

      // snap the point to the sketch image
      if (!pro.nosketch()&&qio.ltr.head.MbpCor)
        {
        // With a sketch and the MbpCor header flag, the position moves to the nearest contrasting
        // image pixel, and the status line reports whether one was found.
        if(getpoint(view, temp))
              Sendstat.sendexecut(R.string.MSG_mbpsketch);
          else
              Sendstat.sendexecut(R.string.MSG_mbpnosketch);
        }

      if (Braromex.netap == 1) {
        switch (ToolBsPu.modeBsPu) {
            // Add mode marks the graphic under the tap and creates no point.
            case R.id.IDM_AddMbp:
                ToolGraf.setmarkgraf(view, LPara, Para);
                break eo;
            // The new auxiliary line is anchored at the nearest point's address.
            case R.id.IDM_AuxLine:
                ToolBsPu.auxpar = ToolBsPu.addauxline(view, getadrmbpxy(view, LPara, Para),
                        ToolBsPu.auxpar);
                break eo;
            case R.id.IDM_Move:
            case R.id.IDM_Pointer:
                // Points in type 9 projects cannot be dragged from here.
                if (pro.typ() == 9)
                    break eo;
                MoveRestruct = 0;
                Outproec.curpro = view.ep;
                amovembp = getadrmbpxy(view, LPara, Para);
                // With no point near the tap, break leaves only the switch, so a new point is
                // created below.
                if (amovembp == 0)
                    break;
                qio.codired = 58;
                int adr = qio.ired(qio.ltr, amovembp, qio.bmbp);
                if (qio.ie != 0)
                    break eo;
                mbpstru mbp1 = new mbpstru(qio.bmbp.b, adr);
                // An unmarked nomove point cannot be dragged unless a control bit (1 or 2) is set.
                if (mbp1.cbug() != 1 && mbp1.nomove() &&
                        (control&1)==0 &&(control&2)==0 ) {
                    ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR919));
                    amovembp = 0;
                } else if ((control & 2) != 0) {
                    // Control bit 2 toggles the point's group mark. Control points, fix-3 points
                    // in type 9 projects and projects without evol are left alone.
                    if (mbp1.ctrlp() || (pro.typ() == 9 && mbp1.fix() == 3) || !pro.evol())
                        break eo;
                    if (mbp1.cbug() != 0) {
                        mbp1.cbug(0);
                        mbp1.mark(false);
                    } else {
                        mbp1.cbug(1);
                        ToolGraf.setmarkrnt(view, LPara, Para);
                    }
                    setrectmbp(view, mbp1, re);
                    graf.invalidaterect(view.hwnd, re, false);
                    ToolBsPu.setmarkmbp(pro);
                    if (ToolBsPu.markmbp == 0)
                        graf.invalidaterect(view.hwnd, null, true);
                } else {
                    KOORD temp2 = new KOORD();
                    temp2.x = mbp1.xp();
                    temp2.y = mbp1.yp();
                    // With a marked group, a tap nearer the rotation handle than the point starts
                    // a rotation from the handle instead of a move.
                    if (ToolBsPu.markmbp != 0 && Analitic.dcmp(Analitic.radius(temp, ToolBsPu.xyrr[1]),
                            Analitic.radius(temp, temp2)) < 0) {
                        xybeg.x = ToolBsPu.xyrr[1].x;
                        xybeg.y = ToolBsPu.xyrr[1].y;
                        temp.x = ToolBsPu.xyrr[1].x;
                        temp.y = ToolBsPu.xyrr[1].y;
                        amovembp = 1;
                    } else {
                        // A nomove point cannot be dragged while a group is marked.
                        if (mbp1.nomove() && ToolBsPu.markmbp != 0) {
                            ComDgn.comdgn(Braromex.mContext.getString(R.string.MSTR919));
                            amovembp = 0;
                            break eo;
                        }
                        xybeg.x = mbp1.xp();
                        xybeg.y = mbp1.yp();
                        temp.x = mbp1.xp();
                        temp.y = mbp1.yp();
                        mbp1.border(false);
                        // Pointer mode remembers the window and the point's address so movembp can
                        // move the pointer copy.
                        if (ToolBsPu.modeBsPu == R.id.IDM_Pointer) {
                            ToolBsPu.pointer = view.hwnd.num;
                            amovembp = qio.bmbp.a + mbp1.m;
                            ToolBsPu.xypointer.copy(temp);
                        }
                        // For a non-solid Bezier point, the type-12 graphic built on it is marked
                        // and redrawn, so the curve shows during the drag.
                        if (mbp1.bezie() && !mbp1.solid()) {
                            new linstru(qio.bgrf.b, 0L);
                            prostru pro2 = Setelem.getpro(view.ap);
                            if (pro2 != null) {
                                linstru grCDBz = getgrallet(pro2, mbp1.et(), null, null);
                                if (grCDBz != null && grCDBz.typg() == 12) {
                                    grCDBz.mark(true);
                                    ToolGraf.outsegm(view, pro2, grCDBz);
                                    graf.invalidaterect(view.hwnd, null, false);
                                }
                            }
                        }
                    }
                    // Without control bit 1, entries of ToolGraf.bchkeco whose four et values
                    // match the four-point type-11 graphic holding the point are set to
                    // change(false).
                    if ((control & 1) == 0) {
                        prostru pro2 = Setelem.getpro(view.ap);
                        if (pro2 != null) {
                            constru cns = new constru(qio.bgrf.b, 0);
                            long eg = 0;
                            while (true) {
                                eg = Setelem.getnextelem(qio.ltr, pro2.agrf(), eg, qio.bgrf);
                                if (eg != 0) {
                                    cns.m = (int) (eg - qio.bgrf.a);
                                    if (cns.typg() != 11 || cns.np() != 4)
                                        continue;
                                    int i;
                                    for (i = 0; i < 4 && cns.t(i).et() != mbp1.et(); i++) {}
                                    if (i >= 4)
                                        continue;
                                }
                                for (chkeco BCkont = ToolGraf.bchkeco; BCkont != null; BCkont = BCkont.next) {
                                    int i;
                                    for (i = 0; i < 4 && BCkont.eco.t(i).et() == cns.t(i).et(); i++) {}
                                    if (i == 4)
                                        BCkont.eco.change(false);
                                }
                                break;
                            }
                        }
                    }
                    // These steps start the drag: the pointer is moved to the start point,
                    // cursormove is set, the point is marked, and undo is saved once and then
                    // blocked for the move.
                    ToApplet.setposmouse(view, temp);
                    ToApplet.cursormove = true;
                    Braromex.need_update = true;
                    mbp1.mark(true);
                    Newpage.saveundon(true, R.string.PSTR1368, mbp1.et());
                    Newpage.BlockSaveUndo = true;
                }
                ToolBsPu.infombp(view, LPara, Para);
                break eo;
            case R.id.IDM_Search:
                break eo;
            default:
                break;
        }
      }

      // Sketch-STL projects use 48-byte point records and all others 44-byte ones. The record gets
      // its own little-endian buffer before it is stored.
      int lenm = (pro.sketstl() ? 48 : 44); // MBP length
      mbpstru mbp = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(lenm)), 0L);
      mbp.len(lenm);
      mbp.et(getnummbp());

      mbp.x(temp.x); // nominal
      mbp.y(temp.y);
      mbp.xp(temp.x); // live coordinates
      mbp.yp(temp.y);

      // Outside the control-point modes, a tap within dXmbp by dYmbp screen pixels of an existing
      // point creates nothing, and the saved settings are applied to the new point.
      if (Braromex.netap != 1 || (ToolBsPu.modeBsPu != R.id.IDM_ControlPunkt && ToolBsPu.modeBsPu != R.id.IDM_ControlRotat)) {
          mbpstru m2 = null;
          do {
              m2 = Setelem.getnextelem(qio.ltr, pro.ambp(), m2, qio.bmbp);
              if (m2 == null)
                  break;
              // a point already exists at this place
              if ((Math.abs(Analitic.kordx(view, m2.xp()) - xs) < kedr.dXmbp) &&
                      (Math.abs(Analitic.kordy(view, m2.yp()) - ys) < kedr.dYmbp))
                  break eo;
          } while (true);
          mbp.birka(qio.ltr.head.birka);
          stlnextsetmbp(view, pro, mbp);
      }

      if(Braromex.netap==1&&(ToolBsPu.modeBsPu==R.id.IDM_ControlPunkt||
                      ToolBsPu.modeBsPu==R.id.IDM_ControlRotat))
        {
        // A project takes at most two control points; any further one is stored as an ordinary
        // point.
        if(pro.ctrlpnkt()!=2)
          {
          mbp.ctrlp(true);
          pro.ctrlpnkt(pro.ctrlpnkt()+1);
          }
        }
      else
        {
        // Ordinary points are snapped to the grid and then to auxiliary lines, and x/y take the
        // snapped live position.
        gridmbp(pro,mbp);
        auxfixmbp(pro,mbp,false);
        mbp.x(mbp.xp()); // nominal coordinates
        mbp.y(mbp.yp());
        }
      // The screen box is measured before storing, so the new point can be repainted.
      setrectmbp(view,mbp,re);

      /* Записываем в буфер и выходим */
      ed=Setelem.setelem(qio.ltr,pro,mbp, qio.bmbp);
      Analitic.addgabnewmbp(pro,mbp);

      // Placing the second control point reports the project's control points as ready.
      if(Braromex.netap==1&&(ToolBsPu.modeBsPu==R.id.IDM_ControlPunkt||
             ToolBsPu.modeBsPu==R.id.IDM_ControlRotat)&&
             pro.ctrlpnkt()==2)
        ToolBsPu.ctrlpnktready(pro,true);

      // Outside pointer mode, a point now exists, so probe key 3 is enabled; delmbp disables it
      // when the last point goes.
      if(Braromex.netap==1&&ToolBsPu.modeBsPu!=R.id.IDM_Pointer)
          Sendstat.setprobkey(3,true);
      qio.codired=308;
      qio.ired(qio.ltr,0L, qio.bmbp);
      graf.InvalidateRect(view.hwnd,re, false);
      qio.LeaveCriticalSection(qio.CritEvent);
      graf.outinvalidaterect();
      return ed;
      }
    ed=0;
    qio.LeaveCriticalSection(qio.CritEvent);
    graf.outinvalidaterect();
    return ed;
  }

  /* Очищает запись прокола и задаёт номер и координаты */
  static mbpstru genmbp(mbpstru mbp,long en,KOORD koord)
    {
    // Zeroes the whole backing array, not just the record, so mbp must own its buffer. Then it
    // sets et and both coordinate pairs to koord.
    Getparam.memset(mbp.b,0,mbp.b.array().length);
    mbp.et(en);
    mbp.x(koord.x);
    mbp.xp(koord.x);
    mbp.y(koord.y);
    mbp.yp(koord.y);
    return mbp;
    }

  /*
   * Следующий после an элемент графики, опирающийся на точку a;
   * в tip - индекс точки в элементе
   */
  static  linstru getgrallet(prostru pro,long a,long_ an,int_ tip)
    {
    // Finds the next non-subordinate graphic with a reference slot equal to a. The search resumes
    // after the element at an.ax, or starts at the list head when an is null or an.ax is 0. On a
    // match the element's address goes into an.ax and the slot index into tip; at the list end
    // an.ax is reset to 0 and null is returned.
    long ed;
    linstru mel=new linstru(qio.bgrf.b,0L);
    cirstru cir=null;
    dugstru dug=null;
    disstru dis=null;
    darstru dar=null;
    polstru pol=null;
    splstru spl=null;
    constru con=null;
    if(pro==null)return null;
    if(pro.agrf()==0)return null;
    if(an==null||an.ax==0)
      ed=0;
    else
      {
      // The resume element is read with codired 59 to get its address; a nonzero qio.ie ends the
      // search with null.
      qio.codired= 59;
      int adr=qio.ired(qio.ltr,an.ax, qio.bgrf);
      if(qio.ie!=0)return null;
      ed=qio.bgrf.a+adr;
      }

    int i=0;
    go: do
      {
      ed=Setelem.getnextelem(qio.ltr,pro.agrf(),ed, qio.bgrf);
      if(ed==0)
        {
        if(an!=null)an.ax=0;
        return null;
        }
      mel.m=(int)(ed-qio.bgrf.a);
      // Subordinate elements (subo not 0) are never reported.
      if(mel.subo()!=0)continue;
      // Slot counts follow mbprenam. Example: a type-3 element with slots {7,12,9} and a = 9 is
      // returned with tip 2.
      switch(mel.typg())
        {
        case 1:
          for(i=0;i<2;i++)
            if(mel.pi(i)==a) break go;
          break;
        case 2:
          if(cir==null)
        	  cir=new cirstru(qio.bgrf.b,0);
          cir.m=mel.m;
          for(i=0;i<2;i++)
            if(cir.pi(i)==a) break go;
          break;
        case 3:
        case 4:
        case 6:
        case 10:
          if(dug==null)
        	  dug=new dugstru(qio.bgrf.b,0);
          dug.m=mel.m;
          for(i=0;i<3;i++)
            if(dug.pi(i)==a) break go;
          break;
        case 5:
          if(pol==null)
        	  pol=new polstru(qio.bgrf.b,0);
          pol.m=mel.m;
          for(i=0;i<pol.np();i++)
            if(pol.t(i).et()==a)
              break go;
          break;
        case 8:
          if(dis==null)
        	  dis=new disstru(qio.bgrf.b,0);
          dis.m=mel.m;
          for(i=0;i<2;i++)
            if(dis.pi(i)==a) break go;
          break;
        case 9:
          if(dar==null)
        	  dar=new darstru(qio.bgrf.b,0);
          dar.m=mel.m;
          for(i=0;i<5;i++)
            if(dar.pi(i)==a) break go;
          break;
        case 11:
          if(con==null)
        	  con=new constru(qio.bgrf.b,0);
          con.m=mel.m;
          for(i=0;i<con.np();i++)
            if(con.t(i).et()==a)
              break go;
          break;
        case 12:
          if(spl==null)
        	  spl=new splstru(qio.bgrf.b,0);
          spl.m=mel.m;
          for(i=0;i<4;i++)
            if(spl.pi(i)==a) break go;
          break;
        }
      } while(true);
    if(tip!=null)tip.i=i;
    if(an!=null)an.ax=qio.bgrf.a+mel.m;
    return mel;
  }

  //       Замена во всех кривых старого ТNМ на новый
  static void replacetallgraf(prostru pro,long a,long acp,boolean tst)
    {
    // Rewrites each graphic reference found by getgrallet from a to acp, in the slot getgrallet
    // reported. With tst set, elements marked for3D are skipped.
    cirstru cir1=null;
    dugstru dug1=null;
    darstru dar1=null;
    splstru spl1=null;
    polstru pol1 = null;
    constru COZ=null;
    long_ tech=new long_();
    linstru mel;
    int_ nom=new int_();
    tech.ax=0L;
    do{
      mel=getgrallet(pro,a,tech,nom);
      if(mel==null)break;
      if(mel.for3D()&&tst)continue;
      switch(mel.typg())
        {
        case 1:
        case 8:
          mel.pi(nom.i,acp);
          break;
        case 2:
          if(cir1==null)
        	  cir1=new cirstru(qio.bgrf.b,0);
          cir1.m=mel.m;
          cir1.pi(nom.i,acp);
          break;
        case 3:
        case 4:
        case 6:
        case 10:
          if(dug1==null)
        	  dug1=new dugstru(qio.bgrf.b,0);
          dug1.m=mel.m;
          dug1.pi(nom.i,acp);
          break;
        case 9:
          if(dar1==null)
          dar1=new darstru(qio.bgrf.b,0);
          dar1.m=mel.m;
          dar1.pi(nom.i,acp);
          break;
        case 11:
          if(COZ==null)
        	  COZ=new constru(qio.bgrf.b,0);
          COZ.m=mel.m;
          COZ.t(nom.i).et(acp);
          break;
        case 12:
          if(spl1==null)
        	  spl1=new splstru(qio.bgrf.b,0);
          spl1.m=mel.m;
          spl1.pi(nom.i,acp);
          break;
        case 5:
          if(pol1==null)
            pol1 = new polstru(qio.bgrf.b,0);
          pol1.m=mel.m;
          pol1.t(nom.i).et(acp);
          break;
        }
      }
    while(true);
    }

  static void delmbp(wndproec view,long akt)
    {
    // Deletes the point at address akt together with what depends on it. Clicks are removed if
    // ASK_MBP_BUSYRNET allows, graphics if ASK_MBP_BUSYGRAF allows, and fixed auxiliary bindings
    // and dock labels are cleared. In auxiliary-line mode only the lines through the point are
    // removed.
    prostru pro;
    auxstru osi = new auxstru(qio.bpar.b,0L);
    KOORD koord=new KOORD();
    RECT re=new RECT();
    long ep,ea,ez;
    linstru mel;
    long net;
    if(akt==0)return;
    ea=akt;
    qio.EnterCriticalSection(qio.CritEvent);
    // Outside auxiliary-line mode undo stays blocked after the single save below.
    if(ToolBsPu.modeBsPu != R.id.IDM_AuxLine)
        Newpage.BlockSaveUndo=true;
    pro=Setelem.getpro(view.ap);
    eo:
      {
      if(pro==null)break eo;
      if(pro.ambp()==0)break eo;
      qio.codired= 60;
      int adr=qio.ired(qio.ltr,akt, qio.bmbp);
      if(qio.ie!=0)break eo;
      mbpstru mbp1 = new mbpstru(qio.bmbp.b,adr);
      net=mbp1.et();
      Newpage.saveundon(true,R.string.PSTR1369,net);

      if (ToolBsPu.modeBsPu==R.id.IDM_AuxLine)
        {
        // удаляем все вспомогательные линии, проходящие через точку
        boolean zakladka;
        // Deleting an element changes the list, so the scan restarts after each deleted line until
        // a full pass deletes nothing.
        do
          {
          zakladka=false;
          long ed=0;
          do
            {
            ed=Setelem.getnextelem(qio.ltr, pro.apar(),ed, qio.bpar);
            if(ed==0)break;
            osi.m=(int)(ed-qio.bpar.a);
            if(osi.typ()!=9)continue;
            koord.x=mbp1.xp();
            koord.y=mbp1.yp();
            if(Analitic.xMW(view,(float)Analitic.distance(osi.xy(),koord))<kedr.dXmbp)
              {
              Setelem.delelem(qio.ltr,pro,ed, qio.bpar);
              zakladka=true;
              break;
              }
            } while(true);
          }
        while(zakladka);
        if(Braromex.netap==1)
          {
          graf.InvalidateRect(view.hwnd,null,true);
          graf.UpdateWnd(view.hwnd);
          } // if(netap==1)
        break eo;
        } // Окончание обработки

      // If clicks refer to the point and the header forbids removing them, the deletion stops with
      // a notice.
      if(getnextclick(pro,null,net,2)!=null)
        {
        if(!qio.ltr.head.ASK_MBP_BUSYRNET)
          {
          Sendstat.sendnotice(10,Braromex.mContext.getString(R.string.ASK_MBP_BUSYRNETno));
          break eo;
          }
        do
          {
          clkstru clk=getnextclick(pro,null,net,2);
          if(clk==null)break;
          ep=qio.bclk.a+clk.m;
          long locnet=clk.er();
          Setelem.delelem(qio.ltr,pro,ep, qio.bclk);
          if(qio.ie!=0)break eo;
          ToolRNet.deletrntifbug(pro,locnet);
          } while(true);
        pro.ready(false);
        pro.chang(true);
        Sendstat.sendnotice(10,Braromex.mContext.getString(R.string.ASK_MBP_BUSYRNET));
        }

      // Обработка обладателей графики
      if(getgrallet(pro,net,null,null)!=null)
        {
        // If graphics refer to the point and the header forbids removing them, the deletion stops
        // with a notice.
        if(!qio.ltr.head.ASK_MBP_BUSYGRAF)
          {
          Sendstat.sendnotice(11,Braromex.mContext.getString(R.string.ASK_MBP_BUSYGRAFno));
          break eo;
          } // BUSYGRAF no
        pro.ready(false);
        pro.chang(true);
        mel=null;
        // Subordinate graphics are deleted first.
        do{
          mel=Setelem.getnextelem(qio.ltr,pro.agrf(), mel,qio.bgrf);
          if(mel==null)break;
          if(mel.subo()==0)continue;
          ep=qio.bgrf.a+mel.m;
          Setelem.delelem(qio.ltr,pro,ep, qio.bgrf);
          mel.m=0;
          } while(true);
        graf.lastwpr = view;
        ToolGraf.nomarkgraf(view,false,false);
        do
          {
          mel=getgrallet(pro,net,null,null);
          if(mel==null)break;
          // For types 9, 10, 6 and 12, every element sharing the found element's ed is marked too,
          // so the whole group is deleted.
          if(mel.typg()==9||mel.typg()==10||
              mel.typg()==6||mel.typg()==12)
            {
            long edg=mel.ed();
            mel.m=0;
            do
              {
              mel=Setelem.getnextelem(qio.ltr,pro.agrf(), mel,qio.bgrf);
              if(mel==null)break;
              if(mel.ed()==edg)mel.mark(true);
              } while(true);
            }
          if(mel!=null)mel.mark(true);
          ToolGraf.deletgraf(graf.lastwpr,false);
          // The point record is found again by number after each graphic deletion, because
          // deletions may move it.
          ea= Setelem.getelem(qio.ltr,pro.ambp(),net,0L, qio.bmbp);
          if(ea==0)break eo;
          mbp1 = new mbpstru(qio.bmbp.b,(int)(ea -qio.bmbp.a));
          } while(true);
        Sendstat.sendnotice(11,Braromex.mContext.getString(R.string.ASK_MBP_BUSYGRAF));
        } // BUSYGRAF OK

      qio.codired= 312;
      qio.ired(qio.ltr,ea, qio.bmbp);
      // A deleted control point lowers the project's control-point count, never below 0, and the
      // control points are reported as not ready.
      if(mbp1.ctrlp())
          {
          if(pro.ctrlpnkt()!=0)
              pro.ctrlpnkt(pro.ctrlpnkt()-1);
          ToolBsPu.ctrlpnktready(pro,false);
          } /* if(mbp1.ctrlp()) */
      /*  Если это привязка на оси - удалим саму привязку */
      ez=0;
      // Fixed auxiliary lines bound to the point become unfixed and lose both bindings.
      do
        {
        ez=Setelem.getnextelem(qio.ltr,pro.apar(),ez, qio.bpar);
        if(ez==0)break;
        auxstru osir=new auxstru(qio.bpar.b,(int)(ez-qio.bpar.a));
        if(osir.typ()==9&&osir.fixaux())
          for(int j=0;j<2;j++)
            if(osir.pi(j)==net)
              {
              osir.fixaux(false);
              osir.pi(0,0);
              osir.pi(1,0);
              }
        }
      while(true);
      /* Удалим маркер */
      qio.codired= 313;
      qio.ired(qio.ltr,ea, qio.bmbp);
      // A dock point also loses its type-40 ipd label entry.
      if(mbp1.dock())
        {
        ipdstru ipd=new ipdstru(qio.bpar.b,0L);
        ez=0;
        do
          {
          ez=Setelem.getnextelem(qio.ltr,pro.apar(), ez, qio.bpar);
          if(ez==0)break;
          ipd.m=(int)(ez-qio.bpar.a);
          if(ipd.typ()==40&&ipd.et()==mbp1.et())
            {
            Setelem.delelem(qio.ltr,pro,ez, qio.bpar);
            break;
            }
          } while(true);
        }
      setrectmbp(view,mbp1,re);
      if(mbp1.et()==ToolBsPu.ideninfombp)ToolBsPu.clearinfombp();
      // The number is released before the record goes.
      delnummbp(mbp1.et());
      Setelem.delelem(qio.ltr,pro,ea, qio.bmbp);
      if(pro.ambp()==0)Sendstat.setprobkey(3,false);// проект не содержит точек
      if(Braromex.netap==1)graf.InvalidateRect(view.hwnd,re,true);
      }
    qio.LeaveCriticalSection(qio.CritEvent);
    }

static long getadrmbpxy(wndproec view,int x,int y)
  {
  // Returns the address of the visible point nearest the window position, or 0 when none
  // qualifies. Distances are compared after Analitic.cord, so points on the same screen distance
  // tie.
  KOORD temp = new KOORD();
  mbpstru mbp1=new mbpstru(qio.bmbp.b,0L);
  prostru pro;
  double dx,dy,distl,distpred;
  long ed, et;
  boolean rec=false,priortek=false,infotek=false,nomrec=true,grftek=false;

  /* Получить адрес проекта */
  pro=Setelem.getpro(view.ap);
  if(pro==null)return 0;
  Analitic.kordWM(view, x, y, temp);
  ed=0;
  et=0;
  distpred=(double)Integer.MAX_VALUE;
  do{
    ed=Setelem.getnextelem(qio.ltr,pro.ambp(),ed, qio.bmbp);
    if(ed==0)return et;
    mbp1.m=(int)(ed-qio.bmbp.a);
    // Points are skipped when nofix or noshow is set. Control points are skipped when netap is not
    // 1 and below 5. In netap 5 points without app are skipped, and in netap 3 with gelem 26
    // points without dock.
    if(  mbp1.nofix()||mbp1.noshow()||(Braromex.netap!=1  &&   Braromex.netap<5 &&   mbp1.ctrlp())||
      (Braromex.netap==5&&!mbp1.app())||
      (Braromex.netap==3&&(ToolGraf.gelem==26)&&!(mbp1.dock())))
      continue;
    // In chart space (netap 4 or more and a chart shown) the x/y pair is measured; otherwise
    // xp/yp.
    if (Braromex.netap>=4&&view.nochart == false)// пространство чертежа
      {
        dx = mbp1.x() -  temp.x;
        dy = mbp1.y() -  temp.y;
      }
    else
      {
        dx = mbp1.xp() -  temp.x;
        dy = mbp1.yp() -  temp.y;
      }
    distl = Math.sqrt(dx*dx+dy*dy);
    // A strictly nearer point always wins; on a tie the rules below decide whether it replaces the
    // current winner.
    if(Analitic.cord(view,distl)<=Analitic.cord(view,distpred))
      {
      boolean cfg;
      // On a tie, priority points win. Next comes the point shown in the info panel. Next a
      // movable point replaces a nomove winner. Last, a point that carries graphics is preferred.
      if(Analitic.cord(view,distl)==Analitic.cord(view,distpred))
        {
        cfg=mbp1.priory();
        if(cfg)rec=true;
        if(!cfg&&!rec&&!priortek&&ToolBsPu.ideninfombp==mbp1.et())
          {
          cfg=true;
          infotek=true;
          }
        if(!cfg&&!infotek&&!priortek&&nomrec&&(!(mbp1.nomove())||et==0))
          {
          cfg=true;
          grftek=false;
          }
        // Если не запрещено двигать получим координаты на графике
        if((!cfg||et==0)&&!infotek&&!grftek&&!priortek&&
            getgrallet(pro,mbp1.et(),null,null)!=null)
          {
          cfg=true;
          grftek=true;
          }
        }
      else
        cfg=true;
      // The winner's flags are kept, so the tie rules can compare later candidates with it.
      if(cfg)
        {
        nomrec=mbp1.nomove();
        priortek=mbp1.priory();
        infotek=ToolBsPu.ideninfombp==mbp1.et();
        distpred=distl;
        et = ed;
        }
      }
  } while(true);
}

static void draftmbp(final wndproec view)
  {
  // Draws every visible point of the project. It sets view.appmbp when any point has app, and
  // shows the replacement numbering icons when this view is the replacement target.
  RECT re=new RECT();
  long ed;
  mbpstru mbp1=new mbpstru(qio.bmbp.b,0L);
  float xm,ym;
  int adr;
  frmstru rmt=null;
  int rr=0;

  POINT[] Ploy=new POINT[]{new POINT(),new POINT(),new POINT(),new POINT(),new POINT()} ;

  Paint mem_dc = view.hwnd.paint;

  prostru pro=Setelem.getpro(view.ap);
  if(pro==null)return;
  // Replacement icons need a frm entry of type 4 or 43 at Newproec.ReplDinFrm.
  if((Newproec.YesReplace)&&(view.ep==Newproec.ReplDinEpi)&&(Newproec.ReplDinFrm!=0))
    {
    adr=qio.ired(qio.ltr,Newproec.ReplDinFrm, qio.bpar);
    if(qio.ie==0)
      {
      rmt=new frmstru(qio.bpar.b,adr);
      if(rmt.typ()!=4&&rmt.typ()!=43)
        rmt=null;
      }
    }
  view.appmbp=false;
  ed=0;
  do
    {
    ed=Setelem.getnextelem(qio.ltr,pro.ambp(),ed, qio.bmbp);
    if(ed==0)break;
    mbp1.m=(int)(ed-qio.bmbp.a);
    // In netap 5 only app points are drawn.
    if(mbp1.app())
      view.appmbp=true;
    else
      if(Braromex.netap==5)
        continue;
    // Points are skipped when nofix is set, when fixSTP and nomap are both set, when noshow is set
    // without a label, and when the view is solid but the point is not.
    if(mbp1.nofix()||(mbp1.fixSTP()&&mbp1.nomap())||(mbp1.noshow()&&!mbp1.birka())||(view.solid()&&!mbp1.solid()))
        continue;
    if(Braromex.netap>=4&&view.nochart==false)
      {
      xm=Analitic.kordx(view,mbp1.x());
      ym=Analitic.kordy(view,mbp1.y());
      }
    else
      {
      xm= Analitic.kordx(view,mbp1.xp());
      ym= Analitic.kordy(view,mbp1.yp());
      }
    // Fill colour depends on fix: 0 keeps -1, which as an Android colour int is opaque white.
    // nobld uses light red, and a Bezier point with cbug 2 uses black.
    int rgb = -1;
    if(mbp1.nobld())
      rgb=kedr.LIGHTRED;
    else
      {
      if(mbp1.fix()==2) rgb=kedr.RGB_FIX_2;
      if(mbp1.fix()==1) rgb=kedr.RGB_FIX_1;
      if(mbp1.fix()==0) rgb=-1;
      if(mbp1.bezie()&&mbp1.cbug()==2)
        rgb=kedr.BLACK;
      }
    mem_dc.setColor(rgb);
    float dX=kedr.dXmbp;
    float dY=kedr.dYmbp;
    // overl doubles the square.
    if(mbp1.overl())
      {
      dX*=2.0;
      dY*=2.0;
      }
    re.left=xm -  dX;
    re.top=ym -  dY;
    re.right=xm +  dX;
    re.bottom=ym +  dY;

    if(!mbp1.ctrlp())
      {
      // Dock points get a black cross at 2.5 times the point size.
      if(mbp1.dock())
        {
        RECT r=new RECT();
        r.left=xm -  (kedr.dXmbp*2.5f);
        r.top=ym -  (kedr.dYmbp*2.5f);
        r.right=(kedr.dXmbp*2.5f)+xm ;
        r.bottom=(kedr.dYmbp*2.5f)+ym ;
        HPEN np= graf.CreatePen(0,2.0,kedr.BLACK);
        view.hwnd.canvas.drawLine(r.left,r.top,r.right,r.bottom,np.paint);
        view.hwnd.canvas.drawLine(r.left,r.bottom,r.right,r.top,np.paint);
        }

      // Outline colour: cbug 1 is yellow, 2 light red, 3 white (-1); otherwise black, or cyan for
      // unmarked nomove points.
      rgb=kedr.BLACK;
      if(mbp1.cbug() == 1)
          rgb= kedr.YELLOW;
      else if(mbp1.cbug() == 2)
          rgb= kedr.LIGHTRED;
      else if(mbp1.cbug() == 3)
          rgb= -1;

      if(mbp1.cbug() == 0 && mbp1.nomove())
          rgb= kedr.CYAN;

      HPEN oldPen = graf.SelectObject(view, graf.CreatePen(0,kedr.iWmbp,rgb));
      Paint hPenM = view.hwnd.hpen.paint;
      // Ordinary points are squares. bangle or freesrf points get their bottom and right edges
      // drawn again with the pen.
      if(!mbp1.bezie())
          {
          view.hwnd.canvas.drawRect( re.left, re.top,  re.right,  re.bottom, mem_dc);
          graf.Rectangle(view,re.left,re.top,re.right,re.bottom);

          if(mbp1.bangle()||mbp1.freesrf())
              {
              view.hwnd.canvas.drawLine(re.left+1,re.bottom,re.right,re.bottom,hPenM);
              view.hwnd.canvas.drawLine(re.right,re.bottom,re.right,re.top,hPenM);
              }
          }
      else
          { // Если это точка Безье выведем ее на экран
          // Bezier points are diamonds 1.5 times larger unless overl already doubled them.
          // Example: dXmbp 4 gives dX 6 and a half-width of (int)6.5 - 1 = 5, so the vertices are
          // 5 pixels from the centre.
          if(!mbp1.overl())
              {
              dX+=(dX*0.5f);
              dY+=(0.5f*dY);
              }
          int X = (int)(dX+0.5)-1;
          int Y = (int)(dY+0.5)-1;
          Ploy[1].x=(int)(xm+0.5);
          Ploy[0].y=(int)(ym+0.5);
          Ploy[0].x=Ploy[1].x-X;
          Ploy[1].y=Ploy[0].y-Y;
          Ploy[2].x=Ploy[1].x+X;
          Ploy[2].y= Ploy[0].y;
          Ploy[3].x= Ploy[1].x;
          Ploy[3].y= Ploy[0].y+Y;
          Ploy[4].x=Ploy[0].x;
          Ploy[4].y=Ploy[0].y;
          Path cB = new Path();
          cB.moveTo(Ploy[0].x, Ploy[0].y);
          cB.lineTo(Ploy[1].x, Ploy[1].y);
          cB.lineTo(Ploy[2].x, Ploy[2].y);
          cB.lineTo(Ploy[3].x, Ploy[3].y);
          cB.lineTo(Ploy[4].x, Ploy[4].y);
          view.hwnd.canvas.drawPath(cB,mem_dc);
          graf.Polygon(view,Ploy,5);
          }
      graf.SelectObject(view, oldPen);
      }
    else
      {
      // Control points are drawn as a plus and a cross only in edit mode (netap 1).
      if(Braromex.netap==1)
        {
        HPEN oldPen= graf.SelectObject(view, graf.CreatePen(0,kedr.iWmbp,-1));
        Paint penPaint = view.hwnd.hpen.paint;
        view.hwnd.canvas.drawLine(re.left,ym,re.right,ym,penPaint);
        view.hwnd.canvas.drawLine(xm,re.top,xm,re.bottom,penPaint);
        penPaint.setColor(kedr.BLACK);
        view.hwnd.canvas.drawLine(re.left,re.bottom,re.right,re.top,penPaint);
        view.hwnd.canvas.drawLine(re.left,re.top,re.right,re.bottom,penPaint);
        graf.SelectObject(view, oldPen);
        }
      }

    // Marked points get two light-blue frames 1 and 2 pixels outside the normal square.
    if(mbp1.mark())
      {
      view.hwnd.hpen.paint.setColor(kedr.LIGHTBLUE);
      for(int i=1;i<3;i++)
        {
        re.left=xm -  (kedr.dXmbp+i);
        re.top=ym -  (kedr.dYmbp+i);
        re.right=xm +  (kedr.dXmbp+i);
        re.bottom=ym +  (kedr.dYmbp+i);
        graf.Rectangle(view,re.left,re.top,re.right,re.bottom);
        } // for(int i=1;i<3;i++)
      }

    // A label shows the et value; dock points without a label show the text unpacked from their
    // type-40 ipd entry.
    if(mbp1.birka())
      {
      String num=String.valueOf(mbp1.et());
      Paint mem_dc1 = view.hwnd.hpen.paint;
      mem_dc1.setColor(kedr.LIGHTRED);
      mem_dc1.setTextSize(kedr.hBirka);
      mem_dc1.setFakeBoldText(true);
      view.hwnd.canvas.drawText(num,xm+kedr.dXmbp,ym,mem_dc1);
      }
    else
      if(mbp1.dock())
        {
        ipdstru ipd=new ipdstru(qio.bpar.b,0L);
        long ei=0;
        do
          {
          ei=Setelem.getnextelem(qio.ltr,pro.apar(), ei, qio.bpar);
          if(ei==0)break;
          ipd.m=(int)(ei-qio.bpar.a);
          if(ipd.typ()==40&&ipd.et()==mbp1.et())
            {
            Paint mem_dc1 = view.hwnd.hpen.paint;
            mem_dc1.setColor(kedr.LIGHTRED);
            mem_dc1.setTextSize(kedr.hBirka);
            mem_dc1.setFakeBoldText(true);
            char[] wstr = new char[32];
            Pak.pakrun(ipd.len()-8,ipd.ip(),wstr,32,1);
            view.hwnd.canvas.drawText(Getparam.trim(Getparam.StringOf(wstr)),xm+kedr.dXmbp*2.5f,ym-kedr.dYmbp,mem_dc1);
            break;
            }
          } while(true);
        }

    // Base points get four yellow ticks leading out from the square's sides.
    if( mbp1.base() )
      {
      float dXb=(int)(kedr.dXmbp*1.5);
      float dYb=(int)(kedr.dYmbp*1.5);
      HPEN oldPen = graf.SelectObject(view, graf.CreatePen(0,3.0,kedr.YELLOW));
      Paint mem_dc1 = view.hwnd.hpen.paint;
      view.hwnd.canvas.drawLine(xm,re.top,xm,re.top-dYb-1,mem_dc1);
      view.hwnd.canvas.drawLine(re.right,ym,re.right+dXb,ym,mem_dc1);
      view.hwnd.canvas.drawLine(xm,re.bottom,xm,re.bottom+dYb,mem_dc1);
      view.hwnd.canvas.drawLine(re.left,ym,re.left-dXb-1,ym,mem_dc1);
      graf.SelectObject(view,oldPen);
      } /*  if */

    // A point found in the rmt list gets the icon for its position, for the first three positions
    // only.
    if((Newproec.YesReplace)&&rmt!=null)
      for(int i=0;i<rmt.ni();i++)
        if(mbp1.et()==rmt.pi(i))
          {
          switch(i)
            {
            case 0:rr=R.drawable.ic_num1;break;
            case 1:rr=R.drawable.ic_num2;break;
            case 2:rr=R.drawable.ic_num3;break;
            }
          view.hwnd.canvas.drawBitmap(BitmapFactory.decodeResource(view.hwnd.context.getResources(),rr),
              xm+kedr.dXmbp,ym,view.hwnd.paint);
          break;
          }

    if(mbp1.et()!=BegExtrem.ax)
      {
      mbp1.et();
      long end=EndExtrem.ax;
      }
    } while(true);
  }

/**
 * A new list starts with room for 46 entries and none in use.
 */
static sxystru creatsxy(){
  sxystru p=new sxystru();
  p.mxy = new KOORB[46];
  p.nel=0;
  return  p;
  }

/**
 * Inserts the point at npoint and shifts the later entries up one; an index at or past the end
 * appends instead. The caller must keep the returned list, because growing creates a new object.
 */
static sxystru insxy(sxystru p, int npoint, long ah ,mbpstru mbp,boolean nominal)
  {
  int len;
  if(p==null)
    return null;
  if(npoint>=p.nel)
    return addsxy(p,ah, mbp,nominal);
  len=p.mxy.length;
  for(int i=p.nel;i>npoint;i--)
    p.mxy[i]=p.mxy[i-1];
  p.mxy[npoint] = new KOORB();
  p.mxy[npoint].et = Getparam.ulong(mbp.et());
  p.mxy[npoint].at = Getparam.ulong(ah);
  if(nominal)
    {
    p.mxy[npoint].xy.x   = mbp.x();
    p.mxy[npoint].xy.y   = mbp.y();
    }
  else
    {
    p.mxy[npoint].xy.x   = mbp.xp();
    p.mxy[npoint].xy.y   = mbp.yp();
    }
  // Bit 0 holds nofix, bit 1 is cleared, bit 2 is set when both coordinate pairs are equal, bit 3
  // holds bezie, bit 4 bangle, bit 5 fixSTP and bit 6 border.
  p.mxy[npoint].bits.set(0,  mbp.nofix());
  p.mxy[npoint].bits.set(1,  0);
  p.mxy[npoint].bits.set(3,  mbp.bezie());
  if(mbp.x()== mbp.xp()&&mbp.y()== mbp.yp())
    p.mxy[npoint].bits.set(2 ,  1);
  else
    p.mxy[npoint].bits.set(2 , 0);
  p.nel++;
  p.mxy[npoint].bits.set(4,  mbp.bangle());
  p.mxy[npoint].bits.set(5,  mbp.fixSTP());
  p.mxy[npoint].bits.set(6,  mbp.border());
  // en holds hang only for fixSTP points and is 0 otherwise.
  if(mbp.fixSTP())
     p.mxy[npoint].en = Getparam.mInt(mbp.hang());
  else
     p.mxy[npoint].en = 0;
  // The list grows by 42 once only one free slot is left, so the next insert or append always
  // fits. Example: length 46 with 45 entries grows to 88.
  if(p.nel>=(len-1))
    return realloc(p,42);
  return p;
  }

/**
 * Copies the entry references into a new list that is z slots longer; the old list object is not
 * changed.
 */
static sxystru realloc(sxystru p,int z)
  {
  sxystru p1;
  if(p==null)
    return null;
  p1=new sxystru();
  p1.mxy = new KOORB[p.mxy.length +z];
  for(int i=0;i<p.mxy.length;i++)
      p1.mxy[i]=p.mxy[i];
  p1.nel=p.nel;
  return p1;
  }

/**
 * Appends the point with the same fields as insxy and the same growth rule. The caller must keep
 * the returned list.
 */
static sxystru addsxy(sxystru p, long ah,mbpstru m,boolean nominal)
  {
  int len ;
  if(p==null)
      return null;
  len=p.mxy.length;
  p.mxy[p.nel] = new KOORB();
  p.mxy[p.nel].et = Getparam.ulong (m.et());
  p.mxy[p.nel].at = Getparam.ulong (ah);

  p.mxy[p.nel].bits.set(0,  m.nofix());
  p.mxy[p.nel].bits.set(1,  0);
  p.mxy[p.nel].bits.set(3,  m.bezie());
  p.mxy[p.nel].bits.set(4,  m.bangle());
  p.mxy[p.nel].bits.set(5,  m.fixSTP());
  p.mxy[p.nel].bits.set(6,  m.border());
  if(m.fixSTP())
     p.mxy[p.nel].en = Getparam.mInt(m.hang());
  else
     p.mxy[p.nel].en = 0;

  if(nominal)
      {
       p.mxy[p.nel].xy.x = m.x();
       p.mxy[p.nel].xy.y = m.y();
      }
  else
      {
       p.mxy[p.nel].xy.x = m.xp();
       p.mxy[p.nel].xy.y = m.yp();
      }
  if(m.x()== m.xp()&&m.y()== m.yp())
      p.mxy[p.nel].bits.set(2, 1);
  else
      p.mxy[p.nel].bits.set(2, 0);
  p.nel++;
  if(p.nel>=(len-1))
    return realloc(p,42);
  return p;
  }

static sxystru addallsxy(long acp,sxystru p, boolean nominal)
  {
  mbpstru m=null;

  if(p==null)
      return null;
  // qio.bmbp is prepared with codired 315; a nonzero qio.ie gives null.
  qio.codired= 315;
  qio.ired(qio.ltr, 0L, qio.bmbp);
  if(qio.ie!=0)
      return null;
  do{
    m = Setelem.getnextelem(qio.ltr,acp,m, qio.bmbp);
    if(m==null)break;
    // nowrite stays set while the records are read and is cleared when the loop ends.
    qio.bmbp.nowrite=true;
    // Points that are both nobld and noshow are left out.
    if(m.nobld())
        if(m.noshow())
            continue;
    p=addsxy(p,qio.bmbp.a+m.m,m,nominal);
    } while(true);
  qio.bmbp.nowrite=false;
  return p;
}

/**
 * Linear search by et. It returns the index and copies the coordinates, or returns -1 and leaves
 * out unchanged.
 */
static  int getsxy(sxystru p, long et,KOORD out)
  {
  if(p!=null)
    for(int i=0;i<p.nel;i++)
      if(p.mxy[i].et==et)
        {
        out.x = p.mxy[i].xy.x;
        out.y = p.mxy[i].xy.y;
        return i;
        }
  return -1;
  }

/**
 * Clears every entry and empties the list, so further getsxy calls find nothing.
 */
static void free(sxystru sxy)
  {
  if(sxy==null)
    return;
  if(sxy.mxy==null)
    return;
  for(int i=0;i<sxy.mxy.length;i++)
    {
    if(sxy.mxy[i]!=null)
      sxy.mxy[i].xy = null;
    sxy.mxy[i] = null;
    }
  sxy.mxy = null;
  sxy.nel=0;
  }

/* Точки, совпадающие на экране с точкой et */
static sxystru getcoin(final wndproec view, prostru pro,long et)
  {
  // Lists point et first, followed by every other point drawn on the same screen pixel, using
  // xp/yp. Points with both fixSTP and nomap are ignored. A missing point gives null.
  long ed;
  mbpstru m;
  sxystru p;
  ed=Setelem.getelem(qio.ltr,pro.ambp(),et, 0L, qio.bmbp);
  if(ed==0)
      return null;
  m=new mbpstru(qio.bmbp.b, (int)(ed- qio.bmbp.a));
  p=addsxy(creatsxy(), ed,m, false);
  m.m =0;
  do{
    m = Setelem.getnextelem(qio.ltr,pro.ambp(),m, qio.bmbp);
    if(m==null)break;
    if(!((m.fixSTP()&&m.nomap())))
      if(p.mxy[0].et!=m.et())
        if(Analitic.kordx(view,m.xp())==
            Analitic.kordx(view, p.mxy[0].xy.x))
          if(Analitic.kordy(view,m.yp())==
              Analitic.kordy(view, p.mxy[0].xy.y))
            p=addsxy(p, qio.bmbp.a+m.m,m, false);
    } while(true);
  // qio.bmbp is read again at the first point's address before returning.
  qio.ired(qio.ltr, ed, qio.bmbp);
  return p;
  }

// справка по ТNМ (координат)
static boolean getcoordmbp(long epi,long acp,long_ kbp,sxystru sxy, KOORD outCoord, boolean in_mnew)
  {
  // Gives point acp's coordinates. Without a list, the record is looked up in epi, x/y is used
  // when in_mnew and xp/yp otherwise, and kbp.ax is set to 0. With a list, the cached coordinates
  // are used and kbp.ax gets the entry's at value. It returns false when the point is not found.
  mbpstru m;
  long ed;
  int pos;

  if(sxy==null)
    {
    if(kbp!=null)
      kbp.ax = 0;
    ed=Setelem.getelem(qio.ltr,epi,acp,0L, qio.bmbp);
    if(ed==0)
      return  false;
    m = new mbpstru(qio.bmbp.b,(int)(ed-qio.bmbp.a));
    if(in_mnew)
      {
      outCoord.x = m.x();
      outCoord.y = m.y();
      }
    else
      {
      outCoord.x = m.xp();
      outCoord.y = m.yp();
      }
    }
  else
    {
    pos=getsxy(sxy,acp,outCoord);
    if(pos<0)
      return  false;
    if(kbp!=null)
      kbp.ax = sxy.mxy[pos].at;
    }
  return  true;
  }

static mbpstru mbprezent(prostru pro ,mbpstru gmbp, sxystru sxy)
  {
  // Finds a point whose xp/yp equals gmbp's under Analitic.dcmp, searching the project or the
  // given list. The result is a cursor over qio.bmbp's data.
  mbpstru mbp=new mbpstru( qio.bmbp.b,0L);
  long l;
  if(pro.ambp()==0)
      return null;
  if(sxy==null)
    {
    l=0;
    do
      {
      l=Setelem.getnextelem(qio.ltr,pro.ambp(),l, qio.bmbp);
      if(l==0)break;
      mbp.m=(int)(l-qio.bmbp.a);
      if(Analitic.dcmp(mbp.xp(), gmbp.xp())==0&&
          Analitic.dcmp(mbp.yp(), gmbp.yp())==0)
        return mbp;
      } while(true);
    return null;
    }
  // A list entry is matched by its stored coordinates, and the record is then read at the entry's
  // at with codired 61.
  for(int i=0;i<sxy.nel;i++)
    {
    if(Analitic.dcmp(sxy.mxy[i].xy.x, gmbp.xp())==0&&
            Analitic.dcmp(sxy.mxy[i].xy.y, gmbp.yp())==0)
      {
      qio.codired= 61;
      int adr=qio.ired(qio.ltr,sxy.mxy[i].at, qio.bmbp);
      if(qio.ie!=0) return null;
      mbp.m=adr;
      return mbp;
      }
    }
  return null;
  }

static clkstru getnextclick(prostru pro,clkstru clk,long number,int tipnum)
    {
    // Walks the project's clk list starting after clk, or from its head when clk is null or its m
    // is 0. tipnum 1 matches er and tipnum 2 matches et; any other value matches nothing. The same
    // clk object is moved and returned, or a new one when clk was null.
    long ep;
    if(pro==null)return null;
    if(clk!=null)
        if(clk.m!=0)
            ep = qio.bclk.a +clk.m;
        else
            ep=0;
    else
        {  ep=0;
        clk=new clkstru(qio.bclk.b,0);
        }
    do
        {
      ep=Setelem.getnextelem(qio.ltr,pro.aclk(),ep, qio.bclk);
      if(ep==0)break;
      clk.m=(int)(ep-qio.bclk.a);
      switch(tipnum)
        {
        case 1:
          if(clk.er()==number)return clk;
          break;
        case 2:
          if(clk.et()==number)return clk;
          break;
        }
        }
    while(true);
    return null;
    }

static clkstru getnextclicks(prostru pro,clkstru clk,long number,int tipnum,spdstru spd)
    {
    // Uses the spd table, whose rows hold a number and a clk address, instead of walking the list;
    // without spd it falls back to getnextclick. tipnum is not used on the table path.
    int ep1;
    long ep;
    clkstru clk1;
    clk1=new clkstru(qio.bclk.b,0);
    if(spd==null)return getnextclick(pro,clk,number,tipnum);
    // The search continues after the table row holding clk's address; when that address is not in
    // the table, null is returned.
    if(clk!=null&&clk.m!=0)
        {
        ep = qio.bclk.a+clk.m;
        for(ep1=0;ep1<spd.nel;ep1++)
            if(spd.mel[ep1][1]==ep)
                break;
        if(ep1>=spd.nel)
            return null;
        }
    else
        ep1 = -1;
    // The record at the next row with a matching number is read with codired 62. A record whose
    // len is 0 counts as no match.
    for(int i=ep1+1;i<spd.nel;i++)
        if(spd.mel[i][0]==number)
            {
            ep=spd.mel[i][1];
            qio.codired= 62;
            int adr=qio.ired(qio.ltr,ep, qio.bclk);
            if(qio.ie!=0) return null;
            clk1.m=adr;
            if(clk1.len()==0)
              return null;
            return clk1;
            }
    return null;
    }
}
