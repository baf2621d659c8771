package com.braromex.drawingwork;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import android.widget.ListView;

public class Model {

    static final int[] month = {
            R.string.MSTR090, R.string.MSTR091,	R.string.MSTR092, R.string.MSTR093, R.string.MSTR094, R.string.MSTR095,
            R.string.MSTR096, R.string.MSTR097,	R.string.MSTR098, R.string.MSTR099, R.string.MSTR100, R.string.MSTR101
    };

    static final int[] ifuop = {R.string.MSTR102, R.string.MSTR103, R.string.MSTR104, R.string.MSTR105,
            R.string.MSTR106, R.string.MSTR107, R.string.MSTR108, R.string.MSTR109, R.string.MSTR110, R.string.MSTR111,
            R.string.MSTR112, R.string.MSTR113, R.string.MSTR114, R.string.MSTR115, R.string.MSTR116, R.string.MSTR117,
            R.string.MSTR118, R.string.MSTR119, R.string.MSTR120, R.string.MSTR121, R.string.MSTR122, R.string.MSTR123,
            R.string.MSTR124, R.string.MSTR125, R.string.MSTR126, R.string.MSTR127, R.string.MSTR128, R.string.MSTR129,
            R.string.MSTR130, R.string.MSTR131, R.string.MSTR132, R.string.MSTR133, R.string.MSTR134,
            R.string.menu_separator, R.string.MSTR135, R.string.MSTR136, R.string.MSTR137, R.string.MSTR138,
            R.string.MSTR139, R.string.MSTR140, R.string.MSTR141, R.string.MSTR142, R.string.MSTR143, R.string.MSTR144,
            R.string.MSTR145, R.string.MSTR146, R.string.MSTR147, R.string.MSTR148, R.string.MSTR149, R.string.MSTR150,
            R.string.MSTR151, R.string.MSTR152, R.string.MSTR153, R.string.menu_separator, R.string.MSTR154,
            R.string.MSTR155, R.string.MSTR156, R.string.MSTR157, R.string.MSTR158, R.string.MSTR159, R.string.MSTR160,
            R.string.MSTR161, R.string.MSTR162, R.string.MSTR163, R.string.MSTR164, R.string.MSTR165, R.string.MSTR166,
            R.string.MSTR167, R.string.MSTR168, R.string.MSTR169, R.string.MSTR170, R.string.MSTR171, R.string.MSTR172,
            R.string.MSTR173, R.string.MSTR174, R.string.MSTR175, R.string.MSTR176, R.string.MSTR177, R.string.MSTR178,
            R.string.MSTR179, R.string.MSTR180, R.string.MSTR181, R.string.MSTR182, R.string.MSTR183, R.string.MSTR184,
            R.string.MSTR184_, R.string.MSTR185, R.string.MSTR186, R.string.MSTR187, R.string.MSTR188, R.string.MSTR189,
            R.string.MSTR190, R.string.MSTR191, R.string.MSTR1588, R.string.MSTR1589, R.string.MSTR1666,
            R.string.MSTR1664, R.string.MSTR1665};

    static long maxlenheap;     //максимальный размер кучи

    static RECT rectModel = new RECT();
    static HWND hwndModelDlg = null; /* окно модели */
    static int firstline;          // номер первой строки в окне модели
    static int MAXlineMod;         /*Максимальное число строк в окне модели*/
    static boolean changetxt;            // файл модели изменен

    static boolean processmod;
    static boolean StartChart;        // запуск модели
    static datstru data;           /* аргументы     (N         ) */
    static datstru datares;        /* результаты    (I         ) */
    static modstru modpar;         // параметры модели

    static mxtstru mxn;           /* таблица для текстовых элементов т.е. integer,logical,text*/
    static mxtstru mxt;           /* таблица для символьных указателей */

    static int nstrop;           // номер строки, операции*
    static seqstru seqb;           /* сегмент команд*/

    static char[] msgbu;     /* сообщение об ошибке*/
    static retstru stkret;          /* стек возврата*/
    static int maxvar;        /* количество переменных (сколько генерировать имен)*/

    static seqstru findoper(int met){
        seqstru seq = seqb;
        while ( seq!=null && seq.met() != met){
            seq = seq.next;
        }
        return seq;
    }

    // вывод сообщения в окно результата или в пульс
    static void msgrunout(int id) {
        msgrunout(Braromex.mContext.getString(id));
    }

    //строка с \u0000 на конце
    static void msgrunout(char[] msg) {
        msgrunout(Getparam.StringOf(msg));
    }

    static void msgrunout(String str) {
        String[] strings = new String[1];
        strings[0] = str;
        if (Braromex.backModel!=null) {
            Braromex.backModel.sendmsg(strings);
        } else {
            Sendstat.sendexecut(str);
        }
    }

    static final int NFUNOP = 94;
    /*формирование надписей*/
    static void msgrun(int nstr, int comment) {
        char[] buf = msgbu;
        time_t systime = new time_t();
        if (Menuexec.ChartExecModel) return;
        /*Выводим номер строки модели загонку в 5 позиций*/
        Getparam.sprintf(buf,0,"%05d  ", nstr);
        /*комментарий*/
        switch(comment) {
            case 1:
                Getparam.strcat(buf,R.string.MSTR194);
                break;
            case 2:
                Getparam.strcat(buf,R.string.MSTR195);
                break;
            case 3:
                Getparam.strcat(buf,R.string.MSTR196);
                break;
            case 4:
                Getparam.strcat(buf,R.string.MSTR197);
                break;
            case 5:
                Getparam.strcat(buf,R.string.MSTR198);
                break;
            case 6:
                Getparam.strcat(buf,R.string.MSTR199);
                break;
            case 7:
                Getparam.strcat(buf,R.string.MSTR193);
                Getparam.time(systime);
                tmdate timeptr;
                timeptr = Getparam.localtime(systime);
                Getparam.strcat(buf,String.format(Locale.getDefault(),"%02d:%02d:%02d *****",
                        timeptr.tm_hour,timeptr.tm_min,timeptr.tm_sec).toCharArray());
                break;
        }
        msgrunout(buf);
    }

    // вывод текста в окно lprintf
    static void msgprintout(char[] s) {
        char[] buf = msgbu;
        if (Menuexec.ChartExecModel) return;
        Getparam.sprintf(buf,0,"%05d  ", nstrop);
        Getparam.strcat(buf,s);
        msgrunout(buf);
    }

    /*-----------------------------------------------------------*/
    /* index: номер индекса 1..4, num: его значение              */
    /*-----------------------------------------------------------*/
    /*выдача сообщение об ошибке*/
    static void boundout(datstru dat, int index,int num) {
        char[] buf;

        buf = msgbu;

        if (Menuexec.ChartExecModel) return;
        msgrun(nstrop,4);
        Getparam.memset(buf,' ',8);
        /*Выводим имя переменной без хвоста с выравниванием влево для одной переменной*/
        Draftrnt.namvarpakrun(dat.lenam(), dat.array(), buf, 7, 773);
        msgrunout(buf);
        Getparam.sprintf(buf,0,R.string.MSTR1196,index,num);
        msgrunout(buf);
    } /* boundout() */

    /*формирование сообщения*/
    static void msglet(opstru[] op, int def,int id) {
        msglet(op, def, Braromex.mContext.getString(id).toCharArray());
    }

    static void msglet(opstru[] op, int def,char[] s1) {
        char[] s = new char[60];
        if (Menuexec.ChartExecModel) return;
        if(op[def].index != 0) {
            Getparam.sprintf(s,0,R.string.MSTR1195,op[def].index);
            Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(s);
        }
        Transmod.msgcompil(s1); // Выведем на экран
    } /* msglet() */

    /*
     *  контроль попадания индексов в соответствующие диапазоны
     */
    static boolean isindex( datstru dat,int i1,int i2,int i3,int i4) {
        if (dat == null) return false;

        qio.ie = 0;
        do {
            if (i1< dat.i1min() || i1 > dat.i1max()) {
                boundout(dat,1,i1);
            } else if(i2< dat.i2min() || i2> dat.i2max()) {
                boundout(dat,2,i2);
            } else if(i3< dat.i3min() || i3> dat.i3max()) {
                boundout(dat,3,i3);
            } else if(i4< dat.i4min() || i4> dat.i4max()) {
                boundout(dat,4,i4);
            } else break;
            qio.ie = 1;
            return false;
        } while (false);
        return true;
    } /* isindex() */

    /*Числа*/
    /************************************************************************/
    /* Программа: adm()                                                     */
    /* Назначение: получить значение массива с плавающей запятой            */
    /************************************************************************/
    static double adm(datstru dat,int ind_1,int ind_2,int ind_3,int ind_4) {
        /*имя dat.n,1-4 индс.*/
        do {

            if(!isindex(dat,ind_1,ind_2,ind_3,ind_4)){
                break;
            } /*-----  извлечь число -----*/
            int i14diap = (dat.i1max() - dat.i1min() + 1);
            int i24diap = (dat.i2max() - dat.i2min() + 1);
            int i34diap = (dat.i3max() - dat.i3min() + 1);

            int newposition = (ind_1 - dat.i1min()) + (ind_2 - dat.i2min())*i14diap
                    + (ind_3 - dat.i3min())*i14diap*i24diap + (ind_4 - dat.i4min())*i14diap*i24diap*i34diap;

            return( dat.doub(newposition));

        } while (false); /*error*/
        return(0);
    } /* adm() */
    static double adm(datstru dat, int ind_1,int ind_2,int ind_3,int ind_4, double znach) {
        /*имя dat.n,1-4 индс*/
        do {
            if(!isindex(dat,ind_1,ind_2,ind_3,ind_4)){
                break;
            }
            int i14diap = (dat.i1max() - dat.i1min() + 1);
            int i24diap = (dat.i2max() - dat.i2min() + 1);
            int i34diap = (dat.i3max() - dat.i3min() + 1);

            int newposition = (ind_1 - dat.i1min()) + (ind_2 - dat.i2min())*i14diap
                    + (ind_3 - dat.i3min())*i14diap*i24diap + (ind_4 - dat.i4min())*i14diap*i24diap*i34diap;

            return( dat.doub(newposition, znach));

        } while (false);
        return(0);
    } /* adm() */
    static double adv(datstru dat) {
        return(adm(dat,0,0,0,0));
    }
    static double adv(datstru dat, double z) {
        return(adm(dat,0,0,0,0,z));
    }

    static char[] adl(datstru dat){
        return ads(dat,0,0,0,0);
    }
    static void adl(datstru dat, char[] zn){
        ads(dat,0,0,0,0,zn);
    }
    /*Символы*/
    static char[] ads(datstru dat,int ind_1,int ind_2,int ind_3,int ind_4) {
        int i14diap;
        int i24diap;
        int i34diap;
        short len;
        int newposition;

        do {
            if(!isindex(dat,ind_1,ind_2,ind_3,ind_4) ){
                break;
            }
            len = dat.lens();
            i14diap = (dat.i1max() - dat.i1min() + 1);
            i24diap = (dat.i2max() - dat.i2min() + 1);
            i34diap = (dat.i3max() - dat.i3min() + 1);

            newposition = (ind_1 - dat.i1min())*len + (ind_2 - dat.i2min())*len*i14diap
                    + (ind_3 - dat.i3min())*len*i14diap*i24diap + (ind_4 - dat.i4min())*len*i14diap*i24diap*i34diap;

            return( dat.text(newposition));

        } while (false);

        qio.ie = 1;
        return(new char[]{'\0'});

    } /* ads() */

    /*
     *  установить значение ячейки данных
     */
    static void ads(datstru dat,
                           int ind_1,int ind_2,int ind_3,int ind_4, char[] zn) {
        int i14diap;
        int i24diap;
        int i34diap;
        short len;
        int newposition;

        do {
            if(!isindex(dat,ind_1,ind_2,ind_3,ind_4) ){
                break;
            }
            len = dat.lens();
            i14diap = (dat.i1max() - dat.i1min() + 1);
            i24diap = (dat.i2max() - dat.i2min() + 1);
            i34diap = (dat.i3max() - dat.i3min() + 1);

            newposition = (ind_1 - dat.i1min())*len + (ind_2 - dat.i2min())*len*i14diap
                    + (ind_3 - dat.i3min())*len*i14diap*i24diap + (ind_4 - dat.i4min())*len*i14diap*i24diap*i34diap;

            dat.text(newposition,zn);

            return;
        } while (false);
        qio.ie = 1;
        return;


    } /* ads() */

