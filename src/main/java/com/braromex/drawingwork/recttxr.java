package com.braromex.drawingwork;

@SuppressWarnings("ALL")
class recttxr{
	// для кадрирования русского текста в объекте
	double[] yb;// - Y-ые границы всех строк - минимум и максимум
	double xdm, xtxt;// - поправка для букв, спускающихся типа "j"
	// первоначально = 0, пока не прочитаем все символы
	KOORD[] xyd = new KOORD[2]; // 2 угла рамки, неповерн и повернут

	/**
	 * Both corners are created here, so xyd entries are never null, and yb starts as two zeros.
	 */
	recttxr() {
		for (int i=0; i< xyd.length;i++)
			xyd[i]=new KOORD();
		yb = new double[2];
	}
}
