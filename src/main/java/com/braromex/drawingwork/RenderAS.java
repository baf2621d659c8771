/*
 * Builds a box-shaped STL mesh and exports it to a file, cuts STL triangles with planes
 * perpendicular to an axis, maintains the line list Ekran.zgt, and rasterizes a window's STL faces
 * into an ARGB bitmap. createsec3D gets its sections from secSTL. segmentcut3D crosses each
 * cutting line with stored line and polyline records and collects the crossings, sorted along the
 * line, through segsec3D. ThreadRender scans the bitmap row by row: it links the faces crossed by
 * each row through nxtsec, then colors pixels five at a time with colorstl, nocut and lumup. It
 * uses either the face with the largest z or a blend of all faces hit. Shared state includes the
 * static rgbcut, which ThreadRender rebuilds and colorstl returns, and Analitic.Exactitude, which
 * createsec3D changes and restores.
 */
package com.braromex.drawingwork;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.nio.ByteBuffer;

public class RenderAS {

    /**
     * Color that colorstl gives to cut-plane pixels; ThreadRender resets it to this value at each
     * render and, when curw.lum is set, brightens it with lumup to (255, 238, 255).
     */
    static int rgbcut = Color.argb(255, 255, 204, 255);

    /**
     * Corner table for the two triangles of one grid cell, read as (row offset, column offset)
     * three entries per triangle: the first triangle takes (0,0), (1,0), (1,1) and the second
     * (0,0), (1,1), (0,1). The array reference is final, but createstl still writes entries 1, 2
     * and 4 of the row table.
     */
    static final int cornerColumnOffsets[] = {0, 0, 1, 0, 1, 1};
    static final int cornerRowOffsets[] = {0, 1, 1, 0, 1, 0};

    /**
     * Builds a box mesh of size MCreateSTL.gab as a linked list of triangles, writes it to
     * _pleat$$$.stl in the exchange directory through SavepageAS.exportSTL, frees the list and
     * returns the export result; on 0 the file name goes to OpenFileAS.namefile and
     * SavepageAS.nameSTL.
     */
    public static int createstl() {
        stlstru stlnow, Tid = null;
        KOOR3F[][][] sides = new KOOR3F[6][][];
        // The top and bottom are split into 3 rows by 4 columns of cells, so each is a 4 by 5 grid
        // of points; the side faces have a single row of cells along the height.
        int maxrow = 3;
        int maxcol = 4;
        // Cell sizes: gab = {8, 6, 2} gives gabx 2 and gaby 2, while gabz is the whole height
        // because the sides are not divided in Z.
        float gabx = MCreateSTL.gab[0] / maxcol;
        float gaby = MCreateSTL.gab[1] / maxrow;
        float gabz = MCreateSTL.gab[2];
        float zoffset = MCreateSTL.gab[2];
        // Sides 0 and 1 are the planes z = gab[2] and z = 0; side 1 runs X from gab[0] down to 0,
        // so its triangles wind the opposite way to side 0.
        for (int k = 0; k < 2; k++) {               // it is two planes on Z
            sides[k] = new KOOR3F[maxrow + 1][maxcol + 1];
            int offsx = k & 1;        // direction in X on line
            float offsy = 0;
            for (int i = 0; i < maxrow + 1; i++) {
                float indexx = offsx == 0 ? 0 : MCreateSTL.gab[0];
                for (int j = 0; j < maxcol + 1; j++) {
                    sides[k][i][j] = new KOOR3F(indexx, offsy, zoffset);
                    indexx += offsx == 0 ? gabx : -gabx;
                }
                offsy += gaby;
            }
            // After the first pass zoffset drops from gab[2] to 0 for the bottom plane.
            zoffset -= gabz;
        }
        float yoffset = 0;
        // Sides 2 and 3 are the planes y = 0 and y = gab[1], each a 2 by 5 grid with rows at z = 0
        // and z = gab[2]; side 3 again runs X backwards.
        for (int k = 2; k < 4; k++) {               // it is two planes on Y
            sides[k] = new KOOR3F[maxrow - 1][maxcol + 1];
            int offsx = k & 1;
            float offsz = 0;
            for (int i = 0; i < maxrow - 1; i++) {
                float x = offsx == 0 ? 0 : MCreateSTL.gab[0];
                for (int j = 0; j < maxcol + 1; j++) {
                    sides[k][i][j] = new KOOR3F(x, yoffset, offsz);
                    x += offsx == 0 ? gabx : -gabx;
                }
                offsz += gabz;
            }
            yoffset += MCreateSTL.gab[1];
        }
        float x = 0;
        // Sides 4 and 5 are the planes x = 0 and x = gab[0], each a 2 by 4 grid with rows at z =
        // gab[2] and z = 0 and Y stepping by gaby; side 5 runs Y from gab[1] down to 0.
        for (int k = 4; k < 6; k++) {               // it is two planes on X
            sides[k] = new KOOR3F[maxrow - 1][maxcol];
            int offsy = k & 1;
            float offsz = MCreateSTL.gab[2];
            for (int i = 0; i < maxrow - 1; i++) {
                float y = offsy == 0 ? 0 : MCreateSTL.gab[1];
                for (int j = 0; j < maxcol; j++) {
                    sides[k][i][j] = new KOOR3F(x, y, offsz);
                    y += offsy == 0 ? gaby : -gaby;
                }
                offsz -= gabz;
            }
            x += MCreateSTL.gab[0];
        }
        int sidei;
        // With MCreateSTL.onlyOne only side 0, the top, is meshed, giving 24 triangles; otherwise
        // all six sides give 2*24 + 2*8 + 2*6 = 76 triangles.
        for (sidei = 0; sidei < 6 && (!MCreateSTL.onlyOne || sidei <= 0); sidei++) {
            for (int row = 0, rowi = 1; rowi < sides[sidei].length; row = rowi, rowi++) {
                // Each pass pairs adjacent rows, so rowi - row is 1 and these writes keep the
                // next-row entries of the corner table at 1.
                cornerRowOffsets[4] = cornerRowOffsets[2] = cornerRowOffsets[1] = rowi - row;
                for (int column = 0; column < sides[sidei][rowi].length - 1; column++)
                    for (int pi = 0, corner = 0; pi < 2; pi++) {    // calculate two triangle on parallelogram
                        // Each triangle is pushed on the head of Tid, so the finished list holds
                        // them in reverse order of creation.
                        stlnow = new stlstru();     // create stlstru
                        stlnow.next = Tid;
                        Tid = stlnow;
                        // even(true) marks the second triangle of a cell; colorstl later picks
                        // vertex 1 or 2 by this flag.
                        stlnow.even(pi != 0);
                        for (int i = 0; i < 3; i++, corner++) {
                            stlnow.vtx[i].x = sides[sidei][row + cornerRowOffsets[corner]][column + cornerColumnOffsets[corner]].x;
                            stlnow.vtx[i].y = sides[sidei][row + cornerRowOffsets[corner]][column + cornerColumnOffsets[corner]].y;
                            stlnow.vtx[i].z = sides[sidei][row + cornerRowOffsets[corner]][column + cornerColumnOffsets[corner]].z;
                        }
                        // Analitic.normvtx fills norm from the three vertices, and its return
                        // value is stored through sign().
                        stlnow.sign(Analitic.normvtx(stlnow.vtx, stlnow.norm));
                    }
            }
        }

        // Any earlier file of this name is deleted before the export writes it.
        File fl = new File(Setup.getexchangelib() + "/_pleat$$$.stl");
        if (fl.exists())
            fl.delete();
        expSTLstru expstl = new expSTLstru();           // the structure define the
        expstl.file = fl.toString();          // file to export and list

        expstl.stl = Tid;                               // STRUCTURE STLstru
        expstl.trd(false);
        int rc = SavepageAS.exportSTL(expstl);
        stlstru stlf, stlf1;
        // next is read before free so the walk does not depend on the released node; the list is
        // freed whatever exportSTL returned.
        for (stlf = expstl.stl; stlf != null; stlf = stlf1) {
            stlf1 = stlf.next;
            stlstru.free(stlf);
        }

        if (rc == 0) {
            OpenFileAS.namefile = new File(expstl.file).getName();
            SavepageAS.nameSTL = new File(expstl.file).getName();
        }

        return rc;
    }

