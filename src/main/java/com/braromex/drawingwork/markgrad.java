package com.braromex.drawingwork;

import android.graphics.Bitmap;

class markgrad {
    Bitmap image;
    int cod;  //код белого пикселя
    int rgb; //код фона primap
    float proc;
    double grad;  //градус закраски площадки с itr текущего штриха
    markgrad next;
    /**
     * Copies every field except next, so the copy keeps its own link. image is shared.
     */
    void copy (markgrad mg2) {
        image = mg2.image;
        cod = mg2.cod;
        rgb = mg2.rgb;
        proc = mg2.proc;
        grad = mg2.grad;
    }
}
