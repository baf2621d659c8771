/*
 * A static toolkit of plane and space geometry for a drawing program. It covers array allocators
 * for the point types, tolerance comparisons driven by the shared static Exactitude, table-based
 * sine and cosine, and distance, angle, intersection and bounding-box routines for segments,
 * circles and three-point arcs. It also has routines that turn ellipses, breaks and splines into
 * polylines and store them through Setelem and qio. Most comparisons go through crncmp, which
 * reads Exactitude, so lcmp, hcmp, cd, ugol, buildpol and others save it, swap in a looser or
 * tighter value, and write it back. Arcs travel as KOORD arrays with the ends at 0 and 1. cd
 * decides from three points whether a path bends and which way, and that choice steers lindug,
 * dugdug, hordug, elemlen and the box code. Routines that walk or store elements move the shared
 * position of qio.bgrf and restore it with qio.ired.
 */
package com.braromex.drawingwork;

import java.nio.ByteBuffer;

public class Analitic {
   /**
    * Puts a new POINT into every slot of an existing array, so callers can write fields without
    * null checks. The overload below allocates the array first and then calls this one.
    */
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

   /**
    * Same pattern as POINT_: allocate, then fill every slot through the void overload. A length of
    * 0 gives an empty array.
    */
   public static KOORD[] KOORD_(int x) {
      KOORD[] kd = new KOORD[x];
      KOORD_(kd);
      return kd;
   }

   public static void KOORD_(KOORD[] a) {
      int x;
      for (x=0; x<a.length; x++) a[x] = new KOORD();
   }

   /**
    * Shared tolerance read by crncmp, and through it by dcmp, bcmp, pequ, normac and nearly every
    * geometric test here. Its starting value is 4.848e-7. Several methods replace it for a while
    * and store the saved value back, so every return path of such a method must restore it, or all
    * later comparisons in the program change.
    */
   static double Exactitude = .00004848*0.01;
   /**
    * Cleared at the start of linlin and linlinf and set to true there when the two segments lie on
    * one line, so callers read it right after the call.
    */
   static boolean Superposition;
   /**
    * Set to 1 by fcmp when either argument is beyond ±Double.MAX_VALUE. No method in the class
    * clears it.
    */
   static int iefloat;
   /**
    * lindug sets this to false on entry and to true when the arc turned out flat and the
    * segment-with-segment routine answered instead.
    */
   static boolean lind;
   /**
    * Lookup table read by Sinus and Cosinus with linear interpolation. A reduced angle in [0,
    * PI/2] is scaled to a position in [0, 359] on it. Sinus reads indices up to 359. When the
    * reduced angle is zero, Cosinus takes ndx 359 and also reads tsi[360], with zero weight.
    */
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
    * Grows a list of two-point rows by one. The existing rows are shared into a new outer array,
    * not copied, and only the new last row gets two fresh KOORD objects. A null list gives a
    * one-row result, so the caller must keep the returned array.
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
    * Nulls each slot of the array and always returns null, so the usual call is arr =
    * KOORDfree(arr), which drops both the entries and the reference. Anyone else holding the same
    * array sees empty slots afterwards.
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