    /**
     * The function checkcare checks whether the point lies inside the
     * triangle in XY and returns its Z on the triangle.
     */
    static boolean checkcare(float mxX, float mxY, KOOR3F[] xy, float_ zpos) {
        // recn is filled by Analitic.linHsrf for each edge; once it holds 2, the remaining edges
        // are skipped without calling linHsrf again.
        int_ recn = new int_(0);
        KOOR3F xyR[] = Analitic.KOOR3F_(2), xyA[] = Analitic.KOOR3F_(2), xy3[] = Analitic.KOOR3F_(2);
        // Quick reject: a point left of, right of, below or above all three vertices cannot be
        // inside.
        if (mxX < xy[0].x &&    // check X 
                mxX < xy[1].x && mxX < xy[2].x)
            return false;
        if (mxX > xy[0].x &&
                mxX > xy[1].x && mxX > xy[2].x)
            return false;
        if (mxY < xy[0].y &&    // check Y 
                mxY < xy[1].y && mxY < xy[2].y)
            return false;
        if (mxY > xy[0].y &&
                mxY > xy[1].y && mxY > xy[2].y)
            return false;
        int recn1 = -1; // edge at which the search stops
        int found = 0;  // number of crossing points
        // Crosses each edge with the horizontal line y = mxY and keeps up to two crossings in xy3;
        // the point is inside when mxX lies between their x values.
        for (int i = 0; i < 3; i++) {
            if (recn.i == 2)
                continue;
            if (i == recn1)
                break;
            xyR[0].copy(xy[i]);
            if (i < 2)
                xyR[1].copy(xy[i + 1]);
            else
                xyR[1].copy(xy[0]);
            int err = Analitic.linHsrf(xyR, mxY, xyA, recn);
            if (err == 0)
                continue;
            // Result 2 delivers two points at once in xyA, and they are taken as the whole pair
            // without looking at further edges.
            if (err == 2) {
                xy3[0].copy(xyA[0]);
                xy3[1].copy(xyA[1]);
                found = 2;
                break;
            }
            // A single crossing is appended; the second one ends the search.
            xy3[found++].copy(xyA[0]);

            if (found == 2)
                break;
            // When the first edge reports recn 1, recn1 becomes 2 and the loop stops before the
            // third edge.
            if (recn.i == 1 && i == 0)
                recn1 = 2;
        }
        // Without a pair of crossings there is no span to test, and the point is reported outside.
        if (found != 2)
            return false;
        // mxX must lie between the two crossings within Analitic.dcmp's tolerance, ends included.
        if (Analitic.dcmp(mxX, xy3[0].x) < 0 &&
                Analitic.dcmp(mxX, xy3[1].x) < 0)
            return false;
        if (Analitic.dcmp(mxX, xy3[0].x) > 0 &&
                Analitic.dcmp(mxX, xy3[1].x) > 0)
            return false;

        // Z is interpolated linearly in x between the crossings: crossings (x 0, z 1) and (x 4, z
        // 3) give z 2 at mxX 2. The other branch takes the larger z and makes no division. With
        // zpos null only the inside test is made.
        if (zpos != null) {
            if (Analitic.bcmp((double) (xy3[1].x - xy3[0].x), (double) 0))
                zpos.a = (mxX - xy3[0].x) * (xy3[1].z - xy3[0].z)
                        / (xy3[1].x - xy3[0].x) + xy3[0].z;
            else
                zpos.a = Math.max(xy3[0].z, xy3[1].z);
        }
        return true;
    }

    /**
     * The function secSTL defines the section of one face by a plane
     * perpendicular to the given axis.
     */

    static int secSTL(KOOR3F[] xyz, KOOR3F kw, int axis, KOOR3D[] xya, int[] nrib) {
        // Cuts triangle xyz with the plane through kw perpendicular to axis 1 (X), 2 (Y) or 3 (Z).
        // It writes the section into xya and the source edge of each end into nrib. Returns 0 for
        // none, 1 for a segment, or 2 when an edge lies in the plane; then xya gets that edge and
        // nrib is untouched. Example: axis 1, kw.x 1, vertices (0,0,0), (2,0,0), (0,2,0). Edge 0
        // gives (1,0,0) and edge 1 gives (1,1,0). Edge 2 lies at x 0 and is skipped, so the result
        // is 1 with nrib {0, 1}.
        KOOR3F kxyz = new KOOR3F(), xyzA[] = Analitic.KOOR3F_(2), xyz1[] = Analitic.KOOR3F_(3);
        int rib3[] = new int[3];
        long index;
        int sects = 0;

        // Unless Analitic.bcmp holds between vertex 0 and vertex 1 or 2 on the chosen axis, 0 is
        // returned at once.
        switch (axis) {
            case 1:
                if (Analitic.bcmp(xyz[0].x, xyz[1].x) || Analitic.bcmp(xyz[0].x, xyz[2].x))
                    break;
                return 0;
            case 2:
                if (Analitic.bcmp(xyz[0].y, xyz[1].y) || Analitic.bcmp(xyz[0].y, xyz[2].y))
                    break;
                return 0;
            case 3:
                if (Analitic.bcmp(xyz[0].z, xyz[1].z) || Analitic.bcmp(xyz[0].z, xyz[2].z))
                    break;
                return 0;
        }
        // Edge index runs 0, 1, 2, edge i going from vertex i to vertex i+1 and edge 2 closing
        // back to vertex 0.
        for (index = 0; index < 3; index++) {
            xyzA[0].copy(xyz[(int) index]);
            xyzA[1].copy(xyz[(int) (index < 2 ? index + 1 : 0)]);
            switch (axis) {
                case 1: // X ---
                    // An edge whose range on the axis misses the plane by more than 0.00095 is
                    // skipped.
                    if (kw.x - Math.min(xyzA[0].x, xyzA[1].x) < -.00095f ||
                            kw.x - Math.max(xyzA[0].x, xyzA[1].x) > .00095f)
                        continue;
                    // An edge spanning the plane is cut at the fraction (kw - start) / (end -
                    // start) along it; an edge shorter than the tolerance on the axis lies in the
                    // plane and is returned whole with result 2.
                    if (Analitic.fabs(xyzA[1].x - xyzA[0].x) > .00095f) {
                        kxyz.x = kw.x;
                        kxyz.y = (kw.x - xyzA[0].x) * (xyzA[1].y -
                                xyzA[0].y) / (xyzA[1].x - xyzA[0].x) + xyzA[0].y;
                        kxyz.z = (kw.x - xyzA[0].x) * (xyzA[1].z -
                                xyzA[0].z) / (xyzA[1].x - xyzA[0].x) + xyzA[0].z;
                        break;
                    }
                    for (int s = 0; s < 2; s++) {
                        xya[s].x = xyzA[s].x;
                        xya[s].y = xyzA[s].y;
                        xya[s].z = xyzA[s].z;
                    }
                    return 2;
                case 2: // Y ---
                    if (kw.y - Math.min(xyzA[0].y, xyzA[1].y) < -.00095f ||
                            kw.y - Math.max(xyzA[0].y, xyzA[1].y) > .00095f)
                        continue;
                    if (Analitic.fabs(xyzA[1].y - xyzA[0].y) > .00095f) {
                        kxyz.x = (kw.y - xyzA[0].y) * (xyzA[1].x -
                                xyzA[0].x) / (xyzA[1].y - xyzA[0].y) + xyzA[0].x;
                        kxyz.y = kw.y;
                        kxyz.z = (kw.y - xyzA[0].y) * (xyzA[1].z -
                                xyzA[0].z) / (xyzA[1].y - xyzA[0].y) + xyzA[0].z;
                        break;
                    }
                    for (int s = 0; s < 2; s++) {
                        xya[s].x = xyzA[s].x;
                        xya[s].y = xyzA[s].y;
                        xya[s].z = xyzA[s].z;
                    }
                    return 2;

                case 3: // Z ---
                    if (kw.z - Math.min(xyzA[0].z, xyzA[1].z) < -.00095f ||
                            kw.z - Math.max(xyzA[0].z, xyzA[1].z) > .00095f)
                        continue;
                    if (Analitic.fabs(xyzA[1].z - xyzA[0].z) > .00095f) {
                        kxyz.x = (kw.z - xyzA[0].z) * (xyzA[1].x -
                                xyzA[0].x) / (xyzA[1].z - xyzA[0].z) + xyzA[0].x;
                        kxyz.y = (kw.z - xyzA[0].z) * (xyzA[1].y -
                                xyzA[0].y) / (xyzA[1].z - xyzA[0].z) + xyzA[0].y;
                        kxyz.z = kw.z;
                        // the point must lie on the edge
                        if (kxyz.x < Math.min(xyzA[0].x, xyzA[1].x) || kxyz.x > Math.max(xyzA[0].x, xyzA[1].x) ||
                                kxyz.y < Math.min(xyzA[0].y, xyzA[1].y) || kxyz.y > Math.max(xyzA[0].y, xyzA[1].y))
                            continue;
                        break;
                    }
                    for (int s = 0; s < 2; s++) {
                        xya[s].x = xyzA[s].x;
                        xya[s].y = xyzA[s].y;
                        xya[s].z = xyzA[s].z;
                    }
                    return 2;
            }
            int i;
            // A crossing equal by pequ3F to one already stored is dropped, so a plane through a
            // vertex, met by both edges at that vertex, counts once.
            if (index > 0) {
                for (i = 0; i < sects; i++)
                    if (Analitic.pequ3F(kxyz, xyz1[i]))
                        break;
            } else {
                i = sects + 1;
            }
            if (i < sects && sects != 0)
                continue;
            if (sects == 2)
                Braromex.debug("");
            // rib3 keeps the edge, 0 to 2, that each stored point came from; nrib gets those of
            // the returned pair.
            rib3[sects] = (int) index;
            xyz1[sects++].copy(kxyz);
        }

        // One point means the plane only touches the triangle, and no segment is returned.
        if (sects < 2)
            return 0;

        if (sects == 2) {
            for (int k = 0; k < 2; k++) {
                xya[k].x = xyz1[k].x;
                nrib[k] = rib3[k];
                xya[k].y = xyz1[k].y;
                xya[k].z = xyz1[k].z;
            }
            return 1;
        }
        // Three distinct points can remain within the tolerance; the longest of the chords 0-1,
        // 1-2 and 2-0 is returned, start in xya[0] and end in xya[1], with their edges in nrib.
        double dist, lng = 0;
        for (int i = 0; i < 3; i++) {
            long index1 = i < 2 ? i + 1 : 0;
            dist = Analitic.long3F(xyz1[i], xyz1[(int) index1]);
            if (dist > lng) {
                index = i;
                lng = dist;
            }
        }
        for (int k = 0; k < 2; k++) {
            xya[k].x = xyz1[(int) index].x;
            nrib[k] = rib3[(int) index];
            xya[k].y = xyz1[(int) index].y;
            xya[k].z = xyz1[(int) index].z;
            if (index < 2)
                index++;
            else
                index = 0;
        }
        return 1;
    }

