package com.braromex.drawingwork;

public class ToApplet {

	/*--------------------------------------------------------*/  
	/**
	* Функция редактирования экземпляра выноски в диалоге
	*/
	static void  setkordrem( wndproec wnd, remstru remstru_, KOORD kord_, boolean izm )
	/* wnd      - редактируемое окно */
	/* remstru_ - экземпляр выноски в памяти */
	/* kord_    - точка диалога */
	/* izm      - сохранить конечную точку, сдвинув начальную */
	{
	    double  wid, high;
	    double  wskwcl[] = new double[2];
	    int     istart, iend;
	    KOORF kzap1 = new KOORF();

	    if (remstru_ == null)
	    {
	    	// A null callout only records E20449 and returns; nothing is changed.
	    	Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20449";
	        ComDgn.comdgnstruc(qio.ltr);

	        return;
	    }

	    touchpoint( wnd, (int)Analitic.kordx(wnd,kord_.x), (int)Analitic.kordy(wnd,kord_.y),kord_ );

	    // Point 2 must be read before getrectrem and the layout change it; the saved value is used
	    // at the end when izm is set.
	    if (izm)
	    {
	        kzap1.x = remstru_.xyr(2).x();
	        kzap1.y = remstru_.xyr(2).y();
	    }

	    getrectrem(remstru_);

	    // Cases ending in a plain break (0, 4, 6, 7, 2) only set wid and fall into the shared
	    // shelf layout below; cases ending in break setkord (1, 3, 5, 8, 9 and unknown types) skip
	    // it entirely.
	    setkord:
	    {
	    /* определение координат */
	    switch (remstru_.typH())
	    {

	    /*-------------------------------------------*/
	    case 0 :
	    case 4 :
	    case 6 :  /* диаметр      */
	    case 7 :  /* радиус       */

	        wid = Gost.regau(TextFont.hfontser[remstru_.hitxt()]) + MasterAp.rtx.xdm;
	        if (remstru_.sutlin() == 1)
	            wid += Gost.regau(TextFont.hfontser[remstru_.hitxt()]) / 2;

	        // Diameter and radius shelves are at least four default text heights long.
	        if (((remstru_.typH() == 6) ||
	             (remstru_.typH() == 7)) &&
	            (wid < TextFont.hfontser[qio.ltr.head.DefHI] * 4) )  wid = TextFont.hfontser[qio.ltr.head.DefHI] * 4;
	        break;

	    /*-------------------------------------------*/
	    /* выноска по точке кл. мыши и углу */
	    case 1:
	    case 8:
	    case 9:
	    case 3 :

	        remstru_.xyr(2).x((float )kord_.x);
	        remstru_.xyr(2).y((float )kord_.y);


	        // A point 2 closer than 1/zmx (or 1/zmy) to point 0 on an axis is snapped onto it,
	        // making the leader exactly vertical or horizontal.
	        if (Analitic.dcmp( Analitic.fabs( remstru_.xyr(0).x() - remstru_.xyr(2).x() ) ,
	        		           (1.0 /  wnd.zmx) ) <= 0 ) {remstru_.xyr(2).x(remstru_.xyr(0).x()); }
	        if( Analitic.dcmp(Analitic.fabs( remstru_.xyr(0).y() - remstru_.xyr(2).y() ) ,
	        		              (1.0 / wnd.zmy)) <= 0 ) {remstru_.xyr(2).y(remstru_.xyr(0).y());
	        }
	        
	        wid = Gost.regau(TextFont.hfontser[remstru_.hitxt()]/4 );

	        if (remstru_.typH() == 3)
	        {
	            wid *= 4;

	        }
	        else if (remstru_.lup() != 0) wid *= 6;
	        else wid *= 3;

	        high = MasterAp.rtx.xyd[0].y + wid;
	        if (remstru_.typH() == 3) { high = TextFont.hfontser[remstru_.hitxt()]*1.5;}

	        /* ширина, округлённая по шагу 2.5 */
	        wid += MasterAp.rtx.xdm;
	        wid += Gost.regau(2.5f);
	        
	         // Rounds up to the next multiple of the step, strictly above. With a step of 2.5, 6.0
	         // gives (6+2.5)/2.5 = 3.4, truncated to 3, so 7.5; an exact 5.0 also gives 7.5.
	         wid /= Gost.regau(2.5f);
	         wid = Gost.regau(2.5f) * (int )wid;
	    	
	        // wid is never shorter than high.
	        wid = Math.max(wid,high);
	        
	        if (remstru_.typH() == 3) 
	        {
	            high = Math.atan2(remstru_.xyr(2).y() - remstru_.xyr(0).y(),
	            				  remstru_.xyr(2).x() - remstru_.xyr(0).x());
	            // Between 45 and 135 degrees the length is divided by |sin|, otherwise by |cos|,
	            // so its projection on the nearer axis equals wid. The divisor never drops below
	            // about 0.707, so wid grows by at most about 1.41 times.
	            if ((Analitic.crncmp(Analitic.fabs(high), Math.PI / 4.0) >= 0)
	                && (Analitic.crncmp(Analitic.fabs(high), Math.PI / 4.0 * 3.0) <= 0))
	                wid = Analitic.fabs(wid / Math.sin(high));

	            else wid = Analitic.fabs(wid / Math.cos(high));
	        }

	        // Point 1 extends the leader past point 2 by wid along the direction from point 0. If
	        // points 0 and 2 coincide, atan2(0,0) is 0 and the extension runs along +x.
	        high = Math.atan2(remstru_.xyr(2).y() - remstru_.xyr(0).y(), remstru_.xyr(2).x() - remstru_.xyr(0).x());
	        remstru_.xyr(1).x((float)(remstru_.xyr(2).x() + wid * Math.cos(high)));
	        remstru_.xyr(1).y((float )(remstru_.xyr(2).y() + wid * Math.sin(high)));
	        // Text x is the shelf midpoint less half the text width, which centres the text on the
	        // shelf.
	        remstru_.xy().x((float )((remstru_.xyr(2).x() + remstru_.xyr(1).x() - MasterAp.rtx.xyd[0].x) * 0.5));
	        remstru_.xy().y((float )((remstru_.xyr(2).y() + remstru_.xyr(1).y() + MasterAp.rtx.xyd[0].y) * 0.5 - MasterAp.rtx.yb[0]));
	        break setkord;
	        

	    /*-------------------------------------------*/
	    case 5 :  /* выноска от объекта */

	        remstru_.xyr(1).x((float) kord_.x);
	        remstru_.xyr(1).y((float) kord_.y);
	        remstru_.xyr(2).x((float) kord_.x);
	        remstru_.xyr(2).y((float) kord_.y);

	        wid = Gost.regau( TextFont.hfontser[remstru_.hitxt()]) * 0.5f;
	        // Left of the anchor, the offset is reversed and also shifted by the text width.
	        if (kord_.x < remstru_.xyr(0).x()) {wid = -wid - MasterAp.rtx.xdm; }

	        remstru_.xy().x((float )( remstru_.xyr(1).x() + wid ));

	        high = Gost.regau(TextFont.hfontser[remstru_.hitxt()]/4) ;
	        if (kord_.y > remstru_.xyr(0).y())
	            high  = -high ;
	        else high += MasterAp.rtx.xyd[0].y;

	        remstru_.xy().y((float )( remstru_.xyr(1).y() + high));

	        break setkord;

	    /*-------------------------------------------*/
	    case 2 :  /* выноска для фаски */

	        // sin/cos of pi/6 is tan 30 degrees, about 0.577, so this is xdm plus about 2.31 text
	        // heights.
	        wid = MasterAp.rtx.xdm + MasterAp.rtx.xyd[0].y * Math.sin(Math.PI/6) / Math.cos(Math.PI/6) * 4;
	        break;

	    /*-------------------------------------------*/
	    default:

	        break setkord;
	    }

	    istart = 2;
	    if (kord_.x < remstru_.xyr(0).x() )  istart = 1;

	    // Starting at kord_.x - wid/2 centres the shelf on the dialog point; the shelf goes right
	    // from the istart end.
	    remstru_.xyr(istart).x((float)( kord_.x - wid / 2));
	    remstru_.xyr(istart).y((float)( kord_.y + Gost.regau(1.24f) - MasterAp.rtx.yb[0] ));
	    coremkord( wnd, remstru_.xyr_(), istart, wid);

	    // istart is 1 or 2, so 2 / istart gives the other end: 2/1 = 2 and 2/2 = 1.
	    iend = 2 / istart;

	    remstru_.xyr(iend).y(remstru_.xyr(istart).y());
	    remstru_.xyr(iend).x((float)(remstru_.xyr(istart).x() + wid));
	    remstru_.xy().x((float )((remstru_.xyr(1).x() + remstru_.xyr(2).x() - MasterAp.rtx.xyd[0].x) * 0.5));
	    remstru_.xy().y((float )( remstru_.xyr(1).y() - Gost.regau(TextFont.hfontser[remstru_.hitxt()] / 4) - MasterAp.rtx.yb[0] ));
	    
	    if (remstru_.bot()) // если нижний текст
	    {
	    	remstru_.xyb().x((float )(( remstru_.xyr(1).x() + remstru_.xyr(2).x() - MasterAp.rtx.xyd[1].x) * 0.5));
	        remstru_.xyb().y((float )(remstru_.xyr(1).y() +  Gost.regau(TextFont.hfontser[remstru_.hitxt()] / 4)
	                     + MasterAp.rtx.xyd[1].y - MasterAp.rtx.yb[1] ));
	    }

	    /* определение горизонтального отрезка */
	    if ((remstru_.typH() == 6) ||
	       (remstru_.typH() == 7)) /* диаметр или радиус*/
	    {
	        KOORD kordcent = new KOORD();

	        // Shelf ends share one y here, so half the shelf length is |dx|/2; the shelf is turned
	        // about its midpoint toward the direction from point 0.
	        wid = Analitic.fabs((remstru_.xyr(2).x()) - (remstru_.xyr(1).x())) * 0.5;
	        kordcent.x = (remstru_.xyr(2).x() + remstru_.xyr(1).x()) * 0.5f;
	        kordcent.y = (remstru_.xyr(2).y() + remstru_.xyr(1).y()) * 0.5f;
	        high = Math.atan2(kordcent.y - remstru_.xyr(0).y(), kordcent.x - remstru_.xyr(0).x());

	        wskwcl[0] = wid * Math.cos(high);
	        wskwcl[1] = wid * Math.sin(high);
	        remstru_.xyr(1).x((float )(kordcent.x + wskwcl[0]));
	        remstru_.xyr(1).y((float)(kordcent.y + wskwcl[1]));
	        remstru_.xyr(2).x((float)(kordcent.x - wskwcl[0]));
	        remstru_.xyr(2).y((float)(kordcent.y - wskwcl[1]));
	    }
	    else
	    {
	        if (remstru_.typH() != 4 &&
	        	Analitic.dcmp(remstru_.xyr(0).y(), remstru_.xyr(2).y()) > 0)
	        {
	            /* проверка угла отклонения от вертикали (> 30 градусов) */
	            high = Math.atan2((remstru_.xyr(iend).y() - remstru_.xyr(0).y()),
	                              (remstru_.xyr(iend).x() - remstru_.xyr(0).x()));
	            // wid now holds how far the leader deviates from vertical; it is swapped only past
	            // pi/6 (30 degrees).
	            if (high > 0) wid = Analitic.fabs(high - Math.PI / 2);
	            else wid = Analitic.fabs(high + Math.PI / 2);

	            wskwcl[0] = remstru_.xyr(istart).x() - remstru_.xyr(0).x();
	            wskwcl[1] = remstru_.xyr(iend).x() - remstru_.xyr(0).x();

	            if (((wskwcl[0] > 0) && (wskwcl[1] > 0) && (istart == 1) ) ||
	                ((wskwcl[0] < 0) && (wskwcl[1] < 0) && (istart == 2) ) )
	            {
	                if (wid > Math.PI / 6)
	                    {Getparam.memswp(remstru_.xyr(1),remstru_.xyr(2));
	                    }   /* исправление вогнутой выноски*/
	            }
	        }
	        else
	        {
	            // After this, point 2 is never farther in x from point 0 than point 1.
	            wskwcl[0] = Analitic.fabs(remstru_.xyr(1).x() - remstru_.xyr(0).x());
	            wskwcl[1] = Analitic.fabs(remstru_.xyr(2).x() - remstru_.xyr(0).x());
	            if ((wskwcl[0]) < (wskwcl[1])) /* исправление вогнутой выноски*/
	                {Getparam.memswp(remstru_.xyr(1),remstru_.xyr(2));
	            }
	        }
	    }
	    }

	    // Point 0 is moved by the same displacement point 2 received, so the vector from point 0
	    // to point 2 is unchanged. For example, point 2 going from (10,5) to (12,5) moves point 0
	    // by +2 in x.
	    if (izm)
	    {
	        kzap1.x -= remstru_.xyr(2).x();
	        kzap1.y -= remstru_.xyr(2).y();

	        remstru_.xyr(0).x(remstru_.xyr(0).x()- kzap1.x);
	        remstru_.xyr(0).y(remstru_.xyr(0).y()- kzap1.y);
	    }

	}
///////////////////////////////////////////////////////
//  Функция редактирования экземпляра операции в диалоге
///////////////////////////////////////////////////////
	static void setkordshe( wndproec wnd, prostru prostru_, shestru shestru_, KOORD kord_, boolean izm )
	/* wnd      - редактируемое окно */
	/* prostru_ - экземпляр прохода в памяти */
	/* shestru_ - экземпляр операции в памяти */
	/* kord_    - точка диалога */
	/* izm      - передаётся в setkordrem */
	{
	    double     xbias;          /* смещение текста по X */

	    long     ired;
	    remstru  remstru_;
	    long rntaddr;
	    rntstru rntstru_;
	    KOORF koord = new KOORF();

	    remstru_ = null;
	    rntstru_ = null;


	    ired = qio.bapp.a + shestru_.m;

	    if ( shestru_.shot() == 1 )
	    {
	    	xbias = shestru_.xbias();
	        /* получение адреса  примечания*/
	        remstru_ = remstru.remstru_(Setelem.getelapp( prostru_,shestru_.er(),
	                                    1 ,null));
	        if(remstru_ == null) {return;}

	        /* маштабирование выноски*/
	        setkordrem(wnd ,remstru_, kord_ , izm);
	        if(qio.ie != 0){return;}

	        /* координаты начала вставки примечания*/
	        koord.x = (float )(remstru_.xy().x() +
	                           MasterAp.rtx.xtxt +
	                           xbias + Gost.regau(1.24f) );
	        // The note starts at the y of shelf end 2.
	        koord.y = remstru_.xyr(2).y();


	        /* перезапись экземпляра*/
	        qio.codired=95;

	        ired = qio.ired(qio.ltr,ired, qio.bapp);
	        if(qio.ie != 0){return;}

	        // The record is reopened at the offset returned by qio.ired, and the new position goes
	        // into that instance.
	        shestru_ = new shestru(qio.bapp.b, (int) ired);
	        /* перенос примечания*/

	        shestru_.xy().x(koord.x);
	        shestru_.xy().y(koord.y);
	    }
	    else
	    {
	        /* чтение экземпляра примечания */
	        rntaddr = Setelem.getelem(qio.ltr, prostru_.arnt(),shestru_.er(), 0L, qio.brnt);
	        if (rntaddr == 0L)
	        {
	        	/* если не найдено примечание */
	            Braromex.errmsg.str[Braromex.errmsg.ns++] = "E20331";
	            ComDgn.comdgnstruc(qio.ltr);
	            return;
	        }
	        /* получение адреса  примечания*/
	        rntstru_ = new rntstru(qio.brnt.b, (int )(rntaddr - qio.brnt.a));
	        if(qio.ie != 0){return;}

	        // rtyp() is passed minus one.
	        pointrntshe( rntstru_, shestru_, shestru_.rtyp() - 1, kord_);
	    }
	} /* end setkordshe */

