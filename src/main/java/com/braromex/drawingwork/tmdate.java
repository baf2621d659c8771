/*
 * Plain record of a short tm_yar field and six byte fields, with no behaviour.
 */
package com.braromex.drawingwork;

class tmdate {     // time
    short tm_yar;
    byte  tm_mon;
    byte  tm_day;
    byte  tm_hour;
    byte  tm_min;
    byte  tm_sec;
    byte  dayweek;
}
