/*
 * Holds the parameters of one hatch pattern and hands drawing to the Shtrichi routine chosen by
 * shtrip.
 */
package com.braromex.drawingwork;

class shtrichstru {

	byte iden;
	short shtrip;
	KOORF size;
	short tp1;
	int par1;
	float ip1;
	short tp2;
	int par2;
	float ip2;
	int name;

	/**
	 * Narrows iden to a byte and shtrip, tp1 and tp2 to shorts, and builds size from x and y.
	 */
	shtrichstru(int iden, int shtrip, float x, float y, int tp1, int par1, float ip1, int tp2, int par2, float ip2,
			int name) {
		this.iden = (byte) iden;
		this.shtrip = (short) shtrip;
		this.size = new KOORF();
		size.x = x;
		size.y = y;
		this.tp1 = (short) tp1;
		this.par1 = par1;
		this.ip1 = ip1;
		this.tp2 = (short) tp2;
		this.par2 = par2;
		this.ip2 = ip2;
		this.name = name;
	}

	/**
	 * Chooses the routine by shtrip alone and passes the call arguments through; none of this
	 * object's other fields reach the routine. Codes 1–13 each have their own routine, 14–17 share
	 * shtgrad, and any other code returns false without drawing.
	 */
	boolean shtrih(KOORD[] pcl, KOORD[] pk2, int_ col, shtstru pext, linstru plin) {
		switch (shtrip) {
		case 1:
			return Shtrichi.shtmetall(pcl, pk2, col, pext, plin);
		case 2:
			return Shtrichi.shtnometall(pcl, pk2, col, pext, plin);
		case 3:
			return Shtrichi.shtarbor(pcl, pk2, col, pext, plin);
		case 4:
			return Shtrichi.shtstone(pcl, pk2, col, pext, plin);
		case 5:
			return Shtrichi.shtsilicat(pcl, pk2, col, pext, plin);
		case 6:
			return Shtrichi.shtconcr(pcl, pk2, col, pext, plin);
		case 7:
			return Shtrichi.shtglass(pcl, pk2, col, pext, plin);
		case 8:
			return Shtrichi.shtwater(pcl, pk2, col, pext, plin);
		case 9:
			return Shtrichi.shtground(pcl, pk2, col, pext, plin);
		case 10:
			return Shtrichi.shtblack(pcl, pk2, col, pext, plin);
		case 11:
			return Shtrichi.shtsand(pcl, pk2, col, pext, plin);
		case 12:
			return Shtrichi.shtfilling(pcl, pk2, col, pext, plin);
		case 13:
			return Shtrichi.shtuser(pcl, pk2, col, pext, plin);
		case 14:
		case 15:
		case 16:
		case 17:
			return Shtrichi.shtgrad(pcl, pk2, col, pext, plin);
		default:
			return false;
		}
	}
}
