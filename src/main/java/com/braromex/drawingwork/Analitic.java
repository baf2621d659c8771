package com.braromex.drawingwork;

public class Analitic {
   public static void POINT_(POINT[] a) {
      int x;
      for (x=0; x<a.length; x++) {
         a[x] = new POINT();
      }
   }

   public static POINT[] POINT_(int len) {
      POINT[] apnt = new POINT[len];
      POINT_(apnt);
      return apnt;
   }

   public static KOORD[] KOORD_(int x) {
      KOORD[] kd = new KOORD[x];
      KOORD_(kd);
      return kd;
   }

   public static void KOORD_(KOORD[] a) {
      int x;
      for (x=0; x<a.length; x++) a[x] = new KOORD();
   }

   static double Exactitude = .00004848*0.01;
   static boolean Superposition;
   static int iefloat;
   static boolean lind;
   private static final double[] tsi = {0.0, 0.0043754632722, 0.0087508427771, 0.0131260547491, 0.0175010154258,
         0.0218756410496, 0.0262498478693, 0.0306235521417, 0.0349966701332, 0.0393691181214, 0.043740812397,
         0.0481116692647, 0.0524816050456, 0.0568505360782, 0.0612183787203, 0.0655850493506, 0.0699504643702,
         0.0743145402042, 0.0786771933034, 0.0830383401457, 0.0873978972382, 0.0917557811179, 0.0961119083543,
         0.1004661955502, 0.1048185593439, 0.1091689164103, 0.1135171834629, 0.1178632772551, 0.1222071145818,
         0.1265486122814, 0.1308876872369, 0.1352242563776, 0.139558236681, 0.143889545174, 0.1482180989347,
         0.1525438150939, 0.1568666108367, 0.1611864034043, 0.1655031100952, 0.169816648267, 0.1741269353381,
         0.178433888789, 0.182737426164, 0.187037465073, 0.1913339231926, 0.1956267182681, 0.1999157681151,
         0.2042009906205, 0.2084823037449, 0.2127596255234, 0.2170328740677, 0.2213019675674, 0.2255668242918,
         0.2298273625911, 0.2340835008982, 0.2383351577305, 0.2425822516909, 0.2468247014698, 0.2510624258464,
         0.2552953436905, 0.2595233739638, 0.2637464357217, 0.2679644481146, 0.2721773303897, 0.2763850018922,
         0.2805873820674, 0.2847843904614, 0.2889759467238, 0.2931619706079, 0.2973423819734, 0.3015171007872,
         0.3056860471254, 0.3098491411743, 0.3140063032325, 0.3181574537122, 0.3223025131404, 0.326441402161,
         0.3305740415359, 0.3347003521466, 0.3388202549959, 0.3429336712091, 0.347040522036, 0.3511407288517,
         0.3552342131587, 0.3593208965883, 0.3634007009018, 0.3674735479923, 0.371539359886, 0.375598058744,
         0.3796495668633, 0.3836938066789, 0.3877307007645, 0.3917601718349, 0.3957821427467, 0.3997965365003,
         0.4038032762409, 0.4078022852605, 0.4117934869989, 0.4157768050455, 0.4197521631406, 0.4237194851769,
         0.4276786952009, 0.4316297174145, 0.4355724761762, 0.4395068960028, 0.4434329015707, 0.4473504177176,
         0.4512593694433, 0.4551596819121, 0.4590512804531, 0.4629340905628, 0.4668080379056, 0.4706730483156,
         0.4745290477981, 0.4783759625309, 0.4822137188658, 0.4860422433296, 0.4898614626263, 0.4936713036377,
         0.4974716934253, 0.5012625592315, 0.5050438284811, 0.5088154287825, 0.5125772879293, 0.5163293339016,
         0.5200714948672, 0.5238036991835, 0.5275258753982, 0.5312379522511, 0.5349398586753, 0.5386315237987,
         0.5423128769452, 0.5459838476361, 0.5496443655916, 0.5532943607319, 0.5569337631787, 0.5605625032563,
         0.5641805114935, 0.5677877186243, 0.5713840555896, 0.5749694535383, 0.5785438438287, 0.58210715803,
         0.5856593279234, 0.5892002855034, 0.5927299629792, 0.5962482927759, 0.5997552075358, 0.60325064012,
         0.6067345236091, 0.610206791305, 0.613667376732, 0.6171162136379, 0.6205532359955, 0.6239783780038,
         0.6273915740894, 0.6307927589072, 0.6341818673424, 0.6375588345114, 0.6409235957628, 0.6442760866791,
         0.6476162430775, 0.6509440010117, 0.6542592967723, 0.6575620668889, 0.6608522481306, 0.6641297775077,
         0.6673945922727, 0.6706466299214, 0.6738858281942, 0.6771121250776, 0.6803254588048, 0.6835257678571,
         0.6867129909656, 0.6898870671115, 0.6930479355277, 0.6961955357004, 0.6993298073693, 0.7024506905296,
         0.7055581254326, 0.7086520525872, 0.711732412761, 0.714799146981, 0.7178521965355, 0.7208915029744,
         0.723917008111, 0.7269286540226, 0.7299263830519, 0.7329101378082, 0.7358798611682, 0.738835496277,
         0.7417769865499, 0.7447042756727, 0.747617307603, 0.7505160265715, 0.753400377083, 0.7562703039172,
         0.75912575213, 0.7619666670545, 0.7647929943021, 0.7676046797633, 0.7704016696091, 0.7731839102918,
         0.7759513485459, 0.7787039313896, 0.7814416061253, 0.7841643203408, 0.7868720219103, 0.7895646589956,
         0.7922421800467, 0.7949045338032, 0.7975516692947, 0.8001835358427, 0.8028000830605, 0.8054012608549,
         0.8079870194271, 0.8105573092732, 0.8131120811857, 0.8156512862541, 0.8181748758657, 0.8206828017072,
         0.8231750157648, 0.8256514703256, 0.8281121179786, 0.8305569116151, 0.8329858044302, 0.8353987499233,
         0.837795701899, 0.8401766144683, 0.8425414420492, 0.8448901393675, 0.8472226614581, 0.8495389636652,
         0.8518390016439, 0.8541227313604, 0.8563901090933, 0.858641091434, 0.8608756352882, 0.8630936978759,
         0.8652952367329, 0.8674802097112, 0.8696485749799, 0.8718002910263, 0.8739353166563, 0.8760536109951,
         0.8781551334887, 0.8802398439038, 0.8823077023291, 0.884358669176, 0.8863927051791, 0.8884097713974,
         0.8904098292145, 0.8923928403397, 0.8943587668089, 0.8963075709847, 0.8982392155579, 0.9001536635474,
         0.9020508783016, 0.9039308234988, 0.9057934631479, 0.907638761589, 0.9094666834943, 0.9112771938687,
         0.9130702580505, 0.9148458417117, 0.9166039108592, 0.9183444318352, 0.9200673713179, 0.921772696322,
         0.9234603741993, 0.9251303726397, 0.9267826596715, 0.928417203662, 0.9300339733182, 0.9316329376874,
         0.9332140661579, 0.9347773284593, 0.9363226946633, 0.9378501351842, 0.9393596207795, 0.9408511225505,
         0.9423246119427, 0.9437800607465, 0.9452174410976, 0.9466367254778, 0.9480378867152, 0.9494208979848,
         0.9507857328092, 0.952132365059, 0.9534607689532, 0.9547709190599, 0.9560627902964, 0.9573363579302,
         0.9585915975792, 0.9598284852121, 0.961046997149, 0.9622471100616, 0.9634288009742, 0.9645920472636,
         0.9657368266595, 0.9668631172456, 0.9679708974593, 0.9690601460923, 0.9701308422912, 0.9711829655578,
         0.9722164957494, 0.9732314130794, 0.9742276981173, 0.9752053317896, 0.9761642953796, 0.9771045705282,
         0.9780261392341, 0.9789289838541, 0.9798130871033, 0.9806784320559, 0.981525002145, 0.9823527811632,
         0.9831617532629, 0.9839519029565, 0.9847232151167, 0.985475674977, 0.9862092681317, 0.9869239805363,
         0.9876197985078, 0.988296708725, 0.9889546982285, 0.9895937544213, 0.9902138650688, 0.9908150182991,
         0.9913972026034, 0.9919604068357, 0.9925046202137, 0.9930298323186, 0.9935360330953, 0.9940232128526,
         0.9944913622637, 0.9949404723659, 0.9953705345611, 0.9957815406159, 0.9961734826617, 0.9965463531948,
         0.9969001450767, 0.9972348515341, 0.9975504661592, 0.9978469829095, 0.9981243961085, 0.9983827004449,
         0.9986218909737, 0.9988419631156, 0.9990429126573, 0.9992247357518, 0.9993874289181, 0.9995309890415,
         0.9996554133734, 0.999760699532, 0.9998468455014, 0.9999138496324, 0.9999617106423, 0.9999904276148, 1.0,
         1.0};

