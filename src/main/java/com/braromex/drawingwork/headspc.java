package com.braromex.drawingwork;

/**
 * Plain holder of chart settings. No buffer backs it, so changes stay in this object.
 */
class headspc 
{
	
    boolean Conscience;
    float   DensDecor;
    float   DensBas;
    boolean defDens;   /* Density !=  Density Base */
    float   RangeBas;
    long   iden;
    long   nkon;
    long   nkos;
    long   npro;
    long   pro;
    long   nrnt;
    long   ngrf;
    long   ngrs;
    long   ains;	/* Adress begin */
    long   atab;
    long   nmbp;
    long   nshe;
    long   IdenChart;
    long   sfrb;
    double   mashtab;
    long   nclk;
    long   Accound;
    short  var;	           /* Window variant */
    short  regtab;
    short  Branch;
    long   avar;
    long   nvar;
    boolean ArticSurf;
    long   amod;
    short  scale;	/* Global horizontal scale (without X) */
    short  etap;
    short  netap;
    short  ver;		/* Version Number  */
    long   acnv;		/* Adress begin devias Nets_Virt*/
    long   acdn;
    long   apag;
    long   extcdrom;
    long   topcdrom;
    long   lowcdrom;
    byte   format;			/* Paper format */
    boolean Devia;
    short  roundnom;		/* Size nomer chart round */
    boolean ISO;		/* Standart Paper ISO-A */
    boolean round;
    boolean orient;		/* TRUE=Horizontal */
    short  npag;		/* Number of last page */
    short  timundo;	// number to call undo
    boolean nobas3D;	/* TRUE=Base  don't paint */
    boolean back3D;	/* TRUE=Back Wall Part paint */
    boolean left3D;	/* TRUE=left Wall Part paint */
    boolean top3D;	/* TRUE=top Wall Part paint */
    boolean Design3D;	/* TRUE=Base, Walls Used */

    boolean Qvar; 	/* TRUE= query variant after open chart name */
    boolean sher3;	/* Show three dimensional spacer */
    boolean ShowVar;	 /* Show Var while Query */
    boolean outbox;	/* Out Background, Out windows Used */
    boolean inbox;		/* in, out Background, Out windows Used */
    long   fcx;
    long   fcy;			/* Up Left cornor top 0 work area */
    byte   DefHI;
    /**
     * cxyG and grid are created with two entries each in every instance.
     */
    float [] cxyG = new float[2];
    float [] grid = new float[2];		/* chStep of grid and rectangues */
    boolean GridRef;	/* left correct to grid in painting devias */
    boolean pattern; 		    /* Pattern Painting (not spot points) */
    boolean ASK_CHANG_RNet;    // ask or all sngle flag Change Right net
    boolean ASK_MBP_BUSYRNET;    // ask or all sngle flag conflict points
    boolean ASK_MBP_BUSYGRAF; // ask or all sngle flag conflict points
    boolean ASK_VERY_FRAG;      // drop Ask if Fragment top range R 
    boolean ASK_Sht_FRAG;       // drop Ask short fragment
    boolean ASK_MBP_EQUIVAL; // ask or all sngle behind  equivalent of points
    boolean MbpCor; 		// Behind correct equivalent con type mbp behind write one
    float  quality;   	/* renge of compersion <=1  */
    boolean MethodsRepres;	/* point is sphere, midle point of circle  */
    boolean crash;		/* emargencu safe fill need computer part  */
    boolean chcon;
    boolean overl;		/* overlap detail   */
    boolean MiniSec;
    boolean readyp;		/* readyPrint */
    boolean CORDON;
    boolean chkvar;
    boolean delrnt;
    boolean setvar;
    boolean purcnt;		/* Use purcent or ppi */
    boolean assrntg;
    boolean NoCent;		/* no out symbol of Cent in single point in Block */
    boolean birka;		/* paint birka */
	boolean Break; 		// Simple windows called fron Incon
	boolean estruc; 		// Test Structure in Test work
    boolean NoExpApplet;
    int binstyp;
    boolean newnom ;  
    boolean CalcSec3D ;
	byte arrdef;
	/**
	 * hdr always starts as four zero bytes.
	 */
	byte hdr[] = new byte[4];
	/**
	 * regn, lang and msgUndo start null and must be assigned before use.
	 */
	int regn[];
	int lang[];
	int [] msgUndo;	
}