   /**
    * Allocators of this form give every slot its own new object. KOOR3A_ and PUNCT_ below also
    * fill the nested point fields, so callers can write through a[y].xyz or a[y].xy directly.
    */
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
         a[y].xyz = new KOOR3D();
      }
      return a;
   }

   public static PUNCT[] PUNCT_(int x) {
      PUNCT[] a = new PUNCT[x];
      for (int y=0; y<x; y++) {
         a[y] = new PUNCT();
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
    * Writes x into the shared buffer qio.reform at position 0 and reads back the byte at position
    * 0. Which byte of the int that is depends on the buffer's byte order. The first bytes of that
    * shared buffer are overwritten as a side effect.
    */
   static byte byte_(int x) {
      qio.reform.putInt(0,x);
      return qio.reform.get(0);
   }

   /**
    * Rounds half away from zero to y decimal places. The magnitude is scaled by 10^y, 0.5 is
    * added, it is floored, scaled back, and the sign is restored. Example: round(-1.25, 1) scales
    * to 12.5, gives floor(13.0)/10 = 1.3, and returns -1.3. A negative y rounds to tens, hundreds
    * and so on through Math.pow.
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
    * Gives a margin that grows with the size of x. Starting from Exactitude, each division of |x|
    * by 10 while it is above 1 multiplies the margin by 10. Example with the default 4.848e-7: x =
    * 250 divides three times (25, 2.5, 0.25) and yields 4.848e-4. Infinite x returns Exactitude
    * unscaled. linplacing and dugplacing add this margin to their probe lengths.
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
    * Three-way comparison with an absolute dead band: 0 when b1 - b2 lies within ±Exactitude,
    * otherwise -1 or 1. The band does not scale with the values, and the result depends on
    * whatever Exactitude holds at the call. A NaN difference fails both tests and gives 0.
    */
   public static int crncmp(double b1, double b2){
      double k = Analitic.Exactitude;
      double x = b1 - b2;
      int kval;
      if (x < -k) kval = -1; else if (x > k) kval = 1; else kval = 0;
      return kval;
   }

   /**
    * Same result as crncmp. Most of the class calls it under this name.
    */
   public static int dcmp(double b1, double b2){
      return crncmp(b1,b2);
   }

   /**
    * True when the values differ by more than Exactitude. !bcmp(a, b) is the equality test used in
    * linQcirR, ciRciRR, mergepolig and linHsrf.
    */
   public static boolean bcmp(double b1, double b2) {
      return crncmp(b1,b2) != 0;
   }

   /**
    * Sets the tight tolerance and returns the previous value for the caller to write back. Without
    * that restore every later comparison in the program stays tight. cd and partellips call it.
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

   /**
    * Compares under the loose tolerance for this call only. The old Exactitude is kept in a local,
    * dcmp runs under the wide value, and the local is written back before returning, so the
    * caller's tolerance is unchanged.
    */
   public static int lcmp(double a, double b) {
      int i;
      double excatitude;

      excatitude = lowdcmp();
      i = dcmp(a, b);
      Exactitude = excatitude;

      return i;
   }

   /**
    * Tight counterpart of lcmp. planeXY and the normal routines use it to decide whether a normal
    * vector's length counts as zero.
    */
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
    * Compares after passing both values through Gost.gauge, with a fixed 0.01 band that ignores
    * Exactitude. Infinite inputs set iefloat to 1 and report equality. With the gauged values, a
    * difference of 0.008 gives 0 and a difference of 0.02 gives ±1. linlinf, vlin and hlin depend
    * on this fixed band.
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
      if (!(fabs(a - b) - 1./100. <= 0.)) i = ((a - b) < 0.) ? -1 : 1;
      return i;
   }

   /**
    * Brings an angle into [-PI, PI] by whole turns. It then snaps values within Exactitude of ±PI
    * to +PI and values within Exactitude of 0 to exactly 0, so later tests see a single value at
    * each of these boundaries. Example: 7 rad minus one turn gives 0.7168.
    */
   public static double normac(double a) {
      while (a > Math.PI) a -= 2 * Math.PI;
      while (a < -Math.PI) a += 2 * Math.PI;
      if (dcmp(fabs(a),Math.PI) == 0) a = Math.PI;
      if (dcmp(fabs(a),0) == 0) a = 0;
      return a;
   }

   /**
    * True for parallel directions, equal or opposite. The difference is normalized, and since
    * normac maps -PI to +PI, both opposite cases land on the PI test. Example: 0.3 and 0.3 + PI
    * give true. rayray and linklin rely on this to treat ±PI/2 alike.
    */
   public static boolean cequ(double b1, double b2) {
      double w = normac(b1-b2);
      return ((crncmp(w,0) == 0) || (crncmp(w,Math.PI) == 0));
   }

   /**
    * Equality within Exactitude on each coordinate separately, so the window is a square, not a
    * circle.
    */
   public static boolean pequ(KOORD p1, KOORD p2) {
      return (dcmp(p1.x,p2.x) == 0) && (dcmp(p1.y,p2.y) == 0);
   }

   /**
    * KOORF overload. It compares through fcmp, so it uses the gauged values and the fixed 0.01
    * band instead of Exactitude.
    */
   public static boolean pequ(KOORF p1, KOORF p2) {
      return (fcmp(p1.x,p2.x) == 0) && (fcmp(p1.y,p2.y) == 0);
   }

   // true when the three points are (nearly) collinear
   static boolean cequ3F(KOOR3F p1, KOOR3F p2, KOOR3F p3) {
      KOOR3F k = new KOOR3F();
      // k holds the cross-product terms of the triangle, twice its area vector. The sum of their
      // absolute values is compared with a fixed bound, so the test scales with the size of the
      // triangle, not only with its angles.
      k.x = p1.y*(p2.z-p3.z)+ p2.y*(p3.z-p1.z)+ p3.y*(p1.z-p2.z);
      k.y = p1.z*(p2.x-p3.x)+ p2.z*(p3.x-p1.x)+ p3.z*(p1.x-p2.x);
      k.z = p1.x*(p2.y-p3.y)+ p2.x*(p3.y-p1.y)+ p3.x*(p1.y-p2.y);

      if (k.x < 0.f) k.x = -k.x;
      if (k.y < 0.f) k.y = -k.y;
      if (k.z < 0.f) k.z = -k.z;

      return !(k.x + (k.y + k.z) > 4.848e-05);
   }

   /**
    * Each coordinate may differ by up to kedr.MINfloat. It is written as !(... > ...), so a
    * difference exactly at the bound counts as equal.
    */
   static boolean pequ3F(KOOR3F p1, KOOR3F p2) {
      return        !(fabf(p1.x  - p2.x) > kedr.MINfloat)
         && !(fabf(p1.y  - p2.y) > kedr.MINfloat)
         && !(fabf(p1.z  - p2.z) > kedr.MINfloat);
   }

   // builds the matrix turning the plane of the three points into XY (and the back matrix if rmatr is given)
   static boolean planeXY(KOOR3D kval0, KOOR3D kval1, KOOR3D kval2, m3Dstru matr, m3Dstru rmatr) {

      KOOR3D N = new KOOR3D();
      m3Dstru Z = new m3Dstru();
      double x, y, z;
      double len;
      double fi, fi2;

      // x, y and z are the components of the plane normal (the cross product of the edge vectors),
      // and len is its length. A len at zero under the tight tolerance means the points are
      // collinear or coincide.
      x = kval0.y*(kval1.z-kval2.z) + kval1.y*(kval2.z-kval0.z) + kval2.y*(kval0.z-kval1.z);
      y = kval0.z*(kval1.x-kval2.x) + kval1.z*(kval2.x-kval0.x) + kval2.z*(kval0.x-kval1.x);
      z = kval0.x*(kval1.y-kval2.y) + kval1.x*(kval2.y-kval0.y) + kval2.x*(kval0.y-kval1.y);
      len = Math.sqrt(x*x + y*y + z*z);

      // For a degenerate triple, only the diagonal entries of matr, and of rmatr if given, are set
      // to 1 and true is returned. cornvtx treats true as the straight-angle case.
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

      // The first turn is about X by fi = atan2(N.y, N.z), which brings the normal into the XZ
      // plane. fmat3D applies it to N in place, and then fi2 = -atan2(N.x, N.z) is the turn about
      // Y that lines N up with Z.
      fi = Math.atan2(N.y, N.z);

      //ROTATE ON  PHI (X)
      m3Dstru rofi = new m3Dstru();//create
      rofi.a[0]=1.f;
      rofi.b[1]=Math.cos(fi);
      rofi.b[2]=Math.sin(fi);
      rofi.c[1]=-rofi.b[2];
      rofi.c[2]=rofi.b[1];
      fmat3D(N,rofi,N);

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
      // false means a real plane was found. When rmatr is null, only the forward matrix is built.
      if (rmatr == null) {
         return false;
      }
      //BACK TRANSFORMATION MATRIX
      fi2=-fi2;
      // The back matrix uses the negated angles in reverse order. full3D(rmatr, Y, rofi2) undoes
      // the Y turn first and the X turn second.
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

       k0.x = kval0.x;
       k0.y = kval0.y;
       k0.z = kval0.z;
       k1.x = kval1.x;
       k1.y = kval1.y;
       k1.z = kval1.z;
       k2.x = kval2.x;
       k2.y = kval2.y;
       k2.z = kval2.z;

       // The points are copied into double KOOR3D so the rotation runs in double precision. A
       // degenerate triple returns PI. Otherwise all three are turned into the plane that planeXY
       // found, after which only x and y matter.
       if (planeXY(k0,k1,k2,matr,null)) return Math.PI;
       fmat3D(k0,matr,k0);
       fmat3D(k1,matr,k1);
       fmat3D(k2,matr,k2);

       double alf31 = Math.atan2(k2.y-k1.y, k2.x-k1.x);
       double alf12 = Math.atan2( k0.y -k1.y, k0.x -k1.x);

       // The difference of the two in-plane directions is normalized and made non-negative, so the
       // result lies in [0, PI] whichever side kval2 is on. Example: directions of 170° and -170°
       // differ by 340°, normac gives -20°, and fabs gives 20°.
       double rv31 = alf12 - alf31;
       rv31 = normac(rv31);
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
      // The tight tolerance (hcmp) decides when the normal is too short to divide by. In that case
      // the zero vector is written instead.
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





	/**
	 * Writes the unit normal of vtx[0..2] into norm, or the zero vector for a degenerate triangle.
	 * Vertices counterclockwise seen from +z give a positive z. The opening bmpf test only leads
	 * to a Braromex.debug call, and the computation below does not depend on it.
	 */
	static boolean normvtx(KOOR3F vtx[], KOOR3F norm) {
		if (!bmpf(vtx[0].z, vtx[1].z))
			if (vtx[0].z > 5)
				Braromex.debug("");
		double
				a1 = vtx[0].y * (vtx[1].z - vtx[2].z) + vtx[1].y
						* (vtx[2].z - vtx[0].z) + vtx[2].y
						* (vtx[0].z - vtx[1].z),
				b1 = vtx[0].z * (vtx[1].x - vtx[2].x) + vtx[1].z
						* (vtx[2].x - vtx[0].x) + vtx[2].z
						* (vtx[0].x - vtx[1].x),
				c1 = vtx[0].x * (vtx[1].y - vtx[2].y) + vtx[1].x
						* (vtx[2].y - vtx[0].y) + vtx[2].x
						* (vtx[0].y - vtx[1].y),
				h = Math.sqrt(a1 * a1 + b1 * b1 + c1 * c1);
		if (hcmp(h, 0.) != 0) {
			norm.x = (float) (a1 / h);
			norm.y = (float) (b1 / h);
			norm.z = (float) (c1 / h);
		} else
			norm.x = norm.y = norm.z = 0;
		// The flag comes from the first non-zero component in the order z, y, x: true for
		// non-negative under Exactitude. An all-zero normal gives sign(0), which is true.
		return (norm.z != 0 ? sign(norm.z)
				: (norm.y != 0 ? sign(norm.y) : sign(norm.x)));
	}

	/**
	 * Same cross-product formula as normvtx1, read through the stdstru accessors and written
	 * through the mKOOR3F setters.
	 */
	static void normvtx1s(stdstru dstru, mKOOR3F norm) {
		double a1 = dstru.vtx(0).y()
				* (dstru.vtx(1).z() - dstru.vtx(2).z())
				+ dstru.vtx(1).y()
				* (dstru.vtx(2).z() - dstru.vtx(0).z())
				+ dstru.vtx(2).y()
				* (dstru.vtx(0).z() - dstru.vtx(1).z()),
				b1 = dstru.vtx(0).z()
						* (dstru.vtx(1).x() - dstru.vtx(2).x())
						+ dstru.vtx(1).z()
						* (dstru.vtx(2).x() - dstru.vtx(0).x())
						+ dstru.vtx(2).z()
						* (dstru.vtx(0).x() - dstru.vtx(1).x()),
				c1 = dstru.vtx(0).x()
						* (dstru.vtx(1).y() - dstru.vtx(2).y())
						+ dstru.vtx(1).x()
						* (dstru.vtx(2).y() - dstru.vtx(0).y())
						+ dstru.vtx(2).x()
						* (dstru.vtx(0).y() - dstru.vtx(1).y()),
				h = Math.sqrt(a1 * a1 + b1 * b1 + c1 * c1);
		if (hcmp(h, 0.) != 0) {
			norm.x((float) (a1 / h));
			norm.y((float) (b1 / h));
			norm.z((float) (c1 / h));
		} else {
			norm.x(0f);
			norm.y(0f);
			norm.z(0f);
		}
	}

	/**
	 * Accessor-based twin of normvtx: normvtx1s fills norm, then the same z, y, x sign rule is
	 * applied.
	 */
	static boolean normvtx(stdstru dstru, mKOOR3F norm) {
		normvtx1s(dstru, norm);
		return (norm.z() != 0 ? sign(norm.z())
				: (norm.y() != 0 ? sign(norm.y()) : sign(norm.x())));
	}

	/**
	 * True for zero and positive values. Values less than Exactitude below zero also count as
	 * non-negative.
	 */
	public static boolean sign(double arg) {
		return dcmp(arg, 0.0d) >= 0;
	}

	/**
	 * Signed turn at k from the direction of k1 to the direction of k2, normalized with normac.
	 * Positive means counterclockwise with y pointing up.
	 */
	public static double angle(KOORD k1, KOORD k, KOORD k2) {
		double a1 = Math.atan2(k1.y - k.y, k1.x - k.x), a2 = Math.atan2(k2.y - k.y, k2.x
				- k.x);
		return normac(a2 - a1);
	}

	/**
	 * Знак угла поворота от направления kz-k1 к направлению kz-k2,
	 * приведённого к промежутку [-Пи, Пи].
	 */
	public static boolean signtrian(KOORD kz, KOORD k1, KOORD k2) {
		double arz = Math.atan2(k1.y - kz.y, k1.x - kz.x), ar2 = Math.atan2(
				k2.y - kz.y, k2.x - kz.x),
				ugz = ar2 - arz;
		// Same whole-turn reduction as normac but without its snapping, so values near ±PI are
		// kept as computed before sign() applies its tolerance.
		while (ugz > Math.PI)
			ugz -= 2 * Math.PI;
		while (ugz < -Math.PI)
			ugz += 2 * Math.PI;
		return sign(ugz);
	}

	/**
	 * Вычисление синуса
	 */
	public static double Sinus(double ugz) {
		// sign records whether the result is positive. It starts false and is set in the quadrant
		// branches below.
		boolean sign = false;

		while (fabs(ugz) > Math.PI * 2) {
			if (ugz > 0.)
				ugz -= 2 * Math.PI;
			else if (ugz < 0)
				ugz += 2 * Math.PI;
		}
		ugz = normac(ugz);

		int i4 = 0;
		// i4 is the truncated quadrant number: 0 inside (-PI/2, PI/2) and ±1 beyond. Exactly ±PI/2
		// is forced to 0, and ±PI gives ±2, which takes the same branch as ±1.
		if (ugz != Math.PI / 2 && ugz != -Math.PI / 2)
			i4 = (int) (ugz / (Math.PI / 2));

		// угол сводится к первой четверти, знак запоминается отдельно
		if (i4 == 0) {
			if (!(ugz >= 0))
				ugz = -ugz;
			else
				sign = true;
		} else if (i4 > 0) {
			// Past +PI/2, sin(a) = sin(PI - a), so PI - a is looked up and the result is positive.
			// Past -PI/2 the mirror PI + a is looked up and sign stays false, so the result is
			// negative.
			ugz = Math.PI - ugz;
			ugz = fabs(ugz);
			sign = true;
		} else {
			ugz = Math.PI + ugz;
			ugz = fabs(ugz);
		}
		// The reduced angle in [0, PI/2] becomes a position in [0, 359]. Example: PI/6 gives
		// 119.67, so the result interpolates between tsi[119] and tsi[120] at fraction 0.67.
		ugz = ugz * 359. / (Math.PI / 2);
		// линейная интерполяция по таблице синусов четверти периода
		ugz = (int) ugz >= 359 ? tsi[359] : (tsi[(int) ugz + 1] - tsi[(int) ugz])
				* (ugz - (int) ugz) + tsi[(int) ugz];
		return sign ? ugz : -ugz;
	}

	/**
	 * Вычисление косинуса
	 */
	public static double Cosinus(double ugz) {
		boolean sign = false;

		while (fabs(ugz) > Math.PI * 2)
			if (ugz > 0.)
				ugz -= 2 * Math.PI;
			else if (ugz < 0)
				ugz += 2 * Math.PI;
		ugz = normac(ugz);

		int i4 = 0;
		if (ugz != Math.PI / 2 && ugz != -Math.PI / 2)
			i4 = (int) (ugz / (Math.PI / 2));

		// угол сводится к первой четверти, знак запоминается отдельно
		if (i4 == 0) {
			// Inside (-PI/2, PI/2) cosine is positive and even, so only the magnitude is kept.
			// Outside, cos(a) = -cos(PI - |a|), which the branches below compute with sign false.
			sign = true;
			if (!(ugz >= 0))
				ugz = fabs(ugz);
		} else {
			if (i4 > 0) {
				ugz = Math.PI - ugz;
				ugz = fabs(ugz);
			} else {
				ugz = Math.PI + ugz;
				ugz = fabs(ugz);
			}
			sign = false;
		}

		// The cosine is read as the sine of the complement, at position 359 - p on the same scale.
		// Example: angle 0 gives p = 0 and rest = 359, so tsi[359] is returned. Angle PI/2 gives p
		// = 359, which hits the first branch and returns tsi[0].
		ugz = ugz * 359. / (Math.PI / 2);
		// косинус берётся из таблицы синусов с дополнением угла до 90 градусов
		if ((int) ugz >= 359)
			ugz = tsi[0];
		else {
			double rest = 359. - ugz;
			int ndx = (int) rest;
			ugz = tsi[ndx] + (tsi[ndx + 1] - tsi[ndx]) * (rest - ndx);
		}
		return sign ? ugz : -ugz;
	}

	/**
	 * Угол при вершине <2> между направлениями на точки <0> и <1>, рад
	 */
	public static double corndug(KOORD krt[]) {
		// Ends that coincide under Exactitude are taken as a full circle, so 2PI is returned.
		if (pequ(krt[0], krt[1]))
			return 2 * Math.PI;
		else {
			double ar1 = Math.atan2(krt[0].y - krt[2].y, krt[0].x - krt[2].x),
					ar2 = Math.atan2(krt[1].y - krt[2].y, krt[1].x - krt[2].x),
					ugz;
			if (ar2 > 0 && ar1 < 0)
				ar2 -= 2 * Math.PI;
			// The sweep runs clockwise from point 0 to point 1 around point 2. The difference is
			// pushed into (-2PI, 0] and its magnitude returned. Example with the vertex at the
			// origin: point 0 on +y and point 1 on +x give PI/2, while swapping them gives +PI/2,
			// shifted to -3PI/2, so 3PI/2.
			ugz = ar2 - ar1;
			if (ugz > 0)
				ugz -= 2 * Math.PI;
			ugz = fabs(ugz);
			return ugz;
		}
	}

	/**
	 * рад
	 */
	public static double azimut(KOORD krt1, KOORD krt2, KOORD krt3) {
		// Both directions from krt2 are shifted into (-2PI, 0], and their difference ar1 - ar2 is
		// shifted the same way, so the result is never positive. Example: krt1 on +x (0) and krt3
		// on +y (PI/2, shifted to -3PI/2) give 3PI/2, which becomes -PI/2.
		double ar1 = Math.atan2(krt1.y - krt2.y, krt1.x - krt2.x),
				ar1o = ar1 > 0 ? ar1 - 2 * Math.PI : ar1, ar2 = Math.atan2(
						krt3.y - krt2.y, krt3.x - krt2.x), ar2o = ar2 > 0 ? ar2
						- 2 * Math.PI : ar2, azimut = ar1o - ar2o;
		azimut = azimut > 0 ? azimut - 2 * Math.PI : azimut;
		return azimut;
	}

	/**
	 * Shorthand for the three points starting at index 0. Callers pass org = krt[2] to have the
	 * fitted center replace the arc point in place.
	 */
	public static short cd(KOORD[] krt, KOORD org) {
		return cd(krt, 0, org);
	}

	/**
	 * Сторона дуги окружности через точки krt[ndx], krt[ndx + 2], krt[ndx + 1]:
	 * -1 или +1; ноль, если окружность через них не строится или дуга почти
	 * не отличается от прямой. Центр окружности записывается в org.
	 */
	public static short cd(KOORD[] krt, int ndx, KOORD org) {
		// cold keeps Exactitude. highdcmp tightens it for the bisector tests below, and every exit
		// puts cold back before returning.
		KOORD center = new KOORD();
		double cold = Exactitude, xo, yo, xm1, ym1, xm2, ym2;
		int brubn;
		double k1, b1, k2, b2 = 0;

		highdcmp();

		xo = krt[ndx].x;
		yo = krt[ndx].y;
		xm1 = krt[ndx + 2].x;
		ym1 = krt[ndx + 2].y;
		xm2 = krt[ndx + 1].x;
		ym2 = krt[ndx + 1].y;
		// серединные перпендикуляры к хордам: y = k * x + b / 2
		if (dcmp(yo, ym1) != 0) {
			// brubn counts the usable bisectors. A chord with equal y at both ends has a vertical
			// bisector that cannot be written as y = k x + b/2, so it is skipped.
			brubn = 1;
			k1 = (xo - xm1) / (ym1 - yo);
			b1 = yo + ym1 - (xo + xm1) * k1;
		} else {
			k1 = 0;
			b1 = 0;
			brubn = 0;
		}
		if (dcmp(ym1, ym2) != 0) {
			brubn++;
			k2 = (xm1 - xm2) / (ym2 - ym1);
			b2 = ym1 + ym2 - (xm1 + xm2) * k2;
		} else
			k2 = 0;
		// With only one usable bisector, it is moved into slot 1 if it came from the second chord,
		// and the chord between points ndx and ndx+1 supplies the other. If that chord is level
		// too, no center can be found here and 0 is returned.
		if (brubn == 1) {
			if (dcmp(ym1, ym2) != 0) {
				b1 = b2;
				k1 = k2;
			}
			if (dcmp(yo, ym2) == 0) {
				Exactitude = cold;
				return 0;
			}
			brubn++;
			k2 = (xo - xm2) / (ym2 - yo);
			b2 = yo + ym2 - (xo + xm2) * k2;
		}
		// Fewer than two bisectors (brubn 0), or two with equal slopes, mean collinear points.
		// There is no center, and the result is 0.
		if (brubn == 2 && dcmp(k1, k2) != 0) {
			// Crossing of y = k1 x + b1/2 and y = k2 x + b2/2. The 0.5 factors undo the doubled
			// intercepts.
			center.x = (b2 - b1) * 0.5 / (k1 - k2);
			center.y = k1 * center.x + b1 * 0.5;
			double dx = xo - center.x, dy = yo - center.y;
			double rad = Math.sqrt(dx * dx + dy * dy);
			// If the largest coordinate offset of the other two points from krt[ndx], divided by
			// the radius, is below 0.00785, the points are treated as a line and 0 is returned.
			if (!(Math.max(Math.max(fabs(xm1 - xo), fabs(xm2 - xo)),
					Math.max(fabs(ym1 - yo), fabs(ym2 - yo))) / rad < 0.00785)) {
				// org is written here, before the sagitta test below, so it can change even when
				// cd then returns 0.
				org.x = center.x;
				org.y = center.y;
				// The side is read from the slopes of the three points seen from the leftmost
				// point of the circle (center.x - rad). Their order tells whether the middle point
				// lies between the ends going one way round or the other. A point straight above
				// or below that leftmost point gets Double.MAX_VALUE as its slope.
				double x = org.x - rad;
				double d1 = (dcmp(xm1, x) != 0) ? (ym1 - org.y) / (xm1 - x) : Double.MAX_VALUE;
				double d2 = (dcmp(xm2, x) != 0) ? (ym2 - org.y) / (xm2 - x) : Double.MAX_VALUE;
				double d3 = (dcmp(xo, x) != 0) ? (yo - org.y) / (xo - x) : Double.MAX_VALUE;
				Exactitude = cold;
				KOORD[] side = KOORD_(3);
				// dir -1 keeps the ends in their given order for corndug and dir 1 swaps them, so
				// side describes the arc that the middle point lies on. arc is half of that arc's
				// length.
				short dir = -1;
				if ((d1 < d2) ? !(d1 < d3) || !(d3 < d2) : (d3 > d2 && d3 < d1))
					dir = 1;
				if (dir < 0) {
					side[0].copy(krt[ndx]);
					side[1].copy(krt[ndx + 1]);
				} else {
					side[1].copy(krt[ndx]);
					side[0].copy(krt[ndx + 1]);
				}
				side[2].copy(org);
				double arc = corndug(side) * rad * 0.5;
				// sqrt(rad² + arc²) - rad grows with the half arc length relative to the radius.
				// Only above the deviation chosen by qio.ltr.head.Devia is dir returned. Example:
				// rad 100 and half arc 10 give 0.4988.
				if (Math.sqrt(rad * rad + arc * arc) - rad > Gost.regau(qio.ltr.head.Devia ? kedr.GOST_LoDevia
						: kedr.GOST_HiDevia))
					return dir;
			}
		}
		Exactitude = cold;
		return 0;
	}

	/**
	 * Расстояние между точками
	 */
	static double long3D(KOOR3D p1, KOOR3D p2) {
		double d1 = p1.x - p2.x, d2 = p1.y - p2.y, d3 = p1.z - p2.z;
		return Math.sqrt(d1 * d1 + d2 * d2 + d3 * d3);
	}

	/**
	 * The float coordinates are widened to double before squaring, so the sum does not lose float
	 * precision.
	 */
	static double long3F(KOOR3F p1, KOOR3F p2) {
		double d1 = p1.x - p2.x, d2 = p1.y - p2.y, d3 = p1.z - p2.z;
		return Math.sqrt(d1 * d1 + d2 * d2 + d3 * d3);
	}

	/**
	 * Midpoint as a new KOOR3F. The inputs are not modified.
	 */
	private static KOOR3F mid3F(KOOR3F kz, KOOR3F tv) {
		KOOR3F co = new KOOR3F();
		co.x = (kz.x + tv.x) / 2;
		co.y = (kz.y + tv.y) / 2;
		co.z = (kz.z + tv.z) / 2;
		return co;
	}

	/**
	 * Пересечение отрезка kz-tv с плоскостью Y = koy: 0 - нет, 1 - точка в
	 * co[nc], 2 - отрезок лежит в плоскости, его концы в co[nc] и co[nc + 1]
	 */
	static int linY3D(KOOR3F kz, KOOR3F tv, float koy, KOOR3F co[], int nc) {
		if (kz.y < koy && tv.y < koy)
			return 0;
		if (kz.y > koy && tv.y > koy)
			return 0;
		// Linear interpolation at y = koy. Example: kz.y = 0, tv.y = 10 and koy = 2.5 give a
		// quarter of the way along. An endpoint exactly at koy passes the strict tests above and
		// counts. When both ends have the same y (they lie in the plane), both are copied into
		// co[nc] and co[nc+1], so co needs two slots from nc on.
		if (tv.y != kz.y) {
			co[nc].x = (koy - kz.y) * (tv.x - kz.x) / (tv.y - kz.y) + kz.x;
			co[nc].y = koy;
			co[nc].z = (koy - kz.y) * (tv.z - kz.z) / (tv.y - kz.y) + kz.z;
			return 1;
		} else {
			co[nc].x = kz.x;
			co[nc].y = kz.y;
			co[nc].z = kz.z;
			nc++;
			co[nc].x = tv.x;
			co[nc].y = tv.y;
			co[nc].z = tv.z;
			return 2;
		}
	}

	static int linY3D(mKOOR3F kz, mKOOR3F tv, float koy, KOOR3F co[], int nc) {
		if (kz.y() < koy && tv.y() < koy)
			return 0;
		if (kz.y() > koy && tv.y() > koy)
			return 0;
		if (tv.y() != kz.y()) {
			co[nc].x = (koy - kz.y()) * (tv.x() - kz.x())
					/ (tv.y() - kz.y()) + kz.x();
			co[nc].y = koy;
			co[nc].z = (koy - kz.y()) * (tv.z() - kz.z())
					/ (tv.y() - kz.y()) + kz.z();
			return 1;
		} else {
			co[nc].x = kz.x();
			co[nc].y = kz.y();
			co[nc].z = kz.z();
			nc++;
			co[nc].x = tv.x();
			co[nc].y = tv.y();
			co[nc].z = tv.z();
			return 2;
		}
	}

	/**
	 * Пересечение отрезка kz-tv с линией X = kox
	 */
	static int linX3D(KOOR3F kz, KOOR3F tv, float kox, KOOR3F co[]) {
		// Only x and z are interpolated. y is taken from kz unchanged.
		if (kz.x < kox && tv.x < kox)
			return 0;
		if (kz.x > kox && tv.x > kox)
			return 0;
		co[0].x = kox;
		co[0].y = kz.y;
		co[0].z = (kox - kz.x) * (tv.z - kz.z) / (tv.x - kz.x) + kz.z;
		return 1;
	}

	/**
	 * Пересечение отрезка kz-tv с линией X = kox
	 */
	static int linX3D(KOOR3F kz, KOOR3F tv, float kox, KOOR3F co) {
		if (kz.x < kox && tv.x < kox)
			return 0;
		if (kz.x > kox && tv.x > kox)
			return 0;
		co.x = kox;
		co.y = kz.y;
		co.z = (kox - kz.x) * (tv.z - kz.z) / (tv.x - kz.x) + kz.z;
		return 1;
	}

	/**
	 * Accessor-based twin of the array overload above.
	 */
	static int linX3D(mKOOR3F kz, mKOOR3F tv, float kox, KOOR3F co[]) {
		if (kz.x() < kox && tv.x() < kox)
			return 0;
		if (kz.x() > kox && tv.x() > kox)
			return 0;
		co[0].x = kox;
		co[0].y = kz.y();
		co[0].z = (kox - kz.x()) * (tv.z() - kz.z())
				/ (tv.x() - kz.x()) + kz.z();
		return 1;
	}

	static void xyz3D(KOOR3F co, KOOR3D co3) {
		co3.x = co.x;
		co3.y = co.y;
		co3.z = co.z;
	}

	static void xyz3D(mKOOR3F co, KOOR3D co3) {
		co3.x = co.x();
		co3.y = co.y();
		co3.z = co.z();
	}

	/**
	 * Перевод значения cnt из диапазона [0, max] в байт с пределом 255
	 */
	public static byte prop(int cnt, int max) {
		// a1 = 255/max, raised to at least 1, divides cnt before rounding. Example: max 51 gives
		// a1 = 5, so cnt 51 becomes (int)(10.2 + 0.5) = 10. Any max above 255 leaves a1 at 1, and
		// cnt passes through unscaled. max 0 makes a1 infinite and the result 0. The rounded int
		// then goes to Getparam.ubyte.
		float a1 = 255.0f / max;
		if (a1 < 1.0f)
			a1 = 1.0f;
		return Getparam.ubyte((int) (cnt / a1 + 0.5));
	}

	/**
	 * дальность между узлами {@link KOORD}
	 */
	public static double radius(KOORD arg1, KOORD arg2) {
		double dx = arg1.x - arg2.x, dy = arg1.y - arg2.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * The radius overloads differ only in whether each point is read from fields or through mCOORD
	 * accessors. The KOORF overload returns float.
	 */
	public static double radius(mCOORD arg1, mCOORD arg2) {
		double dx = arg1.x() - arg2.x(), dy = arg1.y() - arg2.y();
		return Math.sqrt(dx * dx + dy * dy);
	}

	public static double radius(mCOORD arg1, KOORD arg2) {
		double dx = arg1.x() - arg2.x, dy = arg1.y() - arg2.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	public static double radius(KOORD arg1, mCOORD arg2) {
		double dx = arg1.x - arg2.x(), dy = arg1.y - arg2.y();
		return Math.sqrt(dx * dx + dy * dy);
	}

	public static float radius(KOORF arg1, KOORF arg2) {
		double dx = arg1.x - arg2.x, dy = arg1.y - arg2.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Квадрат расстояния между точками
	 */
	public static double wayflo(KOORF arg1, KOORF arg2) {
		float dx = arg1.x - arg2.x, dy = arg1.y - arg2.y;
		return dx * dx + dy * dy;
	}

	/**
	 * Четверть относительно arg1, в которой лежит arg2
	 *
	 * @return 0 - слева сверху, 1 - справа сверху, 2 - справа снизу, 3 - иначе
	 */
	public static int quarf(KOORF arg1, KOORF arg2) {
		// The tests run in order with inclusive bounds, so a point on a shared axis goes to the
		// first matching quarter, and equal points give 0. Case 3 is what remains: x larger... no,
		// x smaller and y larger.
		if (arg2.x <= arg1.x && arg2.y <= arg1.y)
			return 0;
		if (arg2.x >= arg1.x && arg2.y <= arg1.y)
			return 1;
		if (arg2.x >= arg1.x && arg2.y >= arg1.y)
			return 2;
		return 3;
	}

	/**
	 * дальность, при нуле заменяемая точностью
	 */
	public static float nonulr(KOORD arg1, KOORD arg2) {
		// Coincident points return Exactitude (as float) instead of 0, so the result can serve as
		// a divisor. The distance is computed in double and cast to float.
		float dp = (float) radius(arg1, arg2);
		return dp == 0 ? (float) Exactitude : dp;
	}

	/**
	 * Расстояние от точки kc до отрезка two; ближайшая точка отрезка
	 * записывается в org
	 */
	public static double linplacing(KOORD two[], KOORD kc, int_ inrepexbe, KOORD org) {
		KOORD nz[] = KOORD_(2);

		KOORD kse[] = KOORD_(4);
		// frost starts as the distance to the infinite line. A perpendicular through kc is built,
		// reaching a little past that distance on each side (inc supplies the margin in x and in
		// y), so linlin can find its foot on the segment.
		double frost = distance(two, kc), dral = Math.atan2(two[0].y - two[1].y, two[0].x - two[1].x);
		double dxav = inc(kc.x) + frost, dyav = inc(kc.y) + frost;

		// перпендикуляр к отрезку через точку kc
		nz[0].x = kc.x + dxav * Math.cos(dral + Math.PI / 2);
		nz[0].y = kc.y + dyav * Math.sin(dral + Math.PI / 2);
		nz[1].x = kc.x + dxav * Math.cos(dral - Math.PI / 2);
		nz[1].y = kc.y + dyav * Math.sin(dral - Math.PI / 2);

		// inrepexbe receives linlin's count. 0 means the foot lies outside the segment: the nearer
		// end and its distance then replace the line distance. Otherwise the foot is the closest
		// point and frost keeps the line distance.
		inrepexbe.i = linlin(two, nz, kse);

		if (inrepexbe.i == 0) {
			int bui;

			frost = radius(two[0], kc);
			dxav = radius(two[1], kc);

			bui = (frost < dxav) ? 0 : 1;
			frost = (frost < dxav) ? frost : dxav;

			if (org != null) {
				org.x = two[bui].x;
				org.y = two[bui].y;
			}
		} else if (org != null) {
			org.x = kse[0].x;
			org.y = kse[0].y;
		}

		return frost;
	}

	/**
	 * расстояние от линии до точки
	 */
	static float distan3F(KOOR3F kz, KOOR3F tv, KOOR3F kde) {
		// The points are projected onto XY by dropping z. The distance from kde to the infinite
		// line through kz and tv is returned as float, and a degenerate line gives the point
		// distance instead.
		KOORD krt[] = KOORD_(2);
		KOORD kd = new KOORD();

		krt[0].x = kz.x;
		krt[0].y = kz.y;
		krt[1].x = tv.x;
		krt[1].y = tv.y;
		kd.x = kde.x;
		kd.y = kde.y;

		return (float) distance(krt, kd);
	}

	static float distan3F(mKOOR3F kz, mKOOR3F tv, mKOOR3F kde) {
		KOORD krt[] = KOORD_(2);
		KOORD kd = new KOORD();

		krt[0].x = kz.x();
		krt[0].y = kz.y();
		krt[1].x = tv.x();
		krt[1].y = tv.y();
		kd.x = kde.x();
		kd.y = kde.y();

		return (float) distance(krt, kd);
	}

	/**
	 * Дальность от точки до отрезка
	 */
	public static double distseg(KOORD krt[], KOORD nemoe) {
		// The results are on a squared scale. The level and vertical branches return d*d, and the
		// general case returns ke²·be²/(ke²+be²), the squared altitude of a right triangle with
		// legs ke and be.
		double A = krt[0].x - krt[1].x, B = krt[0].y - krt[1].y;
		double ke, be, d;

		if (dcmp(B, 0) == 0) {
			if (dcmp(nemoe.x, Math.min(krt[0].x, krt[1].x)) >= 0
					&& dcmp(nemoe.x, Math.max(krt[0].x, krt[1].x)) <= 0) {
				d = fabs(krt[0].y - nemoe.y);
				return d * d;
			}
			ke = Math.min(krt[0].x, krt[1].x);
			be = fabs(krt[0].y - nemoe.y);
		} else {
			if (dcmp(A, 0) != 0) {
				ke = (A / B) * (nemoe.x - krt[1].x) + krt[1].x - nemoe.x;
				be = (B / A) * (nemoe.y - krt[1].y) + krt[1].y - nemoe.y;
			} else {
				if (dcmp(nemoe.y, Math.min(krt[0].y, krt[1].y)) >= 0
						&& dcmp(nemoe.y, Math.max(krt[0].y, krt[1].y)) <= 0) {
					d = fabs(krt[0].x - nemoe.x);
					return d * d;
				} else {
					ke = fabs(krt[0].x - nemoe.x);
					be = Math.min(krt[0].y, krt[1].y);
				}
			}
		}
		ke *= ke;
		be *= be;
		return (ke * be) / (ke + be);
	}

	/**
	 * Расстояние от точки до прямой, проходящей через krt[0] и krt[1]
	 */
	public static double distance(KOORD krt[], KOORD nemoe) {
		// The line is written as A x + B y + C = 0 through both points, and dividing by sqrt(A² +
		// B²) turns its left side into a signed distance. Example: (0,0) to (10,0) gives A = 0, B
		// = -10, C = 0, so the point (3,4) is |-40|/10 = 4. Coincident points fall back to the
		// distance to krt[0].
		double A = krt[1].y - krt[0].y, B = krt[0].x - krt[1].x,
				C = krt[1].x * krt[0].y - krt[0].x * krt[1].y;
		double nocond = Math.sqrt(A * A + B * B);
		if (dcmp(nocond, 0) == 0) {
			return radius(nemoe, krt[0]);
		}
		return fabs(A / nocond * nemoe.x + B / nocond * nemoe.y + C / nocond);
	}


    //% Точность


    //% Расстояние от аппендикса до дуги(вдруг он не на радиусе)
    public static double distandug(KOORD[] dug, KOORD ap)
    {
            // Difference between the point's distance from the center dug[2] and the radius taken
            // at dug[0]. The ends of the arc play no part.
            return fabs (radius(ap, dug[2])-radius(dug[0],dug[2]));
    }

    //% Расстояние от замкнутой дуги до точки
    public static double dugplacing(KOORD[] dug, KOORD ap, int_ pointNumber, KOORD point)
    { //% подготовка
      // k is the probe segment and cro receives up to four crossings from lindug. Both arrays are
      // filled with objects first so they can be written through.
      double d1, a1, a2;
      int n;
      KOORD[] k = new KOORD[2];
      KOORD[] cro = new KOORD[4];
      KOORD_(k);
      KOORD_(cro);
      //%вычисл-е расстояния до дуги
      double r = Analitic.distandug(dug,ap);

      // A is the direction from the center through ap. k[0] and k[1] lie on both sides of ap along
      // that radial line, each reaching past r by the inc margin, so the probe crosses the circle
      // near ap.
      double A = Math.atan2(ap.y-dug[2].y,ap.x-dug[2].x);

      d1 = inc(ap.x) + r;
      a1 = inc(ap.y) + r;
      k[0].x = ap.x+d1*Math.cos(A);
      k[0].y = ap.y+a1*Math.sin(A);
      a2 = A-Math.PI;
      k[1].x = ap.x+d1*Math.cos(a2);
      k[1].y = ap.y+a1*Math.sin(a2);
      // lindug with 3 treats dug as an arc with its center at index 2 (cdu refits it) and keeps
      // only crossings on the arc. pointNumber receives that count.
      pointNumber.i  = Analitic.lindug(k,dug,3,cro);
      // No crossing on the arc means the closest point is an end: the distance becomes that to the
      // nearer end, and point receives that end.
      if(pointNumber.i  == 0)
      {
	  //% пересечения с дугой нет: поиск min расстояния до концов дуги

          double d = radius(dug[0],ap);
	  double e = radius(dug[1],ap);
          r = Math.min(d, e);
          if (point != null) {
                if(d<e)
                {
                    point.x = dug[0].x;
                    point.y = dug[0].y;
                }
                else
                {
                    point.x = dug[1].x;
                    point.y = dug[1].y;
                }
          }

      }
      else
      {   if(point != null) {
          // With two crossings, the one nearer ap is taken. r stays the radial distance from
          // distandug.
          if(pointNumber.i == 1)
            n = 0;
          else
          {if(Analitic.radius(cro[0],ap)<Analitic.radius(cro[1],ap))
                n = 0;
             else
                n = 1;
          }

        point.x = cro[n].x;
        point.y = cro[n].y;
          }
      }
     return r;
    }

   //% Расстояние от точки до замкнутой дуги или лины; если m==4 то только не замкнутой!!
   public static double elemplacing(short m, KOORD[] obj, KOORD tch, KOORD point)
   { double h;
     short a1;
     int_ i = new int_();
     KOORD[] k = KOORD_(3);
     KOORD c = new KOORD();

     // m picks the element kind as in elemlen: 2 circle (obj[0] on it, obj[1] center), 3 arc with
     // its center at 2, 4 polyline segment, 1 line. Other values return 0 and leave point unset.
     switch(m)
     { case 2:
	    h = fabs(radius(tch,obj[1])-radius(obj[0],obj[1]));
       if(point != null)
       {
          // The nearest point is taken as a crossing of the segment from tch to the center with
          // the circle, read from R[0]. lincir keeps only crossings inside that segment's bounding
          // box.
          KOORD[] R = KOORD_(4);
          k[0].copy( tch);                        //tch
          k[1].copy( obj[1]);                        //c
          Analitic.lincir(k,obj,R);
          point.x = R[0].x;
          point.y = R[0].y;
       }
       break;
       case 3: h = dugplacing(obj,tch,i,point);
       break;
       // cd runs on k after it is filled from obj, and writes the fitted center into k[2]. A
       // positive side swaps the ends into the order dugplacing expects. A flat segment (cd 0)
       // falls through into case 1 and is measured as a straight segment on obj.
       case 4: Getparam.memcpy(k, obj);
               a1 = cd(k,k[2]);
                if(a1 != 0) //% обходим
                { if(a1 > 0)
                  { c.copy(k[0]);
                    k[0].copy( k[1]);
                    k[1].copy( c);
                  }
                  h = dugplacing(k,tch,i,point);
                  break;
                }
                //% вырожденная дуга - считаем как отрезок
       case 1: h = Analitic.linplacing(obj,tch,i,point);
       break;
       default:h = 0;
    }
  return(h);
  }

    //% Уточнение центра дуги: центр на серединном перпендикуляре к хорде, радиус - средний
    public static void cdu(KOORD[] dug)
    { double[] sq = new double[2];
      // The refit keeps the ends, puts the center on the chord's perpendicular bisector, and uses
      // the mean of the two end distances as the radius.
      double[] dl = {dug[1].x - dug[0].x, dug[1].y - dug[0].y};
      for(int i=0; i<2; i++)
        sq[i] = dl[i]*dl[i];
      double len2 = sq[0]+sq[1];
      // A zero-length chord has no bisector, so dug is left unchanged.
      if(dcmp(len2,0)==0)
        return;
      // r is the mean radius. k = sqrt((4r² - c²)/c²), with c the chord length, scales the half
      // chord to the center's offset from the midpoint, and is floored at 0 when the chord exceeds
      // the diameter. Example: ends (0,0) and (6,0) with r = 5 give k = 4/3, hx = 4 and hy = 0, so
      // the center lands at (3, ±4).
      double r = (radius(dug[0],dug[2])+radius(dug[1],dug[2]))/2;
      double diam2 = 4*r*r;
      double k = Math.sqrt(((diam2 < len2 ? len2 : diam2) - len2)/len2);
      double mx = (dug[1].x+dug[0].x)*0.5;
      double my = (dug[1].y+dug[0].y)*0.5;
      double hx = fabs(mx-dug[0].x)*k;
      double hy = fabs(my-dug[0].y)*k;
      // ang is the signed angle at dug[0] from the chord to the old center, normalized below. Its
      // sign, together with the chord's quadrant, decides which side of the chord receives the new
      // center.
      double ang = Math.atan2(dug[2].y-dug[0].y, dug[2].x-dug[0].x)
              - Math.atan2(dug[1].y-dug[0].y, dug[1].x-dug[0].x);
      if(ang > Math.PI)
        ang -= 2*Math.PI;
      if(ang < -Math.PI)
        ang += 2*Math.PI;
      //% сторона от хорды зависит от направления хорды и от знака угла
      if(dl[0] > 0 && dl[1] <= 0)
      { if(ang < 0)
        { dug[2].x = mx-hy;
          dug[2].y = my-hx;
        }
        else
        { dug[2].x = mx+hy;
          dug[2].y = my+hx;
        }
        return;
      }
      if(dl[0] <= 0 && dl[1] < 0)
      { if(ang < 0)
        { dug[2].x = mx-hy;
          dug[2].y = my+hx;
        }
        else
        { dug[2].x = mx+hy;
          dug[2].y = my-hx;
        }
        return;
      }
      if(dl[0] < 0 && dl[1] >= 0)
      { if(ang < 0)
        { dug[2].x = mx+hy;
          dug[2].y = my+hx;
        }
        else
        { dug[2].x = mx-hy;
          dug[2].y = my-hx;
        }
        return;
      }
      if(dl[0] >= 0 && dl[1] > 0)
      { if(ang < 0)
        { dug[2].x = mx+hy;
          dug[2].y = my-hx;
        }
        else
        { dug[2].x = mx-hy;
          dug[2].y = my+hx;
        }
      }
    }

  //% Сортировка точек дуги по углам
public static void sortdug(KOORD[] ap, KOORD[] point, int pointnumber)
{
    // Sorts starting from index 0.
    sortdug(ap, point, 0, pointnumber);
}

  //% Сортировка точек дуги по углам
  public static void sortdug(KOORD[] ap, KOORD[] point, int index, int pointNumber) {
    // Bubble-sorts point[index .. index+pointNumber-1] by clockwise angle around the center ap[2],
    // measured from the first point, which stays in place. Entries are exchanged with
    // Getparam.memswp.
    int i, j, k;
    double a, b, c, d;
    // With two points or fewer there is nothing to order.
    if(pointNumber<=2) return; //%нет смысла сортировать
     a=Math.atan2(point[index].y - ap[2].y, (point[index].x - ap[2].x));
    //% совпадение углов первых двух точек
	  if(crncmp(a,Math.atan2(point[index+1].y - ap[2].y, (point[index+1].x - ap[2].x)))==0)
	  {
      // If the second point has the same direction from the center as the first, it is swapped
      // with the last entry and the count drops by one, which leaves that entry outside the sorted
      // range.
      int n = index+pointNumber;
	    Getparam.memswp(point[index+1], point[n - 1]);
	    pointNumber--;
	  }
    for(i=0, k = pointNumber; i < pointNumber-1; i++)
    { k--;
      d = 0;
      for(j=1; j<k;j++)
      {
	// b and c are the clockwise offsets (shifted to 0 or below) of neighbours j and j+1 from the
	// first point. A pair where the later one is nearer clockwise is swapped. A pass with no swap
	// (d stays 0) ends the sort.
	double B = Math.atan2(point[index+j].y - ap[2].y, (point[index+j].x - ap[2].x));
        b = B-a;
	if(crncmp(b,0)>0)b-=2*Math.PI;
	double C = Math.atan2(point[index+j+1].y - ap[2].y, (point[index+j+1].x - ap[2].x));
        c = C-a;
	if(crncmp(c,0)>0)c-=2*Math.PI;
	if(crncmp(b,c)<0)
          { Getparam.memswp(point[index+j], point[index+j+1]);
	    d = 1;
	  }
        }
      if(d==0)
      break;
      }
    }

    //% габарит отрезка
    public static void gtl(KOORD[] gab, KOORD[] ml)
    {
        gtl(gab, ml, 0);
    }

  //% габарит отрезка
  public static void gtl(KOORD[] gab, KOORD[] ml, int index) {
   // gab[0] receives the lower-left corner of the segment's bounding box and gab[1] the
   // upper-right one.
   gab[0].x = Math.min(ml[index].x,ml[index+1].x);
   gab[0].y = Math.min(ml[index].y,ml[index+1].y);
   gab[1].x = Math.max(ml[index].x,ml[index+1].x);
   gab[1].y = Math.max(ml[index].y,ml[index+1].y);
  }

     //% построение квадрата, описанного вокруг окружности
    public static void gto(KOORD[] sq, KOORD[] cir)
    {
        // cir[0] is a point on the circle and cir[1] its center. d runs -1 then 1, so sq[0] gets
        // center - R and sq[1] gets center + R on both axes.
        double R = radius(cir[0], cir[1]);
        for(int i=0,d=-1; i<2; i++,d=-d)
        {   sq[i].x = cir[1].x+R*d;
            sq[i].y = cir[1].y+R*d;
        }
    }
    //% Определение наличия точек дуги на нашем сегменте
    public static int ugol(KOORD[] dug, KOORD[] ml, int n)
    {
      int i, j;
      double Tau, a;
      KOORD[] pt = new KOORD[3];
      KOORD_(pt);
      KOORD[] M = new KOORD[4];
      KOORD_(M);
      double xh;
      // The loose tolerance is in effect for the end matching and the angle test below, and is
      // restored before the count is returned.
      xh = lowdcmp();
      Getparam.memcpy(pt, dug);
      a=corndug(pt);
      Getparam.memcpy(M, ml, n);
      for(i=0, j=0; i< n; i++)
        { if(pequ(M[i],dug[0])==true || pequ(M[i],dug[1])==true)
          { Getparam.memcpy(ml[j++], M[i]);
          } else {
          // Filters ml[0..n-1], keeping the points on the arc dug (ends at 0 and 1, center at 2)
          // and packing them to the front. Points equal to an end are always kept. Any other point
          // is kept only when its clockwise angle from dug[0] (corndug with it at pt[1]) is
          // strictly below the arc's sweep a.
          pt[1].copy(M[i]);
          Tau=corndug(pt);
          if(Tau<a && (crncmp(Tau,2*Math.PI)==0||crncmp(Tau,a)<=0))
            { Getparam.memcpy(ml[j++], M[i]);
            }
          }
        }

      Exactitude = xh;
      return j;
    }
    //% Угол середины дуги
    public static double corndugmid(KOORD[] dug)
    {
        // Gives the direction from the center dug[2] to the middle of the arc: half of the
        // clockwise sweep from dug[0] to dug[1] is subtracted from dug[0]'s direction. Example:
        // dug[0] at PI/2 and dug[1] at 0 give c = -PI/2 and a middle direction of PI/4.
        double a = Math.atan2(dug[0].y - dug[2].y, dug[0].x - dug[2].x);
        double b = Math.atan2(dug[1].y - dug[2].y, dug[1].x - dug[2].x);
        double c = b-a;
        // When a and c agree under Exactitude, the separate formula a + c - PI is used.
        if(dcmp(a,c)==0)
          return a + (c-Math.PI);
        if (c > 0)
            c = c-2*Math.PI;
       return  a + c/2;
    }

    //% середина дуги
    public static void dugmid(KOORD[] dug, KOORD c)
    {
        double r;
        // The point is placed on the circle through dug[0] at the direction from corndugmid.
        r=radius(dug[0],dug[2]);
        double angle = corndugmid(dug);
        c.x = dug[2].x+Math.cos(angle)*r;
        c.y = dug[2].y+Math.sin(angle)*r;
    }
    //% Разбиение одной дуги на n
    public static void dugdiv (KOORD[] d, KOORD[] n, int parts)
    { double A, a;
      // Steps clockwise from d[0] in parts equal angles of corndug(d)/parts and writes the parts-1
      // inner points into n. d[1] itself goes into n[parts-1], so the last point matches the end
      // exactly. n needs room for parts entries.
      double r;
      A=Math.atan2(d[0].y - d[2].y, d[0].x -d[2].x);
      a = corndug(d)/parts;
      r = radius(d[0],d[2]);

      for(int i=0; i<parts-1; i++)
        { A-=a;
          n[i].x = d[2].x+Math.cos(A)*r;
          n[i].y = d[2].y+Math.sin(A)*r;
        }

      n[parts - 1].x = d[1].x;
      n[parts - 1].y = d[1].y;
    }


   //% габарит дуги
    public static void gtd(KOORD[] gab, KOORD[] dugs, int dugSize)
    {   int nn;
        // Bounding box of an arc, with gab[0] the minimum and gab[1] the maximum.
        short a;
        KOORD[] pt = KOORD_(3);
        KOORD[] inters = KOORD_(2);
        KOORD[] squadCoodr = KOORD_(2);

        Getparam.memcpy(pt, dugs);

        // dugSize 4 means a polyline segment. cd writes the center into pt[2], or returns 0, in
        // which case the box of the chord is used. Other sizes take pt[2] as the center already,
        // with a = -1.
        if(dugSize == 4) //%Проверие на посегментную обработку дуги
        { a = cd(pt, pt[2]);
          if(a == 0) //% вырожденная дуга - считаем как отрезок
          { gtl(gab, pt);
            return;
          }
        }
        else
          a = -1;
        // A positive side swaps the ends, so the sweep runs clockwise from pt[0] as ugol expects.
        if(a > 0)
          Getparam.memswp(pt[0], pt[1]);
        // inters first serves as (point on the circle, center) for gto. KOORD_ then gives it fresh
        // objects to hold the two extreme points tested on each side.
        inters[0].copy( pt[1]);
        inters[1].copy( pt[2]);
        gto(squadCoodr,inters);
        KOORD_(inters);
        //%Определим углы нахождения
        for(int j=0; j<2; j++) //%j - левая или правая сторона дуги
        { inters[0].x = squadCoodr[j].x;
          inters[0].y = pt[2].y;
          inters[1].x = pt[2].x;
          inters[1].y = squadCoodr[j].y;
          nn = ugol(pt, inters, 2);
         // For side j, inters holds the circle's extreme point on the horizontal through the
         // center and the one on the vertical. nn is how many lie on the arc. With 2, the square's
         // corner is used. With 0, the chord ends' minimum or maximum is used. With 1, only the
         // axis of the surviving point, which ugol packed into inters[0], takes the square's
         // value.
         switch(nn)
         { case 2: gab[j].x = squadCoodr[j].x;
                    gab[j].y = squadCoodr[j].y;
                        break;
            case 0: if (j == 0) {
                        //% Нет точек - угол меньше прямого и лежит по центру; Min
                            gab[0].x = Math.min(pt[0].x,pt[1].x);
                            gab[0].y = Math.min(pt[0].y,pt[1].y);
                        } else {
                            gab[1].x = Math.max(pt[0].x,pt[1].x);
                            gab[1].y = Math.max(pt[0].y,pt[1].y);
                        }
                        break;
            default: if(dcmp(inters[0].x,squadCoodr[j].x)==0&&dcmp(inters[0].y,pt[2].y)==0)
                    { //% Точка на горизонтали через центр дуги
                        gab[j].x = squadCoodr[j].x;
                        if (j == 0)
                            gab[0].y = Math.min(pt[0].y, pt[1].y);
                        else
                            gab[1].y = Math.max(pt[0].y, pt[1].y);
                    } else                                   //% Точка на вертикали через центр дуги
                    { if (j == 0)
                            gab[0].x = Math.min(pt[0].x, pt[1].x);
                        else
                            gab[1].x = Math.max(pt[0].x, pt[1].x);
                        gab[j].y = squadCoodr[j].y;
                    }
            break;
         }
        }
   }

    //% габарит цепочки дуг
    public static void gtp(KOORD[] gab, mPUNCT p, int n)
    { KOORD[] pt = new KOORD[2];
      // Each consecutive pair, with the xyt of the first as its third point, is boxed as a
      // polyline segment (gtd with 4) and merged into gab.
      KOORD[] ds = new KOORD[3];
      KOORD_(pt);
      KOORD_(ds);
      // Fewer than two points return before gab is touched.
      if(n<2)
        return;
      gab[0].x = Double.MAX_VALUE;               //инициализация границ
      gab[0].y = Double.MAX_VALUE;
      gab[1].x = -Double.MAX_VALUE;
      gab[1].y = -Double.MAX_VALUE;
      for(int i=0; i<n-1; i++)
      { for(int j=0;j<2; j++)
        { ds[j].x =  p.t(i + j).xy().x();
          ds[j].y =  p.t(i + j).xy().y();
        }
        ds[2].x = p.t(i).xyt().x();
        ds[2].y = p.t(i).xyt().y();
        Analitic.gtd(pt, ds, 4);

        // gab starts inverted at ±Double.MAX_VALUE, so the first merge sets it.
        calcgab(gab, pt);
      }
    }
    //% габарит набора точек
    public static void gtsp(KOORD[] gab, mPUNCT p, int n)
    { gab[0].x = Double.MAX_VALUE;               //инициализация границ
      // Same inverted start as gtp, but only the n points themselves are merged and the arc points
      // are ignored. n of 0 leaves gab at the inverted extremes.
      gab[0].y = Double.MAX_VALUE;
      gab[1].x = -Double.MAX_VALUE;
      gab[1].y = -Double.MAX_VALUE;
      for(int i = 0; i<n; i++)
      { double a = p.t(i).xy().x();
	double b =  p.t(i).xy().y();
        gab[0].x = Math.min(a,gab[0].x);
        gab[0].y = Math.min(b,gab[0].y);
        gab[1].x = Math.max(a,gab[1].x);
        gab[1].y = Math.max(b,gab[1].y);
        }
    }

    //% Продолжение линии
    public static boolean linext(int xF,int xL,KOORD[] lin, double add)
    { double ug, ks, km, k;                   //%k, km - направляющие по x и y
      // Moves the chosen ends along the segment's own direction by add: xF pushes lin[0] away from
      // lin[1], and xL pushes lin[1] away from lin[0]. A negative add shortens. Level and vertical
      // segments use exact unit steps instead of cos/sin.
      boolean xh=false;
      if(xF != 0)
        { ug=Math.atan2(lin[0].y-lin[1].y, (lin[0].x-lin[1].x));
          if(dcmp(lin[0].x,lin[1].x)==0)
            { if(lin[0].y>lin[1].y)
                { k = 0;
                  km = 1;
                }
              else
                { km=-1;
                  k = 0;
                }
            }
          else
            { if(dcmp(lin[0].y,lin[1].y)==0)
                { if(lin[0].x>lin[1].x)
                    k = 1;
                  else
                    k = -1;
                  km = 0;
                }
              else
                { k = Math.cos(ug);
                  km = Math.sin(ug);
                }
            }

          // Example: lin from (10,0) to (0,0) with xF set and add 2 moves lin[0] to (12,0), since
          // k is 1 and km is 0.
          lin[0].x += add*k;
          lin[0].y += add*km;
          // When shortening reverses the segment's direction, the end has passed the other one.
          // The returned flag is then set, and the second end is left alone.
          if(add < 0)
            { ks=Math.atan2(lin[0].y-lin[1].y, lin[0].x-lin[1].x);
              if (crncmp(ug, ks) != 0)
                xh = true;
            }
        }
      if(xh == false && xL != 0)
        { ug = Math.atan2(lin[1].y-lin[0].y, lin[1].x-lin[0].x);


          if(dcmp(lin[0].x,lin[1].x)==0)
            { if(lin[1].y>lin[0].y)
                { k = 0;
                  km = 1;
                }
              else
                { km=-1;
                  k = 0;
                }
            }
          else
            { if(dcmp(lin[0].y,lin[1].y)==0)
                { if(lin[1].x>lin[0].x)
                    k = 1;
                  else
                    k = -1;
                  km = 0;
                }
              else
                { k = Math.cos(ug);
                  km = Math.sin(ug);
                }
            }

          lin[1].x += add*k;
          lin[1].y += add*km;
          if(add < 0)
            { ks=Math.atan2(lin[1].y-lin[0].y, lin[1].x-lin[0].x);
              if (crncmp(ug, ks) != 0)
                 xh = true;
            }
        }
      return xh;
    }

    //% Продолжение Дуги
    public static boolean dugext(int xF,int xL, KOORD[] dug, double add)
    { double km, ks, kong, r;
      // Arc counterpart of linext. The ends move around dug[2] by the angle add/r, which is arc
      // length add: dug[0] turns counterclockwise and dug[1] clockwise. A positive add therefore
      // lengthens an arc that runs clockwise from dug[0].
      boolean xh = false;
      if(xF != 0)
        { r=radius(dug[0],dug[2]);
          kong =Math.atan2(dug[0].y-dug[2].y,dug[0].x-dug[2].x);
          // Example: r = 10 and add = 5 turn the end by 0.5 rad.
          km = kong+add/r;
          dug[0].x = dug[2].x+Math.cos(km)*r;
          dug[0].y=dug[2].y+r*Math.sin(km);
          if(add < 0)
            { if(km > 0)
               ks = km-2*Math.PI;
             else
              ks = km;
            km=Math.atan2(dug[1].y-dug[2].y,dug[1].x-dug[2].x);
            if(km > 0)
              km = km-2*Math.PI;
              if(km>ks)
                xh = true;
            }
        }
      if(xh == false && xL != 0)
        { r=radius(dug[0],dug[2]);
          kong =Math.atan2(dug[1].y-dug[2].y,dug[1].x-dug[2].x);
          // For a negative add, the moved end's angle and the other end's angle are both shifted
          // into (-2PI, 0] and compared. When they cross, the flag is set and the second end is
          // skipped.
          km = kong-add/r;
          dug[1].x = dug[2].x+Math.cos(km)*r;
          dug[1].y=dug[2].y+r*Math.sin(km);
          if(add < 0)
            { if(km > 0)
               ks = km-2*Math.PI;
             else
              ks = km;
            km=Math.atan2(dug[0].y-dug[2].y,dug[0].x-dug[2].x);
            if(km > 0)
             km = km-2*Math.PI;
            if(km<ks)
              xh = true;
            }
        }
      return xh;
    }

    //% Пересечение отрезка с горизонталью y
    static int linHsrf(KOOR3F[] seg, float y, KOOR3F[] p, int_ pointNumber) {
        // Works under the loose tolerance, restored before each return. pointNumber ends at i+1
        // for the last end whose y matches the line, or 0 when none does.
        double ot = lowdcmp();
        int i = 0;
        pointNumber.i = 0;
        // Отрезок лежит или целиком выше или целиком ниже прямой - пересечения нет
        if (!((y<seg[0].y)&&(y<seg[1].y)) &&
        !((y>seg[0].y)&&(y>seg[1].y))) {
            // A level segment lying on the line fills both p slots with a reference to the first
            // matching end and returns 2.
            if (!bcmp(seg[1].y,seg[0].y)) {
                for (int k=0;k<2;k++) {
                    if (!bcmp(seg[k].y,y)) {
                        for (;i<2;i++)
                            p[i]=seg[k];
                        Exactitude = ot;
                        return i;
                    }
                }
            }
            // Otherwise p[0] receives the interpolated crossing and the result is 1. A segment
            // wholly above or below the line returns 0.
            p[0].x=(y-seg[0].y)*(seg[1].x-seg[0].x)/(seg[1].y-seg[0].y)+seg[0].x;
            p[0].y=y;
            p[0].z=(y-seg[0].y)*(seg[1].z-seg[0].z)/(seg[1].y-seg[0].y)+seg[0].z;
            for (;i<2;i++) {
                if (!bcmp(seg[i].y,y)) {
                    pointNumber.i = i+1;
                }
            }
            i = 1;
        }
        Exactitude = ot;
        return i;
    }

     /**
     * Расстояние от центра отрезка до точки
     * @param lin Отрезок
     * @param tch Точка
     * @return Расстояние от центра отрезка до точки
     */
    public static double lincent(KOORD[] lin, KOORD tch)
    {
       KOORD c = new KOORD((lin[0].x+lin[1].x)/2,(lin[0].y+lin[1].y)/2);
       return radius(c, tch);   
    }

    //% Пересечение двух лучей
    public static int rayray(KOORD p1, double a1, KOORD p2, double a2, KOORD[] point)
    { boolean  a, b;                   //% вертикальные лучи
      // Intersects the lines through p1 and p2 at directions a1 and a2, using slope form, with
      // vertical directions handled as x = p.x. The point goes into point[0].
      double k1, k2, x1, x2;
      if( cequ(a1,a2) == true)
        return(0);

      // cequ with PI/2 also catches -PI/2, since opposite directions count as parallel.
      if( cequ(a1, Math.PI/2) == false )
        { k1 = Math.sin(a1)/Math.cos(a1);
          x1 = p1.y-k1*p1.x;
          a = false;
        }
      else
        { a = true;
          x1 = 0;
          k1 = 0;
        }
      if( cequ(a2, Math.PI/2) == false )
        { k2 = Math.sin(a2)/Math.cos(a2);
          x2 = p2.y-k2*p2.x;
          b = false;
        }
      else
        { b = true;
          x2 = 0;
          k2 = 0;
        }
      if((a==true)&&(b==true))
        return(0);

      if((a==false)&&(b==false))
      { point[0].x = (x2-x1)/(k1-k2);
        point[0].y = k1*point[0].x+x1;
      }
      else
        if(a==true)
        { point[0].x = p1.x;
          point[0].y = k2*point[0].x+x2;
        }
        else
          { point[0].x = p2.x;
            point[0].y = k1*point[0].x+x1;
          }
   // Returns a bit mask: 1 if the point lies ahead on ray 1, 2 if ahead on ray 2, 3 for both. Each
   // test compares the direction from the origin to the point with the ray's angle under the loose
   // tolerance. Example: p1 (0,0) at 0 and p2 (5,-5) at PI/2 meet at (5,0), giving 3. Parallel
   // rays return 0 without writing.
   return((lcmp(Math.atan2(point[0].y-p1.y, point[0].x-p1.x),a1) == 0)?1:0)|((lcmp(Math.atan2(point[0].y-p2.y, point[0].x-p2.x),a2) == 0)?2:0);
    }

    /**
     * Both adapters pass index 0. The array form uses only tch[0].
     */
    static short linklin(KOORD[] lin, KOORD tch, double a2, KOORD[] ret){ return linklin(lin, 0, tch, a2, ret); }

    static short linklin(KOORD[] lin, KOORD[] tch, double a2, KOORD[] ret){ return linklin(lin, 0, tch[0], a2, ret); }




    

    /////////////////////////////////////////////  ОПРЕДЕЛЕНИЕ ТОЧЕК ПЕРЕСЕЧЕНИЯ НА ПРЯМЫХ ////////////////////////////////////////

    /*возвращает число точек пересечения двух линий или -1, если точка пересечения вне отрезка
       geo1, geo2 - исходные линейные элементы
       nom1 - номер начальной точки первого линейного элемента
       GPclin - массив для записи координат точек пересечения
    */
    static short linklin(KOORD[] geo1, int nom1, KOORD[] geo2, double angle, KOORD[] GPclin) {
        return linklin(geo1, nom1, geo2[0], angle, GPclin);
    }

    static short linklin(KOORD[] geo1, int nom1, KOORD geo2, double angle, KOORD[] GPclin) {
        // Intersects segment geo1[nom1..nom1+1] with the infinite line through geo2 at direction
        // angle.
        int nom2=nom1+1;
        short n = 0;
        double TgF, y0;

        // degen marks a vertical segment, where slope form fails. The segment then acts as x =
        // geo1[nom1].x.
        boolean degen = (dcmp(geo1[nom2].x, geo1[nom1].x) == 0);

        if (!degen) {
            TgF = (geo1[nom2].y - geo1[nom1].y) / (geo1[nom2].x - geo1[nom1].x);
            y0 = geo1[nom1].y - TgF * geo1[nom1].x;
        } else TgF = y0 = 0;

        // A direction parallel to kedr.pi_2 either way (through cequ) is the vertical line x =
        // geo2.x. Otherwise the line has slope Tg and intercept y.
        if (!cequ(angle, kedr.pi_2)){
            double Tg = Math.sin(angle) / Math.cos(angle);
            double y = geo2.y - Tg * geo2.x;

            if (!degen){
                // Equal slopes with equal intercepts mean the line contains the segment. GPclin is
                // filled from geo1 and n becomes 2. Equal slopes with different intercepts leave n
                // at 0.
                if (dcmp(TgF, Tg) == 0){
                    if (dcmp(y0, y) == 0){
                        Getparam.memcpy(GPclin, geo1, 2);
                        n = 2;
                    }
                }else{                          //если пересечение
                    GPclin[0].x = (y - y0) / (TgF - Tg);
                    GPclin[0].y = GPclin[0].x * TgF + y0;
                    n = 1;
                }
            } else {
                GPclin[0].x = geo1[nom1].x;
                GPclin[0].y = geo1[nom1].x * Tg + y;
                n = 1;
            }
        }else{
            if (!degen){
                GPclin[0].x = geo2.x;
                GPclin[0].y = geo2.x * TgF + y0;
                n = 1;
            } else if (dcmp(geo1[nom1].x, geo2.x) == 0){
                GPclin[0].x = geo1[nom1].x;
                GPclin[0].y = geo1[nom1].y;
                n = 1;
            }
        }

        // Only a single crossing is checked against the segment's box under Exactitude, and lying
        // outside returns -1. The n = 2 result is returned as is.
        if (n == 1){                //если есть пересечение
            if (dcmp(GPclin[0].x, Math.min(geo1[nom1].x, geo1[nom2].x)) < 0 ||
                                dcmp(GPclin[0].x, Math.max(geo1[nom1].x, geo1[nom2].x)) > 0 ||
                                dcmp(GPclin[0].y, Math.min(geo1[nom1].y, geo1[nom2].y)) < 0 ||
                                dcmp(GPclin[0].y, Math.max(geo1[nom1].y, geo1[nom2].y)) > 0){
                return -1;          // точка пересечения вне отрезка
            }
        }
        return n;
    }

    ////////////////////////////////////////  ОПРЕДЕЛЕНИЕ ТОЧЕК ПЕРЕСЕЧЕНИЯ НА ЛУЧЕ ////////////////////////////////////

    /*возвращает число точек пересечения двух линий
       geo1 - исходный массив линейного элемента, geo2 - второй линейный элемент, angle - угол наклонна второго линейного элемента,
       GPclin - массив для записи координат точек пересечения
    */
    public static int linray(KOORD[] geo1, KOORD geo2, double angle, KOORD[] GPclin) {
        // Keeps only the crossings ahead of geo2 along angle, judged by the direction from geo2 to
        // each point. buf has room for linklin's two possible points.
        int i, n = 0;
        KOORD[] buf = new KOORD[4];
        KOORD_ (buf);

        n = linklin(geo1, geo2, angle, buf);

        int j = 0;
        // A -1 from linklin (crossing outside the segment) makes this loop run zero times, so the
        // result is 0. A crossing exactly at geo2 has direction atan2(0,0) = 0 and passes only for
        // angle 0.
        for (i = 0; i < n; i++) {
            double a = Math.atan2(buf[i].y - geo2.y, buf[i].x - geo2.x);       //угол между точкой пересечения и лучом
            if (crncmp(angle, a) == 0) {GPclin[j++].copy(buf[i]);} //соответствует ли угол углу линии
        }
        n = j;
        return n;
    }

    ///////////////////////////////////////  ОПРЕДЕЛЕНИЕ ТОЧЕК ПЕРЕСЕЧЕНИЯ ДВУХ ЛИНИЙ ////////////////////////////////

    /*возвращает число точек пересечения двух линий
       pLine01, pLine02 - исходные линейные элементы
       nom1, nom2 - номера начальной точки первой и второй линии
       GPLiLi - массив для записи координат точек пересечения
    */
    public static int linlin(KOORD[] pLine01, int nom1, KOORD[] pLine02, int nom2, KOORD[] GPLiLi) {
        // Wraps the chosen pairs in new two-element arrays. The KOORD objects themselves are
        // shared, not copied.
        return linlin(new KOORD[]{pLine01[nom1], pLine01[nom1 + 1]}, new KOORD[]{pLine02[nom2], pLine02[nom2 + 1]}, GPLiLi);
    }

    public static int linlin(KOORD[] pLine01, KOORD[] pLine02, KOORD[] GPLiLi) {
        // Segment-with-segment crossing. It returns 0, 1 (a point in GPLiLi[0]) or 2 (the ends of
        // the common part for collinear segments), with all tests under Exactitude.
        int i, j, n;
        double y;
        KOORD[] buf1 = new KOORD[2], buf2 = new KOORD[2];
        KOORD_ (buf1);
        KOORD_ (buf2);

        // Superposition is cleared first and set only in the collinear case, so callers can read
        // it after any return.
        Superposition = false;
        gtl (buf1, pLine01);          // по пределным координатам
        gtl (buf2, pLine02);          // по пределным координатам

        //========================================================
        //Проверка на непересечение линий
        if (dcmp(buf1[0].x, buf2[1].x) > 0 || dcmp(buf1[0].y, buf2[1].y) > 0 ||
            dcmp(buf1[1].x, buf2[0].x) < 0 || dcmp(buf1[1].y, buf2[0].y) < 0)
            //если границы не пересекаются
            return 0;
        // A zero-length segment has no direction and reports no crossing.
        if (dcmp(buf1[0].x, buf1[1].x) == 0 && dcmp(buf1[0].y, buf1[1].y) == 0)
            return 0;   // нулевой длины
        else if (dcmp(buf2[0].x, buf2[1].x) == 0 && dcmp(buf2[0].y, buf2[1].y) == 0)
            return 0;   // нулевой длины
        //========================================================

        double TgF = pLine01[1].x - pLine01[0].x;
        double TgX = pLine02[1].x - pLine02[0].x;
        KOORD GPcl01 = new KOORD();
        boolean overlap = false;        // линии лежат на одной прямой
        // TgF and TgX start as x-extents. i records which segments are vertical (1 the first, 2
        // the second, 3 both), so slope form is used only where it is defined.
        i = 0;
        if (dcmp(TgF, 0.) == 0)
            i = 1;
        if (dcmp(TgX, 0.) == 0)    // прямые линии - вертикальные
            i += 2;
        switch (i) {
            case 1:                   // 1 - вертикальная
                TgX = (pLine02[1].y - pLine02[0].y) / TgX;
                y = pLine02[1].y - pLine02[1].x * TgX;
                GPcl01.x = pLine01[0].x;
                GPcl01.y = TgX * GPcl01.x + y;
                break;
            case 2:                   // 2 - вертикальная
                TgF = (pLine01[1].y - pLine01[0].y) / TgF;
                y = pLine01[1].y - pLine01[1].x * TgF;
                GPcl01.x = pLine02[0].x;
                GPcl01.y = TgF * GPcl01.x + y;
                break;
            case 3:        // обе вертикальные
                if (dcmp(pLine01[0].x, pLine02[0].x) != 0) return 0;        // 3 - вертикальные
                overlap = true;
                break;
            default:
                TgF = (pLine01[1].y - pLine01[0].y) / TgF;
                double y1 = pLine01[1].y - pLine01[1].x * TgF;
                TgX = (pLine02[1].y - pLine02[0].y) / TgX;
                double y2 = pLine02[1].y - pLine02[1].x * TgX;
                if (dcmp(TgF, TgX) != 0)  //  0- не вертикальные, не параллельные
                {
                    GPcl01.x = (y2 - y1) / (TgF - TgX);
                    GPcl01.y = TgF * GPcl01.x + y1;
                }  // точка пересечения
                else if (dcmp(y1, y2) != 0) return 0; //  0- не вертикальные, параллельные
                else overlap = true;
        }

        // Collinear case. If either segment's box contains the other's, the contained segment's
        // ends are returned. Example of a partial overlap: (0,0)-(4,0) with (2,0)-(6,0) is level,
        // so x decides, and the result is (4,0) and (2,0).
        if (overlap) {
            Superposition = true;                        // обе вертикальные или 0- не вертикальные, параллельные - одновременные)
            if (dcmp(buf1[0].x, buf2[0].x) <= 0 && dcmp(buf1[1].x, buf2[1].x) >= 0 &&
                    dcmp(buf1[0].y, buf2[0].y) <= 0 && dcmp(buf1[1].y, buf2[1].y) >= 0) {
                //если первая линия полностью покрывает вторую
                GPLiLi[0].x = pLine02[0].x;
                GPLiLi[0].y = pLine02[0].y;
                GPLiLi[1].x = pLine02[1].x;
                GPLiLi[1].y = pLine02[1].y;
                return 2;
            }else if (dcmp(buf1[0].x, buf2[0].x) >= 0 && dcmp(buf1[1].x, buf2[1].x) <= 0 &&
                         dcmp(buf1[0].y, buf2[0].y) >= 0 && dcmp(buf1[1].y, buf2[1].y) <= 0) {
                //если вторая линия покрывает первую
                GPLiLi[0].x = pLine01[0].x;
                GPLiLi[0].y = pLine01[0].y;
                GPLiLi[1].x = pLine01[1].x;
                GPLiLi[1].y = pLine01[1].y;
                return 2;
            } else{
                // Partial overlap: y decides unless the first segment is level, in which case x
                // does. i and j pick the inner end of each segment by the way it runs. n drops to
                // 1 when the boxes only touch, and then the two returned points coincide.
                n = 2;
                //============ Определение помежуточных точек покрывающихся геометрий =====================================
                if (dcmp(buf1[0].y, buf1[1].y) != 0) // по долготе
                    if (dcmp(buf1[1].y, buf2[1].y) <= 0) {
                        if (dcmp(buf1[1].y, buf2[0].y) <= 0) n = 1;
                        // standart
                        if (dcmp(pLine01[1].y, pLine01[0].y) < 0) i = 0;
                        else i = 1;
                        // GPs2  на первое место
                        if (dcmp(pLine02[1].y, pLine02[0].y) < 0) j = 1;
                        else j = 0;
                    } else {
                        if (dcmp(buf1[0].y, buf2[1].y) >= 0) n = 1;
                        // Rubber
                        if (dcmp(pLine01[1].y, pLine01[0].y) < 0) i = 1;
                        else i = 0;
                        // standart
                        if (dcmp(pLine02[1].y, pLine02[0].y) < 0) j = 0;
                        else j = 1;
                    }
                else      // по широте
                if (dcmp(buf1[1].x, buf2[1].x) <= 0) {
                    if (dcmp(buf1[1].x, buf2[0].x) <= 0) n = 1;
                    // standart
                    if (dcmp(pLine01[1].x, pLine01[0].x) < 0) i = 0;
                    else i = 1;
                    // GPs2  на первое место
                    if (dcmp(pLine02[1].x, pLine02[0].x) < 0) j = 1;
                    else j = 0;
                } else {                           // Rubber
                    if (dcmp(buf1[0].x, buf2[1].x) >= 0) n = 1;
                    if (dcmp(pLine01[1].x, pLine01[0].x) < 0) i = 1;
                    else i = 0;
                    // standart
                    if (dcmp(pLine02[1].x, pLine02[0].x) < 0) j = 0;
                    else j = 1;
                }

                GPLiLi[0].x = pLine01[i].x;
                GPLiLi[0].y = pLine01[i].y;
                GPLiLi[1].x = pLine02[j].x;
                GPLiLi[1].y = pLine02[j].y;
                return n;
            }
        }
        //============ Проверка на наличие точки пересечения в зоне перекрывающихся границ ========================
        if (dcmp(GPcl01.x, buf1[0].x) < 0 || dcmp(GPcl01.x, buf1[1].x) > 0 ||
               dcmp(GPcl01.y, buf1[0].y) < 0 || dcmp(GPcl01.y, buf1[1].y) > 0 ||
               dcmp(GPcl01.x, buf2[0].x) < 0 || dcmp(GPcl01.x, buf2[1].x) > 0 ||
               dcmp(GPcl01.y, buf2[0].y) < 0 || dcmp(GPcl01.y, buf2[1].y) > 0){
                return 0; // нет пересечения
        }

        // The crossing of the two lines counted only because it fell inside both boxes under
        // Exactitude, which turns the line crossing into a segment crossing.
        GPLiLi[0].x = GPcl01.x;  GPLiLi[0].y = GPcl01.y;// coordinate of corner between from segment and  segment 2
        n = 1;
        return n;
    }

  /////////////////////////////////////////////////////////////////// ПРОВЕРКА НАЛИЧИЯ ТОЧЕК ПЕРЕСЕЧЕНИЯ ДВУХ ЛИНИЙ ////////////////////////////////////////

  /*возвращает число точек пересечения двух линий
     plin1, plin2 - исходные линейные элементы
    */
  public static int linlinf (KOORD[] plin1, KOORD[] plin2, KOORD[] GPclinf)
  {
    // Same algorithm as linlin, but every comparison is made with fcmp: the values are gauged and
    // compared with the fixed 0.01 band, so the result does not depend on Exactitude.
    int i, j, n;
    double y;
    KOORD[] buf1 = new KOORD[2], buf2 = new KOORD[2];
    KOORD_ (buf1);
    KOORD_ (buf2);

    // As in linlin, Superposition is cleared here and set only when the segments are collinear.
    Superposition = false;
    gtl (buf1, plin1);          // по пределным координатам
    gtl (buf2, plin2);          // по пределным координатам

  //========================================================
  //Проверка на непересечение линий
    if (fcmp(buf1[0].x, buf2[1].x) > 0 || fcmp(buf1[0].y, buf2[1].y) > 0 ||
        fcmp(buf1[1].x, buf2[0].x) < 0 || fcmp(buf1[1].y, buf2[0].y) < 0)
          //если границы не пересекаются
      return  0;
    if (fcmp(buf1[0].x,buf1[1].x) == 0 && fcmp(buf1[0].y, buf1[1].y) == 0)
      return  0;   // нулевой длины
    else if (fcmp(buf2[0].x, buf2[1].x) == 0 && fcmp(buf2[0].y, buf2[1].y) == 0)
      return  0;   // нулевой длины
  //========================================================

    double TgF = plin1[1].x - plin1[0].x;
    double TgX = plin2[1].x - plin2[0].x;
    KOORD GPcl01 = new KOORD();
    boolean overlap = false;        // линии лежат на одной прямой
    i = 0;
    if (fcmp(TgF, 0.) == 0)
      i = 1;
    if (fcmp(TgX, 0.) == 0)    // прямые линии - вертикальные
      i += 2;
    double y1;
    double y2;
    switch (i) {
      case 1:                   // 1 - вертикальная
        TgX = (plin2[1].y - plin2[0].y) / TgX;
        y = plin2[1].y - plin2[1].x * TgX;
        GPcl01.x = plin1[0].x;
        GPcl01.y = TgX * GPcl01.x + y;
        break;
      case 2:                   // 2 - вертикальная
        TgF = (plin1[1].y - plin1[0].y) / TgF;
        y = plin1[1].y - plin1[1].x * TgF;
        GPcl01.x = plin2[0].x;
        GPcl01.y = TgF * GPcl01.x + y;
        break;
      case 3:        // обе вертикальные
        if (fcmp(plin1[0].x, plin2[0].x) != 0) return 0;        // 3 - вертикальные
        overlap = true;
      break;
      default:
              TgF = (plin1[1].y - plin1[0].y) / TgF;
          y1 = plin1[1].y - plin1[1].x * TgF;
              TgX = (plin2[1].y - plin2[0].y) / TgX;
          y2 = plin2[1].y - plin2[1].x * TgX;
              if (fcmp(TgF, TgX) != 0)  //  0- не вертикальные, не параллельные
      {
        GPcl01.x = (y2 - y1) / (TgF - TgX);
                    GPcl01.y = TgF * GPcl01.x + y1;
      }  // точка пересечения
              else if (fcmp(y1, y2) != 0) return 0; //  0- не вертикальные, параллельные
              else overlap = true;
    }

    if (overlap)
    {
            Superposition = true;                        // обе вертикальные или 0- не вертикальные, параллельные - одновременные)
      if (fcmp(buf1[0].x, buf2[0].x) <= 0 && fcmp(buf1[1].x, buf2[1].x) >= 0 &&
              fcmp(buf1[0].y, buf2[0].y) <= 0 && fcmp(buf1[1].y, buf2[1].y) >= 0)
      {                                                           //если первая линия полностью покрывает вторую
        GPclinf[0].x = plin2[0].x;  GPclinf[0].y = plin2[0].y;
        GPclinf[1].x = plin2[1].x;  GPclinf[1].y = plin2[1].y;
        return 2;
      }
      else if (fcmp(buf1[0].x,buf2[0].x) >= 0 && fcmp(buf1[1].x,buf2[1].x) <= 0 &&
                    fcmp(buf1[0].y,buf2[0].y) >= 0 && fcmp(buf1[1].y,buf2[1].y) <= 0)
      {                                                           //если вторая линия покрывает первую
        GPclinf[0].x = plin1[0].x;
        GPclinf[0].y = plin1[0].y;
        GPclinf[1].x = plin1[1].x;
        GPclinf[1].y = plin1[1].y;
        return 2;
      }
      else
      {
        n = 2;
  //============ Определение помежуточных точек покрывающихся геометрий =====================================
        if (fcmp(buf1[0].y, buf1[1].y) != 0) // по долготе
      if (fcmp(buf1[1].y, buf2[1].y) <= 0)
      {
                if (fcmp(buf1[1].y, buf2[0].y) <= 0) n = 1;
        // standart
        if (fcmp(plin1[1].y, plin1[0].y) < 0) i = 0; else   i = 1;
        // GPs2  на первое место
                if (fcmp(plin2[1].y, plin2[0].y) < 0) j = 1; else   j = 0;
      }
      else
      {
                    if (fcmp(buf1[0].y, buf2[1].y) >= 0) n = 1;
        // Rubber
        if (fcmp(plin1[1].y, plin1[0].y) < 0) i = 1; else   i = 0;
        // standart
                    if (fcmp(plin2[1].y, plin2[0].y) < 0) j = 0; else   j = 1;
      }
    else      // по широте
      if (fcmp(buf1[1].x, buf2[1].x) <= 0)
      {
                if (fcmp(buf1[1].x, buf2[0].x) <= 0) n = 1;
        // standart
        if (fcmp(plin1[1].x, plin1[0].x) < 0) i = 0; else i = 1;
        // GPs2  на первое место
                if (fcmp(plin2[1].x, plin2[0].x) < 0) j = 1; else j = 0;
      }
      else                           // Rubber
      {
        if (fcmp(buf1[0].x, buf2[1].x) >= 0) n = 1;
        if (fcmp(plin1[1].x, plin1[0].x) < 0) i = 1; else i = 0;
        // standart
                    if (fcmp(plin2[1].x, plin2[0].x) < 0) j = 0; else j = 1;
      }

    GPclinf[0].x = plin1[i].x;
    GPclinf[0].y = plin1[i].y;
    GPclinf[1].x = plin2[j].x;
    GPclinf[1].y = plin2[j].y;
    return n;
      }
    }
  //============ Проверка на наличие точки пересечения в зоне перекрывающихся границ ========================
        if (fcmp(GPcl01.x, buf1[0].x) < 0 || fcmp(GPcl01.x, buf1[1].x) > 0 ||
          fcmp(GPcl01.y, buf1[0].y) < 0 || fcmp(GPcl01.y, buf1[1].y) > 0 ||
          fcmp(GPcl01.x, buf2[0].x) < 0 || fcmp(GPcl01.x, buf2[1].x) > 0 ||
          fcmp(GPcl01.y, buf2[0].y) < 0 || fcmp(GPcl01.y, buf2[1].y) > 0)
      return 0; // нет пересечения

  //===================================================

    GPclinf[0].x = GPcl01.x;  GPclinf[0].y = GPcl01.y;// coordinate of corner between from segment and  segment 2
    n = 1;
    return n;
  }

  ///////////////////////////////////////////// ТОЧКИ ПЕРЕСЕЧЕНИЯ ПРЯМОЙ С ОКРУЖНОСТью //////////////////////////////////////////////

  /*возвращает число точек пересечения прямой и окружности
    planar, originRadians - он же нулевой угол, Centre, RadCT - центр и радиус окружности
    PntPLC - массив для записи координат двух точек пересечения
  */
  public static int linkcirr (KOORD planar, double originRadians, KOORD Centre, double RadCT, KOORD[] PntPLC)
  {
    // КОНСТАТАЦИЯ НЕСОВМЕСТНОСТИ ПРЯМЫХ ЛИНИЙ И ОКРУЖНОСТЕЙ ПРИ ЗАДАННЫХ РАДИУСАХ И ОРИЕНТАЦИЯХ
    // возвращает фактическое количество точек пересечения
    KOORD GPtmp = new KOORD();

    // Intersects the infinite line through planar at direction originRadians with the circle
    // (Centre, RadCT). It returns 0, 1 (a tangent, with both slots equal) or 2.
    int n = 1; 
    // A line through the center needs no rotation: the crossings are the center plus and minus the
    // radius along the line's direction.
    if ((dcmp (planar.x, Centre.x) == 0) && (dcmp (planar.y, Centre.y) == 0)) //если указывает в центр окр
    {
      PntPLC[0].x = Centre.x + Math.cos (originRadians) * RadCT;
      PntPLC[0].y = Centre.y + Math.sin (originRadians) * RadCT;
      PntPLC[1].x = Centre.x - Math.cos (originRadians) * RadCT;
      PntPLC[1].y = Centre.y - RadCT * Math.sin (originRadians);
      return 2;                                                    // возвращает количество точек пересечения
        }
    // fii is the center's direction relative to the line, so GPtmp is the center turned about
    // planar by -originRadians. In that frame the line is the horizontal y = planar.y.
    double fii = Math.atan2(Centre.y - planar.y, Centre.x - planar.x) - originRadians;
    double L = radius(Centre, planar);
    GPtmp.x = planar.x + Math.cos(fii) * L;
    GPtmp.y = planar.y + L * Math.sin(fii);
  //***************************************************************************************************
    if (dcmp(RadCT, fabs(planar.y - GPtmp.y)) < 0) return 0;    // нет точек пересечения //*********************
    // A distance from the line equal to the radius under Exactitude is a tangent, and both slots
    // get the foot point. A larger distance has already returned 0.
    if (dcmp(RadCT, fabs(planar.y - GPtmp.y)) == 0) // может быть равен
    {
      PntPLC[0].x = PntPLC[1].x = GPtmp.x;
      PntPLC[0].y = PntPLC[1].y = planar.y;
    }
    else
    {
      // Example: the line along x through (0,0) with the circle centered (3,4), radius 5, gives a
      // distance of 4, a half-chord Kvd of 3, and crossings (0,0) and (6,0).
      double LL = planar.y - GPtmp.y;
      double Kvd =  Math.sqrt(RadCT*RadCT - LL*LL);
      PntPLC[0].x = GPtmp.x - Kvd;
      PntPLC[1].x = GPtmp.x + Kvd;
      PntPLC[0].y = PntPLC[1].y = planar.y;
      n = 2;
    }
  //***************************************************************************************************

    matstru mat = setargrotat(planar.x, planar.y, originRadians);

    // setargrotat turns the crossings back by originRadians about planar into the line's real
    // orientation. Both slots are turned even when n is 1.
    int i = 0;
    while (i < 2)      // переходим в место с указанием линии
    {
      fmat(PntPLC[i], mat, PntPLC[i]);						// перевод ТТ из стандартной ориентации в ориентацию pLine
      i++;
    }
    return n;
  }

  /**
   * Same construction as linkcirr, but the trig goes through the table-based Cosinus and Sinus and
   * equality uses !bcmp. Results can therefore differ from linkcirr by the table's interpolation
   * error.
   */
  static int linQcirR (KOORD VPLQR, double originRadians, KOORD Centre, double RadCT, KOORD[] GQcR)
  {
    // КОНСТАТАЦИЯ НЕСОВМЕСТНОСТИ БЕСКОНЕЧНЫХ ПРЯМЫХ ЛИНИЙ И ОКРУЖНОСТЕЙ ПРИ ЗАДАННЫХ РАДИУСАХ И ОРИЕНТАЦИЯХ
    // возвращает фактическое количество точек пересечения

    if (!bcmp (VPLQR.x, Centre.x) && !bcmp (VPLQR.y, Centre.y))   //если указывает в центр окр
    {
      double Cx = RadCT*Cosinus(originRadians);
      double Cy = RadCT*Sinus(originRadians);
      GQcR[0].x = Centre.x + Cx;
      GQcR[0].y = Centre.y + Cy;
      GQcR[1].x = Centre.x - Cx;
      GQcR[1].y = Centre.y - Cy;
      return 2;                                                    // возвращает количество точек пересечения
        }

    double fii   = Math.atan2(Centre.y - VPLQR.y, Centre.x - VPLQR.x) - originRadians;
    double L = radius(Centre, VPLQR);
    KOORD GPtmp = new KOORD();
        GPtmp.x = VPLQR.x + Cosinus(fii) * L;
    GPtmp.y = VPLQR.y + L * Sinus(fii);
  //***************************************************************************************************
    if (dcmp(RadCT, fabs(VPLQR.y - GPtmp.y)) < 0) return 0;    // нет точек пересечения //*********************

    int n = 1;
    if (!bcmp (RadCT, fabs(VPLQR.y - GPtmp.y))) // может быть равен
    {
      GQcR[0].x = GQcR[1].x = GPtmp.x;
      GQcR[0].y = GQcR[1].y = VPLQR.y;
    }
    else
    {
      double LL = VPLQR.y - GPtmp.y;
          double Kvd   = Math.sqrt(RadCT * RadCT - LL * LL);
      GQcR[0].x = GPtmp.x - Kvd;
      GQcR[1].x = GPtmp.x + Kvd;
      GQcR[0].y = GQcR[1].y = VPLQR.y;
      n = 2;
    }
  //***************************************************************************************************

    matstru mat = setargrotat(VPLQR.x, VPLQR.y, originRadians);

    int i = 0;
    while (i < 2)      // переходим в место с указанием линии
    {
      fmat(GQcR[i], mat, GQcR[i]);						// перевод ТТ из стандартной ориентации в ориентацию pLine
      i++;
    }

    return n;
  }


  public static int lincirR (KOORD[] geo, KOORD centr, double rad, KOORD[] GPlicir)
  {
    KOORD[] buf = new KOORD[2];
        KOORD_(buf);

    // Restricts the crossings of the line through the segment to the segment itself, by its
    // bounding box under Exactitude.
    double angOrigin = Math.atan2(geo[1].y - geo[0].y, geo[1].x - geo[0].x);
    int n = linkcirr (geo[0], angOrigin, centr, rad, GPlicir);
    if (n == 0) return n;

    gtl (buf, geo);
        boolean in = true;
    if (dcmp(GPlicir[0].x, buf[0].x) < 0 || dcmp(GPlicir[0].y, buf[0].y) < 0 ||
        dcmp(GPlicir[0].x, buf[1].x) > 0 || dcmp(GPlicir[0].y, buf[1].y) > 0)  // Если нет, то
    {
      // When the first crossing is outside and a second exists, the second is moved into slot 0,
      // so the surviving points stay packed from index 0. In the tangent case (n 1) the result is
      // 1 or 0.
      if (n != 1) GPlicir[0].copy(GPlicir[1]);
      in = false;
    }
    if(n == 1) return in ? 1 : 0;

    // The second crossing is tested as it was before the move. Both outside give 0, exactly one
    // inside gives 1, and both inside give 2.
    if (dcmp(GPlicir[1].x, buf[0].x) < 0 || dcmp(GPlicir[1].y, buf[0].y) < 0 ||
           dcmp(GPlicir[1].x, buf[1].x) > 0 || dcmp(GPlicir[1].y, buf[1].y) > 0) // Если нет, то
    {
      if (!in) n = 0;
      else n = 1;
    }
    else
    {
      if (!in) n = 1;
      else n = 2;
    }
    return n;
  }

  public static int lincir (KOORD[] pLine1, KOORD[] circle, KOORD[] GPlicir)
  {
    return lincir (pLine1, circle, 0, GPlicir);
  }

  public static int lincir (KOORD[] pLine1, KOORD[] circle, int nom, KOORD[] GPlicir)
  {
    // circle[nom] is a point on the circle and circle[nom+1] its center, matching gto and circir.
    KOORD center = circle[nom + 1];
    double r = radius(center, circle[nom]);
        return lincirR (pLine1, center, r, GPlicir);
  }

  ///////////////////////////////////////  ТОЧКИ ПЕРЕСЕЧЕНИЯ ПРЯМОЙ С ДУГОЙ ///////////////////////////////////

  public static int linkdug (KOORD planar, double originRadians, KOORD[] dugka, KOORD[] GPlicir)
  {
    // Line-with-arc crossing. The arc's center is refit on a copy with cdu, the full-circle
    // crossings come from linkcirr, and ugol keeps only those on the arc, packed at the front of
    // GPlicir.
    int i;

          //                 n[0] P3---P2--P2' .-     Тогда если пересечется то с P2'
    KOORD[] n = new KOORD[3];
        KOORD_(n);

        Getparam.memcpy(n, dugka);
      cdu(n);

    i = linkcirr (planar, originRadians, n[2], radius(n[0], n[2]), GPlicir);
    i = ugol(n, GPlicir, i);
    return i;
  }

  public static int lindug (KOORD[] planar, KOORD[] dugka, int nom, KOORD[] GPlicir)
  {
    short j;
    int m;
    KOORD[] nt = new KOORD[3];
    KOORD_ (nt);

        // lind reports afterwards whether the arc turned out flat and was handled as a segment.
        lind = false;
    Getparam.memcpy(nt, dugka);
    // nom 4 means a polyline segment: cd fits the center into nt[2], a flat one goes to linlin,
    // and a positive side swaps the ends so the arc runs clockwise from nt[0]. Any other nom takes
    // dugka[2] as the center and refits it with cdu.
    if (nom == 4)
    {
        j = cd(nt, nt[2]);
      if (j == 0)
      {
        m = linlin (planar, nt, GPlicir);
        lind = true;
        return m;
      }
      else if (j > 0) Getparam.memswp(nt[0], nt[1]);
    }
    else cdu(nt);

    // Circle crossings inside the segment's box come first. ugol then keeps those on the arc.
    m = lincir(planar, new KOORD[]{nt[1], nt[2]}, GPlicir);
    if (m == 0) return m;

    m = ugol(nt, GPlicir, m);
    // Two results that coincide under Exactitude are reported as one.
    if ((m == 2) && (dcmp(GPlicir[0].x, GPlicir[1].x) == 0) && (dcmp(GPlicir[0].y, GPlicir[1].y) == 0))
        m = 1;
    return m;
  }









    /**
     * Stores n at position size-1, first growing the array when it is shorter than size. The new
     * array has size+8 slots and keeps the old values, so the next calls with size up to that
     * bound reuse it. The caller must keep the returned reference, and size must be at least 1.
     */
    public static long[] dimlong(long[] m, int size, long n) {
        int i;
        long [] m2 = null;

        if (m != null)
            i = m.length;
        else
            i = 0;
        if (i < size) {
            m2 = new long [size + 8];
            if (m != null) {
                for (i = 0; i < m.length; i++) {
                    m2[i] = m[i];
                }
            }
            m = m2;
        }
        m[size - 1] = n;
        return m;
    }
    /**
     * Returns a new array filled from d by Getparam.memcpy, followed by new KOORD objects holding
     * the x and y of the first ns points of s. ns 0 returns d itself, and a null d starts from
     * empty. linpol and dugpol pass a reused scratch buffer as s, which is why those points are
     * copied by value.
     */
    public static KOORD[] addkoordpol(KOORD[] d, KOORD[] s, int ns) {
        KOORD[] tmp;
// d- исходный,                 s - добавляемый,         ns - количество добавляемых
        if (ns == 0)
            return d;
        int maxmas = 0;
        int iii = 0;
        if (d != null)
            maxmas = d.length;
        tmp = KOORD_(maxmas + ns);
        if (d != null)
            Getparam.memcpy(tmp, d, d.length);
        for (; iii < ns; iii++) {
            tmp[maxmas + iii].x = s[iii].x;
            tmp[maxmas + iii].y = s[iii].y;
        }
        return tmp;
    }
    /**
     * Crossings of segment disw with each segment of a point chain. Each pair, with the first
     * point's xyt as its third point, is cut by lindug as a polyline segment, and the points found
     * are appended in order. null comes back when nothing crosses or fewer than two points are
     * given.
     */
    public static KOORD[] linpol(KOORD[] disw, mPUNCT dis, int maxmas) {
        int p, pp, i;
        KOORD[] koord = new KOORD[3];
        KOORD[] rezul = KOORD_(4);
        KOORD[] all = null;
// maxmas - количество точек
// dis- данные по точкам
        if (maxmas < 2) {
//Ошибка  linpol maxmas
            return null;
        }
        for (p = 0; p < maxmas - 1; p++) {
            for (pp = 0; pp < 2; pp++) {
                i = p + pp;
                koord[pp] = dis.t(i).xy_();
            }
            koord[2] = dis.t(p).xyt_();
            all = addkoordpol(all, rezul, lindug(disw, koord, 4, rezul));
        }
        return all;
    }

    /**
     * Same construction as ciRciR, with !bcmp for equality and the table-based Cosinus and Sinus
     * for the trig.
     */
    static int ciRciRR(KOORD cen1, double r1, KOORD cen2, double r2, KOORD[] koord) {
        KOORD c1 = cen1;
        KOORD c2 = cen2;
        KOORD t;
        double len, rmin, rr, h, dd, sq, ang, px, py;

// Пересечение двух окружностей: центры cen1, cen2, радиусы r1, r2
// koord - точки пересечения, возвращает их количество
        len = radius(cen1, cen2);
        if (!bcmp(len, 0.))
            return (0);
        if (dcmp(len, r1 + r2) > 0)
            return (0);
// r1 - больший радиус, c2 - его центр
        if (r1 > r2) {
            rmin = r2;
            t = c2;
            c2 = c1;
            c1 = t;
        } else {
            rmin = r1;
            r1 = r2;
        }
        rr = r1 * r1;
        h = (rr - rmin * rmin + len * len) / (len * 2.0);
        dd = rr - h * h;
        sq = Math.sqrt(fabs(dd));
        if (bcmp(sq, 0.) && dd < 0.)
            return (0);
        ang = Math.atan2(c1.y - c2.y, c1.x - c2.x);
        px = c2.x + Cosinus(ang) * h;
        py = c2.y + h * Sinus(ang);
        if (!bcmp(sq, 0.)) {
            koord[0].x = px;
            koord[0].y = py;
            return (1);
        }
        koord[0].x = px + Cosinus(ang + Math.PI / 2) * sq;
        koord[0].y = Sinus(ang + Math.PI / 2) * sq + py;
        koord[1].x = px + Cosinus(ang - Math.PI / 2) * sq;
        koord[1].y = py + sq * Sinus(ang - Math.PI / 2);
        return (2);
    }

    /**
     * Intersects two circles. Concentric circles, or circles farther apart than r1 + r2, return 0.
     */
    public static int ciRciR(KOORD cen1, double r1, KOORD cen2, double r2, KOORD[] koord) {
        KOORD c1 = cen1;
        KOORD c2 = cen2;
        KOORD t;
        double len, rmin, rr, h, dd, sq, ang, px, py;

// Пересечение двух окружностей: центры cen1, cen2, радиусы r1, r2
// koord - точки пересечения, возвращает их количество
        len = radius(cen1, cen2);
        if (dcmp(len, 0.) == 0)
            return (0);
        if (dcmp(len, r1 + r2) > 0)
            return (0);
// r1 - больший радиус, c2 - его центр
        if (r1 > r2) {
            // After this branch, c2 is the center of the larger circle and r1 its radius, in both
            // branches.
            rmin = r2;
            t = c2;
            c2 = c1;
            c1 = t;
        } else {
            rmin = r1;
            r1 = r2;
        }
        rr = r1 * r1;
        // h is the distance from c2 along the center line to the common chord (law of cosines),
        // and dd is the squared half-chord. Example: centers (0,0) and (6,0) with radii 5 and 5
        // give h = 3 and dd = 16.
        h = (rr - rmin * rmin + len * len) / (len * 2.0);
        dd = rr - h * h;
        sq = Math.sqrt(fabs(dd));
        // A negative dd beyond tolerance means one circle lies inside the other, so there is no
        // crossing.
        if (dcmp(sq, 0.) != 0 && dd < 0.)
            return (0);
        ang = Math.atan2(c1.y - c2.y, c1.x - c2.x);
        px = c2.x + Math.cos(ang) * h;
        py = c2.y + h * Math.sin(ang);
        // A zero half-chord is a tangent and gives the single foot point. Otherwise the two points
        // lie at ±sq across the center line. In the example, they come out as (3,-4) and then
        // (3,4).
        if (dcmp(sq, 0.) == 0) {
            koord[0].x = px;
            koord[0].y = py;
            return (1);
        }
        koord[0].x = px + Math.cos(ang + Math.PI / 2) * sq;
        koord[0].y = Math.sin(ang + Math.PI / 2) * sq + py;
        koord[1].x = px + Math.cos(ang - Math.PI / 2) * sq;
        koord[1].y = py + sq * Math.sin(ang - Math.PI / 2);
        return (2);
    }

    public static int circir(KOORD[] disw, KOORD[] dis, KOORD[] koord) {
// disw, dis - круги: 0 - точка на круге, 1 - центр
        double r1 = radius(disw[0], disw[1]);
        double r2 = radius(dis[0], dis[1]);
        return ciRciR(disw[1], r1, dis[1], r2, koord);
    }

    /**
     * Snaps each of the first cnt points onto an end of disw when it matches that end within the
     * fixed band 4.848e-05. Crossings computed next to an end then equal the end exactly, and ugol
     * keeps them. Exactitude is restored afterwards.
     */
    public static void grapple(KOORD[] disw, KOORD[] koord, int cnt) {
        int p, pp;
// Притягивание точек koord к концам disw с ослабленной точностью
        double save = Exactitude;
        Exactitude = 4.848e-05;
        for (p = 0; p < cnt; p++) {
            for (pp = 0; pp < 2; pp++) {
                if (pequ(disw[pp], koord[p])) {
                    koord[p].copy(disw[pp]);
                }
            }
        }
        Exactitude = save;
    }

    /**
     * Crossings of an arc with the full circle dux (point on it at 0, center at 1).
     */
    public static int dugcir(KOORD[] disw, int alfa, KOORD[] dux, KOORD[] koord) {
        short ia;
        int numsc;
        KOORD[] dis = new KOORD[3];

// disw - дуга, alfa - угол
// dux - круг, 0 - точка на круге, 1 - центр
        KOORD_(dis);
        Getparam.memcpy(dis, disw);
        // alfa 4 means a polyline segment fitted with cd. A flat one becomes a line-with-circle
        // problem, and a positive side swaps the ends. Other values refit the center with cdu.
        if (alfa == 4) {
            ia = cd(dis, dis[2]);
            if (ia == 0) {
                return lincir(dis, dux, koord);
            }
            if (ia > 0) {
                Getparam.memswp(dis[0], dis[1]);
            }
        } else
            cdu(dis);
// Дуга лежит на самом круге
        if (dcmp(radius(dis[0], dis[2]), radius(dux[0], dux[1])) == 0
                && dcmp(dis[2].x, dux[1].x) == 0 && dcmp(dis[2].y, dux[1].y) == 0) {
            Getparam.memcpy(koord, dis, 2);
            return (2);
        }
        // An arc on the circle itself has already returned its two ends. Otherwise the
        // circle-circle crossings are snapped onto the arc's ends and filtered by ugol.
        numsc = circir(new KOORD[]{dis[1], dis[2]}, dux, koord);
        if (numsc == 0) {
            return (0);
        }
        grapple(dis, koord, numsc);
        return ugol(dis, koord, numsc);
    }

    public static int dugdug(KOORD[] disw, int alfa, KOORD[] dis, int beta, KOORD[] koord) {
        short ia;
        int what, numsc, cnt, p, pp;
        KOORD[] dis1 = new KOORD[3];
        KOORD[] dis2 = new KOORD[3];
        KOORD[] tmp = new KOORD[2];

// disw, dis - дуги, alfa, beta - их углы
// what: 1 - первая дуга прямая, 2 - вторая дуга прямая
        KOORD_(dis1);
        KOORD_(dis2);
        KOORD_(tmp);
        Getparam.memcpy(dis1, disw);
        Getparam.memcpy(dis2, dis);
        // Each arc is either a polyline segment (flag 4, fitted by cd) or an arc with its center
        // at 2 (refit by cdu). what collects which of them came out flat.
        if (alfa == 4) {
            ia = cd(dis1, dis1[2]);
            if (ia == 0) {
                what = 1;
            } else {
                what = 0;
            }
            if (ia > 0) {
                Getparam.memswp(dis1[0], dis1[1]);
            }
        } else {
            cdu(dis1);
            what = 0;
        }
        if (beta == 4) {
            ia = cd(dis2, dis2[2]);
            if (ia == 0) {
                what |= 2;
            }
            if (ia > 0) {
                Getparam.memswp(dis2[0], dis2[1]);
            }
        } else {
            cdu(dis2);
        }
        // A single flat one goes to lindug together with the other arc (nom 3), and two flat ones
        // go to segment-with-segment linlin.
        if (what == 1)
            return lindug(dis1, dis2, 3, koord);
        if (what == 2)
            return lindug(dis2, dis1, 3, koord);
        if (what == 3)
            return linlin(dis1, dis2, koord);
// Дуги на одной окружности
        if (dcmp(radius(dis1[0], dis1[2]), radius(dis2[0], dis2[2])) == 0
                && pequ(dis1[2], dis2[2])) {
            // Arcs on one circle: the candidates are the first arc's ends plus those ends of the
            // second arc that do not coincide with them. ugol keeps the ones on the first arc and
            // then on the second, which leaves the ends of the common part.
            Getparam.memcpy(koord, dis1, 2);
            Getparam.memcpy(tmp, dis2, 2);
            cnt = 2;
            for (p = 0; p < 2; p++) {
                for (pp = 0; pp < cnt; pp++) {
                    if (pequ(koord[p], tmp[pp])) {
                        if (pp == 0 && cnt == 2) {
                            Getparam.memcpy(tmp[0], tmp[pp + 1]);
                        }
                        cnt--;
                    }
                }
            }
            if (cnt > 0) {
                Getparam.memcpy(koord, 2, tmp, cnt);
            }
            numsc = ugol(dis1, koord, cnt + 2);
            return numsc > 0 ? ugol(dis2, koord, numsc) : numsc;
        }
        // General case: the circle-circle crossings are snapped onto the ends of both arcs and
        // must pass ugol for both.
        numsc = circir(new KOORD[]{dis1[1], dis1[2]}, new KOORD[]{dis2[1], dis2[2]}, koord);
        grapple(dis1, koord, numsc);
        grapple(dis2, koord, numsc);
        numsc = ugol(dis1, koord, numsc);
        return numsc != 0 ? ugol(dis2, koord, numsc) : numsc;
    }


    /**
     * Arc counterpart of linpol. Each chain segment is cut against disw with dugdug, with alfa as
     * disw's flag and 4 for the chain segments.
     */
    public static KOORD[] dugpol(KOORD[] disw, int alfa, mPUNCT dis, int maxmas) {
        int p, pp, i;
        KOORD[] koord = new KOORD[3];
        KOORD[] rezul = new KOORD[4];
        KOORD[] all = null;
        KOORD_(koord);
        KOORD_(rezul);
// disw - дуга
// alfa- Угол
// maxmas - количество точек
// dis- данные по точкам
        if (maxmas < 2) {
//Ошибка  dugpol maxmas
            return null;
        }
        for (p = 0; p < maxmas - 1; p++) {
            for (pp = 0; pp < 2; pp++) {
                i = p + pp;
                koord[pp].x = dis.t(i).xy().x();
                koord[pp].y = dis.t(i).xy().y();
            }
            koord[2].x = dis.t(p).xyt().x();
            koord[2].y = dis.t(p).xyt().y();
            all = addkoordpol(all, rezul, dugdug(disw, alfa, koord, 4, rezul));
        }
        KOORDfree(koord);
        KOORDfree(rezul);
        return all;
    }



    public static boolean ingab(float x, float y, float x1, float y1, float x2, float y2) {
        // True only for x < x2 < x1 and y < y2 < y1, so (x2, y2) must lie strictly inside the box
        // with (x, y) as its low corner and (x1, y1) as its high corner.
        if ((x < x2) && (y < y2) && (x1 > x2) && (y1 > y2))
            return true;
        return false;
    }

    // Проходит ли отрезок (x,y)-(x1,y1) рядом с точкой (x2,y2) в пределах gran
    public static boolean vlin(float x, float y, float x1, float y1, float x2, float y2, float gran) {
        // First the segment's box, widened by gran, must contain (x2, y2).
        float yy;

        if (Math.min(x, x1) > (x2 + gran)) return false;
        if (Math.max(x, x1) < (x2 - gran)) return false;
        if (Math.min(y, y1) > (y2 + gran)) return false;
        if (Math.max(y, y1) < (y2 - gran)) return false;
        // A vertical segment (equal x under fcmp) passes on the box test alone.
        if (fcmp(x, x1) == 0) return true;
        // Otherwise the segment's y at x2, interpolated through (x1, y1), must lie within gran of
        // y2. Example: (0,0)-(10,10), point (5, 5.5), gran 1 gives yy = 5, so true.
        yy = (x2 - x1) * (y - y1) / (x - x1) + y1;
        if (yy < (y2 - gran)) return false;
        if (yy > (y2 + gran)) return false;
        return true;
    }

    // То же, с интерполяцией по y
    public static boolean hlin(float x, float y, float x1, float y1, float x2, float y2, float gran) {
        // Mirror of vlin: the segment's x at y2 is interpolated and compared with x2, and a level
        // segment passes on the box test alone.
        float xx;

        if (Math.min(x, x1) > (x2 + gran)) return false;
        if (Math.max(x, x1) < (x2 - gran)) return false;
        if (Math.min(y, y1) > (y2 + gran)) return false;
        if (Math.max(y, y1) < (y2 - gran)) return false;
        if (fcmp(y, y1) == 0) return true;
        xx = (y2 - y1) * (x - x1) / (y - y1) + x1;
        if (xx < (x2 - gran)) return false;
        if (xx > (x2 + gran)) return false;
        return true;
    }



    public static int horlin(KOORD zera, KOORD[] pnt, KOORP[] itsec) {

        KOORD[] koord = new KOORD[2];
        int k = 0;


// zera-точка на прямой y=zera.y
// pnt - концы отрезка, в итоге точки пересечения
        KOORD_(koord);
        itsec[0].sign = 0;
        itsec[1].sign = 0;
        // itsec is cleared, and the segment's box tells whether the line y = zera.y meets it at
        // all. A miss returns 0.
        gtl(koord, pnt);
//    Проверка существования отрезка на прямой
        if ((dcmp(zera.y, koord[1].y) <= 0) && (dcmp(zera.y, koord[0].y) >= 0)) {

            // A level segment on the line returns 1 with zera itself when zera.x lies within the
            // segment, and otherwise 2 with both ends.
            if (dcmp(pnt[0].y, pnt[1].y) == 0) {
                if ((dcmp(zera.x, koord[1].x) <= 0) && (dcmp(zera.x, koord[0].x) >= 0)) {
                    k = 1;
                    itsec[0].x = zera.x;
                    itsec[0].y = zera.y;
                } else {
                    k = 2;
                    itsec[0].x = pnt[0].x;
                    itsec[0].y = pnt[0].y;
                    itsec[1].x = pnt[1].x;
                    itsec[1].y = pnt[1].y;
                }
                return (k);
            }

// y=y1+(y2-y1)*(x-x1)/(x2-x1)
            itsec[0].x = (zera.y - pnt[0].y) * (pnt[1].x - pnt[0].x) / (pnt[1].y - pnt[0].y) + pnt[0].x;
            itsec[0].y = zera.y;
            // sign is -1 when the line passes through the segment's lower end and +1 through its
            // upper end. insidepolygon skips the -1 crossings, so a vertex shared by two edges is
            // counted once.
            if (dcmp(zera.y, koord[0].y) == 0)
                itsec[0].sign = -1;
            if (dcmp(zera.y, koord[1].y) == 0)
                itsec[0].sign = 1;
            k = 1;
        }

        return (k);
    }

    public static int horcir(KOORD zera, KOORD[] dis, KOORP[] itsec) {
        int cnt;
        double d;
        double sq;
        double a1;
        double r;
        itsec[0].sign = 0;
        itsec[1].sign = 0;


// zera-точка на прямой y=zera.y
// dis -0 точка на круге, -1 центр
// itsec - в итоге точки пересечения
        a1 = zera.y - dis[1].y;
        // The line y = zera.y meets the circle (dis[0] on it, dis[1] center) at x = center.x ±
        // sqrt(r² - dy²). Example: center (0,0), r 5, line y = 3 gives x = -4 and 4.
        r = radius(dis[0], dis[1]);
//  x=x0+-sqrt(radius(dis[0],dis[1])^2-(zera.y-dis[1].y)^2);
        d = r * r - a1 * a1;
        sq = Math.sqrt(fabs(d));
        // A negative r² - dy² beyond Exactitude means the line misses the circle.
        if (dcmp(d, 0.) != 0 && d < 0.) {
            cnt = 0;
            return (cnt);
        }
        itsec[0].x = dis[1].x - sq;
        itsec[0].y = zera.y;
        itsec[1].x = dis[1].x + sq;
        itsec[1].y = zera.y;
        cnt = 2;
        // A zero half-width counts as one point only when the line sits at the top or bottom of
        // the circle under Exactitude, and otherwise as 0.
        if (dcmp(sq, 0.) == 0) {
            cnt = 1;
            if (dcmp(dis[1].y - r, zera.y) != 0 && dcmp(dis[1].y + r, zera.y) != 0)
                cnt = 0;
        }
        return (cnt);
    }


    /**
     * Crossings of y = zera.y with an arc. alfa 4 fits a polyline segment with cd (flat ones go to
     * horlin, and a positive side swaps the ends), and other values refit the center with cdu.
     */
    public static int hordug(KOORD zera, KOORD[] disw, int alfa, KOORP[] itsec) {
        int numsc, op;
        short ia;
        KOORD[] dis;
        KOORD[] intsec;

// zera-точка на прямой y=zera.y
// disw - дуга,        0 начало, 1 конец, 2 вершина
// alfa - Угол
// itsec - в итоге точки пересечения
        dis = new KOORD[3];
        intsec = new KOORD[2];
        KOORD_(dis);
        KOORD_(intsec);
        itsec[0].sign = 0;
        itsec[1].sign = 0;
        Getparam.memcpy(dis, disw);
        if (alfa == 4) {
            ia = cd(dis, dis[2]);
            if (ia == 0) {
// Тут(ia==0)  линия
                numsc = horlin(zera, dis, itsec);
                return (numsc);
            } else if (ia > 0) {
                Getparam.memswp(dis[0], dis[1]);
            }
        } else
            cdu(dis);
        numsc = horcir(zera, new KOORD[]{dis[1], dis[2]}, itsec);
        if (numsc == 0) {
            numsc = 0;
            return (numsc);
        }
        for (op = 0; op < numsc; op++) {
            intsec[op].x = itsec[op].x;
            intsec[op].y = itsec[op].y;
        }
        // ugol filters the circle crossings to the arc through the intsec buffer, and the
        // survivors are copied back into itsec.
        numsc = ugol(dis, intsec, numsc);
        if (numsc == 0) {
            return (numsc);
        }
        for (op = 0; op < numsc; op++) {
            itsec[op].x = intsec[op].x;
            itsec[op].y = intsec[op].y;
        }
        // Arcs with coincident ends keep sign 0. Otherwise a crossing on an arc end gets -1 or +1
        // from where the center lies relative to that end: above or below for a vertical offset,
        // right or left otherwise, with the meaning swapped between end 0 and end 1.
        if (dcmp(dis[0].x, dis[1].x) == 0 && dcmp(dis[0].y, dis[1].y) == 0)
            return (numsc);
        int pp;
        int pn;
        for (pn = 0; pn < 2; pn++) {
            for (pp = 0; pp < numsc; pp++) {
                if (dcmp(itsec[pp].x, dis[pn].x) == 0 && dcmp(itsec[pp].y, dis[pn].y) == 0) {
                    if (dcmp(dis[2].x, dis[pn].x) == 0) {
                        if (dis[2].y > dis[pn].y) {
                            itsec[pp].sign = -1;
                        } else {
                            itsec[pp].sign = 1;
                        }
                    } else {
                        if (dis[2].x > dis[pn].x) {
                            if (pn == 0) {
                                itsec[pp].sign = -1;
                            } else {
                                itsec[pp].sign = 1;
                            }
                        } else {
                            if (pn != 0) {
                                itsec[pp].sign = -1;
                            } else {
                                itsec[pp].sign = 1;
                            }
                        }
                    }
                }
            }
        }
        return (numsc);
    }
    // Площадь произвольного треугольника в 3D
    // a1,a2,a3 - вершины тр-ка
    static double care3D(KOOR3D a1, KOOR3D a2, KOOR3D a3) {
// Длина сторон
        double ax1, ax2, ax3, p;
        ax1 = Math.sqrt((a1.x - a2.x) * (a1.x - a2.x) + (a1.y - a2.y) * (a1.y - a2.y) + (a1.z - a2.z) * (a1.z - a2.z));
        ax2 = Math.sqrt((a2.x - a3.x) * (a2.x - a3.x) + (a2.y - a3.y) * (a2.y - a3.y) + (a2.z - a3.z) * (a2.z - a3.z));
        ax3 = Math.sqrt((a3.x - a1.x) * (a3.x - a1.x) + (a3.y - a1.y) * (a3.y - a1.y) + (a3.z - a1.z) * (a3.z - a1.z));
// Полупериметр
        p = (ax1 + ax2 + ax3) / 2.;
        // Heron's formula sqrt(p(p-a)(p-b)(p-c)), taken as the product of two square roots.
        // Example: sides 3, 4 and 5 give p = 6 and sqrt(3·2)·sqrt(1·6) = 6.
        return Math.sqrt((p - ax1) * (p - ax2)) * Math.sqrt((p - ax3) * p);

    }
    static KOOR3D centrmass(KOOR3D[] disw, double bundle) {
        /*Центр масс */
        int ii;
        KOOR3D[] koord;
        double[] mass;
        KOORD[] tmp;
        // Weighted mean of nine points, each weighted by a length. The first three are the edge
        // midpoints projected to height bundle, weighted by projected edge length. The next three
        // are the 3D edge midpoints, weighted by 3D length. The last three are the midpoints of
        // the vertical drops from each vertex to bundle, weighted by half their length.
        KOOR3D centerm = new KOOR3D();
        koord = KOOR3D_(9);
        mass = new double[9];
        tmp = KOORD_(3);
        for (ii = 0; ii < 3; ii++) {
            tmp[ii].x = disw[ii].x;
            tmp[ii].y = disw[ii].y;
        }
// Середины сторон проекции на уровне bundle
        for (ii = 0; ii < 3; ii++) {
            mass[ii] = radius(tmp[ii], tmp[ii < 2 ? ii + 1 : 0]);
            koord[ii].x = (tmp[ii].x + tmp[ii < 2 ? ii + 1 : 0].x) / 2.;
            koord[ii].y = (tmp[ii].y + tmp[ii < 2 ? ii + 1 : 0].y) / 2.;
            koord[ii].z = bundle;
        }
// Середины сторон в 3D
        int ppi;
        for (ii = 0; ii < 3; ii++) {
            ppi = ii + 3;
            mass[ppi] = long3D(disw[ii], disw[ii < 2 ? ii + 1 : 0]);
            koord[ppi].x = (disw[ii].x + disw[ii < 2 ? ii + 1 : 0].x) / 2.;
            koord[ppi].y = (disw[ii].y + disw[ii < 2 ? ii + 1 : 0].y) / 2.;
            koord[ppi].z = (disw[ii].z + disw[ii < 2 ? ii + 1 : 0].z) / 2.;
        }
// Вертикальные рёбра до уровня bundle
        for (ii = 0; ii < 3; ii++) {
            ppi = ii + 6;
            mass[ppi] = fabs(disw[ii].z - bundle) / 2.;
            koord[ppi].x = disw[ii].x;
            koord[ppi].y = disw[ii].y;
            koord[ppi].z = (disw[ii].z + bundle) / 2.;
        }
        // bundle is reused here as the sum of the weights that divides the weighted sum.
        bundle = 0.;
        for (ii = 0; ii < 9; ii++) {
            bundle += mass[ii];
            centerm.x += koord[ii].x * mass[ii];
            centerm.y += koord[ii].y * mass[ii];
            centerm.z += koord[ii].z * mass[ii];
        }
        centerm.x /= bundle;
        centerm.y /= bundle;
        centerm.z /= bundle;
        return centerm;
    }
    static double volume3D(KOOR3D[] tmp, int rv, double minz, boolean m_min) {
        // Объём
        int i, sw, vc;
        double bundle;
        KOORD dis, vec[];
        dis = new KOORD();
        vec = KOORD_(2);
// rv номер вершины, minz - минимальное z, m_min - знак результата
        sw = rv ^ 3;
        // rv is the lowest vertex. sw = rv ^ 3, with 3 mapped to 1, together with the loop picks
        // the other two vertices: rv 0 gives sw 1 and i 2, rv 1 gives sw 2 and i 0, rv 2 gives sw
        // 1 and i 0.
        if (sw == 3)
            sw = 1;
        for (i = 0; i < 3; i++) {
            if (i == rv) continue;
            if (i == sw) continue;
            break;
        }
        // After the swap, i is the vertex farther in z from rv (ties leave the order as it is).
        if (fabs(tmp[i].z - tmp[rv].z) < fabs(tmp[sw].z - tmp[rv].z)) {
            vc = i;
            i = sw;
            sw = vc;
        }
// вершины основания sw,i
        bundle = fabs((tmp[sw].x - tmp[rv].x) * (tmp[i].y - tmp[rv].y) - (tmp[i].x - tmp[rv].x) * (tmp[sw].y - tmp[rv].y)) / 2.;
        // The first term is the projected triangle's area times the height of rv above minz.
        bundle *= fabs(tmp[rv].z - minz);
        vec[0].x = tmp[sw].x;
        vec[0].y = tmp[sw].y;
        vec[1].x = tmp[i].x;
        vec[1].y = tmp[i].y;
        double distvector;
        distvector = (tmp[i].z - tmp[rv].z + (tmp[sw].z - tmp[rv].z)) / 2.0;
        distvector = distvector * radius(vec[1], vec[0]);
        dis.x = tmp[rv].x;
        dis.y = tmp[rv].y;
        // The second term adds the mean height of the other two vertices above rv, times the base
        // length, times rv's distance from the base line, divided by 3. m_min flips the sign of
        // the total.
        bundle += distvector * distance(vec, dis) / 3.0;
        if (m_min)
            bundle = -bundle;
        return bundle;

    }





    /*********************************************************************
     *
     *      Объем, площадь и центр тяжести тела из треугольников
     *      pstl - первый треугольник, key[0] - базовая точка
     *
     *********************************************************************/
    static volstru calcvolume3D(stlstru pstl, KOOR3D[] key) {
        KOOR3D[] p;            // Координаты вершин треугольника
        KOOR3D a = new KOOR3D();
        double vo;             // Высчитываемый обьем
        double dtl, dmi;
        int i, ib = 0;
        volstru vv = new volstru();   // Показатели обьем, площадь, координаты центра тяжести

        // Walks the linked triangle list through next. null input returns null.
        if (pstl == null) return null;

        p = KOOR3D_(3);    // Координаты треугольника

        // The lowest vertex of each triangle goes to volume3D as rv. The prism is measured down to
        // key[0].z, and its sign comes from sign(norm.z).
        do {
            dmi = Double.MAX_VALUE;
            for (i = 0; i < 3; i++) {
                p[i].x = pstl.vtx[i].x;
                p[i].y = pstl.vtx[i].y;
                p[i].z = pstl.vtx[i].z;
                dtl = p[i].z;
                if (dtl < dmi) {
                    dmi = dtl;
                    ib = i;
                }
            }
            vv.S += care3D(p[0], p[1], p[2]);   // Площадь
            // Each triangle's centrmass point is weighted by its signed volume, so the sum divided
            // by the total volume gives the volume-weighted center.
            vv.vol += (vo = volume3D(p, ib, key[0].z, sign(pstl.norm.z))); // Объем
            a = centrmass(p, key[0].z);    // Координаты центра тяжести тетра
            vv.x += a.x * vo;
            vv.y += a.y * vo;
            vv.z += a.z * vo;
        } while ((pstl = pstl.next) != null);

        vv.x /= vv.vol;      // Центр тяжести
        vv.y /= vv.vol;
        vv.z /= vv.vol;
        vv.x -= key[0].x;
        vv.y -= key[0].y;
        vv.z -= key[0].z;
        // The center is shifted by key[0]. The volume is made positive and divided by 1000, and
        // the area is divided by 100.
        vv.vol = fabs(vv.vol / 1000);    // Объем
        vv.S /= 100;    // Площадь
        return vv;
    }

    /*********************************************************************
     *
     *  Лежит ли точка (x, y) внутри полигона pts или на его стороне
     *  pts - вершины замкнутого полигона (первая точка не совпадает с последней)
     *
     *********************************************************************/
    public static boolean insidepolygon(POINT[] pts, float x, float y) {
        // dx holds the x of each counted crossing of the horizontal through the point, at most one
        // per edge.
        KOORD[] xx;
        KOORP[] rez;
        int i, ii;

        int length = pts.length;
        double[] dx = new double[length];  // Массив для хранения пересечений
        int crs = 0;   // Пересечения правее точки
        int trs = 0;   // Пересечения левее точки
        boolean bl = false;

        KOORD p_ = new KOORD();
        p_.x = (double) x;
        p_.y = (double) y;   // Вычисляемая точка
        xx = KOORD_(2); // Выделить память
        rez = Ekran.KOORP_(2); // Выделить память
        // Each edge runs from the previous vertex (the last vertex for i 0) to pts[i], and horlin
        // gives its crossing with the horizontal through the point.
        for (i = 0, ii = 0; i < pts.length; i++) {
            if (i == 0) {
                xx[0].x = pts[pts.length - 1].x;
                xx[0].y = pts[pts.length - 1].y;
            } else {
                xx[0].x = pts[i - 1].x;
                xx[0].y = pts[i - 1].y;
            }
            xx[1].x = pts[i].x;
            xx[1].y = pts[i].y;
            if (horlin(p_, xx, rez) == 0) continue;              // Нет пересечения
            // A crossing at an edge's lower end is skipped, so a vertex where one edge goes up and
            // the next goes down is counted once.
            if (rez[0].sign < 0) continue;
            dx[ii++] = rez[0].x;
        }

        // A crossing at the point's own x within Exactitude means the point is on an edge.
        // Otherwise crossings are counted to the left (trs) and to the right (crs).
        for (i = 0; i < ii; i++) {
            if (dcmp((double) x, dx[i]) == 0) {
                return true;                   // Точка лежит на стороне
            }
            if (dcmp((double) x, dx[i]) > 0) {
                ++trs;
            } else if (dcmp((double) x, dx[i]) < 0) {
                ++crs;
            }
        }

        // Inside means both counts are non-zero and at least one is odd. Example: the square
        // (0,0),(10,0),(10,10),(0,10) with the point (5,5) has crossings at x = 0 and x = 10, so
        // trs = 1, crs = 1, and true.
        return trs != 0 && crs != 0 && ((trs & 1) != 0 || (crs & 1) != 0) ? true : bl;
    }

    /**
     * Like addkoordpol for KOORP. The KOORP objects of dst are placed by reference in the new
     * array, and the first srccnt points of src are copied, x and y only without sign, into the
     * entries from Ekran.KOORP_.
     */
    public static KOORP[] addkoorppol(KOORP[] dst, KOORP[] src, int srccnt) {
        int dstcnt, i;

        if (srccnt == 0) return dst;
        dstcnt = (dst != null ? dst.length : 0);
        KOORP[] furst = Ekran.KOORP_(dstcnt + srccnt);
        if (dst != null)
            for (i = 0; i < dstcnt; i++) {
                furst[i] = dst[i];
            }
        for (i = 0; i < srccnt; i++) {
            furst[i + dstcnt].x = src[i].x;     // Координаты точки
            furst[i + dstcnt].y = src[i].y;     // Координаты точки
        }
        return furst;
    }

    /*****************************************************************************************
     *
     *			Пересечения горизонтали через точку p_ с дугами полилинии
     *
     *****************************************************************************************/
    public static KOORP[] horpol(KOORD p_, mPUNCT pun, int nc) {
        // Crossings of the horizontal through p_ with each segment of a chain of nc points, each
        // handled as a polyline segment (hordug with 4). null comes back when nc is below 2 or
        // nothing crosses.
        int i, j;
        KOORD[] xx;
        KOORP[] rez, fur = null;

        // Выделить память
        xx = KOORD_(3);
        rez = Ekran.KOORP_(4);

        if (nc < 2) return null;

        for (i = 0; i < nc - 1; i++) {
            for (j = 0; j < 2; j++) {  // Концы дуги
                xx[j].x = pun.t(i + j).xy().x();
                xx[j].y = pun.t(i + j).xy().y();
            }
            xx[2].x = pun.t(i).xyt().x();
            xx[2].y = pun.t(i).xyt().y();
            fur = addkoorppol(fur, rez, hordug(p_, xx, 4, rez));
        }
        KOORDfree(xx);
        return fur;
    }

    /*****************************************************************
     *
     *	По набору точек построить последовательность дуг
     *	pun - точки
     *  numPoint - количество точек
     *  iclose - замкнутый контур
     *  idiscret - строить дугу по каждым трем точкам
     *
     *****************************************************************/
    public static void buildpol(mPUNCT pun, int numPoint, boolean iclose, boolean idiscret) {
        // cen is the current circle's center, updated as the run advances. points is scratch for
        // the cd calls.
        KOORD cen;           // Центр текущей дуги
        KOORD[] points;        // Координаты трех точек
        boolean buildingExwhereUnderway, newArc, straight, skipLoad;
        short tmpcurvl = 0, curvl;          // Кривизна
        double fi1, fi2, fi3, r1, xm, ym, lowprec;
        int ii, i, j, side;

        cen = new KOORD();              // Центр текущей дуги
        points = new KOORD[3];
        KOORD_(points);

        // Проверка на тривиальность
        if (numPoint < 2) return;

        // Run mode, for more than two points when not discrete: consecutive points are grouped
        // into runs on one circle, and each point's xyt is placed on that circle. It works under
        // the loose tolerance, restored before every return.
        if (numPoint != 2 && !idiscret) {
            lowprec = lowdcmp();
            curvl = 0;
            if (iclose) {                                   // Замкнутый полигон: кривизна первой дуги
                for (ii = 0; ii < 2; ii++) {
                    points[ii].x = pun.t(ii).xy().x();
                    points[ii].y = pun.t(ii).xy().y();
                }
                points[2].x = pun.t(0).xyt().x();
                points[2].y = pun.t(0).xyt().y();
                // For a closed chain, the first segment's existing arc decides where to start. If
                // it bends, cd puts its center into cen and the run continues from point 1.
                curvl = cd(points, cen);
            }
            newArc = (curvl == 0);
            i = (newArc ? 0 : 1);                          // Начальная точка

            while (true) {
                if (newArc) {
                    if (i >= numPoint - 1) break;
                    while (true) {
                        // Начальное приближение - середина хорды, центр на перпендикуляре
                        pun.t(i).xyt().x((pun.t(i).xy().x() + pun.t(i + 1).xy().x()) * 0.5);
                        pun.t(i).xyt().y((pun.t(i).xy().y() + pun.t(i + 1).xy().y()) * 0.5);

                        cen.x = pun.t(i + 1).xy().x() - (pun.t(i).xy().y() - pun.t(i + 1).xy().y());  // Центр
                        cen.y = pun.t(i + 1).xy().y() + (pun.t(i).xy().x() - pun.t(i + 1).xy().x());
                        if (i + 1 >= numPoint - 1) {
                            Exactitude = lowprec;
                            return;
                        }
                        // curvl -1 is the assumed side of a run's first arc. A collinear triple
                        // advances i without starting an arc, and reaching the last point returns.
                        curvl = -1;
                        if (dcmp(Math.atan2(pun.t(i + 2).xy().y() - pun.t(i).xy().y(),
                                        pun.t(i + 2).xy().x() - pun.t(i).xy().x()),
                                Math.atan2(pun.t(i + 1).xy().y() - pun.t(i).xy().y(),
                                        pun.t(i + 1).xy().x() - pun.t(i).xy().x())) != 0) {
                            break;
                        }
                        ++i;                                  // Три точки на одной прямой
                    }
                    ++i;
                }
                newArc = true;

                buildingExwhereUnderway = true;                           // Процесс идет

                while (i < (numPoint - 1) && buildingExwhereUnderway) {
                    fi1 = Math.atan2(pun.t(i - 1).xy().y() - pun.t(i).xy().y(),
                            pun.t(i - 1).xy().x() - pun.t(i).xy().x());    // Наклон предыдущей хорды
                    fi2 = Math.atan2(pun.t(i + 1).xy().y() - pun.t(i).xy().y(),
                            pun.t(i + 1).xy().x() - pun.t(i).xy().x());    // Наклон текущей хорды
                    // A bend below kedr.grad10 between the previous and the current chord ends the
                    // run.
                    if (fabs(fi1 - fi2) < kedr.grad10) {          // Излом меньше 10 градусов
                        buildingExwhereUnderway = false;                // Пора новую дугу строить
                    } else {
                        fi1 = Math.atan2(pun.t(i).xy().y() - cen.y,
                                pun.t(i).xy().x() - cen.x);          // Направление от центра
                        fi3 = fabs(fi1 - fi2);
                        if (fi3 > Math.PI) fi3 = 2 * Math.PI - fi3;  // Правка для перехода через 2PI
                        // A chord at right angles to the radius (side 0) has no circle of finite
                        // radius through both ends, so the run ends there too.
                        side = crncmp(fi3, Math.PI / 2);
                        if (side == 0) {
                            buildingExwhereUnderway = false;
                        } else {
                            // The new center lies on the line from point i toward the old center,
                            // flipped when the chord points away from it.
                            if (side > 0) fi1 = Math.atan2(cen.y - pun.t(i).xy().y(), cen.x - pun.t(i).xy().x());
                            // r1 = half-chord / cos(angle between that line and the chord) puts
                            // both chord ends at the same distance. Example: a half-chord of 3 at
                            // 60° gives r1 = 6.
                            r1 = fabs(radius(pun.t(i + 1).xy_(), pun.t(i).xy_()) * 0.5 / Math.cos(fi1 - fi2));
                            cen.x = pun.t(i).xy().x() + Math.cos(fi1) * r1;
                            cen.y = pun.t(i).xy().y() + Math.sin(fi1) * r1;
                            xm = (pun.t(i).xy().x() + pun.t(i + 1).xy().x()) * 0.5;   // Середина хорды
                            ym = (pun.t(i).xy().y() + pun.t(i + 1).xy().y()) * 0.5;
                            // xyt goes on the new circle at the direction of the chord midpoint,
                            // and cd then checks the side.
                            fi3 = Math.atan2(ym - cen.y, xm - cen.x);
                            for (j = 0; j < 2; j++) {
                                pun.t(i).xyt().x(cen.x + Math.cos(fi3) * r1);
                                pun.t(i).xyt().y(cen.y + Math.sin(fi3) * r1);
                                for (ii = 0; ii < 2; ii++) {
                                    points[ii].x = pun.t(i + ii).xy().x();
                                    points[ii].y = pun.t(i + ii).xy().y();
                                }
                                points[2].x = pun.t(i).xyt().x();
                                points[2].y = pun.t(i).xyt().y();
                                tmpcurvl = cd(points, points[2]);      // Знак кривизны
                                if (tmpcurvl == 0) break;                     // Участки попали в одну прямую
                                // On the first pass, a side that disagrees with the run's
                                // curvature moves xyt to the opposite direction through the
                                // center, and cd runs once more. A flat result (tmpcurvl 0) ends
                                // the run.
                                if (j == 0) {
                                    side = (side > 0 ? curvl != tmpcurvl : curvl == tmpcurvl) ? 1 : -1;
                                    if (side <= 0) break;
                                    fi3 = Math.atan2(cen.y - ym, cen.x - xm);   // Точка с другой стороны центра
                                }
                            }
                            if (tmpcurvl == 0) {
                                buildingExwhereUnderway = false;
                            } else {
                                curvl = tmpcurvl;
                                ++i;
                            }
                        }
                    }
                }
            }
            Exactitude = lowprec;
            return;
        }

        // Построение по каждым трем точкам
        i = (iclose && numPoint > 3 ? 1 : 0);                                        // Начальная точка
        straight = false;
        skipLoad = false;
        curvl = 0;
        while (true) {
            if (!skipLoad) {
                if (numPoint != 2) {
                    points[0].x = pun.t(i).xy().x();
                    points[0].y = pun.t(i).xy().y();
                    points[1].x = pun.t(i + 2).xy().x();
                    points[1].y = pun.t(i + 2).xy().y();
                    points[2].x = pun.t(i + 1).xy().x();
                    points[2].y = pun.t(i + 1).xy().y();
                    straight = false;
                } else {
                    straight = true;                         // Один отрезок
                }
            }
            // Discrete mode: points i, i+1 and i+2 go to cd as (first, last, middle), and cen
            // receives the fitted center.
            if (!straight) curvl = cd(points, cen);
            // For a bending triple, the ends are ordered so the sweep from points[0] to points[1]
            // runs clockwise, with the center in points[2]. xyt for segment i then goes to the
            // middle of that sweep.
            if (curvl != 0 && !straight) {
                if (curvl < 0) {
                    points[1].x = points[2].x;
                    points[1].y = points[2].y;
                } else {
                    points[1].x = points[0].x;
                    points[1].y = points[0].y;
                    points[0].x = points[2].x;
                    points[0].y = points[2].y;
                }
                points[2].x = cen.x;
                points[2].y = cen.y;
                r1 = radius(points[0], points[2]);
                fi1 = Math.atan2(points[0].y - cen.y, points[0].x - cen.x);
                if (fi1 < 0.0) fi1 += 2 * Math.PI;
                // An arc wider than kedr.grad120 sets straight and skipLoad and repeats the step,
                // which puts xyt at the chord midpoint without reloading the points.
                fi3 = fabs(corndug(points));
                if (fi3 > kedr.grad120) {                // Дуга больше 120 градусов - строим хорду
                    straight = true;
                    skipLoad = true;
                    continue;
                }
                // A sweep beyond PI takes its middle from the other side: fi1 + (2PI - fi3)/2.
                if (dcmp(fi3, Math.PI) <= 0) {
                    fi2 = fi1 - fi3 * 0.5;
                } else {
                    fi2 = fi1 + (2 * Math.PI - fi3) * 0.5;
                }
                pun.t(i).xyt().x(cen.x + Math.cos(fi2) * r1);
                pun.t(i).xyt().y(cen.y + r1 * Math.sin(fi2));
            } else {
                pun.t(i).xyt().x((pun.t(i).xy().x() + pun.t(i + 1).xy().x()) * 0.5);
                pun.t(i).xyt().y((pun.t(i).xy().y() + pun.t(i + 1).xy().y()) * 0.5);
                straight = false;
            }
            ++i;
            // After the regular triples, the last segment is fitted once more from the final three
            // points in reverse order. skipLoad keeps that triple from being overwritten at the
            // top of the loop. With two points, only the chord midpoint is set and the method
            // returns.
            if (i < numPoint - 2) {
                skipLoad = false;
                continue;
            }
            if (i >= numPoint - 1) return;
            // Последняя тройка точек
            i = numPoint - 2;
            points[0].x = pun.t(numPoint - 1).xy().x();
            points[0].y = pun.t(numPoint - 1).xy().y();
            points[1].x = pun.t(numPoint - 3).xy().x();
            points[1].y = pun.t(numPoint - 3).xy().y();
            points[2].x = pun.t(i).xy().x();
            points[2].y = pun.t(i).xy().y();
            skipLoad = true;
        }
    }

    /*****************************************************************
     *
     *  Слить полигон pol0 с накопленным полигоном npp
     *
     *****************************************************************/
    public static polstru mergepolig1(prostru proaltlink,  // Описатель элемента
                                      polstru pol0,        // Добавляемый полигон
                                      polstru npp)         // Накопленный полигон
    {
        // Adds the points of pol0 to the polygon npp being built and returns npp. When pol0 does
        // not continue from npp's last point, npp is stored with Setelem.setelem and a new polygon
        // starts from pol0.
        int i, j, start, min;
        short np, curvl;
        boolean sqrexa;
        KOORD cen = new KOORD();        // Центр дуги нового полигона
        KOORD cen0 = new KOORD();       // Центр дуги накопленного полигона
        KOORD[] cord = new KOORD[3];
        KOORD[] cord0 = new KOORD[3];
        KOORD_(cord);
        KOORD_(cord0);

        // A null proaltlink returns null before anything else.
        if (proaltlink == null) return null;
        // savedA keeps the position of qio.bgrf so that qio.ired can restore it after the store
        // has moved it.
        long savedA = qio.bgrf.a;

        if (pol0 == null) {                       // Записать накопленный полигон
            if (npp != null) {
                npp.len(polstru.lenpol(npp.np()));
                qio.bgrf.nowrite = false;
                Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf);                     // Устанавливает элемент в связку

                polstru.free(npp);                  // Не забыть освбодить полигон
                qio.codired = 1000;
                qio.ired(qio.ltr, savedA, qio.bgrf);
                return null;
            }
            return npp;
        }

        // A null pol0 flushes npp: it is stored, freed, and null is returned. A change of ed()
        // between pol0 and npp also stores and frees npp before continuing.
        if (npp != null && pol0.ed() != npp.ed()) {      // Поменялась основная единица длины
            npp.len(polstru.lenpol(npp.np()));
            Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf); // Устанавливает элемент в связку
            polstru.free(npp);                  // Не забыть освбодить полигон
            npp = null;
        }

        while (true) {
            if (npp == null) {                        // Начать новый полигон
                // A new polygon copies pol0's header and its first points, at most 3. When pol0
                // has three points or fewer, the last copied point gets no xyt. start 2 then makes
                // pol0's third point the join point.
                npp = polstru.malloc(56);            // Выделить память под объект
                polstru.memcpy(npp, pol0);
                min = Math.min(3, pol0.np());

                // Переписываем первые точки
                for (i = 0, j = 0; i < min; i++, ++j) {
                    npp.t(j).et(pol0.t(i).et());           // Записать точку
                    npp.t(j).xy(pol0.t(i).xy());
                    if (i < (pol0.np() > 3 ? min : min - 1)) {
                        npp.t(j).xyt(pol0.t(i).xyt());
                    }
                }
                npp.np(j);
                start = 2;
            } else {
                start = 0;
            }

            np = npp.np();
            // The join test compares pol0's point at start with npp's last point under Exactitude.
            j = np - 1;                                // Номер последней точки
            if (dcmp(pol0.t(start).xy().x(), npp.t(j).xy().x()) == 0
                    && dcmp(pol0.t(start).xy().y(), npp.t(j).xy().y()) == 0) {
                // Точки совпали - дописываем остальные
                sqrexa = true;
                // Each further point is tested with two cd fits: through npp's previous point, its
                // arc point and the candidate, and through npp's previous point, its arc point and
                // npp's last point. The same side with radii closer than the deviation bound
                // extends the current arc, so the last point is overwritten and j stays. Otherwise
                // a new point starts, and the old one receives pol0's preceding arc point.
                for (i = start + 1; i < pol0.np(); i++) {
                    cord[0] = cord0[0] = npp.t(j - 1).xy_(); // Текущие координаты
                    cord[1] = pol0.t(i).xy_();
                    cord0[1] = npp.t(j).xy_();
                    cord[2] = cord0[2] = npp.t(j - 1).xyt_();

                    // When both fits are flat (curvl 0), sqrexa keeps its value from the previous
                    // step, which is true at the start.
                    curvl = cd(cord, cen);     // Текущая кривизна
                    if (curvl == cd(cord0, cen0)) {
                        if (curvl != 0) {
                            sqrexa = fabs(radius(cord[1], cen) - radius(cord0[1], cen0))
                                    > Gost.regau(qio.ltr.head.Devia ? kedr.GOST_LoDevia : kedr.GOST_HiDevia);
                        }
                    } else {
                        sqrexa = true;                    // Нужна новая дуга
                    }

                    if (sqrexa) {            // Пора писать дугу
                        if (i != 0) {
                            npp.t(j).xyt(pol0.t(i - 1).xyt());
                        }
                        ++j;
                    }

                    npp.t(j).et(pol0.t(i).et());    // Записать точку
                    npp.t(j).xy(pol0.t(i).xy());

                    npp.np(j + 1);
                    // The buffer is reallocated with room for 56 more points once the byte length
                    // for the current count reaches the backing array's size.
                    if (polstru.lenpol(npp.np()) >= npp.b.array().length) {
                        npp = polstru.realloc(npp, npp.np() + 56);
                    }
                }

                // qio.codired is set before qio.ired restores the saved position of qio.bgrf.
                qio.codired = 1001;
                qio.ired(qio.ltr, savedA, qio.bgrf);
                return npp;
            }

            // Точки не совпали - записать накопленный полигон
            npp.np(np);                   // Число точек
            // No continuation: the polygon built so far is stored as it stands, npp is dropped,
            // and the loop starts again from pol0.
            npp.len(polstru.lenpol(npp.np()));
            npp.part(false);
            qio.bgrf.nowrite = false;
            Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf);                     // Устанавливает элемент в связку
            npp = null;
        }
    }

    static polstru mergepolig(prostru proaltlink,  // Описатель элемента
                              polstru pol0,        // Добавляемый полигон
                              polstru npp)         // Накопленный полигон
    {
        // Variant of mergepolig1. The first three points of pol0 are always copied, the join uses
        // !bcmp, the arc points are copied into fixed KOORD buffers with copy(), and a flush after
        // a mismatch restarts in the same npp buffer.
        int i, j, start;
        short np, curvl;
        boolean sqrexa, restart;
        KOORD cen = new KOORD();             // Центр дуги нового полигона
        KOORD cen0 = new KOORD();            // Центр дуги накопленного полигона
        KOORD[] cord0, cord;

        cord = KOORD_(3);
        cord0 = KOORD_(3);
        if (proaltlink == null) return null;
        long savedA = qio.bgrf.a;

        if (pol0 == null) {                       // Записать накопленный полигон
            if (npp != null) {
                npp.len(polstru.lenpol(npp.np()));
                qio.bgrf.nowrite = false;
                Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf);                     // Устанавливает элемент в связку

                polstru.free(npp);                  // Не забыть освбодить полигон
                // On a null pol0, the saved position is restored only when the store actually
                // moved it.
                if (savedA != qio.bgrf.a) {
                    qio.codired = 168;
                    qio.ired(qio.ltr, savedA, qio.bgrf);
                }
                return null;
            }
            return npp;
        }

        if (npp != null && pol0.ed() != npp.ed()) {      // Поменялась основная единица длины
            npp.len(polstru.lenpol(npp.np()));
            Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf); // Устанавливает элемент в связку
            polstru.free(npp);                  // Не забыть освбодить полигон
            npp = null;
        }

        restart = (npp == null);
        if (restart) {
            npp = polstru.malloc(56);            // Выделить память под объект
        }

        while (true) {
            if (restart) {                        // Начать полигон заново
                polstru.memcpy(npp, pol0);

                // Переписываем 3 первые точки
                for (i = 0, j = 0; i < 3; i++, ++j) {
                    npp.t(j).et(pol0.t(i).et());                    // Записать точку
                    npp.t(j).xy(pol0.t(i).xy());
                    if (i < 2) {
                        npp.t(j).xyt(pol0.t(i).xyt());
                    }
                }
                npp.np(j);
                start = 2;
            } else {
                start = 0;
            }

            np = npp.np();
            j = np - 1;                                // Номер последней точки
            if (!bcmp(pol0.t(start).xy().x(), npp.t(j).xy().x())
                    && !bcmp(pol0.t(start).xy().y(), npp.t(j).xy().y())) {
                // Точки совпали - дописываем остальные
                sqrexa = true;
                for (i = start + 1; i < pol0.np(); i++) {
                    cord[0].copy(cord0[0].copy(npp.t(j - 1).xy().xy())); // Текущие координаты
                    cord[1].copy(pol0.t(i).xy().xy());
                    cord0[1].copy(npp.t(j).xy().xy());
                    cord[2].copy(cord0[2].copy(npp.t(j - 1).xyt().xy()));

                    curvl = cd(cord, cen);     // Текущая кривизна
                    if (curvl == cd(cord0, cen0)) {
                        if (curvl != 0) {
                            sqrexa = fabs(radius(cord[1], cen) - radius(cord0[1], cen0))
                                    > Gost.regau(qio.ltr.head.Devia ? kedr.GOST_LoDevia : kedr.GOST_HiDevia);
                        }
                    } else {
                        sqrexa = true;                    // Нужна новая дуга
                    }

                    if (sqrexa) {            // Пора писать дугу
                        if (i != 0) {
                            npp.t(j).xyt(pol0.t(i - 1).xyt());
                        }
                        ++j;
                    }

                    npp.t(j).et(pol0.t(i).et());         // Записать точку
                    npp.t(j).xy(pol0.t(i).xy());

                    npp.np(j + 1);

                    // Here the buffer grows once the count itself reaches 56.
                    if (npp.np() >= 56) {
                        npp = polstru.realloc(npp, npp.np() + 56);
                    }
                }

                qio.codired = 169;
                qio.ired(qio.ltr, savedA, qio.bgrf);
                return npp;
            }

            // Точки не совпали - записать накопленный полигон
            npp.np(np);                   // Число точек
            npp.len(polstru.lenpol(npp.np()));
            npp.part(false);
            qio.bgrf.nowrite = false;
            Setelem.setelem(qio.ltr, proaltlink, npp, qio.bgrf);                     // Устанавливает элемент в связку
            // restart makes the next loop pass copy pol0 into the same buffer instead of
            // allocating a new one.
            restart = true;
        }
    }

    /**
     * Merges the box gab into p, starting at index 0.
     */
    public static void calcgab(KOORD[] p, KOORD[] gab) {

        calcgab(p, gab, 0);
    }



	/**
	 * b must already be a box in (min, max) order, because only b[i] feeds the minima and only
	 * b[i+1] the maxima.
	 */
	public static void calcgab(KOORD[] a, KOORD[] b, int i) {// КСОО элемента по паре точек b[i], b[i+1]
		a[0].x = Math.min(a[0].x, b[i].x);
		a[0].y = Math.min(a[0].y, b[i].y);
		a[1].x = Math.max(a[1].x, b[i + 1].x);
		a[1].y = Math.max(a[1].y, b[i + 1].y);
	}

