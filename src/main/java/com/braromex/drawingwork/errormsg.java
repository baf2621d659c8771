package com.braromex.drawingwork;

/**
 * All three messages (str) start null and the count ns starts at 0.
 */
class errormsg {
  String[] str = new String[3];
  byte ns;

}
