package com.braromex.drawingwork;

class fitting {
// Фитинги

    // поля, идентифицирующие фитинг
    String it;	// код изделия
    String md;	// код модификации
    String ip;	// код исполнения

    int ei;		// номер концевого (концевых) фрагмента (фрагментов)
    int eo;		// флаги для концов фрагментов

    fitting() {}
    fitting(String it, String md, String ip) {
        this.it = it;
        this.md = md;
        this.ip = ip;
    }

    /**
     * A null array is ignored, but a null element throws NullPointerException.
     */
    static void free(fitting[] faray) {
        if (faray == null) {
            return;
        }
        for (int i = 0; i < faray.length; i++) {
            fitting f = faray[i];
            f.it = null;
            f.md = null;
            f.ip = null;
            faray[i] = null;
        }
    }
}