/**
 * The line's two-point box is merged into gab, which is changed in place and returned.
 */
public static KOORD[] calcgtl(KOORD[] gab, linstru l) {//линии
	KOORD[] xy=KOORD_(2);
	gtl(xy,l.xy());
	calcgab(gab,xy);
	return gab;
}

public static KOORD[] calcgto(KOORD[] gab, cirstru l) {//окружности
	KOORD[] xy=KOORD_(2);
	gto( xy,l.xy() );
	calcgab(gab,xy);
	return gab;
}

/**
 * d.typg() is passed as gtd's size, so type 4 elements are fitted as polyline segments and type 3
 * keep xy(2) as the center.
 */
public static KOORD[] calcgtd(KOORD[] gab, dugstru d) {//дуги
	KOORD[] xy=KOORD_(2);
	gtd(xy,d.xy(),d.typg());
	calcgab(gab,xy);
	return gab;
}

public static KOORD[] calcgtp(KOORD[] gab, polstru pl) {//полилинии
	KOORD[] xy=KOORD_(2);
	// A polyline with fewer than two points leaves gab unchanged.
	if(pl.np()<2) return gab;

	gtp(xy,pl.t(0),pl.np());
	calcgab(gab,xy);
	return gab;
}

/**
 * длина одиночного элемента
 */

