package com.braromex.drawingwork;

class mrntstru {
    atmystru[] atm;   // atomic command save
    int[] nt; // global counters
           /* кол-во шагов в конечном цикле */
    dipstru[] mt; // main stucks
    // pointers to mbp
    mmbpstru mtos1;
    mmbpstru mtos2;

    long etos1;       // pointers to mrf
    long etos2;
    double nom;
    long ar;
    long er;
    int step;         // steps of normal, else  0
    byte typ;
    byte acces;
    // control parameters
    byte fast, ineq;
    byte curs; //fl
    byte nosh; //fl
    byte wal; //fl
    byte mark; //fl
    byte redin; //fl
    mrntstru next;

    /**
     * atm, nt and mt always get three slots; the atm and mt elements start as null.
     */
    mrntstru() {
        atm = new atmystru[3];
        nt = new int[3];
        mt = new dipstru[3]; // main stucks
    }
}