	//////////////////////////////////////////////////////////
	//             установка точки на общую прямую
	//////////////////////////////////////////////////////////
	static double
	setkorddop_li(  short rej,KOORD[] ar, KOORD[] pc, KOORD[] rtpc )
	/* rej  - режим работы */
	/* ar   - точки прямой */
	/* pc   - точка от диалоговой точки (в единственном числе) */
	/* rtpc - точка привязки */
	{
	    short   i;
	    int     j, ibeg;
	    double   alf, min[]=new double[2];

	    // alf is the line direction turned by +90 degrees, perpendicular to the line.
	    alf = Math.atan2(ar[1].y - ar[0].y, ar[1].x - ar[0].x) + Math.PI / 2;
	    j = (short) Analitic.linklin(ar, pc[0], alf, rtpc);
	    // A negative linklin result counts as a miss, like 0.
	    if(j < 0){j = 0;}
	    
	    if (j != 1)       /* проверка попадания на прямую */
	    {
	        if (rej == 5)
	        {
	        }
	    	

	        else
	        {
	            for (i = 0; i < 2; i++) min[i] = Analitic.radius(ar[i], pc[0]);
	            // Ties go to ar[1] because the comparison is strict.
	            if (min[0] < min[1]) ibeg = 0;
	            else ibeg = 1;

	            rtpc[0].x = ar[ibeg].x;
	            rtpc[0].y = ar[ibeg].y;

	        }
	    }

	    return alf;

	} /* end of setkorddop_li() */