public static double elemlen(int tg,KOORD[] xy) {//вызов:: для полилинии на каждую пару точек КСО
	KOORD t = new KOORD();
	KOORD[] xy1 = KOORD_(3);
	// tg 1 is a line, 2 a circle (xy[0] on it, xy[1] center), 3 an arc with its center at xy[2],
	// measured clockwise from xy[0], and 4 a polyline segment whose third point lies on the arc.
	// Other values give 0. Example for 3: radius 2 with a quarter sweep gives PI.
	switch(tg) {
	case 1://линия
		return radius(xy[0],xy[1]);
	case 2://окружность
		return ( radius(xy[0],xy[1]) * Math.PI * 2);
	case 3://дуга
		return (corndug(xy) * radius(xy[0], xy[2]));
	case 4: //дуга, отрезок полилинии
		// cd works on the copy xy1 and writes the fitted center into xy1[2]. A positive side swaps
		// the ends so that corndug measures the arc's own sweep.
		Getparam.memcpy(xy1,xy);
		short d = cd(xy1,xy1[2]);
		if (d != 0) {
			if (d > 0) {
				t.copy(xy1[0]);
				xy1[0].copy(xy1[1]);
				xy1[1].copy(t);
			}
			return ( corndug(xy1) * radius(xy1[0], xy1[2]));
		}
		// A flat segment returns the chord length, read from the untouched xy.
		return radius(xy[0],xy[1]);
	default:
		return 0;
	}
}