   /**
    * Returns a new array one row longer; null counts as empty. Old rows are shared, not copied,
    * and the added last row holds two new KOORD.
    */
   public static KOORD[][] reKOORD(KOORD[][] olst) {
      int oldlen;
      if (olst==null) oldlen = 0;
      else oldlen = olst.length;
      KOORD[][] nlst = new KOORD[oldlen+1][2];
      for (int x=0; x<nlst.length; x++)
         if (x<oldlen) nlst[x] = olst[x];
         else nlst[x] = KOORD_(2);
      return nlst;
   }

   /**
    * Only clears the slots of the caller's array; returns null so the caller can write a =
    * KOORDfree(a).
    */
   public static KOORD[] KOORDfree(KOORD[] kpnts) {
      if (kpnts == null) return null;
      for (int x=0; x<kpnts.length; x++)  // free the object entries
         kpnts[x] = null;
      return null;
   }

   public static KOORP[] KOORPfree(KOORP[] kpnts) {
      if (kpnts == null) return null;
      for (int x=0; x<kpnts.length; x++) kpnts[x] = null;
      return null;
   }

   public static void KOOR3D_(KOOR3D[] kd) {
      int x;
      for (x=0; x<kd.length; x++) kd[x] = new KOOR3D();
   }

   public static KOOR3D[] KOOR3D_(int x) {
      KOOR3D[] a = new KOOR3D[x];
      for (int y=0; y<x; y++) a[y] = new KOOR3D();
      return a;
   }

