/*
 * Plain in-memory fields with no buffer behind them; the constructor allocates mtxtv and mtxth
 * with four entries and name with sixteen, all zero.
 */
package com.braromex.drawingwork;

class shbst {

	char alig;
	byte corn;
	int lnm;
	byte typl;
	byte typt;
	byte incpos;

	byte typk;
	byte autox;
	byte autoy;
	byte Bedge;
	byte Tedge;
	byte Ledge;
	long er;

	double hstr;
	int evs;
	int evh;
	double incx;
	double incy;
	byte Redge;
	byte top;
	byte left;

	byte ital;
	byte typf;
	byte hitxt;
	byte markos;
	int mtab;
	int mstr;
	int mcol;
	int[] mtxtv;

	int[] mtxth;
	int[] name;

	shbst()
	{
		mtxtv = new int[4];
		mtxth = new int[4];
		name = new int[16];		
	}

	byte boot;
	byte thrust;
	byte phor;
	byte pvert;
	byte right;
	byte only;

	int evix;
	int eviy;
	double hight;

}
