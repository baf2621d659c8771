package com.braromex.drawingwork;

/**
 * List node linked through next. Fields are plain values with no range checks and start at zero.
 */
class stbst	//Параметры блока текста (размещаются в jupixel размещаемого текста)
 {
	stbst next;
	byte Ledge;
	byte Bedge;
	byte Tedge;
	byte Redge;
	int evix;
	int eviy;
	char alig;
	byte autox;//1,-1
	byte autoy;//1,-1
	byte corn;//1..
    double incx;
    double incy;
    int ntab;int ncol;
	byte typf;//1-ширина,2-расстояние
	byte thrust;//0-настраиваемая до границ,1-Заданный размер
	byte incpos;//Вид расчета:0 расстояние по МСК,1-Расстояние по шрифту
	byte hitxt;//0-Ширина по крайним точкам плюс пробел
	byte ital;//наклон шрифта в градусах
 }
