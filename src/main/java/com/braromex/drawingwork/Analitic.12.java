package com.braromex.drawingwork;

public class Analitic {
	//--- РАБОТА С ЭКРАННЫМИ И МИРОВЫМИ КООРДИНАТАМИ
		public static float kordxx(wndproec wproec, double x) {
			return (float)((x - wproec.xyW[0]+wproec.xyA[0])*wproec.zmx);
		}
		public static float kordyy(wndproec wproec, double y) {
			// Screen y is negated so world y growing upward is drawn downward.
			return -(float)((y - wproec.xyW[1]+wproec.xyA[1])*wproec.zmy);
		}
		 public static float xMW(wndproec wproec, float x) {
			 return ((float)(x * wproec.zmx));
		 }
		 public static float yMW(wndproec wproec, float y) {
			 return ((float)(y * wproec.zmy));
		 }
		 public static float xyMW(int i, wndproec wproec, float x) {
			 // 0 selects the x axis; any other i selects y.
			 if(i == 0) return xMW(wproec,x);
			 else return yMW(wproec,x);
		 }
		 public static float xWM(wndproec wproec, float x) {
			 return ((float)(x / wproec.zmx));
		 }
		 public static float yWM(wndproec wproec, float y) {
			 return ((float)(y / wproec.zmy));
		 }
		 public static float xyWM(int i, wndproec wproec, float xy) {
			 if(i == 0) return xWM(wproec, xy);
			 else return yWM(wproec, xy);
		 }
		 public static void kordWM(wndproec wproec, float x, float y, KOORD kord) {
			if(wproec == null || wproec.hwnd == null) return;
			// Inverse of kordxx/kordyy after removing the window offset xv/yv; kord stays
			// unchanged when wproec or hwnd is null.
			kord.x = wproec.xyW[0] - wproec.xyA[0] + ((x - wproec.hwnd.xv) / (wproec.zmx));
			kord.y = wproec.xyW[1] - wproec.xyA[1] + ((y - wproec.hwnd.yv) / (wproec.zmy));
		}
		public static void kordWMs(wndproec wproec, float x, float y, KOORD kord) {
			if(wproec == null || wproec.hwnd == null) return;
			// Like kordWM but x and y are taken as already relative to the window.
			kord.x = wproec.xyW[0] - wproec.xyA[0]+(x / (wproec.zmx));
			kord.y = wproec.xyW[1] - wproec.xyA[1]+(y / (wproec.zmy));
		}
		 public static boolean bmpf(float released2, float released3) {
				int res = cmpf(released2,released3);
				if(res != 0) return true;
				return false;
			}
			
			//сравнивает с числом абс точности
			public static int cmpf(float released2,float released3) {
				// Differences within ±0.00095 count as equal, e.g. 1.0005f vs 1.0f gives 0.
				final float epsilon = 0.00095f;
				float result = released2 - released3;
				if (result < -epsilon) return -1;
				else if (result > epsilon) return 1;
				else return 0;
			}
		static float fabf(float x)
		{
		 return x < 0.0 ? -x : x;
		}
		public static double fabs(double x) // модуль
		{
		 return x < 0.0 ? -x : x;
		}
		public static float fabs(float x) // модуль
		{
		 return x < 0.0f ? -x : x;
		}
		
		
		//побитовое отрицание по всем 64 битам
		static long not(long x){
		long z = 0, i;
		long y = 1;
		for (i = 0; i < 64; i++){
		if((~x & y) != 0) z = z | y;
		y = y << 1;
		}
		return z;
		}
		public static int posdif(int x,int y){
		    int z = x - y;
		    // A negative difference clamps to 0, e.g. posdif(3,5) is 0.
		    if(z < 0) z = 0;
		    return z;
		}
	}
