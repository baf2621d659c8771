/*
 * Prepares default record blocks and plugin tables at startup. setspcround builds one record for a
 * given block, fills it with random bytes, sets its key fields, and setbufspc copies it over and
 * over into the block's 2048-byte buffer. startparam runs this for each block in turn. deloldfile
 * finds drawing files starting with "kdr" that were last changed before today, and either asks the
 * user or deletes them. loadresu reads plugin XML headers for the current language and sizes the
 * shared ToAssem inscription arrays to the number accepted.
 */
package com.braromex.drawingwork;

import java.io.File;
import java.nio.ByteBuffer;

public class Loadresu {
	
	// fills the 2048-byte block with consecutive copies of the record
	static void setbufspc(ByteBuffer puf, ByteBuffer stu, int size, long er){
		// Copying starts at byte 4, so the block's first 4 bytes are left as they were; i starts
		// from er and is written as an int at byte 2 of the record after each copy, so the second
		// copy carries er+1, the third er+2, and so on.
		int i=(int)er,j,s=4;
		for(;;) {
			j=s+size; 
			// The last copy is cut short to fit; for a 58-byte record, full copies sit at 4, 62,
			// ... 1976 (35 in all) and the copy at 2034 holds only 14 bytes.
			if(j>=2048) {
				Getparam.memcpy(puf, s, stu, 0, 2048-s);
				break;
			}
			Getparam.memcpy(puf, s, stu, 0, size);i++;
			stu.putInt(2, i);s=j;
		}
	}
	static void setspcround(bufspc ob) {
		int i;
		if(ob==qio.bapp){
			txrstru el = new txrstru(Getparam.littleEndian(ByteBuffer.allocate(58)), 0);
			// Random bytes go in first, so every field not set below keeps random content.
			Getparam.randbuf(el.b, 58);
			el.len(58);		
			el.norem(true);
			el.er(1);
			el.hitxt(TextFont.DefHInd);       
			el.lup(10);
			el.typ(0);
			el.typf(false);
			el.typa(6);
			setbufspc(ob.b, el.b, 58, el.er());
			el.b = null;
		}
		else if(ob==qio.bpro){
			prostru el = new prostru(Getparam.littleEndian(ByteBuffer.allocate(1208)), 0);
			Getparam.randbuf(el.b, 1208);
			el.len(1208);		
			el.ep(1);      
			el.ambp(2048);
			el.agrf(4096);
			el.arnt(6144);
			el.aclk(8192);
			el.gab(0).x(Float.MAX_VALUE);
			el.gab(0).y(Float.MAX_VALUE);
			el.gab(1).x(-Float.MAX_VALUE);
			el.gab(1).y(-Float.MAX_VALUE);
			el.chang(true);
			for(i=0;i<2;i++){
				el.xy0(i, 0);
				el.xyA(i, 0);
				el.xyB(i, 0); 
			}
			setbufspc(ob.b, el.b, 1208, el.ep());
			el.b = null;
		}
		else if(ob==qio.bmbp||ob==qio.bbin){
			mbpstru el = new mbpstru(Getparam.littleEndian(ByteBuffer.allocate(44)), 0);
			Getparam.randbuf(el.b, 44);
			el.len(44);		
			el.et(1);        
			el.x(0);
			el.y(0);
			setbufspc(ob.b, el.b, 44, el.et());
			el.b = null;
		}
		else if(ob==qio.bclk){
			clkstru el = new clkstru(Getparam.littleEndian(ByteBuffer.allocate(26)), 0);
			Getparam.randbuf(el.b, 26);
			el.len(26);				
			el.ec(1087);        
			el.arr(1);
			el.corn(0);
			setbufspc(ob.b, el.b, 26, el.ec());
			el.b = null;
		}
		else if(ob==qio.brnt){
			rntstru el = new rntstru(Getparam.littleEndian(ByteBuffer.allocate(92)), 0);
			Getparam.randbuf(el.b, 92);
			el.len(92);
			for(i=0;i<2;i++){
				el.xy1(i).x(0);
				el.xy1(i).y(0);
				el.xy2(i).x(0);
				el.xy2(i).y(0);
				el.xyr(i).x(0);
				el.xyr(i).y(0);
			}
			// er is not set in this branch, so the starting counter is whatever er reads from the
			// record as filled above; the konstru branch does the same with ek.
			setbufspc(ob.b, el.b, 92, el.er());
			el.b = null;
		}
		else if(ob==qio.bgrf){
			linstru el = new linstru(Getparam.littleEndian(ByteBuffer.allocate(54)), 0);
			Getparam.randbuf(el.b, 54);
			el.len(54);
			el.ed(12);
			el.frag(0);
			el.level(0);  
			el.layer(0); 
			for(i=0;i<2;i++){
				el.xy(i).y(Float.MAX_VALUE);
			}
			setbufspc(ob.b, el.b, 54, el.ed());
			el.b = null;
		}
		else if(ob==qio.bkon||ob==qio.bmod){
			konstru el = new konstru(Getparam.littleEndian(ByteBuffer.allocate(82)), 0);
			Getparam.randbuf(el.b, 82);
			el.len(82);
			for(i=0;i<2;i++){		
				el.gtk(i).x(Double.MAX_VALUE);
				el.gtk(i).y(Double.MAX_VALUE);
			}
			setbufspc(ob.b, el.b, 82, el.ek());
			konstru.free(el);
		}
		else if(ob==qio.btab){
			tabstru el = new tabstru(Getparam.littleEndian(ByteBuffer.allocate(18)), 0);
			Getparam.randbuf(el.b, 18);
			el.len(18);
			el.iden(14);
			setbufspc(ob.b, el.b, 18, el.iden());			
			el.b = null;
		}
		else if(ob==qio.bpar){
			brustru el = new brustru(Getparam.littleEndian(ByteBuffer.allocate(88)), 0);
			Getparam.randbuf(el.b, 88);
			el.len(88);
			el.ed(0);
			el.typ(8);
			setbufspc(ob.b, el.b, 88, el.ed());			
			el.b = null;
		}
		else if(ob==qio.bcdn){
			cdnstru el = new cdnstru(Getparam.littleEndian(ByteBuffer.allocate(74)), 0);
			Getparam.randbuf(el.b, 74);
			el.len(74);
			el.id(1);
			setbufspc(ob.b, el.b, 74, el.id());			
			el.b = null;
		}
	}
	static void startparam() {
		setspcround(qio.bapp);
		setspcround(qio.bpro);
		setspcround(qio.bkon);
		setspcround(qio.bmbp);
		setspcround(qio.bgrf);
		setspcround(qio.bclk);
		setspcround(qio.brnt);
		setspcround(qio.bbin);
		setspcround(qio.bmod);		
		setspcround(qio.btab);		
		setspcround(qio.bpar);		
	}
	static String[] deloldfile(boolean delete){
		File file = qio.getSD(qio.dsecur(qio.dirDrawingWork)+"/drawings");
		String[] names = qio.dirlist(file,new String[]{"tmp"});
		if(names != null){// delete old files	
			tmdate ti;
			long x1;
			char[]ss={'k','d','r'};
			// x1 is the tick value for midnight at the start of today.
			ti=Getparam.localtime(new time_t(Getparam.time(null)));//clear time
			ti.tm_hour=0;ti.tm_min=0;ti.tm_sec=0;x1=Getparam.timetick(ti); 
			for(int i = 0; i < names.length; i++){
				// Any name whose first three characters are not k, d, r is dropped.
				for(int j=0;j<3;j++) if(names[i].charAt(j)!=ss[j]) { names[i]=null;break;}
				// Files changed today or later are kept.
				if(names[i]!=null&&new File(file,names[i]).lastModified()>=x1) {names[i]=null;}
			}
			// With delete set, finding any candidate raises a question and returns null before a
			// single file is removed.
			if(delete){
				for(int i = 0; i < names.length; i++) {
					if(names[i]!=null) {Braromex.asknoyes.Ask(kedr.ASK_DELOLDFILE, R.string.MSTR1144,true);
						return null;}
				}
			}
			// Without the question, each remaining candidate is deleted; the returned array holds
			// null for every name that was skipped.
			for(int i = 0; i < names.length; i++) {
				if(names[i]!=null) {new File(file,names[i]).delete();}
			}
		}
		return names;
	}
	 