    /**
     * Same section as the overload above without edge indices, comparing vertices with
     * Analitic.bmpf; crossings are stored as found, without that overload's duplicate check or Z
     * extent check.
     */
    static int secSTL(KOOR3F[] xyz, KOOR3F kw, int axis, KOOR3D[] xya) {
        KOOR3F xyzA[] = Analitic.KOOR3F_(2), xyz1[] = Analitic.KOOR3F_(3);
        long index;
        int sects = 0;

        switch (axis) {
            case 1:
                if (Analitic.bmpf(xyz[0].x, xyz[1].x) || Analitic.bmpf(xyz[0].x, xyz[2].x))
                    break;
                return 0;
            case 2:
                if (Analitic.bmpf(xyz[0].y, xyz[1].y) || Analitic.bmpf(xyz[0].y, xyz[2].y))
                    break;
                return 0;
            case 3:
                if (Analitic.bmpf(xyz[0].z, xyz[1].z) || Analitic.bmpf(xyz[0].z, xyz[2].z))
                    break;
                return 0;
        }
        for (index = 0; index < 3; index++) {
            xyzA[0].copy(xyz[(int) index]);
            xyzA[1].copy(xyz[(int) (index < 2 ? index + 1 : 0)]);
            switch (axis) {
                case 1: // X ---
                    // This break ends only the switch, and since nothing follows it in the loop
                    // body the edge is passed over just as with continue.
                    if (kw.x - Math.min(xyzA[0].x, xyzA[1].x) < -.00095f ||
                            kw.x - Math.max(xyzA[0].x, xyzA[1].x) > .00095f)
                        break;
                    if (Analitic.fabs(xyzA[1].x - xyzA[0].x) > .00095f) {
                        xyz1[sects].x = kw.x;
                        xyz1[sects].y = (kw.x - xyzA[0].x) * (xyzA[1].y -
                                xyzA[0].y) / (xyzA[1].x - xyzA[0].x) + xyzA[0].y;
                        xyz1[sects++].z = (kw.x - xyzA[0].x) * (xyzA[1].z -
                                xyzA[0].z) / (xyzA[1].x - xyzA[0].x) + xyzA[0].z;
                        continue;
                    }
                    for (int s = 0; s < 2; s++) {
                        xya[s].x = xyzA[s].x;
                        xya[s].y = xyzA[s].y;
                        xya[s].z = xyzA[s].z;
                    }
                    return 2;
                case 2: // Y ---
                    if (kw.y - Math.min(xyzA[0].y, xyzA[1].y) < -.00095f ||
                            kw.y - Math.max(xyzA[0].y, xyzA[1].y) > .00095f)
                        break;
                    if (Analitic.fabs(xyzA[1].y - xyzA[0].y) > .00095f) {
                        xyz1[sects].x = (kw.y - xyzA[0].y) * (xyzA[1].x -
                                xyzA[0].x) / (xyzA[1].y - xyzA[0].y) + xyzA[0].x;
                        xyz1[sects].y = kw.y;
                        xyz1[sects++].z = (kw.y - xyzA[0].y) * (xyzA[1].z -
                                xyzA[0].z) / (xyzA[1].y - xyzA[0].y) + xyzA[0].z;
                        continue;
                    }
                    for (int s = 0; s < 2; s++) {
                        xya[s].x = xyzA[s].x;
                        xya[s].y = xyzA[s].y;
                        xya[s].z = xyzA[s].z;
                    }
                    return 2;

                case 3: // Z ---
                    if (kw.z - Math.min(xyzA[0].z, xyzA[1].z) < -.00095f ||
                            kw.z - Math.max(xyzA[0].z, xyzA[1].z) > .00095f)
                        break;
                    if (Analitic.fabs(xyzA[1].z - xyzA[0].z) > .00095f) {
                        xyz1[sects].x = (kw.z - xyzA[0].z) * (xyzA[1].x -
                                xyzA[0].x) / (xyzA[1].z - xyzA[0].z) + xyzA[0].x;
                        xyz1[sects].y = (kw.z - xyzA[0].z) * (xyzA[1].y -
                                xyzA[0].y) / (xyzA[1].z - xyzA[0].z) + xyzA[0].y;
                        xyz1[sects++].z = kw.z;
                        continue;
                    }
                    for (int s = 0; s < 2; s++) {
                        xya[s].x = xyzA[s].x;
                        xya[s].y = xyzA[s].y;
                        xya[s].z = xyzA[s].z;
                    }
                    return 2;
            }
        }

        // Return codes match the overload above: 0 none, 1 a segment in xya, 2 an edge lying in
        // the plane.
        if (sects < 2)
            return 0;

        if (sects == 2) {
            for (int k = 0; k < 2; k++) {
                xya[k].x = xyz1[k].x;
                xya[k].y = xyz1[k].y;
                xya[k].z = xyz1[k].z;
            }
            return 1;
        }
        // With three crossings, for example two equal ones from a vertex, the longest chord among
        // them is kept.
        double dist, lng = 0;
        for (int i = 0; i < 3; i++) {
            long index1 = i < 2 ? i + 1 : 0;
            dist = Analitic.long3F(xyz1[i], xyz1[(int) index1]);
            if (dist > lng) {
                index = i;
                lng = dist;
            }
        }
        for (int k = 0; k < 2; k++) {
            xya[k].x = xyz1[(int) index].x;
            xya[k].y = xyz1[(int) index].y;
            xya[k].z = xyz1[(int) index].z;
            if (index < 2)
                index++;
            else
                index = 0;
        }
        return 1;
    }