   public static KOOR3F[] KOOR3F_(int x) {
      KOOR3F[] a = new KOOR3F[x];
      for (int y=0; y<x; y++) a[y] = new KOOR3F();
      return a;
   }

   public static tKOOR3D[] tKOOR3D_(int x) {
      tKOOR3D[] a = new tKOOR3D[x];
      for (int y=0; y<x; y++) a[y] = new tKOOR3D();
      return a;
   }

   public static KOOR3A[] KOOR3A_(int x) {
      KOOR3A[] a = new KOOR3A[x];
      for (int y=0; y<x; y++) {
         a[y] = new KOOR3A();
         // xyz is filled too, so callers can set its fields without a null check.
         a[y].xyz = new KOOR3D();
      }
      return a;
   }

   public static PUNCT[] PUNCT_(int x) {
      PUNCT[] a = new PUNCT[x];
      for (int y=0; y<x; y++) {
         a[y] = new PUNCT();
         // Both xy and xyt are created here, so no entry has a null member.
         a[y].xy = new KOORD();
         a[y].xyt = new KOORD();
      }
      return a;
   }

   public static void KOORF_(KOORF[] a) {
      for (int x=0; x<a.length; x++) a[x] = new KOORF();
   }

   public static KOORF[] KOORF_(int x) {
      KOORF[] a = new KOORF[x];
      for (int y=0; y<x; y++) a[y] = new KOORF();
      return a;
   }

   /**
    * Returns the byte at index 0 of qio.reform after the int is written there; which part of x
    * that is depends on that buffer's byte order.
    */
   static byte byte_(int x) {
      qio.reform.putInt(0,x);
      return qio.reform.get(0);
   }

