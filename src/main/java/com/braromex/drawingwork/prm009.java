/*
 * Holds a pass number and three two-slot coordinate arrays; only psh and rsh go to
 * Analitic.KOORD_, so xyb stays null.
 */
package com.braromex.drawingwork;

class prm009 {
    int pass;///номер прохода 
    KOORD[] psh=new KOORD[2];
    KOORD[] rsh=new KOORD[2];
    KOORD[] xyb=new KOORD[2];

    prm009(){
        Analitic.KOORD_(psh);
        Analitic.KOORD_(rsh);
    }
}
