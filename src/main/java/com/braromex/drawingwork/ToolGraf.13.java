package com.braromex.drawingwork;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ToolGraf 
{  
    static int ThreadSCD(DlgSetConDen den) {
        int  code;
        
        den.noclick = true;
        code = Draftrnt.getkeycolor(true, den.hBit, den.xykey, den.range, den.color);
        den.noclick = false;
        return(code);
    }
    
    static void resizedialogc(HWND hwnd) {
        Braromex.scd.startthread = true;
        Newproec.resizedialog(hwnd);
    }
    
    static boolean xmlcondenhead(File pathfile, plugconden cond[], int ncond) {
        DocumentBuilderFactory docFactory;
        DocumentBuilder docBuilder;
        Document doc;
        NodeList chldpg, chldcon;
        NamedNodeMap AttrMap;
        Node      chldnd;
        int       i, j, k;
        String    name;
        String    valu;
        
        docFactory = DocumentBuilderFactory.newInstance();
        try {
            docBuilder = docFactory.newDocumentBuilder();
            doc = docBuilder.parse(pathfile);
            doc.getDocumentElement().normalize();
            chldcon = doc.getChildNodes();
            for (i = 0; i < chldcon.getLength(); i ++) {
                if ( ! chldcon.item(i).getNodeName().toLowerCase().equals("conditional"))return(false);
                chldpg = chldcon.item(i).getChildNodes();
                for (j = 0; j < chldpg.getLength(); j ++) {
                    chldnd = chldpg.item(j);
                    if (chldnd.getNodeType() == Node.TEXT_NODE)continue;
                    name = chldpg.item(j).getNodeName();
                    name = name.toLowerCase();
                    if ( ! name.equals("head"))continue;
                    AttrMap = chldpg.item(j).getAttributes();
                    if (AttrMap != null) {
                        for (k = 0; k < AttrMap.getLength(); k++) {
                            name = AttrMap.item(k).getNodeName().toLowerCase();
                            valu = AttrMap.item(k).getNodeValue();
                            switch (name) {
                                case "name_ru": if (qio.getlanguage().equals("ru"))cond[ncond].name = valu; break;
                                case "name_en": if (qio.getlanguage().equals("en"))cond[ncond].name = valu; break;
                                case "name_it": if (qio.getlanguage().equals("it"))cond[ncond].name = valu; break;
                                case "name_es": if (qio.getlanguage().equals("es"))cond[ncond].name = valu; break;
                                case "name_de": if (qio.getlanguage().equals("de"))cond[ncond].name = valu; break;
                                case "name_fr": if (qio.getlanguage().equals("fr"))cond[ncond].name = valu; break;
                                case "name_pt": if (qio.getlanguage().equals("pt"))cond[ncond].name = valu; break;
                                case "bitmap": cond[ncond].image = valu; break;
                                case "iden": cond[ncond].iden = (int)Getparam.getLong( valu, 0); break;
                                case "npunkt": cond[ncond].npunkt = (int)Getparam.getLong( valu, 0); break;
                            }
                        }
                    }
                }
            }
            return(true);
        } catch (Exception ex) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = pathfile.toString();
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(ex.toString()); 
            ComDgn.comdgn(R.string.MSG_READ_ERROR);
        }
        return(false);
    }
    
    static operconden[] xmlcondengraf(String filename) {
        DocumentBuilderFactory docFactory;
        DocumentBuilder docBuilder;
        Document doc;
        File     pathfile;
        NodeList chldcon, chldelm, paramelm;
        int     i, j, maxopers = 0, nopers = 0;
        String  name = null;
        String  valu = null;
        operconden cond[] = null;
        
        pathfile = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/files/plugins");
        docFactory = DocumentBuilderFactory.newInstance();
        try {
            docBuilder = docFactory.newDocumentBuilder();
            doc = docBuilder.parse(new File(pathfile, filename));
            doc.getDocumentElement().normalize();
            chldcon = doc.getChildNodes();
            for (i = 0; i < chldcon.getLength(); i ++) {
                if ( ! chldcon.item(i).getNodeName().toLowerCase().equals("conditional"))return(null);
                chldelm =  chldcon.item(i).getChildNodes();
                maxopers = chldelm.getLength();
                maxopers --;
                cond = new operconden[maxopers];
                for (j = 0; j < chldelm.getLength(); j ++) {
                    if (chldelm.item(j).getNodeType() == Node.TEXT_NODE)continue;
                    name = chldelm.item(j).getNodeName();
                    paramelm = chldelm.item(j).getChildNodes();
                    for (int k = 0; k < paramelm.getLength(); k ++) {
                        valu = paramelm.item(k).getNodeValue();
                        if (valu == null)continue;
                        if (nopers == maxopers) {
                            valu = Braromex.mContext.getString(R.string.MSTR1175)+" XML: "+name+" "+valu;
                            Sendstat.sendexecut(valu); 
                            return(null);
                        }
                        cond[nopers] = new operconden();
                        cond[nopers].oper = valu.toUpperCase();
                        switch (name.toLowerCase()) {
                            case "point":   cond[nopers].cod = 0; break;
                            case "line":    cond[nopers].cod = 1; break;
                            case "cross":   cond[nopers].cod = 2; break;
                            case "ring":    cond[nopers].cod = 3; break;
                            case "arc":     cond[nopers].cod = 4; break;
                            case "pie":     cond[nopers].cod = 5; break;
                            case "polyg":   cond[nopers].cod = 6; break;
                            case "spline":  cond[nopers].cod = 7; break;
                            default: 
                                valu = Braromex.mContext.getString(R.string.MSTR1175)+" XML: "+name+" "+valu;
                                Sendstat.sendexecut(valu); 
                                return(null);
                        }
                        nopers ++;
                    }
                }
            }
        } catch (Exception ex) {
            Braromex.errmsg.str[Braromex.errmsg.ns++] = filename;
            Braromex.errmsg.str[Braromex.errmsg.ns++] = qio.convertpath(ex.toString()); 
            ComDgn.comdgn(R.string.MSG_READ_ERROR);
            return(null);
        }
        return(cond);
    }
    
    static void  getxmlconden() {
        File pathfile;
        String xml[] = null;
        plugconden plug[];
        int  i, j, k, ncond, maxcond;
        prostru pro = null;
        linstru lin = null;
        constru con = null;
        
        if(Draftrnt.Conden != null){
            for(i = 0; i < Draftrnt.Conden.length; i ++){
                Draftrnt.Conden[i].image = null;
                Draftrnt.Conden[i].name = null;
                Draftrnt.Conden[i] = null;
            }
        }
        Draftrnt.Conden = null;
        pathfile = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), "/files/plugins");
        xml = qio.dirlist( pathfile, qio.typexml);
        if(xml == null)return;
        plug = new plugconden[xml.length];
        ncond = 0;
        for(i = 0; i < xml.length; i ++){
            plug[ncond] = new plugconden();
            if( ! xmlcondenhead( new File(pathfile, xml[i]), plug, ncond))break;
            plug[ncond].file = xml[i];
            ncond ++;
        }
        if(ncond > 0){
            Draftrnt.Conden = new plugconden[ncond];
            // order the conditions by iden
            if(ncond > 0){
                maxcond = 0;
                for(i = 0; i < ncond; i ++){
                    k = Integer.MAX_VALUE;
                    for(j = 0; j < ncond; j ++){
                        if(plug[j] == null)continue;
                        if(plug[j].iden < k){
                            k = plug[j].iden;
                            maxcond = j;
                        }
                    }
                    Draftrnt.Conden[i] = plug[maxcond];
                    plug[maxcond] = null;
                }
            }
            kedr.NConDen = ncond;
        }
        qio.EnterCriticalSection(qio.CritEvent);
        nextpro:
        while(true){
            pro = Setelem.getnextelem(qio.ltr, qio.ltr.head.pro, pro, qio.bpro);
            if(pro == null)break;
            lin = null;
            while(true){
                lin = Setelem.getnextelem(qio.ltr, pro.agrf(), lin, qio.bgrf);
                if(lin == null)continue nextpro;
                if(lin.typg() != 11)continue;
                con = constru.constru_(lin);
                i = indexcon(con.iden());
                if(i < kedr.NConDen){
                    Draftrnt.Conden[i].oper = xmlcondengraf( Draftrnt.Conden[i].file);
                    if(Draftrnt.Conden[i].oper == null)break;
                }
            }
            break;
        }
        qio.LeaveCriticalSection(qio.CritEvent);
    }
    
    static int indexcon(int iden){
        int i;
        
        for(i = 0; i < Draftrnt.Conden.length; i ++)
            if(Draftrnt.Conden[i].iden == iden)break;
        return(i);
    }
    
}