    /**
     * Writes the axis-aligned box of two points, gab[0] the per-axis minimum and gab[1] the
     * maximum: (1,5,2) and (3,0,4) give (1,0,2) and (3,5,4).
     */
    static void gab3F(KOOR3F[] gab, KOOR3F kw0, KOOR3F kw1) {
        gab[0].x = Math.min(kw0.x, kw1.x);
        gab[0].y = Math.min(kw0.y, kw1.y);
        gab[0].z = Math.min(kw0.z, kw1.z);
        gab[1].x = Math.max(kw0.x, kw1.x);
        gab[1].y = Math.max(kw0.y, kw1.y);
        gab[1].z = Math.max(kw0.z, kw1.z);
    }

    /**
     * Merges two boxes, each held as [min, max], into xy as the box enclosing both.
     */
    static void calcgab3F(KOOR3F[] xy, KOOR3F mxy0[], KOOR3F mxy1[]) {
        xy[0].x = Math.min(mxy0[0].x, mxy1[0].x);
        xy[0].y = Math.min(mxy0[0].y, mxy1[0].y);
        xy[0].z = Math.min(mxy0[0].z, mxy1[0].z);
        xy[1].x = Math.max(mxy0[1].x, mxy1[1].x);
        xy[1].y = Math.max(mxy0[1].y, mxy1[1].y);
        xy[1].z = Math.max(mxy0[1].z, mxy1[1].z);
    }

    /**
     * The function intersection takes a list of lines,
     * then intersects them with each of the existing ones.
     */

    static void intersection(mlistru st) {      // (middle) list of lines 
        // qio.ie is cleared so that only a flag raised by Kontur.slinlin during this call stops
        // the search.
        qio.ie = 0;
        mlistru kh, prv = Ekran.zgt;           // existing list 
        mlistru next;

        if (Analitic.bcmp(st.xy[0].x, st.xy[1].x))
            Braromex.debug("");

        // Every line already in Ekran.zgt is tested against every new line; the labeled break
        // leaves both loops at the first nonzero qio.ie.
        check:
        for (; prv != null; prv = prv.next)
            for (kh = st; kh != null; kh = kh.next) {
                Kontur.slinlin(prv, kh);
                if (qio.ie != 0)
                    break check;
            }
//    - find the last element of the new list
        for (kh = st, prv = null; kh != null; kh = next) {
            next = kh.next;
            prv = kh;
        }
        // The new list is spliced in front of the existing one whether or not an intersection was
        // flagged; st must not be null, since st.xy is read above.
        if (prv != null)
            prv.next = Ekran.zgt;
        Ekran.zgt = st;
    }

    /**
     * The comparegrf function removes the lines of zero length
     * and the lines that coincide with another one.
     */

    static void comparegrf() {
        mlistru st, nxt, prv;
        int sovpt;

        if (Ekran.zgt == null)
            return;
        // Pass 1 drops lines whose two ends are equal by Analitic.pequ. nxt trails st as the
        // previous node. When st is null after a head removal, the update restarts at the new head
        // with no previous node, so the new head is tested too.
        for (st = Ekran.zgt, nxt = null; st != null; nxt = st, st = (st == null ? Ekran.zgt : st.next)) {
            if (Analitic.pequ(st.xy[0], st.xy[1]) == false)
                continue;
            // Inner removal: unlink and free, then step back to the previous node so the update
            // moves on to the node after the removed one.
            if (nxt != null) {
                nxt.next = st.next;
                mlistru.free(st);
                st = nxt;
                continue;
            }
            st = st.next;                   //- suppressed the home element     
            mlistru.free(Ekran.zgt);
            Ekran.zgt = st;
            if (st == null)
                break;
            // Setting st to null makes the loop update reload Ekran.zgt instead of skipping the
            // new head.
            st = null;
        }
//    - the list is empty
        if (Ekran.zgt == null)
            return;
//    - a cycle for the coincident lines
        for (st = Ekran.zgt; st != null; st = st.next) {
            // Pass 2: any later line whose two ends both match st's ends in X and Y, in either
            // order, is unlinked and freed; Z is not compared. (0,0)-(1,1) followed by (1,1)-(0,0)
            // gives sovpt 2, and the later line goes.
            prv = st;
            nxt = st.next;
            while (nxt != null) {
                sovpt = 0;
                for (int i = 0; i < 2; i++)
                    for (int j = 0; j < 2; j++) {
                        if (Analitic.dcmp(st.xy[i].x, nxt.xy[j].x) != 0 ||
                                Analitic.dcmp(st.xy[i].y, nxt.xy[j].y) != 0)
                            continue;
                        ++sovpt;
                    }
                // Fewer than two endpoint matches: keep nxt and advance.
                if (sovpt < 2) {
                    prv = nxt;
                    nxt = nxt.next;
                    continue;
                }
                // On removal prv stays put, so the node after the removed one is compared next.
                prv.next = nxt.next;
                mlistru.free(nxt);
                nxt = prv.next;
            }
        }
    }

    //     --- create the list of the 3D sections
    static sec3Dstru createsec3D(wndproec curw, int axis, KOOR3F ko, double_ length) {
        // Cuts every shown STL face of the window with the plane through ko perpendicular to axis
        // and returns the segments as a linked list in reverse face order; length, when given,
        // receives their summed 3D length, and stays 0 when curw.stl is null.
        KOOR3D kxyz[] = Analitic.KOOR3D_(2);
        KOOR3F t[] = Analitic.KOOR3F_(2);
        int rib[] = new int[2], s;
        stlstru tg;
        double Exactitudei = Analitic.Exactitude;
        sec3Dstru sec3D, sec3DS = null;

        if (length != null)
            length.a = 0;
        // The comparison tolerance is set to 0.00095 for this pass, matching the fixed tolerance
        // inside secSTL, and the previous value is put back before returning.
        Analitic.Exactitude = 0.00095f;
        if (curw.stl != null)
            for (tg = curw.stl; tg != null; tg = tg.next) {
                // Every face's mark is reset, including faces skipped below.
                tg.mark(0);
                if (tg.noshow())
                    continue;
                // Faces hidden by noshow() or for which SavepageAS.nocutvtx is true take no part
                // in the section.
                if (!SavepageAS.nocutvtx(tg)) {
//     --- calculate the contour  
                    if (secSTL(tg.vtx, ko, axis, kxyz, rib) == 0)
                        continue;
                    // The section ends are narrowed to float and given ko.z as their z, whatever
                    // the axis.
                    for (s = 0; s < 2; s++) {
                        t[s].x = (float) kxyz[s].x;
                        t[s].y = (float) kxyz[s].y;
                        t[s].z = ko.z;
                    }
                    // A segment that collapses to one point after narrowing is dropped.
                    if (Analitic.pequ3F(t[0], t[1]))
                        continue;
//     --- write the data 
                    sec3D = new sec3Dstru();
                    sec3D.stl = tg;
                    for (s = 0; s < 2; s++) {
                        sec3D.to[s].x = t[s].x;
                        sec3D.to[s].y = t[s].y;
                        sec3D.to[s].z = ko.z;
                        sec3D.rib(s, rib[s]);
                    }
                    // The length uses the double-precision ends from secSTL, not the narrowed
                    // ones.
                    if (length != null)
                        length.a += Analitic.long3D(kxyz[0], kxyz[1]);
                    for (s = 0; s < 2; s++) {
                        sec3D.t[s].x = t[s].x;
                        sec3D.t[s].y = t[s].y;
                    }
                    sec3D.next = sec3DS;
                    sec3DS = sec3D;
                }
            }
        Analitic.Exactitude = Exactitudei;
        return sec3DS;
    }

