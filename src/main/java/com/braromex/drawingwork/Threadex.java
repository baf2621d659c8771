/*
 * Runs one of three background jobs, picked by the name passed to the constructor, which starts
 * the thread at once. When the job returns, Braromex.backTask is cleared.
 */
package com.braromex.drawingwork;

class Threadex extends Thread {
	String option;
	Threadex(String nm) {
        option = nm;
        this.start();
    }
	
    @Override
	public void run(){

       Printer.bContinue = true;
       Chartbld.BanToast=true;
       // An unknown name runs no job but still clears backTask.
       switch(option){
        case "CDBezier": ToolGraf.ThreadCDBezier(Braromex.trd);   break;
        case "Build3D": Newproec.ThreadBuild3D(Newproec.trd3D); break;
        case "SetConDen": ToolGraf.ThreadSCD(Braromex.scd); break;
       }
       Chartbld.BanToast=false;
       Braromex.backTask = null;
    }
}
