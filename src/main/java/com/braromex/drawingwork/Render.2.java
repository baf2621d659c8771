package com.braromex.drawingwork;

public class Render {

	/**
	 * Fills the neighbour table t for the current cell and advances the scan step. Returns false
	 * when t is ready or the cell needs no triangles, and true only after an error message has
	 * been queued. It reads rows and columns one or two beyond the cell, so grd must reach past
	 * the scanned range on every side.
	 */
	static boolean setindexflat(fltstru state)
	{	int i, ij, row;
		int err = 0; // number of the failed test, shown in the error message
		int shape; // neighbour triangle pattern still to be set in t, 0 if t is already set
		indexflat[] t = state.t;
		state.n = 3; // initial points count to set
		ij = state.ij;
		// A zero step is derived from where i and j lie. The units digit comes from i (1 to 5) and
		// the tens digit from j (10 to 50), so i == i0 with j == j0 gives 11. A test that matches
		// nothing leaves a zero digit, and that sum goes to default.
		if(ij==0)
		{	if(state.i == state.i0) ij= 1;
			else if(state.i == state.i1) ij= 2;
				 else if(state.i < state.i0) ij= 3;
					  else if(state.i == state.i2-1) ij= 4;
						   else if(state.i > state.i0) ij= 5;
			if(state.j == state.j0) ij+= 10;
			else if(state.j == state.j1) ij+= 20;
				 else if(state.j < state.j0) ij+= 30;
					  else if(state.j == state.j2-1) ij+= 40;
						   else if(state.j > state.j0) ij+= 50;
		}
		// The loop repeats only through continue after a scan jumps to another step. Every other
		// path returns or breaks. The jumps run 41, 23, 25, 22, 24, 43, 44, 42, and 42 returns, so
		// the loop cannot cycle.
		for(;;) {
		// This is stored on every pass, so after a jump it records the step actually run, not the
		// one passed in.
		state.step = (short)ij;
		shape = 0;
		switch(ij) { // step is auxiliary parameter for scanning cell rows and columns
		case 11:
				state.j = state.j1;
				state.ij = 0; // set step to 0
				// A cell whose own tie already works needs no triangles, and t is left as it was.
				if(state.grd[state.j].tie[state.i].work() ) return false;
				t[0].i = (short)(state.i+1); t[0].j = (short)(state.j+1); t[0].ir=state.i; t[0].jr=state.j;
				t[0].r=2; // set first row point from triangle no 2
				t[1].i = state.i; t[1].j = (short)(state.j+1); t[1].ir=state.i; t[1].jr=state.j;
				t[1].r=1; // set second row point from triangle no 1
				if(!state.grd[state.j+2].tie[state.i].work() ) {err = 1; break;}
				if(state.grd[state.j+1].tie[state.i+1].work() &&
				   state.grd[state.j].tie[state.i+1].work() ) {shape = 4; break;}
				t[0].sign = cursflat(state, 0, state.grd[state.j+2].tie[state.i].xy);
				// With n = 1 only t[0] and t[1] are checked later, and t[2] keeps whatever it held
				// before.
				if(!state.grd[state.j+1].tie[state.i-1].work())
					{state.n = 1; break;}
				if(state.grd[state.j].tie[state.i-1].work() ) {shape = 5; break;}
				t[2].i = (short)(state.i-1); t[2].j = (short)(state.j+1);
				t[2].ir = (short)(state.i-1); t[2].jr =(short)(state.j+1);
				t[2].r=3; // set next row point from triangle no 3
				state.n = 2;
				t[1].sign = cursflat(state, 1, state.grd[state.j+2].tie[state.i].xy);
				break;
		case 12:
		case 13:
				state.i = (short)(state.i2-1);
				state.j = state.j0;
				state.ij = 0; // set step to 0
				if(state.grd[state.j].tie[state.i].work() ) return false;
				if(state.grd[state.j-1].tie[state.i].work() &&
				   state.grd[state.j-1].tie[state.i+1].work() ) {shape = 1; break;}
				if(state.grd[state.j+1].tie[state.i].work() &&
				   state.grd[state.j+1].tie[state.i+1].work() ) {shape = 3; break;}
				t[0].i = (short)(state.i-1); t[0].j = (short)(state.j-1);
				t[0].ir = (short)(state.i-1); t[0].jr = (short)(state.j-1);
				t[0].r=2; // set first row point from triangle no 2
				t[1].i = (short)(state.i-1); t[1].j = state.j;
				t[1].ir = (short)(state.i-1); t[1].jr = state.j;
				t[1].r=0; // set second row point from triangle no 0
				t[2].i = (short)(state.i-1); t[2].j = (short)(state.j+1);
				t[2].ir = (short)(state.i-1); t[2].jr = (short)(state.j+1);
				t[2].r=3; // set next row point from triangle no 3
				state.n = 2;
				t[0].sign = cursflat(state, 0, state.grd[state.j].tie[state.i-2].xy);
				t[1].sign = cursflat(state, 1, state.grd[state.j].tie[state.i-2].xy);
				break;
		case 14:
		case 15:
				state.i = state.i0;
				state.j = (short)(state.j2-1);
				state.ij = 0; // set step to 0
				if(state.grd[state.j].tie[state.i].work() )
						{return false;}
				if(state.grd[state.j].tie[state.i-1].work() &&
				   state.grd[state.j-1].tie[state.i-1].work() ) {shape = 1; break;}
				if(state.grd[state.j].tie[state.i+1].work() &&
				   state.grd[state.j-1].tie[state.i+1].work() ) {shape = 2; break;}
				t[0].i = (short)(state.i-1); t[0].j = (short)(state.j-1);
				t[0].ir = (short)(state.i-1); t[0].jr= (short)(state.j-1);
				t[0].r=2; // set first row point from triangle no 2
				t[1].i = state.i; t[1].j = (short)(state.j-1);
				t[1].ir = state.i; t[1].jr= (short)(state.j-1);
				t[1].r=1; // set second row point from triangle no 1
				t[2].i = (short)(state.i+1); t[2].j = (short)(state.j-1);
				t[2].ir = state.i; t[2].jr= state.j;
				t[2].r=3; // set next row point from triangle no 3
				state.n = 2;
				t[0].sign = cursflat(state, 0, state.grd[state.j-2].tie[state.i].xy);
				t[1].sign = cursflat(state, 1, state.grd[state.j-2].tie[state.i].xy);
				break;
		case 21:
		case 31:
				state.i = state.i1;
				state.j = state.j0;
				state.ij = 0; // set step to 0
				if(state.grd[state.j+1].tie[state.i+1].work() &&
				   state.grd[state.j+1].tie[state.i].work() ) {shape = 6; break;}
				t[1].i = (short)(state.i+1); t[1].j = state.j;
				t[1].ir = state.i; t[1].jr = state.j;
				t[1].r=0;
				if(state.grd[state.j-1].tie[state.i+1].work() ) // if right-bottom contains border
				{ if(state.grd[state.j-1].tie[state.i].work() ) {shape = 2; break;}
				  t[0].i = (short)(state.i+1); t[0].j = (short)(state.j-1);
				  t[0].ir = state.i; t[0].jr= state.j;
				  t[0].r=3;
				  row = state.j+1;
				} else {
				  if(!state.grd[state.j+1].tie[state.i+1].work()) {err = 2; break;}
				  t[0].i = (short)(state.i+1); t[0].j = (short)(state.j+1);
				  t[0].ir = state.i; t[0].jr= state.j;
				  t[0].r=2;
				  row = state.j-1;
				}
				if(!state.grd[state.j].tie[state.i+2].work() ) {err = 3; break;}
				t[0].sign = cursflat(state, 0, state.grd[state.j].tie[state.i+2].xy);
				if(!state.grd[row].tie[state.i+1].work())
						{state.n = 1; break;}
				t[2].i = (short)(state.i+1); t[2].j = (short)(state.j+1);
				t[2].ir = state.i; t[2].jr= state.j;
				t[2].r=2; // set next row point with index no 2
				state.n = 2;
				t[1].sign = cursflat(state, 1, state.grd[state.j].tie[state.i+2].xy);
				break;
		case 22:
		case 32:
				state.i = (short)(state.i2-1);
				// Walks j down from j0 while ties work. If every cell down to j1 works, j ends at
				// j1 - 1 and is put back to j1 before the jump.
				for(state.j=state.j0; state.j>=state.j1 && state.grd[state.j].tie[state.i].work(); state.j--);
				if(state.j<state.j1){state.j++; ij= 24; state.ij= 24; continue;} // jump with new step
				// Keeping the step in state.ij makes the next call run this scan again. Zero ends
				// it when the stop falls on the last cell of the line.
				if(state.j>state.j1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 3;
				break;
		case 23:
		case 33:
				state.j = state.j1;
				// Walks i up from i0. If every cell works, i stops at i2 - 1 and is moved back to
				// i2 - 2, the last column scanned.
				for(state.i=state.i0; state.i<state.i2-1 && state.grd[state.j].tie[state.i].work(); state.i++);
				if(state.i==state.i2-1){state.i--; ij= 25; state.ij= 25; continue;} // jump with new step
				if(state.i<state.i2-2) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 5;
				break;
		case 24:
		case 34:
				state.j = (short)(state.j2-1);
				for(state.i=state.i0; state.i>state.i1 && state.grd[state.j].tie[state.i].work(); state.i--);
				if(state.i==state.i1){state.i++; ij= 43; state.ij= 43; continue;} // jump with new step
				if(state.i>state.i1+1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 2;
				break;
		case 25:
		case 35:
				state.i = state.i1;
				for(state.j=state.j0; state.j>=state.j1 && state.grd[state.j].tie[state.i].work(); state.j--);
				if(state.j<state.j1){state.j++; ij= 22; state.ij= 22; continue;} // jump with new step
				if(state.j>state.j1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 6;
				break;
		case 41:
		case 51:
				state.j = state.j1;
				for(state.i=state.i0; state.i>state.i1 && state.grd[state.j].tie[state.i].work(); state.i--);
				if(state.i==state.i1){state.i++; ij= 23; state.ij= 23; continue;} // jump with new step
				if(state.i>state.i1+1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 4;
				break;
		case 42:
		case 52:
				state.i = (short)(state.i2-1);
				for(state.j=state.j0; state.j<=state.j2-1 && state.grd[state.j].tie[state.i].work(); state.j++);
				// 55 matches no case, so a call resuming from it goes to default with shape 4.
				if(state.j==state.j2){state.j--; state.ij= 55; return false;}
				if(state.j<state.j2-1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 1;
				break;
		case 43:
		case 53:
				state.j = (short)(state.j2-1);
				for(state.i=state.i0; state.i<state.i2-1 && state.grd[state.j].tie[state.i].work(); state.i++);
				if(state.i==state.i2-1){state.i--; ij= 44; state.ij= 44; continue;} // jump with new step
				if(state.i<state.i2-2) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 1;
				break;
		case 44:
		case 45:
				state.i = state.i1;
				for(state.j=state.j0; state.j<=state.j2-1 && state.grd[state.j].tie[state.i].work(); state.j++);
				if(state.j==state.j2){state.j--; ij= 42; state.ij= 42; continue;} // jump with new step
				if(state.j<state.j2-1) state.ij = (short)ij; // go next linear of cells
				else state.ij = 0;
				shape = 2;
				break;
		// Unlisted steps, including sums with a zero digit, use the upper and right neighbours.
		default:
				shape = 4;
				break;
		}  // end of switch of step
		// A break in the first switch only leaves that switch. This break leaves the loop so the
		// failed test gets reported.
		if(err!=0) break;
		// Shape 0 means the case code above has already filled t itself.
		switch(shape) { // set the three neighbouring triangles around the cell
		case 1: // left and lower neighbours
				t[0].i = (short)(state.i-1); t[0].j = state.j; t[0].ir = (short)(state.i-1); t[0].jr = state.j;
				t[0].r=0;
				t[1].i = (short)(state.i-1); t[1].j = (short)(state.j-1); t[1].ir = (short)(state.i-1); t[1].jr = (short)(state.j-1);
				t[1].r=2;
				t[2].i = state.i; t[2].j = (short)(state.j-1); t[2].ir = state.i; t[2].jr = (short)(state.j-1);
				t[2].r=1;
				// In every shape the first two signs are negated and the third is taken as
				// returned. Keep that pattern when adding a shape.
				t[0].sign = !cursflat(state, 0, state.grd[state.j-1].tie[state.i].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j].tie[state.i-1].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j-1].tie[state.i-1].xy);
				break;
		case 2: // right and lower neighbours
				t[0].i = (short)(state.i+1); t[0].j = state.j; t[0].ir = state.i; t[0].jr = state.j;
				t[0].r=0;
				t[1].i = (short)(state.i+1); t[1].j = (short)(state.j-1); t[1].ir = state.i; t[1].jr = state.j;
				t[1].r=3;
				t[2].i = state.i; t[2].j = (short)(state.j-1); t[2].ir = state.i; t[2].jr = (short)(state.j-1);
				t[2].r=1;
				t[0].sign = !cursflat(state, 0, state.grd[state.j-1].tie[state.i].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j].tie[state.i+1].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j-1].tie[state.i+1].xy);
				break;
		case 3: // upper and left neighbours
				t[0].i = state.i; t[0].j = (short)(state.j+1); t[0].ir = state.i; t[0].jr = state.j;
				t[0].r=1;
				t[1].i = (short)(state.i-1); t[1].j = (short)(state.j+1); t[1].ir = (short)(state.i-1); t[1].jr = (short)(state.j+1);
				t[1].r=3;
				t[2].i = (short)(state.i-1); t[2].j = state.j; t[2].ir = (short)(state.i-1); t[2].jr = state.j;
				t[2].r=0;
				t[0].sign = !cursflat(state, 0, state.grd[state.j].tie[state.i-1].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j+1].tie[state.i].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j+1].tie[state.i-1].xy);
				break;
		case 4: // upper and right neighbours
				t[0].i = state.i; t[0].j = (short)(state.j+1); t[0].ir = state.i; t[0].jr = state.j;
				t[0].r=1;
				t[1].i = (short)(state.i+1); t[1].j = (short)(state.j+1); t[1].ir = state.i; t[1].jr = state.j;
				t[1].r=2;
				t[2].i = (short)(state.i+1); t[2].j = state.j; t[2].ir = state.i; t[2].jr = state.j;
				t[2].r=0;
				t[0].sign = !cursflat(state, 0, state.grd[state.j].tie[state.i+1].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j+1].tie[state.i].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j+1].tie[state.i+1].xy);
				break;
		case 5: // left and upper neighbours
				t[0].i = (short)(state.i-1); t[0].j = state.j; t[0].ir = (short)(state.i-1); t[0].jr = state.j;
				t[0].r=0;
				t[1].i = (short)(state.i-1); t[1].j = (short)(state.j+1); t[1].ir = (short)(state.i-1); t[1].jr = (short)(state.j+1);
				t[1].r=3;
				t[2].i = state.i; t[2].j = (short)(state.j+1); t[2].ir = state.i; t[2].jr = state.j;
				t[2].r=1;
				t[0].sign = !cursflat(state, 0, state.grd[state.j+1].tie[state.i].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j].tie[state.i-1].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j+1].tie[state.i-1].xy);
				break;
		case 6: // right and upper neighbours
				t[0].i = (short)(state.i+1); t[0].j = state.j; t[0].ir = state.i; t[0].jr = state.j;
				t[0].r=0;
				t[1].i = (short)(state.i+1); t[1].j = (short)(state.j+1); t[1].ir = state.i; t[1].jr = state.j;
				t[1].r=2;
				t[2].i = state.i; t[2].j = (short)(state.j+1); t[2].ir = state.i; t[2].jr = state.j;
				t[2].r=1;
				t[0].sign = !cursflat(state, 0, state.grd[state.j+1].tie[state.i].xy);
				t[1].sign = !cursflat(state, 1, state.grd[state.j].tie[state.i+1].xy);
				t[2].sign = cursflat(state, 2, state.grd[state.j+1].tie[state.i+1].xy);
				break;
		}
		// n == 2 still checks all three entries; only n == 1 drops t[2].
		for(i=0; i< (state.n!=1?3:2); i++) // check if neighbours are not boundary
			{ if(!state.grd[t[i].j].tie[t[i].i].work()) break;}
		// Otherwise the first neighbour whose tie does not work gives error 4.
		if(i>=(state.n!=1?3:2)) return false; // all neighbours are inside
		err = 4;
		break;
		}
		// report which test failed
		char[] cs = new char[8];
		// The code carries the failed test number in two digits, so err = 3 gives "E20203".
		Getparam.sprintf(cs, "E202%02d", err);
		// Appends after the last queued message and advances the count.
		Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(cs);
		ComDgn.comdgn(R.string.MSTR1523);
		return(true);
	}

}
