/*
 * Holds one open file's name, reader or writer, mode flag and link.
 */
package com.braromex.drawingwork;

import java.io.BufferedReader;
import java.io.BufferedWriter;

class FILE {
    int numer;
    String file;
    BufferedReader br;
    BufferedWriter bw;
    boolean read;
    FILE last;
}
