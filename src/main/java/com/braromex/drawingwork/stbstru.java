package com.braromex.drawingwork;

/**
 * Plain field holder with no buffer behind it, unlike sspstru. Fields stay zero until a caller
 * sets them.
 */
class stbstru	//структура (не) сообщений командной строки
{
	byte typ;
	long er;
	short ital;		//признак голосования за наклон
	short incpos;	//Вид расчета:0 расстояние по МСК,1-Расстояние по шрифту
	short thrust;	//0-настраиваемая до границ,1-Заданный размер
	short typf;		//1-ширина,2-расстояние
	short Redge;	//Кол-во строк от границы до текста
	short Bedge;
	short Ledge;
	short Tedge;

	short evix;   //Правило "невидимого" ввода
	short eviy;	  
	byte alig;	   //символ выравнивания
	short autox;//1,-1
	short autoy;//1,-1
	short corn;//1..
	short len;
	double incx;	//Начальный вылет курсора над текстом ввода
	double incy;
	int ntab;int ncol;
	short hitxt;
}