   /**
    * Rounds the magnitude half up, then puts the sign back, so halves go away from zero:
    * round(-1.25,1) gives 12.5+.5 -> 13 -> -1.3. A negative y rounds to tens, hundreds and so on.
    */
   public static double round(double x, int y) {
      double f;
      double rsl;

      if (y == 0) f=1.;
      else f = Math.pow(10.d,y);
      rsl = Math.floor(fabs(x*f)+.5d)/f;
      if (x<0) rsl=-rsl;
      return rsl;
   }

   /**
    * Tolerance grown by 10 for each step that brings |x| down to 1 or less: x=250 takes three
    * steps (25, 2.5, 0.25), so about 4.848e-7*1000 = 4.848e-4. Infinite input gets the base
    * tolerance.
    */
   public static double inc(double x) {
      double y;
      y = Analitic.Exactitude;
      if (x>Double.MAX_VALUE) return y;
      if (x<-Double.MAX_VALUE) return y;
      x = fabs(x);
      while (x > 1.) {
         x /= 10;
         y *= 10;
      }
      return y;
   }

   /**
    * Three-way compare where a difference within +-Exactitude (4.848e-7 by default) counts as
    * equal.
    */
   public static int crncmp(double b1, double b2){
      double k = Analitic.Exactitude;
      double x = b1 - b2;
      int kval;
      if (x < -k) kval = -1; else if (x > k) kval = 1; else kval = 0;
      return kval;
   }

   public static int dcmp(double b1, double b2){
      return crncmp(b1,b2);
   }

   public static boolean bcmp(double b1, double b2) {
      return crncmp(b1,b2) != 0;
   }

   /**
    * Sets a global tolerance and returns the old one; the caller must restore it, as hcmp does.
    */
   public static double highdcmp() {
      double d = Exactitude;
      Exactitude = 0.000000001;
      return d;
   }

   //============ Leave posibility to change exactitude high and low
   public static double lowdcmp() {
      double d = Exactitude;
      Exactitude = 0.0004848;
      return d;
   }

   public static int lcmp(double a, double b) {
      int i;
      double excatitude;

      // Exactitude is static, so it is put back right after the compare; every later dcmp depends
      // on it.
      excatitude = lowdcmp();
      i = dcmp(a, b);
      Exactitude = excatitude;

      return i;
   }

   public static int hcmp(double a, double b) {
      int i;
      double excatitude;

      excatitude = highdcmp();
      i = dcmp(a, b);
      Exactitude = excatitude;

      return i;
   }

   public static boolean bfcmp(double b1, double b2) {
      return fcmp(b1,b2) != 0;
   }


   /**
    * Infinite input sets iefloat and reports equal. Otherwise values go through Gost.gauge and
    * differ only when more than 0.01 apart.
    */
   public static int fcmp(double a, double b) {
      int i;

      if (a > Double.MAX_VALUE || b > Double.MAX_VALUE ||
         a < -Double.MAX_VALUE || b < -Double.MAX_VALUE) {
         Analitic.iefloat = 1;
         return 0;
      }
      a = Gost.gauge(a);
      b = Gost.gauge(b);

      i = 0;
      // Written as a negated test, so a NaN difference is treated as unequal and gives 1.
      if (!(fabs(a - b) - 1./100. <= 0.)) i = ((a - b) < 0.) ? -1 : 1;
      return i;
   }

   /**
    * Wraps into [-PI, PI], then snaps values near -PI or PI to PI and values near 0 to 0, so the
    * result lies in (-PI, PI].
    */
   public static double normac(double a) {
      while (a > Math.PI) a -= 2 * Math.PI;
      while (a < -Math.PI) a += 2 * Math.PI;
      if (dcmp(fabs(a),Math.PI) == 0) a = Math.PI;
      if (dcmp(fabs(a),0) == 0) a = 0;
      return a;
   }

   public static boolean cequ(double b1, double b2) {
      // True when the angles match or are opposite; normac has already turned a near -PI
      // difference into PI, so one test covers both signs.
      double w = normac(b1-b2);
      return ((crncmp(w,0) == 0) || (crncmp(w,Math.PI) == 0));
   }

