/*
 * Plain data holder grouping a file name and path, an open RandomAccessFile, header, cache and
 * paging fields; it has no methods.
 */
package com.braromex.drawingwork;

import java.io.RandomAccessFile;

class lnkspace {

    String file;
    String path;

    RandomAccessFile spc;
    boolean nowrite;
    boolean po;
    boolean sd;

    headspc head;
    long frb;
    byte to;

    cashstru cash;
    boolean cashakt;
    int ncash;

    boolean newpag;
    long nex;
    long iek;

}
