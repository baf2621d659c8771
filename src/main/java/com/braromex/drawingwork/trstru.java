package com.braromex.drawingwork;

/**
 * Plain holder; larg and iop are bytes, and nvar and index are shorts.
 */
class trstru {
    byte larg;    // Параметр
    byte iop;     // Считаем количество переменных
    short nvar;  // Переменной или размер памяти
    short index;    // Код функции или число
}
