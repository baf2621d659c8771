/*
 * Sets surface flags for the evolvent entry at MEvolvent.curcelect, passing its first base element
 * of type 11 and that element's symmetry to ToolGraf.setflagsurf.
 */
package com.braromex.drawingwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class MSurface extends Fragment
{
	public static HWND hDlg;
	public MSurface()
	{
		super();
		hDlg = new HWND(); hDlg.typ = ContextMenu.GetTypDlg(ContextMenu.iddMSurface);
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View vw = inflater.inflate(R.layout.fragment_msurface, container, false);
		if(!Braromex.tabletSize)
		{
			ViewGroup.LayoutParams lp = vw.getLayoutParams();
			if(lp != null)
			{
	    	  lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    	  vw.setLayoutParams(lp);
			}
		}
		Braromex.standfragment(vw);
		if(!Braromex.Main.noZeroDlg(hDlg,vw)) return vw;
		hDlg.view = vw;
		MEvolvent evol = ((MEvolvent)Braromex.dlghand);
		// Without an MEvolvent handler the flags stay as laid out.
		if(evol == null) return vw;
		if(evol.ListEvolData.size() > 0)
		{
			wndproec wp = Setelem.getwprepro(evol.ListEvolData.get(MEvolvent.curcelect));
			if(wp != null)
			{
				prostru pro = Setelem.getpro(wp.ap);
				if(pro != null)
				{
					evlstru er = null;
					// Each call gets the previous element, starting from null; with no match the
					// loop leaves er null and setflagsurf is skipped.
					do
					{
						er = Setelem.getnextelem(qio.ltr,pro.apar(),er,qio.bpar);
						if(er == null) break;
						if(er.typ() == 11 && er.base()) break;
					}while(true);
					if(er != null)
					{
						boolean es = false;
						prostru epro = Setelem.getepro(er.ep());
						// Symmetry stays false when the element's prostru is not found.
						if(epro != null) es = epro.symmet();
						ToolGraf.setflagsurf(hDlg,wp,er,es);
					}
				}
			}
		}
		return vw;
	}
    @Override
    public void onDetach()
    {
		super.onDetach();
		HWND.free(hDlg); hDlg = null;
    }
}
