package com.braromex.drawingwork;

/**
 * Plain holder; its reference fields start null and t is not allocated here.
 */
class decstru { /* Описание графики */

 float    Height;       /* Высота символов */
 float       px,py; /* Расположение по X и Y */
 KOORF   dxy;          /* Требуемая точка вставки */
 KOORF   cxy;        /* Центр для поворота */

 KOORT t[];
 aff3Dstru     aff ;         /* Аффинные преобразования */
 DIBPARAM ddp ;       /* Параметры DIB-изображений */
 byte      np;

 int iden ;
}
