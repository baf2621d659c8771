/*
 * Integer codes shared across the model code: run modes, MR_ status codes, table sizes, built-in
 * function numbers F_ABS through F_DBTW (1 to 50), statement codes OP_ (1 to 0x15), comparison and
 * logical operator codes, and numeric defaults. Several names share one value: NE and pNE are both
 * 13, GT and pGT both 10, Oper and Div both 5, Result and Dii both 6, Mul and CallFu both 7, FunA
 * and Noper both 25. Because they are equal, either name matches the same code, and two equal
 * names cannot both be labels in one Java switch.
 */
package com.braromex.drawingwork;

public class model_h {
    /**
     * Run modes take the values 0, 1 and 2, and the MR_ status codes take 1 to 7.
     */
    static final int MOD_GEN = 0;
    static final int MOD_CONV = 1;
    static final int MOD_CONDEN = 2;
    static final int MR_STOP = 1;
    static final int MR_SYSTEM = 2;
    static final int MR_MEMORY = 3;
    static final int MR_OUTBOUND = 4;
    static final int MR_VARTYPE = 5;
    static final int MR_MET = 6;
    static final int MR_START = 7;
    /**
     * 0x400 is 1024, so KOL_TR, KOL_RE and KOL_OP all give the same size.
     */
    static final int KOL_TR = 0x400;
    static final int KOL_RE = 1024;
    static final int KOL_OP = 1024;
    static final int XOR = 0x12;
    static final int Narg = 0x100;
    /**
     * MFUN is 50, equal to the highest function code, F_DBTW, so a table indexed by F_ code needs
     * MFUN + 1 slots.
     */
    static final int MFUN = 50;
    static final int F_ARRAY = 1;
    static final int F_SWAP = 2;
    static final int F_ABS = 3;
    static final int F_ATN = 4;
    static final int F_ATN2 = 5;
    static final int F_CINT = 6;
    static final int F_CDBL = 7;
    static final int F_COS = 8;
    static final int F_MKI$ = 9;
    static final int F_MKD$ = 10;
    static final int F_EXP = 11;
    static final int F_FIX = 12;
    static final int F_INT = 13;
    static final int F_LOG = 14;
    static final int F_SGN = 15;
    static final int F_SIN = 16;
    static final int F_SQR = 17;
    static final int F_TAN = 18;
    static final int F_DATE$ = 19;
    static final int F_TIME$ = 20;
    static final int F_ASC = 21;
    static final int F_CHR$ = 22;
    static final int F_INSTR = 23;
    static final int F_LEFT$ = 24;
    static final int F_RIGHT$ = 25;
    static final int F_MID$ = 26;
    static final int F_LEN = 27;
    static final int F_STR$ = 28;
    static final int F_VAL = 29;
    static final int F_PRINT = 30;
    static final int F_OPEN = 31;
    static final int F_CLOSE = 32;
    static final int F_WRITE = 33;
    static final int F_INPUT = 34;
    static final int F_GOEXT = 35;
    static final int F_AREA = 36;
    static final int F_PERIM = 37;
    static final int F_CMASX = 38;
    static final int F_CMASY = 39;
    static final int F_DISTX = 40;
    static final int F_DISTY = 41;
    static final int F_FUNC = 42;
    static final int F_DBT$ = 43;
    static final int F_DX3D = 44;
    static final int F_DY3D = 45;
    static final int F_DZ3D = 46;
    static final int F_HANG = 47;
    static final int F_BEATX = 48;
    static final int F_BEATY = 49;
    static final int F_DBTW = 50;
    /**
     * Function codes end at 50; the codes from here on form separate code sets with their own
     * values.
     */
    static final int Dif = 9;
    static final int NOT = 3;
    static final int NE = 13;
    static final int pNE = 13;
    static final int Lsk = 1;
    static final int Rsk = 2;
    /**
     * Lmin is 10 and Lmax is 20, the same values as GT and IMP, so which set a value belongs to
     * comes from the context it is read in.
     */
    static final int Lmin = 10;
    static final int Lmax = 20;
    static final int OP_DIM = 1;
    static final int OP_GOSUB = 2;
    static final int OP_GOTO = 3;
    static final int OP_RET = 4;
    static final int OP_LET = 5;
    static final int OP_LETleft = 6;
    static final int OP_IF = 7;
    static final int OP_FOR = 8;
    static final int OP_NEXT = 9;
    static final int OP_LOOP = 10;
    static final int OP_DO = 11;
    /**
     * OP_CLOSE (14) is declared before OP_PRINT (12) and OP_OPEN (13), but the OP_ values still
     * run 1 through 0x15 with no gaps.
     */
    static final int OP_CLOSE = 14;
    static final int OP_PRINT = 12;
    static final int OP_OPEN = 13;
    static final int OP_WRITE = 15;
    static final int OP_INPUT = 0x10;
    static final int OP_STOP = 0x11;
    static final int OP_SAVE = 0x12;
    static final int OP_CONT = 0x13;
    static final int OP_ELSE = 0x14;
    static final int OP_ENDIF = 0x15;
    /**
     * 0xffff is 65535, the largest value an unsigned 16-bit field can hold.
     */
    static final int MAXEDIT = 0xffff;
    /**
     * The default precision is a float, 0.5f, and the default step is 1.
     */
    static final float DefPreces = 0.5f;
    static final int DefStep = 1;
    static final int NKMAX = 0x100;
    static final int ISMAX = 0x100;
    static final int Call = 1;
    static final int Sign = 2;
    static final int Iden = 3;
    static final int Inv = 4;
    static final int Oper = 5;
    static final int Result = 6;
    static final int Sum = 8;
    static final int Dii = 6;
    static final int Div = 5;
    static final int Mul = 7;
    static final int CallFu = 7;
    static final int Const = 4;
    static final int FunA = 25;
    static final int Noper = 25;
    /**
     * The comparison codes run 10 to 15 as GT, LT, EQ, NE, GE, LE, split across the declarations
     * below.
     */
    static final int GT = 10;
    static final int EQ = 12;
    static final int pGT = 10;
    static final int GE = 14;
    static final int LT = 11;
    /**
     * 0x800 is 2048.
     */
    static final int LBUFMOD = 0x800;
    static final int LE = 15;
    /**
     * Half sits just below 0.5, so adding it and truncating rounds exact halves down: 2.5 gives
     * 2.999999999999999, which truncates to 2, while 2.6 gives 3.099999999999999, which truncates
     * to 3.
     */
    static final double Half = 0.499999999999999;
    static final int OR = 0x11;
    /**
     * The logical operator codes are consecutive: AND 0x10 (16), OR 0x11 (17), XOR 0x12 (18), EQV
     * 0x13 (19) and IMP 0x14 (20).
     */
    static final int AND = 0x10;
    static final int EQV = 0x13;
    static final int IMP = 0x14;
    static final int N_PSVMET = 20000;
    static final int N_LUN = 20000;
}