/**
 * Sums elemlen(4) over each consecutive pair, with the first point's xyt as its third point, so
 * arcs in the chain count by arc length.
 */
static  double poliglen(polstru pl) {      /* длина полилинии */
  KOORD[] xy=KOORD_(3);
  double sum=0;
	for(int i=0;i< pl.np()-1;i++) {
		xy[0].x=pl.t(i).xy().x(); xy[0].y=pl.t(i).xy().y();
		xy[1].x=pl.t(i+1).xy().x(); xy[1].y=pl.t(i+1).xy().y();
		xy[2].x=pl.t(i).xyt().x(); xy[2].y=pl.t(i).xyt().y();
		sum = sum + elemlen(4, xy);
	}
  return sum;
}

/**
 * Sums the lengths of the elements of projection pro whose ed() equals ed and whose subo() is 0.
 */
static double lenelem(wndproec pro,long ed) {
	double sum=0;linstru l=null;

	KOORD[] xy=null;

	// base keeps the position of qio.bgrf, which getnextelem moves. It is restored at the end.
	long base = qio.bgrf.a;// сохранить позицию указателя;
	prostru p = Setelem.getpro(pro.ap);
	if (p==null) return 0;
	while (true) {
	 l= Setelem.getnextelem(qio.ltr, p.agrf(), l,qio.bgrf);
	 if (l==null) break;
	 // Elements with another ed(), or with a non-zero subo(), are skipped.
	 if (l.ed() == ed) {
		 if(l.subo()!=0) continue;
	 }
	 else{ continue;}
	 // For a projection of typ() 9, the first matching element's along3D result is the whole
	 // answer.
	 if(p.typ()==9) {
		 sum = Newproec.along3D(p,l);
		 break;
	 }
	 double len;
	 switch (l.typg() ) {
			case 1://линия
				xy=l.xy(); //угловые точки
				len=elemlen(l.typg(), xy);
				break;
			case 2://окружность
				xy= cirstru.cirstru_(l).xy(); //угловые точки
				len=elemlen(l.typg(), xy);
				break;
			case 3://дуга
			case 4:
				xy= dugstru.dugstru_(l).xy(); //угловые точки
				len=elemlen(l.typg(), xy);
				break;
			case 5:
				len=poliglen(polstru.polstru_(l));
				break;
		  default: continue;
	 }
	 sum=sum+ len;
	}
	qio.ired(qio.ltr, base,qio.bgrf);// восстановить позицию указателя;
	return sum;
}