   public static boolean pequ(KOORD p1, KOORD p2) {
      return (dcmp(p1.x,p2.x) == 0) && (dcmp(p1.y,p2.y) == 0);
   }

   public static boolean pequ(KOORF p1, KOORF p2) {
      return (fcmp(p1.x,p2.x) == 0) && (fcmp(p1.y,p2.y) == 0);
   }

   // true when the three points are (nearly) collinear
   static boolean cequ3F(KOOR3F p1, KOOR3F p2, KOOR3F p3) {
      KOOR3F k = new KOOR3F();
      // Components of the cross product (p2-p1)x(p3-p1); their L1 norm is checked against
      // 4.848e-05, not their length.
      k.x = p1.y*(p2.z-p3.z)+ p2.y*(p3.z-p1.z)+ p3.y*(p1.z-p2.z);
      k.y = p1.z*(p2.x-p3.x)+ p2.z*(p3.x-p1.x)+ p3.z*(p1.x-p2.x);
      k.z = p1.x*(p2.y-p3.y)+ p2.x*(p3.y-p1.y)+ p3.x*(p1.y-p2.y);

      if (k.x < 0.f) k.x = -k.x;
      if (k.y < 0.f) k.y = -k.y;
      if (k.z < 0.f) k.z = -k.z;

      return !(k.x + (k.y + k.z) > 4.848e-05);
   }

   static boolean pequ3F(KOOR3F p1, KOOR3F p2) {
      // Per-axis tolerance, so points may differ by up to 0.00095 on each axis at once.
      return        !(fabf(p1.x  - p2.x) > 0.00095F)
         && !(fabf(p1.y  - p2.y) > 0.00095F)
         && !(fabf(p1.z  - p2.z) > 0.00095F);
   }

   // builds the matrix turning the plane of the three points into XY (and the back matrix if rmatr is given)
   static boolean planeXY(KOOR3D kval0, KOOR3D kval1, KOOR3D kval2, m3Dstru matr, m3Dstru rmatr) {

      KOOR3D N = new KOOR3D();
      m3Dstru Z = new m3Dstru();
      double x, y, z;
      double len;
      double fi, fi2;

      // Same cross-product normal as in cequ3F, in double precision.
      x = kval0.y*(kval1.z-kval2.z) + kval1.y*(kval2.z-kval0.z) + kval2.y*(kval0.z-kval1.z);
      y = kval0.z*(kval1.x-kval2.x) + kval1.z*(kval2.x-kval0.x) + kval2.z*(kval0.x-kval1.x);
      z = kval0.x*(kval1.y-kval2.y) + kval1.x*(kval2.y-kval0.y) + kval2.x*(kval0.y-kval1.y);
      len = Math.sqrt(x*x + y*y + z*z);

      // A near-zero normal means the points are collinear or coincide; only the diagonals are set
      // here and true is returned. Any other path returns false, even after success.
      if (hcmp(len,0) == 0) { //check if plane is XY returning true
         matr.a[0] = 1;
         matr.b[1] = 1;
         matr.c[2] = 1;

         if (rmatr != null) {
            rmatr.a[0] = 1;
            rmatr.b[1] = 1;
            rmatr.c[2] = 1;
         }
         return true;
      }
      N.x = x / len;
      N.y = y / len;
      N.z = z / len;

      // First turn about X by fi, which brings N into the XZ plane.
      fi = Math.atan2(N.y, N.z);

      //ROTATE ON  PHI (X)
      m3Dstru rofi = new m3Dstru();//create
      rofi.a[0]=1.f;
      rofi.b[1]=Math.cos(fi);
      rofi.b[2]=Math.sin(fi);
      rofi.c[1]=-rofi.b[2];
      rofi.c[2]=rofi.b[1];
      // N is rotated in place so that fi2 is measured from the turned normal; without it the
      // second angle would be wrong.
      fmat3D(N,rofi,N);

      // Then turn about Y by fi2, which puts N onto the Z axis.
      fi2 = -Math.atan2(N.x,N.z);

      //ROTATE ON THETA (Y)
      Z.a[0]=Math.cos(fi2);
      Z.c[0]=Math.sin(fi2);
      Z.b[1]=1.f;
      Z.a[2]=-Z.c[0];
      Z.c[2]=Z.a[0];

      //TRANSFORMATION MATRIX
      full3D(matr,Z,rofi);
      matr.inv=false;
      // The forward matrix is already complete when rmatr is null.
      if (rmatr == null) {
         return false;
      }
      //BACK TRANSFORMATION MATRIX
      fi2=-fi2;
      m3Dstru rofi2 = new m3Dstru();//create

      rofi2.a[0]=Math.cos(fi2);
      rofi2.c[0]=Math.sin(fi2);
      rofi2.b[1]=1.f;
      rofi2.a[2]=-rofi2.c[0];
      rofi2.c[2]=rofi2.a[0];
      fi = -fi;
      m3Dstru Y = new m3Dstru();//create
      Y.a[0]=1.f;
      Y.b[1]=Math.cos(fi);
      Y.b[2]=Math.sin(fi);
      Y.c[1]=-Y.b[2];
      Y.c[2]=Y.b[1];
      full3D(rmatr,Y,rofi2);
      rmatr.inv=false;

      return false;
   }

