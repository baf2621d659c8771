/*
 * Provides C-style text handling over char arrays that end at the first '\0' (strlen, strcpy,
 * strcat, sprintf, atoi and related helpers). It also parses and formats numbers for dimensions,
 * scales and angles, converts between bytes and primitives, and builds names for projections,
 * picture paths, dates and files. Copies generally stop at a terminator or at the end of either
 * array, and write a terminator only when a slot is left, so callers size buffers for the text
 * plus one. Some comparison overloads return false for equal in the C manner while others return
 * true for equal, so each overload states its own sense. The character classifiers accumulate bits
 * in the static nstat, the conversions borrow the shared qio.reform buffer as scratch, and many
 * helpers read Braromex.mContext resources or the open drawing's qio.ltr header, so their results
 * depend on that global state.
 */
package com.braromex.drawingwork;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.RadioButton;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Getparam {

	/**
	 * Bit field that the character classifiers OR into; nothing here clears it. The bits are: 2
	 * digit, 4 '.' or ',', cPlus '+', cMinus '-', 1 any letter, 0x20 Latin lower case, 0x40
	 * Cyrillic upper case, 0x80 Cyrillic lower case, 0x100 backquote. A caller that wants the
	 * classes of one token must zero it first; calling iste on each char of "e5" from zero leaves
	 * 0x23.
	 */
	static public short nstat;

	/**
	 * Kept parallel to tscale and tscalshot, so one index picks a factor here and its long and
	 * short names there. scalernt reads it with the drawing header's scale index; index 1, for
	 * example, multiplies sizes by 10.
	 */
	static final double[] Scale = {1., 10., 1000., 1e6, 25.4, 304.8, 914.4};
	static final int[] tscale = {R.string.MSTR1002, R.string.MSTR1003, R.string.MSTR1004, R.string.MSTR1005, 
							R.string.MSTR1547, R.string.MSTR1548, R.string.MSTR1549};
	static final int tscalshot[] = {R.string.MSTR066, R.string.MSTR067, R.string.MSTR068, R.string.MSTR069, 
							R.string.MSTR1544, R.string.MSTR1545, R.string.MSTR1546};
	/**
	 * nstat bits that istf records for '+' and '-'.
	 */
	static final short cPlus = 8;
	static final short cMinus = 0x10;
	/**
	 * One icon per projection type, kept in the same order as NameProec so that one type index
	 * selects both.
	 */
	static final int IconProec[] = {R.drawable.idb_vie, R.drawable.idb_viefront, R.drawable.idb_vietop,
			R.drawable.idb_vieleft, R.drawable.idb_vieright, R.drawable.idb_viebottom, R.drawable.idb_vieback,
			R.drawable.idb_vietext, R.drawable.idb_viefragm, R.drawable.idb_vie3d, R.drawable.idb_viesect,
			R.drawable.idb_viesolid};
	/**
	 * One name resource per projection type; strnamepro uses entry 0 for any type at or past the
	 * end of this array.
	 */
	static final int NameProec[] = {R.string.MSTR070, R.string.MSTR071, R.string.MSTR072, R.string.MSTR073,
			R.string.MSTR074, R.string.MSTR075, R.string.MSTR076, R.string.MSTR077,
			R.string.MSTR078, R.string.MSTR079, R.string.MSTR1306, R.string.MSTR1620};
	/**
	 * symrepl replaces a lone brackets[k] with repl[k]; insert is the marker prefix it matches
	 * char by char before it looks up a phrase.
	 */
	static final char[] brackets = {'{','}'};
	static final char[] repl = {'<','>'};
	static final char[] insert = {'{','s','t','r','i','n','g','='};

	
 /**
  * Each classifier returns false when the char belongs to its class, after ORing the class bit
  * into nstat, and returns true otherwise. istf and iste call the narrower test first, so a single
  * iste call accepts digits, separators, signs and exponent marks.
  */
 static	public boolean istu(char uc){
    if(uc>='0'&&uc<='9'){nstat|=2;return false;}
    return true;
}
/**
 * Accepts the chars of a plain number. digits() stops at the first char this test rejects, so
 * "12.5x" ends at index 4.
 */
static public boolean istf(char uc){
	if(istu(uc)==false)return false;
    switch(uc){
    	case '.':
    	case ',':{nstat|=4;return false;}
    	case '+':{nstat|=cPlus;return false;}
    	case '-':{nstat|=cMinus;return false;}
    	}
    return true;
}
/**
 * Extends istf with exponent marks: Latin E and e, Cyrillic capital and small Ie, and the
 * backquote.
 */
static public boolean iste(char uc){
	if(istf(uc)==false)return false;
	switch(uc){
	case 'E':{nstat|=1;return false;}
	case 'e':{nstat|=0x21;return false;}
	case '\u0415':{nstat|=0x41;return false;}
	case '\u0435':{nstat|=0x81;return false;}
	case 0x60:{nstat|=0x100;return false;}
	}
	return true;
}
/**
 * Letters are the ASCII ranges and the Cyrillic block U+0410 to U+044F. Any other char, digits
 * included, returns true without touching nstat.
 */
static public boolean ista(char uc){
    if(uc>='A'&&uc<='Z'){nstat|=1;return false;}
    if(uc>='a'&&uc<='z'){nstat|=0x21;return false;}
    if(uc>='\u0410'&&uc<='\u042f'){nstat|=0x41;return false;}
    if(uc>='\u0430'&&uc<='\u044f'){nstat|=0x81;return false;}
    return true;
}

/**
 * Returns true only for chars that are neither digits nor letters in ista's ranges. Digits and
 * letters return false and have their bits set.
 */
static public boolean ists(char uc){
	if(istu(uc)==false)return false;	    
	if(ista(uc)==true)return true;
    
    return false;
}


/**
 * Returns false for digits, for ista letters and for the six listed symbols, and true for every
 * other char.
 */
static public boolean istm(char uc)
{
	if(istu(uc)==false)return false;	    
	if(ista(uc)==false)return false;
	if(String.valueOf("_%!$&#").contains(String.valueOf(uc)))return false;
	return true;
}

static public char uperchr(char uc)
{
	// Upper-cases through String with the default locale and keeps only the first char. A char
	// whose upper case is two chars therefore yields just the first of them.
	return String.valueOf(uc).toUpperCase().charAt(0 );
}

/**
 * Converts ut up to its first NUL and writes the result into uc with a terminator; uc needs room
 * for that length plus one.
 */
static public void uperstr(char[] uc,char[]ut)
{
	char[] name=StringOf(ut).toUpperCase().toCharArray();
	int i;
	for(i=0;i<name.length;i++){uc[i]=name[i]; if(name[i]=='\0')break;}
	uc[i]='\0';
}

static public char lowerchr(char uc)
{
	return String.valueOf(uc).toLowerCase().charAt(0 );
}

static public void lowerstr(char[] uc,char[] ut)
{
	char[] name=StringOf(ut).toLowerCase().toCharArray();
	int i;
	for(i=0;i<name.length;i++){uc[i]=name[i]; if(name[i]=='\0')break;}
	uc[i]='\0';
}

/**
 * Returns a new, terminated copy of ss from ptr up to its first NUL; "abc" with ptr 1 gives
 * {'b','c','\0'}. A ptr at or past the end gives a single NUL.
 */
static public char[] chars(char[] ss, int ptr)
{
	char[] sn;
	int len= strlen(ss)-ptr;
	if(len<=0)len=0;
	sn = new char[len+1];
	if(len>0){
		int i;
		for(i=0;i<len; i++)
			sn[i]=ss[ptr+i];
		sn[i]='\0';
	}
    return sn;
}

static int	sizeof( char[] what){
	return  (what).length;
}
	
/**
 * The sprintf overloads format with String.format in the default locale, copy the text into buf at
 * ident and terminate it. buf needs ident plus the text length plus one chars, because the
 * terminator store is not bounds-checked and throws otherwise.
 */
static void sprintf(char[] buf, int ident, String format, long what){
	String ss= String.format(format,what);
	int len= ss.length();
	Getparam.memcpy(buf,ident,ss.toCharArray(), len);
	buf[ident+len]='\0';
}
	
static void sprintf(char[] buf, String format, int what){
	sprintf(buf,0,format,what);
}	

static void sprintf(char[] buf, int ident, String format, int what){
	String ss= String.format(format,what);
	int len= ss.length();
	Getparam.memcpy(buf,ident,ss.toCharArray(), len);
	buf[ident+len]='\0';
}
	
/**
 * Copies through memccpy, which turns ',' into '.', so a locale with a decimal comma still leaves
 * a point in buf.
 */
static void sprintf(char[] buf,int ident, String format, double what){
	String ss= String.format(format,what);
	int len= ss.length();
	Getparam.memccpy(buf,ident,ss.toCharArray(), len);
	buf[ident+len]='\0';
}

/**
 * format is a string resource id that is resolved through Braromex.mContext.
 */
static void sprintf(char[] buf, int ident, int format, long what){
	String s= Braromex.mContext.getString(format);
	String ss= String.format(s,what);
	int len= ss.length();
	Getparam.memcpy(buf,ident,ss.toCharArray(), len);
	buf[ident+len]='\0';
}

static void sprintf(char[] buf, int ident, int format, long what, long what2){
	String s= Braromex.mContext.getString(format);
	Getparam.sprintf(buf, ident, s,what, what2);
}

/**
 * Widens both ints so that the two-long overload does the work.
 */
static void sprintf(char[] buf, int ident, String format, int what, int what2){
	Getparam.sprintf(buf, ident, format,(long)what, (long)what2);
}

static void sprintf(char[] buf,int ident, String format ,long what, long what2){
	String ss = String.format(format, what,what2);
	int len= ss.length();
	Getparam.memcpy(buf,ident,ss.toCharArray(), len);
	buf[ident+len]='\0';
}

static void sprintf(char[] buf,String format, char[] what){
	sprintf(buf,0,format,what);
}

static void sprintf(char[] buf,int format, int what){
	String ss= Braromex.mContext.getString(format);
	sprintf(buf,0, ss,what);
}

/**
 * A null format or a null what returns without touching buf.
 */
static void sprintf(char[] buf,int ident, String format, char[] what){
	if(format==null)return;
	if(what==null)return;
	String ss= String.format(format,StringOf(what));
	int len= ss.length();
	Getparam.memcpy(buf,ident,ss.toCharArray(), len);
	buf[ident+len]='\0';
}

public static int  atoi(char[] buf){
	return atoi(buf, 0);
}

/**
 * The whole array becomes the String, chars after a NUL included. getLong stops at the first
 * non-digit, so those chars are never read. The long result is cast to int, which drops its high
 * bits.
 */
public static int  atoi(char[] buf, int begin){
	String ss = String.valueOf(buf);
	return (int)Getparam.getLong(ss, begin, null);
}

public static long  atol(char[] buf){
	return atol(buf, 0);
}

public static long  atol(String ss){
	return Getparam.getLong(ss, 0, null);
}

public static long  atol(char[] buf, int begin){
	String ss = String.valueOf(buf);
	return Getparam.getLong(ss, begin, null);
}


public static long getLong(String s, int start){
		return getLong(s, start, null);
}

/**
 * Parses an optional sign and a run of decimal digits after leading spaces. id, when given,
 * receives the index just past the digits; a null s, an empty s or a start outside the string
 * returns 0 and leaves id unchanged. Example: "  -42x" from 0 finds the sign at 2 and stops at
 * 'x', so id.i is 5; walking back it sums 2 and 40, then negates to -42. Digit runs longer than a
 * long can hold wrap with long arithmetic.
 */
public static long getLong(String s, int start, int_ id){
	if(s==null)return 0;
    int length=s.length();
    if (length==0) return 0;
    if(start<0)return 0;
    if(start>=length)return 0;
    char sign, ch;
	int sposition,  j, i;
	long n;

    n=0;
   
    for(i=start;i<length;i++)
    {
        if(s.charAt(i) != ' ')
          break;
    }
    
	// A tail of only spaces yields 0, with id set to the string end.
	if(i>=length){if(id!=null)id.i = length;return 0; }

	sposition = i;

	sign = s.charAt(sposition);
	j = sposition;
	// One leading sign is skipped before the digit scan, so "+-5" stops at '-' and gives 0.
	if(sign == '-' || sign == '+') j++;
	for(;j < length; j++)
	{
		ch=s.charAt(j);
		if(ch >= '0' && ch <= '9') continue;
			else break;
    }
    
	
    if(id!=null){
		if(j<length)id.i = j;
		else id.i=length;
	}
    // j now points at the last digit, or at the sign or start when no digit followed.
    j--;

    long m = 1;
    // walks back over the digits down to the sign character
    ch = '\0';
    for( ; j>=sposition ; j--)
    {
        ch = s.charAt(j);
        if(ch<'0' || ch>'9') break;
            else {n += (ch & 0x0f)* m; m *=10;}
    }
    // ch holds the char that ended the backward walk, which is the sign when one was present.
    if(ch == '-') n = -n;
    return n;
}

 /**
  * Sums signed integers written one after another. For "3+4-2" it reads 3 and stops at '+', then
  * reads +4 and stops at '-', then reads -2, giving 5. s must not be null.
  */
 public static long term(String s){
 	int_ id = new int_(0);
 	long nn = 0;
 	while(id.i<s.length()){
 		int pos = id.i;
        nn += getLong(s, id.i, id);
        // Stops when getLong made no progress, for example at a letter, so the loop cannot repeat
        // forever.
        if(id.i<=pos)break;
 	}
    return nn;
 }

public static double atof(char[] buf){
	return getDouble(String.copyValueOf(buf), 0, null);
}

public static double getfloat(char[] s){
	return getDouble(String.copyValueOf(s), 0, null);
}


public static double getDouble(String s, int start){
	return getDouble(s, start, null);
}
/**
 * Reads an integer part with getLong, then an optional '.' fraction, then an optional e or E
 * exponent. Example "-1.25e2": the integer -1 ends at '.'; the fraction 25 over two digits gives
 * 0.25, which is subtracted because the value is negative, giving -1.25; the exponent 2 then
 * multiplies by 100 to give -125. Only '.' counts as a decimal point; a comma ends the number.
 */
public static double getDouble(String s, int start, int_ id)
{
    long m;
    double nn;
    int j;
    int_ id1 = new int_();
    
    if(start<0)return 0.;

    nn = getLong(s, start, id1);
    // skipp allows spaces between the integer part and the point.
    j = skipp(s, id1.i);

    if(id!=null)
    	id.i = j;
    
    // A string that ends after the integer part returns that part, with id at the end.
    if(j == s.length())  return nn;

    if(s.charAt(j) == '.')
    {
      j++;
      id1.i = j;
      m = getLong(s, j, id1);
      // k counts digit chars instead of using m's value, so leading zeros keep their place: "1.05"
      // gives m 5 and k 2, so the fraction is 0.05. A zero fraction such as "2.0" adds nothing.
      if(m!=0)
      {
          int k;
          for(k = j; k<s.length(); k++)
          {
              char c = s.charAt(k);
              if(c >= '0' && c <= '9') continue;
                else break;
          }
          k -= j;
          if(k>0)
          {
            double xx = (double)m / Math.pow(10., k);
            int sp = skipp(s, start);
            // When the integer part is zero the sign comes from the first non-space char, so
            // "-0.5" gives -0.5.
            if(nn < 0. || (sp < s.length() && s.charAt(sp) == '-')) nn -= xx;
              else nn += xx;
          }
      }
    }

    // id1 now points past the fraction digits, or at the point when no digit followed it.
    if(id1.i < s.length())
    {
        char c = s.charAt(id1.i);
        if( c == 'e' || c=='E')
        {
           m = getLong(s, id1.i+1, id1);
           // Negative exponents work because getLong reads the sign; "5e-3" gives 0.005.
           nn *= Math.pow(10., m);
        }
    }

    // id reports the index after the last part that was consumed.
    if(id!=null)id.i = id1.i;
    return nn;
}

/**
 * Picks Windows-1251 when Pak.dcoString of the header's language field equals "RU", and
 * Windows-1252 otherwise.
 */
public static String charsetName(final lnkspace link){  
    return Pak.dcoString(link.head.lang).equals("RU")?"Windows-1251":"Windows-1252";
}

/**
 * Reads x, skips exactly one separator char, reads y, and returns the index after y; for "10.5,3"
 * that index is 6.
 */
public static int getcoord(String buf, int i,  KOORD pp)
{
	int_ id = new int_();
    pp.x = getDouble(buf, i, id);
    pp.y = getDouble(buf, id.i+1, id);
    return id.i;
}

/**
 * Returns the index of the first char that istf rejects, or the length when start is past the end.
 * It also ORs the classes it sees into nstat.
 */
public static int digits(String s, int start)
{
	if(s==null)return 0;
	if(start>=s.length())return s.length();
	int i=start;
	while(i<s.length()){
		if(istf(s.charAt(i))==false)return i;
		i++;}
	return i;
}

/**
 * Returns str with every space removed, so "1 000,5" becomes "1000,5"; a null or empty str gives
 * "".
 */
public static String cpynobel(String str){
	int nbl;
	char stu[];
	if(str==null)return "";
	int len=str.length();
	nbl=len;
	if(nbl==0)return "";
	stu= new char[nbl + 1];
	cpynobel(stu, 0, str.toCharArray(), nbl);
		
	return StringOf(stu);
}

/**
 * Limits the copy to str's terminated length.
 */
public static int cpynobel(char[] st, int start, char[] str){
	int pos=Math.min(str.length,strlen(str));
	return cpynobel(st, start, str, pos);
}

public static int cpynobel(char[] st, char[] str, int nbl){
	return cpynobel(st, 0, str, nbl);
}

/**
 * Copies up to nbl chars of str, skipping spaces and stopping at str's NUL and at the room left in
 * st after start. It terminates the result and returns the terminator's index.
 */
public static int cpynobel(char[] st, int start, char[] str, int nbl){
	int len=strlen(str);
	len=Math.min(st.length - start, len);
    int i, j=start;
	for(i=0; i< Math.min(len,nbl); i++){
		if(str[i]!=' '){
			st[j]=str[i];
			j++;
		}
    }
    st[j]='\0';
    return j;
}




static char[] skipp(char[] str,  int_ ln){
    return skipp(str, 0, ln);
}

/**
 * Returns the array unchanged and reports in ln the first non-space index at or after start.
 */
static char[] skipp(char[] str, int start,  int_ ln){
int i;
i=start;
while(i<str.length && str[i]==' ')i++;
if(ln!=null)ln.i = i;
return str;
}
	

static  int skipp(char[] str, int start){
	int i=start;
	while(i<str.length && str[i]==' ')i++;
	return i;
}	


	/**
	 * A negative start returns -1; the result equals the length when only spaces remain.
	 */
	static  int skipp(String str, int start){
		if(start<0)return -1;
		int i=start;
		while(i<str.length() && str.charAt(i)==' ')i++;
		return i;
}	
	

/**
 * Converts the array up to its first NUL, parses from start and reports the end position in
 * endptr.
 */
static double strtod(char[] str, int start, int_ endptr)
{
	String s=StringOf(str);
return Getparam.getDouble(s,start, endptr);
}

/**
 * Uses four decimals when the magnitude is below 100000, and five significant digits in %g form
 * otherwise. norm then removes the padding and the trailing zeros, so 3.0 becomes "3.0000" and
 * then "3.", with the point kept.
 */
public static String strfloat(double num){
	String fl="%-10.4f";
	if(!(Analitic.fabs(num)<100000.))fl="%-14.5g";
	String s= String.format(Locale.ROOT, fl,num);
	s= Getparam.norm(s);
	return s;
}

/**
 * Same as strfloat but with one decimal, or two significant digits in %g form.
 */
public static String strfloat2(double num){
	String fl="%-10.1f";
	if(!(Analitic.fabs(num)<100000.))fl="%-14.2g";
	String s= String.format(Locale.ROOT, fl,num);
	s= Getparam.norm(s);
	return s;
}

/**
 * Fills tstr with the name to store for picture file str. The reference folder is the photo
 * library from Setup or, when that is empty, the folder of the open drawing's file. When str is
 * longer than that folder and strcmp(ptstr, str, prelen) reports a match, tstr gets str from index
 * prelen on; otherwise tstr gets all of str. At most 1027 chars are copied, which leaves room for
 * the terminator in 1028.
 */
static void photolibrem(char[]str, char tstr[]){
	char[] ptstr = new char[1028];
	int prefix=0, prelen=0;
	int i;

	Setup.getphotolib(ptstr,sizeof(ptstr));
	
	tstr[0]='\0';
	if(ptstr[0]=='\0'){
		Getparam.strcpy(ptstr, qio.ltr.file.toCharArray());
		 i = strrchr(ptstr, '/');
		// Keeps the path through its last '/'; a path without a '/' leaves no folder.
		if(i>=0)ptstr[i+1]='\0';
		else ptstr[0]='\0';
	}
	if(ptstr[0]!='\0'){
		prelen = strlen(ptstr);
		if(strlen(str)>prelen)
			if(strcmp(ptstr, str, prelen)==false){
				prefix=strlen(str, prelen);
				prefix = Math.min(prefix, 1027);
				Getparam.memcpy(tstr, str, prelen, prefix);
			}
	}
	if(tstr[0]=='\0'){
		prefix=strlen(str);
		prefix = Math.min(prefix, 1027);
		Getparam.memcpy(tstr, str, prefix);
	}
	tstr[prefix]='\0';
				
}

/**
 * Stores the picture name in the projection. The name from photolibrem, with ",n" appended when n
 * exceeds 1, is packed by Pak.pakr into at most 514 ints. lenfil gets the packed length and len is
 * set 180 above it. getfilepro reverses these steps.
 */
static void setfilepro(prostru prop, char[] str, int n){
	prostru pp= prop;
	char tstr[] = new char[1028];
	int[]packed = new int[514];
	photolibrem(str,tstr);
	if(n>1){
		String ss=String.format(Locale.getDefault(),"%s,%d",
				StringOf(tstr),n);
		strcpy(tstr,ss.toCharArray());
	}
	pp.lenfil(Pak.pakr(strlen(tstr), tstr, packed, 514, 3));
	pp.len(pp.lenfil() + 180);
	pp.file(packed);
}

/**
 * Prefixes a bare file name with its library folder, in place; a name that already contains '/' is
 * left as it is. STL files use the exchange library and other files the photo library; when the
 * library is unset, the drawing's folder is used. Nothing changes unless the folder plus the name
 * is shorter than ln.
 */
static void addphotolib(char[] name, int ln)
{
	char[] rptname = new char[1028];
	char[] tptname = new char[1024];

	if(strchr(name, '/') >= 0) return;

	if(typfile(name, "STL"))
		Setup.getexchangelib(rptname,sizeof(rptname));
		else Setup.getphotolib(rptname,sizeof(rptname));
	if( rptname[0] == '\0')
	{
		Getparam.strcpy(rptname, qio.ltr.file.toCharArray());
		int i = Getparam.strrchr(rptname, '/');
		if(i>=0) rptname[i+1] = '\0';
		else rptname[0] = '\0';
	}

	if(rptname[0] != '\0'){
		if((strlen(rptname)+strlen(name))<ln){
			strcpy(tptname, rptname);
			strcat(tptname, name);
			strcpy(name,tptname);
		}
	}
}

/**
 * Wraps the three-argument form with a 2056-char buffer, which meets that form's 1028-char
 * minimum.
 */
static String getfilepro(prostru prop)
{
  char[] name = new char[2056];
  Getparam.getfilepro(prop, name, name.length);
  return Getparam.StringOf(name);
}

/**
 * Unpacks the stored name into stanme, trims trailing blanks, splits off a ",n" page number and
 * turns the name back into a full path with addphotolib. Returns the page number, or 0 when there
 * is none; "pic.jpg,3" gives 3 and leaves "pic.jpg" before the folder is added. When ln is below
 * 1028 it returns 0 and writes nothing.
 */
static int getfilepro(final prostru prop, char[] stanme, int ln)
{
  prostru pp=prop;
  int err;
  if(ln < 1028) return 0;

  Getparam.memset(stanme, '\0', 1028);
  Pak.pakrun(pp.lenfil(), pp.file(), stanme, 1028,3);
  // delbel returns the trimmed length, so the terminator lands right after the last visible char.
  stanme[Getparam.delbel(strlen(stanme), stanme)]='\0';
  err=0;
  // a trailing ",n" holds the page number
  int cp = Getparam.strrchr(stanme, ',');
  if(cp>=0)
  {
	  err=Getparam.atoi(stanme, cp + 1);
      stanme[cp] = '\0';
      stanme[Getparam.delbel(strlen(stanme), stanme)] = '\0';
  }
  Getparam.addphotolib(stanme, ln);
  return err;
}
static String strnamepro(final prostru pst){
	return strnamepro(pst,(char[])null, 0);
}

static void strnamepro(final prostru pst, char name[]){
	strnamepro(pst,name, 0);
}

/**
 * Builds the projection's display name from the resource for its type, plus " (comment)" when a
 * packed comment exists. When name is given, the text is written at start and overwrites whatever
 * followed, because strcat first terminates name there. A null projection gives "".
 */
static String strnamepro(final prostru pst, char[] name, int start){
	final prostru pp=pst;
	char []comm;
	int ip;
	String dstr;
	if(pp==null)return "";
	dstr= Braromex.mContext.getString(NameProec[(pp.typ()<NameProec.length)?pp.typ():0]);
	if(pp.lencom()!=0){
		comm= new char[1028];
		ip=Pak.pakrun(pp.lencom(), pp.comment(), comm, 1026, 3);
		comm[ip]='\0';
		delbel(ip, comm);
		dstr+=" (" + String.valueOf(comm, 0, strlen(comm)) + ")";
		
	}
	if(name!=null)strcat(name, start, dstr.toCharArray(), 0 );
	return dstr;
}

static String namepro(final prostru pst, char[] txt){
	return namepro(pst, txt, 0);
}


/**
 * Appends to strnamepro's text " M" and the projection scale when the scale differs from 1 and the
 * result fits in 1028 chars. It then appends the MSTR081 text when nobld is set, and copies the
 * result into txt at start when txt is given.
 */
static String namepro(final prostru pst, char[] txt, int start){
	char comm[] = new char[64];
	int ip;
	char[] ttxt= new char[1028];
	if(pst==null)return "";
	strnamepro(pst,ttxt);
	if(Analitic.dcmp(pst.mashtab(), 1.)!=0){
		strfloat(comm, pst.mashtab());
		ip = delbel(strlen(ttxt), ttxt);
		if((strlen(comm)+2+ip)<1028){
			strcat(ttxt," M".toCharArray());
			strcat(ttxt, comm);
		}
	}	
	if(pst.nobld()==true)strcat(ttxt,R.string.MSTR081);
	if(txt != null) strcpy(txt, start, ttxt);
	return StringOf(ttxt);
}

/**
 * Frees every node of the SectSTL chain, reading next before each free, and leaves SectSTL null.
 */
static void refreshcap(wndproec prop)
{
	wndproec wn=prop;
	sec3Dstru nsec;
	while(wn.SectSTL!=null){
		nsec=wn.SectSTL.next;
		sec3Dstru.free(wn.SectSTL);
		wn.SectSTL=nsec;
	}
}

// 1: "<", 2: "<=", 3: ">", 4: ">=", 0: none
public static int  tstineq(char[] TA){
    // '<' sets the bits of 10, '>' the bits of 6 and '=' bit 1. Scanning stops at the first char
    // that is none of these and not a space. "<= 5" gives 11 and returns 2; "<<" still gives 10
    // and returns 1; "<>" gives 14 and returns 0.
    int sp[]={'<','>','='},i,lin=0;
    int len = Math.min(strlen(TA) , TA.length);
    for(i=0;i< len; i++)
    	if(TA[i]==sp[0])lin|=10;
        else if(TA[i]==sp[1])lin|=6;
        	else if(TA[i]==sp[2])lin|=1;
        	else if(TA[i]!=' ')break;
    switch(lin){
    case 10:return 1;
    case 11:return 2;
    case 6:return 3;
    case 7:return 4;
    }
    return 0;
}
		

public static int strlen(int strid){
	 return Getparam.strlen(Braromex.mContext.getString(strid).toCharArray(), 0);
}

public static int strlen(char[] str){
	return strlen(str, 0);
}

/**
 * Counts the chars from start to the first NUL or the array end; a null array or a start past the
 * end gives 0.
 */
public static int strlen(char[] str, int start){
	if(str==null)return 0;
	if(start>=str.length)return 0;
	int i=0;
	while ((i+start)<str.length &&str[i+start]!='\0')i++;
	return i;
}

public static int strchr(char [] s, char c) {
	return strchr(s, 0, c);
}
/**
 * Returns the index of c at or after start, or -1 when a NUL or the array end comes first.
 * Searching for '\0' finds the terminator.
 */
public static int strchr(char [] s, int start, char c) {
	int i=start;
	while(i<s.length){
		if(s[i]==c)return i;
		if(s[i]=='\0')return -1;
		i++;}
	return -1;
}

public static int strpbrk(char [] s, char[] sa) {
	return strpbrk(s, 0, sa);
}

/**
 * Returns the first index at or after start whose char matches any char of sa, or -1 at a NUL or
 * at the end. All of sa is used, not just its terminated part.
 */
public static int strpbrk(char [] s, int start, char[] sa) {
	int len=sa.length;
	int i=start, j;
	while(i<s.length){
		for(j=0; j< len; j++){
			if(s[i]==sa[j])return i;
		}
		if(s[i]=='\0')return -1;
		i++;}
	return -1;
}

public static int strcpy(final char[] to, final char[] from){	
	return strcpy(to, 0, from, 0);	
}
public static int strcpy(final char[] to,  int start,final char[] from){	
	return strcpy(to, start, from, 0);	
}

public static int strcpy(final char[] to,final char[] from,  int start){	
	return strcpy(to, 0, from, start);	
}


public static void strcpy(final char[] to,  int id){
	strcpy(to, Braromex.mContext.getString(id).toCharArray(), 0);
}

public static void strcpy(final char[] to,  int start, int id){
	strcpy(to, start, Braromex.mContext.getString(id).toCharArray(), 0);
}

/**
 * Core copy: chars from from[st] go to to[pos] until a NUL in from or the end of either array. A
 * terminator is written only when a slot remains. Returns the index in to where copying stopped,
 * so copying "ab" to pos 3 returns 5.
 */
public static int strcpy(final char[] to, int pos,final char[] from, int st){
	if(to==null)return 0;
	if(from==null) return 0;
	int i=st;
	int j=pos;
	while(i<from.length && j<to.length){
		to[j]=from[i];
		if(from[i]=='\0')break;
		j++;
		i++;
	}
	if(j<to.length) to[j]='\0';
	return j;
}

public static int strcpy(final byte[] buf, String s){
	return strcpy(buf,  s.toCharArray());
}

/**
 * Keeps the low byte of each char up to the first NUL. putChar writes at byte offset i, so the
 * next char's low byte overwrites each char's high byte; because reform is little-endian, "AB"
 * ends as the bytes 0x41 0x42. At most buf.length bytes are copied, and a terminator follows only
 * when at least two slots remain.
 */
public static int strcpy(final byte[] buf, final char[] s)
{
	if(buf==null)return 0;
	if(s==null)return 0;
	
	int num=s.length;
	int i;
	ByteBuffer reform=littleEndian(ByteBuffer.allocate(num*16/8+8));
d1:	for(i=0; i< num; i++){
		
		switch(s[i]){
		case '\0':break d1;
		default: reform.putChar(i, s[i]);
		}
	}
	for(i=0; i< Math.min(num,buf.length); i++){
		buf[i]= reform.get(i);
	}
	
	if(i<(buf.length-1)) buf[i]='\0';
	
	 return i;
}

/**
 * Decodes each byte pair of f into a char of s through qio.reform, converting f.length/2 - len
 * pairs. len counts the pairs left undecoded at the end. No terminator is written.
 */
public static int strcpy(final char[] s, final byte[] f, int len)
{
	ByteBuffer buff=wrap(ByteBuffer.wrap(f));
	int i;
	int num=f.length/2-len;
	qio.reform.putLong(0, 0);
	int k=0;
	for(i=0; i< num; i++){
		qio.reform.position(0);
		for(int ii=0; ii<2; ii++){
			qio.reform.put(buff.get(k++));
		}
		s[i] = qio.reform.getChar(0);
		}
	return i;
}


/**
 * Cuts to at pos and then appends from[st..], so the result is from written at pos.
 */
public static void strcat(final char[] to, int pos, final char[] from, int st){
	to[pos]='\0';
	strcpy(to, strlen(to), from, st);
}


public static void strcat(final char[] to, final char[] from, int st){
	if(to==null) return;
	strcpy(to, strlen(to), from, st);
}

public static void strcat(final char[] to, final char[] from){
	if(to==null) return;
	strcpy(to, strlen(to), from, 0);
}

public static void strcat(final char[] to, int id){
	if(to==null) return;
	strcpy(to, strlen(to), Braromex.mContext.getString(id).toCharArray(), 0);
}

/**
 * True when ss occurs inside sm, both taken up to their NUL; an empty ss gives false.
 */
public static  boolean strstr(final char[] sm, final char[] ss){
	int lsm, lss;
	int i, j;
	lsm = Getparam.strlen(sm);
	lss = Getparam.strlen(ss);
	if(lss==0)return false;
	for(i=0; i< lsm-lss+1; i++){
		if(sm[i]==ss[0]){
			for(j=1; j< lss; j++){
				if(sm[i+j]!=ss[j])break;
			}
			if(j==lss)return true;
		}
	}
    return false;
}

/**
 * Returns the first index at or after start where ss begins, scanning until a NUL in sm; an empty
 * ss gives -1.
 */
public static  int strstr(final char[] sm, int start, final char[] ss){
	int lsm, lss;
	int i, j;
	lsm= sm.length;
	lss = Getparam.strlen(ss);
	if(lss==0)return -1;
	for(i=start; i<= lsm-lss; i++){
		if(sm[i]=='\0')break;
		if(sm[i]==ss[0]){
			for(j=1; j< lss; j++){
				if(sm[i+j]!=ss[j])break;
			}
			if(j==lss)return i;
		}
	}
    return -1;
}

public static String strswp(final String stp){
	return strswp(null, stp.toCharArray());
    
}
/**
 * Returns stp reversed up to its NUL, so "abc" gives "cba"; when buf is given it also receives the
 * reversed chars and a terminator. An empty stp, or a buf shorter than the length plus one, gives
 * "" and leaves buf untouched.
 */
public static String strswp(char buf[], final char[]stp){
	int lng;
	lng=Getparam.strlen(stp);
	if(lng==0)return "";
	if(buf!=null){
		if((lng+1) > buf.length)return "";
	}
	char ucom[];
	 ucom = new char[lng+1];
	 int i;
	 for(i=0; i< lng; i++)
	 	 ucom[i]=stp[lng-i-1];
		
	ucom[i]='\0';
	
	 if(buf!=null)
	 	for(i=0; i<=lng; i++)
	 		buf[i]=ucom[i];
	 
	return StringOf(ucom);
}

static String setchar(String st, int pos, char null2)
{
	char[] ss=st.toCharArray();
	ss[pos]= null2;
	return String.valueOf(ss);
}
static String StringOf(char[] ss){
	return StringOf(ss, 0);
}
/**
 * Returns the chars from start up to the first NUL; a null array gives null.
 */
static String StringOf(char[] ss, int start){
	if(ss==null)return null;
	int i=0;
	for(i=0;i<ss.length; i++)
		if(ss[i+start]=='\0')break;
	return String.valueOf(ss, start, i);
}

/**
 * Returns only the first line, stopping at NUL, CR or LF.
 */
static String StringOfCR(char[] ss){
	if(ss==null)return null;
	int i;
	for(i=0;i<ss.length; i++)
		if((ss[i]=='\0')||(ss[i]=='\n')||(ss[i]=='\r'))break;
	return String.valueOf(ss, 0, i);
}
static char[] subchar(char[] ss, int start){
	int len;
	char[] ustr;
	len=Getparam.strlen(ss, start);
	ustr=new char[len+1];
	Getparam.strcpy(ustr, ss, start);
	return ustr;
}

/**
 * Returns the index of the first char above a space at or after k, treating control chars as
 * blank. Returns -1 when no such char comes before the terminator.
 */
public static int istext(char [] txt, int k)
{
    if(strlen(txt, k)==0)return -1;
    int i=k;
    while (i<txt.length){
        if(txt[i]=='\0') return -1;
        if(txt[i]>' ') break;
		i++;}
    if(i<txt.length)return i;
    return -1;
}

/**
 * Drops leading spaces one by one and lets delbel drop trailing spaces, tabs and NULs; a leading
 * tab stays.
 */
public static String trim(final String in){
	if(in.isEmpty())return "";
	int i=0;
d1:	while(i<in.length()){
		if(in.charAt(i) != ' ')break d1;
		i++;
	}
	char[] buf;
	buf=in.substring(i).toCharArray();
	delbel(buf.length, buf);
	return StringOf(buf);
}


/**
 * Collapses each run of spaces into one, so "a   b" becomes "a b". A string of at most two chars
 * comes back as the same array; otherwise a new array is returned, whose unused tail stays NUL.
 */
static public char[] del2bel(final char[] st){
	int i, ln;
	char[] stu, stu1;
	stu1= st;
	ln=strlen(st);
	if(ln<=2)return stu1;
	stu1= new char[ln+1];
	stu=st;
	stu1[0]=stu[0];
	int j=0;
d1:	for(i=1; i<ln; i++){
	
		if(stu[i]==' '){
			if(stu1[j]==' ')continue d1;
		}
		j++;
		stu1[j]=stu[i];
	}
	
	return stu1;
}

/**
 * Clears trailing spaces, tabs and NULs in place, from index l-1 downward, and returns the new
 * length; "ab  " with l 4 gives 2.
 */
public static int delbel(final int l, char[]Nom){
int len;
char ch;
len=l-1;
for(;len>=0;--len){
  ch=Nom[len];
  if((ch==' ')||(ch=='\t')||(ch=='\0'))
	  Nom[len]='\0'; else break;	}
  return len+1;
}

/**
 * Trims a number text in place. When it contains '.' or ',', trailing zeros and spaces are removed
 * and then a bare separator, so "12.500" becomes "12.5" and "3.000" becomes "3". Without a
 * separator only trailing blanks are removed, so "100" keeps its zeros.
 */
public static String delnul(char[] Nom){
	if(Nom==null)return null;
	int i, i1;
	int len=strlen(Nom);
	char ch;
	d:for(i1=len-1;i1>=0;--i1)
		if((Nom[i1]=='.')||(Nom[i1]==','))break d;
	if(i1>=0){
	// strip trailing zeros after the decimal point
	for(i=len-1;i>=0;--i){
		  ch=Nom[i];
		  if((ch==' ')||(ch=='0')||(ch=='\0'))
			  Nom[i]='\0'; else break;	}
		if((Nom[i]=='.')||(Nom[i]==',')) Nom[i]='\0';
		  return StringOf(Nom);
	}
	delbel(len,Nom);
	return StringOf(Nom);
	}

public static String delnulp(String str){	
	char[] Nom=str.toCharArray();
	delnulp(Nom);
	return StringOf(Nom);
}

/**
 * Turns every comma into a point, then trims trailing zeros and spaces after the point while
 * keeping one digit after it: "2.500" gives "2.5" and "3.000" gives "3.0". Returns the resulting
 * length; text without a point is only trimmed by delbel.
 */
public static int delnulp(char[] Nom){
	if(Nom==null)return 0;
	int i, i1;
	int len=strlen(Nom);
	char ch;
	for(i=0;i<len;i++)
		if(Nom[i]==',')Nom[i]='.';
	d:	for(i1=len-1;i1>=0;--i1)
			if((Nom[i1]=='.'))break d;
	if(i1>=0){
		d1:	for(i=len-1;i>=0;--i){
			  ch=Nom[i];
			  if((ch==' ')||(ch=='0')||(ch=='\0'))
				  Nom[i]='\0'; else break d1;	}
		// keep one zero after the point
		if(Nom[i]=='.'){i++;Nom[i]='0';}
		if(i==0){Nom[i+1]='.';i+=2;Nom[i]='0';}
		return i+1;
	}
	return delbel(len,Nom);
}

/**
 * Clears each row and returns null, so a caller can write sss = free(sss).
 */
public static char[][] free(char[][] sss){
	if(sss==null)return null;
	for(int i=0;i<sss.length;i++)sss[i]=null;
	return null;
}

/**
 * Drops the four references that m3 holds.
 */
static void free(m3Dstru m3){
	m3.a=null;
	m3.b=null;
	m3.c=null;
	m3.d=null;
}

/**
 * Turns commas into points and drops spaces, which stay NUL, so the text ends at the first space;
 * this fits left-justified output whose spaces trail. Trailing '0' chars are then cleared whatever
 * precedes them, down to index 1; in the fixed-point text from strfloat the point stops this.
 */
public static String norm(final String s){
	char[] buf = new char[s.length()+1];
	memset(buf, '\0', buf.length);
	for(int i=0;(i<s.length());i++)
	{
		if(s.charAt(i)==',')buf[i]='.';
		else if(s.charAt(i)!=' ')buf[i]=s.charAt(i);
	}
	for(int i=s.length()-1;i>0;i--)
	{
            if(buf[i]=='0')buf[i]='\0';
            	else if (buf[i]!='\0')break;
	}
	return StringOf(buf);
}

/**
 * Splits on delim, keeping empty fields between delimiters but not one after a final delimiter:
 * "a,,b," gives {"a", "", "b"}. A null text or a text with no fields gives {""}. The array grows
 * by one slot per field through reSize.
 */
public static String[] lexem(final String s, char delim){

	int i, len;
	String[] st = null;
	if(s==null)return new String[]{""};
d1:	for(i=0, len=0; i<s.length();i++){
	if(s.charAt(i)!=delim)continue d1;
		{
			st=reSize(st);
			if(i==len)st[st.length-1]="";
			else st[st.length-1]=s.substring(len,i);
			len=i+1;
	}
	
}
	if(i>len){
			st=reSize(st);
			st[st.length-1]=s.substring(len,i);
	}
	if(st==null)return new String[]{""};
	return st;
}

/**
 * Works like lexem, but ignores delimiters nested between skip1 and skip2, tracking the nesting
 * depth, which never falls below zero. The skip pair applies only when both chars are above a
 * space. Splitting "f(a,b),c" on ',' with '(' and ')' gives {"f(a,b)", "c"}.
 */
public static String[] lexem(final String s, char delim, char skip1, char skip2)
{
	int i, len, skip_n;
	String[] st = null;
	if(s==null)return new String[]{""};
	skip_n=0;
d1:for(i=0, len=0; i<s.length(); i++){
	if((skip1>' ')&&(skip2>' ')){
		if(s.charAt(i)==skip1)skip_n++;
        if(s.charAt(i)==skip2)skip_n--;
		if(skip_n<0)skip_n=0;
	}
    if(skip_n == 0)
    {
        if(s.charAt(i)!=delim)continue d1;
        else 	{
        	st=reSize(st);
			if(i==len)st[st.length-1]="";
			else st[st.length-1]=s.substring(len,i);
			len=i+1;
		}	
	}
	
	
}
	if(i>len){
			st=reSize(st);
			st[st.length-1]=s.substring(len,i);
	}
	if(st==null)return new String[]{""};
	return st;

}


/**
 * Copies buf up to its NUL, leaving out CR and LF chars.
 */
public static String cpynoCR(final char[] buf){
	int i, j;
	char[] st = new char[buf.length + 1]; // room for the terminator when buf has none
	int tlen=strlen(buf);
	for(i=0, j=0; i<tlen; i++){
	if((buf[i]!='\n')&&(buf[i]!='\r')){
		st[j]=buf[i];
		j++;
	}
}
	st[j]='\0';
	return(StringOf(st));
}

// "{string=key}" is replaced by its phrase, doubled brackets give one bracket,
// a single '{' or '}' becomes '<' or '>'
public static String symrepl(final String buf)
{
	int i, j, k, m, end, slen, blen;
	String ss;
	boolean inserted;
	
	// The first pass sizes the output as the input length plus the length of each phrase found.
	// That is always enough, because the marker chars themselves are not copied.
	blen=  buf.length();
	slen=blen;
	for(j=0; (j=buf.indexOf("{string=", j)) >= 0;){
		j+=8;
		k=buf.indexOf("}", j);
		if(k<0)break;
		ss = phrases.phrases(buf.substring(j,k));
		slen+=ss.length();
	}
	
	char[] st= new char[slen+1];
	// In the second pass, i walks the input and j walks the output.
	for(i=0, j=0; i<blen; i++){
		st[j]=buf.charAt(i);
		inserted=false;
d:		for(k=0; k<brackets.length; k++){			
			if( st[j]!=brackets[k])continue d;
			// A doubled bracket yields a single one: st[j] already holds the first copy and i
			// skips the second, so "{{x}}" gives "{x}".
			if((i<(blen-1))&&(buf.charAt(i+1)==brackets[k])){i++;continue d;}
			if(k==0){
				// m counts how many chars of "{string=" match starting at i.
				for(m=0; m< insert.length && (i+m)<blen && buf.charAt(i+m)==insert[m]; m++);
				if(m==insert.length){
					end=buf.indexOf("}", i+m);
					if(end>=0){
						// The phrase replaces the whole marker. i jumps to the closing brace and j
						// already stands past the phrase, which is why j++ is skipped below.
						ss = phrases.phrases(buf.substring(i+m,end));
						for(int n=0;n<ss.length(); n++,j++){
							st[j]=ss.charAt(n);
						}
						i=end;
						inserted=true;
						break d;
					}
				}
			}
			// A lone bracket, or a "{string=" with no closing brace, becomes the matching angle
			// bracket, so "a{b}" gives "a<b>".
			st[j]=repl[k];
		}
		if(!inserted)j++;
	}
	st[j]='\0';
	return StringOf(st);
}

/**
 * Formats with 14 significant digits and copies as much as fits in out, with a terminator; delnulp
 * then trims the padding and zeros. Returns the length, so 1.5 gives "1.5" and 3.
 */
public static int dxffloat(char[] out, double num){
	int len;
	char[] buf=null;
	String ss="%-22.14g";
	String s= String.format(Locale.ROOT, ss,num);
	
	buf=s.toCharArray();
	for(len=0; len<Math.min(buf.length, out.length-1); len++)out[len]=buf[len];
	out[len]='\0';

	len=delnulp(out);
	
	return len;
}

/**
 * Appends the trimmed %g text to buf only when it fits. No terminator is written, so the slot
 * after the appended text must already hold NUL.
 */
public static void catfloat( char[] buf, double num){
	int ln;
	char[] st;
	int len;
	
	String ss="%-22.14g";
	String s= String.format(Locale.ROOT, ss,num);
	
	st=s.toCharArray();
	
	delnulp(st);
	ln=strlen(st);
	len=strlen(buf);
	if(len<(buf.length-ln)){
		for(int k=0; k<ln; k++)
			buf[k+len]=st[k];
	}

}

public static int strfloat(char[] buf, double num){
	return strfloat(buf, 0, num);
}

/**
 * Unlike the String strfloat, this trims with delnulp and keeps one digit after the point: 3.0
 * gives "3.0" here and "3." there. Returns the end index from strcpy.
 */
public static int strfloat(char[] buf, int start, double num){
	
	String fl="%-10.4f";
	if(!(Analitic.fabs(num)<100000.))fl="%-14.5g";
	String s= String.format(Locale.ROOT, fl,num);
	char[] buffer=s.toCharArray();
	delnulp(buffer);
	return strcpy(buf, start, buffer);  
}

/**
 * Same as the char strfloat, but with strfloat2's one-decimal formats and always written at index
 * 0.
 */
public static int strfloat2(char[] buf, double num){
	String fl="%-10.1f";
	if(!(Analitic.fabs(num)<100000.))fl="%-14.2g";
	String s= String.format(Locale.ROOT, fl,num);
	char[] buffer=s.toCharArray();
	delnulp(buffer);
	return strcpy(buf, buffer);
}

public static double getnominal(final String ss, int_ id){
	char[] buf=ss.toCharArray();
	return getnominal(buf, id);
}


// degrees, minutes and seconds (marked with degree sign, ' and ") are read as an angle in radians
public static double getnominal(final char[] ss, int_ id){
    // Reads a nominal value that may carry an inequality and may be an angle in degrees, minutes
    // and seconds.
    double nom, nomf, divisor;
	int len, i, i1;
	 char[] znom= new char[128];
	 char[] zname={'\u00b0','\'','"','\0'};
	 boolean vlast;
	 len=strlen(ss);
	 len=Math.min(len, ss.length);
	 if(len==0){
		if(id!=null)id.i=0;
	 	return 0.;
	}
	// id gets tstineq's code, 1 to 4 or 0, rather than a position.
	if(id!=null)id.i=tstineq(ss);
	
	// Copies at most 127 chars, turning '^' into the degree sign and dropping '<', '>', '=' and
	// spaces.
	for(i=0,i1=0; i<Math.min(len,znom.length-1); i++){
	if(ss[i]=='^'){znom[i1]='\u00b0';i1++;}
	else if((ss[i]=='<')||(ss[i]=='>')||(ss[i]=='=')||(ss[i]==' '))
		continue;	
	else{znom[i1]=ss[i];i1++;}    
	}
	    
	znom[i1]='\0';
	// nom is the plain number before any marker; it is the result when there are no markers, and
	// it supplies the sign when there are.
	nom=getDouble(String.copyValueOf(znom,0,i1), 0);
	nomf=0.;
	divisor=3.;
	vlast=false;
	// For each marker found, in the order degree, minute, second, the text before it is read,
	// divisor grows by 60, and the rest is moved to the front. With all three present the scales
	// are PI/180, PI/10800 and PI/648000, so "30^15'" gives 30.25 degrees in radians.
	for(i=0; i<3; i++){
		i1=strchr(znom, zname[i]);
		if(i1>=0){
			znom[i1]='\0';
			divisor*=60.;
			nomf=Analitic.fabs(nomf)+Analitic.fabs(getDouble(String.copyValueOf(znom, 0, i1 ),0)*Math.PI/divisor);
			strcpy(znom, znom, i1+1);
			vlast=true;
		}
	}
	
	// The parts are summed as magnitudes, so the sign comes from nom: "-30^15'" gives minus 30.25
	// degrees.
	if(vlast==true){
		if(nom<0.) nom= -nomf;	
		else nom=nomf;
	}
	
    return nom;
}

/**
 * For integer and double variables, when prec is set, rounds the value to the nearest multiple of
 * vprec: 7.3 with vprec 0.5 is 14.6 steps, taken as 15, giving 7.5. Other variable types give 0.
 */
public static double valprec(final varstru pvar)
{
  double	vv;
  long n;

  vv=0.;
  if((pvar.type()==kedr.VAR_int)||(pvar.type()==kedr.VAR_dub)){
	if(pvar.prec()){
		n=(long)(Analitic.fabs(pvar.value()/pvar.vprec())+0.499999999999999);
		vv=pvar.vprec()*((pvar.value()<0.)?(-n):n);
	}else vv=pvar.value();
	if(pvar.type()!=kedr.VAR_dub){
		// Non-double types are then made whole. Adding 0.499999999999999 before flooring makes an
		// exact half round toward zero, so 7.5 becomes 7.
		double rounded=Math.floor(Analitic.fabs(vv)+0.499999999999999);
		if(vv<0.) vv= -rounded;
		else vv=rounded;
	}
	}
    return vv;
}


public static String creatnominal(double num, int vartype, int inequel){
	
	char[] buf= new char[260];
	creatnominal(buf, num, vartype, inequel);
	return StringOf(buf);
}
   
public static void creatnominal(char out[], double num, int vartype, int inequel){
	creatnominal(out, 0, num, vartype, inequel);
}  
   
/**
 * Writes an optional inequality prefix, using the inverse of tstineq's codes, and then the number.
 * Plain values use eight decimals, a wider field from 10000 on and %g from 1e8 on, after which
 * delnul trims the zeros, so 12.5 with code 2 gives "<=12.5". vartype 3 means an angle in radians,
 * which is shown as degrees, minutes and seconds.
 */
public static void creatnominal(char out[], int begin, double num, int vartype, int inequel){
	String tmp;
    int r=0, i;
    switch (inequel) {
		case 1:  {out[begin]='<'; r=1;break;}
		case 2: {out[begin]='<'; out[begin+1]='=';r=2;break;}
		case 3:  {out[begin]='>';r=1;break;}
		case 4:  {out[begin]='>';out[begin+1]='=';r=2;break;}
		}
    if(vartype!=3){
    String fl;
	if(Analitic.dcmp(Analitic.fabs(num),10000.)<0)fl="%-14.8f";
	else if(Analitic.dcmp(Analitic.fabs(num),100000000.)<0)
		fl="%-18.8f";	else fl="%-14.5g";
	tmp= String.format(Locale.ROOT, fl,num);
    strcpy(out, begin+r, delnul(tmp.toCharArray()).toCharArray(), 0);
	}else{
		// angle: degrees, minutes and seconds rounded to hundredths
		double fx=Analitic.fabs(num);
		// fx1 holds the whole degrees, fx3 the whole minutes of the remainder, and fx2 the seconds
		// rounded to hundredths; 64800000/PI is 648000 seconds per PI times 100.
		double fx1=Math.floor(fx*180./Math.PI);
		double fx2=fx-fx1*Math.PI/180.;
		double fx3=Math.floor(fx2*10800./Math.PI);
		fx2=Math.floor((fx2-fx3*Math.PI/10800.)*64800000./Math.PI+0.5)/100.;
		// The carries keep rounding in range: a value just under 45 degrees can come out as 44
		// degrees 59' 60.00" before these lines turn it into 45 degrees 0' 0.00".
		if(fx2>=60.){fx2=fx2-60.;fx3++;}
		if(fx3>=60.){fx3=fx3-60.;fx1=fx1+1;}
		if(num<0.)fx1=fx1*-1;
		tmp= String.format(Locale.ROOT, "%4d\u00b0%2d'%5.2f\"", (int)fx1,(int)fx3,fx2);
		// Zero seconds drop the seconds field, and zero minutes drop the minutes too, leaving
		// "45°" once spaces are removed.
		if(Analitic.dcmp(fx2, 0.)==0){
			int tk=tmp.lastIndexOf('\'');
			if(tk>=0)tk++;
			if(Analitic.dcmp(fx3, 0.)==0){
				tk=tmp.lastIndexOf('\u00b0');
				if(tk>=0)tk++;
			}
			tmp=tmp.substring(0, tk);
		}
		// Whole seconds lose ".00", so 30.00 shows as 30.
		int tk=tmp.indexOf(".00");
		if(tk>=0)
			tmp=tmp.substring(0, tk) + tmp.substring(tk+3);
		cpynobel(out, begin+r, tmp.toCharArray());
	}
    // Turns commas into points over the text's length, counted from begin.
    for(i=0; i<tmp.length(); i++)
    	if(out[begin+i]==',')
    		out[begin+i]='.';
}

/**
 * Writes a sign or symbol, then stnom without spaces; it drops a trailing point and turns the
 * first point into a comma, so "12.5" gives "12,5". For dimension type 6 the prefix is '-' when
 * levar is set and '+' otherwise, and symbol is ignored.
 */
static void symbolnominal(char out[], char symbol, final char[] stnom, final rntstru prnt){
	int len, i;
	if(prnt.typ()==6){
		if(prnt.levar())out[0]='-';
		else out[0]='+';
		i=1;
	}else if(symbol!='\0'){
		out[0]=symbol;
		i=1;
	}else i=0;
	cpynobel(out, i, stnom);
	len=strlen(out)-1;
	if(len>=0){
		if(out[len]=='.')out[len]='\0';
	}
	i=strchr(out, '.');
	if(i>=0)out[i]=',';	
}

public static void creatrazmer(char[] astn, final rntstru pr){
    creatrazmer( astn, 0, pr);
}

/**
 * Builds a dimension line: the nominal with its inequality, a space, the localized type name from
 * ToolRNet.typr and a space. Then come U+274E when design is set, U+2716 when nosh is set, and
 * U+2714 when marked or a space when not, ending with NUL. astn must have room for all of this.
 */
public static void creatrazmer(char[] astn, int start, final rntstru pr){
   
    char[] names;
    int len;
    
	creatnominal(astn, start,  pr.nom(), pr.typ(), pr.ineq());
    
    len = strlen(astn);
    astn[len++] = ' ';

	names=Braromex.mContext.getString(ToolRNet.typr[pr.typ()]).toCharArray();
	memcpy(astn, len, names, names.length);
	len += names.length;
	astn[len++] = ' ';
	if(pr.design()==true){
		astn[len++] = '\u274e';
	}
	if(pr.nosh()==true){
		astn[len++] = '\u2716';
	}
	if(pr.mark()==false){
		astn[len++] = ' ';
	}else astn[len++] = '\u2714';

	astn[len++] = '\0';
}



/**
 * Returns scom's text, a comma and the number, for example "7,12", or just the number when scom is
 * null.
 */
static String addstrint(char[] scom, long ncod)  
{
	String s="";
	if(scom!=null) s=
    String.copyValueOf(scom, 0, strlen(scom)) + ",";
	s += String.format(Locale.ROOT, "%d",ncod);
 return s;
}

 /**
  * Returns the index of simvol within the first len chars, or -1; unlike strchr, it does not stop
  * at a NUL.
  */
 static int memchr(char[] mem, char simvol, int len){
	int i;
	for(i=0; i<len; i++)
		if(mem[i]==simvol)return i;
	return -1;
}

 /**
  * littleEndian and wrap only set little-endian order. A buffer from allocate is already zero-filled.
  */
 static ByteBuffer littleEndian(ByteBuffer reform){
	if(reform!=null)reform.order(ByteOrder.LITTLE_ENDIAN);
	return reform;
}
 
 static ByteBuffer wrap(ByteBuffer reform){
	if(reform!=null)reform.order(ByteOrder.LITTLE_ENDIAN);
	return reform;
}

/**
 * Writes sym as shorts at the even offsets below num; ibyte and ilong zero qio.reform this way. A
 * null buffer is ignored.
 */
static void memset(ByteBuffer buf, int sym,  int num){
	
	if(buf==null){
		return;}
	for(int i=0; i<num;i+=2) buf.putShort(i, (short)sym);
}
public static void memset(char[] buf, char sym,  int num){	
	for(int i=0; i< Math.min(num,buf.length); i++)buf[i]=sym;
}

public static void memset( int buf[], int sym,  int num){
if(buf==null)return;
for(int i=0; i< Math.min(num,buf.length); i++)buf[i]=sym;
}

public static void memset( byte buf[], int sym,  int num){	
	for(int i=0; i< Math.min(num,buf.length); i++)buf[i]=(byte)sym;
}


/**
 * C-like sense: returns false when the first num chars equal strw, and true at the first
 * difference.
 */
static boolean memcmp(char[] buf, int buf_start, String strw, int num){
	boolean pr;
	pr=false;
	char[] str = strw.toCharArray();
	int i;
	for(i=0; i<num; i++){
		if(buf[i+buf_start]!=str[i])break;
	}
	if(i!=num)pr=true;
	return pr;
}

/**
 * Opposite sense to the String overload: returns true only when num equals str.length and those
 * chars match buf from buf_start.
 */
public static boolean memcmp(char[] buf, int buf_start, final char[] str, int num){
	if(buf==null)return false;
	if(str==null)return false;
	
	int len= str.length;
	if(len!=num)return false;
	int i;
	
	for(i=0; i<Math.min(len,buf.length); i++)
		if(buf[i+buf_start]!=str[i])return false;
	return true;
}

/**
 * Compares against each char cast to a byte, so only its low 8 bits count.
 */
public static boolean memcmp(byte[] buf, int buf_start,final char[] str, int num){
	if(buf==null)return false;
	if(str==null)return false;
	
	int len= str.length;
	if(len!=num)return false;
	
	int i;
	
	for(i=0; i<Math.min(len,buf.length); i++)
		if(buf[i+buf_start]!=(byte)str[i])return false;
	return true;
}

/**
 * Returns true at the first differing element. A position where both arrays hold 0 counts as the
 * common end and gives false, like a terminator in packed text.
 */
public static boolean memcmp(int[] buf, int[] str) {
	int len=Math.min(buf.length, str.length);
	for(int i=0; i<len; i++){
		if(buf[i]==0 && str[i]==0)return false;
		if(buf[i]!=str[i])return true;
	}
	return false;
}
	
	
/**
 * num is halved first, so 8 compares four ints. A count beyond either array gives true, as does
 * any difference.
 */
public static boolean memcmp(int[] buf, int[] str, int num){
    num>>=1;
	if(num>buf.length)return true;
	if(num>str.length)return true;
	for(int i=0; i<num; i++){
		if(buf[i]!=str[i])return true;
	}	
	return false;
}

/**
 * Returns true when Analitic.fcmp finds any coordinate different.
 */
static boolean memcmp(KOOR3F aa, KOOR3F bb){
	
	if(Analitic.fcmp(aa.x, bb.x) != 0)return true;
	if(Analitic.fcmp(aa.y, bb.y) != 0)return true;
	if(Analitic.fcmp(aa.z, bb.z) != 0)return true;
	return false;
}

/**
 * Orders by array length first, then by char codes up to buf's NUL, so equal means the same length
 * and the same chars. A null buf gives -1 and a null buf2 gives 1.
 */
public static  int strcmpi(final char[] buf, final char[] buf2){
	int len= 0, i;
	if(buf==null)return -1;
	if(buf2==null)return 1;
	if(buf.length>buf2.length)return 1;
	if(buf.length<buf2.length)return -1;
	len=strlen(buf);
	for(i=0; i<len; i++){
		if(buf[i]>buf2[i])return 1;
		if(buf[i]<buf2[i])return -1;}
			
	return 0;
}

public static boolean strcmp(char[] buf, char[] buf2){
	return strcmp(buf, buf2, 0);
}

/**
 * C-like sense: returns false when buf equals buf2 read from index len, both taken to their NUL.
 * Returns true otherwise and for null arrays.
 */
public static boolean strcmp(char[] buf, char[] buf2, int len){
	int len2;
	if(buf==null)return true;
	if(buf2==null)return true;
	int i, len1;
	len1=strlen(buf);
	len2=strlen(buf2, len);
	if(len1!=len2)return true;
	for(i=0; i<len1; i++){
		if(buf[i]!=buf2[i+len])return true;
	}
	return false;
}



/**
 * Returns -1, 0 or 1 by char code up to the first NUL; when one string is a prefix of the other,
 * the shorter one is smaller.
 */
public static int strcmp_(final char[] str, final char[] str2){
	int i,lens1,lens2;
	
	lens1=strlen(str);
	lens2=strlen(str2);
	i=0;
	while(i<Math.min(lens1, lens2)){
		if(str[i]<str2[i])return -1;
		else if(str[i]>str2[i])return 1;
		i++;
	}
	i=lens2;
	if((lens1>lens2)&&(str[i]!='\0'))return 1;
	i=lens1;
	if((lens1<lens2)&&(str2[i]!='\0'))return -1;
	
	return 0;
}


/**
 * Returns a new row array of size rul with the old rows in place and any extra rows null; a rul of
 * 0 or less gives null.
 */
public static char[][] realloc(char[][] old, int rul)
{
	if(rul<=0)return null;
	char[][] p = new char[rul][];
	for(int i=0; i<Math.min(old.length,p.length); i++){
		p[i]=old[i];
		}
	
	return (p);
			
}




/**
 * Returns true and copies nothing when len exceeds either array; returns false after copying.
 */
static public boolean memcpy(int[] to, int[] from, int len)
{
	if(len > to.length)return true;
	if(len > from.length)return true;
	for(int i=0; i<len; i++)
		to[i]=from[i];
	return false;
}



public static void memcpy(long to[],  long[] from,int len){
	memcpy(to, 0, from, 0, len);
}

public static void memcpy(long to[], int ft,  long[] from, int fs, int len){
	int i;
	for(i=0; i< len; i++)
		to[i+ft]=from[i+fs];
}

public static void memcpy(long to[][], int ft,  long[][] from, int fs, int len){
	int i;
	for(i=0; i< len; i++)
		to[i+ft]=from[i+fs];
}



static void memcpy(ByteBuffer to,  ByteBuffer from, int fs, int len){
	memcpy(to, 0, from, fs, len);
}

/**
 * Absolute indexes leave both buffer positions alone. An even len moves shorts; an odd len moves
 * single bytes.
 */
static void memcpy(ByteBuffer to, int ft, ByteBuffer from, int fs, int len){
	
	
	if((len&1)==0){
		for(int i=0; i<len; i+=2) to.putShort(i+ft,from.getShort(i+fs));
	}else for(int i=0; i<len; i++) to.put(i+ft,from.get(i+fs));
	
}

/**
 * Reads from's backing array directly, so from must be array-backed; fs counts from index 0 of
 * that array.
 */
static void memcpy(byte[] to, int ft,ByteBuffer from, int fs, int len){
	byte[] bf= from.array();
	for(int i=0;i<len;i++)to[i+ft]=bf[i+fs];
	
}

static void memcpy(byte[] to, byte[] from, int len){
	memcpy(to, 0, from, 0, len);
}

static void memcpy(byte[] to, int ft, byte[] from, int fs, int len){
	
	
	for(int i=0; i<len; i++) to[i+ft]=from[i+fs];
	
}

/**
 * Copies the first len bytes of from, as qio.reform lays out a long.
 */
static void memcpy(byte[] to, long from, int len){
	qio.reform.putLong(0, from);
	byte bf[]= qio.reform.array();
	
	for(int i=0; i<len; i++){to[i]=bf[i];}
	
}

public static void memcpy(char[] to, final char[] from, int fs, int len){
	memcpy(to, 0, from, fs, len);
}

public static void memcpy(char[] to, int ft, final char[] from,  int len){
	memcpy(to, ft, from, 0, len);
}

public static void memcpy(char[] to, char[] from,  int len){
	memcpy(to, 0, from, 0, len);
}

/**
 * Copies min(len, room in to, chars left in from) and terminates when a slot remains.
 */
public static void memcpy(char[] to, int ft, final char[] from, int fs, int len){
	int i,k, lenf, lent, avail;
	lent= to.length-ft;
	lenf= from.length-fs;
	avail= Math.min(lent, lenf);
	for(i=0; i< Math.min(avail, len); i++)
		to[i+ft]=from[i+fs];
	if((k=i+ft)<to.length)to[k]='\0';
}

/**
 * Has the same bounds as memcpy, but reads from index 0 and turns ',' into '.'.
 */
public static void memccpy(char to[], int ft,  final char[] from,  int len){
	int i,k, lenf, avail;
	lenf= from.length;
	int lent=to.length-ft;
	avail= Math.min(lent, lenf);
	for(i=0; i< Math.min(avail, len); i++){
	    	if(from[i]==',')to[i+ft]='.';else to[i+ft]=from[i];
	    }
	if((k=i+ft)<to.length)to[k]='\0';
}

/**
 * Copies every field. The xy points are copied into d1's existing objects, while next is shared,
 * so both nodes lead to the same successor.
 */
public static void memcpy(final mlistru to, final mlistru from){
mlistru d1=to;
mlistru s1=from;
int i;
	d1.next = s1.next;
    for(i=0;i<2;i++){
	    d1.kon1[i] = s1.kon1[i];
	    d1.kon2[i] = s1.kon2[i];
	    }
	d1.ed = s1.ed;
	d1.ad = s1.ad;
	d1.typg = s1.typg;
	d1.typl = s1.typl;
	d1.polig = s1.polig;
	d1.kont1 = s1.kont1;
	d1.kont2 = s1.kont2;
	d1.edge1 = s1.edge1;
	d1.edge2 = s1.edge2;
	d1.check = s1.check;
	d1.sign = s1.sign;
	d1.pos = s1.pos;
	d1.nornt = s1.nornt;
	d1.workm = s1.workm;
	d1.mark = s1.mark;
	d1.wbrus = s1.wbrus;
	for(i=0;i<4;i++){
		d1.pi[i] = s1.pi[i];
		d1.xy[i].x = s1.xy[i].x;
	    d1.xy[i].y = s1.xy[i].y;
	}
}


public static void memcpy(final KOORD d1, final KOORD s1){
	d1.x = s1.x;
	d1.y = s1.y;
}

public static void memcpy(final KOORD d1, final mCOORD s1){
 d1.x=s1.x();
 d1.y=s1.y();
 }

/**
 * Copies coordinates into d1's existing objects up to the shorter length, so each d1 element must
 * already exist.
 */
public static void memcpy(final KOORD[] d1, final KOORD[] s1){
	for(int i=0; i<Math.min(d1.length,s1.length); i++){
		d1[i].x=s1[i].x;
		d1[i].y=s1[i].y;
	}
}

public static void memcpy(final KOORF[] d1, final KOORF[] s1){
	for(int i=0; i<Math.min(d1.length,s1.length); i++){
		d1[i].x=s1[i].x;
		d1[i].y=s1[i].y;
	}
}

/**
 * Bounded only by len and s1; d1 must hold that many objects.
 */
public static void memcpy(final KOORD[] d1, final KOORD[] s1, int len){
	
	for(int i=0; i< Math.min(len,s1.length); i++){
		d1[i].x=s1[i].x;
		d1[i].y=s1[i].y;
	}
}
public static void memcpy(KOORP[] d1, KOORP[] s1, int len){
	for(int i=0; i< len; i++){
		d1[i].x=s1[i].x;
		d1[i].y=s1[i].y;
		d1[i].sign=s1[i].sign;
	}
}

public static void memcpy(KOORD[] d, int ds, KOORD[] s, int len)
{
	for(int i=0; i<len; i++){
		d[i+ds].x= s[i].x;
		d[i+ds].y= s[i].y;
	}
}

public static void memcpy(final KOORD[] d, int ds, final KOORD[] s, int fs, int len)
{
	for(int i=0; i<len; i++){
		d[i+ds].x= s[i+fs].x;
		d[i+ds].y= s[i+fs].y;
	}
}
public static void memcpy(KOOR3D[] d, int ds, KOOR3D[] s, int fs, int len)
{
	for(int i=0; i<len; i++){
		d[i+ds].x= s[i+fs].x;
		d[i+ds].y= s[i+fs].y;
		d[i+ds].z= s[i+fs].z;
	}
}
public static void memcpy(KOORP[] d, int ds, KOORP[] s, int fs, int len)
{
	for(int i=0; i<len; i++){
		d[i+ds].x= s[i+fs].x;
		d[i+ds].y= s[i+fs].y;
		d[i+ds].sign= s[i+fs].sign;
	}
}

// copies backwards from the first array into the second one
public static void memmove(final KOORD[] s, int ds, final KOORD[] d, int fs, int len)
{
// ds offsets d and fs offsets s. Running from the last index down lets one array shift its points
// toward higher indexes without overwriting any it has not read yet.
for(int i=len-1;i>=0; i--){
		d[i+ds].x= s[i+fs].x;
		d[i+ds].y= s[i+fs].y;
	}
}

public static void memmove( char[] d, int ds,  char[] s, int fs, int len)
{
// Copies len+1 chars, from index len down to 0, so the char at fs+len, such as a terminator, moves
// too; the backward order allows a shift to the right within one array.
for(int i=len;i>=0; i--){
		d[i+ds]= s[i+fs];
	}
}

/**
 * Reads len bytes from s's buffer, starting at its offset m.
 */
public static void memcpy(byte[]d, konstru s, int len){
for(int i=0;i<len; i++){
		d[i]= s.b.get(s.m+i);
	}
}

public static void memcpy(final mPUNCT d, final mPUNCT s){
	// Copies up to 36 bytes as shorts, fewer when the source buffer ends sooner, using each side's
	// own index offset.
	int len= Math.min(s.bp.array().length - s.index, 36);
	for(int i=0; i<len; i+=2) 
		d.bp.putShort(i+d.index,s.bp.getShort(i+s.index));
	
}

static void memcpy(PUNCT[] d, mPUNCT s, int len){
	for(int i=0; i< len; i++){
		d[i].et= s.t(i).et();
		d[i].xy.x= s.t(i).xy().x();
		d[i].xy.y= s.t(i).xy().y();
		d[i].xyt.x = s.t(i).xyt().x();
		d[i].xyt.y = s.t(i).xyt().y();
	}
}

/**
 * Returns true and copies nothing when to is null, when to's buffer is shorter than len, or when
 * from holds fewer than len. Otherwise it copies as shorts from each side's offset m and returns
 * false.
 */
static public boolean memcpy(txistru to, txistru from, int len){
	if(to==null)return true;
	if(to.b.array().length < len)return true;
	if(from.len() < len)return true;
	for(int i=0; i< len; i+=2) 
		to.b.putShort(to.m+i,(from.b.getShort(i+from.m)));
	return false;
}

/**
 * The memswp overloads exchange the values field by field and leave both objects in place.
 */
public static void memswp(final KOORD i, final KOORD d){
	double t;
	t = i.x;
	i.x= d.x;
	d.x=t;
	t = i.y;
	i.y= d.y;
	d.y=t;
}

public static void memswp(mCOORD i, mCOORD d){
	double t;
	t = i.x();
	i.x(d.x());
	d.x(t);
	t = i.y();
	i.y(d.y());
	d.y(t);
}

public static void memswp(final KOOR3D i, final KOOR3D d){
	
	double t;
	t = i.x;
	i.x= d.x;
	d.x=t;
	t = i.y;
	i.y= d.y;
	d.y=t;
	t = i.z;
	i.z= d.z;
	d.z=t;
	
}

static public void memswp(final KOORF i, final KOORF d){
	float t;
	t = i.x;
	i.x= d.x;
	d.x=t;
	t = i.y;
	i.y= d.y;
	d.y=t;
}

public static void memswp(final mKOORF i, final mKOORF d){
	float t;
	t = i.x();
	i.x( d.x());
	d.x(t);
	t = i.y();
	i.y(d.y());
	d.y(t);
}

/**
 * Swaps the code et as well as the point's coordinates.
 */
public static void memswp(final KOORT i, final KOORT d){
	long et;
	double t;
	et = i.et;
	i.et = d.et;
	d.et=et;
	t = i.xy.x;
	i.xy.x= d.xy.x;
	d.xy.x=t;
	t = i.xy.y;
	i.xy.y= d.xy.y;
	d.xy.y=t;
}

/**
 * Returns a 4-byte little-endian buffer holding f, with its position at 4; getFloat reads from
 * index 0 whatever the position is.
 */
public static ByteBuffer memFloat(float f){
	ByteBuffer tbuf=littleEndian(ByteBuffer.allocate(4));
	
	tbuf.position(0);
	return tbuf.putFloat(f);
}

public static float getFloat(ByteBuffer tbuf){
	return tbuf.getFloat(0);
}

/**
 * Keeps the first 4 bytes of f, as qio.reform lays out a long, in a little-endian buffer
 * positioned at 4.
 */
public static ByteBuffer memInt(long f){
	ByteBuffer tbuf=littleEndian(ByteBuffer.allocate(4));
	qio.reform.position(0);
	qio.reform.putLong(f);
	tbuf.position(0);
	tbuf=tbuf.put(qio.reform.array(),0,4);
	return tbuf;
}

public static int getInt(ByteBuffer tbuf){
	return tbuf.getInt(0);
}

/**
 * Returns the byte at offset 0 of pp, as qio.reform lays out an int.
 */
public static byte ubyte(int pp){
	qio.reform.putInt(0, pp);
	return qio.reform.get(0);
}

/**
 * The byte goes into an otherwise zeroed int, so no sign is extended; with little-endian order,
 * 0xFF gives 255.
 */
public static int ibyte(byte bb){
	memset(qio.reform,0,4);
	qio.reform.put(0,bb);
	return qio.reform.getInt(0);
}

public static int ulong(long pp){
	qio.reform.putLong(0,pp);
	return qio.reform.getInt(0);
}

public static long ilong(int pp){
	memset(qio.reform,0,8);
	qio.reform.putInt(0,pp);
	return qio.reform.getLong(0);
}

/**
 * Writing the float and reading an int through the same buffer yields its raw IEEE 754 bits in
 * either byte order, so 1.0f gives 0x3F800000.
 */
public static int mInt(float p){
	qio.reform.putFloat(0,p);
	return qio.reform.getInt(0);
}

/**
 * Returns an array one slot longer, with old's entries moved in and old's slots cleared; a null
 * old gives a one-slot array.
 */
public static String[] reSize(String[] old){
	String[] rez;
	int l=0;
	if(old!=null)l=old.length+1;
		else l=1;
	rez=new String[l];
	if(old!=null)
		for(int i=0; i< old.length;i++){
			rez[i]=old[i];
			old[i]=null;
		}
	return rez;
}

public static int integer(char cc)
{
	qio.reform.putInt(0, 0);
	qio.reform.putChar(0, cc);
	return qio.reform.getInt(0);
}

public static String[][] reSize2(String[][] old){
	String[][]rez;
	int l=0;
	if(old!=null)l=old.length+1;
		else l=1;
	rez=new String[l][];
	if(old!=null)
		for(int i=0; i< old.length;i++){
			rez[i]=old[i];
			old[i]=null;
		}
	return rez;
}

/**
 * Writes the low 32 bits of each long as an int, starting at start and advancing r's position.
 */
static void putarray(ByteBuffer r, int start,long[] id){
	
	r.position(start);
	for(int i=0; i<id.length; i++)
		r.putInt((int)(id[i]&0xffffffffL));
}

public static int[] reInt(int[] old){
	return reInt(old, 1);
}

/**
 * Returns a copy of old extended by num zero entries; a null old gives num zeros.
 */
public static int[] reInt(int[] old, int num){
	int[]  rez= new int[(old!=null)?num+old.length:num];
	if(old!=null)
		for(int i=0; i< old.length; i++){
		 	rez[i]= old[i];
		}
	return rez;
}
public static long[] reLong(long[] old, int num){
	long[]  rez= new long[(old!=null)?num+old.length:num];
	if(old!=null)for(int i=0; i< old.length; i++){
		 	rez[i]= old[i];
		}
	return rez;
}

public static long[][] reLongLong(long[][] old, int num){
	// The new array's first rows are old's own row arrays, shared rather than copied. The added
	// rows take old[0]'s width, or 2 when old is null, so a non-null old must have at least one
	// row.
	long[][]  rez= (old!=null)?new long[num+old.length][old[0].length]:new long[num][2];
	if(old!=null)for(int i=0; i< old.length; i++){
		 	rez[i]= old[i];
		}
	return rez;
}


public static KOOR3A[] reKOOR3A(KOOR3A[] old, int num){
	KOOR3A[]  rez= new KOOR3A[(old!=null)?num+old.length:num];
	if(old!=null)
		for(int i=0; i< old.length; i++){
		 	rez[i]= old[i];
		}
	return rez;
}	

/**
 * Null equals null and empty equals empty; otherwise the arrays must have equal lengths and equal
 * elements.
 */
public static boolean intequ(int[] a, int[] b){
	if(a==null)if(b!=null)return false; else return true;
	if((b==null))return false;
	if((a.length==0))if(b.length!=0)return false; else return true;
	if(b.length==0)return false;
	if(a.length==b.length){
		int j;
		for(j=0; j<a.length; j++){
			if(a[j]!=b[j])break;
		}
		if(j!=a.length)return false;	
	}else return false; 
	return true;
}

/**
 * Compares the first len elements and returns false when len exceeds either array.
 */
public static boolean intequ(int[] a, int[]b, int len){
	if(len>a.length)return false;
	if(len>b.length)return false;
	int j;
	for(j=0; j<len; j++){
		if(a[j]!=b[j])break;
	}
	if(j!=len)return false;
	return true;
}

/**
 * Returns the first index holding nvs, or 0 when there is none, which is the same as a hit at
 * index 0; getindex lets the caller choose the value for no match.
 */
public static int getindx(int[] nvsc, int nvs){
	for(int i=0; i< nvsc.length; i++){
		if(nvsc[i]==nvs){
			return i;
		}
	}
	return 0;
}

public static int getindex(int[] nvsc, int nvs, int incorrect){
	for(int i=0; i< nvsc.length; i++){
		if(nvsc[i]==nvs){
			return i;
		}
	}
	return incorrect;
}

public static int getindx(Integer[] nvsc, int nvs){
	for(int i=0; i< nvsc.length; i++){
		if(nvsc[i].intValue()==nvs){
			return i;
		}
	}
	return 0;
}
public static int getindx(byte[] nvsc, int nvs){
	for(int i=0; i< nvsc.length; i++){
		if(nvsc[i]==nvs){
			return i;
		}
	}
	return 0;
}

/**
 * Returns na.length when nai is absent; the elements must not be null.
 */
public static int getindx(final String[] na, final String nai){
	int i;
	for(i=0; i<na.length; i++)
		if(na[i].equals(nai)){
			return i;
		}
	return i;
}

/**
 * Reads a scale "a:b" as a divided by b, or a lone "a" as a. The division happens only when
 * Analitic.bcmp(divider, 0.) holds, in which case "1:50" gives 0.02.
 */
public static double getmashtab(String buf){
double tmashtab;
	String[] sm=lexem(buf,':');
		if(sm.length!=0)
		 tmashtab=getDouble(sm[0], 0);
		 		 else tmashtab=0;

	if(sm.length>1){
		double divider=getDouble(sm[1],0);
		if(Analitic.bcmp(divider, 0.))tmashtab/=divider;
	}
	return tmashtab;
}

/**
 * Writes len/8 doubles from position 0, each Math.random() times its index, so the first one is
 * always 0.
 */
public static void randbuf(ByteBuffer data, int len){
	int k;
	data.position(0);
 for(k=0; k<len/8; k++){
   data.putDouble(Math.random()*((double)k));
  }
}

/**
 * For tol 0, 1, 2, 4, 5 and 6, multiplies size by the drawing's Scale factor when its index is
 * below 7. It also multiplies by the projection's own scale when that scale is nonzero and not
 * above kedr.MaxMashtab. Other tol values return size unchanged. Example: a factor of 10 and a
 * scale of 0.5 turn 3 into 15.
 */
public static double scalernt(prostru pp, double size, int tol)
{
	double tscale=1.;
	double tmshtb;
	
	if((tol==0)||(tol==1)||(tol==2)||(tol==4)||(tol==5)||(tol==6))
	{
		tmshtb=1.;
		if(qio.ltr.head.scale<7)
			tscale=Scale[qio.ltr.head.scale];
		if((Analitic.dcmp(pp.mashtab(),kedr.MaxMashtab)<=0)&&
			(Analitic.dcmp(pp.mashtab(),0.)!=0))
			tmshtb=pp.mashtab();
		size*=tscale*tmshtb;
	}
	return size;
}

/**
 * Maps a sheet-format index to its name, using one of two tables chosen by the header's ISO flag.
 * Index 0 gives a localized string and an unknown index gives "".
 */
public static String genstrfrm(final int id){
	if(qio.ltr.head.ISO==false){
	switch(id){
	case 0: return Braromex.mContext.getString(R.string.MSTR332);
	case 1: return "A0";
	case 2: return "A1";
	case 3: return "A2";
	case 4: return "A3";
	case 5: return "A4";
	case 6: return "A4`3";
	case 7: return "A4`4";
	case 8: return "A4`5";
	case 9: return "A4`6";
	case 10: return "A4`7";
	case 11: return "A4`8";
	case 12: return "A4`9";
	case 13: return "A3`3";
	case 14: return "A3`4";
	case 15: return "A3`5";
	case 16: return "A3`6";
	case 17: return "A3`7";
	case 18: return "A2`3";
	case 19: return "A2`4";
	case 20: return "A2`5";
	case 21: return "A1`3";
	case 22: return "A1`4";
	case 23: return "A0`2";
	case 24: return "A0`3";
	default: return "";	}
	}else{
		switch(id){
		case 0: return Braromex.mContext.getString(R.string.MSTR332);
		case 1: return "4A0";
		case 2: return "2A0";
		case 3: return "A0";
		case 4: return "A1";
		case 5: return "A2";
		case 6: return "A3";
		case 7: return "A4";
		case 8: return "A5";
		case 9: return "A6";
		case 10: return "A7";
		case 11: return "A8";
		case 12: return "A9";
		case 13: return "A10";
		default: return "";	}		
	}
	
}

// writes the number in base 41, most significant digit first (41^5 = 115856201)
public static char[] genshtnam(long incod){
    // Example: for 41 the four highest places are skipped, the 41s place gives digit 1, 'F', and
    // the zero units place gives 'D', so the result is "FD". An input of 0 gives "". At most six
    // digits are produced.
    long t,i;
    int k, j;
    char[] strcod= new char[7+1];
    for(t=115856201L, k=0, j=0; k<(7-1); k++, t/=41){
		// Each place value t picks alphabet index i. Once a digit has been written, a zero place
		// becomes 'D', the char for index 0, so only leading zeros are left out.
		if(incod>=t){
			i=incod/t;
			strcod[j]="DFGIJLNQRSUVWYZbdfghijklqrstvwz0123456789".charAt((int)i);
			incod-=i*t;
			j++;
		}
		else if(j!=0){strcod[j]='D';j++;}
    }
    strcod[j]='\0';
	return strcod;
    }

public static char[] genkontnam(long kontn){
	return (String.valueOf(kontn)).toCharArray();
}

public static int strrchr(final char[] s, char c)
{
	return strrchr(s, 0, c);
}

/**
 * Returns the last index of c from start up to the NUL, or start-1 when c is absent, which is -1
 * for a start of 0.
 */
public static int strrchr(final char[] s, int start, char c)
{
	int bz = strlen(s,start) + start;
	for(bz -= 1; bz>=start; bz--)
		if(s[bz] == c)break;
	return bz;
}



/**
 * Adds 38960 to k, renders the sum in decimal with a trailing space, and turns every digit after
 * the first into its superscript form.
 */
static String colum(int k){
	char sy[] = {'0','1','2','3','4','5','6','7','8','9'};
	char stp[] = {'\u2070','\u00b9','\u00b2','\u00b3','\u2074','\u2075','\u2076','\u2077','\u2078','\u2079'};
	char[] sk = (String.valueOf(k+38960) + ' ').toCharArray();
	for(int i=1; i<sk.length; i++){
		for(int j=0; j<10; j++){
			if(sk[i]==sy[j]){sk[i]= stp[j];break;}
			}
		
		}
	return Getparam.StringOf(sk);
}

/**
 * Copies str, overwrites the text after its last '.' with typ and its terminator, then writes the
 * part after the last '/' into tname with its terminator. "/a/b.kdr" with "pdf" gives "b.pdf";
 * without a '/' the whole name is copied.
 */
static void getnamfile(char[] tname, char[] str,char[] typ)
{
	char[] ttname = new char[65*12];
	int i, j, ret;
	
	strcpy(ttname,str);
	i = strrchr(ttname, '.');
	if(i>=0){
		if(strlen(typ)!=0){
			j = strlen(typ)+1;
			for(int k=0; k<j; k++){i++; ttname[i]=typ[k];}
		}
	}
	i = strrchr(ttname, '/');
	ret = strlen(ttname)-i;
	for(i++,j=0; j<ret; i++,j++)tname[j]=ttname[i];
}

/**
 * Returns true when fn's extension, taken after its last '.' and before any '/', matches one of
 * the '|'-separated types, ignoring case and surrounding spaces; "x/y.stl" with "STL|OBJ" gives
 * true. Meeting a '/' first, or finding a dot only at index 0, gives false.
 */
static public boolean typfile(char[] fn, final String type)
{
	int len;
	String fntype;
	String[] str;
	int i;
	
	str =lexem(type,'|');
	
	len = strlen(fn);
	for(i = len -1; i>0; i--){
		if(fn[i] == '/') return false;
			else if(fn[i] == '.')break;
	}
	if(i==0)return false;
	fntype = trim(String.copyValueOf(fn, i+1, len-i-1).toUpperCase());
	for(i=0; i< str.length; i++)
		if(str[i].toUpperCase().equals( fntype)) return true;
	
  	return false;
}

/**
 * Cuts off an extension only when the last '.' comes after the last '/', then appends typfile,
 * which must carry its own dot. "a/b.kdr" with ".pdf" gives "a/b.pdf", while "a.b/c" gives
 * "a.b/c.pdf".
 */
public static String settypfile(String name, String typfile)
{
	int i;
	i = name.lastIndexOf('.');
	if(i>name.lastIndexOf('/'))name=name.substring(0,i);
	return name + typfile;
}

public static  void setoutnamefile(char[] out, char[] s, int lenout){}

/**
 * Parses day.month.year, optionally followed after spaces by hour:minute[:second]. The month is
 * stored zero-based and a year below 100 gets 2000 added. The parameter i is overwritten as
 * scratch, and fields missing from buf keep tmdate's defaults.
 */
public static tmdate getdate(String buf, int i){
	tmdate tm;
	tm= new tmdate();
	String[] str = lexem(buf,'.');
	tm.tm_day=(byte)(getLong(str[0], 0));
	if(str.length>1)
	tm.tm_mon=(byte)(getLong(str[1], 0)-1);
	if(str.length>2){
		int_ id =new int_();
		long n = getLong(str[2], 0, id);
		tm.tm_yar=(short)n;
		if(tm.tm_yar<100)tm.tm_yar=(short)(tm.tm_yar+2000);
		// Anything after the year and its spaces is read as the time of day.
		if(str[2].length()>(i =skipp(str[2].toCharArray(),id.i))){
			str= lexem(str[2].substring(i),':');
			if(str.length>1){
				tm.tm_hour=(byte)(getLong(str[0], 0));
				tm.tm_min=(byte)(getLong(str[1], 0));
				if(str.length>2){
					tm.tm_sec=(byte)(getLong(str[2], 0));
				}
			}
		}
	}
	return tm;
}


/**
 * Returns the current time in milliseconds from a Calendar in the default time zone and also
 * stores it in t when t is given. When a drawing is open, the locale is built from its header's
 * region and language codes.
 */
public static long time(time_t t) 
{
	 GregorianCalendar gc ;
	 Locale l;
	 Calendar c;
	 
	 if((qio.ltr!=null)&&(qio.ltr.head!=null)){
		 l= new Locale(Pak.dcoString(qio.ltr.head.regn),
				 		Pak.dcoString(qio.ltr.head.lang));
	 }else{
		 l= new Locale(Locale.ROOT.getDisplayCountry(), Locale.ROOT.getDisplayLanguage());
	 }
	 gc = new GregorianCalendar();
	 
	 c =  Calendar.getInstance(gc.getTimeZone(), l);
	 long tick = c.getTimeInMillis();
	 
	if(t!=null)t.tick=tick;
	 
	return tick;
}
public static tmdate localtime(time_t t){
	return localtime(t.tick);
}

/**
 * Fills a tmdate with a zero-based month and a dayweek from 1 for Monday through 7 for Sunday.
 */
public static tmdate localtime(long tick){
	 tmdate tt;
	 Locale l;
	 GregorianCalendar gc;
	 Calendar c;
	 tt = new tmdate();
	 
	 if((qio.ltr!=null)&&(qio.ltr.head!=null)){
		 l= new Locale(Pak.dcoString(qio.ltr.head.regn),
				 		Pak.dcoString(qio.ltr.head.lang));
	 }else{
		 l= new Locale(Locale.ROOT.getDisplayCountry(), Locale.ROOT.getDisplayLanguage());
	 }
	 gc = new GregorianCalendar();
	 c =  Calendar.getInstance(gc.getTimeZone(), l);
	 
	c.setTimeInMillis(tick);
	tt.tm_yar = (short)c.get(Calendar.YEAR);
	tt.tm_mon = (byte)c.get(Calendar.MONTH);
	tt.tm_day = (byte)c.get(Calendar.DAY_OF_MONTH);
	tt.tm_hour = (byte)c.get(Calendar.HOUR_OF_DAY);
	tt.tm_min = (byte)c.get(Calendar.MINUTE);
	tt.tm_sec = (byte)c.get(Calendar.SECOND);
	tt.dayweek=(byte)(c.get(Calendar.DAY_OF_WEEK)-1);
	// Calendar counts Sunday as 1, which the minus one turns into 0; this line maps it to 7.
	if(tt.dayweek==0)tt.dayweek=7;
	return tt;
}
/**
 * Inverse of localtime for the fields it sets, with the month passed on zero-based; a null date or
 * a year of 0 gives 0.
 */
public static long timetick(final tmdate ttm){
	Calendar c;
	GregorianCalendar gc;
	
	if(ttm==null)return 0;
	if(ttm.tm_yar==0)return 0;
	 gc = new GregorianCalendar();
	 c =  Calendar.getInstance(gc.getTimeZone(), new Locale(Locale.ROOT.getDisplayLanguage().toLowerCase(),
			 Locale.ROOT.getDisplayCountry()) );

	c.set(ttm.tm_yar, ttm.tm_mon, ttm.tm_day, ttm.tm_hour, ttm.tm_min, ttm.tm_sec);
	
	return c.getTimeInMillis();
}
	
/**
 * Works like localtime for the current moment, but wMonth is 1-based.
 */
public static void GetLocalTime(SYSTEMTIME tt){
	 Locale l;
	 Calendar c;
	 GregorianCalendar gc;
	 
	 gc = new GregorianCalendar();
	 if((qio.ltr!=null)&&(qio.ltr.head!=null)){
		 l= new Locale(Pak.dcoString(qio.ltr.head.regn),
				 		Pak.dcoString(qio.ltr.head.lang));
	 }else{
		 l= new Locale(Locale.ROOT.getDisplayCountry(), Locale.ROOT.getDisplayLanguage());
	 }
	 c =  Calendar.getInstance(gc.getTimeZone(), l);
	tt.wYear = (short)c.get(Calendar.YEAR);
	tt.wMonth = (byte)(c.get(Calendar.MONTH)+1);
	tt.wDay = (byte)c.get(Calendar.DAY_OF_MONTH);
	tt.wHour = (byte)c.get(Calendar.HOUR_OF_DAY);
	tt.wMinute = (byte)c.get(Calendar.MINUTE);
	tt.wSecond = (byte)c.get(Calendar.SECOND);
	tt.dayweek=(byte)(c.get(Calendar.DAY_OF_WEEK)-1);
	if(tt.dayweek==0)tt.dayweek=7;
}

 /**
  * Prints dd.mm.yyyy hh:mm:ss, adding 1 to the zero-based month.
  */
 public static String strdate(final tmdate tm){
	String s="";
	s = String.format(Locale.ROOT, "%02d.%02d.%4d %02d:%02d:%02d", tm.tm_day, tm.tm_mon+1, tm.tm_yar,
			tm.tm_hour, tm.tm_min, tm.tm_sec);
	return s;
}

 
// the period is a number followed by a unit: W weeks, M months, Y years, anything else days
public static long extperiod(long tmm, String period){
	// Each unit letter ends a number whose digits are weighted by position. Scanning starts at
	// index 1, so the first char is never read as a digit: "P2W3D" adds 14 days, then 3 more. M
	// and Y move the calendar date through localtime and timetick, so month lengths and leap years
	// are respected, and Calendar carries a month above 11 into the next year.
	long integ, time;
	int startmy;
	char []val=period.toCharArray();
	time_t tt = new time_t(tmm);
	startmy = 1;
	for(int i=1; i<val.length; i++){
		if((val[i]>='0')&&(val[i]<='9'))continue;
		time=0;
		integ=0;
		for(int j=startmy; j<i; j++){
			long tint=(val[j])&0xf;
			long weight=1;
			for(int p=1; p<(i-j); p++)weight*=10;
			tint= tint * weight;
			integ+=tint;
		}
	switch(val[i]){
		case 'W':{time=7*integ;break;}
		case 'M':{
			tmdate tm = localtime(tt);
			long mint = integ/12;
			tm.tm_yar += mint;
			tm.tm_mon += integ-mint*12;
			tt.tick = timetick(tm);
			break;
		}
		case 'Y':{
			tmdate tm = localtime(tt);
			tm.tm_yar += integ;
			tt.tick = timetick(tm);
			break;
		}
		default: {time=integ;break;}
		}
		// time stays 0 for M and Y, because their change is already in tt.tick.
		tt.tick += time*86400000L;
		startmy=i+1;
	}
	return tt.tick;
}

/**
 * Checks the radio button whose id equals value and clears the other buttons found in the view.
 * Returns value's index in id, or 0 when nothing matched.
 */
static public int setRadio(HWND mpropecwnd, int [] id, int value)
{
	int j=0;
	RadioButton rb;
	
	
	for(int i=0; i< id.length; i++){
		rb = mpropecwnd.view.findViewById(id[i]);
		if(rb!=null){
			if(id[i] == value){
				rb.setChecked(true);
				j=i;
			}
			else rb.setChecked(false);
		}
	}
	return j;
}

static String strgabarit3F(final KOOR3F []gabarit){
	return strgabarit3F(new char[780], gabarit);
}

/**
 * Writes the box extents as "dx x dy x dz" followed by the unit text MSTR066, the same resource as
 * tscalshot[0]. Each number is written at the current terminated end of buf.
 */
static String strgabarit3F(char[] buf,final KOOR3F []gabarit){
	strfloat(buf, gabarit[1].x-gabarit[0].x);
	strcat(buf, " x ".toCharArray());
	strfloat(buf, strlen(buf), gabarit[1].y-gabarit[0].y);
	strcat(buf, " x ".toCharArray());
	strfloat(buf, strlen(buf), gabarit[1].z-gabarit[0].z);
	strcat(buf, " ".toCharArray());
	strcat(buf, R.string.MSTR066);
	return StringOf(buf);
}


/**
 * Serialises the bitmap as width, height and density, followed by one ARGB int per pixel, row by
 * row: 12 bytes plus 4 per pixel, in little-endian order. The data is written through qio.wary
 * only when qio.ltr.po is set; then the call's result is returned and len is set to the byte
 * count. Otherwise the method returns 0.
 */
static long intobasebmp( Bitmap bitmap, int_ len)  throws IOException
{
	ByteBuffer reform;
	int sizeb = bitmap.getWidth() * bitmap.getHeight() * 4 +12;
	reform= littleEndian(ByteBuffer.allocate(sizeb));
	
	long n;
	reform.position(0);
	reform.putInt(bitmap.getWidth());
	reform.putInt(bitmap.getHeight());
	reform.putInt(bitmap.getDensity());
	for (int j=0; j< bitmap.getHeight(); j++) {
        for (int i=0; i< bitmap.getWidth(); i++) {
            int  p=bitmap.getPixel(i, j);
            reform.putInt(p);
        }
    }
	n=0;
	if(qio.ltr.po==true){
		n=qio.wary(qio.ltr, sizeb, reform);
		if(len!=null)len.i=sizeb;
	}
	return n;
}

/**
 * Returns 100 when listing PDF files in the drawings folder gives a non-null result. Otherwise it
 * counts the .kdr names that lack the suffix "_" plus the current language code plus ".kdr".
 */
static int isdraws(){
	File f = new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)),"/drawings");
	String[] names = qio.dirlist(f,qio.typePDF);
	if(names!=null)return 100;
	names = qio.dirlist(f,qio.typekdr);
	int j=0;
	if(names!=null){
		String suffix="_"+qio.getlanguage()+".kdr";
		for(int i=0; i<names.length;i++)
			if(names[i].contains(suffix)==false)j++;
	}
	return j;
}