/**
 * Box of a text block of one line, or two when bot is set (the second anchored at xyb), turned by
 * corn. sf and cf come from the table-based Sinus and Cosinus.
 */
public static void getgabins( KOORD[] out,recttxr R, mKOORF xy,mKOORF xyb,mKOORF[] xyr,boolean bot,boolean norem,double corn) {
	KOORD[] cc = KOORD_(4);
	int i,j,n;

	out[0].x=Double.MAX_VALUE; out[0].y = Double.MAX_VALUE; out[1].x =-Double.MAX_VALUE; out[1].y = -Double.MAX_VALUE;
	double sf = Sinus(corn);
	double cf = Cosinus(corn);
	n= (bot) ? 2 : 1;
	for (j=0;j<n;j++) {
		if (j==0){cc[0].x=xy.x(); cc[0].y=xy.y();}
		 else {cc[0].x=xyb.x(); cc[0].y=xyb.y();}
		// Each line's anchor is shifted by R.yb[j], and its corners are built from the line size
		// R.xyd[j] along and across the turned baseline.
		cc[0].x=cc[0].x + R.yb[j]*sf;
		cc[0].y=cc[0].y + R.yb[j]*cf;
		// углы прямоугольника текста
		cc[1].x=cc[0].x + R.xyd[j].y*sf;
		cc[1].y=cc[0].y - R.xyd[j].y*cf;
		cc[2].x=cc[1].x + R.xyd[j].x*cf;
		cc[2].y=cc[1].y + R.xyd[j].x*sf;
		cc[3].x=cc[0].x + R.xyd[j].x*cf;
		cc[3].y=cc[0].y + R.xyd[j].x*sf;
		// On the first line the box is reset to that line's anchor. Corners 1 to 3 of each line
		// are then merged.
		if (j==0) {out[0].x=out[1].x=cc[0].x; out[0].y=out[1].y=cc[0].y;}
		for (i=1;i<4;i++) {
			out[0].x = Math.min(out[0].x, cc[i].x);
			out[0].y = Math.min(out[0].y, cc[i].y);
			out[1].x = Math.max(out[1].x, cc[i].x);
			out[1].y = Math.max(out[1].y, cc[i].y);
		}

		}
	// Unless norem is set, the three xyr points are merged, and the box is widened by
	// Gost.regau(kedr.GOST_Tline) on every side.
	if (!norem) {
		for (i=0;i<3;i++) {
			out[0].x = Math.min(out[0].x, xyr[i].x());
			out[0].y = Math.min(out[0].y, xyr[i].y());
			out[1].x = Math.max(out[1].x, xyr[i].x());
			out[1].y = Math.max(out[1].y, xyr[i].y());
		}
		out[0].x -= Gost.regau(kedr.GOST_Tline);
		out[0].y -= Gost.regau(kedr.GOST_Tline);
		out[1].x += Gost.regau(kedr.GOST_Tline);
		out[1].y += Gost.regau(kedr.GOST_Tline);
	}
}

public static void getgabtxr(KOORD[] out,txrstru t, recttxr R) {
	// A null text leaves out untouched.
	if (t==null) return;
	getgabins(out,R,t.xy(),t.xyb(),t.xyr_(),t.bot(),t.norem(),t.corn());
}

public static void getgabrem(KOORD[] OUT,remstru r, recttxr R) {
	KOORD kt= new KOORD();
	KOORD[] cc1=KOORD_(2);
	KOORD[] cc2=KOORD_(2);
	short i;

	if (r==null) return;
	// For types other than 8 and 9, the text box comes from getgabins with the xyr points
	// included.
	if (r.typH()!=8&&r.typH()!=9) getgabins(OUT,R,r.xy(),r.xyb(),r.xyr_(),r.bot(),false,0);
	// Frame shapes by typH(): 1 is a square around the circle centered midway between xyr(1) and
	// xyr(2), passing through xyr(2). 2 is the box of xyr(2) and a point below it by
	// |dx|·cos(PI/6). 3 is a square of half-side max(|dx|,|dy|)/2 around the midpoint. 8 and 9
	// take their box from Draftrnt.draftstISOtext.
	switch (r.typH()) {
	case 1:
			 cc1[0].x=r.xyr(2).x(); cc1[0].y=r.xyr(2).y();
			 cc1[1].x=(r.xyr(1).x()+r.xyr(2).x())* 0.5;  cc1[1].y=(r.xyr(1).y()+r.xyr(2).y())* 0.5;
			 gto(cc2, cc1);
			 calcgab(OUT,cc2);
			 break;
	case 2:
			 cc1[0].x=r.xyr(2).x(); cc1[0].y=r.xyr(2).y();
			 cc1[1].x=(r.xyr(1).x()+r.xyr(2).x())* 0.5;
			 cc1[1].y=r.xyr(2).y()- fabs(r.xyr(1).x()-r.xyr(2).x())* Math.cos(Math.PI / 6);
			 gtl(cc2,cc1);
			 calcgab(OUT,cc2);
			 break;
	case 3:
			 cc1[1].x=(r.xyr(1).x()+r.xyr(2).x())* 0.5;  cc1[1].y=(r.xyr(1).y()+r.xyr(2).y())* 0.5;
			 double d = Math.max(fabs(r.xyr(1).x()-r.xyr(2).x()),fabs(r.xyr(1).y()-r.xyr(2).y()))* 0.5;
			 cc1[0].x=cc1[1].x-d; cc1[0].y=cc1[1].y-d;
			 cc1[1].x+=d; cc1[1].y+=d;
			 gtl(cc2,cc1);
			 calcgab(OUT,cc2);
			 break;
	case 8:
	case 9:
			 Draftrnt.draftstISOtext(null, r, OUT);
			 break;
	}
	// A non-zero csym() or sutlin() adds the box that Draftrnt.consymrem builds from xyr(0..2).
	if (r.csym()!=0||r.sutlin()!=0) {
		for (i=0;i<2;i++) {cc1[i].x=r.xyr(i+1).x(); cc1[i].y=r.xyr(i+1).y();}
		kt.x=r.xyr(0).x(); kt.y=r.xyr(0).y();
		Draftrnt.consymrem(null,cc1, kt, r, cc2, false);
		calcgab(OUT,cc2);
	}
}

/**
 * These text-only boxes pass norem true, which skips the xyr points and the outer margin.
 */
public static void getgabtxrtx(KOORD[] gab, txrstru txi,recttxr R) {
	getgabins(gab,R, txi.xy(),txi.xyb(),txi.xyr_(),txi.bot(),true,txi.corn());
}

public static void getgabremtx(KOORD[] gab, remstru txi, recttxr R){
	getgabins( gab,R,txi.xy(),txi.xyb(),txi.xyr_(),txi.bot(),true,0);
}

public static void getgabtxi(KOORD[] gab,txistru txi){
 	if(txi==null) return;
	// The xyG corner is used for a side when both of its edge values are zero, and the xyR corner
	// otherwise. The box is then widened by Gost.regau of half kedr.GOST_Sline.
	if(txi.Ledge()==0&&txi.Tedge()==0) {gab[0].x=txi.xyG(0).x(); gab[0].y=txi.xyG(0).y();}
	else{ gab[0].x=txi.xyR(0).x(); gab[0].y=txi.xyR(0).y();}
	if(txi.Redge()==0&&txi.Bedge()==0) {gab[1].x=txi.xyG(1).x(); gab[1].y=txi.xyG(1).y();}
	else{ gab[1].x=txi.xyR(1).x(); gab[1].y=txi.xyR(1).y();}
	gab[0].x-=Gost.regau(kedr.GOST_Sline/2.);
	gab[0].y-=Gost.regau(kedr.GOST_Sline/2.);
	gab[1].x+=Gost.regau(kedr.GOST_Sline/2.);
	gab[1].y+=Gost.regau(kedr.GOST_Sline/2.);}

/**
 * The box of a constru element comes from Draftrnt.condenbld for the window of prostru. When no
 * window is found, data is left unchanged.
 */
public static void calcgtc(prostru prostru,KOORD[] data,constru CON) {
	KOORD[] xyz = KOORD_(2);
	wndproec pro = Setelem.getwprepro(prostru.ep());
	if (pro==null) return;
	Draftrnt.condenbld(pro, CON,xyz,false);
	calcgab(data, xyz); // массив точек
}

/**
 * Merges the shown points of the projection's mbp list into xy: x()/y() when main is true and
 * xp()/yp() otherwise.
 */
public static void addgabmbp(prostru pro,KOORD[] xy, boolean main) {
	mbpstru mbp = new mbpstru(qio.bmbp.b,0L);
	if(pro==null) return;
	if (pro.ambp()==0) return;
	long m = 0;
	while (true) {
		m= Setelem.getnextelem(qio.ltr, pro.ambp(), m,qio.bmbp);
		if(m==0) break;
		// mbp is a view over qio.bmbp, moved to each element by setting its m from the returned
		// position minus qio.bmbp.a.
		mbp.m=(int)(m-qio.bmbp.a);
		if(mbp.noshow()
				 ) continue;
		if(main) {
			xy[0].x= Math.min(xy[0].x,  mbp.x());
			xy[0].y= Math.min(xy[0].y,  mbp.y());
			xy[1].x= Math.max(xy[1].x, mbp.x());
			xy[1].y= Math.max(xy[1].y, mbp.y());
		}else {
			xy[0].x= Math.min(xy[0].x,  mbp.xp());
			xy[0].y= Math.min(xy[0].y,  mbp.yp());
			xy[1].x= Math.max(xy[1].x, mbp.xp());
			xy[1].y= Math.max(xy[1].y, mbp.yp());
		}
	}
	// A box with zero width or height on an axis gets its low value on that axis set to 0.
	if(dcmp(xy[0].x,xy[1].x)==0)xy[0].x=0.0f;
	if(dcmp(xy[0].y,xy[1].y)==0)xy[0].y=0.0f;
	return;
}

/**
 * Writes the box xy into both the projection record prostru and its window pro.
 */
public static void setgabpro(prostru prostru,KOORD[] xy, boolean fixsize) {
	wndproec pro;
	float[] xy1= new float[2];
	if(prostru==null) return;
	pro= Setelem.getwprepro(prostru.ep());
	if(pro==null) return;

	// Each axis gets a margin of (int)Gost.regau(1), unless both of its values are 0.
	float sdv = (xy[0].x == 0 && xy[1].x == 0) ? 0 : (int)Gost.regau(1);
	float sdv2 = (xy[0].y == 0 && xy[1].y == 0) ? 0 : (int)Gost.regau(1);
	float[] xy0 = {(float)xy[0].x - sdv, (float)xy[0].y - sdv2};
	xy1[0] = (float)xy[1].x + sdv;
	xy1[1] = (float)xy[1].y + sdv2;
    float k =-(float)Gost.regau(kedr.GOST_Sline);
	for (int i = 0;i< 2;i++) {// по координатам x,y   1,2
	    // A negative low value becomes the origin offset xy0, and the high value grows by it so
	    // the extent is measured from that origin. Example: a low x of -5 sets xy0 to -5 and adds
	    // 5 to the high x. Otherwise xy0 is 0.
	    if (xy0[i] < 0) {
	    	xy1[i] = xy1[i] - xy0[i];
	    	prostru.xy0(i,xy0[i]);
	    }else{
	    	prostru.xy0(i,0f);
	    }
		// The grid extent cxyG keeps at least pro.cxyM plus the offset when cxyM is set,
		// Braromex.netap is below 4, and typ() is not 9.
		if(pro.cxyM[i]!=0&&Braromex.netap<4&&prostru.typ()!=9){
			prostru.cxyG(i,Math.max(pro.cxyM[i]+fabs(prostru.xy0(i)),  xy1[i]) );//крайняя точка сетки
		}else{
			prostru.cxyG(i,xy1[i]);
		}
		pro.xy0[i] = prostru.xy0(i);
		prostru.xyB(i, xy0[i]);
		pro.xyB[i]= xy0[i];
		pro.cxyG[i]  = prostru.cxyG(i);//крайняя точка сетки
		if(fixsize){
			prostru.gab(i).x((float)xy[i].x+k);
			prostru.gab(i).y((float)xy[i].y+k);
			if(i==0) {pro.xyg[0]=prostru.gab(0).x(); pro.xyg[1]=prostru.gab(0).y();}
			k = (float)Gost.regau(kedr.GOST_Sline);
		}

	}
	pro.grf[0].copy(xy[0]);
	pro.grf[1].copy(xy[1]);
}

static public void gabpro(prostru prostru,int main) {
	gabpro(prostru,main!=0);
}

static public void gabpro(prostru prostru,boolean main) {
	KOORD[] xy=KOORD_(2);
	KOORD[] local=KOORD_(2);
	local[0].x=Double.MAX_VALUE; local[0].y=Double.MAX_VALUE; local[1].x=-Double.MAX_VALUE;local[1].y=-Double.MAX_VALUE;
	linstru l=null;
	while ((l=Setelem.getnextelem(qio.ltr,prostru.agrf(), l,qio.bgrf))!=null)    {
		if(l.outbox())continue;
		if(Braromex.netap>=5)if((l.subo()==2)||(l.typl()==0)||l.ekrn())continue;
		if(Braromex.netap>5)if((l.typl()==15))continue;
		switch (l.typg() ) {
		case 1:
			calcgtl(local,l);
			 break;
		case 2:
			calcgto(local,cirstru.cirstru_(l));
			 break;
		case 3:
		case 4:
			calcgtd(local,dugstru.dugstru_(l));
			 break;
		case 5:
			calcgtp(local,polstru.polstru_(l));
			 break;
		case 11:
			calcgtc(prostru, local,constru.constru_(l));
			break;
		 default: continue;
		}
	}
	if(qio.ie!=0)return ;
	xy[0].copy(local[0]); xy[1].copy(local[1]);
	if(Braromex.netap<5||Float.isInfinite((float)local[0].x)||Float.isInfinite((float)local[0].y))addgabmbp(prostru,local,main);
	if(!Float.isInfinite((float)local[0].x)&&!Float.isInfinite((float)local[0].y)){
		setgabpro(prostru, local,true);
		double ps=Gost.regau(Gost.GOST_interval);
		local[0].x-=ps; local[0].y-=ps;
		local[1].x+=ps; local[1].y+=ps;
		setgabpro(prostru, local,false);
		if(prostru.solid()&&xy[0].x!=Double.MAX_VALUE&&xy[0].y!=Double.MAX_VALUE) {
			xy[0].x-=ps ; xy[0].y-=ps;
			xy[1].x+=ps ; xy[1].y+=ps;
			wndproec pro= Setelem.getwprepro(prostru.ep());
			if (pro!=null) {
				pro.grf[0].copy(xy[0]);// локальный. не от размеров листа
				pro.grf[1].copy(xy[1]);
			}
		}
		return;
	}
	wndproec pro= Setelem.getwprepro(prostru.ep());// нет геометрии
	if (pro!=null) {
		if (!prostru.nosketch()&&pro.cxyM[0]!=0&&Braromex.netap<4&& prostru.typ()!=9) {
			if (Float.isInfinite((float)local[0].x))  {local[0].x=prostru.xy0(0); local[1].x=pro.cxyM[0];}
			if (Float.isInfinite((float)local[0].y) ) {local[0].y=prostru.xy0(1); local[1].y=pro.cxyM[1];}
		}else{
			for (int li=0; li<2; li++  ) {local[li].x=0; local[li].y=0;}
		}
	}
	setgabpro(prostru, local,true);
	prostru.chang(true);
}

