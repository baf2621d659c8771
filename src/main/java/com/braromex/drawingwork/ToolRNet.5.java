package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class ToolRNet {

  //Параметры назначения нитей
  static double AssOrtoPer = 15;
  static boolean AssOptim;       // оптимизация назначения нитей
  static int AssTBegin;

  //Текущие переменные
  static boolean wal = true, noshow;
  static int dimcurs;
  static long mtos1,mtos2,curarnt,numrnt;

  static char []nominal=new char[262];
  static int typR=0;
  static char arrow2=1, center=1, badge=0;

  static int curdim, AssAxial=3;
  static char []comment=new char[262];
  static boolean ChangeCom=false, excom=false;

  static gpistru grpi;                //список точек графических элементов

  static void setauxrnet(wndproec wnd, mbpstru osn, auxstru aux, boolean test) {
/**
   Завести к вспомогательному элементу aux нить в месте установки точки osn
**/ 
    prostru pro;
    rntstru rnt;
    clkstru clk;
    long_ arnt=new long_();
    mbpstru mbp;
    long add, arn;
    if (!aux.fixaux()) return;
    // No thread is led to a point that is one of aux's own two points.
    if (osn.et()==aux.pi(0) || osn.et()==aux.pi(1)) return;
    if (test) add=qio.bmbp.a+osn.m; else add=0;
    if ((pro=Setelem.getpro(wnd.ap))==null) return;
    // Every exit between entering and leaving the critical section must go through a break out of
    // the do-while(false) block, never a return, so that LeaveCriticalSection is always reached.
    qio.EnterCriticalSection(qio.CritEvent);
    pro.chang(true);
    if (aux.er()!=0 && (arn=Setelem.getelem(qio.ltr, pro.arnt(), aux.er(), 0, qio.brnt))!=0) rnt=new rntstru(qio.brnt.b,(int)(arn-qio.brnt.a));
                                                                                                  else rnt=null;
    // The block runs once; a break skips to the LeaveCriticalSection call.
    do {
      if (rnt==null) {
        setparamrnt(wnd);
        wal=true;
        typR=0; arrow2=1; center=0;
        curdim=1;
        switch(aux.auxtyp()) {
          case 0:
            dimcurs=1;
            break;
          case 1:
            dimcurs=0;
            break;
          case 2:
            dimcurs=3;
            break;
        } //switch
        noshow=true;
        nominal[0]='\000';
        mtos1=aux.pi(0);
        mtos2=aux.pi(1);
        ++qio.ltr.head.nrnt;
        numrnt=qio.ltr.head.nrnt;
        rnt=setrnet(pro,arnt);
        // curarnt stays set only when creation fails; on success it is cleared before the thread
        // is used.
        curarnt=arnt.ax;
        if (qio.ie!=0 || rnt==null) break;
        curarnt=0;
        // Storing the new thread number in aux lets the next call find this thread through
        // aux.er() and attach only the second end.
        aux.er(numrnt);
        rnt.arr1(true);
        curdim=1;
        arn=Setelem.getelem(qio.ltr, pro.ambp(), mtos1, 0, qio.bmbp);
        if (arn!=0) {
          mbp=new mbpstru(qio.bmbp.b,(int)(arn-qio.bmbp.a));
          defclick(pro,rnt,mbp.et());
          qio.codired=596;
          qio.ired(qio.ltr, 0, qio.bmbp);
          mbp.fix(1);
          setfixmbp(wnd,mbp);
        }
      }//if
      if (test) {
        qio.codired=597;
        qio.ired(qio.ltr, add, qio.bmbp);
        clk=null;
        do {
          if ((clk=Newmbp.getnextclick(pro,clk,osn.et(),2))==null) break;
          if (clk.er()==rnt.er()) break;
        } while (true);
        // If some click at osn already belongs to this thread, the second end is not attached
        // again.
        if (clk!=null) break; //к точке osn эта нить уже привязана
      }
      rnt.arr2(true);
      curdim=2;
      defclick(pro,rnt,osn.et());
      osn.fix(1);
      if (test) setfixmbp(wnd,osn);
    } while (false);
    qio.LeaveCriticalSection(qio.CritEvent);
  }

  static gpistru freegpi(gpistru inpLin) {
/**
   Освободить список графики inpLin. Вернуть null.
**/
    gpistru nextPntr;
    while (inpLin!=null) {
      nextPntr=  inpLin.next;
      // Each node is unlinked as it is visited. The null result lets a caller clear its reference
      // in the same assignment.
      inpLin.next=null;
      inpLin.pi=null;
      inpLin=  nextPntr;
    }//while
    return null;
  }//func

  static gpistru creatgpi(prostru pro, boolean minimal) {
/**
   Создать и вернуть список точек графических элементов проекта pro.
   minimal - учитывать только элементы нулевого слоя и слоёв из маски mlayer3D окна.
**/
    linstru lin;
    constru con;
    dugstru dug;
    darstru dar;
    polstru pol;
    splstru spl;
    wndproec wnd;
    gpistru grp,grpList=null;
    long add;

    if ((wnd=Setelem.getwprepro(pro.ep()))==null) return null;
    lin=null;
    while ((lin=Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf))!=null) {
      // Elements that are out of box, marked nornt, belong to a subobject or are an abris never
      // enter the list.
      if (lin.outbox() || lin.nornt() || lin.subo()!=0 || lin.abris()) continue;
      if (minimal && lin.layer()!=0)
        if((wnd.mlayer3D & (1<<lin.layer()))==0) continue;
      add=qio.bgrf.a+lin.m;
      switch (lin.typg()) {
      case 1: case 2: case 8:
        grp=new gpistru();
        grp.np=2;
        for (int i=0; i<2; ++i) grp.pi[i]=lin.pi(i);
        break;
      case 3: case 4: case 6: case 10:
        dug=dugstru.dugstru_(lin);
        grp=new gpistru(3);
        grp.np=3;
        for (int i=0; i<3; ++i) grp.pi[i]=dug.pi(i);
        break;
      case 5:
        pol=polstru.polstru_(lin);
        grp=new gpistru(pol.np());
        grp.np=(short)pol.np();
        for (int i=0; i<pol.np(); ++i) grp.pi[i]=pol.t(i).et();
        break;
      case 9:
        dar=darstru.darstru_(lin);
        grp=new gpistru(5);
        grp.np=5;
        for (int i=0; i<5; ++i) grp.pi[i]=dar.pi(i);
        break;
      case 11:
        con=constru.constru_(lin);
        grp=new gpistru(con.np());
        grp.np=(short)(byte)con.np();
        for (int i=0; i<con.np(); ++i) grp.pi[i]=con.t(i).et();
        break;
      case 12:
        spl=splstru.splstru_(lin);
        grp=new gpistru(4);
        grp.np=4;
        for (int i=0; i<4; ++i) grp.pi[i]=spl.pi(i);
        break;
      default: grp=null;
      }//switch
      if (grp!=null) {
        // Nodes are prepended, so the list is in reverse order of traversal. An empty project
        // gives null.
        grp.next=grpList;
        grp.ed=lin.ed();
        grp.ad=add;
        grp.typg=(byte)lin.typg();
        grp.typl=(byte)lin.typl();
        grpList=grp;
      }//if
    }//while
    return grpList;
  }//func creatgpi

  static boolean ifassoptim(int dim, mbpstru osn, mbpstru pnt) {
/**
   Проверка оптимизации назначения нитей (при AssOptim).
   Вернуть False, если точки osn и pnt совпадают по координате dim, либо если они принадлежат элементам
   одного типа и отклонение направления osn-pnt от оси не превышает AssOrtoPer процентов прямого угла.
   Иначе вернуть True.
**/
    if (AssOptim == false) return true;
    if (dim == 0) {
      if (Analitic.dcmp(osn.xp(),pnt.xp())==0) return false;
    } else {            
      if (Analitic.dcmp(osn.yp(),pnt.yp())==0) return false;
    } //if
    for (gpistru grp=grpi; grp!=null; grp=grp.next)
      for (int i=0; i<grp.np; ++i)
        if (grp.pi[i]==osn.et())
          for (gpistru grp1=grpi; grp1!=null; grp1=grp1.next)
            if (grp.typg==grp1.typg)
              for (int j=0; j<grp1.np; ++j)
                if (grp1.pi[j]==pnt.et())
                  if ((i==2 && j==2) || (i!=2 && j!=2)){
                    // The tolerance is AssOrtoPer percent of a right angle: 15 gives 15*π/2/100 ≈
                    // 0.236 rad, about 13.5 degrees.
                    double f1 = AssOrtoPer * 3.1415926535897932/2 / 100;
                    // Because both differences are taken as absolute values, f2 lies in [0, π/2]
                    // and is measured from the X axis. For dim 0 it is turned into the angle from
                    // the Y axis.
                    double f2=Math.atan2(Analitic.fabs(pnt.yp()-osn.yp()),Analitic.fabs(pnt.xp()-osn.xp()));
                    if (dim==0) f2=3.1415926535897932/2-f2;
                    if (Analitic.dcmp(f1,f2)>=0) return false;
                  }
    return true;
  }//func

  static mbpstru findmbpmxt(mxtstru pntFirst,long pnt) {
/**   Найти параметры точки связи pnt в списке pntFirst **/
    mxtstru curPntr;
    curPntr=pntFirst;
    while (curPntr!=null) {
      // Each node's memory is read as a point record at offset 0. The result is null for an empty
      // list or when no point matches.
      mbpstru mbp=new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
      if (mbp.et()==pnt) return mbp;
      curPntr=curPntr.next;
    }
    return null;
  }

  static void sprtcomment(char [] layer1,char [] layer2,int num) {
/**
   Сформировать текст комментария в comment[] и установить признаки ChangeCom и excom.
**/
    char [] s=String.format(Braromex.mContext.getString(R.string.MSTR529), String.copyValueOf(layer1), String.copyValueOf(layer2), num+1).toCharArray();
    // The text is capped at 260 characters so the terminator fits in the 262-element buffer. num+1
    // makes the shown number start from 1.
    int len = Math.min(260, Getparam.strlen(s));
    Getparam.memcpy(comment, s, len);
    comment[len]='\0';
    ChangeCom=true;
    excom=true;
  }

  static boolean ownelemort(gpistru[] nGrp, int iAss, mbpstru osn, mxtstru gpiFirst, mbpstru output) {
/**
   Проверить расположение точки osn относительно оси, заданной первыми двумя точками элемента nGrp[dimTemp].
   Найденную точку (при наличии) записать в output и вернуть True.
**/
    double f1, f2;
    double ang1, ang2;
    gpistru grp;
    mbpstru odn, temp;
    mxtstru curPntr;
    int flag, dimTemp;
    curPntr=gpiFirst;
    // Only AssTBegin 0 and 1 are handled.
    if (AssTBegin!=1 && AssTBegin!=0) return false;
    if (AssTBegin==1 && (dimcurs==2 || dimcurs==0)) return false;
    // With AssTBegin 0 the axis element is the other one (iAss 0 gives 1, 1 gives 0). A dimcurs of
    // 0 or 1 then overrides this choice.
    dimTemp= AssTBegin == 0 ? iAss ^ 1 : iAss;
    if (dimcurs==0) dimTemp=1;
    if (dimcurs==1) dimTemp=0;
    if ((odn= findmbpmxt(gpiFirst,nGrp[dimTemp].pi[0]))==null) return false;
    if ((temp= findmbpmxt(gpiFirst,nGrp[dimTemp].pi[1]))==null) return false;
    f2= Math.atan2(temp.yp()-odn.yp(),temp.xp()-odn.xp());
    flag=0;
//  Углы отсчитываются от направления оси odn-temp (f2)
    ang1= Math.atan2(osn.yp()-odn.yp(),osn.xp()-odn.xp())-f2;
//  Отрезки (typg==1), проходящие через osn: второй конец должен лежать по другую сторону оси
    for (grp=grpi; grp!=null; grp=grp.next) {
      if (grp.typg!=1) continue;
      for (int i=0; i<grp.np; ++i) {
        if (grp.pi[i]!=osn.et()) continue;
        // For a segment with two points, i^1 picks the other end: 0 becomes 1 and 1 becomes 0.
        if ((temp= findmbpmxt(gpiFirst,grp.pi[i ^ 1]))==null) return false;
        if (Analitic.dcmp(temp.xp(),odn.xp())==0 &&
            Analitic.dcmp(temp.yp(),odn.yp())==0) {
          flag=1;
          break;
        } //if
        ang2= Math.atan2(temp.yp()-odn.yp(),temp.xp()-odn.xp())-f2;
        // The margin is a quarter of the larger absolute angle. For ang1=0.4 and ang2=-0.8,
        // f1=0.2; 0.4>0.2 and -0.8<-0.2, so the two points lie on opposite sides of the axis.
        f1 = Math.max(Analitic.fabs(ang1),Analitic.fabs(ang2)) * 0.25;
        if ((Analitic.dcmp(ang1, -f1)<0 &&
             Analitic.dcmp(ang2, f1)>0 ) ||
            (Analitic.dcmp(ang1, f1)>0 &&
             Analitic.dcmp(ang2, -f1)<0 ) ) {
          if (output!=null) {
            output.b=temp.b;
            output.m=temp.m;
          }
          return true;
        }//if
        flag=1;
      } //i
    }//for grp
    // If a segment through osn was found but did not cross the axis, or ended at odn, the list
    // search below is skipped.
    if(flag==1) return false;
//  Поиск другой подходящей точки в списке
    while (curPntr!=null) {
      temp=new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
      if (temp!=osn && temp!=odn && (iAss==0 && temp.fix()==0 || iAss==1 && temp.fix()!=2) && !ifassoptim(dimTemp,osn, temp)) {
        if (output!=null) {
          output.b=temp.b;
          output.m=temp.m;
        } //if
        return true;
      } //if
      curPntr=curPntr.next;
    } //while
    return false;
  } //func ownelemort

  static mbpstru getnextassmbp(mxtstru gpiFirst, mbpstru osn, gpistru [] nGrp, int iAss) {
/**
   Найти очередную точку для назначения нити в списке gpiFirst. В osn записывается опорная точка.
   Если нет подходящих точек, то возвратить null.
**/
    mxtstru curPntr=gpiFirst;
    mbpstru temp=null, temp1=null;//temp: опорная точка; temp1: искомая точка
    switch (AssTBegin) {
      case 0:
        if (!Setup.assignrnet) {
          if ((temp= findmbpmxt(gpiFirst, nGrp[iAss].pi[0]))==null) return null;
          if ((temp1= findmbpmxt(gpiFirst, nGrp[iAss].pi[1]))==null) return null;
          // For iAss 0 the end point must have fix 0, for iAss 1 any fix except 2.
          if (iAss==0 && temp1.fix()==0 || iAss==1 && temp1.fix()!=2) {
            osn.m=temp.m;
            osn.b=temp.b;
            dimcurs=iAss==0 ? 0 : 1;
            noshow = true;
            return temp1;
          }//if
        }//if
        if ((temp= findmbpmxt(gpiFirst, nGrp[iAss ^ 1].pi[0]))==null) return null;
        dimcurs=3;
        while(curPntr!=null) {
          temp1= new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
          if (temp1.cbug()==0 && temp1.et()!=temp.et() && temp1.fix()!=2 ) break;
          curPntr=curPntr.next;
        } //while
        if (curPntr==null) return null;
        // If the found point coincides with the reference point, or ownelemort finds nothing, the
        // reference point becomes osn and dimcurs is 3. Otherwise ownelemort has already written
        // osn and dimcurs is 4.
        if (Analitic.dcmp(temp1.xp(),temp.xp())==0 && Analitic.dcmp(temp1.yp(),temp.yp())==0
            || !ownelemort(nGrp,iAss,temp1,gpiFirst,osn)) {
          dimcurs=3;
          osn.b=temp.b;
          osn.m=temp.m;
          return temp1;
        }//if
        dimcurs=4;
        return temp1;
      case 1:
        if (Setup.assignrnet==false) {
          for (int i=0; i<2; ++i) {
            if ((temp1= findmbpmxt(gpiFirst, nGrp[0].pi[i]))==null) return null;
            // temp keeps the first point and temp1 the second; both must exist.
            if (i==0) temp=temp1;
          } //i
          if (iAss==0 && temp1.fix()==0 || iAss!=0 && temp1.fix()!=2) {
            osn.m=temp.m;
            osn.b=temp.b;
            dimcurs=iAss==0 ? 0 : 1;
            noshow = true;
            return temp1;
          }//if
        }//if
        if ((temp= findmbpmxt(gpiFirst, nGrp[0].pi[0]))==null) return null;
        if (iAss!=0) {
          dimcurs=3;
          while(curPntr!=null) {
            temp1= new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
            if (temp1.cbug()==0 && temp1.et()!=temp.et() && temp1.fix()!=2 ) break;
            curPntr=curPntr.next;
          } //while
          if (curPntr==null) return null;
          if (Analitic.dcmp(temp1.xp(),temp.xp())==0 && Analitic.dcmp(temp1.yp(),temp.yp())==0
              || !ownelemort(nGrp,0,temp1,gpiFirst,osn)) {
            dimcurs=3;
            osn.b=temp.b;
            osn.m=temp.m;
            return temp1;
          }//if
          dimcurs=4;
          if (AssAxial==1) {
            badge='#';
            typR=2;
          }//if
          return temp1;
        }//if
        osn.b=temp.b;
        osn.m=temp.m;
        dimcurs=2;
        while(curPntr!=null) {
          temp1= new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
          if (temp1.cbug()==0 && temp1.et()!=temp.et() && temp1.fix()==0) return temp1;
          curPntr=curPntr.next;
        } //while
        // No free point with fix 0 was found, so the result is null.
        break;
      case 2:
        while(curPntr!=null) {
          temp= new mbpstru(Getparam.wrap(ByteBuffer.wrap(curPntr.mem)),0L);
          // Here osn is an input and is never rewritten.
          if (temp.cbug()==0 && temp.et()!=osn.et()) {
            if (iAss==0 ? temp.fix()==0 : temp.fix()!=2) return temp;
          }//if
          curPntr=curPntr.next;
        }//while
      } //switch
    return null;
  } //func getnextassmbp

}//class