/**
 * Returns qio.dsecur's result for the array tied to the current language, or null for any other
 * language.
 */
static String getpostponement(SharedPreferences sp){
	String s=null;
    switch(qio.getlanguage()){
	case "de":{s= qio.dsecur(new int[]{44295, 7463, 34472, 40444, 26808, 48581, 29822, 7204, 43701, 7244, 6891,
			36981, 34265, 18347, 32185, 43804, 20});}break;
	case "en":{s= qio.dsecur(new int[]{44295, 7463, 34472, 40444, 26808, 48581, 29822, 7204, 43701, 7244, 7252,
			36981, 34265, 18347, 32185, 43804, 20});}break;
	case "ru":{s= qio.dsecur(new int[]{44295, 7463, 34472, 40444, 26808, 48581, 29822, 7204, 43701, 7244, 7545,
			36981, 34265, 18347, 32185, 43804, 20});}break;
	case "it":{s= qio.dsecur(new int[]{44295, 7463, 34472, 40444, 26808, 48581, 29822, 7204, 43701, 7244, 7496,
			36981, 34265, 18347, 32185, 43804, 20});}break;
	case "fr":{s= qio.dsecur(new int[]{44295, 7463, 34472, 40444, 26808, 48581, 29822, 7204, 43701, 7244, 7413,
			36981, 34265, 18347, 32185, 43804, 20});}break;
	case "es":{s= qio.dsecur(new int[]{44295, 7463, 34472, 40444, 26808, 48581, 29822, 7204, 43701, 7244, 7452,
			36981, 34265, 18347, 32185, 43804, 20});}break;
	case "pt":{s= qio.dsecur(new int[]{44295, 7463, 34472, 40444, 26808, 48581, 29822, 7204, 43701, 7244, 7503,
			36981, 34265, 18347, 32185, 43804, 20});}break;
	default: break;
	}
	return s;
}