   // angle at kval1 between the directions to kval0 and kval2
   static double cornvtx( KOOR3F kval0, KOOR3F kval1, KOOR3F kval2) {
       KOOR3D k0 = new KOOR3D();
       KOOR3D k1 = new KOOR3D();
       KOOR3D k2 = new KOOR3D();
       m3Dstru matr = new m3Dstru();

       // Copied to doubles so planeXY and fmat3D work on private copies and the float inputs stay
       // unchanged.
       k0.x = kval0.x;
       k0.y = kval0.y;
       k0.z = kval0.z;
       k1.x = kval1.x;
       k1.y = kval1.y;
       k1.z = kval1.z;
       k2.x = kval2.x;
       k2.y = kval2.y;
       k2.z = kval2.z;

       // Collinear or coinciding points give PI.
       if (planeXY(k0,k1,k2,matr,null)) return Math.PI;
       fmat3D(k0,matr,k0);
       fmat3D(k1,matr,k1);
       fmat3D(k2,matr,k2);

       double alf31 = Math.atan2(k2.y-k1.y, k2.x-k1.x);
       double alf12 = Math.atan2( k0.y -k1.y, k0.x -k1.x);

       double rv31 = alf12 - alf31;
       rv31 = normac(rv31);
       // After normac and fabs the angle lies in [0, PI], whichever side each point is on.
       rv31 = fabs(rv31);
       return rv31;
   }

   // unit normal of the triangle, or zero vector when degenerate
   static void normvtx1(KOOR3F[] Ea3d, KOOR3F N) {
      double x, y, z;
      double dbfloat;

      x = Ea3d[0].y*(Ea3d[1].z-Ea3d[2].z) + Ea3d[1].y*(Ea3d[2].z-Ea3d[0].z) + Ea3d[2].y*(Ea3d[0].z-Ea3d[1].z);
      y = Ea3d[0].z*(Ea3d[1].x-Ea3d[2].x) + Ea3d[1].z*(Ea3d[2].x-Ea3d[0].x) + Ea3d[2].z*(Ea3d[0].x-Ea3d[1].x);
      z = Ea3d[0].x*(Ea3d[1].y-Ea3d[2].y) + Ea3d[1].x*(Ea3d[2].y-Ea3d[0].y) + Ea3d[2].x*(Ea3d[0].y-Ea3d[1].y);

      dbfloat = Math.sqrt(x*x + y*y + z*z);
      // hcmp uses the 1e-9 tolerance, so only an almost exactly degenerate triangle gives the zero
      // vector.
      if (hcmp(dbfloat,0) != 0) {
         N.x = (float)(x / dbfloat);
         N.y = (float)(y / dbfloat);
         N.z = (float)(z / dbfloat);
      } else {
         N.x = 0.f;
         N.y = 0.f;
         N.z = 0.f;
      }
   }

}
