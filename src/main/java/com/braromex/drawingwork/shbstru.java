/*
 * Plain in-memory record; Lmtxt sizes mtxtv and mtxth at four entries, while name stays null until
 * assigned.
 */
package com.braromex.drawingwork;

class shbstru {
	static final int Lmtxt = 4;
	short len;
	long er;
	byte typ;
	short left;
	short right;
	short top;
	short typk;
	short typl;
	short typt;
	short markos;
	short evs;
	short evh;
	short boot;
	short phor;
	short pvert;
	short res;
	int mtab;
	int mstr;
	int mcol;
	int[] mtxtv = new int[Lmtxt];
	int[] mtxth = new int[Lmtxt];
	double hight;
	byte lnm;

	double hstr;
	int[] name;

}
;