/**
 * Shows through ComDgn.comdgx the text that qio.dsecur gives for the current language's array;
 * other languages show nothing.
 */
static void falstart(){
	switch(qio.getlanguage()){
	case "de":{
		ComDgn.comdgx(
				qio.dsecur(new int[]{5243, 42096, 4812, 33728, 34110, 34731, 41614, 31182, 507, 41141,
				5040, 19599, 17625, 496, 5123, 20421, 45261, 581, 5124, 19353, 24416, 34101, 26080, 501, 6123,
				16652, 45655, 6981, 327, 19764, 13906, 20305, 28987, 12960, 40489, 26440, 43810, 19760, 5059,
				17079, 1095, 40510, 34091, 284})
			);
	}break;
	case "fr":{
		ComDgn.comdgx(
				qio.dsecur(new int[]{5203, 44292, 12812, 31343, 13216, 35867, 33621, 17612, 43862, 5040,
				41119, 30412, 16848, 62526, 38412, 20988, 126, 36999, 44208, 1016, 491, 20979, 37124, 26383,
				43530, 34496, 12960, 5243, 42652, 20056, 34720, 19640, 26666, 11381, 728, 13604, 1056, 31172,
				33612, 17612, 43862, 13720, 9626, 44763, 505, 37946, 26623, 5060, 6919, 7})
		);
	}break;
	case "ru":{ComDgn.comdgx(
			qio.dsecur(new int[]{3041, 865, 24942, 21658, 24812, 17612, 21541, 860, 35494, 28186,
			57007, 1544, 29665, 34315, 23000, 37680, 34335, 32493, 1535, 1924, 11260, 39023, 666, 37310,
			22385, 13084, 3218, 860, 41615, 29091, 57038, 16480, 32021, 38412, 18098, 40506, 284})
			);
	}break;
	case "es":{ComDgn.comdgx(
			qio.dsecur(new int[]{5283, 13906, 37120, 16659, 26008, 62526, 41621, 62526, 899, 14891,
			25612, 16661, 40336, 506, 42091, 491, 339, 31328, 13216, 10250, 35163, 12960, 62726, 5243,
			45176, 337, 868, 15051, 35908, 13084, 9618, 7968, 40503, 33622, 17622, 19572, 30880, 26416,
			40341, 6906, 7})
			);
	}break;
	case "pt":{ComDgn.comdgx(
			qio.dsecur(new int[]{5283, 20306, 37120, 16659, 26688, 909, 5066, 19160, 20372, 20240,
			25625, 16661, 17936, 12822, 13720, 26705, 17625, 12822, 26383, 43530, 36376, 12960, 5243, 20252,
			19821, 33120, 19640, 34106, 7295, 29127, 32160, 1048, 5061, 919, 46891, 41612, 1012, 17252,
			10739, 19163, 11382})
			);
	}break;	
	case "it":{ComDgn.comdgx(
			qio.dsecur(new int[]{5763, 42108, 347, 37728, 16659, 26928, 20062, 19640, 509, 42652,
			20212, 46720, 13469, 347, 31306, 17622, 31168, 6924, 37728, 16659, 26928, 20062, 12960, 5243,
			20256, 13654, 34720, 26040, 22906, 7301, 29127, 32160, 33608, 862, 46891, 19212, 20266, 505,
			26372, 34260, 13888, 284})
			);
	}break;
	case "en":{ComDgn.comdgx(
			qio.dsecur(new int[]{5883, 42255, 37120, 26383, 43530, 34496, 25040, 31542, 35211, 51981,
			19560, 13560, 16868, 18095, 40520, 822, 19827, 12960, 5243, 48345, 320, 13811, 34270, 11374,
			6408, 37728, 16659, 26688, 7262, 6418, 44329, 43840, 25040, 31542, 33611, 1102, 489, 30891,
			20292, 11371})
			);
	}break;
	
	default: break;
	}
}