	static File loadresu(){
		// With true this can only ask the user; it never deletes here.
		deloldfile(true);
		String[] namef;
		// Reset so both defaults stay 0 when no plugin is marked as default.
		ToAssem.DefInscript=0;
		ToAssem.DefInscriptISO=0;
		File file=new File(qio.getSD(qio.dsecur(qio.dirDrawingWork)).getPath(), 
				"/files/plugins/"+qio.getlanguage());
		namef=qio.dirlist(file, qio.typexml);
		if(namef!= null){
			// Slot 0 is reserved for the built-in general inscription, so plugins fill slots from
			// 1.
			int k = 1;
			ToAssem.fileinscr = new String[namef.length+1];ToAssem.fileinscr[0]=""; 
			ToAssem.indx = new int[namef.length+1];ToAssem.indx[0]=ToAssem.typGenInscr0; 
			ToAssem.naminscr = new String[namef.length+1];ToAssem.naminscr[0]=ToAssem.namGenInscr0; 
			ToAssem.defaultinscr = new boolean[namef.length+1]; ToAssem.defaultinscr[0]=false;
			ToAssem.standardinscr = new boolean[namef.length+1]; ToAssem.standardinscr[0]=false;
			ToAssem.langinscr = new String[namef.length+1]; ToAssem.langinscr[0]=""; 
			for(int i = 0; i < namef.length; i++) {
				// k advances only for accepted files, so rejected files leave no gap.
				if(ToAssem.xmlbinshead(new File(file,namef[i]),k)) {
					ToAssem.fileinscr[k++] = namef[i];
				}
			}
			// Finds the first slot whose indx is still 0; with 5 XML files of which 3 are
			// accepted, the arrays have length 6 and k stops at 4.
			for(k=1; k < ToAssem.indx.length; k++){
				if(ToAssem.indx[k]==0) break;
			}
			// If no slot is 0, k equals the full length and nothing is trimmed.
			if(k < ToAssem.indx.length) {
				int indx[] = new int[k]; String naminscr[] = new String[k]; String langinscr[] = new String[k]; String fileinscr[] = new String[k]; 
				for(int i = 0; i < k; i++){
					indx[i] = ToAssem.indx[i]; naminscr[i] = ToAssem.naminscr[i]; langinscr[i] = ToAssem.langinscr[i]; fileinscr[i] = ToAssem.fileinscr[i];
				}
				ToAssem.indx = indx; ToAssem.naminscr = naminscr; ToAssem.langinscr = langinscr; ToAssem.fileinscr = fileinscr;
			}
			// Every per-inscription table below is sized k, with slot 0 taking the built-in
			// arrays.
			ToAssem.bfall = new basefild[k][];ToAssem.bfall[0]=ToAssem.bfild0; 
			ToAssem.bgall = new insgraf[k][];ToAssem.bgall[0]=ToAssem.bgraf0; 
			ToAssem.btall = new instabl[k][];ToAssem.btall[0]=ToAssem.btabl0; 
			ToAssem.maxtabl = new int[k];    ToAssem.maxtabl[0]=ToAssem.btabl0.length; 
			ToAssem.maxigraf = new int[k];    ToAssem.maxigraf[0]=ToAssem.bgraf0.length; 
			ToAssem.maxfild = new int[k];    ToAssem.maxfild[0]=ToAssem.bfild0.length; 
			ToAssem.HInscr = new int[k]; 
			ToAssem.fontinscr = new byte[k];
			ToAssem.mashtabdraw = new int[k]; 
			ToAssem.numsheetdraw = new int[k]; 
			ToAssem.totalsheetdraw = new int[k]; 
			ToAssem.formatdraw = new int[k]; 
			ToAssem.overtexture = new int[k]; 
			ToAssem.allextra[0]=ToAssem.mashtabdraw;
			ToAssem.allextra[1]=ToAssem.numsheetdraw;
			ToAssem.allextra[2]=ToAssem.totalsheetdraw;
			ToAssem.allextra[3]=ToAssem.formatdraw;
			ToAssem.allextra[4]=ToAssem.overtexture;
			ToAssem.MaxInscr=ToAssem.indx.length;
			// When several plugins are marked default, the last one of each kind wins.
			for(int i = 0; i < ToAssem.defaultinscr.length; i++) {
				if(ToAssem.defaultinscr[i]) {
					if(ToAssem.standardinscr[i]) ToAssem.DefInscriptISO=ToAssem.indx[i];
					else ToAssem.DefInscript=ToAssem.indx[i];
				}
			}
		}
        // Runs whether or not any plugin folder was listed.
        ToAssem.start();
		return file;
	}
}