static public void addgabelem(prostru pro,int tg, ByteBuffer bb,int offset) {// габариты элемента и добавление к габаритам
	KOORD[] xyz=KOORD_(2);
	for(int i=0;i<2;i++) {
		xyz[i].x=pro.gab(i).x(); xyz[i].y=pro.gab(i).y();
	}
	switch (tg) {
	case 1: calcgtl(xyz,new linstru(bb,offset)); break;
	case 2: calcgto(xyz,new cirstru(bb,offset)); break;
	case 3:
	case 4: calcgtd(xyz,new dugstru(bb,offset)); break;
	case 5: calcgtp(xyz,new polstru(bb,offset)); break;
	case 11: calcgtc(pro, xyz,new constru(bb,offset));	break;
	default: break;
	}
	setgabpro(pro,xyz,true);
}




    public static void addgabnewmbp(prostru pro, mbpstru mbp)
    {
        KOORD gabs[] = new KOORD[2];
        KOORD mbs[] = new KOORD[2];
        KOORD_(gabs);
        KOORD_(mbs);
        // Each edge is moved inward by the line width that setgabpro put around the tight box
        // before the point is added.
        for(int i = 0, ii = 1; i < 2; i++, ii = -1)
        {
            gabs[i].x = pro.gab(i).x() + ii * Gost.regau(kedr.GOST_Sline);
            gabs[i].y = pro.gab(i).y() + ii * Gost.regau(kedr.GOST_Sline);
        }

        mbs[0].x = mbs[1].x = mbp.xp();
        mbs[0].y = mbs[1].y = mbp.yp();
        calcgab(gabs, mbs);
        setgabpro(pro, gabs, true);
    }

    public static void gabkont(prostru pro)
    {
        linstru lyn;
        konstru kon, kont;
        KOORD gabtem[] = new KOORD[2];
        KOORD_(gabtem);
        if(pro.akon() == 0L)
            return;
        boolean flag = pro.nobld() || Braromex.netap == 5;
        boolean baz = false;
        for(kon = null; (kon = Setelem.getnextelem(qio.ltr, pro.akon(), kon, qio.bkon)) != null;)
            if(kon.ne() != 0 && !kon.next())
            {
                if(kon.part())
                    kont = Ekran.getkonpart(qio.ltr, pro.akon(), kon, qio.bkon);
                else
                    kont = kon;
                if(pro.typ() == 9 && kon.typk() == 4)
                    baz = true;
                gabtem[0].x = kedr.MAXreal;
                gabtem[0].y = kedr.MAXreal;
                gabtem[1].x = -kedr.MAXreal;
                gabtem[1].y = -kedr.MAXreal;
                if(flag)
                    kon.along(0.0D);
                for(lyn = null; (lyn = Setelem.getnextelem(qio.ltr, pro.agrf(), lyn, qio.bgrf)) != null;)
                    if(lyn.kont() && lyn.subo() == 0)
                    {
                        for(int i = 0; i < kont.ne(); i++)
                        {
                            if(lyn.ed() != kont.ed(i))
                                continue;
                            switch(lyn.typg())
                            {
                            case 1: // '\001'
                                calcgtl(gabtem, lyn);
                                if(flag)
                                    kon.along(kon.along() + elemlen(lyn.typg(), lyn.xy()));
                                break;

                            case 2: // '\002'
                                calcgto(gabtem, cirstru.cirstru_(lyn));
                                if(flag)
                                    kon.along(kon.along() + elemlen(lyn.typg(), cirstru.cirstru_(lyn).xy()));
                                break;

                            case 4: // '\004'
                                calcgtd(gabtem, dugstru.dugstru_(lyn));
                                if(flag)
                                    kon.along(kon.along() + elemlen(lyn.typg(), dugstru.dugstru_(lyn).xy()));
                                break;

                            case 3: // '\003'
                                calcgtd(gabtem, dugstru.dugstru_(lyn));
                                if(flag)
                                    kon.along(kon.along() + elemlen(lyn.typg(), dugstru.dugstru_(lyn).xy()));
                                break;

                            case 5: // '\005'
                                calcgtp(gabtem, polstru.polstru_(lyn));
                                if(flag)
                                {
                                    KOORD koord[] = new KOORD[3];
                                    KOORD_(koord);
                                    polstru ptemp = polstru.polstru_(lyn);
                                    for(int i1 = 0; i1 < ptemp.np() - 1; i1++)
                                    {
                                        koord[0].x = ptemp.t(i1).xy().x();
                                        koord[0].y = ptemp.t(i1).xy().y();
                                        koord[1].x = ptemp.t(i1 + 1).xy().x();
                                        koord[1].y = ptemp.t(i1 + 1).xy().y();
                                        koord[2].x = ptemp.t(i1).xyt().x();
                                        koord[2].y = ptemp.t(i1).xyt().y();
                                        kon.along(kon.along() + elemlen(4, koord));
                                    }

                                }
                                break;
                            }
                        }

                    }
                konstru.free(kont);
                if(qio.ie != 0)
                    return;
                for(int i = 0; i < 2; i++)
                {
                    kon.gtk(i).x(gabtem[i].x);
                    kon.gtk(i).y(gabtem[i].y);
                }

            }

        if(!baz)
            return;
        for(kon = null; (kon = Setelem.getnextelem(qio.ltr, pro.akon(), kon, qio.bkon)) != null;)
            if(kon.ne() != 0 && !kon.next())
            {
                if(kon.part())
                    kont = Ekran.getkonpart(qio.ltr, pro.akon(), kon, qio.bkon);
                else
                    kont = kon.copy();
                if(kont == null)
                    continue;
                kont.along(0.0D);
                for(lyn = null; (lyn = Setelem.getnextelem(qio.ltr, pro.agrf(), lyn, qio.bgrf)) != null;)
                    if(lyn.kont() && lyn.subo() == 0)
                    {
                        for(int i = 0; i < kont.ne(); i++)
                        {
                            if(lyn.ed() != kont.ed(i))
                                continue;
                            kont.along(kont.along() + Newproec.along3D(pro, lyn));
                            kont.ed(i, 0L);
                            break;
                        }

                    }
                kon.along(kont.along());
                konstru.free(kont);
            }
    }

    public static void getgabdop(KOORD gab[], dopstru dop)
    {
        KOORD gabt[] = new KOORD[2];
        KOORD_(gabt);
        KOORD gx[] = new KOORD[2];
        KOORD_(gx);
        for(int j = 0; j < 2; j++)
        {
            gab[j].x = dop.rec(j).x();
            gab[j].y = dop.rec(j).y();
        }

        gab[1].x += Math.max(dop.auxs1(), dop.auxs2());
        gab[0].y -= dop.hacs();
        if(dop.tower())
            gab[1].y = (double)dop.rec(0).y() + (double)(dop.rec(1).y() - dop.rec(0).y()) * (double)Math.max(dop.mds(), 1);
        for(int i = 0; i < 3; i++)
        {
            for(int j = 0; j < 2; j++)
            {
                gx[j].x = dop.xyr(i + j).x();
                gx[j].y = dop.xyr(i + j).y();
            }

            gtl(gabt, gx);
            calcgab(gab, gabt);
        }

        double d = Gost.regau(kedr.GOST_Sline);
        gab[0].x -= d;
        gab[0].y -= d + Gost.regau(TextFont.hfontser[dop.hitxt()] + 2.48F);
        gab[1].x += d;
        gab[1].y += d;
        KOORDfree(gabt);
        KOORDfree(gx);
    }

    public static void getgabproapp(prostru pro)
    {
        KOORD gabpro[] = new KOORD[2];
        KOORD_(gabpro);
        KOORD gabapp[] = new KOORD[2];
        KOORD_(gabapp);
        rntstru rnt = null;
        txrstru txr = null;
        linstru lin = new linstru();
        lin.typg(1);
        dugstru dug = new dugstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
        dug.typg(3);
        for(int i = 0; i < 2; i++)
        {
            gabpro[i].x = pro.gab(i).x();
            gabpro[i].y = pro.gab(i).y();
        }

        while((rnt = Setelem.getnextelem(qio.ltr, pro.arnt(), rnt, qio.brnt)) != null)
        {
            if(rnt.nosh())
                continue;
            switch(rnt.typg())
            {
            case 1: // '\001'
                for(int i = 0; i < 2; i++)
                {
                    lin.xy(i).x(rnt.xyr(i).x());
                    lin.xy(i).y(rnt.xyr(i).y());
                }

                calcgtl(gabpro, lin);
                break;

            case 3: // '\003'
                for(int i = 0; i < 3; i++)
                {
                    dug.xy(i).x(rnt.xyr(i).x());
                    dug.xy(i).y(rnt.xyr(i).y());
                }

                calcgtd(gabpro, dug);
                break;
            }
        }
        while((txr = Setelem.getnextelem(qio.ltr, pro.aapp(), txr, qio.bapp)) != null)
        {
            switch(txr.typ())
            {
            case 0: // '\0'
                if(txr.nosh())
                    continue;
                getgabtxr(gabapp, txr, ToApplet.getrecttxr(txr));
                calcgab(gabpro, gabapp);
                break;

            case 1: // '\001'
                remstru rem = new remstru(txr.b, txr.m);
                getgabrem(gabapp, rem, ToApplet.getrectrem(rem));
                calcgab(gabpro, gabapp);
                break;

            case 3: // '\003'
                getgabtxi(gabapp, new txistru(txr.b, txr.m));
                calcgab(gabpro, gabapp);
                break;

            case 4: // '\004'
                MasterAp.getgabsec(gabapp, new secstru(txr.b, txr.m));
                calcgab(gabpro, gabapp);
                break;

            case 5: // '\005'
                ToAssem.getgabshe(gabapp, new shestru(txr.b, txr.m));
                calcgab(gabpro, gabapp);
                break;

            case 6: // '\006'
                getgabdop(gabapp, new dopstru(txr.b, txr.m));
                calcgab(gabpro, gabapp);
                break;
            }
        }

        double d = Gost.regau(Gost.GOST_interval);
        gabpro[0].x -= d;
        gabpro[0].y -= d;
        gabpro[1].x += d;
        gabpro[1].y += d;
        setgabpro(pro, gabpro, false);
        KOORDfree(gabpro);
        KOORDfree(gabapp);
    }

    public static int partellips(darstru dar, polstru pol, double d)
    {
        KOORD obl[] = new KOORD[2];
        KOORD_(obl);
        KOORD s[] = new KOORD[3];
        KOORD_(s);
        KOORD pr[] = new KOORD[4];
        KOORD_(pr);
        double linlen = 1.5D * d;
        boolean vin = false;
        boolean extra = false;
        int bott = 0;
        int top = 1;
        int pn = pol.np();

        buildpol(pol.t(0), pn + 1, pol.pred(), true);
        pol.frac(true);
        int start = 0;
        double angp = 0.0D;
        double angd = 0.0D;

        polstru pt = polstru.malloc(56);

        int rez = 0;
        int pt1n = 0;
        int i = 0;
        obl[0].x = dar.xy(2).x();
        obl[0].y = dar.xy(2).y();
        double savedExact = lowdcmp();
loop:
        while(top >= 0)
        {
            if(top != 0)
                angp = angd;
            obl[1].x = dar.xy(3 + top).x();
            obl[1].y = dar.xy(3 + top).y();
            double ang = Math.atan2(obl[1].y - obl[0].y, obl[1].x - obl[0].x);
            obl[1].x = obl[0].x + linlen * Math.cos(ang);
            obl[1].y = obl[0].y + linlen * Math.sin(ang);
            if(top == 0)
            {
                if(angp > 0.0D)
                    angp -= kedr.pi2;
                if(ang > 0.0D)
                    ang -= kedr.pi2;
                angd = angp - ang;
                if(dcmp(angd, 0.0D) >= 0)
                {
                    ++start;
                    angp = ang;
                    vin = true;
                } else
                {
                    vin = false;
                    angp = ang;
                }
            } else
            {
                angd = angp;
                angp = ang;
                vin = false;
            }
            pt1n = 0;
            // search the polygon for the cut line, wrapping to the start until it is found
            while(true)
            {
                for(i = start; i < pn; i++)
                {
                    if(top == 1 && i == 24)
                        Braromex.debug("");
                    if(top == 0 && i == 19)
                        Braromex.debug("");
                    if(rez != 0 && (i != start || top != 0 || vin != false))
                    {
                        pt.t(rez).xy().x(pol.t(i).xy().x());
                        pt.t(rez).xy().y(pol.t(i).xy().y());

                        pt.t(rez).xyt().x(pol.t(i).xyt().x());
                        pt.t(rez).xyt().y(pol.t(i).xyt().y());

                        pt.t(rez).et(pol.t(i).et());
                        ++rez;
                        pt.t(rez).xy().x(pol.t(i + 1).xy().x());
                        pt.t(rez).xy().y(pol.t(i + 1).xy().y());
                        pt.t(rez).et(pol.t(i + 1).et());
                    }
                    for(int j = 0; j < 2; j++)
                    {
                        s[j].x = pol.t(i + j).xy().x();
                        s[j].y = pol.t(i + j).xy().y();
                    }

                    s[2].x = pol.t(i).xyt().x();
                    s[2].y = pol.t(i).xyt().y();
                    pt1n = lindug(obl, s, 4, pr);
                    if(pt1n != 0)
                        break;
                }

                if(pt1n != 0)
                {
                    if(dcmp(pol.t(i + 1).xy().x(), pr[0].x) == 0 && dcmp(pol.t(i + 1).xy().y(), pr[0].y) == 0)
                        i++;
                    start = i < pn ? i : 0;
                    if(top == 1)
                    {
                        pt.t(0).xy().x(dar.xy(4).x());
                        pt.t(0).xy().y(dar.xy(4).y());
                        pt.t(0).et(dar.pi(4));
                        if(dcmp(dar.xy(4).x(), pr[0].x) == 0 || dcmp(dar.xy(4).y(), pr[0].y) == 0)
                        {
                            rez = 1;
                            extra = false;
                        } else
                        {
                            pt.t(1).xy().x(pr[0].x);
                            pt.t(1).xy().y(pr[0].y);
                            rez = 2;
                            extra = true;
                        }
                        --top;
                        bott = start;
                        continue loop;
                    }
                    if(dcmp(dar.xy(3).x(), pr[0].x) != 0 && dcmp(dar.xy(3).y(), pr[0].y) != 0)
                    {
                        pt.t(rez).xy().x(pr[0].x);
                        pt.t(rez).xy().y(pr[0].y);
                        ++rez;
                    }
                    pt.t(rez).xy().x(dar.xy(3).x());
                    pt.t(rez).xy().y(dar.xy(3).y());
                    pt.t(rez).et(dar.pi(3));
                    break;
                }
                start = 0;
            }
            break;
        }
        highdcmp();
        s[0].x = pol.t(bott).xy().x();
        s[0].y = pol.t(bott).xy().y();
        s[1].x = pol.t(bott + 1).xy().x();
        s[1].y = pol.t(bott + 1).xy().y();
        s[2].x = pol.t(bott).xyt().x();
        s[2].y = pol.t(bott).xyt().y();
        short side = cd(s, s[2]);
        double rad = radius(s[0], s[2]);
        if(extra)
        {
            mPUNCT polpunct = new mPUNCT(Getparam.littleEndian(ByteBuffer.allocate(108)), 0);
            for(int j = 0; j < 3; j++)
            {
                polpunct.t(j).xy().x(pt.t(2 - j).xy().x());
                polpunct.t(j).xy().y(pt.t(2 - j).xy().y());
            }

            if(side == 0)
            {
                polpunct.t(0).xyt().x((pt.t(1).xy().x() + pt.t(2).xy().x()) * 0.5D);
                polpunct.t(0).xyt().y((pt.t(1).xy().y() + pt.t(2).xy().y()) * 0.5D);
            } else
            {
                double d3 = (pt.t(1).xy().x() + pt.t(2).xy().x()) * 0.5D;
                double d1 = (pt.t(1).xy().y() + pt.t(2).xy().y()) * 0.5D;
                d1 = Math.atan2(d1 - s[2].y, d3 - s[2].x);
                polpunct.t(0).xyt().x(s[2].x + rad * Math.cos(d1));
                polpunct.t(0).xyt().y(s[2].y + rad * Math.sin(d1));
            }
            buildpol(polpunct, 3, true, true);
            pt.t(0).xyt().x(polpunct.t(1).xyt().x());
            pt.t(0).xyt().y(polpunct.t(1).xyt().y());
            mPUNCT.free(polpunct);
        } else
        if(side == 0)
        {
            pt.t(0).xyt().x((pt.t(0).xy().x() + pt.t(1).xy().x()) * 0.5D);
            pt.t(0).xyt().y((pt.t(0).xy().y() + pt.t(1).xy().y()) * 0.5D);
        } else
        {
            double d2 = (pt.t(0).xy().x() + pt.t(1).xy().x()) * 0.5D;
            double d4 = (pt.t(0).xy().y() + pt.t(1).xy().y()) * 0.5D;
            d4 = Math.atan2(d4 - s[2].y, d2 - s[2].x);
            pt.t(0).xyt().x(s[2].x + rad * Math.cos(d4));
            pt.t(0).xyt().y(s[2].y + rad * Math.sin(d4));
        }
        // copy the collected points back into the polygon in reverse order
        int src = rez;
        int dst = 0;
        for(; src > 0; src--)
        {
            pol.t(dst, pt.t(src));
            dst++;
        }
        pol.t(dst).et(pt.t(src).et());
        pol.t(dst).xy().x(pt.t(src).xy().x());
        pol.t(dst).xy().y(pt.t(src).xy().y());
        pol.pred(true);
        pol.frac(true);
        polstru.free(pt);
        Exactitude = savedExact;
        return rez;
    }

    public static polstru getpart(prostru pr, long ed, linstru lyn, boolean flag)
    {
        if(lyn != null && lyn.part() != 0)
            return polstru.polstru_(lyn);
        polstru pp = null;
        linstru lytemp = null;
        for(; (lytemp = Setelem.getnextelem(qio.ltr, pr.agrf(), lytemp, qio.bgrf)) != null;)
            if(!lytemp.outbox() && lytemp.evol() == 0 && lytemp.subo() == 0 && !lytemp.nornt() && (!flag || lytemp.abris()) && lytemp.ed() == ed && lytemp.typg() == 5)
            {
                polstru pptmp = polstru.polstru_(lytemp);
                if(!pptmp.part())
                {
                    if(pp == null)
                        return pptmp;
                    if(flag)
                        pptmp.part(true);
                }
                if(pp == null)
                {
                    if(lyn != null && (lyn.m != pptmp.m || lyn.b != pptmp.b))
                        continue;
                    pp = polstru.malloc(pptmp.np());
                    polstru.memcpy(pp, pptmp);
                    continue;
                }
                pp = polstru.realloc(pp, pp.len() + pptmp.len());
                for(int i = 0; i < pptmp.np(); i++)
                    pp.t(pp.np() - 1 + i, pptmp.t(i));

                pp.np(pp.np() + pptmp.np() - 1);
                pp.len(polstru.lenpol(pp.np()));
            }

        return pp;
    }

    static polstru getabris(prostru pro, long ed)
    {
        return getpart(pro, ed, null, true);
    }




    public static polstru exellips(arcstru xarcst, darstru dxst){
        KOORD pt = new KOORD();
        KOORD r1 = new KOORD();
        KOORD r2 = new KOORD();
        KOORD prev = new KOORD();
        matstru Matr = new matstru();
        arcstru arcst = new arcstru(Getparam.littleEndian(ByteBuffer.allocate(arcstru.size)), 0);
        darstru parst;

        if (xarcst != null) {
            Getparam.memcpy(arcst.b, xarcst.b, xarcst.m, xarcst.len());
            parst = null;
        } else {
            parst = new darstru(Getparam.littleEndian(ByteBuffer.allocate(darstru.size)), 0);
            Getparam.memcpy(parst.b, dxst.b, dxst.m, dxst.len());
            Getparam.memcpy(arcst.b, dxst.b, dxst.m, 14);
            arcst.typg(9);
            for (int i = 0; i < 3; i++) {
                arcst.pi(i, dxst.pi(i));
                arcst.xy(i).x(dxst.xy(i).x());
                arcst.xy(i).y(dxst.xy(i).y());
            }
        }

        // move the centre (point 2) to the origin and turn point 0 onto the X axis
        double fi = -Math.atan2(arcst.xy(0).y() - arcst.xy(2).y(), arcst.xy(0).x() - arcst.xy(2).x());
        double cosFi = Math.cos(fi);
        double sinFi = Math.sin(fi);
        double dx = -arcst.xy(2).x();
        double dy = -arcst.xy(2).y();
        Matr.inv = false;
        Matr.a[0] = cosFi;
        Matr.a[1] = sinFi;
        Matr.b[0] = -sinFi;
        Matr.b[1] = cosFi;
        Matr.c[0] = dx * cosFi - dy * sinFi;
        Matr.c[1] = sinFi * dx + dy * cosFi;
        for (int i = 0; i < 3; i++) {
            fmat(arcst.xy(i), Matr, arcst.xy(i));
        }
        if (parst != null) {
            for (int i = 0; i < 5; i++) {
                fmat(parst.xy(i), Matr, parst.xy(i));
            }
        }

        double a = fabs(arcst.xy(0).x());
        double f = arcst.xy(1).x();
        double aSq = a * a;
        double cSq = 1.0 - f * f / aSq;
        double c = Math.sqrt(fabs(cSq));
        if (dcmp(c, 0.0) == 0) {
            return null;
        }
        if (cSq < 0.0) {
            return null;
        }
        double b = fabs(arcst.xy(1).y() / c);

        polstru polst = polstru.malloc(56);
        polst.abris(true);
        polst.typg(5);
        polst.typl(arcst.typl());
        polst.frag(arcst.frag());
        polst.inbox(arcst.inbox());
        polst.kont(arcst.kont());
        polst.level(arcst.level());
        polst.ekrn(arcst.ekrn());
        polst.brus(arcst.brus());
        polst.mark(arcst.mark());
        polst.ed(arcst.ed());

        double alfa = Math.atan2(arcst.xy(1).y(), arcst.xy(1).x());
        short np = 0;
        boolean simple = false;   // only the four-point outline is built
        boolean pred = false;
        double bb = 0.0;
        double koef;
        if (cequ(alfa, 0.0) || (koef = Math.min(a, b) / Math.max(a, b)) < 0.01) {  //макс. и мин. полоуси
            np = 0;
            simple = true;
        } else {
            if (koef > 0.2) {
                // Для малого и умеренного смещения
                bb = b * b;
                double fd = Math.sqrt(fabs(aSq - bb));
                if (aSq > bb) {
                    r1.x = fd;
                    r1.y = 0.0;
                    r2.x = -fd;
                    r2.y = 0.0;
                } else {
                    r1.x = 0.0;
                    r1.y = fd;
                    r2.x = 0.0;
                    r2.y = -fd;
                }
                double nextAng = 1.576614090968211;
                double px = 0.0;
                double ang = kedr.pi_2;
                np = 0;
                boolean started = false;
                boolean closed = false;
                while (true) {
                    if (crncmp(ang, 0.0) != 0) {
                        polst.t(np).xy().x(px);
                        polst.t(np).xy().y(b);
                        if (crncmp(alfa, ang) == 0) {
                            polst.t(np).et(arcst.pi(1));
                        }
                    } else {
                        polst.t(np).et(arcst.pi(0));
                        polst.t(np).xy().x(arcst.xy(0).x());
                        polst.t(np).xy().y(arcst.xy(0).y());
                    }
                    np++;
                    if (crncmp(alfa, ang) > 0 && crncmp(alfa, nextAng) < 0) {
                        polst.t(np).et(arcst.pi(1));
                        polst.t(np).xy().x(arcst.xy(1).x());
                        polst.t(np).xy().y(arcst.xy(1).y());
                        np++;
                    }
                    double cand;
                    if (started) {
                        if (crncmp(ang, 0.0) < 0 && crncmp(nextAng, 0.0) >= 0) {
                            nextAng = 0.0;
                        }
                        if (crncmp(nextAng, kedr.pi_2) == 0) {
                            closed = true;
                            break;
                        }
                        if (crncmp(nextAng, kedr.pi) == 0) {
                            nextAng = -kedr.pi;
                        }
                        prev.x = pt.x;
                        prev.y = pt.y;
                        double k = 1.0;
                        while (true) {
                            cand = nextAng + k * 0.015707963267948967;
                            if (crncmp(cand, -kedr.pi_2) == 0) {
                                pt.x = 0.0;
                                pt.y = -Math.sqrt(bb);
                            } else if (crncmp(cand, kedr.pi_2) != 0) {
                                double tg = Math.sin(cand) / Math.cos(cand);
                                pt.x = 1.0 / Math.sqrt(1.0 / aSq + tg * tg / bb);
                                if (fabs(cand) > kedr.pi_2) {
                                    pt.x = -pt.x;
                                }
                                pt.y = tg * pt.x;
                                if (crncmp(cand, 0.0) != 0 && crncmp(cand, kedr.pi) != 0) {
                                    double rad1 = radius(pt, r1);
                                    double rad2 = radius(pt, r2);
                                    double radPrev = radius(pt, prev);
                                    k += 1.0;
                                    // the step is too short compared with the focal distances
                                    if (crncmp(radPrev * 3.0, Math.min(rad1, rad2)) < 0) {
                                        continue;
                                    }
                                }
                            }
                            ang = nextAng;
                            break;
                        }
                    } else {
                        pt.x = px;
                        pt.y = b;
                        started = true;
                        cand = ang + 0.015707963267948967;
                        ang = nextAng;
                    }
                    if (crncmp(ang, -kedr.pi_2) == 0) {
                        b = -Math.sqrt(bb);
                        px = 0.0;
                    } else {
                        double tg = Math.sin(ang) / Math.cos(ang);
                        px = 1.0 / Math.sqrt(1.0 / aSq + tg * tg / bb);
                        if (fabs(ang) > kedr.pi_2) {
                            px = -px;
                        }
                        b = tg * px;
                    }
                    if (np > 54) {
                        break;
                    }
                    if (crncmp(ang, kedr.pi_2) == 0) {
                        closed = true;
                        break;
                    }
                    nextAng = cand;
                }
                if (!closed) {
                    polstru.free(polst);
                    return null;
                }
                // from here on a holds the square of the semi-axis
                a = aSq;
                pred = true;
            } else {
                //Для большого смещения
                double major;
                boolean swapped;
                if (a < b) {
                    arcst.xy(0).y(arcst.xy(0).x());
                    arcst.xy(0).x(0.0);
                    Matr.a[0] = 0.0;
                    Matr.a[1] = 1.0;
                    Matr.b[0] = -1.0;
                    Matr.b[1] = 0.0;
                    Matr.c[0] = 0.0;
                    Matr.c[1] = 0.0;
                    fmat(arcst.xy(1), Matr, arcst.xy(1));
                    fi += kedr.pi_2;
                    major = b;
                    swapped = true;
                } else {
                    major = a;
                    swapped = false;
                    a = b;
                }
                double half = a * 0.5;
                r1.x = half - major;
                r1.y = 0.0;
                r2.x = arcst.xy(1).x();
                r2.y = arcst.xy(1).y();
                r2.x = -fabs(r2.x);
                double limAng = fabs(Math.atan2(r2.y - r1.y, r2.x - r1.x));
                pt.x = 0.0;
                double ang = 2.356194490192345;
                bb = a;
                double distB = 1.0;
                double stepAng = 0.017453292519943295;
                double distA = 0.0;
                boolean built = false;
                search:
                while (true) {
                    if (dcmp(distA, distB) == 0) {
                        r1.x += Math.cos(ang) * half;
                        r1.y += half * Math.sin(ang);
                        double px = 0.0;
                        np = 0;
                        boolean advance = true;
                        long et = 0L;
                        double dist = 0.0;
                        for (int k = 0; k < 10; k++) {
                            switch (k) {
                                case 0: {
                                    pt.y = -fabs(pt.y);
                                    r2.y = fabs(r2.y);
                                    double ang0 = Math.atan2(r2.y - pt.y, r2.x - pt.x) - 0.005817764173314432;
                                    double rad = radius(pt, r2);
                                    px = pt.x + Math.cos(ang0) * rad;
                                    b = pt.y + rad * Math.sin(ang0);
                                    prev.x = px;
                                    prev.y = b;
                                    dist = radius(prev, r2);
                                    if (swapped && dcmp(radius(arcst.xy(0), arcst.xy(1)), dist) <= 0) {
                                        break search;
                                    }
                                    et = 0L;
                                    break;
                                }
                                case 1:
                                    px = r2.x;
                                    b = fabs(r2.y);
                                    et = 0L;
                                    break;
                                case 2:
                                    px = -fabs(r1.x);
                                    b = fabs(r1.y);
                                    et = 0L;
                                    break;
                                case 3:
                                    b = -b;
                                    break;
                                case 4:
                                    px = r2.x;
                                    b = -fabs(r2.y);
                                    break;
                                case 5:
                                    px = fabs(r2.x);
                                    if (dcmp(px, 0.0) == 0) {
                                        np--;
                                    }
                                    et = 0L;
                                    break;
                                case 6:
                                    px = fabs(r1.x);
                                    b = -fabs(r1.y);
                                    et = 0L;
                                    break;
                                case 7:
                                    if (!swapped) {
                                        px = arcst.xy(0).x();
                                        b = arcst.xy(0).y();
                                        et = arcst.pi(0);
                                        break;
                                    }
                                    px = fabs(r1.x);
                                    b = fabs(r1.y);
                                    et = 0L;
                                    break;
                                case 8:
                                    if (!swapped) {
                                        px = fabs(r1.x);
                                        b = fabs(r1.y);
                                        et = 0L;
                                        break;
                                    }
                                    px = fabs(r2.x);
                                    b = fabs(r2.y);
                                    et = 0L;
                                    break;
                                case 9: {
                                    if (!swapped) {
                                        px = r1.x = fabs(r2.x);
                                        b = fabs(r2.y);
                                        r1.y = b;
                                        if (dcmp(radius(polst.t(1).xy(), r1), dist) <= 0) {
                                            advance = false;
                                        }
                                        et = 0L;
                                        break;
                                    }
                                    double py = pt.y;
                                    if (arcst.xy(0).y() < 0.0) {
                                        py = -py;
                                    }
                                    double ang9 = Math.atan2(arcst.xy(0).y() - py, arcst.xy(0).x());
                                    px = Math.cos(ang9) * distB;
                                    b = py + Math.sin(ang9) * distB;
                                    et = arcst.pi(0);
                                    break;
                                }
                                default:
                                    break;
                            }
                            if (dcmp(px, arcst.xy(1).x()) == 0 && dcmp(b, arcst.xy(1).y()) == 0) {
                                et = arcst.pi(1);
                            }
                            polst.t(np).xy().x(px);
                            polst.t(np).xy().y(b);
                            polst.t(np).et(et);
                            if (advance) {
                                np++;
                            }
                        }
                        built = true;
                        break;
                    }
                    ang = fabs(ang) + stepAng;
                    if (dcmp(ang, kedr.pi_2) <= 0) {
                        a = major;
                        np = 0;
                        simple = true;
                        break;
                    }
                    if (arcst.xy(1).y() < 0.0) {
                        ang = -ang;
                    }
                    if (crncmp(limAng, fabs(ang)) >= 0) {
                        break;
                    }
                    double tg = Math.sin(ang) / Math.cos(ang);
                    pt.y = r1.y - tg * r1.x;
                    distA = radius(pt, r1) + half;
                    distB = radius(pt, arcst.xy(1));
                    // halve the step and turn back when the search overshoots
                    if (dcmp(distA, distB) > 0) {
                        stepAng = stepAng > 0.0 ? -fabs(stepAng) * 0.5 : -fabs(stepAng);
                    }
                    if (dcmp(distA, distB) < 0) {
                        if (stepAng < 0.0) {
                            stepAng = fabs(stepAng) * 0.5;
                        }
                        stepAng = fabs(stepAng);
                    }
                }
                if (!simple) {
                    if (!built) {
                        polstru.free(polst);
                        return null;
                    }
                    a = major;
                }
            }

            if (!simple) {
                // замыкающая вершина
                polst.t(np).et(polst.t(0).et());
                polst.t(np).xy().x(polst.t(0).xy().x());
                polst.t(np).xy().y(polst.t(0).xy().y());
                if (pred) {
                    if (polst.np() > 2) {
                        KOORD[] koords = new KOORD[3];
                        KOORD_(koords);
                        KOORD center = new KOORD();
                        koords[0].x = polst.t(0).xy().x();
                        koords[0].y = polst.t(0).xy().y();
                        koords[1].x = polst.t(2).xy().x();
                        koords[1].y = polst.t(2).xy().y();
                        koords[2].x = polst.t(1).xy().x();
                        koords[2].y = polst.t(1).xy().y();
                        if (cd(koords, center) != 0) {
                            double mx = (polst.t(0).xy().x() + polst.t(1).xy().x()) * 0.5;
                            fi = Math.atan2((polst.t(0).xy().y() + polst.t(1).xy().y()) * 0.5 - center.y,
                                    mx - center.x);
                            double rad = radius(koords[0], center);
                            polst.t(0).xyt().x(center.x + Math.cos(fi) * rad);
                            polst.t(0).xyt().y(center.y + rad * Math.sin(fi));
                        } else {
                            polst.t(0).xyt().x((polst.t(0).xy().x() + polst.t(1).xy().x()) * 0.5);
                            polst.t(0).xyt().y((polst.t(0).xy().y() + polst.t(1).xy().y()) * 0.5);
                        }
                    } else {
                        double mid = (Math.atan2(polst.t(0).xy().y(), polst.t(0).xy().x())
                                + Math.atan2(polst.t(1).xy().y(), polst.t(1).xy().x())) * 0.5;
                        double tg = Math.sin(mid) / Math.cos(mid);
                        double tx = 1.0 / Math.sqrt(1.0 / a + tg * tg / bb);
                        if (fabs(mid) > kedr.pi_2) {
                            tx = -tx;
                        }
                        double ty = tg * tx;
                        polst.t(0).xyt().x(tx);
                        polst.t(0).xyt().y(ty);
                    }
                    polst.pred(true);
                }
                if (parst != null && (pred || dcmp(parst.xy(3).x(), parst.xy(4).x()) != 0
                        || dcmp(parst.xy(3).y(), parst.xy(4).y()) != 0)) {
                    polst.np(np);
                    np = (short) partellips(parst, polst, Math.max(a, bb));
                }
            }
        }

        if (simple) {
            polst.t(0).et(arcst.pi(0));
            polst.t(0).xy().x(arcst.xy(0).x());
            polst.t(0).xy().y(arcst.xy(0).y());
            int l;
            if (fabs(arcst.xy(1).x() - arcst.xy(0).x()) < fabs(arcst.xy(2).x() - arcst.xy(0).x())) {
                l = 1;
            } else {
                l = 2;
            }
            polst.t(1).et(arcst.pi(l));
            polst.t(1).xy().x(arcst.xy(l).x());
            polst.t(1).xy().y(arcst.xy(l).y());
            int other = 2 / l;
            polst.t(2).et(arcst.pi(other));
            polst.t(2).xy().x(arcst.xy(other).x());
            polst.t(2).xy().y(arcst.xy(other).y());
            double opp = Math.atan2(arcst.xy(0).y(), arcst.xy(0).x()) + kedr.pi;
            polst.t(3).xy().x(Math.cos(opp) * a);
            polst.t(3).xy().y(a * Math.sin(opp));
            np = 3;
        }

        short count = (short) (np + 1);
        polst.np(count);
        polst.len(polstru.lenpol(count));

        // turn and move the outline back
        double back = -fi;
        double cosBack = Math.cos(back);
        double sinBack = Math.sin(back);
        Matr.a[0] = cosBack;
        Matr.a[1] = sinBack;
        Matr.b[0] = -sinBack;
        Matr.b[1] = cosBack;
        Matr.c[0] = -dx;
        Matr.c[1] = -dy;
        for (int i = 0; i < count; i++) {
            fmat(polst.t(i).xy(), Matr, polst.t(i).xy());
        }
        if (polst.pred()) {
            fmat(polst.t(0).xyt(), Matr, polst.t(0).xyt());
        }
        buildpol(polst.t(0), count, polst.pred(), true);
        polst.frac(true);
        return polst;
    }

    public static long setellips(prostru xst, long pd, boolean truea)
    {
        long p = 0L;
        if (pd == 0L) {
            return 0L;
        }
        qio.codired = 1;
        int offset = qio.ired(qio.ltr, pd, qio.bgrf);
        if (qio.ie != 0) {
            return 0L;
        }
        long pos = offset;
        linstru lin = new linstru(qio.bgrf.b, pos);
        if (truea) {
            long ed = lin.ed();
            // remove the outlines already built for this element
            while (true) {
                linstru _lin = null;
                boolean deleted = false;
                while ((_lin = Setelem.getnextelem(qio.ltr, xst.agrf(), _lin, qio.bgrf)) != null) {
                    if (_lin.abris() && _lin.ed() == ed) {
                        Setelem.delelem(qio.ltr, xst, qio.bgrf.a + pos, qio.bgrf);
                        deleted = true;
                        break;
                    }
                }
                if (!deleted) {
                    break;
                }
            }
            lin = null;
            do {
                lin = Setelem.getnextelem(qio.ltr, xst.agrf(), lin, qio.bgrf);
            } while (lin != null && (lin.typg() != 10 && lin.typg() != 9 || lin.ed() != ed));
            if (lin == null) {
                return 0L;
            }
        }
        polstru _pol = exellips(lin.typg() == 10 ? arcstru.arcstru_(lin) : null,
                lin.typg() == 9 ? darstru.darstru_(lin) : null);
        if (_pol != null) {
            p = Setelem.setelem(qio.ltr, xst, _pol, qio.bgrf);
            polstru.free(_pol);
        }
        return p;
    }



	public static long setbreak(prostru datao,long v,boolean del)
	{	KOORD[] r=new KOORD[3];
		KOORD_(r);
		if(v==0L) return 0L;/*Ошибка*/
		qio.codired=2;
		int ired=qio.ired(qio.ltr,v,qio.bgrf);
		if(qio.ie!=0)return 0L;
		long in=ired;
		linstru in_=new linstru(qio.bgrf.b,in);
		if(in_.typg()!=6)
		{	return 0L;}
		/*Стереть исходный элемент*/
		if(del)
		{	long in0=in_.ed();
			in_=null;
			/*Поиск простых ломаных*/
			for(linstru lom=null; ;)
			{	lom=Setelem.getnextelem(qio.ltr,datao.agrf(),lom,qio.bgrf);
				if(lom==null)break;
				if(lom.abris()&&lom.ed()==in0)
				{	Setelem.delelem(qio.ltr,datao,qio.bgrf.a+in,qio.bgrf);
					lom=null;/*Поиск заново с начала*/
				}
			}
			/*Поиск отрезков*/
			do
			{	in_=Setelem.getnextelem(qio.ltr,datao.agrf(),in_,qio.bgrf);
			}while(in_!=null&&(in_.typg()!=6||in_.ed()!=in0));
			if(in_==null)return 0L;
		}
		brkstru ob=brkstru.brkstru_(in_);
		/*Излом будет полилинией*/
		double delamax=Gost.regau(6.0);/*Длина элементарного отрезка*/
		polstru polo=polstru.malloc(56);
		polo.abris(true);
		polo.typg(5);
		polo.typl(ob.typl()); polo.frag(ob.frag());
		polo.inbox(ob.inbox()); polo.kont(ob.kont());
		polo.level(ob.level()); polo.ekrn(ob.ekrn());
		polo.brus(ob.brus());
		polo.mark(ob.mark());
		polo.ed(ob.ed());
		KOORD[] kords=ob.xy();
		short perehval=cd(kords,kords[2]);
		if(perehval>0)
		{	Getparam.memswp(ob.xy(0),ob.xy(1));
			Getparam.memswp(kords[0],kords[1]);
			polo.t(0).et(ob.pi(1));
			ob.pi(1,ob.pi(0)); ob.pi(0,polo.t(0).et());
		}
		else
			polo.t(0).et(ob.pi(0));
		polo.t(0).xy().x(kords[0].x);polo.t(0).xy().y(kords[0].y);
		int ip;
		/*При переполнении точек шаг увеличивается и построение повторяется*/
		retry:
		for(;;)
		{	overflow:
			{	if(perehval==0)
				{	/*Прямые отрезки*/
					ip=1;
					for(int rin=0;rin<2;rin++)
					{	double pk=radius(ob.xy(rin),ob.xy(2));
						int nseg=(int)(pk/delamax+0.5);/*Число отрезков*/
						double deltal;
						if(nseg!=0)
							deltal=pk/nseg;
						else
							deltal=pk;
						double Dx,Dy,alpha;
						if(rin==0)
						{	double a0=deltal*0.5;
							double k=a0/pk;
							double ddx=(ob.xy(2).x()-kords[0].x)*k+kords[0].x;
							double ddy=k*(ob.xy(2).y()-kords[0].y)+kords[0].y;
							double fi=Math.atan2(kords[0].y-ddy,kords[0].x-ddx)+kedr.grad30;
							double h=a0*0.5;
							polo.t(ip).xy().x(ddx+Math.cos(fi)*h);
							polo.t(ip).xy().y(ddy+h*Math.sin(fi));
							ip++;
							Dx=kords[0].x; Dy=kords[0].y;
							alpha=Math.atan2(ob.xy(2).y()-Dy,ob.xy(2).x()-Dx);
						}
						else
						{	Dx=ob.xy(2).x(); Dy=ob.xy(2).y();
							alpha=Math.atan2(kords[1].y-ob.xy(2).y(),kords[1].x-ob.xy(2).x());
						}
						for(int i=0;i<nseg-1;i++)
						{	if(ip>54)break overflow;
							Dx+=Math.cos(alpha)*deltal;
							Dy+=Math.sin(alpha)*deltal;
							polo.t(ip).xy().x(Dx);
							polo.t(ip).xy().y(Dy);
							ip++;
						}
						if(rin==0)
						{	polo.t(ip).et(ob.pi(2));
							polo.t(ip).xy().x(ob.xy(2).x());
							polo.t(ip).xy().y(ob.xy(2).y());
						}
						else
						{	polo.t(ip).et(ob.pi(1));
							polo.t(ip).xy().x(kords[1].x);
							polo.t(ip).xy().y(kords[1].y);
						}
						ip++;
					}
					break retry;
				}
				/*Дуга*/
				r[2].x=kords[2].x;
				r[2].y=kords[2].y;
				ip=1;
				for(int rin=0;rin<2;rin++)
				{	r[0].x=ob.xy(rin*2).x();
					r[0].y=ob.xy(rin*2).y();
					r[1].x=ob.xy(2-rin).x();
					r[1].y=ob.xy(2-rin).y();
					double Deltaf=corndug(r);
					double rad=radius(kords[rin],kords[2]);
					double deltal=Deltaf*rad;
					int kolotr=(int)(deltal/delamax+0.5);
					if(kolotr!=0)
						deltal/=(double)kolotr;/*На равные части*/
					double dfi=deltal/rad;
					double fi;
					if(rin==0)
					{	fi=Math.atan2(kords[0].y-kords[2].y,kords[0].x-kords[2].x);
						double f=fi-dfi*0.5;
						double du=kords[2].x+Math.cos(f)*rad;
						double dv=kords[2].y+Math.sin(f)*rad;
						double g=Math.atan2(kords[0].y-dv,kords[0].x-du)+kedr.grad30;
						double h=deltal*0.25;
						polo.t(ip).xy().x(du+Math.cos(g)*h);
						polo.t(ip).xy().y(dv+h*Math.sin(g));
						ip++;
					}
					else
						fi=Math.atan2(ob.xy(2).y()-kords[2].y,ob.xy(2).x()-kords[2].x);
					for(int i=0;i<kolotr-1;i++)
					{	if(ip>54)break overflow;
						fi-=dfi;
						double du=kords[2].x+Math.cos(fi)*rad;
						double dv=kords[2].y+Math.sin(fi)*rad;
						polo.t(ip).xy().x(du);
						polo.t(ip).xy().y(dv);
						ip++;
					}
					if(rin==0)
					{	polo.t(ip).et(ob.pi(2));
						polo.t(ip).xy().x(ob.xy(2).x());
						polo.t(ip).xy().y(ob.xy(2).y());
					}
					else
					{	polo.t(ip).et(ob.pi(1));
						polo.t(ip).xy().x(kords[1].x);
						polo.t(ip).xy().y(kords[1].y);
					}
					ip++;
				}
				break retry;
			}
			if(delamax>Gost.regau(841.0))
			{	polstru.free(polo);
				return 0L;
			}
			delamax=1.2*delamax;
		}/*Конец цикла*/
		polo.np(ip);
		polo.len(polstru.lenpol(ip));
		buildpol(polo.t(0),polo.np(),polo.pred(),false);	polo.frac(false);
		v=Setelem.setelem(qio.ltr,datao,polo,qio.bgrf);polstru.free(polo);
		KOORDfree(r);KOORDfree(kords);
		return v;
	}
	/*Делит элементарный фрагмент сплайна в точке параметра U на две части*/
	public static void partspline(KOORD[] t, double U,KOORD[] left,KOORD[] rigth)
	{	KOORD MIZH;
		MIZH=new KOORD();
		/*Часть вдоль первого отрезка*/
		left[0].x=t[0].x; left[0].y=t[0].y;
		left[2].x=t[0].x+(t[2].x-t[0].x)*U;
		left[2].y=t[0].y+(t[2].y-t[0].y)*U;
		/*Часть вдоль 2-го*/
		rigth[1].x=t[1].x;rigth[1].y=t[1].y;
		rigth[3].x=t[3].x+(t[1].x-t[3].x)*U;
		rigth[3].y=t[3].y+(t[1].y-t[3].y)*U;
		/*Середина*/
		MIZH.x=t[2].x+(t[3].x-t[2].x)*U; /*по x*/
		MIZH.y=t[2].y+(t[3].y-t[2].y)*U; /*по y*/
		left[3].x=left[2].x+(MIZH.x-left[2].x)*U;
		rigth[2].x=MIZH.x+(rigth[3].x-MIZH.x)*U;
		left[3].y=left[2].y+(MIZH.y-left[2].y)*U;
		rigth[2].y=MIZH.y+(rigth[3].y-MIZH.y)*U;
		left[1].x=rigth[0].x=left[3].x+(rigth[2].x-left[3].x)*U;
		left[1].y=rigth[0].y=left[3].y+(rigth[2].y-left[3].y)*U;
	}
	public static boolean splinline(KOORD[] kf,mPUNCT pp,int_ i)
	{	KOORD mmt=new KOORD(),mm=new KOORD();
		KOORD[] Max=new KOORD[2];
		/*kf[2] и kf[3]-контрольные точки*/
		KOORD_(Max);
		gtl(Max,kf);
		if((kf[2].x>=Max[0].x)&&(kf[3].x<=Max[1].x)&&(kf[2].y>=Max[0].y)&&(kf[3].y<=Max[1].y))
		{	pp.t(i.i-1).xyt().x(kf[2].x);
			pp.t(i.i-1).xyt().y(kf[2].y);
		}
		else
		{	double RM,RM_PRED=(double)0;	/*RM-расстояние от начальной точки, RM_PRED-предыдущее*/
			double m;
			mm.x=kf[0].x;mm.y=kf[0].y;
			for(m=0.02;m<1.0;m+=0.02)
			{	double m0,t,m_q;
				pp.t(i.i).et(0L);
				m0=(double)1-m;m_q=m0*m0;
				t=3*m;
				/*Каноническое уравнение*/
				double b0=m_q*m0;
				double b1=m_q*t;
				double b2=t*m*m0;
				double b3=m*m*m;
				mmt.x=kf[0].x*b0+kf[2].x*b1+kf[3].x*b2+kf[1].x*b3;
				mmt.y=b0*kf[0].y+kf[2].y*b1+b2*kf[3].y+b3*kf[1].y;
				RM=radius(kf[0],mmt);
				if(dcmp(RM,RM_PRED)<0)
				{	/*Кривая вернулась ближе к началу*/
					pp.t(i.i-1).xyt().x(mmt.x);
					pp.t(i.i-1).xyt().y(mmt.y);
					pp.t(i.i).xy().x(mm.x);pp.t(i.i).xy().y(mm.y);
					if(++i.i>=164)break;
				}
				mm.x=mmt.x;mm.y=mmt.y;RM_PRED=RM;
			}/*Конец for(m...)*/
		}
		pp.t(i.i).xy().x(kf[1].x);pp.t(i.i).xy().y(kf[1].y);
		i.i++;
		return true;
	}
	public static int bodyspline(KOORD[] t,mPUNCT pp)
	{	int_ num=new int_();
		KOORD q=new KOORD();
		KOORD[] left=new KOORD[4];
		KOORD_(left);
		KOORD[] rigth=new KOORD[4];
		KOORD_(rigth);
		double Delna=Gost.regau(qio.ltr.head.Devia?(double)kedr.GOST_LoDevia:(double)kedr.GOST_HiDevia);
		pp.t(0).xy().x(t[0].x);
		pp.t(0).xy().y(t[0].y);
		short sa=cd(t,q);
		if(sa==0)sa=cd(t,1,q);
		double RM_PRED=(double)0,RM_CENTR=(double)0;
		double U;
		int i=1;
		if(sa==0)
		{	num.i=1;
			if(splinline(t,pp,num))return num.i;
			i=num.i;
		}
		for(;;)
		{	for(U=0.5;;)
			{	pp.t(i).et(0L);
				partspline(t,U,left,rigth);
				sa=cd(left,q);
				if(sa==0)sa=cd(left,1,q);
				if(sa!=0)
				{	RM_PRED=radius(left[0],q);
					RM_CENTR=radius(left[3],q);/*расстояние до центра*/
				}
				if((sa==0)||!(fabs(RM_PRED-RM_CENTR)>Delna))break;
				U*=0.5;
				if(i>=164)
				{	pp.t(i).et(0L);
					pp.t(i).xy().x(rigth[1].x);
					pp.t(i).xy().y(rigth[1].y);
					return i+1;
				}
			}
			pp.t(i).xy().x(left[1].x);pp.t(i).xy().y(left[1].y);
			if(i==1)
			{	/*Уточнение конца первого участка по половине левой части*/
				partspline(left,0.5,left,t);
				pp.t(0).xyt().x(left[1].x);
				pp.t(0).xyt().y(left[1].y);
			}
			int n=i+1;
			if(n>=164)
			{	pp.t(n).et(0L);pp.t(n).xy().x(rigth[1].x);pp.t(n).xy().y(rigth[1].y);
				break;
			}
			sa=cd(rigth,q);
			if(sa==0)sa=cd(rigth,1,q);
			if(sa!=0)
			{	RM_PRED=radius(rigth[0],q);
				RM_CENTR=radius(rigth[3],q);/*расстояние до центра*/
			}
			if((fabs(RM_PRED-RM_CENTR)<=Delna)||(sa==0))
			{	pp.t(n).xy().x(rigth[1].x);
				pp.t(n).xy().y(rigth[1].y);
				break;
			}
			/*Продолжить, задав новые начальные контрольные точки*/
			Getparam.memcpy(t,rigth);
			i=n;
		}
		return i+2;
	}
	public static long setspline(prostru datao,long v,boolean del)
	{	splstru spl;
		polstru polo;
		int i;
		if(v==0L)return 0L;
		polo=polstru.malloc(168);
		qio.codired=3;
		int in=qio.ired(qio.ltr,v,qio.bgrf);
		if(qio.ie!=0)return 0L;
		spl=new splstru(qio.bgrf.b,in);
		if(del)
		{	long in0=spl.ed();
			linstru in_=null;
			/*Поиск простых ломаных*/
			for(linstru lom=null; ;)
			{	lom=Setelem.getnextelem(qio.ltr,datao.agrf(),lom,qio.bgrf);
				if(lom==null)break;
				if(lom.abris()&&lom.ed()==in0)
				{	Setelem.delelem(qio.ltr,datao,qio.bgrf.a+in,qio.bgrf);
					lom=null;/*Поиск заново с начала*/
				}
			}
			/*Поиск сплайна*/
			do
			{	in_=Setelem.getnextelem(qio.ltr,datao.agrf(),in_,qio.bgrf);
			}while(in_!=null&&(in_.typg()!=12||in_.ed()!=in0));
			if(in_==null)return 0L;
			else		spl=splstru.splstru_(in_);
		}
		i=bodyspline(spl.xy(),polo.t(0));
		polo.len(polstru.lenpol(i));

		polo.typg(5);polo.ed(spl.ed());
		polo.typl(spl.typl()); polo.frag(spl.frag());
		polo.inbox(spl.inbox()); polo.kont(spl.kont());
		polo.level(spl.level()); polo.ekrn(spl.ekrn());
		polo.brus(spl.brus());
		polo.mark(spl.mark());
		polo.np(i);
		polo.abris(true);	polo.pred(true);	polo.frac(true);
		buildpol(polo.t(0),i,true,true);	polo.t(0).et(spl.pi(0));
		polo.t(i-1).et(spl.pi(1));
		v=Setelem.setelem(qio.ltr,datao,polo,qio.bgrf);	polstru.free(polo);
		return v;
	}
	/*Ломает сплайн с переменным шагом параметра*/
	static int spline(KOORD[] t,mPUNCT pp)
	{	double U,Delta;
		int i;
		KOORD[] left=new KOORD[4];	KOORD_(left);
		KOORD[] rigth=new KOORD[4];	KOORD_(rigth);
	    pp.t(0).xy().x(t[0].x);pp.t(0).xy().y(t[0].y);
		Delta=0.0625;
		for(i=1,U=Delta;i<pp.length()-2;)
		{	partspline(t,U,left,rigth);
			pp.t(i).xy().x(left[1].x);pp.t(i).xy().y(left[1].y);
			i++;
			U+=Delta;
			if(U>0.81)Delta=0.0625;
			else if(U>0.125)Delta=0.125;
			if(!(U<1.0))break;
		}
		pp.t(i).xy().x(t[1].x);pp.t(i).xy().y(t[1].y);
		return i+1;
	}
	/*При тех же вершинах-сравнивает их между собой--идет по 1 или соотв.вершин один-одному или 1 и 2*/
	public static boolean chainsht(KOORD[] d1,KOORD[] d2,int_ select)
	/*d1-вершины меняемого контура,d2-того,с которым отождествляют*/
	{	int oft1;
		boolean shto;
		oft1=(dcmp(d1[0].x,d2[0].x)==0)&&(dcmp(d1[0].y,d2[0].y)==0)||(dcmp(d1[0].x,d2[1].x)==0)&&(dcmp(d1[0].y,d2[1].y)==0)?0:1;
		shto=(dcmp(d1[oft1].x,d1[oft1 ^ 1].x)<=0);
		if(select!=null)select.i=oft1;
		return shto;
	}



    // ======== Площадь/центр масс ========

    public static double areaelem(KOORD[] a, short tip, KOORD[] ap, centrmass cm)
    {
        KOORD cent = new KOORD();
        KOORD[] beg = new KOORD[6];
        Analitic.KOORD_(beg);
        KOORD[] b = new KOORD[3];
        Analitic.KOORD_(b);
        KOORP[] HK = Ekran.KOORP_(4);
        double ds = 0.0;
        double s = 0.0;
        int_ ind = new int_();

        if (tip == 4)
        {
            int sen = Analitic.cd(a, a[2]);
            if (sen == 0) tip = 1;               // просто отрезок
            else if (sen > 0) Getparam.memswp(a[0], a[1]);
        }
        switch (tip)
        {
        case 3:
        case 4:
            double r = Analitic.radius(a[0], a[2]);
            double dx = Analitic.corndug(a);
            double rt = r * Math.cos(dx / 4);
            double al = Math.atan2(a[0].y - a[2].y, a[0].x - a[2].x) - dx / 2;
            cent.x = a[2].x + rt * Math.cos(al);
            cent.y = a[2].y + rt * Math.sin(al);
            s = Analitic.elemlen(3, a);
            int nk = Analitic.hordug(a[2], a, 3, HK);
            if (nk != 0) for (int k = 0; k < nk; ++k)
            {
                beg[k + 1].x = HK[k].x;
                beg[k + 1].y = HK[k].y;
            }
            if (nk > 1) Analitic.sortdug(a, beg, 1, nk);
            beg[0].x = a[0].x;
            beg[0].y = a[0].y;
            beg[1 + nk].x = a[1].x;
            beg[1 + nk].y = a[1].y;
            b[2].x = a[2].x;
            b[2].y = a[2].y;
            ind.i = 0;
            Analitic.chainsht(a, ap, ind);
            int dir = ind.i;
            // обход участков дуги в направлении цепочки
            for (int k = (dir == 0) ? 0 : nk; (dir == 0) ? k <= nk : k >= 0; k += (dir == 0) ? 1 : -1)
            {
                if (Analitic.dcmp(beg[k].x, beg[k + 1].x) == 0 && Analitic.dcmp(beg[k].y, beg[k + 1].y) == 0) continue;
                for (int n = 0; n < 2; n++)
                {
                    b[n].x = beg[k + n].x;
                    b[n].y = beg[k + n].y;
                }
                boolean lef = chainsht(b, ap, null);
                double ge = Analitic.corndug(b);
                // сегмент между дугой и хордой
                double seg = r * 0.5 * (ge * r - Analitic.radius(b[0], b[1]) * Math.cos(ge * 0.5));
                if (b[0].x > b[1].x) seg = -seg;
                seg += Analitic.fabs((b[0].y + b[1].y)) * 0.5 * Analitic.fabs(b[0].x - b[1].x);
                if (lef) seg = -seg;
                ds += seg;
                Getparam.memcpy(ap, b);
            }
            break;
        case 1:
            s = Analitic.elemlen(1, a);
            cent.x = (a[0].x + a[1].x) * 0.5;
            cent.y = (a[0].y + a[1].y) * 0.5;
            if (Analitic.dcmp(a[0].x, a[1].x) == 0) break;     // вертикальная

            boolean lef = Analitic.chainsht(a, ap, null);
            ds = Analitic.fabs((a[0].y + a[1].y)) * 0.5 * Analitic.fabs(a[0].x - a[1].x);
            if (lef) ds = -ds;
            break;
        default:
            break;
        }
        if (cm.first)
        {
            cm.first = false;
            cm.ma = s;
            cm.xy.x = cent.x;
            cm.xy.y = cent.y;
        }
        else
        {
            double momentSum = cm.ma + s;
            cm.xy.x = (cm.xy.x * cm.ma + cent.x * s) / momentSum;
            cm.xy.y = (cm.xy.y * cm.ma + cent.y * s) / momentSum;
            cm.ma = momentSum;
        }
        return ds;
    }


