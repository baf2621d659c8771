package com.braromex.drawingwork;

class sizeof
{
/*Если вы используете другой компилятор,
 то изменить размеры машоных типов*/

  static final int _int = 4;
  static final int _short = 2;
  static final int _float = 4;
  static final int _double = 8;
  /**
   * Four, the size of the C long, not Java's eight-byte long.
   */
  static final int _long = 4;
}