static void gettrial(){
}

/**
 * First stores a language-specific text in the next slot of Braromex.errmsg.str and advances ns.
 * Then, for id 1, 2 or 3, it shows a second text through ComDgn.comdgn; for Russian with id 2 or 3
 * it asks through Braromex.asknoyes with code 40 instead. Other ids and languages add nothing
 * more.
 */
static void msgallsoft(int id){
	String lang=qio.getlanguage();
	switch(lang){
	case "de":{
		Braromex.errmsg.str[Braromex.errmsg.ns++]=qio.dsecur(new int[]
				{5283, 856, 5163, 48905, 40506, 5564, 25739, 741, 1153, 19851, 32506, 36920, 36203, 13814,
				820, 41150, 491, 43697, 1113, 856, 19851, 52920, 26803, 24426, 13652, 13569, 494, 42094,
				18452, 1092});
	}break;
	case "pt":{
		Braromex.errmsg.str[Braromex.errmsg.ns++]=qio.dsecur(new int[]
				{5923, 30420, 29656, 35640, 13640, 22909, 35648, 36825, 13808, 42080, 507, 36223, 13814, 340,
				26493, 34080, 13469, 891, 40343, 12808, 12880, 20203, 17608, 43212, 33945, 19746, 27305,
				16843, 336});
	}break;
	case "es":{
		Braromex.errmsg.str[Braromex.errmsg.ns++]=qio.dsecur(new int[]
				{5923, 19221, 13581, 490, 30891, 13640, 22909, 35648, 12825, 42080, 507, 36223, 13814, 340,
				35808, 345, 506, 335, 47252, 17936, 12822, 36819, 44222, 13728, 30903, 1052});
	}break;
	case "en":{
		Braromex.errmsg.str[Braromex.errmsg.ns++]=qio.dsecur(new int[]
				{323, 40363, 42822, 1012, 34259, 43218, 43222, 42255, 40920, 40582, 808, 41935, 36040, 14430,
				34092, 20240, 1101, 907, 19827, 30800, 15336, 40342, 11});
	}break;
	case "fr":{
		Braromex.errmsg.str[Braromex.errmsg.ns++]=qio.dsecur(new int[]
				{5923, 30421, 34096, 19640, 13640, 23069, 20288, 1028, 40509, 16026, 36812, 23305, 32345, 500,
				32008, 34248, 34107, 44048, 25680, 4283, 4816, 47252, 4502, 4816, 1128, 20223, 20266, 7164,
				37143, 40496, 26});
	}break;
	case "it":{
		Braromex.errmsg.str[Braromex.errmsg.ns++]=qio.dsecur(new int[]
				{5923, 16021, 31182, 13372, 34100, 907, 30891, 40360, 42822, 1012, 38408, 42108, 907, 36223,
				13814, 13620, 24080, 41720, 43547, 35222, 345, 47256, 43536, 33622, 30972, 12816, 45743,
				26701});
	}break;
	default:break;
	}
	
	
	switch(id){
	case 1:{
		switch(lang){
		case "de":
			ComDgn.comdgn(qio.dsecur(new int[]{5283, 46426, 15412, 26099, 34089, 20400, 23061, 1012, 42368,
					40440, 652, 5883, 19768, 25960, 52826, 828, 5123, 13569, 548, 42091, 41720, 24403, 56099,
					42643, 42372, 804, 5923, 19220, 52826, 19228, 20425, 20296, 7265, 6418, 45138, 34093, 41720,
					19843, 36920, 26603, 5901, 40458, 20920, 6202, 4825, 25740, 36210, 21706, 4827, 25750,
					35661, 1070}));
			break;
		case "en":
			ComDgn.comdgn(qio.dsecur(new int[]{5883, 40495, 12812, 505, 42099, 43226, 33935, 25080, 19705,
					13240, 1072, 21299, 44827, 26701, 43219, 495, 38052, 13816, 35867, 35221, 43213, 495, 51698,
					804, 5883, 19222, 20311, 461, 7496, 6418, 41143, 13410, 506, 5723, 34265, 28947, 1011,
					35723, 4825, 25740, 36210, 21706, 4827, 25750, 35661, 1070}));
			break;
		case "es":
			ComDgn.comdgn(qio.dsecur(new int[]{5763, 18108, 848, 34100, 1062, 491, 20227, 17626, 5602, 1048,
					40343, 30408, 16008, 45248, 18250, 448, 491, 339, 13570, 6909, 4820, 12943, 345, 37608,
					13459, 35985, 724, 35604, 40940, 4812, 40143, 44056, 18323, 4825, 40343, 4808, 25740, 36210,
					21706, 4827, 25750, 35661, 1070}));
			break;
		case "fr":
			ComDgn.comdgn(qio.dsecur(new int[]{5763, 18108, 848, 34100, 1062, 491, 20227, 17626, 5602, 1048,
					40343, 30408, 16008, 45248, 18250, 448, 491, 339, 13570, 6909, 4820, 12943, 345, 37608,
					13459, 35985, 724, 35604, 40940, 4812, 40143, 44056, 18323, 4825, 40343, 4808, 25740, 36210,
					21706, 4827, 25750, 35661, 1070}));
			break;
		case "it":
			ComDgn.comdgn(qio.dsecur(new int[]{5443, 40019, 44252, 32012, 34262, 17626, 43212, 26505, 27226,
					41142, 12826, 33949, 30427, 6924, 38052, 13816, 35867, 17621, 30412, 16008, 25699, 804,
					5723, 41142, 7160, 25693, 20283, 40461, 28972, 12960, 19810, 53307, 36920, 26603, 5901,
					40458, 36920, 41142, 32120, 16643, 42505, 43742, 48120, 34243, 48891, 26}));
			break;
		case "pt":
			ComDgn.comdgn(qio.dsecur(new int[]{5603, 16848, 36048, 20000, 901, 651, 20227, 26160, 34622, 12816,
					13579, 17040, 19648, 14141, 19640, 13579, 24400, 46736, 32172, 36920, 40483, 42080, 34107,
					40491, 7299, 6418, 38808, 42268, 347, 5723, 34265, 28947, 1011, 20123, 4825, 25740, 36210,
					21706, 4827, 25750, 35661, 1070}));
			break;
		case "ru":
			ComDgn.comdgn(qio.dsecur(new int[]{2041, 27221, 47221, 17607, 39052, 24385, 27238, 49498, 33607,
					12224, 39258, 30435, 20012, 40012, 46383, 32440, 7052, 1620, 40070, 54741, 16480, 35221,
					18463, 40618, 28995, 35280, 34223, 20128, 40625, 35212, 16863, 30703, 1059, 5722, 34265,
					28947, 1011, 29242, 1638, 981, 5602, 40416, 36262, 1093, 6003, 18456, 42822}));
			break;
		default: break;
		}
		break;}
	case 2:{
		switch(lang){
		case "de":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5923, 12820, 19979, 20920, 34723, 26698, 42462, 34252, 24426,
					17705, 29643, 23268, 852, 40491, 12920, 48843, 18452, 23268, 45120, 46133, 14895, 852,
					18468, 26040, 4812, 19353, 24416, 34741, 17614, 20216, 1098, 21928, 19640, 4820, 40131,
					29228, 1012, 42728, 23553, 19572, 28981, 46560, 49012, 18452, 852, 5843, 496, 41931,
					36920, 36203, 13814, 820, 5723, 34265, 28947, 7411, 19380, 511, 56093, 1003, 5603,
					40416, 36262, 1093, 6003, 18456, 42822}));
			break;
		case "en":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5883, 40022, 36012, 509, 31168, 45320, 43621, 34496, 768,
					42105, 26627, 26690, 42462, 40520, 822, 19827, 37120, 26383, 43530, 34496, 33920, 17611,
					20216, 31490, 35232, 37908, 1108, 19827, 40440, 26808, 581, 907, 19827, 40920, 44056,
					7412, 6418, 20268, 25080, 4812, 40143, 44056, 18323, 32185, 50084, 36812, 23305, 32345,
					35720, 4825, 25740, 36210, 21706, 4827, 25750, 35661, 1070}));
			break;
		case "es":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5723, 13808, 30880, 26416, 40341, 36280, 41931, 13560, 40026,
					44252, 16665, 35850, 42101, 45320, 26021, 13662, 42099, 19640, 13560, 37120, 16659,
					26008, 5842, 51221, 34080, 13469, 17625, 20216, 13890, 34100, 507, 772, 15051, 35908,
					320, 339, 37616, 42105, 13822, 724, 42724, 19212, 36819, 23305, 32345, 4808, 40143,
					44056, 18323, 32185, 50084, 36812, 13808, 32120, 16643, 42505, 43742, 48120, 34243,
					48891, 26}));
			break;
		case "fr":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5723, 41142, 45840, 40943, 20016, 43225, 44342, 1052, 42099,
					20200, 41106, 43616, 34496, 20826, 16862, 35867, 20061, 19979, 17626, 30412, 6924,
					37728, 16659, 26688, 862, 1092, 37616, 32665, 1012, 40651, 43612, 20012, 1101, 499,
					42091, 34266, 45840, 30425, 6924, 37616, 32665, 44048, 28972, 44960, 31067, 20256,
					30433, 36812, 23305, 32345, 500, 5723, 34265, 28947, 7411, 19380, 511, 45703, 4825,
					25740, 36210, 21706, 4827, 25750, 35661, 1070}));
			break;
		case "it":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5723, 1012, 32665, 47308, 20212, 45880, 20307, 19960, 26360,
					43860, 26928, 26462, 45320, 26941, 13662, 659, 30731, 20979, 37124, 26383, 53130, 34496,
					19212, 34240, 13469, 505, 40651, 44292, 20008, 20301, 31040, 26040, 22906, 901, 31168,
					41608, 32347, 33943, 6907, 6418, 26708, 53459, 40353, 25612, 36819, 23305, 32345, 340,
					5723, 34265, 28947, 7411, 19380, 511, 40503, 32120, 16643, 42505, 43742, 48120, 34243,
					48891, 26}));
			break;
		case "pt":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5723, 13808, 20200, 47300, 1012, 18507, 1048, 1048, 42105,
					26627, 45362, 42083, 45320, 26021, 13662, 1056, 891, 31328, 13216, 47067, 19222, 34080,
					13469, 35225, 19640, 34106, 895, 40651, 13892, 34100, 507, 40343, 12808, 32640, 20223,
					36266, 6745, 6418, 20268, 880, 36223, 13814, 340, 5723, 34265, 28947, 7411, 19380, 511,
					40343, 4808, 25740, 36210, 21706, 4827, 25750, 35661, 1070}));
			break;
		case "ru":
			Braromex.asknoyes.Ask(40,
					qio.dsecur(new int[]{2041, 1538, 61624, 61425, 38760, 1132, 33067, 25177, 12021, 33418,
					1154, 37221, 24807, 32510, 655, 35224, 29423, 19741, 61420, 600, 61742, 16859, 14421,
					33994, 291, 37310, 21305, 32007, 35207, 32623, 37305, 39000, 29662, 42195, 20216, 37680,
					37221, 31167, 3226, 40143, 44056, 18323, 32185, 50084, 3212, 61531, 33640, 3224, 25740,
					36210, 21706, 4827, 25750, 35661, 1070}));
			break;
		default: break;
		}
		break;}
	case 3:{
		switch(lang){
		case "de":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5923, 12820, 548, 5843, 30895, 30579, 5243, 26652, 21654,
					29668, 35867, 34101, 34240, 40160, 443, 46123, 23553, 26105, 34093, 724, 30724, 499,
					5323, 29668, 35867, 20261, 42456, 40610, 62526, 45541, 19781, 12821, 1068, 40491,
					12920, 48843, 18452, 23268, 46120, 34080, 19747, 20065, 44821, 461, 19851, 52920,
					26083, 34210, 23268, 26040, 29305, 12827, 548, 34252, 812, 5243, 17145, 40498,
					45120, 46146, 14894, 7252, 6418, 40509, 34110, 34091, 41720, 19843, 13240, 4826,
					40143, 40582, 32808, 36920, 26603, 5901, 40458, 7204, 20452, 46520, 40483, 35866,
					6421, 36026, 20960, 62526, 4825, 25740, 36210, 21706, 4827, 25750, 35661, 1070}));
			break;
		case "en":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5883, 12822, 19610, 1066, 19826, 779, 42091, 34176,
					45320, 43621, 34496, 25626, 6421, 17745, 724, 20204, 47300, 12812, 779, 34733,
					26690, 13662, 30419, 26416, 43547, 34496, 20826, 32905, 25080, 12812, 31343, 13216,
					35867, 28981, 12960, 461, 907, 40651, 43612, 1299, 44342, 44343, 25080, 17612,
					48345, 23256, 36280, 320, 26623, 20301, 28985, 44960, 506, 19827, 36920, 26603,
					5901, 40458, 7204, 20452, 20360, 26665, 862, 33044, 6422, 36223, 13814, 20820, 1022,
					5603, 40416, 36262, 1093, 6003, 18456, 42822}));
			break;
		case "es":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5723, 13808, 16320, 18090, 1012, 30408, 1048, 34733,
					35850, 42101, 19640, 26040, 10106, 36763, 19640, 13200, 13225, 41946, 34080, 40160,
					6843, 6418, 26372, 34260, 43212, 13262, 30426, 1048, 32659, 13896, 35850, 42101,
					45320, 26021, 13662, 42099, 19640, 13560, 37120, 16659, 26008, 62526, 51221, 13720,
					345, 47252, 40336, 26040, 16505, 32347, 44052, 19212, 17619, 45176, 897, 44808, 341,
					37616, 42105, 13822, 724, 42724, 19212, 36819, 23305, 32345, 4808, 40143, 44056,
					18323, 32185, 50084, 46412, 42612, 5056, 879, 33044, 6422, 40343, 4808, 25740,
					36210, 21706, 4827, 25750, 35661, 7470, 20}));
			break;
		case "fr":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5723, 41142, 16320, 5050, 19679, 12825, 1268, 34493,
					26690, 42462, 19640, 35600, 19621, 26703, 862, 491, 39290, 508, 852, 5804, 28971,
					41760, 37748, 32665, 1012, 45707, 42107, 19960, 30426, 26416, 43547, 34496, 20826,
					16862, 35867, 20061, 19979, 17626, 30412, 6924, 37728, 16659, 26688, 862, 1092,
					38052, 44222, 1012, 40651, 43612, 20012, 1101, 499, 42091, 34266, 20360, 1065,
					20068, 32640, 26623, 33940, 6907, 6418, 26708, 42259, 1332, 499, 36223, 13814,
					20020, 36920, 26603, 5901, 40458, 7204, 20452, 20360, 26665, 862, 33044, 6422,
					45703, 4825, 25740, 36210, 21706, 4827, 25750, 35661, 1070}));
			break;
		case "it":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5723, 1012, 16408, 19652, 505, 31168, 20812, 53668,
					34496, 17616, 36816, 23305, 44292, 26928, 20062, 19640, 13579, 25040, 31172, 34240,
					40160, 6843, 6418, 32665, 47308, 20212, 45880, 20307, 19960, 26360, 43860, 26928,
					26462, 45320, 26941, 13662, 659, 30731, 20979, 37124, 26383, 53130, 34496, 19212,
					34240, 13469, 505, 40651, 44292, 20008, 20301, 31040, 26040, 22906, 901, 44808, 341,
					13906, 13740, 20301, 724, 44324, 26376, 14153, 505, 776, 36223, 13814, 13620, 36920,
					26603, 5901, 40458, 7204, 20452, 20360, 26665, 20062, 41760, 900, 20124, 4825,
					25740, 36210, 21706, 4827, 25750, 35661, 1070}));
			break;
		case "pt":
			gettrial();
			ComDgn.comdgn(qio.dsecur(new int[]{5723, 13808, 16320, 42652, 1008, 1048, 34733, 4926,
					42119, 19640, 19640, 23066, 17621, 41622, 30895, 19219, 6420, 17745, 724, 20204,
					47300, 43208, 13262, 12826, 30426, 26416, 9947, 62523, 1052, 34733, 35850, 25941,
					17626, 12822, 26383, 43530, 36376, 480, 40343, 19208, 26781, 1008, 17622, 20252,
					35821, 26040, 43705, 20008, 20301, 13720, 345, 13628, 32640, 20223, 36266, 6745,
					6418, 20268, 880, 36223, 13814, 340, 5723, 34265, 28947, 7411, 19380, 511, 40509,
					5066, 919, 33044, 6422, 40343, 4808, 25740, 36210, 21706, 4827, 25750, 35661, 1070}));
			break;
		case "ru":
			Braromex.asknoyes.Ask(40,
					qio.dsecur(new int[]{2041, 1538, 39251, 36265, 27207, 42680, 47100, 31935, 34280,
					40980, 25063, 15263, 24807, 33638, 29648, 20421, 14417, 40160, 6843, 3218, 61624,
					61425, 38760, 1132, 33067, 25177, 12021, 33418, 1154, 37221, 24807, 32510, 655,
					35224, 29423, 19741, 61420, 600, 61531, 37680, 34398, 850, 15769, 11661, 20400,
					20223, 293, 300, 24942, 20220, 24023, 34504, 23818, 40666, 35212, 16863, 30703,
					1059, 5722, 34265, 28947, 7411, 19380, 511, 19562, 24983, 6415, 36026, 17680, 1538,
					39241, 32080, 16643, 42505, 43742, 48120, 34243, 48891, 26}));
			break;
		default: break;
		}
		break;}
	default: break;
	}
}

