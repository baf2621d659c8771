package com.braromex.drawingwork;
import java.nio.ByteBuffer;

public class Model {

    static datstru data;
    static datstru datares;
	static char[] msgbu;
	static int nstrop;

    //-------------------------------------------------------------------
    //   place the string into variable
    //   if there is not enough room then create a new variable and put
    //    it into the list instead of the old one
    //    return a pointer to the new variable in case of success and the
    //    old variable in case of fail
    //-------------------------------------------------------------------
    static datstru assignstr ( datstru dat, char[] str) {
        datstru daa, dn, dnew;
        boolean f;

        f = dat.res();
        daa = f ? datares : data;
        // Walks the reserved or the ordinary list to find dat, with dn trailing as its
        // predecessor; daa ends null when dat is not in that list.
        for (dn = null; daa!=null && daa != dat; dn = daa, daa = daa.next ) ;
        int len = Getparam.strlen(str);
        // Texts over 32768 chars are rejected: dat comes back unchanged, qio.ie is 1 and printing
        // stops.
        if (len > 32768) {
            msgrun(nstrop, 3);
            Getparam.sprintf(msgbu, 0, R.string.MSTR1197, len);
            msgrunout(msgbu);
            qio.ie = 1;
            Printer.bContinue = false;
            return dat;
        }
        // A new variable is built when the text does not fit, or when dat is not in the list.
        if( len  >= dat.lens() || daa == null)
        {
            // 38 bytes of fixed header besides the name and the text
            int newlen = dat.lenam() + 38 + len;
            dnew = new datstru(Getparam.zero( ByteBuffer.allocate(newlen+2) ),0 );
            Getparam.memcpy(dnew.b, dat.b, dat.m, dat.len());
            dnew.len(newlen);
            dnew.lens(len);
            // Only a listed variable is swapped in place; otherwise the new copy is returned
            // unlinked.
            if (daa != null) {
                if (dn != null) dn.next = dnew;
                else if (f) datares = dnew;
                else data = dnew;
            }
            daa = dnew;
        }
        if (daa != null) {
            daa.type(3);
            daa.text(0,str);
        }
        return daa;
    }

	// comments[0..3] - element indexes passed to adm/ads
	static datstru oplet( datstru dat, int[] comments, datstru val1 )
	{
		datstru daa;
		qio.ie = 0;

		daa = dat;
		short type1 = val1.type();
		if (type1 == 1 || type1 == 2) {
			short type2 = dat.type();
			if (type2 == 1) {
				// integer variable: round the value to the nearest integer
				double val = adv(val1);
				boolean lth = val < 0.0;
				// Adding just under 0.5 rounds away from zero except at exact halves: -3.7 gives
				// -4, but 2.5 gives 2.
				val = Analitic.fabs(val) + 0.499999999999999;
				val = Math.floor( val );
				if( lth ) val = -val;
				adm(dat, comments[0],comments[1],comments[2],comments[3],val );
			}
			else if (type2 == 2) {
				adm(dat, comments[0],comments[1],comments[2],comments[3], adv(val1) );
			}
			else if (type2 == 3) {
				msgrun(nstrop, 5);
				dat.nstrop(nstrop);
				qio.ie = 1;
				return dat;
			}
		}

		if (val1.type() == 3) {
			short type2 = dat.type();
			if (type2 == 1 || type2 == 2) {
				msgrun(nstrop, 5);
				dat.nstrop(nstrop);
				qio.ie = 1;
				return dat;
			}
			else if (type2 == 3) {
				// Tag 0 replaces the whole string via assignstr, which may return a new object;
				// otherwise one element is set.
				if (dat.tag() == 0) {
					daa = assignstr(dat, val1.text(0));
				} else {
					ads(dat, comments[0], comments[1], comments[2], comments[3], val1.text(0));
				}
			}
		}

		// daa may be a new object, so callers must use the returned variable.
		daa.nstrop( nstrop );
		return daa;
	}


    //-------------------------------------------------------------------
    //    Return a variable value from another program space
    //-------------------------------------------------------------------
	static int goext( char[] nameprg, char[] fn, double_ value, char_ str )
	{
        char[] buf =new char[780];
	    char[] buforig=new char[780];
		bufspc spc;
		int  err=0, com;
		short type=1;

		lnkspace ltr = qio.getltr( nameprg );
		// Returns 0 when there is no link.
		if( ltr==null) return 0;
		ltr.to = 2;
		qio.opespc( ltr,true );
		if( qio.ie != 0 ) return 0;
		ltr.nowrite = true;
		spc = new bufspc();
		headspc h = ltr.head;
		if(h.avar==0L)
		{
			err=3;
		}
		else
		{
			Getparam.uperstr( buforig,fn );
			varstru v = null;
			spc.nowrite = true;
	        do
	        {
	            v = Setelem.getnextelem( ltr, h.avar, v, spc );
	            if( v==null ) break;
		        spc.nowrite = true;
			    Draftrnt.namvarpakrun( v.lenam(), v.name(), buf, 780 );
	        }
			while (Getparam.strcmp(buf, buforig) );

			spc.nowrite = true;
			if( v==null )
			{
				err=3;
			}
			else
			{
				type = v.type();
				if( type==1 || type==2)
				{
					value.a = v.value();
				}
				else if (type==3)
				{
					int p;
				    com = getvarnam( v, buf, 780 );
					// Skips the character at com, then cuts the text at its last double quote.
					com++;
				    p = Getparam.strrchr( buf, '"');
				    if( p!=0 )  buf[p] = '\0';
				    str.str = new char[Getparam.strlen(buf, com)+4];
				    Getparam.strcpy(str.str, buf, com);
				}
			}
		}

        qio.clsspc( ltr );
	    qio.deletltr(ltr);
	    // err 3 means no variable list or no variable of that name.
	    qio.ie = err;
	    return type;
    }


    // operator without a starting position
    static datstru oper(int operator_ ,char[] instr, int instr3, datstru dat)
    {
        return oper(operator_, instr, 0, instr3, dat);
    }
}