    /*
     *  операция DIM - задание размерности массива
	 */
    static void opdim(seqstru seqb){
        char[] buf = new char[2048];
        short srctype;
        // описание
        DIMstru dim = DIMstru.DIMstru_(seqb);
        // переменная
        datstru dat = data;
        datstru dats = null;
        // поиск по имени существующей переменной
        while (dat!=null && (dat.lenam()!=dim.lenam() || Getparam.memcmp(dat.array(), dim.nam(), dat.lenam()))){
            dats = dat;
            dat = dat.next;
        }
        int length = dim.lenam() + 38 + dim.lens() * (dim.indx(0,1)-dim.indx(0,0)+1 ) * (dim.indx(1,1)-dim.indx(1,0)+1) * (dim.indx(2,1)-dim.indx(2,0)+1) * (dim.indx(3,1)-dim.indx(3,0)+1);
        // новая переменная
        datstru datn = new datstru(Getparam.littleEndian(ByteBuffer.allocate(length)),0);
        datn.len(length);
        datn.type(dim.type());
        datn.tag(dim.tag());
        datn.glob(dim.glob());
        datn.lenam(dim.lenam());
        datn.lens(dim.lens());
        datn.nvar(dim.nvar());
        datn.i1min(dim.indx(0,0));
        datn.i1max(dim.indx(0,1));
        datn.i2min(dim.indx(1,0));
        datn.i2max(dim.indx(1,1));
        datn.i3min(dim.indx(2,0));
        datn.i3max(dim.indx(2,1));
        datn.i4min(dim.indx(3,0));
        datn.i4max(dim.indx(3,1));
        datn.array(dim.nam());
        // перенос значений прежней переменной
        if (dat != null){
            datn.glob(datn.glob() | dat.glob());
            srctype = dat.type();
            switch (srctype){
                case kedr.VAR_int:
                case kedr.VAR_dub:
                    switch (datn.type()){
                        case kedr.VAR_int:
                        case kedr.VAR_dub:
                            for(int i4 = datn.i4min(); i4<=datn.i4max(); i4++){
                                if (i4<dat.i4min() || i4>dat.i4max()) continue;
                                for(int i3 = datn.i3min(); i3<=datn.i3max(); i3++){
                                    if (i3<dat.i3min() || i3>dat.i3max()) continue;
                                    for(int i2 = datn.i2min(); i2<=datn.i2max(); i2++){
                                        if (i2<dat.i2min() || i2>dat.i2max()) continue;
                                        for(int i1 = datn.i1min(); i1<=datn.i1max(); i1++){
                                            if (i1<dat.i1min() || i1>dat.i1max()) continue;
                                            double value = adm(dat, i1,i2,i3,i4);
                                            if (datn.type() == kedr.VAR_int) value = Math.floor(value);
                                            adm(datn,i1,i2,i3,i4,value);
                                        }
                                    }
                                }
                            }
                            break;
                        case kedr.VAR_chr:
                            for(int i4 = datn.i4min(); i4<=datn.i4max(); i4++){
                                if (i4<dat.i4min() || i4>dat.i4max()) continue;
                                for(int i3 = datn.i3min(); i3<=datn.i3max(); i3++){
                                    if (i3<dat.i3min() || i3>dat.i3max()) continue;
                                    for(int i2 = datn.i2min(); i2<=datn.i2max(); i2++){
                                        if (i2<dat.i2min() || i2>dat.i2max()) continue;
                                        for(int i1 = datn.i1min(); i1<=datn.i1max(); i1++){
                                            if (i1<dat.i1min() || i1>dat.i1max()) continue;
                                            buf[0] = '\0';
                                            Getparam.catfloat(buf,adm(dat, i1,i2,i3,i4));
                                            if (datn.tag()==0){
                                                datn = assignstr(datn,buf);
                                            } else {
                                                int len = Math.min(datn.tag(), Getparam.strlen(buf));
                                                buf[len] = '\0';
                                                /* переписать значение с ограничением длины */
                                                Getparam.memcpy(ads(datn, i1,i2,i3,i4), buf, len+1);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    break;
                case kedr.VAR_chr:
                    switch (datn.type()){
                        case kedr.VAR_int:
                        case kedr.VAR_dub:
                            for(int i4 = datn.i4min(); i4<=datn.i4max(); i4++){
                                if (i4<dat.i4min() || i4>dat.i4max()) continue;
                                for(int i3 = datn.i3min(); i3<=datn.i3max(); i3++){
                                    if (i3<dat.i3min() || i3>dat.i3max()) continue;
                                    for(int i2 = datn.i2min(); i2<=datn.i2max(); i2++){
                                        if (i2<dat.i2min() || i2>dat.i2max()) continue;
                                        for(int i1 = datn.i1min(); i1<=datn.i1max(); i1++){
                                            if (i1<dat.i1min() || i1>dat.i1max()) continue;
                                            double value = Getparam.atof(ads(dat, i1,i2,i3,i4));
                                            if (datn.type() == kedr.VAR_int) value = Math.floor(value);
                                            adm(datn,i1,i2,i3,i4,value);
                                        }
                                    }
                                }
                            }
                            break;
                        case kedr.VAR_chr:
                            for(int i4 = datn.i4min(); i4<=datn.i4max(); i4++){
                                if (i4<dat.i4min() || i4>dat.i4max()) continue;
                                for(int i3 = datn.i3min(); i3<=datn.i3max(); i3++){
                                    if (i3<dat.i3min() || i3>dat.i3max()) continue;
                                    for(int i2 = datn.i2min(); i2<=datn.i2max(); i2++){
                                        if (i2<dat.i2min() || i2>dat.i2max()) continue;
                                        for(int i1 = datn.i1min(); i1<=datn.i1max(); i1++){
                                            if (i1<dat.i1min() || i1>dat.i1max()) continue;
                                            if (datn.tag() == 0){
                                                datn = assignstr(datn, ads(dat,i1,i2,i3,i4));
                                            } else {
                                                datn.lens(Math.min(datn.lens(), dat.lens()));
                                                ads(datn,i1,i2,i3,i4,ads(dat, i1,i2,i3,i4));
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    break;
            }
            datn.next = dat.next;
            if (dats == null) data = datn;
            else dats.next = datn;
        } else if (dats == null){
            if (data == null) data = datn;
            else data.next = datn;
        } else dats.next = datn;
    }

    static datstru getarg(int nvar){
        datstru dat = data;
        while (dat!=null && dat.nvar()!=nvar) dat = dat.next;
        return dat;
    }

    /*
     *  поиск переменной в списке результатов
     */
    static datstru getres(int nvar){
        datstru dat = datares;
        while (dat!=null && dat.nvar()!=nvar) dat = dat.next;
        return dat;
    }

    static datstru crtres(int nvar, int type){
        datstru dat = datares;
        datstru dats = null;
        // поиск по номеру существующей переменной
        while (dat!=null && dat.nvar()!=nvar){
            dats = dat;
            dat = dat.next;
        }
        if (dat!=null){
            if (dats!=null) dats.next = dat.next;
            else datares = dat.next;
            dat.b = null;
        }
        int length = 0, lens = 0;
        switch (type){
            case kedr.VAR_int:
                length = 0;
                lens = 8;
                break;
            case kedr.VAR_dub:
                length = 0;
                lens = 8;
                break;
            case kedr.VAR_chr:
                length = 1;
                lens = 2;
                break;
        }
        length+=38+lens;
        dat = new datstru(Getparam.littleEndian(ByteBuffer.allocate(length)),0);
        dat.len(length);
        dat.type(type);
        dat.res(true);
        dat.lens(lens);
        dat.nvar(nvar);
        dat.next = datares;
        datares = dat;
        return dat;
    }





    

	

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
            dnew = new datstru(Getparam.littleEndian( ByteBuffer.allocate(newlen+2) ),0 );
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
            daa.type(kedr.VAR_chr);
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
		if (type1 == kedr.VAR_int || type1 == kedr.VAR_dub) {
			short type2 = dat.type();
			if (type2 == kedr.VAR_int) {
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
			else if (type2 == kedr.VAR_dub) {
				adm(dat, comments[0],comments[1],comments[2],comments[3], adv(val1) );
			}
			else if (type2 == kedr.VAR_chr) {
				msgrun(nstrop, 5);
				dat.nstrop(nstrop);
				qio.ie = 1;
				return dat;
			}
		}

		if (val1.type() == kedr.VAR_chr) {
			short type2 = dat.type();
			if (type2 == kedr.VAR_int || type2 == kedr.VAR_dub) {
				msgrun(nstrop, 5);
				dat.nstrop(nstrop);
				qio.ie = 1;
				return dat;
			}
			else if (type2 == kedr.VAR_chr) {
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
		if( ltr==null) { qio.ie = 1; return 0; }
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
				if( type==kedr.VAR_int || type==kedr.VAR_dub)
				{
					value.a = v.value();
				}
				else if (type==kedr.VAR_chr)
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


    /**
     * Set when an operation changed the drawing so that a new chart is needed; the chart menu item
     * is grayed at the same places.
     */

    /**
     * Head of the list of results made while oper runs; oper leaves it empty on both exits.
     */

    // month name resources, January first


    /**
     * Tells whether path lies strictly below dir once both are canonical, so ".." segments and
     * symbolic links cannot lead out of dir. A path equal to dir is refused, and any IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // getCanonicalPath drops a trailing separator, so one is appended before the prefix
            // test. Without it, dir "/x/exchange" would accept "/x/exchange2/a".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Compiles r through Transmod.compil and runs the operations in order. It returns the result
     * whose nvar equals that of the last operation, or null when there is no such result. It also
     * returns null when compilation fails. When an operation fails it returns null with qio.ie set
     * to 1. If frm is given and the last operation is an assignment or an array element, the value
     * goes through oplet with frm instead. Everything after compilation runs inside qio.CritEvent.
     * Both later exits leave it, so any new return must do the same.
     */
    static datstru oper(int mode, char[] r, int n1, int n2, datstru frm) {
        // off carries up to four array indices. linbuf is the 780-character line buffer for file
        // reads and printing. xres holds up to 2048 characters of a parsed string. darr collects
        // up to 256 call arguments.
        int[] off = new int[4];
        char[] linbuf = new char[780];
        char[] xres = new char[2048];
        datstru[] darr = new datstru[256];
        // Cleared here because array reads, goext and the checks after them report errors through
        // qio.ie.
        qio.ie = 0;
        opstru[] oper = Transmod.compil(mode, r, n1, n2 + 1);
        if (oper == null) {
            return null;
        }
        // Transmod.me is the operation count. The nvar of the last operation names the result kept
        // at the end.
        int opCount = Transmod.me;
        short nvar = oper[opCount - 1].nvar;
        // Entered only after compilation succeeded, so the return above needs no leave.
        qio.EnterCriticalSection(qio.CritEvent);
        try {
        int op = 0;
        short resVar = 0;
        int flag = 0;
        int nel = 0;
        boolean fs = false;
        double xdat = 0.0;
        int fl = 0;
        while (op < opCount) {
            short metop = oper[op].metop;
            datstru dath;
            // With larg set the operand is an argument variable; otherwise it is a result slot
            // made by an earlier operation.
            if (oper[op].larg != 0) {
                dath = getarg(oper[op].nvar);
            } else {
                dath = getres(oper[op].nvar);
            }
            datstru d2;
            int next;
            if (dath == null) {
                next = op;
                d2 = null;
            } else {
                // Arguments collected by metop 25 survive only until the next operation that is
                // neither a call (1) nor another argument. They must directly precede their call.
                if (oper[op].metop != 25 && oper[op].metop != 1) {
                    nel = 0;
                }
                if (oper[op].metop != 25) {
                    if (oper[op].metop != 2 && oper[op].metop != 3 && oper[op].metop != 1
                            && oper[op].metop != 0) {
                        // binary operator: second operand follows, then the result slot
                        if (oper[op + 1].larg != 0) {
                            d2 = getarg(oper[op + 1].nvar);
                        } else {
                            d2 = getres(oper[op + 1].nvar);
                        }
                        if (d2 != null) {
                            if (oper[op + 2].larg == 0) {
                                resVar = oper[op + 2].nvar;
                                next = op + 3;
                                fs = true;
                            } else {
                                next = op;
                            }
                        } else {
                            next = op;
                        }
                    } else {
                        // unary operator, call or assignment: the result slot follows
                        if (oper[op + 1].larg == 0) {
                            resVar = oper[op + 1].nvar;
                            next = op + 2;
                            d2 = dath;
                            fs = true;
                        } else {
                            next = op;
                            d2 = dath;
                        }
                    }
                } else {
                    next = op;
                    d2 = null;
                    fs = true;
                }
            }
            // Every break failed lands on the shared failure path after this block. That path sets
            // qio.ie to 1, releases all pending results and leaves the critical section. Each
            // error branch must therefore post its own message before breaking. The message just
            // below this block is shown only when fs is false.
            failed: {
                if (fs) {
                    if (metop != 25) {
                        // break nextOp skips the numeric store and only clears nel. It is used
                        // when the result is already stored and op already holds the next
                        // operation.
                        nextOp: {
                            // break overflow reports an overflow and fails.
                            overflow: {
                                // break storeNum stores xdat as a number of type fl.
                                storeNum: {
                                    // break badType reports an argument type error and fails.
                                    badType: {
                                        // break argsDone and break opDone only clear nel and
                                        // continue, so op must already point at the next
                                        // operation.
                                        argsDone: {
                                            opDone: {
                                                // break strStored sets op to next and clears nel.
                                                // The string result must already be stored.
                                                strStored: {
                                                    // break typed stores xdat with the fl already set. A
                                                    // plain break out of the metop switch arrives here
                                                    // too.
                                                    typed: {
                                                        // break intResult forces fl to 1, so xdat is stored
                                                        // as a type 1 value. Comparisons use it with -1 for
                                                        // true and 0 for false.
                                                        intResult: {
                                                            switch (metop) {
                                                                case 0:
                                                                    // Assignment. As the last operation with a buffered
                                                                    // frm, the value is passed through oplet into frm at
                                                                    // index zero. Otherwise a new result of the source
                                                                    // type receives a copy.
                                                                    Getparam.memset(off, 0, 4);
                                                                    if (next >= opCount && frm != null
                                                                            && frm.b != null) {
                                                                        oplet(dath, off, frm);
                                                                    } else {
                                                                        datstru res = crtres(resVar, dath.type());
                                                                        short type = dath.type();
                                                                        if (type != kedr.VAR_int && type != kedr.VAR_dub) {
                                                                            if (type == kedr.VAR_chr) {
                                                                                assignstr(res, dath.text(0));
                                                                            }
                                                                        } else {
                                                                            res.doub(0, dath.doub(0));
                                                                        }
                                                                    }
                                                                    op = next;
                                                                    continue;
                                                                case 1:
                                                                    {
                                                                        funstru fun = dath.getfun();
                                                                        Braromex.stepbug = fun.fun + 100;
                                                                        short typ = fun.typ;
                                                                        double ret = 1.0;
                                                                        // break funDone, break extDone and break funStore
                                                                        // all end in a plain break of the metop switch, so
                                                                        // xdat is stored with the current fl.
                                                                        funDone: {
                                                                            // break badArgCount reports a wrong argument count
                                                                            // and fails.
                                                                            badArgCount: {
                                                                                extDone: {
                                                                                    funStore: {
                                                                                        if (typ == 0) {
                                                                                            short fnum = fun.fun;
                                                                                            if (fnum != 1) {
pointMoved: {
// break ioDone and break pointMoved both end with a real 0.0 result.
ioDone: {
if (fnum != 2) {
if (fnum == 5) {
if (nel != 2) {
break badArgCount;
}
for (int iz = 0; iz < 2; iz++) {
if (darr[iz].type() != kedr.VAR_int && darr[iz].type() != kedr.VAR_dub) {
break badType;
}
}
// Function 5 takes two numbers and returns atan2(first, second) in radians as real: (1, 1) gives
// about 0.785.
xdat = Math.atan2(adv(darr[0]), adv(darr[1]));
fl = 2;
break;
}
// break printArgs formats the collected arguments for PRINT (30) or for file output (33). break
// realResult stores xdat as real, and break zeroResult stores 0.0 as real. break noElem reports
// the element number that was not found and fails.
printArgs: {
realResult: {
zeroResult: {
long elem;
noElem: {
// Leaving this switch stores xdat with fl set to 1. That happens by break funSwitch or by falling
// out of a case.
funSwitch: switch (fnum) {
case 30:
break printArgs;
case 31:
{
// OPEN takes the mode, the handle variable and the file name. Only the first letter of the mode
// counts, case-insensitively: R, W or A.
if (nel != 3) {
msglet(oper, op, R.string.MSTR1192);
break failed;
}
char[] modeText = darr[0].text(0);
badMode: {
if (Getparam.uperchr(modeText[0]) == 'R') {
Getparam.strcpy(linbuf, "rt".toCharArray());
} else if (Getparam.uperchr(modeText[0]) == 'W') {
Getparam.strcpy(linbuf, "wt".toCharArray());
} else {
if (Getparam.uperchr(modeText[0]) != 'A') {
break badMode;
}
Getparam.strcpy(linbuf, "at".toCharArray());
}
char[] name = new char[Getparam.strlen(darr[2].text(0)) + 2];
Getparam.strcpy(name, darr[2].text(0));
// Write and append names are passed through settypfile with ".lst"; read names are used as given.
if (linbuf[0] != 'r') {
name = Getparam.settypfile(Getparam.StringOf(name), ".lst").toCharArray();
}
String exchangeDir = qio.getSD(qio.dsecur(qio.dirDrawingWork))
        + "/files/exchange/";
String path = exchangeDir
        + Getparam.StringOf(name);
// A name that resolves outside the exchange folder gets the same message as a failed open.
if (!isInsideFolder(exchangeDir, path)) {
break badMode;
}
// Write mode deletes an existing file before opening.
if (linbuf[0] == 'w') {
File old = new File(path);
if (old.exists()) {
old.delete();
}
}
FILE file = qio.fopen(path, Getparam.StringOf(linbuf));
if (file != null) {
// The handle number goes into the second argument, and the call yields 0.0.
adv(darr[1], file.numer);
break ioDone;
}
}
msglet(oper, op, R.string.MSTR1127);
break failed;
}
case 32:
{
// CLOSE takes the handle variable; on success that variable is reset to 0.
if (nel != 1) {
msglet(oper, op, R.string.MSTR1192);
break failed;
}
if (qio.fclose(qio.getFILE((int) adv(darr[0]))) != 0) {
msglet(oper, op, R.string.MSTR1190);
break failed;
}
adv(darr[0], 0.0);
break ioDone;
}
case 33:
if (nel == 0) {
msglet(oper, op, R.string.MSTR1192);
break failed;
}
// the first argument is the file handle, it is not printed
flag = 1;
fs = true;
break printArgs;
case 34:
{
// INPUT reads one line from the handle in the first argument. It fills the other arguments from
// comma-separated fields. Numbers are read by strtod and floored for type 1 targets. Strings must
// be in double quotes. Reaching the line end early stops without error and leaves the remaining
// arguments unchanged.
if (nel == 0) {
msglet(oper, op, R.string.MSTR1192);
break failed;
}
char[] line = qio.fgets(linbuf, 780, qio.getFILE((int) adv(darr[0])));
if (line == null) {
msglet(oper, op, R.string.MSTR1129);
break failed;
}
int len = Getparam.strlen(line);
if (line[len - 1] == '\n') {
len--;
line[len] = '\0';
}
int_ pos = new int_();
Getparam.skipp(linbuf, pos);
int iz = pos.i;
for (int ipp = 1; ipp < nel; ipp++) {
short type = darr[ipp].type();
if (type != kedr.VAR_int && type != kedr.VAR_dub) {
if (type == kedr.VAR_chr) {
// quoted string, a quote inside is written as /"
int iz1 = 0;
flag = 0;
for (; iz < len; iz++) {
if (iz1 > 2047) {
msglet(oper, op, R.string.MSTR1194);
break failed;
}
if (flag != 0) {
xres[iz1] = linbuf[iz];
iz1++;
}
char c = linbuf[iz];
if (c == '"') {
if (flag != 0) {
if (linbuf[iz - 1] != '/') {
break;
}
// Inside quotes /" stands for a quote: the quote just copied overwrites the slash. The closing
// quote is also copied and is replaced by the terminator below, so "" gives an empty string.
iz1--;
xres[iz1 - 1] = c;
} else {
flag = 1;
}
}
}
// Nothing was copied, so no quoted string was found.
if (iz1 == 0) {
msglet(oper, op, R.string.MSTR1193);
break failed;
}
xres[iz1 - 1] = '\0';
darr[ipp] = assignstr(darr[ipp], xres);
// Step past the closing quote before looking for the separator.
iz++;
}
} else {
double val = Getparam.strtod(linbuf, iz, pos);
iz = pos.i;
if (darr[ipp].type() == kedr.VAR_int) {
val = Math.floor(val);
}
adv(darr[ipp], val);
}
Getparam.skipp(linbuf, iz, pos);
int sep = pos.i;
char c = linbuf[sep];
// Each field must be followed by a comma or by the end of the line.
if (c != ',' && c != '\0') {
msglet(oper, op, R.string.MSTR1193);
break failed;
}
if (c == '\0') {
break;
}
sep++;
Getparam.skipp(linbuf, sep, pos);
iz = pos.i;
}
break ioDone;
}
case 35:
{
if (nel != 2) {
break badArgCount;
}
double_ num = new double_();
char_ txt = new char_();
for (int iz = 0; iz < 2; iz++) {
if (darr[iz].type() != kedr.VAR_chr) {
break badType;
}
}
// goext returns the result type in fl and the value in num or txt. On error qio.ie is set: 1 and 3
// get their own messages, and other values fail without one.
fl = goext(darr[0].text(0), darr[1].text(0), num, txt);
xdat = num.a;
char[] str = txt.str;
if (qio.ie != 0) {
int ie = qio.ie;
if (ie != 1) {
if (ie != 3) {
break failed;
}
msglet(oper, op, R.string.MSTR1179);
break failed;
}
msglet(oper, op, R.string.MSTR1127);
break failed;
}
// A string result is stored here and the numeric store is skipped.
if (fl == 3) {
assignstr(crtres(resVar, kedr.VAR_chr), str);
op = next;
break argsDone;
}
break extDone;
}
case 36:
case 37:
{
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != kedr.VAR_chr) {
break badType;
}
prostru pro = new prostru(qio.bpro.b, 0L);
konstru kon = new konstru(qio.bkon.b, 0L);
// 36 yields the area and 37 the length of the named contour. An unknown name is reported, yet the
// call still yields 0.0 instead of failing.
if (MasterAp.getkontname(darr[0].text(0), pro, kon) && kon.m != 0) {
if (fun.fun == 36) {
xdat = kon.area();
}
if (fun.fun == 37) {
xdat = kon.along();
}
break realResult;
}
msglet(oper, op, R.string.MSTR1180);
break zeroResult;
}
case 38:
case 39:
{
if (nel != 2) {
break badArgCount;
}
if ((darr[0].type() != kedr.VAR_int && darr[0].type() != kedr.VAR_dub) || darr[1].type() != kedr.VAR_chr) {
break badType;
}
prostru pro = new prostru(qio.bpro.b, 0L);
konstru kon = new konstru(qio.bkon.b, 0L);
if (MasterAp.getkontname(darr[1].text(0), pro, kon) && kon.m != 0) {
// Element 0 yields the contour center itself.
elem = (long) adv(darr[0]);
if (elem != 0L) {
long addr = Setelem.getelem(qio.ltr, pro.ambp(), elem, 0L, qio.bmbp);
if (addr == 0L) {
break noElem;
}
mbpstru mbp = new mbpstru(qio.bmbp.b, addr - qio.bmbp.a);
if (fun.fun == 38) {
xdat = kon.xyc().x() + kon.gtk(0).x() - mbp.x();
}
if (fun.fun == 39) {
xdat = -(kon.xyc().y() + kon.gtk(0).y() - mbp.y());
}
break realResult;
}
if (fun.fun == 38) {
xdat = kon.xyc().x();
}
if (fun.fun == 39) {
xdat = kon.xyc().y();
}
break realResult;
}
msglet(oper, op,
        (Braromex.mContext.getString(R.string.MSTR1180)
        + " \""
        + Getparam.StringOf(darr[1].text(0))
        + "\" ").toCharArray());
break zeroResult;
}
case 40:
case 41:
{
if (nel != 2) {
break badArgCount;
}
for (int iz = 0; iz < 2; iz++) {
if (darr[iz].type() != kedr.VAR_int && darr[iz].type() != kedr.VAR_dub) {
break badType;
}
}
mbpstru mbp = new mbpstru(qio.bmbp.b, 0L);
elem = (long) adv(darr[0]);
prostru pro = null;
long e1 = 0L;
// The first element is looked up in each pro in turn. The second is looked up only in the pro
// where the first was found, so both must belong to it.
do {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
e1 = Setelem.getelem(qio.ltr, pro.ambp(), elem, 0L, qio.bmbp);
} while (e1 == 0L);
if (e1 == 0L) {
break noElem;
}
mbp.m = (int) (e1 - qio.bmbp.a);
double x;
if (fun.fun == 40) {
x = mbp.x();
} else {
x = mbp.y();
}
elem = (long) adv(darr[1]);
long addr = Setelem.getelem(qio.ltr, pro.ambp(), elem, 0L, qio.bmbp);
if (addr == 0L) {
break noElem;
}
mbp.m = (int) (addr - qio.bmbp.a);
// 40 gives first x minus second x, and 41 gives second y minus first y. Points at x 10 and x 4
// give 6.
if (fun.fun == 40) {
xdat = x - mbp.x();
break realResult;
}
xdat = mbp.y() - x;
break realResult;
}
case 42:
{
if (nel == 0) {
break badArgCount;
}
if (darr[0].type() != kedr.VAR_chr) {
break badType;
}
// The command name is matched case-insensitively. Every command yields ret, which is 1.0 unless it
// succeeded, except getlinelen, which yields the length. Both are stored with fl 1.
String cmd = Getparam.StringOf(darr[0].text(0)).toLowerCase();
switch (cmd) {
case "getlinelen":
{
if (nel != 2) {
break badArgCount;
}
if (darr[1].type() != kedr.VAR_int && darr[1].type() != kedr.VAR_dub) {
break badType;
}
long e1 = (long) adv(darr[1]);
prostru pro = null;
linstru lin = null;
while (true) {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
// pro of typ 8 are skipped. The first lin with subo 0 and ed equal to the element number is taken.
if (pro.typ() == 8) {
continue;
}
lin = null;
do {
lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
} while (lin != null && (lin.subo() != 0 || lin.ed() != e1));
if (lin != null) {
break;
}
}
wndproec wpr;
if (lin != null && (wpr = Setelem.getwprepro(pro.ep())) != null) {
Braromex.stepbug = 1000;
xdat = Analitic.lenelem(wpr, e1);
} else {
xdat = 0.0;
}
if (!Analitic.bcmp(xdat, 0.0)) {
msglet(oper, op, R.string.MSG_InvalidElemNum);
}
break funSwitch;
}
case "setlinelen":
{
if (nel != 4) {
break badArgCount;
}
for (int iz = 1; iz < 3; iz++) {
if (darr[iz].type() != kedr.VAR_int && darr[iz].type() != kedr.VAR_dub) {
break badType;
}
}
long e1 = (long) adv(darr[1]);
prostru pro = null;
linstru lin = null;
while (true) {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
if (pro.typ() == 8) {
continue;
}
lin = null;
do {
lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
} while (lin != null && (lin.subo() != 0 || lin.abris() || lin.ed() != e1));
if (lin != null) {
break;
}
}
if (lin != null) {
wndproec wpr = Setelem.getwprepro(pro.ep());
if (wpr != null) {
double lineLen = Analitic.lenelem(wpr, lin.ed());
if (!Analitic.bcmp(lineLen, 0.0)) {
msglet(oper, op, R.string.MSG_InvalidElemNum);
break;
}
// Scale factor for changelen: a line of 200 asked to become 250 gives 1.25.
double ratio = adv(darr[2]) / lineLen;
long point = (int) adv(darr[3]);
long[] ends = new long[6];
Braromex.stepbug = 1001;
ToolGraf.getpunkteli(lin, ends);
// which end of the line is the fixed point
int k = 0;
while (k < 2 && ends[k] != point) {
k++;
}
// k is 2 when point matches neither ends[0] nor ends[1], so point must be one of the two line
// ends.
if (k == 2) {
msglet(oper, op, R.string.MSTR1181);
} else {
Braromex.stepbug = 1002;
if (ToolGraf.changelen(wpr, lin, ratio, k)) {
// A chart rebuild is requested only for a pro with arnt set and nobld clear, and only while no
// chart is running.
if (pro.arnt() != 0L && !pro.nobld() && !Chartbld.ChartExec) {
Menuexec.setmenugray(R.id.IDM_Chart);
StartChart = true;
}
ret = 0.0;
} else if (qio.ie != 0) {
msglet(oper, op, R.string.MSTR1346);
}
}
// Marks are cleared whenever wpr was found, whether or not the change succeeded.
ToolGraf.nomarkgraf(wpr, false, false);
}
break;
}
msglet(oper, op, R.string.MSG_InvalidElemNum);
break;
}
case "setroutelen":
{
if (nel != 4) {
break badArgCount;
}
if (darr[1].type() != kedr.VAR_chr || (darr[2].type() != kedr.VAR_int && darr[2].type() != kedr.VAR_dub)) {
break badType;
}
// setroutelen takes the command, the contour name, the new length and the element number.
prostru pro = new prostru(qio.bpro.b, 0L);
konstru kon = new konstru(qio.bkon.b, 0L);
Braromex.stepbug = 1003;
if (MasterAp.getkontname(darr[1].text(0), pro, kon) && kon.m != 0) {
wndproec wpr = Setelem.getwprepro(pro.ep());
if (wpr != null) {
long e1 = (int) adv(darr[3]);
mbpstru mbp = Setelem.getelemmbp(qio.ltr, pro.agrf(), e1, 0L, qio.bmbp);
if (mbp == null) {
msglet(oper, op, R.string.MSTR1181);
} else {
Newmbp.BegExtrem.ax = qio.bmbp.a + mbp.m;
Braromex.stepbug = 1004;
if (ToolGraf.startkonlen(wpr, kon, adv(darr[2]))) {
StartChart = true;
ret = 0.0;
}
}
ToolGraf.nomarkgraf(wpr, false, false);
}
break;
}
msglet(oper, op, R.string.MSTR1180);
break;
}
default:
msglet(oper, op, R.string.MSTR1159);
break;
}
xdat = ret;
break;
}
default:
// In this inner switch a plain break means a wrong argument count: it lands on the break
// badArgCount after the switch. An unknown function number goes to funStore instead.
switch (fnum) {
case 44:
case 45:
case 46:
{
if (nel != 2) {
break;
}
for (int iz = 0; iz < 2; iz++) {
if (darr[iz].type() != kedr.VAR_int && darr[iz].type() != kedr.VAR_dub) {
break badType;
}
}
elem = (long) adv(darr[0]);
prostru pro = null;
stpstru stp = null;
// Searches pro of typ 9 for a stp of typ 3 whose en is the first element. The second element must
// lie in the same pro.
proLoop: while (true) {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
if (pro.typ() != 9) {
continue;
}
stp = null;
do {
stp = Setelem.getnextelem(qio.ltr, pro.apar(), stp, qio.bpar);
if (stp == null) {
continue proLoop;
}
} while (stp.typ() != 3 || stp.en() != elem);
break;
}
if (stp == null) {
break noElem;
}
switch (fun.fun) {
case 44:
xdat = stp.xyz().x();
break;
case 45:
xdat = stp.xyz().y();
break;
case 46:
xdat = stp.xyz().z();
break;
default:
break;
}
elem = (long) adv(darr[1]);
stpstru stp2 = null;
do {
stp2 = Setelem.getnextelem(qio.ltr, pro.apar(), stp2, qio.bpar);
} while (stp2 != null && (stp2.typ() != 3 || stp2.en() != elem));
if (stp2 == null) {
break noElem;
}
double x;
// x and z give first minus second, while y gives second minus first.
switch (fun.fun) {
case 44:
x = stp2.xyz().x();
break;
case 45:
xdat = stp2.xyz().y() - xdat;
break realResult;
case 46:
x = stp2.xyz().z();
break;
default:
break realResult;
}
xdat -= x;
break realResult;
}
case 47:
{
if (nel != 2) {
break;
}
for (int iz = 0; iz < 2; iz++) {
if (darr[iz].type() != kedr.VAR_int && darr[iz].type() != kedr.VAR_dub) {
break badType;
}
}
// Takes an element number and an angle. The result is 0 when the angle was applied or already
// equal, and 1 otherwise; a message then names the element.
prostru pro = null;
mbpstru mbp = null;
do {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
mbp = Setelem.getelemmbp(qio.ltr, pro.ambp(), (long) adv(darr[0]), 0L, qio.bmbp);
} while (mbp == null);
if (mbp != null && mbp.bangle()) {
// Without sketstl the angle flag is cleared instead.
if (pro.sketstl()) {
double angle = adv(darr[1]);
if (Analitic.lcmp(mbp.hang(), angle) != 0) {
KOOR3F[] pts = Analitic.KOOR3F_(2);
stdstru std = new stdstru(Getparam.littleEndian(ByteBuffer.allocate(stdstru.size)), 0L);
wndproec wpr = Setelem.getwprepro(pro.ep());
mbp.hang((float) angle);
// A vertical probe runs from z 0 to z -1 at the point. On a hit the point moves to the hit x and
// y.
pts[0].x = pts[1].x = (float) mbp.xp();
pts[0].y = pts[1].y = (float) mbp.yp();
pts[0].z = 0.0F;
pts[1].z = -1.0F;
if (Render.findPSTL(wpr, std, mbp, pts)) {
mbp.x(mbp.xp(pts[1].x));
mbp.y(mbp.yp(pts[1].y));
mbp.border(true);
ToolRNet.setnewnominal(pro, mbp.et(), false, true);
}
pro.chang(true);
}
xdat = 0.0;
} else {
mbp.bangle(false);
xdat = 1.0;
}
} else {
xdat = 1.0;
}
if (xdat != 0.0) {
char[] msg = new char[1024];
Getparam.sprintf(msg, 0, R.string.MSTR1475, (long) adv(darr[0]));
msglet(oper, op, msg);
}
break funSwitch;
}
case 48:
case 49:
{
if (nel != 3) {
break;
}
for (int iz = 0; iz < 3; iz++) {
if (darr[iz].type() != kedr.VAR_int && darr[iz].type() != kedr.VAR_dub) {
break badType;
}
}
// Takes the shift, the source element and the target element. 48 sets the target x to source x
// plus shift, and 49 sets the target y to source y minus shift. The target must be in the pro of
// the source, and pro of typ 9 are refused.
mbpstru mbp = new mbpstru(qio.bmbp.b, 0L);
elem = (long) adv(darr[1]);
long e1 = 0L;
prostru pro = null;
do {
pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
if (pro == null) {
break;
}
e1 = Setelem.getelem(qio.ltr, pro.ambp(), elem, 0L, qio.bmbp);
} while (e1 == 0L);
if (e1 == 0L || pro.typ() == 9) {
break noElem;
}
mbp.m = (int) (e1 - qio.bmbp.a);
double shift = adv(darr[0]);
double coord;
if (fun.fun == 48) {
coord = mbp.x() + shift;
} else {
coord = mbp.y() - shift;
}
elem = (long) adv(darr[2]);
e1 = Setelem.getelem(qio.ltr, pro.ambp(), elem, 0L, qio.bmbp);
if (e1 == 0L) {
break noElem;
}
mbp.m = (int) (e1 - qio.bmbp.a);
if (fun.fun == 48) {
mbp.xp(mbp.x(coord));
} else {
mbp.yp(mbp.y(coord));
}
pro.chang(true);
Newmbp.auxmovmbp(pro, mbp, false);
long et = mbp.et();
if (Newmbp.getnextclick(pro, null, et, 2) != null) {
ToolRNet.setnewnominal(pro, et, true, false);
}
if (!Chartbld.ChartExec) {
Menuexec.setmenugray(R.id.IDM_Chart);
StartChart = true;
}
break pointMoved;
}
case 50:
{
if (nel != 5) {
break;
}
// Takes the table name, key column, key value or row number, value column and value; numbers
// become text first. With an empty key column the third argument is a 1-based row number, so "3"
// gives item 2.
char[][] str = new char[5][1028];
for (int iz = 0; iz < 5; iz++) {
if (darr[iz].type() != kedr.VAR_chr) {
Getparam.strfloat(str[iz], adv(darr[iz]));
} else {
int ii = Math.min(str[iz].length - 1, Getparam.strlen(darr[iz].text(0)));
Getparam.memcpy(str[iz], darr[iz].text(0), ii);
str[iz][ii] = '\0';
}
}
tabstru tab = Tablspec.gettabname(str[0]);
if (tab == null) {
msglet(oper, op, R.string.MSTR1182);
break failed;
}
long iden = tab.iden();
char[] rowCol = str[1];
int item;
if (rowCol[0] != '\0') {
tabstru col = Tablspec.gettabcolumn(iden, rowCol);
if (col == null) {
msglet(oper, op, R.string.MSTR1183);
break failed;
}
tabstru row = Tablspec.gettabrow(iden, col.par(), str[2]);
if (row == null) {
msglet(oper, op, R.string.MSTR1591);
break failed;
}
item = row.item();
} else {
item = (int) Getparam.atol(str[2]) - 1;
}
tabstru valCol = Tablspec.gettabcolumn(iden, str[3]);
if (valCol == null) {
msglet(oper, op, R.string.MSTR1183);
break failed;
}
short par = valCol.par();
tabstru cell = Tablspec.gettabfild(iden, par, item);
// An existing cell is deleted before the new value is written.
if (cell != null) {
Setelem.delelem(qio.ltr, (prostru) null, qio.btab.a + cell.m, qio.btab);
}
Tablspec.settabfild(iden, par, item, str[4]);
xdat = 0.0;
break funDone;
}
default:
break funStore;
}
break badArgCount;
}
fl = 1;
break;
}
msglet(oper, op, ("2131886997" + String.valueOf(elem)).toCharArray());
break failed;
}
xdat = 0.0;
}
fl = 2;
break;
}
// PRINT (30) to the message window, or 33 to a file
if (!fs) {
flag = 0;
}
linbuf[0] = '\0';
int used = 0;
// flag is the index of the first argument printed; it is 1 for file output so the handle is
// skipped.
for (int ia = flag; ia < nel; ia++) {
short type = darr[ia].type();
if (type != kedr.VAR_int && type != kedr.VAR_dub) {
if (type == kedr.VAR_chr) {
char[] s = darr[ia].text(0);
int len = Getparam.strlen(s);
if (used + len > 776) {
msglet(oper, op, R.string.MSTR1191);
break failed;
}
int w = used + 1;
// Strings are written in double quotes with inner quotes as /", the form INPUT (34) reads back.
linbuf[used] = '"';
int j = 0;
while (j < len) {
if (s[j] == '"') {
linbuf[w] = '/';
w++;
}
linbuf[w++] = s[j++];
}
linbuf[w] = '"';
linbuf[w + 1] = '\0';
}
} else {
double v = adv(darr[ia]);
xres[0] = '\0';
Getparam.catfloat(xres, v);
if (Getparam.strlen(xres) + used > 776) {
msglet(oper, op, R.string.MSTR1191);
break failed;
}
Getparam.strcat(linbuf, xres);
}
Getparam.delbel(Getparam.strlen(linbuf), linbuf);
if (ia < nel - 1) {
Getparam.strcat(linbuf, ", ".toCharArray());
}
used = Getparam.strlen(linbuf);
}
Getparam.delbel(Getparam.strlen(linbuf), linbuf);
// 30 goes to the message window. 33 appends a newline and writes to the handle in the first
// argument.
if (fun.fun == 30) {
msgprintout(linbuf);
} else {
FILE file = qio.getFILE((int) adv(darr[0]));
Getparam.strcat(linbuf, "\n".toCharArray());
if (qio.fputs(linbuf, file) < 0) {
msglet(oper, op, R.string.MSTR1128);
break failed;
}
}
} else {
// swap two variables of the same type
if (nel != 2) {
break badArgCount;
}
// Both must have the same type. Numbers swap in place, and strings swap through assignstr, whose
// results replace the darr entries.
if (darr[0].type() != darr[1].type()) {
break badType;
}
short type = darr[0].type();
if (type != kedr.VAR_int && type != kedr.VAR_dub) {
if (type == kedr.VAR_chr) {
char[] s = darr[0].text(0);
darr[0] = assignstr(darr[0], darr[1].text(0));
darr[1] = assignstr(darr[1], s);
}
} else {
double v = darr[0].doub(0);
darr[0].doub(0, darr[1].doub(0));
darr[1].doub(0, v);
}
}
}
}
xdat = 0.0;
fl = 2;
                                                                                            } else {
// array element access
nel--;
// nel counted the array itself, so after the decrement it is the number of indices, one to four:
// a(2, 3) gives two.
if (nel < 1 || nel > 4) {
break badArgCount;
}
Getparam.memset(off, 0, 4);
for (int k = 0; k < nel; k++) {
off[k] = (int) adv(darr[k + 1]);
}
// As the last operation with frm given, the element goes through oplet with frm instead of being
// read.
if (next >= opCount && frm != null) {
darr[0] = oplet(darr[0], off, frm);
op = next;
continue;
}
fl = darr[0].type();
short type = darr[0].type();
if (type != kedr.VAR_int && type != kedr.VAR_dub) {
if (type != kedr.VAR_chr) {
break;
}
char[] s = new char[darr[0].lens() + 2];
Getparam.strcpy(s, ads(darr[0], off[0], off[1], off[2], off[3]));
// A bad index is reported through qio.ie.
if (qio.ie != 0) {
break failed;
}
assignstr(crtres(resVar, kedr.VAR_chr), s);
op = next;
break nextOp;
}
xdat = adm(darr[0], off[0], off[1], off[2], off[3]);
if (qio.ie != 0) {
break failed;
}
                                                                                            }
                                                                                        } else {
                                                                                            if (typ != 1) {
strFunDone: {
strFunOther: {
if (typ == 2) {
short fnum = fun.fun;
if (fnum != 9 && fnum != 10) {
if (fnum != 43) {
switch (fnum) {
case 19:
{
// The optional format works like this. 0 or no argument gives day.month.year with a four-digit
// year, and 1 gives the two-digit form. 2 gives day, month name and year, and any other value
// gives an empty string.
if (nel > 1) {
break badArgCount;
}
if (nel != 0 && darr[0].type() != kedr.VAR_int && darr[0].type() != kedr.VAR_dub) {
break badType;
}
SYSTEMTIME now = new SYSTEMTIME();
Getparam.GetLocalTime(now);
int form;
if (nel != 0) {
form = (int) adv(darr[0]);
} else {
form = 0;
}
char[] s;
if (form != 0 && form != 1) {
if (form != 2) {
s = new char[]{'\0'};
} else {
// wMonth counts from 1 while month[] starts at index 0.
s = String.format(Locale.getDefault(), "%02d %s %04d",
        now.wDay,
        Braromex.mContext.getString(month[now.wMonth - 1]), now.wYear)
        .toCharArray();
}
} else {
s = String.format(Locale.getDefault(), "%02d.%02d.%04d\0",
        now.wDay, now.wMonth, now.wYear).toCharArray();
if (form != 0) {
// two-digit year
Getparam.memcpy(s, 6, s, 8, 3);
}
}
assignstr(crtres(resVar, kedr.VAR_chr), s);
break strStored;
}
case 20:
{
if (nel != 0) {
break badArgCount;
}
SYSTEMTIME now = new SYSTEMTIME();
Getparam.GetLocalTime(now);
char[] s = String.format(Locale.getDefault(), "%02d:%02d:%02d",
        now.wHour, now.wMinute, now.wSecond).toCharArray();
assignstr(crtres(resVar, kedr.VAR_chr), s);
break strStored;
}
case 21:
{
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != kedr.VAR_chr) {
break badType;
}
// Yields the code of the first character as decimal text; 22 does the reverse.
long code = darr[0].text(0)[0];
char[] s = new char[780];
Getparam.sprintf(s, 0, "%d", code);
assignstr(crtres(resVar, kedr.VAR_chr), s);
break strStored;
}
case 22:
{
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != kedr.VAR_int && darr[0].type() != kedr.VAR_dub) {
break badType;
}
char[] s = new char[10];
s[0] = (char) (int) adv(darr[0]);
s[1] = '\0';
assignstr(crtres(resVar, kedr.VAR_chr), s);
break strStored;
}
case 23:
{
if (nel != 3) {
break badArgCount;
}
if ((darr[0].type() != kedr.VAR_int && darr[0].type() != kedr.VAR_dub)
        || darr[1].type() != kedr.VAR_chr
        || darr[2].type() != kedr.VAR_chr) {
break badType;
}
// Takes a start position, the text and the pattern. Positions are 1-based and start 0 counts as 1.
// The result is the 1-based position or 0 when absent: start 1, "abcabc", "ca" gives 3.
int start = (int) adv(darr[0]);
int from = start == 0 ? 1 : start;
int found = Getparam.strstr(darr[1].text(0), from - 1, darr[2].text(0));
xdat = found < 0 ? 0 : found + 1;
break;
}
case 24:
case 25:
{
if (nel != 2) {
break badArgCount;
}
if ((darr[1].type() != kedr.VAR_int && darr[1].type() != kedr.VAR_dub) || darr[0].type() != kedr.VAR_chr) {
break badType;
}
// 24 takes the first count characters and 25 the last: "abcdef" with 2 gives "ab" and "ef". A
// count above the length is an error.
int count = (int) adv(darr[1]);
char[] s = new char[count + 2];
char[] src = darr[0].text(0);
int len = Getparam.strlen(src);
if (len < count) {
msglet(oper, op, R.string.MSTR1185);
break failed;
}
if (fun.fun == 24) {
Getparam.memcpy(s, src, count);
} else {
Getparam.memcpy(s, src, len - count, count);
}
s[count] = '\0';
assignstr(crtres(resVar, kedr.VAR_chr), s);
break strStored;
}
case 26:
{
if (nel != 3) {
break badArgCount;
}
for (int iz = 1; iz < 3; iz++) {
if (darr[iz].type() != kedr.VAR_int && darr[iz].type() != kedr.VAR_dub) {
break badType;
}
}
if (darr[0].type() != kedr.VAR_chr) {
break badType;
}
// Takes the text, a 1-based start and a count, and a start below 1 counts as 1: "abcdef", 2, 3
// gives "bcd".
int count = (int) adv(darr[2]);
char[] s = new char[count + 2];
int from = (int) adv(darr[1]) - 1;
if (from < 0) {
from = 0;
}
Getparam.memcpy(s, darr[0].text(0), from, count);
s[count] = '\0';
assignstr(crtres(resVar, kedr.VAR_chr), s);
break strStored;
}
case 27:
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != kedr.VAR_chr) {
break badType;
}
xdat = Getparam.strlen(darr[0].text(0));
break;
case 28:
{
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != kedr.VAR_int && darr[0].type() != kedr.VAR_dub) {
break badType;
}
char[] s = new char[256];
s[0] = '\0';
Getparam.catfloat(s, adv(darr[0]));
assignstr(crtres(resVar, kedr.VAR_chr), s);
break strStored;
}
case 29:
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != kedr.VAR_chr) {
break badType;
}
xdat = Getparam.getnominal(darr[0].text(0), null);
fl = 2;
break strFunDone;
default:
break strFunOther;
}
fl = 1;
break;
}
// read a table cell
if (nel != 4) {
break badArgCount;
}
char[][] cells = new char[4][1028];
for (int iz = 0; iz < 4; iz++) {
if (darr[iz].type() != kedr.VAR_chr) {
Getparam.strfloat(cells[iz], adv(darr[iz]));
} else {
int ii = Math.min(cells[iz].length - 1, Getparam.strlen(darr[iz].text(0)));
Getparam.memcpy(cells[iz], darr[iz].text(0), ii);
cells[iz][ii] = '\0';
}
}
tabstru tab = Tablspec.gettabname(cells[0]);
if (tab == null) {
msglet(oper, op, R.string.MSTR1182);
break failed;
}
long iden = tab.iden();
char[] rowCol = cells[1];
cellRead: {
int item;
if (rowCol[0] != '\0') {
tabstru col = Tablspec.gettabcolumn(iden, rowCol);
if (col == null) {
msglet(oper, op, R.string.MSTR1183);
break failed;
}
tabstru row = Tablspec.gettabrow(iden, col.par(), cells[2]);
if (row == null) {
linbuf[0] = '\0';
break cellRead;
}
item = row.item();
} else {
item = (int) Getparam.atol(cells[2]) - 1;
}
tabstru valCol = Tablspec.gettabcolumn(iden, cells[3]);
if (valCol == null) {
msglet(oper, op, R.string.MSTR1183);
break failed;
}
tabstru cell = Tablspec.gettabfild(iden, valCol.par(), item);
if (cell != null) {
Pak.dco(linbuf, linbuf.length, cell.ustr(), cell.len() - 18);
Getparam.delbel(Getparam.strlen(linbuf), linbuf);
// Variables in the cell text are expanded; if txtinsertvar returns null the raw text is kept.
char[] text = TextFont.txtinsertvar(qio.ltr, linbuf, false);
if (text != null) {
Getparam.strcpy(linbuf, text);
}
} else {
linbuf[0] = '\0';
}
}
char[] value = new char[1028];
Getparam.strcpy(value, linbuf);
assignstr(crtres(resVar, kedr.VAR_chr), value);
} else {
// Functions 9 and 10 turn one number into text with strfloat.
if (nel != 1) {
break badArgCount;
}
if (darr[0].type() != kedr.VAR_int && darr[0].type() != kedr.VAR_dub) {
break badType;
}
char[] s = new char[780];
Getparam.strfloat(s, adv(darr[0]));
assignstr(crtres(resVar, kedr.VAR_chr), s);
}
op = next;
break opDone;
}
}
}
break;
                                                                                            }
                                                                                            // Every typ 1 function takes exactly one numeric
                                                                                            // argument.
                                                                                            if (nel != 1) {
                                                                                                break badArgCount;
                                                                                            }
                                                                                            if (darr[0].type() != kedr.VAR_int
                                                                                                    && darr[0].type() != kedr.VAR_dub) {
                                                                                                break badType;
                                                                                            }
mathDone: {
realMath: {
switch (fun.fun) {
case 3:
// The absolute value keeps the argument type.
xdat = Analitic.fabs(adv(darr[0]));
fl = darr[0].type();
break mathDone;
case 4:
xdat = Math.atan(adv(darr[0]));
if (xdat > Double.MAX_VALUE || xdat < -Double.MAX_VALUE) {
break overflow;
}
break realMath;
case 6:
case 12:
// Floor results are stored with fl 1.
xdat = Math.floor(adv(darr[0]));
break;
case 7:
xdat = adv(darr[0]);
break realMath;
case 8:
xdat = Math.cos(adv(darr[0]));
break realMath;
case 11:
xdat = Math.exp(adv(darr[0]));
break realMath;
case 13:
{
double v = adv(darr[0]);
if (v != Math.floor(v)) {
xdat = Math.floor(Analitic.fabs(v) + 1.0);
if (v < 0.0) {
xdat = 1.0 - xdat;
}
break;
}
xdat = v;
break;
}
case 14:
xdat = Math.log(adv(darr[0]));
break realMath;
case 15:
// Sign yields -1, 0 or 1 as real.
xdat = adv(darr[0]);
if (xdat < 0.0) {
xdat = -1.0;
break realMath;
}
if (xdat > 0.0) {
xdat = 1.0;
}
break realMath;
case 16:
xdat = Math.sin(adv(darr[0]));
break realMath;
case 17:
xdat = Math.sqrt(adv(darr[0]));
break realMath;
case 18:
{
double sin = Math.sin(adv(darr[0]));
double cos = Math.cos(adv(darr[0]));
if (cos == 0.0) {
break overflow;
}
xdat = sin / cos;
break realMath;
}
default:
break mathDone;
}
fl = 1;
break;
}
fl = 2;
}
                                                                                        }
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                            msglet(oper, op, R.string.MSTR1186);
                                                                            break failed;
                                                                        }
                                                                        break;
                                                                    }
                                                                case 2:
                                                                    if (dath.type() != kedr.VAR_int && dath.type() != kedr.VAR_dub) {
                                                                        break badType;
                                                                    }
                                                                    // Negation keeps the operand type.
                                                                    xdat = -adv(dath);
                                                                    fl = dath.type();
                                                                    break;
                                                                case 3:
                                                                    if (dath.type() != kedr.VAR_int && dath.type() != kedr.VAR_dub) {
                                                                        break badType;
                                                                    }
                                                                    xdat = Analitic.not((long) adv(dath));
                                                                    break intResult;
                                                                case 4:
                                                                case 5:
                                                                case 6:
                                                                case 7:
                                                                case 9:
                                                                    {
                                                                        if ((dath.type() != kedr.VAR_int && dath.type() != kedr.VAR_dub)
                                                                                || (d2.type() != kedr.VAR_int && d2.type() != kedr.VAR_dub)) {
                                                                            break badType;
                                                                        }
                                                                        // Equal types keep their type, and a mix of 1 and 2
                                                                        // gives 2: 7 times 2.5 gives real 17.5.
                                                                        short rtype = dath.type() == d2.type()
                                                                                ? dath.type() : (short) 2;
                                                                        if (metop != 4) {
                                                                            if (metop != 5) {
                                                                                if (metop != 6) {
                                                                                    if (metop != 7) {
                                                                                        if (metop == 9) {
                                                                                            xdat = adv(dath) - adv(d2);
                                                                                        }
                                                                                    } else {
                                                                                        xdat = adv(dath) * adv(d2);
                                                                                    }
                                                                                } else {
                                                                                    // Floor division: 7 and 2 give 3, and -7 and 2 give
                                                                                    // -4.
                                                                                    xdat = Math.floor(adv(dath) / adv(d2));
                                                                                }
                                                                            } else {
                                                                                // A nonzero value divided by zero gives an infinity,
                                                                                // which the numeric store reports as overflow.
                                                                                xdat = adv(dath) / adv(d2);
                                                                            }
                                                                        } else {
                                                                            double a = adv(dath);
                                                                            double b = adv(d2);
                                                                            // 0 raised to a negative power is reported as
                                                                            // overflow.
                                                                            if (a == 0.0 && b < 0.0) {
                                                                                break overflow;
                                                                            }
                                                                            xdat = Math.pow(a, b);
                                                                        }
                                                                        fl = rtype;
                                                                        break;
                                                                    }
                                                                case 8:
                                                                    {
                                                                        // Two numbers add and two strings concatenate; a
                                                                        // string with a number is an error.
                                                                        if (dath.type() != kedr.VAR_chr && d2.type() != kedr.VAR_chr) {
                                                                            if ((dath.type() != kedr.VAR_int && dath.type() != kedr.VAR_dub)
                                                                                    || (d2.type() != kedr.VAR_int && d2.type() != kedr.VAR_dub)) {
                                                                                msglet(oper, op, R.string.MSTR1185);
                                                                                break failed;
                                                                            }
                                                                            xdat = adv(dath) + adv(d2);
                                                                            if (dath.type() == d2.type()) {
                                                                                fl = dath.type();
                                                                                break;
                                                                            }
                                                                            fl = 2;
                                                                            break;
                                                                        }
                                                                        if (dath.type() != kedr.VAR_chr || d2.type() != kedr.VAR_chr) {
                                                                            msglet(oper, op, R.string.MSTR1185);
                                                                            break failed;
                                                                        }
                                                                        char[] s = new char[Getparam.strlen(dath.text(0))
                                                                                + Getparam.strlen(d2.text(0)) + 2];
                                                                        Getparam.strcpy(s, dath.text(0));
                                                                        Getparam.strcat(s, d2.text(0));
                                                                        assignstr(crtres(resVar, kedr.VAR_chr), s);
                                                                        break strStored;
                                                                    }
                                                                case 10:
                                                                case 11:
                                                                case 12:
                                                                case 13:
                                                                case 14:
                                                                case 15:
                                                                case 16:
                                                                case 17:
                                                                case 18:
                                                                case 19:
                                                                case 20:
                                                                    {
                                                                        if (dath.type() != kedr.VAR_int && dath.type() != kedr.VAR_dub) {
                                                                            if (dath.type() == kedr.VAR_chr) {
                                                                                if (dath.type() != d2.type()) {
                                                                                    break badType;
                                                                                }
                                                                                // Strings compare ignoring case, and only the six
                                                                                // comparisons 10 to 15 are allowed on them.
                                                                                int cmp = Getparam.strcmpi(dath.text(0),
                                                                                        d2.text(0));
                                                                                strFalse: {
                                                                                    switch (metop) {
                                                                                        case 10:
                                                                                            if (cmp > 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 11:
                                                                                            if (cmp < 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 12:
                                                                                            if (cmp == 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 13:
                                                                                            if (cmp != 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 14:
                                                                                            if (cmp >= 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 15:
                                                                                            if (cmp <= 0) {
                                                                                                xdat = -1.0;
                                                                                                break;
                                                                                            }
                                                                                            break strFalse;
                                                                                        case 16:
                                                                                        case 17:
                                                                                        case 18:
                                                                                        case 19:
                                                                                        case 20:
                                                                                            msglet(oper, op, R.string.MSTR1185);
                                                                                            break failed;
                                                                                        default:
                                                                                            break;
                                                                                    }
                                                                                    fl = 1;
                                                                                    break;
                                                                                }
                                                                                fl = 1;
                                                                                xdat = 0.0;
                                                                                break;
                                                                            }
                                                                            msglet(oper, op, R.string.MSTR1185);
                                                                            break failed;
                                                                        }
                                                                        if (d2.type() != kedr.VAR_int && d2.type() != kedr.VAR_dub) {
                                                                            break badType;
                                                                        }
                                                                        // Comparisons use the full values. The bit
                                                                        // operations 16 to 20 use them truncated toward
                                                                        // zero: 6.9 with 3 under 16 gives 6 & 3 = 2.
                                                                        long a = (long) adv(dath);
                                                                        long b = (long) adv(d2);
                                                                        long bits;
                                                                        switch (metop) {
                                                                            case 10:
                                                                                if (adv(dath) > adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 11:
                                                                                if (adv(dath) < adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 12:
                                                                                if (adv(dath) == adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 13:
                                                                                if (adv(dath) != adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 14:
                                                                                if (adv(dath) >= adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 15:
                                                                                if (adv(dath) <= adv(d2)) {
                                                                                    xdat = -1.0;
                                                                                    break intResult;
                                                                                }
                                                                                break;
                                                                            case 16:
                                                                                bits = b & a;
                                                                                xdat = bits;
                                                                                break intResult;
                                                                            case 17:
                                                                                bits = b | a;
                                                                                xdat = bits;
                                                                                break intResult;
                                                                            case 18:
                                                                                bits = b ^ a;
                                                                                xdat = bits;
                                                                                break intResult;
                                                                            case 19:
                                                                                bits = Analitic.not(b ^ a);
                                                                                xdat = bits;
                                                                                break intResult;
                                                                            case 20:
                                                                                bits = Analitic.not(b & a ^ a);
                                                                                xdat = bits;
                                                                                break intResult;
                                                                            default:
                                                                                break intResult;
                                                                        }
                                                                        // A false comparison stores 0 and a true one -1,
                                                                        // both with fl 1.
                                                                        xdat = 0.0;
                                                                        break intResult;
                                                                    }
                                                                default:
                                                                    msglet(oper, op, R.string.MSTR1185);
                                                                    break failed;
                                                            }
                                                            break typed;
                                                        }
                                                        fl = 1;
                                                    }
                                                    break storeNum;
                                                }
                                                op = next;
                                            }
                                        }
                                        nel = 0;
                                        continue;
                                    }
                                    msglet(oper, op, R.string.MSTR1184);
                                    break failed;
                                }
                                // store a numeric result, integers rounded half away from zero
                                if (!(xdat > Double.MAX_VALUE) && !(xdat < -Double.MAX_VALUE)) {
                                    datstru res = crtres(resVar, fl);
                                    double floor;
                                    if (res.type() == kedr.VAR_int) {
                                        // Only type 1 results are rounded. The magnitude gets
                                        // 0.499999999999999 added, is floored, and then takes back
                                        // its sign. So 2.6 gives 3 and -2.6 gives -3, but 2.5
                                        // gives 2, because 2.5 plus that constant stays just below
                                        // 3.
                                        floor = Math.floor(Analitic.fabs(xdat) + 0.499999999999999);
                                        if (xdat < 0.0) {
                                            floor = -floor;
                                        }
                                    } else {
                                        floor = xdat;
                                    }
                                    adv(res, floor);
                                    op = next;
                                    xdat = floor;
                                    break nextOp;
                                }
                            }
                            msglet(oper, op, R.string.MSTR1187);
                            break failed;
                        }
                        nel = 0;
                    } else {
                        // collect a function argument
                        if (nel < 256) {
                            darr[nel] = dath;
                            nel++;
                        }
                        next++;
                        op = next;
                    }
                    continue;
                }
                msglet(oper, op, R.string.MSTR1189);
            }
            // Failure path: qio.ie 1 tells the caller, and every pending result is released and
            // datares left empty.
            qio.ie = 1;
            datstru cur = datares;
            while (cur != null) {
                cur = datares.next;
                datares.b = null;
                datares = cur;
            }
            qio.LeaveCriticalSection(qio.CritEvent);
            return null;
        }
        int iz = 0;
        datstru cur = datares;
        datstru result = null;
        // Empties datares. The entry for the final nvar is kept and returned, and every other
        // entry has b cleared.
        for (; cur != null; cur = datares) {
            datares = cur.next;
            if (cur.nvar() == nvar) {
                result = cur;
            } else {
                cur.b = null;
            }
        }
        for (; iz < opCount; iz++) {
            oper[iz] = null;
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        return result;
        } catch (RuntimeException e) {
            qio.LeaveCriticalSection(qio.CritEvent);
            throw e;
        }
    }



      // глобальный флаг - выполняется моделирование
        // модель была изменена
             // true - запущена модель в CHART-диаграмме


    

    
          // номер исполняемого оператора


    static int getvarnam (varstru vt, char buf[], int szbuf)
    // получить имя переменной и ее значение
    // возвращается позиция начала значения в строке
    {
        int lb;
        int ls;
        int n;

        // Twenty chars of buf are left for " = " and the value.
        Draftrnt.namvarpakrun(vt.lenam(), vt.name(), buf, szbuf - 20);
        if(vt.prec() == false) Getparam.strcat(buf, " = ".toCharArray());
        else                  Getparam.strcat(buf, " =_".toCharArray());
        lb = Getparam.strlen (buf);
        switch(vt.type()) {
            case kedr.VAR_dub :
                Getparam.strfloat(buf, lb, Getparam.valprec(vt));
                break;
            case kedr.VAR_int :
                Getparam.sprintf(buf, lb, "%d", (int)Getparam.valprec(vt));
                break;
            case kedr.VAR_chr :
                Getparam.strcat(buf, "\"".toCharArray());
                ls = Getparam.strlen (buf);
                // The descriptor holds 24 bytes besides the name; the rest is the packed text, so
                // an empty string gives n <= 0 and only the two quotes.
                n = vt.len() - 6 * 4 - vt.lenam();  // размер заархивированного бинарного текста
                if(n > 0) {
                    Pak.pakrun(n, vt.name(vt.lenam()), buf, ls, szbuf - ls, 5);
                    // Cut at the stored length lstr, never past szbuf - 2, which keeps room for
                    // the closing quote and the terminator.
                    buf[Math.min(ls + vt.lstr(), szbuf - 2)] = 0;
                }
                Getparam.strcat(buf, "\"".toCharArray());
                break;
        }

        // The returned position is where the value starts, just after the "=" marker.
        return lb;
    }

    static void clrefervar (long event)
    // очистить все ссылки на переменную с заданным event
    {
        prostru          opar;
        rntstru        pdim;
        brustru         pex;

        // The whole sweep and clrnvar run under CritEvent, so no other holder of the lock sees a
        // partly cleared event.
        qio.EnterCriticalSection(qio.CritEvent);

        opar = null;
        while(true) {
            opar = Setelem.getnextelem(qio.ltr,qio.ltr.head.pro,opar,qio.bpro);
            if(opar == null) break;

            pdim = null;
            while (true) {
                pdim = Setelem.getnextelem(qio.ltr,opar.arnt(), pdim,qio.brnt);
                if(pdim == null) break;
                if (pdim.ev() == event)
                    pdim.ev(0);
            }

            pex = null;
            while (true) {
                pex = Setelem.getnextelem(qio.ltr,opar.apar(), pex ,qio.bpar);
                if(pex == null) break;
                // Only parameters of typ 8 carry an event.
                if (pex.typ() != 8) continue;
                if(pex.ev() == event)
                    pex.ev(0);
            }

        }
        ToolRNet.clrnvar(event);

        qio.LeaveCriticalSection(qio.CritEvent);
    }

    static char[][] gettextedit(HWND hwndModelDlg)
    {
        return gettextedit(hwndModelDlg, 0);
    }

    static char[][] gettextedit(HWND hwndModelDlg, int extend)
    /*
     *      gettextedit(hwndModelDlg)
     * выдает управляющий текст, как массив строк (char *).
     * extend - число дополнительных строк в конце массива.
     */
    {
        int sz, len, i,j;
        char [][] txt;

        // Without a text list null is returned and callers skip execution or saving.
        if(DlgModel.txtmod == null) return null;

        sz = DlgModel.txtmod.size();
        i = sz + extend;

        // With no lines and no extend a single empty line is returned, so the array is never
        // empty.
        if(i == 0)  {
            txt = new char[1][1];
        }
        else {
            // Slots from sz on stay null for the caller: 3 lines with extend 2 give 5 entries, the
            // last two null.
            txt = new char[i][];

            for(j=0; j<sz; j++) {
                len = DlgModel.txtmod.get(j).length();
                if(len > 0) {
                    // The extra char holds the 0 terminator.
                    txt[j] = new char[len + 1];
                    Getparam.strcpy(txt[j], 0, DlgModel.txtmod.get(j).toCharArray());
                }
                else
                {
                    txt[j] = new char[1];
                    txt[j][0] = 0;
                }
            }
        }
        return txt;
    }

    static char[][] recovervar(char [][] modelTxt, datstru data, varstru vt)
    // recover changed text operator varstru
    // modelTxt - model text, data - variable dat, vt - new variable
    {
        int_ idxNum = new int_(); // start of number in value text
        char [] number = new char[262];
        char [] oprTxt = new char[2048]; // model operator txt
        int  i; // posit operator txt
        int  j;
        int  idxMod; // number line model
        int  indexLine; // posit oprTxt line
        int  sumsz; // size modelTxt
        int  linesz; // size of operator line
        char c;
        boolean quasicum; // " is quasi comment
        char [] thisLine;

        // Only variables tied to an operator line, counted from 1, and of numeric type 1 or 2 get
        // their text rewritten.
        if(data.nstrop() == 0)  return modelTxt;

        switch(data.type()) {
            case kedr.VAR_int:
            case kedr.VAR_dub:
                break;
            default:
                return modelTxt;
        }

        if(vt.prec() == false) {
            data.vprec(vt.value());
            vt.vprec(vt.value());
        }

        i = 0;
        // alter is cleared even when the value turns out unchanged.
        vt.alter(false);
        if(Analitic.dcmp(vt.value(), adv(data)) == 0)   return modelTxt;
        // this variable is not a changed

        adv(data, vt.value());

        if(modelTxt == null) modelTxt = gettextedit(hwndModelDlg);
        if(modelTxt == null) return null;

        // check if there is enough space in the model?
        for(sumsz=0, j=0; j<modelTxt.length; j++) sumsz += modelTxt[j].length;

        // sumsz counts allocated array lengths, terminators included; a line already replaced here
        // counts its full 2048.
        idxMod = data.nstrop() - 1;
        thisLine = modelTxt[idxMod];

        // recover name
        Draftrnt.namvarpakrun(vt.lenam(), vt.name(), oprTxt, 2048);
        Getparam.strcat(oprTxt, " = ".toCharArray());

        // recover value
        Getparam.creatnominal(number, vt.value(), 0, 0);
        Getparam.skipp(number, 0, idxNum);
        Getparam.strcpy(oprTxt, Getparam.strlen(oprTxt), number, idxNum.i);
        // From this size on the old comment is dropped and only "name = value" is written.
        if(sumsz < 64535) Getparam.strcat(oprTxt, " '".toCharArray());

        indexLine = Getparam.strlen(oprTxt);
        linesz = Getparam.strlen(thisLine);
        if(sumsz < 64535) {
            // переход к '
            for (j = 0, quasicum = false; j < linesz; j++) {
                // A double quote toggles quasicum, so an apostrophe inside "..." does not start
                // the comment.
                c = thisLine[j];
                if (c == '\n' || c == '\r') break;
                if (c == '"') quasicum ^= true;
                if (quasicum) continue;
                if (c == '\'') break;
            }
            // If no apostrophe is found i stays 0, and the whole old line up to the line break is
            // kept after the new apostrophe.
            if (thisLine[j] == '\'') {
                i = j + 1;
            }
            // oprTxt operator model, thisLine - old text line for operator
            // add comment
            for(; i<linesz; i++) {
                c = thisLine[i];
                if (c == '\n' || c == '\r') break;
                // Stops at 2046 so the copy never reaches the end of the 2048-char buffer.
                if(indexLine < 2046)
                    oprTxt[indexLine++] = c;
            }
        }
        else
        {
            // operator iterator
            for (; i < linesz; i++) {
                // Only advances i to the end of the old line, so the size check below subtracts
                // its length before the line is replaced.
                c = thisLine[i];
                if (c == '\n' || c == '\r') break;
            }
        }

        // new operator
        if(sumsz-i+indexLine < 65535)   modelTxt[idxMod] = oprTxt;

        return modelTxt;
    }

    static char[][] gettxtmodel(int iprog) {
        return gettxtmodel(iprog, 0);
    }

    static char[][]  gettxtmodel(int iprog, int extend) {
        long strmod, astr, event;
        int        j,k;
        char [][] txt;
        char []str = new char[2048];

        modstru hdr;
        strstru dat;

        dat = new strstru(qio.bmod.b, 0);
        qio.codired = 301;
        qio.ired(qio.ltr,0L,qio.bmod);
        // Only 0 and 1 select a stored text; any other value reads nothing and returns an empty
        // array.
        switch(iprog) {
            case 0: astr = qio.ltr.head.amod; break;
            case 1: astr = qio.ltr.head.acnv; break;
            default: astr = 0;
        }
        strmod = Setelem.getelem(qio.ltr,astr,0L,0L,qio.bmod);
        qio.bmod.nowrite = true;

        if(strmod != 0) {
            hdr = new modstru(qio.bmod.b, strmod - qio.bmod.a);
            // The header is copied into its own buffer, so modpar does not refer into bmod.
            modpar = new modstru(Getparam.littleEndian(ByteBuffer.allocate(hdr.len())),0L);
            Getparam.memcpy(modpar.b, hdr.b, hdr.m, hdr.len());
            event=0;
            // The first pass only finds the largest line number es, which sizes the array.
            for(k=0; (event=Setelem.getnextelem(qio.ltr, astr, event, qio.bmod)) != 0;) {
                qio.bmod.nowrite = true;
                dat.m = (int)(event - qio.bmod.a);
                if(dat.es() != 0) {
                    k = (int)Math.max(k, dat.es());
                }
            }
            // Lines without a stored record stay null.
            txt = new char[k+extend][];
            event=0;

            while((event=Setelem.getnextelem(qio.ltr,astr, event, qio.bmod))  != 0) {

                qio.bmod.nowrite = true;
                dat.m = (int)(event - qio.bmod.a);
                if(dat.es() != 0) {
                    // The record's 6 header bytes are skipped; the rest is packed text decoded
                    // into at most 2048 chars.
                    k = dat.len() - 2*3;
                    j = Pak.dco(str, 2048, dat.txt(), k);

                    k = (int)dat.es() - 1;
                    // Numbers stored in steps map to indices: with step 10, es 31 goes to index 3.
                    if(modpar.step() > 1) k /= modpar.step();

                    txt[k] = new char[j+1];
                    Getparam.memcpy(txt[k], str, j);
                    txt[k][j] = 0;
                }
            }
        }
        else {
            txt = new char[0][];
            // Defaults are set only when no earlier model left a modpar.
            if(modpar == null) {
                modpar = new modstru(Getparam.littleEndian(ByteBuffer.allocate(2*9)),0L);
                modpar.len(2*9);
                modpar.preces( 0.5);
                modpar.step(1);
                modpar.iprog(iprog);
            }
        }

        qio.codired = 302;
        qio.ired(qio.ltr,0L,qio.bmod);

        return txt;
    }

    static void savevar (char [][]txt) {
        long i;
        int j,k,n;
        int[] str = new int[1024]; // tek text strings

        headspc hd;
        datstru values, other;
        varstru vt;
        char[][] modelTxt;

        if (data == null) return;
        if (txt == null) return;
        hd = qio.ltr.head;
        modelTxt = txt;
        // delete all variable ref
        if (hd.avar != 0) {
            vt = null;
            while (true) {
                vt = Setelem.getnextelem(qio.ltr,hd.avar , vt,qio.bmod);
                if(vt == null) break;

                // A stored descriptor is matched to a global variable by name; j tells whether one
                // was found.
                values = data;
                while (true) {
                    if (values == null) {
                        j = 0;
                        break;
                    }
                    if(values.glob() == false){
                        values = values.next;
                        continue;
                    }
                    if (vt.lenam() == values.lenam() && Getparam.memcmp(vt.name(), values.array(), vt.lenam()) == false) {
                        values.ev((int)vt.ev());
                        values.prec(vt.prec());
                        values.vprec(vt.vprec());
                        if(vt.alter() == true) modelTxt = recovervar(modelTxt, values, vt);
                        j = 1;
                        break;
                    }
                    values = values.next;
                }
                // A stored variable that is no longer global loses its event everywhere.
                if (j == 0) clrefervar(vt.ev());
            }
            qio.delchek(qio.ltr,hd.avar,qio.bmod);
            // The old descriptor list is deleted; it is rebuilt from data below.
            hd.avar = 0;
        }
        // set new event for global variables without one: the smallest unused
        for (values = data; values != null; values = values.next) {
            // Takes the smallest positive event no other global uses: with 1, 2 and 4 taken it
            // gets 3.
            if (values.glob() && values.ev() == 0) {
                i = 0;
                search: while (true) {
                    i++;
                    for (other = data; other != null; other = other.next) {
                        if (other.glob() && other.ev() == i) continue search;
                    }
                    values.ev((int) i);
                    break;
                }
            }
        }
        // save global variables and free the list of descriptors
        for (values = data; values != null; values = data) {
            // Each pass takes the head of data, so the list is emptied while saved; for nvar of
            // 20000 and above a nonzero value is a file number passed to getFILE and closed.
            if (values.nvar() >= 20000 && adv(values) != 0.0)
                qio.fclose(qio.getFILE((int) adv(values)));
            if (values.glob()) {
                // descriptor for global variable is set
                k = values.lenam() + 2 * 13;
                // Size is the name plus a 26-byte header; a string adds its packed length plus 2.
                if (values.type() == kedr.VAR_chr) {
                    j = Getparam.strlen(values.text(0));
                    str = new int[1024];
                    Getparam.memset(str, 48, str.length);
                    n = Pak.pakr(j, values.text(0), str, 1024, 5);
                    k += n + 2;
                    // The total is capped at 2044 and the packed text cut to 2018 - lenam bytes:
                    // with a 10-char name, 2008.
                    if (k > 2044) { // str is clamped
                        n = 2018 - values.lenam();
                        k = 2044;
                    }
                    str = Pak.trim(str, n / 2);
                }
                else j = 0;

                vt = new varstru(Getparam.littleEndian(
                        ByteBuffer.allocate(k)), 0L);
                vt.len(k);
                vt.ev(values.ev());
                vt.type((char) values.type());
                vt.lenam(values.lenam());
                vt.lstr(j);
                vt.name(values.array());

                switch (values.type()) {
                    default: break;
                    case kedr.VAR_int:
                    case kedr.VAR_dub:
                        vt.value(adv(values));
                        // Without its own precision vprec is stored equal to the value.
                        vt.prec(values.prec());
                        if (vt.prec())   vt.vprec(values.vprec());
                        else vt.vprec(vt.value());
                        break;
                    case kedr.VAR_chr:
                        vt.name(str, vt.lenam());
                        break;
                }
                Setelem.setelem(qio.ltr,hd,vt,qio.bmod);
                vt.b=null;
            }
            data = values.next;
            values.b = null;
            values.next = null;
        }
        // The text goes back to the dialog or to the chart model, matching where execmodel read
        // it.
        if(modelTxt != null) {
            if (Menuexec.ChartExecModel == false)
                savetextedit(modelTxt);
            else savetxtmodel(modelTxt);

            for(i=0; i<modelTxt.length; i++)   modelTxt[(int) i] = null;

        }
        if (Braromex.netap == 2) ToolRNet.resetlistvar();
    }

    static void savetextedit(char[][] txt)
    /*
     *      savetextedit(txt)
     * загрузить управляющий текст из массива строк (char *).
     */
    {
        int i;

        // The old list is left as it is: the model dialog's adapter may still show it, and the
        // model thread calls this, so emptying it would change that list behind the ListView.
        DlgModel.txtmod = new ArrayList<>();
        for(i=0; i<txt.length; i++)
        {
            // A null line, as gettxtmodel leaves for missing numbers, becomes an empty string so
            // later lines keep their positions.
            if(txt[i] == null) {
                DlgModel.txtmod.add("");
                continue;
            }
            DlgModel.txtmod.add(Getparam.StringOfCR(txt[i]));
        }
    }

    static void execmodel (char[][] txt)
    {
        datstru    vt; // variable for calculate
        datstru    res; // result of expression
        double     lend, lstep; // end value and step of FOR loop
        int        j;   // condition result
        int        inc; // 1 - increment FOR variable
        FORstru    fs;
        seqstru p;
        seqstru pfor; // FOR operator of current loop
        retstru pa;

        // clear
        seqb = null;
        // Results of an earlier run are dropped before Transmod builds the new sequence.
        data = null;
        datares = null;

        Printer.bContinue = true;

        Model.StartChart = false;
        processmod = true;
        maxvar = 0;
        msgrun(1, 7);

        Transmod.transmod (txt);

        Braromex.stepbug = 3;
        // With iprog 2 the text array is kept.
        if(modpar.iprog() != 2) Getparam.free(txt);

        if(qio.ie == 0)
        {
            stkret = null;
            p = seqb;

            fs = null;
            vt = null;
            pfor = null;
            j = 0;
            inc = 0;
            // main processor
            exec:
            while(p != null && Printer.bContinue && qio.ie == 0) {
                nstrop = p.ns();
                Braromex.stepbug = 70 + p.oper();
                switch(p.oper()) {
                    case 1 : // DIM
                    case 18 :
                        opdim(p);
                        if(qio.ie != 0) break exec;
                        break;

                    case 2 : // GOSUB
                        // The return point is the operator after GOSUB; execution then falls
                        // through into GOTO.
                        pa = new retstru ();
                        pa.seq = p.next;
                        pa.next = stkret;
                        stkret = pa;
                        // no break
                    case 3 : // GOTO
                        p = findoper(GOTOstru.GOTOstru_(p).go());
                        // With an unknown target p stays null, which ends the main loop after
                        // message 6.
                        if(p == null)   msgrun(nstrop, 6);
                        continue;

                    case 4 : // RETURN
                        // RETURN with an empty stack ends the run.
                        if(stkret == null) break exec;
                        pa = stkret.next;
                        p = stkret.seq;
                        stkret = pa;
                        continue;

                    case 5 : // LET
                        LETstru ls = LETstru.LETstru_(p);
                        res = oper(ls.lex(),ls.exec(),ls.index(),null);
                        if(res == null)  break exec;
                        // LET takes two nodes: the first computes the right side, the next one
                        // stores res into the target.
                        p = p.next;
                        ls = LETstru.LETstru_(p);
                        oper(ls.lex(),ls.exec(),ls.index(),res);
                        if(qio.ie != 0) break exec;
                        vt = null;
                        break;

                    case 7 : // IF
                        IFstru fls = IFstru.IFstru_(p);
                        res = oper(fls.lex(),fls.req(),fls.index(),null);
                        if(res == null)  break exec;
                        switch(res.type()) {
                            case kedr.VAR_int:
                            case kedr.VAR_dub:
                                // Numeric conditions are truncated to int before the test, so 0.7
                                // counts as false and -1.2 as true.
                                j = (int)adv(res) != 0? 1 : 0;
                                break;
                            case kedr.VAR_chr:
                                j = Getparam.strlen(res.text(0)) != 0? 1 : 0;
                                break;
                            default:
                                break;
                        }
                        if(j == 0) {
                            if(fls.go == null) {p = fls.next; vt = null; break;}
                            p = fls.go;
                        }
                        else p = fls.next;
                        vt = null;
                        continue;

                    case 8 : // FOR
                        fs = FORstru.FORstru_(p);
                        vt = getarg(fs.nvar());
                        if(vt == null) break exec;
                        res = oper(fs.lbeg(),fs.exec(),fs.index1(),null);
                        if(qio.ie != 0) break exec;
                        adv(vt,adv(res));
                        pfor = p;
                        // inc = 0 keeps the first pass from stepping the variable; operator 9 sets
                        // it to 1.
                        inc = 0;

                        // through
                    case 9 : // end of FOR loop, loop to FOR
                        if(p.oper() == 9)
                        {
                            fs = FORstru.FORstru_(p.cont);
                            pfor = p.cont;
                            vt = getarg(fs.nvar());
                            if(vt == null) break exec;
                            inc = 1;
                        }
                        if(fs != null) {
                            // lend - always expression
                            res = oper(fs.lend(),fs.exec(),fs.lbeg(),fs.index2(),null);
                            if(qio.ie != 0)   break exec;
                            lend = adv(res);
                            if(res != null)
                                res.b = null;
                            // Without a step the direction comes from the current value: FOR I = 5
                            // TO 1 steps by -1.
                            if(fs.lstep() != 0) {
                                res = oper(fs.lstep(),fs.exec(),fs.lbeg()+fs.lend(),fs.index3(),null);
                                if(qio.ie != 0)   break exec;
                                lstep = adv(res);
                            }
                            else if(lend >= adv(vt)) lstep = 1.0;
                            else lstep = -1.0;
                            // For I = 1 TO 3 the body runs with 1, 2 and 3; after the step to 4
                            // the loop is left.
                            if(inc != 0) adv(vt, adv(vt) + lstep);
                            // leave the loop when the variable passes the end value
                            if(lstep < 0.0)
                            {
                                if(Analitic.dcmp(adv(vt),lend) < 0)
                                {
                                    // Leaving takes fs.opnxt and then its next node, so execution
                                    // resumes after the loop end.
                                    p = fs.opnxt;
                                    break;
                                }
                            }
                            else if(Analitic.dcmp(adv(vt),lend) > 0)
                            {
                                p = fs.opnxt; // call for next loop
                                break;
                            }
                        }
                        // Going back to the FOR node and then taking p.next restarts the body
                        // without evaluating the start value again.
                        p = pfor;
                        break;

                    case 10 : // DO loop operators
                    case 11 :
                        DOstru dls;

                        dls = DOstru.DOstru_(p);
                        if(dls.lex() != 0) {
                            vt = oper(dls.lex(),dls.req(),dls.index(),null);
                            if(vt == null)  break exec;
                            switch(vt.type())
                            {
                                case kedr.VAR_int:
                                case kedr.VAR_dub:
                                    // As in IF, the value is truncated to int first: 0.9 gives j =
                                    // 0.
                                    j = (int)adv(vt) != 0? 1 : 0;
                                    break;
                                case kedr.VAR_chr:
                                    j = Getparam.strlen(vt.text(0)) != 0? 1 : 0;
                                    break;
                                default: j = 0;
                                    break;
                            }
                            vt.b=null;
                            // j is inverted once when whil is false and once more for operator 10,
                            // so j == 0 always means going back to oploop.
                            if(dls.whil() == false) j ^= 1;
                            if(p.oper() == 10) j ^= 1;
                            if(j == 0)  p = dls.oploop;
                            break;
                        }
                        // without condition operator 10 always loops
                        if(p.oper() == 10)
                        {
                            p = dls.oploop;
                            continue;
                        }
                        break;

                    case 12 :  // I/O operators
                    case 13 :
                    case 14 :
                    case 15 :
                    case 16 :
                        IOstru ios = IOstru.IOstru_(p);
                        oper(ios.lex(),ios.req(),ios.index(),null);
                        if(qio.ie != 0)   break exec;
                        break;

                    case 17 :  // stop execution
                        break exec;

                    default:
                        break;
                }
                if(p == null)    break;
                p = p.next;
            }
        }
        else p = null;

        // The message names the operator where execution stopped, or the last executed one when
        // the sequence ran out.
        if(p != null)   msgrun(p.ns(), 1);
        else            msgrun(nstrop, 1);


        if(qio.ie == 0)
        {
            // Variable values are written back only after an error-free run with iprog 0, using
            // text reloaded from the dialog or from the chart.
            if(modpar.iprog()  == 0)
            {
                if(Menuexec.ChartExecModel == false)
                    txt = gettextedit(hwndModelDlg);
                else txt = gettxtmodel(0);

                savevar(txt);
            }
        }
        else Model.StartChart = false;
        // free all strs
        for(p = seqb; p != null; p = seqb) {
            // Each node is unlinked before its buffer is dropped, leaving seqb null.
            seqb = p.next;
            p.b = null;
        }
        Model.changetxt = false;

        Model.processmod = false;
    }

    static int ThreadModel(long arg)
            // thread model
    {
        char[][] txt;
        Newpage.saveundo(true, R.string.PSTR1628);
        try {
            qio.ie = 0;
            Braromex.stepbug = 0;

            txt = gettextedit(hwndModelDlg);

            Braromex.stepbug = 2;
            if (txt != null) {
                // A single line of length 1 holds only the terminator, so empty text is not
                // executed.
                if (txt.length > 1 || txt.length == 1 && txt[0].length > 1) {
                    Chartbld.BanToast = true; // бан на сообщение в конце тостов

                    execmodel(txt);
                }
            }
            if (Braromex.backTask == null) {
                Printer.bContinue = false;
            }
        } catch (Exception e) {
            // stepbug tells the stage: 0 and 2 before execution, 3 after translation, 70 plus the
            // operator code inside the loop.
            Braromex.crashdump(25, Braromex.stepbug, e);
        }
        return 0;
    }





    // creating the list of variables in the LISTBOX format
    static LISTBOX setlistvar(int IDSTR) {
        char[] str = new char[2048];
        LISTBOX list;

        // adding the given heading line if needed (if this line is present, it is first)
        list = new LISTBOX();
        // stepbug records the reached step for crashdump. On an exception the partly filled list
        // is still returned.
        try {Braromex.stepbug = 0;
            if (IDSTR != 0) {
                // An IDSTR of 0 means no heading. The heading line carries 0 as its data, unlike
                // the variables, which carry their ev().
                list.add(Braromex.mContext.getString(IDSTR).toCharArray(), 0L);
            }

            // creating the list of variables
            Braromex.stepbug = 1;
            headspc head = qio.ltr.head;
            if (head.avar != 0L) {
                varstru var2 = null;
                for (;;) {
                    var2 = Setelem.getnextelem(qio.ltr, head.avar, var2, qio.bmod);
                    if (var2 == null) {break;}
                    // adding it to the list
                    getvarnam(var2, str, 2048);
                    // Each item carries the variable's ev() as its data.
                    list.add(Getparam.StringOf(str).toCharArray(), var2.ev());
                }
            }
        } catch (Exception e) {Braromex.crashdump(35, Braromex.stepbug, e);}
        return list;
    }

    // same as above, but fills the given list and sorts it
    static void setlistvar(LISTBOX list) {
        char[] str = new char[2048];

        if (list == null) {return;}
        // creating the list of variables
        headspc head = qio.ltr.head;
        if (head.avar != 0L) {
            varstru var2 = null;
            for (;;) {
                var2 = Setelem.getnextelem(qio.ltr, head.avar, var2, qio.bmod);
                if (var2 == null) {break;}
                // adding it to the list
                getvarnam(var2, str, 2048);
                list.add(Getparam.StringOf(str).toCharArray(), var2.ev());
            }
            // Sorting happens only when there are variables; an empty table leaves the given list
            // unchanged.
            list.sort();//sorting
        }
    }

    // creating the list of variables as a list of names and a list of their numbers
    static void setlistvar(ArrayList<String> vnam, ArrayList<Long> evar) {
        char[] str = new char[2048];

        if (vnam == null) {return;}
        // creating the list of variables
        headspc head = qio.ltr.head;
        if (head.avar != 0L) {
            varstru var2 = null;
            for (;;) {
                var2 = Setelem.getnextelem(qio.ltr, head.avar, var2, qio.bmod);
                if (var2 == null) {break;}
                // adding it to the array
                getvarnam(var2, str, 2048);
                vnam.add(Getparam.StringOf(str));
                // evar is optional. When it is given, evar and vnam stay index-aligned.
                if (evar != null) {evar.add(var2.ev());}
            }
        }
    }

    // returns in the LISTBOX form the names of the procedures that have routes,
    // each with the address of the procedure
    static LISTBOX listpromod(HWND hwnd) {
        long addr;
        char[] strinf = new char[1028];
        LISTBOX lp;

        // creating a procedure identifiers list
        // Link critical section
        qio.EnterCriticalSection(qio.CritEvent);
        // preparing a list
        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_ListProc), "");
        lp = new LISTBOX();
        prostru proc = null;
        for (;;) {
            proc = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, proc, qio.bpro);
            if (proc == null) {break;}
            // Only procedures that have routes are listed, each with its absolute address: block
            // base plus offset.
            if (proc.arnt() != 0L) {
                addr = qio.bpro.a + proc.m;
                // add to the list
                Getparam.strnamepro(proc, strinf);            //filling the procedure name
                lp.add(strinf, addr);
            }
        }
        qio.LeaveCriticalSection(qio.CritEvent);
        return lp;
    }

    // Generation of the dimension variables for the routes of the given procedure.
    // The generated text is added to the model text: to the text editor (bline false)
    // or to the model text txtmod (bline true)
    static void gendimvar(long prar, boolean bline) {
        rntstru rnt;
        long adr;
        int_ i = new int_();
        int lenam, j, pos, lentxtk, len, posatxt;
        long maxevar;
        char[] timstr = new char[128];
        char[] tim2 = new char[130];
        char[] txtk;
        char[] txt = new char[262];
        int[] nam = new int[64];
        varstru var0 = new varstru(qio.bmod.b, 0L), newvar;
        char[] memvar;
        char[][] txtsav;

        //adding variables
        //link critical section
        qio.EnterCriticalSection(qio.CritEvent);
        prostru pro = Setelem.getpro(prar);
        if (pro == null) {
            // Every return after entering the critical section must leave it first.
            qio.LeaveCriticalSection(qio.CritEvent);
            return;
        }
        // When netap is 2 and this is the current procedure, the route tool state must pass rntok
        // before generating.
        if (Braromex.netap == 2 && pro.ep() == Outproec.curpro) {
            // current fragment
            if (ToolRNet.curarnt != 0L && !ToolRNet.rntok(Braromex.hwndTool)) {
                qio.LeaveCriticalSection(qio.CritEvent);
                return;
            }
        }
        // finding the max value of the "ordinal number" of the variables
        maxevar = 0L;
        adr = 0L;
        for (;;) {
            adr = Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, adr, qio.bmod);
            if (adr == 0L) {break;}
            // var0 reads the record in bmod.b at an offset, so the absolute address is turned into
            // an offset from the block base a.
            var0.m = (int)(adr - qio.bmod.a);
            if (var0.ev() > maxevar) {
                maxevar = var0.ev();
            }
        }
        //assigning
        newvar = new varstru(Getparam.littleEndian(ByteBuffer.allocate(538)), 0L);
        memvar = new char[4];
        txtk = new char[4];
        //cycle to the end of the route dimension
        pos = 0;
        lentxtk = 0;
        tim2[0] = '\0';
        rnt = null;
        posatxt = 0;
        for (;;) {
            rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt);
            if (rnt == null) {break;}
            if (rnt.ev() == 0) {
                // there is something to generate
                // adding a text of the given line
                if (lentxtk == 0) {
                    // heading line of the procedure
                    Getparam.strcpy(timstr, R.string.MSTR1242);
                    Getparam.strnamepro(pro, timstr, Getparam.strlen(timstr));
                    Getparam.strcat(timstr, "\"\r\n\0".toCharArray());
                    posatxt++;
                    // reserving the buffer, transferring it there
                    lentxtk = Getparam.strlen(timstr);
                    memvar = Ekran.addalloc(memvar, lentxtk);
                    Getparam.strcpy(memvar, timstr);
                }
                // generating a variable name - lenth and name translation
                if (rnt.curs() == 0) {
                    timstr[0] = 'X';
                } else if (rnt.curs() == 1) {
                    timstr[0] = 'Y';
                } else {
                    timstr[0] = 'D';
                }
                // The number is written after the one-letter prefix, so cursor 1 with er() 5 gives
                // "Y!5".
                Getparam.sprintf(timstr, 1, "!%d\0", rnt.er());
                //compute pakr
                lenam = Pak.pakr(Getparam.strlen(timstr), timstr, nam, 128, 3);
                newvar.lenam(lenam);
                newvar.name(nam);
                // Each new variable takes the next number above the current maximum. With ev
                // values 3 and 7 present, the first generated variable gets 8 and the second 9.
                maxevar++;
                newvar.ev(maxevar);
                // A non-zero ev() marks the route as done, so a repeated call skips it through the
                // ev() == 0 test above.
                rnt.ev((int)maxevar);// saving the ev() value in the array
                // The record length is the packed name length plus 27. The record buffer is
                // zeroed, so fields not set here stay 0.
                newvar.len(newvar.lenam() + 27);
                newvar.type(kedr.VAR_dub);
                newvar.value(rnt.nom());
                //adding it to the end of the var-table
                Setelem.setelem(qio.ltr, qio.ltr.head, newvar, qio.bmod);
                //to the list of variables in the current procedure
                if (tim2[0] != '\0') {
                    // tim2 holds 130 chars. The 126 limit leaves room for the ", " separator, the
                    // closing CR LF and the terminator; otherwise the line is flushed to memvar.
                    if (Getparam.strlen(tim2) + Getparam.strlen(timstr) + 2 < 126) {
                        Getparam.strcat(tim2, ", \0".toCharArray());
                        Getparam.strcat(tim2, timstr);
                    } else {
                        // the line is full: writing it to the 'memvar' buffer
                        // adding the 'CrLf' text
                        Getparam.strcat(tim2, "\r\n\0".toCharArray());
                        posatxt++;
                        len = Getparam.strlen(tim2) + lentxtk;
                        memvar = Ekran.addalloc(memvar, len + 2);
                        Getparam.strcpy(memvar, lentxtk, tim2);
                        tim2[0] = '\0';
                        lentxtk = len;
                    }
                }
                if (tim2[0] == '\0') {
                    Getparam.strcpy(tim2, "save \0".toCharArray());
                    Getparam.strcat(tim2, timstr);
                }
                // generating the value of the variable and adding it
                Getparam.strcat(timstr, " = \0".toCharArray());
                Getparam.creatnominal(txt, rnt.nom(), 0, 0);//converting to nominal
                Getparam.skipp(txt, i);
                Getparam.strcat(timstr, txt, i.i);
                Getparam.strcat(timstr, "\r\n\0".toCharArray());
                // adding this entry
                posatxt++;
                pos = pos + Getparam.strlen(timstr);
                txtk = Ekran.addalloc(txtk, pos + 2);
                Getparam.strcat(txtk, timstr);
            }//end if
        }//end for
        newvar.b = null;

        if (pos != 0) {
            if (tim2[0] != '\0') {
                Getparam.strcat(tim2, "\r\n\0".toCharArray());
                posatxt++;
                // updating the buffer 'memvar'
                len = Getparam.strlen(tim2) + lentxtk;
                memvar = Ekran.addalloc(memvar, len + 2);
                Getparam.strcpy(memvar, lentxtk, tim2);
                lentxtk = len;
            }
            //adding the lines of the values of the variables
            len = lentxtk + pos;
            memvar = Ekran.addalloc(memvar, len + 2);
            // memvar is ordered as the heading, then the 'save' lines, then all value lines from
            // txtk, which is how the lines land in the text.
            Getparam.strcat(memvar, txtk);
            if (!bline) {
                // text of the model editor
                txtsav = gettextedit(hwndModelDlg);
            } else {
                // only to the txtmod
                txtsav = gettxtmodel(0);
            }
            if (txtsav != null) {
                //adding the generated lines to the 'txtsav'
                txtsav = Getparam.realloc(txtsav, txtsav.length + posatxt);
                //copy text from buff to: txtsav
                pos = txtsav.length - posatxt;
                posatxt = 0;
                while (pos < txtsav.length) {
                    // The length is the index of the CR minus the line start, plus 3: room for the
                    // line, its CR LF and a terminating 0. For "save X!1\r\n" at 0 the CR is at 8,
                    // so len is 11, ten chars are copied and index 10 gets the 0.
                    len = Getparam.strstr(memvar, posatxt, "\r\n".toCharArray()) - posatxt + 3;
                    txtsav[pos] = new char[len];
                    for (j = 0; j < len - 1; j++) {
                        txtsav[pos][j] = memvar[posatxt];
                        posatxt++;
                    }
                    txtsav[pos][j] = 0;
                    pos++;
                }
                // adding
                if (!bline) {
                    savetextedit(txtsav);
                } else {
                    savetxtmodel(txtsav);
                }
                //deleting 'txtsav'
                for (i.i = 0; i.i < txtsav.length; i.i++) {
                    txtsav[i.i] = null;
                }
            }//end if txtsav
        }//end if

        qio.LeaveCriticalSection(qio.CritEvent);//link
    }//end function

    // Sets the value of the variable with the given name, creating it if it does not exist yet;
    // a new variable gets its 'save' line, its value and the check of the line length (bline true)
    // or of the route length added to the model text txtmod
    static void genrefvar(boolean bline, String vname, double value, long id) {
        char[] txt = new char[4];
        char[] tim = new char[128];
        int[] nam = new int[64];
        int len;

        Braromex.stepbug = 1;
        try {
            int lenam = Pak.pakr(vname.length(), vname.toCharArray(), nam, 128, 3);
            Braromex.stepbug = 2;
            // looking for a variable with the same name
            varstru var2 = null;
            do {
                var2 = Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, var2, qio.bmod);
            } while (var2 != null && (var2.lenam() != lenam || Getparam.memcmp(var2.name(), nam)));
            if (var2 != null) {
                // it exists: only changing its value
                var2.value(value);
                var2.alter(true);
                return;
            }
            Braromex.stepbug = 3;
            // finding the max value of the "ordinal number" of the variables
            varstru var0 = new varstru(qio.bmod.b, 0L);
            long adr = 0L;
            long maxevar = 0L;
            for (;;) {
                adr = Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, adr, qio.bmod);
                if (adr == 0L) {break;}
                var0.m = (int)(adr - qio.bmod.a);
                if (var0.ev() > maxevar) {
                    maxevar = var0.ev();
                }
            }
            //adding it to the end of the var-table
            varstru newvar = new varstru(Getparam.littleEndian(ByteBuffer.allocate(538)), 0L);
            newvar.lenam(lenam);
            newvar.name(nam);
            // With no variables the maximum stays 0, so the first variable gets 1.
            newvar.ev(maxevar + 1L);
            newvar.len(newvar.lenam() + 27);
            newvar.type(kedr.VAR_dub);
            newvar.value(value);
            Setelem.setelem(qio.ltr, qio.ltr.head, newvar, qio.bmod);
            Braromex.stepbug = 4;
            // the 'save' line
            Getparam.strcpy(tim, "save ".toCharArray());
            Getparam.strcat(tim, vname.toCharArray());
            Getparam.strcat(tim, "\r\n\0".toCharArray());
            len = Getparam.strlen(tim);
        } catch (Exception e) {
            Braromex.crashdump(46, 0, e);
            return;
        }
        try {
            // len is always set here, because the first block returns on any exception.
            char[] memvar = Ekran.addalloc(txt, len);
            Getparam.strcpy(memvar, tim);
            Braromex.stepbug = 5;
            // the line with the value
            Getparam.strcpy(tim, vname.toCharArray());
            Getparam.strcat(tim, " = ".toCharArray());
            Getparam.strcat(tim, String.valueOf(value).toCharArray());
            Getparam.strcat(tim, "\r\n\0".toCharArray());
            len += Getparam.strlen(tim) + 2;
            memvar = Ekran.addalloc(memvar, len);
            Getparam.strcat(memvar, tim);
            Braromex.stepbug = 6;
            // the lines of the length check
            String suffix = vname.substring(vname.indexOf("!") + 1);
            String line = "";
            // Starts at 2 for the 'save' line and the value line; the loop adds the three check
            // lines, giving 5.
            int nlines = 2;
            for (int k = 0; k < 3; k++) {
                if (k == 0) {
                    Braromex.stepbug = 7;
                    // Line mode passes the suffix unquoted to setlinelen; route mode quotes it for
                    // setroutelen. For vname "X!12" and id 7 this gives: if func("setroutelen",
                    // "12", X!12, 7) <> 0 then
                    String call = bline ? "if func(\"setlinelen\", " + suffix
                            : "if func(\"setroutelen\", \"" + suffix + "\"";
                    line = String.format(Locale.getDefault(), "%s, %s, %d) <> 0 then", call, vname, Long.valueOf(id));
                } else if (k == 1) {
                    Braromex.stepbug = 8;
                    line = "print \"" + Braromex.mContext.getString(bline ? R.string.MSG_LineLength
                            : R.string.MSG_RouteLength) + "\", \"" + suffix + "\"";
                } else if (k == 2) {
                    Braromex.stepbug = 9;
                    line = "endif";
                }
                Braromex.stepbug = 10;
                line = line + "\r\n\0";
                nlines++;
                // The extra 2 keeps spare room in memvar beyond the appended text.
                len += line.length() + 2;
                memvar = Ekran.addalloc(memvar, len);
                Getparam.strcat(memvar, line.toCharArray());
            }
            Braromex.stepbug = 11;
            char[][] txtsav = gettxtmodel(0);
            Braromex.stepbug = 12;
            txtsav = Getparam.realloc(txtsav, txtsav.length + nlines);
            Braromex.stepbug = 13;
            //copy text from buff to: txtsav
            int pos = txtsav.length - nlines;
            int posatxt = 0;
            while (pos < txtsav.length) {
                int linelen = Getparam.strstr(memvar, posatxt, "\r\n".toCharArray()) - posatxt + 3;
                txtsav[pos] = new char[linelen];
                int j;
                for (j = 0; j < linelen - 1; j++) {
                    txtsav[pos][j] = memvar[posatxt];
                    posatxt++;
                }
                txtsav[pos][j] = 0;
                pos++;
            }
            Braromex.stepbug = 14;
            savetxtmodel(txtsav);
            Braromex.stepbug = 15;
            //deleting 'txtsav'
            for (int j = 0; j < txtsav.length; j++) {
                txtsav[j] = null;
            }
        } catch (Exception e) {
            Braromex.crashdump(46, len, e);
        }
    }

    // shows the total length of the model text in the info field of the dialog
    static void sendinfomod(HWND hwnd) {
        char[] strinf = new char[2048];
        char[][] p;
        int j, len = 0;

        if ((p = gettextedit(hwndModelDlg)) == null) {return;}
        // The total is taken from DlgModel.txtmod. The editor text p is fetched only as a
        // precondition and then freed.
        for (j = 0; j < DlgModel.txtmod.size(); j++) {
            len = len + DlgModel.txtmod.get(j).length();
        }
        Getparam.sprintf(strinf, R.string.MSTR1472, len);
        graf.SetWindowText(ContextMenu.GetDlgItem(hwnd, R.id.IDC_InfoMod), strinf);
        // deleting
        Getparam.free(p);
    }



    

    		//для запоминания изменен ли редактируемый текст

    


    

    

    //*************************************************
    //диалог свойств модели
    static int ModelPropDlg(HWND hDlg, int msg, WPARAM wparam, LPARAM lparam) {
        char[] buf = new char[2048];
        int ih = 0;
        char[][] txtln = null;

        Braromex.stepbug = 0;
        try {
            if (msg == kedr.WM_INITDIALOG) {
                Braromex.stepbug = 1;
                // Precision is shown only when variables exist and a model record is loaded.
                if (qio.ltr.head.avar != 0L && modpar != null) {
                    Getparam.strfloat(buf, modpar.preces());
                    graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_PrecesVar), buf);
                }
                sendinfomod(hDlg);
                DlgModelProp.lpro = listpromod(hDlg);
                return 1;
            }
            if (msg != 3) {
                return 0;
            }
            int errtext;
            openerr: {
                FILE file;
                switch (graf.LOWORD(wparam)) {
                    case R.id.IDC_AllPrec: {
                        int pos = DlgModelProp.poslistvar;
                        if (pos < 0) {
                            return 1;
                        }
                        int nvar = (int) DlgModelProp.lvar.getdata(pos);
                        varstru vrn = Setelem.getelemvar(qio.ltr, qio.ltr.head.avar, nvar, 0L, qio.bmod);
                        if (vrn == null) {
                            return 1;
                        }
                        //точность всех переменных переключается по выбранной
                        boolean prec = !vrn.prec();
                        varstru elem = null;
                        while ((elem = Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, elem, qio.bmod)) != null) {
                            if (elem.type() != kedr.VAR_int && elem.type() != kedr.VAR_dub) {
                                continue;
                            }
                            elem.prec(prec);
                            if (elem.prec()) {
                                elem.vprec(modpar.preces());
                            } else {
                                elem.vprec(elem.value());
                            }
                        }
                        DlgModelProp.lvar.clear();
                        setlistvar(DlgModelProp.lvar);
                        return 1;
                    }
                    case R.id.IDC_FileExport:
                        // A zero HIWORD only opens the file chooser (byse keeps a second one from
                        // opening); the file named in OpenFile.namefile is written on a later
                        // command.
                        if (graf.HIWORD(wparam) == 0) {
                            if (!OpenFile.byse) {
                                Braromex.toolDial = OpenFile.GetOpenFileName(R.string.MSTR205, "/files/exchange",
                                        qio.typemod, 11);
                            }
                            return 1;
                        }
                        file = qio.fopen(Setup.getexchangelib() + "/" + OpenFile.namefile, "wt");
                        if (file != null) {
                            txtln = gettextedit(hwndModelDlg);
                            if (txtln != null) {
                                for (; ih < txtln.length; ih++) {
                                    qio.fputs(txtln[ih], file);
                                    // Every line is written with CRLF, including the last.
                                    qio.fputs("\r\n".toCharArray(), file);
                                }
                                Getparam.free(txtln);
                            }
                            qio.fclose(file);
                            return 1;
                        }
                        break;
                    case R.id.IDC_FileImport:
                        if (graf.HIWORD(wparam) == 0) {
                            if (!OpenFile.byse) {
                                Braromex.toolDial = OpenFile.GetOpenFileName(R.string.MSTR204, "/files/exchange",
                                        qio.typemod, 10);
                            }
                            return 1;
                        }
                        file = qio.fopen(Setup.getexchangelib() + "/" + OpenFile.namefile, "rt");
                        if (file != null) {
                            ArrayList<String> lines = new ArrayList<>();
                            int nline = 0;
                            while (qio.fgets(buf, 2048, file) != null) {
                                lines.add(Getparam.StringOf(buf));
                                nline++;
                            }
                            if (nline != 0) {
                                //строки файла добавляются после текста модели
                                txtln = gettextedit(hwndModelDlg, nline);
                                int size = DlgModel.txtmod.size();
                                if (txtln != null) {
                                    for (; ih < nline; ih++) {
                                        txtln[ih + size] = lines.get(ih).toCharArray();
                                    }
                                    savetextedit(txtln);
                                    Getparam.free(txtln);
                                    sendinfomod(hDlg);
                                }
                                qio.fclose(file);
                                lines.clear();
                                // A successful import closes the properties dialog and gives focus
                                // back to the model editor.
                                Braromex.EndDialog(hDlg, 0L);
                                graf.SetFocus(ContextMenu.GetDlgItem(hwndModelDlg, R.id.IDC_TextEdit));
                                return 1;
                            }
                            qio.fclose(file);
                            // An empty file is closed and reported as an error, and the text is
                            // left unchanged.
                            errtext = R.string.MSTR206;
                            break openerr;
                        }
                        break;
                    case R.id.IDC_GenDimVar:
                        gendimvar(DlgModelProp.lpro.getdata(DlgModelProp.poslistpro), false);
                        sendinfomod(hDlg);
                        // The button stays disabled until another process is picked in the process
                        // list.
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_GenDimVar), false);
                        return 1;
                    case R.id.IDC_ListProc:
                        ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, R.id.IDC_GenDimVar), true);
                        return 1;
                    case R.id.IDC_PrecesVar:
                        graf.GetWindowText(lparam.hwnd, buf, 780);
                        modpar.preces(Analitic.fabs(Getparam.getfloat(buf)));
                        // A value that bcmp does not accept against 0.0 is replaced by 0.5, the
                        // same precision a new model gets.
                        if (!Analitic.bcmp(modpar.preces(), 0.0)) {
                            modpar.preces(0.5);
                        }
                        Getparam.strfloat(buf, modpar.preces());
                        graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_PrecesVar), buf);
                        DlgModelProp.lvar.clear();
                        setlistvar(DlgModelProp.lvar);
                        return 1;
                    case R.id.IDC_Select: {
                        int pos = DlgModelProp.poslistvar;
                        if (pos < 0) {
                            return 1;
                        }
                        int nvar = (int) DlgModelProp.lvar.getdata(pos);
                        varstru vrn = Setelem.getelemvar(qio.ltr, qio.ltr.head.avar, nvar, 0L, qio.bmod);
                        if (vrn == null) {
                            return 1;
                        }
                        if (vrn.type() != kedr.VAR_int && vrn.type() != kedr.VAR_dub) {
                            return 1;
                        }
                        vrn.prec(!vrn.prec());
                        if (vrn.prec()) {
                            vrn.vprec(modpar.preces());
                        } else {
                            vrn.vprec(vrn.value());
                        }
                        getvarnam(vrn, buf, 2048);
                        // The entry is removed and added again with the new name text and the same
                        // ev key, then the list is sorted.
                        DlgModelProp.lvar.del(pos);
                        DlgModelProp.lvar.add(buf, vrn.ev());
                        DlgModelProp.lvar.sort();
                        return 1;
                    }
                    case R.id.IDOK:
                        Braromex.EndDialog(hDlg, 0L);
                        graf.SetFocus(ContextMenu.GetDlgItem(hwndModelDlg, R.id.IDC_TextEdit));
                        return 1;
                    default:
                        return 0;
                }
                if (file != null) {
                    Braromex.errmsg.str[Braromex.errmsg.ns++] = file.file;
                }
                errtext = R.string.MSG_OPEN_ERROR;
            }
            ComDgn.comdgn(errtext);
            txtln = null;
        } catch (Exception e) {
            Braromex.crashdump(53, wparam != null ? wparam.LOWORD : msg, e);
        }
        Getparam.free(txtln);
        return 1;
    }

    //*************************************************
    //чтение текста модели в память
    static void loadmodel(HWND hDlg, int komp) {
        char[][] txtline;
        boolean ok;

        Braromex.stepbug = 0;
        try {
            long anam; //адрес модели
            switch (komp) {
                case 0:
                    anam = qio.ltr.head.amod;
                    break;
                case 1:
                    anam = qio.ltr.head.acnv;
                    break;
                default:
                    anam = 0;
            }
            // ok stays true when there is no stored text or komp is neither 0 nor 1; then an empty
            // model is created.
            ok = true;
            if (anam != 0) {
                txtline = gettxtmodel(komp);	//читаю модель
                Braromex.stepbug = 1;
                if (txtline != null && txtline.length != 0) {
                    savetextedit(txtline);	//txtmod=модель
                    Braromex.stepbug = 2;
                    ok = false;
                }
            }

            //модели нет - создаю пустую
            if (ok) {
                // A new model is an 18-byte zeroed record with precision 0.5, step 1 and iprog set
                // to komp.
                modpar = new modstru(Getparam.littleEndian(ByteBuffer.allocate(modstru.size)),0);
                modpar.len(18);
                modpar.preces(0.5);
                modpar.step(1);
                modpar.iprog(komp);
                Braromex.stepbug = 3;

                if (komp == 0)
					qio.ltr.head.amod = 0;
				else if (komp == 1)
					qio.ltr.head.acnv = 0;
                Braromex.stepbug = 4;

                // One empty line is added so the editor never starts with an empty text.
                DlgModel.txtmod = new ArrayList<>();
                DlgModel.txtmod.add("");
            }
        }
        catch (Exception e) {
            // Any failure while loading ends the application; stepbug tells how far loading got.
            Braromex.crashdump(15, Braromex.stepbug, e);
            Braromex.Main.finish();
        }
        Printer.bContinue = false;
        changetxt = false;
        processmod = false;
    }


    //*************************************************
    //выбор работы модели
    static void startmodel(int komp)
    {												//komp - M-0,MNC-1
        char[][] txtln;
        // qio.ie collects errors from the storage calls, so it is cleared before the model is read
        // and run.
        qio.ie = 0;
        txtln = gettxtmodel(komp);
        if (txtln != null) {
            execmodel(txtln);
        }
    }

    //*************************************************
    //сохранение текста модели в виде смысловых строк
    static void savetxtmodel(char[][] txtln) {			//загрузка строк из txtln или hwndModelDlg

        int[] buf2 = new int[2038];
        long amod, adl;
        long al, tel;
        strstru modtxt;

        // Codes 303 and 304 bracket the rewrite of the model chain.
        qio.codired = 303;
        qio.ired(qio.ltr,0L,qio.bmod);
        if (txtln == null && hwndModelDlg==null) return;
        headspc head = qio.ltr.head;
        if (modpar.iprog() == 0) {  							// модель
            // The old address is taken and the head field zeroed before the chain is deleted, so
            // the head never points at a deleted chain.
            adl = head.amod;
            head.amod = 0;
        } else if (modpar.iprog() == 1) {					// МНС
            adl = head.acnv;
            head.acnv = 0;
        } else {
            adl = 0;
        }

        if (adl!=0) qio.delchek(qio.ltr,adl,qio.bmod);				//удаляю старую модель / МНС

        if (txtln == null)
            txtln = gettextedit(hwndModelDlg);						// читаю модель из GUI
        int txtlen = 0;
        if (txtln != null) {
            for (int ih=0; ih<txtln.length; ih++) {
                // Null lines become empty arrays so that the length sum and the write loop below
                // never meet a null.
                if (txtln[ih]==null)
                    txtln[ih]=new char[0];
                txtlen += txtln[ih].length;
            }
        }
        // An all-empty text writes no record at all, and the head address stays 0.
        if (txtlen!=0) {
            //если текст не пуст
            modpar.lentxt(txtlen);	//присваиваю длину текста модели
            // setelem leaves the new record's address in head.amod. It is taken out, and the field
            // is kept 0 until all lines are written; the address goes to amod or acnv afterwards.
            Setelem.setelem(qio.ltr,head,modpar,qio.bmod);
            amod=head.amod;
            head.amod=0;

            //записываю строки
            modtxt=new strstru(Getparam.littleEndian(ByteBuffer.allocate(2044)),0);
            for (int ih=0; ih<txtln.length; ih++) {
                //строка обрезается на первом \r или \n
                int ihx = 0;
                while (ihx < txtln[ih].length && txtln[ih][ihx] != '\r' && txtln[ih][ihx] != '\n') {
                    ihx++;
                }
                if (ihx < txtln[ih].length) {
                    // The 0 ends the line for the packing call, so anything after the first CR or
                    // LF is dropped.
                    txtln[ih][ihx] = 0;
                }
                modtxt.len(modtxt.txt(Pak.trim(buf2, Pak.eco(txtln[ih], buf2, 2038) / 2)));
                // es starts at 0 in the zeroed record and grows by one per line, so three lines
                // are stored with es 1, 2 and 3.
                tel = modtxt.es();
                modtxt.es(tel+1);
                Setelem.addelem(qio.ltr,amod,modtxt,qio.bmod);
                if (qio.ie != 0) {
                    break;
                }
            }
            if (qio.ie == 0) {
                modtxt.b = null;
            }
        }
        else amod = 0;
        // ie is kept before the closing ired, so reconstruction needs both the line writes and
        // that ired to succeed, and runs only for the model (iprog 0).
        al=qio.ie;
        if (modpar.iprog() == 0) {  						// модель
            head.amod = amod;
        } else if (modpar.iprog() == 1) {					// МНС
            head.acnv = amod;
        }

        qio.codired = 304;
        qio.ired(qio.ltr,0L,qio.bmod);

        if (modpar.iprog() == 0  && al==0 && qio.ie==0) {
            reconstruction();
        }
    }


    //******************
    //перенос значений переменных в номиналы и расходы проектов
    static void reconstruction()            {
        prostru pro;
        rntstru trn;
        char badge;
        varstru elem, vrn;
        mxtstru mxn, mxt;
        int flnom,flbrus;
        char[] txt, txtnominal;
        headspc head;

        txt=new char[260];
        txtnominal=new char[260];

        qio.EnterCriticalSection(qio.CritEvent);
        qio.ie = 0;
        head = qio.ltr.head;

        //копирование в память значений всех переменных
        elem = null;
        mxn = null;
        // Each copy is pushed onto the head, so the list runs in reverse chain order. Matching
        // below stops at the first equal ev, so if two variables share an ev, the one later in the
        // chain wins.
        while ((elem =
            Setelem.getnextelem(qio.ltr, head.avar, elem, qio.bmod)) != null) {
            mxt = new mxtstru(elem.len());
            mxt.next = mxn;
            mxn = mxt;
            Getparam.memcpy(mxn.mem, 0, elem.b, elem.m, elem.len());
        }

        // проход по всем проектам
        pro=null;
        flnom=0;
        done: {
            while ((pro =
                Setelem.getnextelem(qio.ltr, head.pro, pro, qio.bpro)) != null) {
                trn = null;
                while ((trn = Setelem.getnextelem(qio.ltr, pro.arnt(), trn, qio.brnt)) != null) {

                    if (trn.ev()==0) continue;          //если нет оценки - пропуск

                    // просмотр всех переменных
                    // mxn - начало списка
                    mxt = mxn;
                    while (mxt!=null) {
                        vrn = new varstru(Getparam.wrap(ByteBuffer.wrap(mxt.mem)),0);
                        if (vrn.ev() == trn.ev() &&
                            (vrn.type() == kedr.VAR_int || vrn.type() == kedr.VAR_dub) ) {
                            // если номинал изменился - изменяется состояние проекта
                            badge = ToolRNet.getbadge(pro, trn);
                            if (trn.nom() != Getparam.valprec(vrn)) {
                                // flnom makes only the first changed nominal of the whole pass
                                // save an undo step, so one run undoes as one step.
                                if (flnom == 0) {
                                    Newpage.saveundo(true, R.string.PSTR1365);
                                }
                                pro.chang(true);
                                pro.ready(false);

                                flnom = 1;
                                // снимается inst
                                trn.inst(false);
                                trn.movtxr(false);
                            }
                            // The nominal text is rebuilt even when the value is unchanged; only a
                            // real change clears inst and movtxr and marks the project.
                            trn.nom(Getparam.valprec(vrn));

                            Getparam.creatnominal(txtnominal, trn.nom(), trn.typ(), trn.ineq());
                            Getparam.symbolnominal(txt, badge, txtnominal, trn);
                            ToolRNet.settextrnt(pro, trn, null, txt, null, null);
                            break;
                        }
                        mxt = mxt.next;
                    }
                    if (qio.ie != 0) break;
                    // No variable carries this ev any more, so the link is dropped for good by
                    // zeroing it. After a qio.ie break mxt may still be set, and the ev is left as
                    // is.
                    if (mxt==null) {
                        trn.ev(0);
                    }
                }
                if (qio.ie != 0) break;

                if (Braromex.netap==2 && pro.ep() == Outproec.curpro) {
                    ToolRNet.listallrnet(Outproec.curpro, ToolRNet.AllRNet);
                }

                flbrus=0;

                //просмотр всех участков
                brustru brus = null;
                while ((brus=Setelem.getnextelem(qio.ltr,
                    pro.apar(), brus, qio.bpar)) != null) {
                    if (brus.typ() == 8 && brus.ev() != 0) {
                        // цикл по списку переменных
                        // mxn - начало списка
                        mxt = mxn;
                        while (mxt!=null) {
                            vrn = new varstru(Getparam.wrap(ByteBuffer.wrap(mxt.mem)),0);
                            if (vrn.ev() == brus.ev() &&
                                (vrn.type() == kedr.VAR_int || vrn.type() == kedr.VAR_dub) ) {
                                // если значение изменилось - изменяется состояние проекта
                                if (brus.wbrus() != Getparam.valprec(vrn)) {
                                    pro.chang(true);
                                    pro.ready(false);
                                    flbrus = 1;
                                }
                                brus.wbrus(Getparam.valprec(vrn));
                                break;
                            }
                            mxt = mxt.next;
                        }
                        if (qio.ie != 0) break;
                        if (mxt ==null) {
                            brus.ev(0);
                        }
                    }
                }
                if (qio.ie != 0) break;

                if (Braromex.netap==2 && pro.ep() == Outproec.curpro) {
                    ToolRNet.listallrnet(Outproec.curpro, ToolRNet.AllRNet);
                }

                if(flbrus!=0) {
                    Creatkon.buildbrus(pro);
                    if(pro.akon()!=0)
                        Ekran.ekran(pro);
                    wndproec wp = Setelem.getwprepro(pro.ep());
                    // A project whose preview window is not found ends the whole pass: later
                    // projects and the flnom step below are skipped.
                    if(wp==null) break done;
                    graf.InvalidateRect(wp.hwnd, null, true);
                }
            }
            if(flnom!=0) {
                if(Braromex.netap==5) {
                    Sendstat.setetap(4);
                    Sendstat.sendexecut(R.string.MSTR207);
                }
                // The labeled block ends here, so every way out of it, including break done, still
                // frees the copies, saves output and leaves the critical section.
                Menuexec.setmenugray(R.id.IDM_Chart);
            }
        }

        //освободить память копий
        while (mxn!=null) {
            mxt = mxn.next;
            mxtstru.free(mxn);
            mxn = mxt;
        }
        Savepage.saveout();
        qio.LeaveCriticalSection(qio.CritEvent);
    }

    //*************************************************
    //диалог редактирования модели
    static int ModelDlg(HWND hwndModelDlg, int msg, WPARAM wparam, LPARAM lparam) {
        if (msg == kedr.WM_INITDIALOG) {
            try {
                Braromex.stepbug = 1;
                msgbu = new char[780];
                Model.hwndModelDlg = hwndModelDlg;
                firstline = 0;
                loadmodel(ContextMenu.GetDlgItem(hwndModelDlg, R.id.IDC_TextEdit), 0);
                //если есть измененная переменная - сразу выполнение модели
                varstru vrn = null;
                while ((vrn = Setelem.getnextelem(qio.ltr, qio.ltr.head.avar, vrn, qio.bmod)) != null) {
                    if (vrn.alter()) {
                        // Posted rather than handled now, so the model runs only after
                        // initialisation has finished.
                        graf.PostMessage(hwndModelDlg, kedr.WM_COMMAND, graf.MAKEWPARAM(R.id.IDC_Exec, 0), null);
                        break;
                    }
                }
                return 1;
            } catch (Exception e) {
                Braromex.crashdump(24, msg, e);
                return 0;
            }
        }
        if (msg != 3) {
            return 0;
        }
        try {
            switch (graf.LOWORD(wparam)) {
                case R.id.IDCANCEL:
                // Both OK and Cancel save the edited text; changetxt only decides whether the
                // question is shown first.
                case R.id.IDOK:
                    if (changetxt) {
                        ComDgn.comdgn(R.string.ASK_CHANG_Model);
                    }
                    Braromex.stepbug = 5;
                    Menuexec.ChartExecModel = false;
                    Braromex.setcursorHOUR(Braromex.hWndKedr);
                    // savetxtmodel(null) reads the text through Model.hwndModelDlg, so it must
                    // point at the editor dialog before the save.
                    Model.hwndModelDlg = DlgModel.hDlg;
                    savetxtmodel(null);
                    graf.GetWindowRect(hwndModelDlg, rectModel);
                    ContextMenu.drophittool(hwndModelDlg);
                    Braromex.EndDialog(hwndModelDlg, 1L);
                    msgbu = null;
                    // The copy list kept in mxn is freed when the dialog closes.
                    while (mxn != null) {
                        mxt = mxn.next;
                        mxtstru.free(mxn);
                        mxn = mxt;
                    }
                    Sendstat.hitslip(0);
                    Model.hwndModelDlg = null;
                    return 1;
                case R.id.IDC_Find:
                    // Editing the search text restarts the search at the first line, then falls
                    // through to the search below.
                    DlgModel.firstFind = 0;
                    break;
                case R.id.IDC_Proper:
                    Braromex.stepbug = 4;
                    Model.hwndModelDlg = hwndModelDlg;
                    // The properties dialog opens only for a model (iprog 0), not for MNC.
                    if (modpar.iprog() == 0) {
                        Braromex.dlghand = new DlgModelProp();
                    }
                    return 1;
                case R.id.IDC_Search:
                    break;
                case R.id.IDC_TextEdit:
                    Braromex.stepbug = 2;
                    changetxt = true;
                    // Returning 0 leaves the edit to default handling; only the changed flag is
                    // recorded.
                    return 0;
                default:
                    return 0;
            }

            //поиск текста в модели, начиная со строки firstFind
            char[] findtxt = new char[260];
            Braromex.stepbug = 3;
            graf.GetWindowText(ContextMenu.GetDlgItem(hwndModelDlg, R.id.IDC_Find), findtxt, 260);
            Getparam.cpynobel(msgbu, findtxt, Getparam.strlen(findtxt));
            char[][] txtln = gettextedit(hwndModelDlg);
            if (txtln != null) {
                int found = Transmod.searchmodel(txtln, msgbu, DlgModel.firstFind);
                if (found >= 0) {
                    if (DlgModel.hDlg != null && DlgModel.hDlg.view != null) {
                        ListView view = DlgModel.hDlg.view.findViewById(R.id.IDC_TextEdit);
                        if (view != null) {
                            view.setSelection(found);
                        }
                    }
                    int nextline = found + 1;
                    Getparam.sprintf(msgbu, R.string.MSTR1471, nextline);
                    DlgModel.setlist(Getparam.StringOf(msgbu));
                    DlgModel.firstFind = nextline;
                } else {
                    DlgModel.setlist(Braromex.mContext.getString(R.string.MSTR1470));
                }
                Getparam.free(txtln);
            }
            return 1;
        } catch (Exception e) {
            Braromex.crashdump(24, msg, e);
            return 0;
        }
    }

    static void assgenvar(long avar, long aelem, int kind) {}

    static void setsizelast(HWND hwnd, RECT rect) {}
}