/**
 * Follows the same pattern as falstart, with a different array for each language.
 */
static void getstore(){
	switch(qio.getlanguage()){
	case "de":
		ComDgn.comdgx(qio.dsecur(new int[]{5243, 496, 5123, 20421, 45261, 581, 41150, 491, 16661, 1095, 62526,
				40489, 22520, 36083, 19974, 36920, 13563, 4832, 12940, 19945, 25627, 44261, 31168, 40496, 32187,
				30520, 22883, 26696, 19860, 20305, 4825, 35331, 31270, 17942, 5564, 25739, 741, 848, 19851,
				52920, 26803, 24426, 13652, 13569, 494, 42094, 18452, 1092}));
		break;
	case "en":
		ComDgn.comdgx(qio.dsecur(new int[]{5883, 495, 37728, 16659, 26688, 862, 41950, 36040, 25627, 44261,
				31168, 452, 36213, 4820, 35334, 30982, 4812, 30543, 1288, 5603, 29808, 7492, 4820, 19339, 43854,
				13616, 507, 48891, 35981, 448, 34259, 41618, 44052, 36280, 30800, 15336, 40342, 11}));
		break;
	case "es":
		ComDgn.comdgx(qio.dsecur(new int[]{5563, 12808, 26383, 16330, 5056, 879, 901, 506, 42456, 30747, 126,
				19679, 19666, 22520, 36083, 19974, 36920, 13563, 4832, 12940, 19945, 32187, 19320, 31243, 19608,
				19640, 19640, 13226, 13385, 19960, 5054, 26719, 900, 47252, 17936, 12822, 36819, 44222, 13728,
				30903, 1052}));
		break;
	case "fr":
		ComDgn.comdgx(qio.dsecur(new int[]{7163, 12973, 31343, 13216, 35867, 33621, 6924, 36808, 1048, 62526,
				5067, 27160, 44261, 31168, 62526, 17612, 45732, 1056, 5363, 23302, 499, 5723, 51539, 32120,
				40323, 43698, 804, 5563, 34096, 19640, 10680, 31963, 62526, 13410, 19785, 34100, 30427, 62526,
				43854, 20016, 34080, 52109, 126, 45159, 40920, 42652, 30572, 13724, 19863, 1065}));
		break;
	case "it":
		ComDgn.comdgx(qio.dsecur(new int[]{7163, 12973, 31343, 13216, 35873, 501, 34501, 5040, 43160, 43547,
				25608, 44261, 31168, 13888, 13240, 22520, 36083, 19974, 36920, 13563, 4832, 12940, 19945, 32187,
				16120, 31283, 22899, 20008, 36301, 20120, 25625, 17619, 34822, 13699, 30411, 26172, 26707, 900,
				47256, 43536, 12822, 26374, 37120, 34743, 667}));
		break;
	case "pt":
		ComDgn.comdgx(qio.dsecur(new int[]{883, 37123, 16659, 26688, 909, 5061, 919, 26493, 34240, 13906, 17939,
				17622, 4822, 35334, 30982, 4812, 30543, 1288, 5603, 29808, 7492, 4820, 25739, 741, 491, 48891,
				35981, 448, 22899, 62526, 32667, 19222, 26781, 35648, 13720, 345, 9608, 41563, 332, 491, 13827,
				21861, 10612, 35163, 13450}));
		break;
	case "ru":
		ComDgn.comdgx(qio.dsecur(new int[]{2481, 29423, 19741, 19820, 39440, 32305, 29181, 34412, 20000, 23000,
				22480, 36083, 19974, 36920, 13563, 4832, 12940, 19945, 32187, 38440, 55361, 11898, 29240, 28838,
				24412, 31025, 26460, 11760, 42530, 24694, 40840, 12142, 19929, 300, 12809, 20306, 33623, 19968,
				300}));
		break;
	default:
		break;
	}
}

/**
 * Returns 1 for any nonzero value and 0 for zero.
 */
public static int bin(int i){
	if(i==0)return 0;
	return 1;
}

static void free(stdstru st){}


}