	//////////////////////////////////////////////////////////
	//                   установка точки на дугу
	//////////////////////////////////////////////////////////
	static double setkorddop_dc( short rej,  KOORD[] ar, KOORD[] pc, KOORD[] rtpc,int_ flagdrep )
	/* rej      - режим работы */
	/* ar       - точки дуги, ar[2] - центр */
	/* pc       - точка от диалоговой точки (в единственном числе) */
	/* rtpc     - точка привязки */
	/* flagdrep - результат проверки попадания на дугу */

	{
	    int     ibeg;
	    double   alf,  min[]=new double[2];

	    // The dialog point is projected onto the circle whose radius is the distance from ar[0] to
	    // the centre ar[2].
	    alf = Math.atan2(pc[0].y - ar[2].y, pc[0].x - ar[2].x);

	    min[0] = Analitic.radius(ar[0], ar[2]);

	    rtpc[0].x = ar[2].x + min[0] * Math.cos(alf);
	    rtpc[0].y = ar[2].y + min[0] * Math.sin(alf);

	    flagdrep.i = Analitic.ugol( ar ,  rtpc , 1);

	    /* если точка попала на дугу, то привязка обеспечена*/

	    if (flagdrep.i == 0)
	    {
	    	if (rej == 5)
	    	{
	        }
	        else
	        {
	            /* установка по минимальному расстоянию между точками */
	            for (ibeg = 0; ibeg < 2; ibeg++)
	                min[ibeg] = Analitic.radius(ar[ibeg], pc[0]);

	            if (min[0] < min[1]) ibeg = 0;
	            else ibeg = 1;

	            rtpc[0].x = ar[ibeg].x;
	            rtpc[0].y = ar[ibeg].y;
	            // alf is recomputed so it matches the snapped end, not the projection.
	            alf = Math.atan2(rtpc[0].y - ar[2].y, rtpc[0].x - ar[2].x);

	        } /* end else */
	    } /* end if */

	    return alf;

	} /* end of setkorddop_dc() */


	//////////////////////////////////////////////////////
	/* Определение точки привязки к дуге                */
	//////////////////////////////////////////////////////

	static double setkorddop_dt( short rej,  KOORD ar[],
	                      KOORD pc[],KOORD rtpc[], int_ flagdrep)
	/* rej      - режим работы */
	/* ar       - точки дуги, ar[2] - центр */
	/* pc       - точка от диалоговой точки (в единственном числе) */
	/* rtpc     - точка привязки */
	/* flagdrep - направление дуги / результат привязки */
	{
	    flagdrep.i = Analitic.cd( ar , ar[2] );
	    // A zero direction means no arc; the points are treated as a line and 0.0 is returned.
	    if (flagdrep.i == 0)
	    {
	        setkorddop_li(rej, ar, pc, rtpc);
	        return 0.0;
	    }

	    // flagdrep is overwritten by setkorddop_dc with the arc hit result.
	    if (flagdrep.i > 0)
	        Getparam.memswp(ar[0], ar[1]); /* инвертировать дугу */

	    return setkorddop_dc(rej, ar, pc, rtpc, flagdrep);

	} /* end of setkorddop_dt() */
	
}