    /**
     * The rgbovert function mixes two pixel colors in the overlay mode.
     */
    static int rgbovert(int rgb1, int rgb2) {

        // Averages two colors channel by channel with integer division and forces full alpha.
        // ThreadRender starts each pixel's blend at -1, which has every channel at 255, so the
        // first face blends with white: -1 and pure red give (255, 127, 127).
        int b = Color.blue(rgb1);
        int b2 = Color.blue(rgb2);

        int g = Color.green(rgb1);
        int g2 = Color.green(rgb2);

        int r = Color.red(rgb1);
        int r2 = Color.red(rgb2);

        return Color.argb(255, (r + r2) / 2, (g + g2) / 2, (b + b2) / 2);

    }

    /**
     * Inserts the n points of xy into coord, kept sorted by d, the distance from coord[0].xy, and
     * returns the possibly new array; n1 holds the used length on entry and exit. A list with d
     * {0, 10} and a point at distance 4 becomes {0, 4, 10}, and n1 goes from 2 to 3.
     */
    static COORT[] segsec3D(COORT[] coord, int_ n1, int sign, int n, KOORD[] xy) {
        float dist;
        int i, k = 0;

        for (int m = 0; m < n; m++) {
            dist = (float) Analitic.radius(coord[0].xy, xy[m]);
            // i becomes the first entry not nearer than the new point; k < 0 after the loop means
            // the point lies beyond every entry, and it is left out.
            for (i = 0; i < n1.i; i++) {
                k = Analitic.cmpf(coord[i].d, dist);
                if (k >= 0)
                    break;
            }
            if (k < 0)
                continue;
            // A point at the same distance as an entry is not added; when the crossing gave two
            // points, that entry's sign is set to 2.
            if (k == 0) {
                if (n == 2)
                    coord[i].sign = n;
                continue;
            }
            // The array grows by one for each insertion, with entries from i onward shifted up.
            // coord[0] is at distance 0, so a point at the start falls in the equal branch. An
            // insertion therefore lands at index 1 or later, which cost[i - 1] relies on.
            COORT cost[] = new COORT[n1.i + 1];
            for (k = 0; k < coord.length; k++)
                cost[k] = coord[k];
            for (k = n1.i; k > i; k--)
                cost[k] = cost[k - 1];
            cost[i] = new COORT();
            cost[i].d = dist;
            // A sign-2 point directly after another sign-2 point is stored with sign 0; otherwise
            // the sign passed in is kept.
            cost[i].sign = sign == 2 && cost[i - 1].sign == 2 ? 0 : sign;
            cost[i].xy.copy(xy[m]);
            n1.i++;
            coord = cost;
        }
        return coord;
    }

    /**
     * For each cut of the window, lays its cutting line in the cut's 2D plane, extends it over the
     * bounds of the window from Setelem.getwprepro, and crosses it with every line and polyline
     * record in cut.mxt. The crossings, sorted along the line, are paired into cut.seg with cut.ns
     * pairs. Their ends are then passed through ToolGraf.get3Dof2D and Newproec.transform3D.
     */
    static void segmentcut3D(wndproec curw, aff3Dstru matrnew) {
        int count, k, i;
        int_ lenbl = new int_();
        COORT coord3D[];
        KOORD xy2D[] = Analitic.KOORD_(2), xy0[] = Analitic.KOORD_(3), xy1[] = Analitic.KOORD_(4);
        KOORD kp = new KOORD();
        KOOR3D cp = new KOOR3D(), xyz3D = new KOOR3D();
        KOOR3F xy3D = new KOOR3F();
        double shift;

        cutstru cut;
        if (curw.cut == null)
            return;

        for (cut = curw.cut; cut != null; cut = cut.next) {
//     --- empty the list of the point of intersection with XY  
            cut.seg = null;             // reset the list XYseg[]
            // seg and ns are cleared first, so a cut that is skipped below is left with no
            // segments.
            cut.ns = 0;
            if (cut.mxt == null)
                continue;
//     --- transform the coordinates of the cutting line in the coordinate system of the model  
            if (cut.axis > 2)
                continue;
            // Axes 0 to 2 map to the plane codes 1 to 3 used by get2Dof3D; higher axes were
            // skipped above.
            k = cut.axis + 1;
            for (i = 0; i < 2; i++) {
                // Each end of lsec goes through Newproec.intransform3D with matrnew before it is
                // projected to 2D.
                Analitic.xyz3D(cut.lsec[i], xyz3D);
                Newproec.intransform3D(cp, matrnew, xyz3D);
                xy3D.x = (float) cp.x;
                xy3D.y = (float) cp.y;
                xy3D.z = (float) cp.z;
                ToolGraf.get2Dof3D(k, xy2D[i], xy3D);
            }
            // Cuts whose element has no window from Setelem.getwprepro are skipped.
            wndproec wprep = Setelem.getwprepro(cut.ep);
            if (wprep != null) {
                // The line is ordered along its longer direction, and its ends are moved one unit
                // outside wprep.grf on that direction, keeping the slope. Ends (2,1) and (6,3)
                // with grf x 0 and 10 become (-1,-0.5) and (11,5.5).
                if (Analitic.fabs(xy2D[1].x - xy2D[0].x) > Analitic.fabs(xy2D[1].y - xy2D[0].y)) {
                    if (xy2D[0].x > xy2D[1].x) {
                        kp = xy2D[0];
                        xy2D[0] = xy2D[1];
                        xy2D[1] = kp;
                    }
                    // The second pass reads the already moved xy2D[0], which still lies on the
                    // same line, so the slope is unchanged.
                    for (i = 0, shift = -1.0; i < 2; i++, shift = 1.0) {
                        xy2D[i].y = (wprep.grf[i].x + shift - xy2D[0].x) * (xy2D[1].y -
                                xy2D[0].y) / (xy2D[1].x - xy2D[0].x) + xy2D[0].y;
                        xy2D[i].x = wprep.grf[i].x + shift;
                    }
                } else {
                    if (xy2D[0].y > xy2D[1].y) {
                        kp = xy2D[0];
                        xy2D[0] = xy2D[1];
                        xy2D[1] = kp;
                    }
//           --- here xy2D[0].y < xy2D[1].y
                    for (i = 0, shift = -1.0; i < 2; i++, shift = 1.0) {
                        xy2D[i].x = (wprep.grf[i].y + shift - xy2D[0].y) * (xy2D[1].x -
                                xy2D[0].x) / (xy2D[1].y - xy2D[0].y) + xy2D[0].x;
                        xy2D[i].y = wprep.grf[i].y + shift;
                    }
                }
                // The list starts with the two ends, at distance 0 and at the full length.
                coord3D = new COORT[2];
                for (i = 0; i < 2; i++) {
                    coord3D[i] = new COORT();
                    coord3D[i].xy = xy2D[i];
                    coord3D[i].d = (float) Analitic.radius(xy2D[i], xy2D[0]);
                }
            } else
                continue;
            count = 2;
            mxtstru mxt = cut.mxt;
            do {
                // Each node's mem holds one record, read as little-endian bytes.
                linstru lin = new linstru(Getparam.littleEndian(ByteBuffer.wrap(mxt.mem)), 0L);

                // Records with subo() 2 or typl() 0 are passed over; typg 5 is handled as a
                // polyline span by span, typg 1 as a single line, and any other kind adds nothing.
                if (lin.subo() != 2 && lin.typl() != 0) {
                    switch (lin.typg()) {
                        case 5:
                            polstru pol = polstru.polstru_(lin);
                            for (i = 0; i < pol.np() - 1; i++) {
                                xy0[0].x = pol.t(i).xy().x();
                                xy0[0].y = pol.t(i).xy().y();
                                xy0[2].x = pol.t(i).xyt().x();
                                xy0[2].y = pol.t(i).xyt().y();

                                xy0[1].x = pol.t(i + 1).xy().x();
                                xy0[1].y = pol.t(i + 1).xy().y();

                                // Each span from point i to point i+1, with the xyt of point i as
                                // third value, is crossed with the line by Analitic.lindug, whose
                                // result is the number of points written to xy1.
                                int rc = Analitic.lindug(xy2D, xy0, 4, xy1);
                                if (rc != 0) {
                                    lenbl.i = count;
                                    // When Analitic.lind is set the point count doubles as the
                                    // sign; otherwise sign 1 is used.
                                    coord3D = segsec3D(coord3D, lenbl, Analitic.lind ? rc : 1, rc, xy1);
                                    count = lenbl.i;
                                }
                            }
                            break;
                        case 1:
                            int subo = Analitic.linlin(lin.xy(), xy2D, xy1);
                            if (subo != 0) {
                                lenbl.i = count;
                                coord3D = segsec3D(coord3D, lenbl, subo, subo, xy1);
                                count = lenbl.i;
                            }
                            break;
                    }
                }
                mxt = mxt.next;
            } while (mxt != null);
            // Only the two ends in the list means no crossing, and seg stays null.
            if (count == 2)
                continue;
            cut.seg = new KOORD[count * 2];   // list of intersection
            cut.ns = 0;
            // Segments come from consecutive entries starting at index 1, so the extended start is
            // never used; an entry with sign 2 is skipped as a pair start. With count 4 and no
            // sign-2 entries, the one pair is entries 1 and 2.
            for (i = 1; i < count - 1; i++) {
                if (coord3D[i].sign == 2)
                    continue;
                k = cut.ns * 2;
                cut.ns++;
                cut.seg[k++] = coord3D[i++].xy;
                cut.seg[k] = coord3D[i].xy;
            }
//     --- transform XY - to XYZ coordinates in 3D model
            Analitic.xyz3D(cut.kw[0], cp);
            // Each segment end is passed through get3Dof2D and transform3D, with cp seeded from
            // cut.kw[0].
            for (i = 0; i < cut.ns; i++) {
                for (k = 0; k < 2; k++) {
                    ToolGraf.get3Dof2D(cut.axis, cut.seg[i * 2 + k], cp, cut.t3D);
                    Newproec.transform3D(cut.seg[i * 2 + k], matrnew, cp);
                }
            }
        }
    }

