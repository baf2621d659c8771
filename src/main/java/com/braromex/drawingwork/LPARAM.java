/*
 * Groups a buffer, an HWND, int values and a char array for passing together.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

class LPARAM {
	ByteBuffer buffer;
	HWND hwnd;
	int param,LOWORD,HIWORD;
	char[] str;
}