// вычисляет площадь объекта по координатам компонентов
 public static void calckonarea(prostru pr, konstru konobj, konstru kontor, boolean otla)
 {
        if (konobj == null) return;
        int_ ind = new int_();
        KOORD[] A = Analitic.KOORD_(3);
        KOORD[] beg = Analitic.KOORD_(2);
        KOORD[] a = Analitic.KOORD_(6);
        centrmass cm;
        linstru lin;
        polstru polp;
        dugstru dgp;
        cirstru cip;
        double area = 0.0;

        if (otla) Ekran.shtrichselect = true;
        cm = new centrmass();
        cm.first = true;

        double Up = konobj.gtk(0).y();
        boolean first = true;
        // второй проход повторяет первый элемент, замыкая контур
        passes:
        for (int pas = 0, ksm = kontor.ne(); pas < 2; pas++, ksm = 1)
        for (int i = 0; i < ksm; i++)
        {
            if ((lin = Setelem.getnextgraf(pr, null, kontor.ed(i))) == null) break passes;
            switch (lin.typg())
            {
            default:
                break;
            case 1:
                for (int k = 0; k < 2; k++)
                {
                    A[k].x = lin.xy(k).x();
                    A[k].y = lin.xy(k).y() - Up;
                }
                if (!first) area += Analitic.areaelem(A, lin.typg(), beg, cm);
                break;
            case 2:
                if (kontor.ne() != 1)
                {
                    area = 0.0;
                    break passes;
                }
                cip = cirstru.cirstru_(lin);
                double r = Analitic.radius(cip.xy(0), cip.xy(1));
                area = Math.PI * r * r;
                cm.xy.x = cip.xy(1).x();
                cm.xy.y = cip.xy(1).y() - Up;
                break passes;
            case 3:
            case 4:
                dgp = dugstru.dugstru_(lin);
                for (int k = 0; k < 3; k++)
                {
                    A[k].x = dgp.xy(k).x();
                    A[k].y = dgp.xy(k).y() - Up;
                }
                if (!first) area += Analitic.areaelem(A, lin.typg(), beg, cm);
                break;
            case 5:
                polp = polstru.polstru_(lin);
                A[0].x = polp.t(0).xy().x();
                A[0].y = polp.t(0).xy().y() - Up;
                A[1].x = polp.t(polp.np() - 1).xy().x();
                A[1].y = polp.t(polp.np() - 1).xy().y() - Up;
                if (first) break;
                Analitic.chainsht(A, beg, ind);
                int k = (ind.i == 0) ? 0 : polp.np() - 2;
                while (true)
                {
                    for (int n = 0; n < 2; n++)
                    {
                        a[n].x = polp.t(k + n).xy().x();
                        a[n].y = polp.t(k + n).xy().y() - Up;
                    }
                    a[2].x = polp.t(k).xyt().x();
                    a[2].y = polp.t(k).xyt().y() - Up;
                    area += Analitic.areaelem(a, (short) 4, beg, cm);
                    if (ind.i == 0)
                    {
                        k++;
                        if (k > polp.np() - 2) break;
                    }
                    else if (--k < 0) break;
                }
                break;
            }
            Getparam.memcpy(beg, A);
            first = false;
        }
        konobj.area(Analitic.fabs(area));
        konobj.xyc().x((float)(cm.xy.x -
                  konobj.gtk(0).x()));
        konobj.xyc().y((float)(cm.xy.y -
                  konobj.gtk(0).y() +
                  Up));
        Ekran.shtrichselect = false;
 }

    // ======== flatten / flatten3D ========
    static void flatten(KOORD[] K, int nk)
    {
        double[] dist = new double[2];
        double[] r = new double[2];
        KOORD a1 = new KOORD();
        KOORD[] sp = new KOORD[2];
        Analitic.KOORD_(sp);
        if (nk < 4) return;
        int n = nk - 4;
        r[0] = r[1] = Double.MAX_VALUE;
        for (double k = 0.02; k < 1.0; k += 0.02)
        {
            // точка кубической кривой Безье
            double dd1 = 1.0 - k;
            double dd2 = dd1 * dd1;
            double dd3 = dd2 * dd1;
            double dd4 = k * k * k;
            double dd5 = 3.0 * k;
            double dd6 = dd2 * dd5;
            double dd7 = dd5 * k * dd1;

            a1.x = K[n + 0].x * dd3 + K[n + 1].x * dd6 + K[n + 2].x * dd7 + K[n + 3].x * dd4;
            a1.y = dd3 * K[n + 0].y + dd6 * K[n + 1].y + dd7 * K[n + 2].y + dd4 * K[n + 3].y;
            for (int i = 0; i < 2; i++)
            {
                if ((dist[i] = Analitic.radius(K[n + 1 + i], a1)) < r[i])
                {
                    sp[i].x = a1.x;
                    sp[i].y = a1.y;
                    r[i] = dist[i];
                }
            }
        }
        K[n + 1] = sp[0];
        K[n + 2] = sp[1];
    }

    static void flatten3D(KOOR3D[] K, int nk)
    {
        double[] dist = new double[2];
        double[] r = new double[2];
        KOOR3D a1 = new KOOR3D();
        KOOR3D[] sp = Analitic.KOOR3D_(2);
        if (nk < 4) return;
        int n = nk - 4;
        r[0] = r[1] = Double.MAX_VALUE;
        for (double k = 0.02; k < 1.0; k += 0.02)
        {
            // точка кубической кривой Безье
            double dd1 = 1.0 - k;
            double dd2 = dd1 * dd1;
            double dd3 = dd2 * dd1;
            double dd4 = k * k * k;
            double dd5 = 3.0 * k;
            double dd6 = dd2 * dd5;
            double dd7 = dd5 * k * dd1;

            a1.x = K[n + 0].x * dd3 + K[n + 1].x * dd6 + K[n + 2].x * dd7 + K[n + 3].x * dd4;
            a1.y = K[n + 0].y * dd3 + K[n + 1].y * dd6 + K[n + 2].y * dd7 + K[n + 3].y * dd4;
            a1.z = dd3 * K[n + 0].z + dd6 * K[n + 1].z + dd7 * K[n + 2].z + dd4 * K[n + 3].z;
            for (int i = 0; i < 2; i++)
            {
                if ((dist[i] = long3D(K[n + 1 + i], a1)) < r[i])
                {
                    sp[i].copy(a1);
                    r[i] = dist[i];
                }
            }
        }
        K[n + 1].x = sp[0].x;
        K[n + 1].y = sp[0].y;
        K[n + 1].z = sp[0].z;
        K[n + 2].x = sp[1].x;
        K[n + 2].y = sp[1].y;
        K[n + 2].z = sp[1].z;
    }

    // ======== Матричные операции ========

    static void full2D(matstru mc, matstru ma, matstru mb)
    {
        int i;
        double[][] a = new double[3][2];
        double[][] b = new double[3][2];
        for (i = 0; i < 2; i++)
        {
            a[0][i] = ma.a[i]; a[1][i] = ma.b[i]; a[2][i] = ma.c[i];
            b[0][i] = mb.a[i]; b[1][i] = mb.b[i]; b[2][i] = mb.c[i];
        }
        for (i = 0; i < 2; i++)
        {
            mc.a[i] = a[0][i] * b[0][0] + a[1][i] * b[0][1];
            mc.b[i] = a[0][i] * b[1][0] + a[1][i] * b[1][1];
            mc.c[i] = a[0][i] * b[2][0] + a[1][i] * b[2][1] + a[2][i];
        }
    }

    static m3Dstru full3D(m3Dstru ma, m3Dstru mb)
    {
        m3Dstru mc = new m3Dstru();
        full3D(mc, ma, mb);
        return mc;
    }

    static void full3D(m3Dstru mc, m3Dstru ma, m3Dstru mb)
    {
        double[][] a = new double[4][3];
        for (int i = 0; i < 3; i++)
        {
            a[0][i] = ma.a[i]; a[1][i] = ma.b[i]; a[2][i] = ma.c[i]; a[3][i] = ma.d[i];
        }
        double[][] b = new double[4][3];
        for (int i = 0; i < 3; i++)
        {
            b[0][i] = mb.a[i]; b[1][i] = mb.b[i]; b[2][i] = mb.c[i]; b[3][i] = mb.d[i];
        }
        for (int i = 0; i < 3; i++)
        {
            mc.a[i] = a[0][i] * b[0][0] + a[1][i] * b[0][1] + a[2][i] * b[0][2];
            mc.b[i] = a[0][i] * b[1][0] + a[1][i] * b[1][1] + a[2][i] * b[1][2];
            mc.c[i] = a[0][i] * b[2][0] + a[1][i] * b[2][1] + a[2][i] * b[2][2];
            mc.d[i] = a[0][i] * b[3][0] + a[1][i] * b[3][1] + a[2][i] * b[3][2] + a[3][i];
        }
        mc.inv = false;
    }

    static void fmat3D(KOOR3D b, m3Dstru ma, KOOR3D a)
    {
        double x = a.x, y = a.y, z = a.z;
        for (int i = 0; i < 3; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i] * z + ma.d[i];
            switch (i)
            {
            case 0: b.x = v; break;
            case 1: b.y = v; break;
            case 2: b.z = v; break;
            }
        }
    }

    public static void fmat(KOORD b, matstru ma, KOORD a)
    {
        double x = a.x, y = a.y;
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x = v; else b.y = v;
        }
    }

    public static void fmat(mCOORD b, matstru ma, mCOORD a)
    {
        double x = a.x(), y = a.y();
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x(v); else b.y(v);
        }
    }

    public static void fmat(mCOORD b, matstru ma, KOORD a)
    {
        double x = a.x, y = a.y;
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x(v); else b.y(v);
        }
    }

    static void fmat3f(KOOR3F b, m3Dstru ma, KOOR3F a)
    {
        double x = a.x, y = a.y, z = a.z;
        for (int i = 0; i < 3; i++)
        {
            float v = (float)(ma.a[i] * x + ma.b[i] * y + ma.c[i] * z + ma.d[i]);
            switch (i)
            {
            case 0: b.x = v; break;
            case 1: b.y = v; break;
            case 2: b.z = v; break;
            }
        }
    }

    static void fmat3f(mKOOR3F b, m3Dstru ma, KOOR3F a)
    {
        double x = a.x, y = a.y, z = a.z;
        for (int i = 0; i < 3; i++)
        {
            float v = (float)(ma.a[i] * x + ma.b[i] * y + ma.c[i] * z + ma.d[i]);
            switch (i)
            {
            case 0: b.x(v); break;
            case 1: b.y(v); break;
            case 2: b.z(v); break;
            }
        }
    }

    public static void fmatf(KOORF b, matstru ma, KOORF a)
    {
        double x = a.x, y = a.y;
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x = (float)v; else b.y = (float)v;
        }
    }

    public static void fmatf(mKOORF b, matstru ma, mKOORF a)
    {
        double x = a.x(), y = a.y();
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x((float)v); else b.y((float)v);
        }
    }

    public static void mat(POINT b, matstru ma, POINT a)
    {
        double x = a.x, y = a.y;
        for (int i = 0; i < 2; i++)
        {
            double v = ma.a[i] * x + ma.b[i] * y + ma.c[i];
            if (i == 0) b.x = (int)round(v, 0); else b.y = (int)round(v, 0);
        }
    }

    // ======== Преобразователи ========
    public static matstru setargrotat(double dx, double dy, double ug)
    {
        matstru mt = new matstru();
        double s = Math.sin(ug), c = Math.cos(ug);
        mt.a[0] = c;  mt.a[1] = s;
        mt.b[0] = -s; mt.b[1] = c;
        mt.c[0] = -c * dx + s * dy + dx;
        mt.c[1] = -s * dx - c * dy + dy;
        mt.inv = false; // точка поворота (dx,dy)
        return mt;
    }

    static void rotate(wndproec wd, float xx, float yy, double ug, POINT[] P, int n)
    {
        rotate(wd, (int)xx, (int)yy, ug, P, n);
    }

    static void rotate(wndproec wd, int xx, int yy, double ug, POINT[] P, int n)
    {
        matstru mr = new matstru();
        double s = Math.sin(ug), c = Math.cos(ug), h = wd.zmx / wd.zmy;
        double hi = 1.0 / h;
        mr.a[0] = c; mr.a[1] = s * hi;
        mr.b[0] = -s * h; mr.b[1] = c;
        double dx = -xx;
        double dy = yy;
        mr.c[0] = dx * c + dy * s * h + xx;
        mr.c[1] = s * dx * hi - c * dy + dy;
        mr.inv = false;
        for (int i = 0; i < n; i++) mat(P[i], mr, P[i]);
    }

    // ======== Координатные функции ========

    public static double cord(wndproec wnd, double x) {
        x *= wnd.zmx;
        if (x < 2.147483647E9)
        {
            x = (x > 0.0) ?
                  (double)((int)(x + 0.5)) :
                  ((x < 0.0) ?
                      (double)((int)(x - 0.5)) : 0.0);
        }
        return (x);
    }

    public static float kordx(wndproec wnd, double x) {
        return (float)(((x) - wnd.xyW[0] + wnd.xyA[0]) * wnd.zmx + ((wnd.hwnd) != null ? wnd.hwnd.xv : 0));
    }

    public static float kordy(wndproec wnd, double y) {
        return (float)(((y) - wnd.xyW[1] + wnd.xyA[1]) * wnd.zmy + ((wnd.hwnd) != null ? wnd.hwnd.yv : 0));
    }



	//--- РАБОТА С ЭКРАННЫМИ И МИРОВЫМИ КООРДИНАТАМИ
		public static float kordxx(wndproec wproec, double x) {
			return (float)((x - wproec.xyW[0]+wproec.xyA[0])*wproec.zmx);
		}
		public static float kordyy(wndproec wproec, double y) {
			return -(float)((y - wproec.xyW[1]+wproec.xyA[1])*wproec.zmy);
		}
		 public static float xMW(wndproec wproec, float x) {
			 return ((float)(x * wproec.zmx));
		 }
		 public static float yMW(wndproec wproec, float y) {
			 return ((float)(y * wproec.zmy));
		 }
		 public static float xyMW(int i, wndproec wproec, float x) {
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
			kord.x = wproec.xyW[0] - wproec.xyA[0] + ((x - wproec.hwnd.xv) / (wproec.zmx));
			kord.y = wproec.xyW[1] - wproec.xyA[1] + ((y - wproec.hwnd.yv) / (wproec.zmy));
		}
		public static void kordWMs(wndproec wproec, float x, float y, KOORD kord) {
			if(wproec == null || wproec.hwnd == null) return;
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
		    if(z < 0) z = 0;
		    return z;
		}
}