    /**
     * The holecut3D function checks whether the point lies outside
     * every segment of the section: true if it does, false if not.
     */
    static boolean holecut3D(cutstru cut, double x, double y) {
        int i;

        // With no cut or no segments every point counts as outside.
        if (cut == null)
            return true;
        if (cut.seg == null)
            return true;

        // When the cutting line's ends differ in x, x is compared with each segment's x range;
        // otherwise y is compared with its y range. The ends count as inside, so a segment from x
        // 2 to 5 makes x 5 return false.
        int k = Analitic.dcmp(cut.lsec[1].x, cut.lsec[0].x);
        for (i = 0; i < cut.ns; i++) {

            if (k != 0) {
                if (Analitic.dcmp(Math.min(cut.seg[i * 2].x,cut.seg[i * 2 + 1].x), x) <= 0 &&
                        Analitic.dcmp(Math.max(cut.seg[i * 2].x,cut.seg[i * 2 + 1].x), x) >= 0
                )
                    return false;
            }
            else {
                if (Analitic.dcmp(Math.min(cut.seg[i * 2].y,cut.seg[i * 2 + 1].y), y) <= 0 &&
                        Analitic.dcmp(Math.max(cut.seg[i * 2].y,cut.seg[i * 2 + 1].y), y) >= 0
                )
                    return false;
            }

        }
        return true;
    }

    /**
     *  The nocut function reveals whether the point is outside the section zone
     */

    static boolean nocut(float x, float y) {
        // Always false unless sectioning is on and a zone is set; a point on the zone border
        // counts as outside, since the bounds use <= and >=.
        if (!AspectSolid.Createcut)
            return false;
        if (SavepageAS.SectionZoneD == null)
            return false;
        if (x <= SavepageAS.SectionZoneD[0].x || x >= SavepageAS.SectionZoneD[1].x ||
                y <= SavepageAS.SectionZoneD[0].y || y >= SavepageAS.SectionZoneD[1].y)
            return true;
        return false;
    }

    /**
     * The colorstl function computes the shaded color of the face at the given point
     * and marks the face with near(true).
     * It is used in the ThreadRender function.
     */

    static int colorstl(wndproec curw, stlstru tg, KOOR3F kw3, double depth) {
        // Shading starts from the distance value leng that Analitic.distan3F gives for vertex 0,
        // vertex 1 or 2 as chosen by even(), and the point.
        double leng = Analitic.distan3F(tg.vtx[0], tg.vtx[tg.even() ? 1 : 2], kw3);
        // k moves linearly from 4 * shade1 at leng 0 to 4 * shade at leng equal to high, taken
        // absolute: shade1 10, shade 20, high 8 and leng 4 give 40 + 20 = 60. Analitic.posdif then
        // applies k to each channel.
        int k = (int) Analitic.fabs((tg.shade() - tg.shade1()) * 4.0 * leng / tg.high +
                tg.shade1() * 4.0);
        // The face is flagged near(true) each time it colors a pixel.
        tg.near(true);
        // A face with sign() set takes rgbs1. Otherwise, a point where mkcut() equals !nocut(x, y)
        // and bcmp(z, depth) holds takes rgbcut, and all other points take rgbs2.
        if (tg.sign())
            return Color.argb(255, Analitic.posdif(Color.red(tg.rgbs1), k),
                    Analitic.posdif(Color.green(tg.rgbs1), k), Analitic.posdif(Color.blue(tg.rgbs1), k));
        else if (curw.mkcut() == !nocut(kw3.x, kw3.y) && Analitic.bcmp(kw3.z, depth))
            return rgbcut;
        else
            return Color.argb(255, Analitic.posdif(Color.red(tg.rgbs2), k),
                    Analitic.posdif(Color.green(tg.rgbs2), k), Analitic.posdif(Color.blue(tg.rgbs2), k));
    }

    /**
     * The ThreadRender procedure renders the model row by row in blocks of 5 pixels
     */

