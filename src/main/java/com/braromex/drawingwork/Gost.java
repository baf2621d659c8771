/*
 * Sets up the sizes used for drawing annotations, both as static doubles here and as kedr's line
 * widths, dash and gap ranges and 4x4 font tables. setGOST uses fixed line widths, while setISO
 * derives everything from the default text height. One of them must run before the derived fields
 * are read, since those stay 0.0 until assigned. gauge and regau convert between drawing units and
 * scaled units using the sheet's mashtab.
 */
package com.braromex.drawingwork;

public class Gost
        {
        /**
         * Neither setter changes this field or GOST_HInscr, xRep, yRep or PrnFild, so they keep
         * these initial values.
         */
        static double GOST_interval = 10.0;

        static double GOST_Larrow;
        static double GOST_Warrow;
        static double GOST_protub;
        static double GOST_horn;

        static double GOST_Lslch;

        static double GOST_Rpunk;
        static double GOST_indicate;
        static double GOST_HInscr = 60;
        static double GOST_Dzone1;
        static double GOST_Dzone2;

        /**
         * Assigned only by setISO. After setGOST alone it keeps its previous value, or 0.0 if
         * setISO never ran.
         */
        static double GOST_Rpunkt;
        static double GOST_LCSym;
        static double GOST_WCSym;

        static double GOST_Wlevl;
        static double GOST_Llevl;

        static double xRep = 2.0;
        static double yRep = 2.0;
        static double PrnFild[] = {10.0, 10.0};

        public static void setGOST()
                {
                // The fixed widths drive the values below. With Sline 0.6 and Tline 0.25: Larrow
                // 4.2, Warrow 0.95, protub 8.4, horn 1.2, Lslch 6.0, Rpunk 0.475, Llevl 4.2.
                kedr.GOST_Sline=0.6f;
                kedr.GOST_Tline=0.25f;
                kedr.GOST_Dline=0.5f;

                GOST_Larrow=kedr.GOST_Sline*7;
                GOST_Warrow=kedr.GOST_Sline * 2 - kedr.GOST_Tline;
                GOST_protub=GOST_Larrow * 2;
                GOST_horn=GOST_Warrow + kedr.GOST_Tline;
                GOST_Lslch=kedr.GOST_Sline * 10;
                GOST_Rpunk=kedr.GOST_Sline - kedr.GOST_Tline * 0.5;
                GOST_Llevl=kedr.GOST_Sline * 7;
                // Dividing by 0.866 gives 4.2 / 0.866 ≈ 4.85 here. The same ratio turns LCSym 2.4
                // into WCSym ≈ 2.77.
                GOST_Wlevl=GOST_Llevl / 0.866;
                GOST_indicate=GOST_Larrow * 0.4;
                // Two different zone angles, 90 and 120 degrees. setISO sets both to 90.
                GOST_Dzone1= Math.PI/2;
                GOST_Dzone2=Math.PI*2/3;
                GOST_LCSym=kedr.GOST_Sline * 4;
                GOST_WCSym=GOST_LCSym / 0.866;

                kedr.GOST_fild=5.0f;
                // Each dash range is shortened and each gap range lengthened by one thin-line
                // width. For example, the StL dash is 1.75 to 7.75 and the gap is 1.25 to 2.25.
                kedr.GOST_StLshtmin=2.0f-kedr.GOST_Tline;
                kedr.GOST_StLshtmax=8.0f-kedr.GOST_Tline;
                kedr.GOST_StLintmin=kedr.GOST_Tline + 1.0f;
                kedr.GOST_StLintmax=kedr.GOST_Tline + 2.0f;
                kedr.GOST_SPLshtmin=5.0f-kedr.GOST_Tline;
                kedr.GOST_SPLshtmax=30.0f-kedr.GOST_Tline;
                kedr.GOST_SPLintmin=kedr.GOST_Tline + 3.0f;
                kedr.GOST_SPLintmax=kedr.GOST_Tline + 5.0f;
                kedr.GOST_SSLshtmin=3.0f-kedr.GOST_Tline;
                kedr.GOST_SSLshtmax=8.0f-kedr.GOST_Tline;
                kedr.GOST_SSLintmin=kedr.GOST_Tline + 3.0f;
                kedr.GOST_SSLintmax=kedr.GOST_Tline + 4.0f;
                kedr.GOST_SDLshtmin=5.0f-kedr.GOST_Tline;
                kedr.GOST_SDLshtmax=30.0f-kedr.GOST_Tline;
                kedr.GOST_SDLintmin=kedr.GOST_Tline + 4.0f;
                kedr.GOST_SDLintmax=kedr.GOST_Tline + 6.0f;
                kedr.GOST_Lpunkt=0.5f-kedr.GOST_Tline;
                kedr.GOST_Wbroken=kedr.GOST_Sline * 1.5f;

                // The rows and columns of each table select a font. Cell [3][3] is set to null, so
                // readers of these tables must allow a null entry.
                kedr.allfontA[0][0] = fontsA1.font_A1;
                kedr.allfontA[0][1] = fontsA2.font_A2;
                kedr.allfontA[0][2] = fontsA2.font_A3;
                kedr.allfontA[0][3] = fontsA1.font_A9;
                kedr.allfontA[1][0] = fontsA2.font_A2;
                kedr.allfontA[1][1] = fontsA2.font_A5;
                kedr.allfontA[1][2] = fontsA2.font_A6;
                kedr.allfontA[1][3] = fontsA2.font_A4;
                kedr.allfontA[2][0] = fontsA1.font_A1;
                kedr.allfontA[2][1] = fontsA2.font_A2;
                kedr.allfontA[2][2] = fontsA2.font_A3;
                kedr.allfontA[2][3] = fontsA2.font_A7;
                kedr.allfontA[3][0] = fontsA2.font_A2;
                kedr.allfontA[3][1] = fontsA2.font_A3;
                kedr.allfontA[3][2] = fontA10iso.font_A10iso;
                kedr.allfontA[3][3] = null;
                kedr.allfontB[0][0] = fontsB1.font_B1;
                kedr.allfontB[0][1] = fontsB2.font_B2;
                kedr.allfontB[0][2] = fontsB2.font_B3;
                kedr.allfontB[0][3] = fontsB1.font_B9;
                kedr.allfontB[1][0] = fontsB2.font_B2;
                kedr.allfontB[1][1] = fontsB2.font_B5;
                kedr.allfontB[1][2] = fontsB2.font_B6;
                kedr.allfontB[1][3] = fontsB2.font_B4;
                kedr.allfontB[2][0] = fontsB1.font_B1;
                kedr.allfontB[2][1] = fontsB2.font_B2;
                kedr.allfontB[2][2] = fontsB2.font_B3;
                kedr.allfontB[2][3] = fontsB2.font_B7;
                kedr.allfontB[3][0] = fontsB2.font_B2;
                kedr.allfontB[3][1] = fontsB2.font_B3;
                kedr.allfontB[3][2] = fontB10iso.font_B10iso;
                kedr.allfontB[3][3] = null;
                }

        public static void setISO()
                {
                // Every size below depends on the default text height h. With h = 3.5: Tline 0.35,
                // Sline 0.7, Larrow 3.5, Warrow ≈ 1.876, Rpunk 0.7, Rpunkt 1.225, Llevl 1.4, Wlevl
                // 2.8. This requires qio.ltr.head to be set.
                float ISO_Hcurs = TextFont.hfontser[qio.ltr.head.DefHI];
                kedr.GOST_Tline=ISO_Hcurs * 0.1f;
                kedr.GOST_Sline=2.0f * kedr.GOST_Tline;
                kedr.GOST_Dline=kedr.GOST_Sline;
                GOST_Larrow = ISO_Hcurs;
                GOST_Warrow=0.26794919 * ISO_Hcurs * 2.0;
                GOST_protub=GOST_Larrow * 2;
                GOST_horn=GOST_Warrow + kedr.GOST_Tline;
                GOST_Lslch=ISO_Hcurs;
                GOST_Rpunk=(ISO_Hcurs * 0.5 - kedr.GOST_Tline) * 0.5;
                GOST_Rpunkt=(ISO_Hcurs * 0.8 - kedr.GOST_Tline) * 0.5;
                GOST_Llevl=ISO_Hcurs * 0.4;
                GOST_Wlevl=GOST_Llevl*2;
                GOST_indicate=GOST_Larrow * 0.4;
                GOST_Dzone1=Math.PI/2;
                GOST_Dzone2=Math.PI/2;
                GOST_LCSym=kedr.GOST_Sline * 4;
                GOST_WCSym=GOST_LCSym / 0.866;

                kedr.GOST_fild=10.0f;
                // Dash and gap ranges scale with line width instead of fixed millimetres. With
                // Tline 0.35, the StL dash is 4.2 to 8.4. The SSL ranges use Sline instead of
                // Tline.
                kedr.GOST_StLshtmin=kedr.GOST_Tline * 12.0f;
                kedr.GOST_StLshtmax=kedr.GOST_Tline * 24.0f;
                kedr.GOST_StLintmin=kedr.GOST_Tline * 3.0f;
                kedr.GOST_StLintmax=kedr.GOST_Tline * 6.7f;
                kedr.GOST_SPLshtmin=kedr.GOST_Tline * 24.0f;
                kedr.GOST_SPLshtmax=kedr.GOST_Tline * 30.5f;
                kedr.GOST_SPLintmin=kedr.GOST_Tline * 6.5f;
                kedr.GOST_SPLintmax=kedr.GOST_Tline * 8.0f;
                kedr.GOST_SSLshtmin=kedr.GOST_Sline * 24.0f;
                kedr.GOST_SSLshtmax=kedr.GOST_Sline * 30.5f;
                kedr.GOST_SSLintmin=kedr.GOST_Sline * 6.5f;
                kedr.GOST_SSLintmax=kedr.GOST_Sline * 8.0f;
                kedr.GOST_SDLshtmin=kedr.GOST_Tline * 24.0f;
                kedr.GOST_SDLshtmax=kedr.GOST_Tline * 34.0f;
                kedr.GOST_SDLintmin=kedr.GOST_Tline * 10.0f;
                kedr.GOST_SDLintmax=kedr.GOST_Tline * 16.0f;
                kedr.GOST_Lpunkt=kedr.GOST_Tline * 0.5f;
                kedr.GOST_Wbroken=kedr.GOST_Sline * 1.5f;

                // The two branches differ only in swapping rows 0 and 2 of each table. Rows 1 and
                // 3 are the same, and [1][1] keeps the non-ISO A5 and B5 fonts in both.
                if (Pak.cordon())
                        {
                        kedr.allfontA[0][0] = fontsA2iso.font_A2iso;
                        kedr.allfontA[0][1] = fontsA3iso.font_A3iso;
                        kedr.allfontA[0][2] = fontsA3iso.font_A8iso;
                        kedr.allfontA[0][3] = null;

                        kedr.allfontA[1][0] = fontsA2iso.font_A2iso;
                        kedr.allfontA[1][1] = fontsA2.font_A5;
                        kedr.allfontA[1][2] = fontsA2iso.font_A6iso;
                        kedr.allfontA[1][3] = fontsA3iso.font_A4iso;

                        kedr.allfontA[2][0] = fontsA1iso.font_A1iso;
                        kedr.allfontA[2][1] = fontsA2iso.font_A2iso;
                        kedr.allfontA[2][2] = fontsA3iso.font_A3iso;
                        kedr.allfontA[2][3] = fontA10iso.font_A7iso;

                        kedr.allfontA[3][0] = fontsA2iso.font_A2iso;
                        kedr.allfontA[3][1] = fontsA3iso.font_A3iso;
                        kedr.allfontA[3][2] = fontA10iso.font_A10iso;
                        kedr.allfontA[3][3] = null;

                        kedr.allfontB[0][0] = fontsB2iso.font_B2iso;
                        kedr.allfontB[0][1] = fontsB3iso.font_B3iso;
                        kedr.allfontB[0][2] = fontsB3iso.font_B8iso;
                        kedr.allfontB[0][3] = null;

                        kedr.allfontB[1][0] = fontsB2iso.font_B2iso;
                        kedr.allfontB[1][1] = fontsB2.font_B5;
                        kedr.allfontB[1][2] = fontsB2iso.font_B6iso;
                        kedr.allfontB[1][3] = fontsB3iso.font_B4iso;

                        kedr.allfontB[2][0] = fontsB1iso.font_B1iso;
                        kedr.allfontB[2][1] = fontsB2iso.font_B2iso;
                        kedr.allfontB[2][2] = fontsB3iso.font_B3iso;
                        kedr.allfontB[2][3] = fontB10iso.font_B7iso;

                        kedr.allfontB[3][0] = fontsB2iso.font_B2iso;
                        kedr.allfontB[3][1] = fontsB3iso.font_B3iso;
                        kedr.allfontB[3][2] = fontB10iso.font_B10iso;
                        kedr.allfontB[3][3] = null;
                        }
                else
                        {
                        kedr.allfontA[0][0] = fontsA1iso.font_A1iso;
                        kedr.allfontA[0][1] = fontsA2iso.font_A2iso;
                        kedr.allfontA[0][2] = fontsA3iso.font_A3iso;
                        kedr.allfontA[0][3] = fontA10iso.font_A7iso;

                        kedr.allfontA[1][0] = fontsA2iso.font_A2iso;
                        kedr.allfontA[1][1] = fontsA2.font_A5;
                        kedr.allfontA[1][2] = fontsA2iso.font_A6iso;
                        kedr.allfontA[1][3] = fontsA3iso.font_A4iso;

                        kedr.allfontA[2][0] = fontsA2iso.font_A2iso;
                        kedr.allfontA[2][1] = fontsA3iso.font_A3iso;
                        kedr.allfontA[2][2] = fontsA3iso.font_A8iso;
                        kedr.allfontA[2][3] = null;

                        kedr.allfontA[3][0] = fontsA2iso.font_A2iso;
                        kedr.allfontA[3][1] = fontsA3iso.font_A3iso;
                        kedr.allfontA[3][2] = fontA10iso.font_A10iso;
                        kedr.allfontA[3][3] = null;

                        kedr.allfontB[0][0] = fontsB1iso.font_B1iso;
                        kedr.allfontB[0][1] = fontsB2iso.font_B2iso;
                        kedr.allfontB[0][2] = fontsB3iso.font_B3iso;
                        kedr.allfontB[0][3] = fontB10iso.font_B7iso;

                        kedr.allfontB[1][0] = fontsB2iso.font_B2iso;
                        kedr.allfontB[1][1] = fontsB2.font_B5;
                        kedr.allfontB[1][2] = fontsB2iso.font_B6iso;
                        kedr.allfontB[1][3] = fontsB3iso.font_B4iso;

                        kedr.allfontB[2][0] = fontsB2iso.font_B2iso;
                        kedr.allfontB[2][1] = fontsB3iso.font_B3iso;
                        kedr.allfontB[2][2] = fontsB3iso.font_B8iso;
                        kedr.allfontB[2][3] = null;

                        kedr.allfontB[3][0] = fontsB2iso.font_B2iso;
                        kedr.allfontB[3][1] = fontsB3iso.font_B3iso;
                        kedr.allfontB[3][2] = fontB10iso.font_B10iso;
                        kedr.allfontB[3][3] = null;
                        }
                }

        // умножение на масштаб чертежа
        public static double gauge(double a)
                {
                // With no sheet or header, the value passes through unchanged. With mashtab 2,
                // gauge(5) is 10.
                if (qio.ltr != null && qio.ltr.head != null)
                        return a * qio.ltr.head.mashtab;
                else
                        return a;
                }
        // деление на масштаб чертежа
        static double regau(double a)
                {
                // The inverse of gauge: with mashtab 2, regau(10) is 5. A zero mashtab gives an
                // infinite or NaN double.
                if (qio.ltr != null && qio.ltr.head != null)
                        return a / qio.ltr.head.mashtab;
                else
                        return a;
                }
        }
