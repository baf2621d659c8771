package com.braromex.drawingwork;
import java.nio.ByteBuffer;
import java.util.Locale;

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
        datstru datn = new datstru(Getparam.zero(ByteBuffer.allocate(length)),0);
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
                case 1:
                case 2:
                    switch (datn.type()){
                        case 1:
                        case 2:
                            for(int i4 = datn.i4min(); i4<=datn.i4max(); i4++){
                                if (i4<dat.i4min() || i4>dat.i4max()) continue;
                                for(int i3 = datn.i3min(); i3<=datn.i3max(); i3++){
                                    if (i3<dat.i3min() || i3>dat.i3max()) continue;
                                    for(int i2 = datn.i2min(); i2<=datn.i2max(); i2++){
                                        if (i2<dat.i2min() || i2>dat.i2max()) continue;
                                        for(int i1 = datn.i1min(); i1<=datn.i1max(); i1++){
                                            if (i1<dat.i1min() || i1>dat.i1max()) continue;
                                            double value = adm(dat, i1,i2,i3,i4);
                                            if (datn.type() == 1) value = Math.floor(value);
                                            adm(datn,i1,i2,i3,i4,value);
                                        }
                                    }
                                }
                            }
                            break;
                        case 3:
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
                case 3:
                    switch (datn.type()){
                        case 1:
                        case 2:
                            for(int i4 = datn.i4min(); i4<=datn.i4max(); i4++){
                                if (i4<dat.i4min() || i4>dat.i4max()) continue;
                                for(int i3 = datn.i3min(); i3<=datn.i3max(); i3++){
                                    if (i3<dat.i3min() || i3>dat.i3max()) continue;
                                    for(int i2 = datn.i2min(); i2<=datn.i2max(); i2++){
                                        if (i2<dat.i2min() || i2>dat.i2max()) continue;
                                        for(int i1 = datn.i1min(); i1<=datn.i1max(); i1++){
                                            if (i1<dat.i1min() || i1>dat.i1max()) continue;
                                            double value = Getparam.atof(ads(dat, i1,i2,i3,i4));
                                            if (datn.type() == 1) value = Math.floor(value);
                                            adm(datn,i1,i2,i3,i4,value);
                                        }
                                    }
                                }
                            }
                            break;
                        case 3:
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
            case 1:
                length = 0;
                lens = 8;
                break;
            case 2:
                length = 0;
                lens = 8;
                break;
            case 3:
                length = 1;
                lens = 2;
                break;
        }
        length+=38+lens;
        dat = new datstru(Getparam.zero(ByteBuffer.allocate(length)),0);
        dat.len(length);
        dat.type(type);
        dat.res(true);
        dat.lens(lens);
        dat.nvar(nvar);
        dat.next = datares;
        datares = dat;
        return dat;
    }

}
