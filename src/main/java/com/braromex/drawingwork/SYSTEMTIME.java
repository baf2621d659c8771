/*
 * Holds date and time parts in one short and several byte fields.
 */
package com.braromex.drawingwork;

class SYSTEMTIME {
short wYear;
byte wMonth;
byte wDay;
byte wHour;
byte wMinute;
byte wSecond;
byte dayweek;
}