    static void ThreadRender(wndproec curw) {
        // Draws curw.stl into a new bitmap of curw.cxy pixels and stores it in curw.hBitSTL. For
        // each row it links the crossed faces through nxtsec and keeps each face's span in tg.xy.
        // It then colors pixels five at a time, from the face with the largest z or, in overt
        // mode, by blending every face hit. curw.xyW is saved here and restored at the end, and
        // the bell sounds even after a failure.
        float[] xyzA = new float[5];
        float[] zAl = new float[5];
        float[] xy3Fi = new float[2];
        double depth;
        float zpos;

        KOOR3F xy[] = Analitic.KOOR3F_(6);
        KOOR3F xy3[] = Analitic.KOOR3F_(5);
        int[] jj = new int[6];
        int[] rgb = new int[5], rgbo = new int[5];
        stlstru[] tgA = new stlstru[5];
        stlstru tg, tgl, tgA1;
        aff3Dstru mxt = new aff3Dstru();
        KOORD[] delta = Analitic.KOORD_(2);
        Bitmap bitmap = null;
        DIBPARAM dibparam = new DIBPARAM();
        long ts, mintime = 5000; // pause between the advice
        float Step;
        int i, j, k;
        ts = Getparam.time(null);
        float flscreenmin, maxStep;
        boolean nomemory = false;
        if (curw.stl == null)
            return;
        for (i = 0; i < 2; i++)
            xy3Fi[i] = curw.xyW[i];
        // Leaving this labeled block skips storing a bitmap, which is how a shortage of memory
        // ends the render.
        Render:
        {
            try {
                // stepbug records the current stage and is passed to Braromex.crashdump if an
                // exception occurs.
                Braromex.stepbug = 0;
                delta[0].x = SavepageAS.gab3D[0].x;
                delta[0].y = SavepageAS.gab3D[0].y;
                delta[1].x = SavepageAS.gab3D[1].x;
                delta[1].y = SavepageAS.gab3D[1].y;

//     --- variable for the warning of the screen border
                flscreenmin = (float) delta[0].x;
                // maxStep, 1 / zmx, is the least width given to a face span.
                maxStep = (float) (1.0 / curw.zmx);
                // rgbcut is rebuilt on every render so the lum brightening does not pile up over
                // repeated calls.
                rgbcut = Color.argb(255, 255, 204, 255);
                if (curw.lum) {
                    int red1, green1, blue1;
                    red1 = lumup(Color.red(rgbcut));
                    green1 = lumup(Color.green(rgbcut));
                    blue1 = lumup(Color.blue(rgbcut));
                    rgbcut = Color.rgb(red1, green1, blue1);
                }
                // The previous bitmap is released before the memory check, so after a shortage
                // hBitSTL is left null.
                if (curw.hBitSTL != null) {
                    curw.hBitSTL.recycle();
                    curw.hBitSTL = null;
                }

                // Memory still obtainable is max - total + free; the request is estimated at 8
                // bytes per pixel, twice what ARGB_8888 stores, so 1000 by 800 pixels needs
                // 6,400,000 bytes.
                long v = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory(); //выделяемая память сейчас
                long z = (long) curw.cxy[0] * (long) curw.cxy[1] * 8;  // чтобы не было ошибки out of memory
                if (z > v) {
                    qio.shortmes(R.string.msg_memory); //не  достаточно памяти
                    nomemory = true;
                    break Render;
                }
                bitmap = Bitmap.createBitmap((int) curw.cxy[0], (int) curw.cxy[1], Bitmap.Config.ARGB_8888);
                Braromex.stepbug = 1;

                for (k = 0; k < 2; k++) {
                    curw.cxyMI[k] = (int) curw.cxy[k];
                    curw.cxyM[k] = (float) (((int) (curw.cxy[k])) * curw.zimage);
                }

                dibparam.Width = bitmap.getWidth();
                dibparam.Height = bitmap.getHeight();
                dibparam.Bits = bitmap;

                // Without a sketch the background is palette color 2 and xyW is zeroed for the
                // render; otherwise it is palette color 15, or 3 for window type 11.
                if (curw.nosketch == false) {
                    dibparam.rgb = kedr.Palet[2];
                    for (i = 0; i < 2; i++) {                     // initialization 
                        curw.xyW[i] = 0;
                    }
                } else {      // format of sketch from the CreateSTL
                    if (curw.typ != 11)
                        dibparam.rgb = kedr.Palet[15];
                    else
                        dibparam.rgb = kedr.Palet[3];
                }
                dibparam.k1 = 1;
                dibparam.k2 = 1;

                Braromex.stepbug = 3;
                // mark and near are cleared on every face before the scan; colorstl sets near
                // again on faces it colors.
                for (tg = curw.stl; tg != null; tg = tg.next) {
                    tg.mark(false);
                    tg.near(false);
                }
//      --- the section zone in screen coordinates
                if (SavepageAS.SectionZoneD != null)
                    for (k = 0; k < 2; k++) {
                        // The zone is converted to screen coordinates in SectionZone, with Y
                        // negated.
                        SavepageAS.SectionZone[k].x = (int) Analitic.kordxx(curw, SavepageAS.SectionZoneD[k].x);
                        SavepageAS.SectionZone[k].y = -(int) Analitic.kordyy(curw, SavepageAS.SectionZoneD[k].y);
                    }
                // depth is the cut floor, SectionDepth above the model's lowest z.
                depth = SavepageAS.gab3D[0].z + SavepageAS.SectionDepth;
                // zpos, 1.25 times the world height of one pixel row, is the tolerance for
                // matching a row to the progress marks.
                zpos = (float) (Math.abs(Analitic.yWM(curw, 1.0F) - Analitic.yWM(curw, 0.0F)) * 1.25);

//                              - cycle to Y
                for (i = 0; i < bitmap.getHeight(); i++) {
                    Braromex.stepbug = 4;
                    float ypos = Analitic.yWM(curw, i);
                    for (k = 0; k < 5; k++)
                        xy3[k].y = ypos;
                    // Rows outside the model's Y range are filled with background and skip the
                    // face scan.
                    if (ypos < delta[0].y || ypos > delta[1].y) {
//      --- the row is outside the model
                        for (j = 0; j < bitmap.getWidth(); j++) {
                            Draftrnt.SetPixelIndex(dibparam, j, i, dibparam.rgb);
                        }
                        continue;
                    }
//      --- spoken hints on the progress
                    if (Analitic.fabs(ypos - (delta[0].y + (delta[1].y - delta[0].y) / 10D)) <= zpos) {
                        // Hints sound for rows near one tenth, one half and four fifths of the Y
                        // range, with at least 5000 units of Getparam.time between any two hints.
                        if (Getparam.time(null) - ts > mintime) {
                            phrases.speak(R.raw.left90);
                            ts = Getparam.time(null);
                        }
                    } else if (Analitic.fabs(ypos - (delta[0].y + delta[1].y) / 2D) <= zpos) {
                        if (Getparam.time(null) - ts > mintime) {
                            phrases.speak(R.raw.left50);
                            ts = Getparam.time(null);
                        }
                    } else if (Analitic.fabs(ypos - (delta[1].y - (delta[1].y - delta[0].y) / 5D)) <= zpos) {
                        if (Getparam.time(null) - ts > mintime) {
                            phrases.speak(R.raw.left20);
                            ts = Getparam.time(null);
                        }
                    }
//      --- the list of faces crossed by the row
                    curw.nxtsec = null;
                    tgA1 = null;
                    for (tg = curw.stl; tg != null; tg = tg.next) {
                        // Faces wholly below the row drop their span in tg.xy; faces wholly above
                        // are skipped but keep theirs.
                        if (tg.mxy[1].y < ypos)  // the face is below the row
                        {
                            tg.xy = null;
                            continue;
                        }
                        if (tg.mxy[0].y > ypos) // the face is above the row
                            continue;

                        // Analitic.linY3D writes the row's crossing with each edge into xy from
                        // index k and returns how many points it wrote, up to 2; jj records each
                        // point's edge, and three edges fill at most the six slots of xy.
                        for (k = 0, j = 0; j < 3; j++) {
                            int err = Analitic.linY3D(tg.vtx[j], tg.vtx[j == 2 ? 0 : j + 1],
                                    ypos, xy, k);
                            if (err != 0) {
                                jj[k] = j;
                            }
                            if (err == 2)
                                jj[k + 1] = j;
                            k += err;
                        }
                        // A single crossing is widened into a span maxStep wide to the right so
                        // the face can still be hit.
                        if (k == 1) {             // if one dot
                            xy[1].x = xy[0].x + maxStep;
                            xy[1].y = xy[0].y;
                            xy[1].z = xy[0].z;
                            jj[1] = jj[0];
                            k = 2;
                        }
                        if (k == 0)
                            continue;
                        if (curw.mkcut()) {
//            --- skip the face if all its points are in the zone and not below the depth
                            for (j = 0; j < k; j++)
                                if (nocut(xy[j].x, xy[j].y) || xy[j].z < depth)
                                    break;
                            // In cut mode a face is left out when every crossing has nocut false
                            // and a z not below depth.
                            if (j == k)
                                continue;
                        }
                        // The leftmost crossing becomes tg.xy[0], its edge stored by near1.
                        int left = 0;
                        for (j = 1, Step = xy[0].x; j < k; j++)   //  search of the leftmost point
                            if (Step > xy[j].x) {
                                left = j;
                                Step = xy[j].x;
                            }
                        if (tg.xy == null)
                            tg.xy = Analitic.KOOR3F_(2);
                        tg.xy[0].x = xy[left].x;
                        tg.xy[0].y = xy[left].y;
                        tg.xy[0].z = xy[left].z;
                        tg.near1(jj[left]);
                        // The other end is the first crossing at least maxStep away in x; if there
                        // is none, xy[1] is moved maxStep right of xy[0] so the span has width.
                        for (j = 0; j < k; j++)
                            if (Analitic.fabs(tg.xy[0].x - xy[j].x) >= maxStep)
                                break;
                        if (j >= k) {
                            xy[1].x = xy[0].x + maxStep;
                            j = 1;
                        }
                        tg.xy[1].x = xy[j].x;
                        tg.xy[1].y = xy[j].y;
                        tg.xy[1].z = xy[j].z;
                        tg.near2(jj[j]);
                        // Faces crossed by this row are chained through nxtsec in list order, with
                        // curw.nxtsec as head.
                        if (tgA1 == null)
                            curw.nxtsec = tg;
                        else
                            tgA1.nxtsec = tg;
                        tg.nxtsec = null;
                        // Faces met on the first or last row are flagged as touching the bitmap
                        // border.
                        if (i == 0 || i == bitmap.getHeight() - 1)
                            tg.border(true);

                        tgA1 = tg;
                    }

                    // Columns are taken in blocks of five; the last block may be short, hence the
                    // width checks.
                    for (j = 0; j < bitmap.getWidth(); j = j + 5) {
                        int data, rgbt;
                        Braromex.stepbug = 5;
                        rgbt = dibparam.rgb;
                        for (k = 0; k < 5; k++) {
                            if (j + k >= bitmap.getWidth())
                                break;
                            xyzA[k] = Analitic.xWM(curw, j + k); // x в мировых координатах
                            xy3[k].x = xyzA[k];
                            // A pixel outside the model's X range, or in a row crossed by no face,
                            // gets the background now, and its x is set below flscreenmin so the
                            // later loops skip it.
                            if (xyzA[k] >= flscreenmin &&
                                    xyzA[k] <= delta[1].x &&
                                    curw.nxtsec != null)
                                continue;
                            Draftrnt.SetPixelIndex(dibparam, j + k, i, rgbt);
                            xyzA[k] = flscreenmin - 1;
                        }

                        // Per block: background color, no face, lowest z, and -1 as the blend
                        // start.
                        for (k = 0; k < 5; k++) {
                            rgb[k] = dibparam.rgb;
                            tgA[k] = null;
                            zAl[k] = -Float.MAX_VALUE;
                        }
                        for (k = 0; k < 5; k++) {
                            rgbo[k] = -1;  // not a color pixel
                        }
                        for (tg = curw.nxtsec; tg != null; tg = tg.nxtsec) {          // cycle tal the plane list
                            // A face whose top z is below the best z found for a pixel cannot win
                            // it; in overt mode zAl stays at its start, so every face is
                            // considered.
                            for (k = 0; k < 5; k++) {
                                if (tg.mxy[1].z < zAl[k] ||
                                        xyzA[k] < flscreenmin)
                                    continue;
                                if (j + k >= bitmap.getWidth())
                                    break;
                                if (tg.mxy[0].x > xyzA[k] ||        //no choice on X
                                        tg.mxy[1].x < xyzA[k])
                                    continue;
                                // Analitic.linX3D puts the span's point at the pixel's x in xy[0];
                                // 0 means the span does not reach that x.
                                if (Analitic.linX3D(tg.xy[0], tg.xy[1], xyzA[k], xy) == 0)
//     --- if the axis does not cross 
                                    continue;
                                // Overt mode blends the color of every face hit into rgbo through
                                // rgbovert.
                                if (curw.overt()) {
// ---  mixed surface painting  
                                    if (j + k == 0 || j + k == bitmap.getWidth() - 1)
                                        tg.border(true);
                                    xy3[k].z = xy[0].z;
                                    data = colorstl(curw, tg, xy3[k], depth);
                                    rgbo[k] = rgbovert(rgbo[k], data);
                                    rgb[k] = rgbo[k];
                                } else {
// ---  the color of the visible surface
                                    if (xy[0].z <= zAl[k])
                                        continue;
//   --- the point is taken when the cut mode matches the zone, or when it is below the depth
                                    if (curw.mkcut() == nocut(xy[0].x, xy[0].y) ||
                                            xy[0].z < depth) {
                                        // The face with the largest z so far is kept for the
                                        // pixel, but only when mkcut() equals nocut(x, y) or the
                                        // point lies below depth.
                                        zAl[k] = xy[0].z;
                                        tgA[k] = tg;
                                    }
                                }

                            }
                        }
                        // A row with no crossed faces is filled entirely with background, and the
                        // block loop ends because no later block could change it.
                        if (curw.nxtsec == null) {        // the list is empty
                            for (k = 0; k < bitmap.getWidth(); k++) {
                                Draftrnt.SetPixelIndex(dibparam, k, i, dibparam.rgb);
                            }
                            break;
                        }
                        Braromex.stepbug = 6;
                        for (k = 0; k < 5; k++) {
//              --- render of the top z STL the model
                            if (xyzA[k] < flscreenmin)
                                continue;
                            if (j + k >= bitmap.getWidth())
                                break;
                            // A winning face is shaded by colorstl at its z and brightened when
                            // lum is set; a pixel with no winner keeps rgb, which holds the
                            // background or the overt blend.
                            if ((tgl = tgA[k]) != null) {
                                if (j + k == 0 || j + k == bitmap.getWidth() - 1)
                                    tgl.border(true);
                                xy3[k].z = zAl[k];
                                data = colorstl(curw, tgl, xy3[k], depth);
                                if (curw.lum && data != -1) {
                                    int red1, green1, blue1;
                                    red1 = lumup(Color.red(data));
                                    green1 = lumup(Color.green(data));
                                    blue1 = lumup(Color.blue(data));
                                    data = Color.rgb(red1, green1, blue1);
                                }
                            } else
                                data = rgb[k];
                            Draftrnt.SetPixelIndex(dibparam, j + k, i, data);
                        }
//          --- end of recommendation on X
                    }
//      --- end of recommendation on Y
                }
            } catch (Exception run) {
                // Any exception is logged with the stage in stepbug, and whatever bitmap exists,
                // possibly partly drawn or null, is still stored.
                Braromex.crashdump(66, Braromex.stepbug, run);
            }

            curw.hBitSTL = bitmap;
        }
        // The memory message comes after the render block, so the saved xyW is still restored.
        if (nomemory)
            ComDgn.comdgn(R.string.MSTR1293);               // not enough memory
        for (i = 0; i < 2; i++)
            curw.xyW[i] = xy3Fi[i];
        phrases.speak(R.raw.bell);
    }

    /**
     * Moves a channel two thirds of the way toward 255, truncated: 0 gives 170, 204 gives 238, and
     * 255 stays 255.
     */
    static int lumup(int color) {
        return (color + (int)((255 - color)/1.5)) & 0xFF;
    }
 }
