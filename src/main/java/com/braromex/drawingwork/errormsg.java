package com.braromex.drawingwork;

/**
 * All three messages start null and status starts at 0.
 */
class errormsg {
  String[] messages = new String[3];
  byte status;

}
