package com.braromex.drawingwork;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

/**
 * Main activity. Tool selection, virtual key state and menu flags are kept in static fields that
 * are read while the options menu is prepared.
 */
public class Braromex extends AppCompatActivity
implements NavigationView.OnNavigationItemSelectedListener {

	public static int tool_stages;
	public static int tool_option;
	public static int tool_param;
	@SuppressLint("StaticFieldLeak")
	public static Context mContext;
	public static int netap =0;
	public static boolean hlp_asfitting =false;
	public static boolean probAlt =false;
	public static boolean probAltdown =false;
	public static boolean probCtrl =false;
	public static boolean probCtrldown =false;
	public static boolean probShift =false;
	public static boolean probShiftdown =false;
	public static AlertMenu hMenuKedr =null;
	public static String skuPurchase =" ";
	static boolean need_update =false;
	static boolean YesHelp;
	/**
	 * Returns true when plugin files should be downloaded again. That is the case when a palm.txt
	 * list or its directory cannot be read, or when the listed files and the files on disk
	 * disagree.
	 */
	boolean checkfilesplug(){
		int k ;
		String[] exts = new String[] {"xml", "txt"}; // список расширений
		String[] namelistold;
		String namelistnew;
		FILE f = qio.fopen(qio.getSD( qio.dsecur(qio.dirDrawingWork)).toString() +"/files/plugins/palm.txt", "rt");
		if (f == null) return true;
		File prwDir;
		// refresh_conf is not reset between passes, so a refresh found in any list carries through
		// to the final result.
		boolean refresh_conf =false;
		for (int wt =0; wt < 3; ++wt ) { // plugins, plugins/язык, school/язык
			prwDir = new File(f.file).getParentFile();
			// получить список файлов в текущей директории
			namelistold = qio.dirlist(prwDir, exts);
			// An unreadable directory is treated as needing a download.
			if (namelistold == null) {
				return true;
			}
			do {
				String line = qio.fgets(f);
				if (line == null) break;
				String[] lines = Getparam.lexem(line, ':');
				// Only "key:name.ext" lines are used; other lines are skipped.
				if (lines.length != 2) continue;
				String cols[] = Getparam.lexem(lines[1], '.');
				if (cols.length != 2) continue;
				// png entries are skipped because the directory listing holds only xml and txt
				// files.
				if (cols[1].equals("png")) continue;
				// цикл перебора файлов в папке
				for (k=0; k < namelistold.length; ++k ) {
					if (namelistold[k] == null) continue;
					namelistnew = lines[1];
					if (!namelistold[k].contains(cols[0])) continue;
					if (namelistold[k].equals(namelistnew)) break ;
					// A listed file whose name holds the base followed by "-" is an old copy; it
					// is renamed to the name given in the list.
					if (namelistold[k].contains(cols[0] +"-")) { // rename old->new
						File fin = new File(prwDir, namelistold[k]);
						File otfl = new File(prwDir, namelistnew);
						// If the rename fails, the old file is deleted and a refresh is forced.
						// Its png companion is removed only in the plugins root (wt 0).
						if (!fin.renameTo(otfl)) {
							fin.delete();
							if (wt == 0)
							new File(Getparam.settypfile(fin.toString(), ".png")).delete();
							refresh_conf = true;
							// Nulling a handled name keeps later entries with the same base from
							// matching it again.
							namelistold[k] =null;
							break;
						}
						// In the language directories the renamed file has no png companion to
						// carry along.
						if (wt != 0) { namelistold[k] =null; break ; }
						File froldimg = new File(Getparam.settypfile(fin.toString(), ".png"));
						if (froldimg.exists()) { 
							otfl = new File(prwDir, Getparam.settypfile(namelistnew ,".png")); 
							if (!froldimg.renameTo(otfl)) {
							      froldimg.delete();
      								refresh_conf =true;
      								namelistold[k] =null;
      								break;
               	}
		      	}
		      	else 	// ситуация когда картинка была сразу нового формата
		            if (!(new File(prwDir, Getparam.settypfile(namelistnew ,".png"))).exists()) refresh_conf =true;
                namelistold[k] =null;
      					break;
            		}
            }
            // The scan ran off the end, so no file matched this entry, which also happens when the
            // directory holds no xml or txt files. An exact name match breaks early and does not
            // reach here.
            if (k >= namelistold.length) {
            	refresh_conf =true;
            }
         } while (true); // цикл чтения конфигурации plugins
         // The path is taken before fclose. The file is closed before it is deleted, so a stale
         // list is gone on the next run and the first open then returns true.
         if (refresh_conf) {
            File fdel = new File(f.file);
            qio.fclose(f);
            fdel.delete();
         }
         else qio.fclose(f);
         // Pass order: the root list first, then plugins/<language>, then school/<language>. When
         // the language plugins list is missing, case 0 moves wt to 1, marks a refresh and falls
         // into case 1. The loop's ++wt then brings wt to 2, so the school list is still handled
         // as the third pass.
         switch (wt) {
      		case 0: f = qio.fopen(qio.getSD( qio.dsecur(qio.dirDrawingWork)).toString() +"/files/plugins/" +qio.getlanguage() +"/palm.txt", "rt") ;
         			if (f != null) continue;
      	     		// Together with the loop increment this lands on wt 2, so the school list
      	     		// never runs as pass 1.
      	     		++wt; // пропустить i == 1;
      	     		refresh_conf =true;
         case 1: f = qio.fopen(qio.getSD( qio.dsecur(qio.dirDrawingWork)).toString() +"/files/school/" +qio.getlanguage() +"/palm.txt", "rt");
         	if (f != null) continue;
         	return true; // нет файлов
         case 2:
            return refresh_conf ;
         }
      }
      return refresh_conf;
   } //checkfilesplug

	public void downloadchain(String dirf, boolean func) {
		String[] namelist  = new String[] { "palm.txt", "palm.txt" } ;
		String str , str1;
		int v2 ;
		FILE f ;
		int v10, v20;
		boolean ok ;
		if (func) { // ищем новые версии модулей
			// With func set, both names are the zip for the current language, dirf is emptied, and
			// the download runs without any version or age check.
			namelist[0] = namelist[1] = "plugins" +qio.getlanguage() +".zip" ;
			dirf ="" ; ok =true ;
		}
		else {
			File F = new File(qio.getSD( qio.dsecur(qio.dirDrawingWork)) +"/files/school/" +qio.getlanguage(),
					qio.dsecur(new int[]{40509, 35866, 32181, 50684, 27}));
			if (!F.exists()) ok =false;
			else {
				f = qio.fopen(F.toString(), "rt", "UTF-8");
				if (f == null) ok =false;
				else {
					str = qio.fgets(f);
					// получить текущую версию
					str1 = mContext.getString(R.string.Version) ;
					v2 =Getparam.digits(str1, 0) ;
					// If the app version string leaves nothing from v2 on, no comparison is made
					// and ok stays false.
					if (v2 < str1.length()) {
						str1 = str1.substring(v2);
						String[] versold = Getparam.lexem(str, '.') ;
						String[] versnew = Getparam.lexem(str1, '.') ;
						v10 = (int) Getparam.atol(versold[0].toCharArray()) ;
						v20 = (int) Getparam.atol(versnew[0].toCharArray()) ;
						// версия файлов старше версии приложения
						ok = v10 < v20 ;
						if (!ok)
							ok = v10 == v20 && Getparam.atol(versold[1].toCharArray()) < Getparam.atol(versnew[1].toCharArray()) ;
					} else ok =false ;
					qio.fclose(f) ;	
				}
			}
		}
		// Without a newer version, a download still happens when checkfilesplug asks for one, or
		// when palm.txt in /files/<dirf> is missing, is older than 18 hours, or its language
		// subdirectory is missing.
		if (!ok ) {
			File D = new File(qio.getSD( qio.dsecur(qio.dirDrawingWork)).getPath(), "/files/" +dirf);
			ok = checkfilesplug() ;
			if (!ok) {
				File F = new File(D, namelist[0]);
				if (F.exists()) {
					// файлы старше 18 часов обновляются
					long v1 =Getparam.time(null) - 64800000L ;
					if (F.lastModified() < v1 || !new File(D, qio.getlanguage() +"/").exists())
						ok =true ;
				} else ok =true ;
			}
		}
		if (ok ) {
			Download D = new Download(false, false, func);
			D.downfile(namelist, dirf,true);
		}
		else YesHelp =true ;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item_stages = menu.findItem(R.id.item_stages);
		MenuItem item_option = menu.findItem(R.id.item_option);
		
		// Both the option and parameter items start hidden; each stage below shows only what
		// applies.
		item_option.setVisible(false);  
		MenuItem item_param = menu.findItem(R.id.item_param);
		item_param.setVisible(false);
		
		MenuItem item_alt	= menu.findItem(R.id.item_vkmenu);
		item_alt.setVisible(probAlt);
		// A pressed key state cannot outlive a hidden key, so it is cleared whenever the key is
		// not shown.
		if (!probAlt) probAltdown =false ;
		if (probAltdown)
			item_alt.setIcon(R.drawable.ic_keyaltex);
		else 
			item_alt.setIcon(R.drawable.ic_keyalt);
		// netap picks the title variant for each virtual key; values with no case keep the default
		// title, and Shift keeps its current title.
		if (netap == 1)
			item_alt.setTitle(R.string.vk_alt1);
		else 
			item_alt.setTitle(R.string.vk_alt2);
		MenuItem item_ctrl	= menu.findItem(R.id.item_vkcontrol); 
		item_ctrl.setVisible(probCtrl);
		if (!probCtrl) probCtrldown =false ;
		if (probCtrldown)
			item_ctrl.setIcon(R.drawable.ic_keyctrlex);
		else 
			item_ctrl.setIcon(R.drawable.ic_keyctrl);
		switch (netap) {
		default:
			item_ctrl.setTitle(R.string.vk_ctrl2);
			break;
		case 1:
			item_ctrl.setTitle(R.string.vk_ctrl1);
			break;
		case 5:
			item_ctrl.setTitle(R.string.vk_ctrl3);
			break;
		}
		MenuItem item_shift	= menu.findItem(R.id.item_vkshift); 
		item_shift.setVisible(probShift);
		if (!probShift) probShiftdown =false ;
		if (probShiftdown)
			item_shift.setIcon(R.drawable.ic_keyshiftex);
		else 
			item_shift.setIcon(R.drawable.ic_keyshift);
		switch (netap) {
		default:
			break;
		case 1:
			item_shift.setTitle(R.string.vk_shift1);
			break;
		case 3:
			item_shift.setTitle(R.string.vk_shift2);
			break;
		case 5:
			item_shift.setTitle(R.string.vk_shift3);
			break;
		}
		MenuItem item_Zoom	= menu.findItem(R.id.item_zoom);
		item_Zoom.setTitle(R.string.item_zoom);
		item_Zoom.setVisible(false);
		// Zoom is shown only when the whole chain down to head.pro exists and pro is nonzero; the
		// nested checks guard each null.
		if (qio.ltr != null)
			if (qio.ltr.po)
				if (qio.ltr.head !=null)
					if (qio.ltr.head.pro !=0L)
						item_Zoom.setVisible(true);
		if (qio.russian()) {
			// A non-null skuPurchase shows the remove-ads item, a null one shows the limit item.
			// The initial value " " is non-null.
			menu.findItem(R.id.DisableAds).setVisible(skuPurchase != null); // remove ads
			menu.findItem(R.id.Limit).setVisible(skuPurchase == null); // limit ads
		}
		else {
			menu.findItem(R.id.DisableAds).setVisible(false); // no ads for not Russian
			menu.findItem(R.id.Limit).setVisible(false); // no ads for not Russian
		}
		menu.findItem(R.id.MAIN_FittingAS).setVisible(hlp_asfitting);
		HWND item_child;
		switch (tool_stages) {
		case R.id.IDM_Draft:
			{
				item_stages.setIcon(R.drawable.ic_draft);
				item_stages.setTitle(R.string.IDM_Draft);
				item_stages.setVisible(true);

				item_option.setTitle(R.string.IDM_Draft);
				switch (tool_option) {
				case R.id.IDM_Line:
					item_option.setIcon(R.drawable.ic_line);
					item_option.setVisible(true);
					// Nothing in this method resets tool_param to 0, so a value set here or
					// earlier keeps item_param visible.
					tool_param =1 ;
					break;

				case R.id.IDM_DugaC:
					item_option.setIcon(R.drawable.ic_dugac);
					item_option.setVisible(true);
					tool_param =1 ;
					break;
				case R.id.IDM_DugaT:
					item_option.setIcon(R.drawable.ic_dugat);
					item_option.setVisible(true);
					tool_param =1 ;
					break;
				case R.id.IDM_Polig:
					item_option.setIcon(R.drawable.ic_polig);
					item_option.setTitle(R.string.PoligOk);
					item_option.setVisible(true);
					tool_param =1 ;
					break;

				case R.id.IDM_Circ:
					item_option.setIcon(R.drawable.ic_circ);
					item_option.setVisible(true);
					tool_param =1 ;
					break;
				case R.id.IDM_DugEll:
					item_option.setIcon(R.drawable.ic_dugell);
					item_option.setVisible(true);
					tool_param =1 ;
					break;
				case R.id.IDM_Ellips:
					item_option.setIcon(R.drawable.ic_ellips);
					item_option.setVisible(true);
					tool_param =1 ;
					break;
				case R.id.IDM_Spline:
					item_option.setIcon(R.drawable.ic_spline);
					item_option.setVisible(true);
					tool_param =1 ;
					break;

				case R.id.IDM_Evolvent:
					item_option.setIcon(R.drawable.ic_evolvent);
					item_option.setTitle(R.string.MSTR340);
					item_option.setVisible(true);
					break;
				case R.id.IDM_Equivalent:
					item_option.setIcon(R.drawable.ic_equivalent);
					item_option.setTitle(R.string.MSTR1280);
					item_option.setVisible(true);
					break;

				case R.id.IDM_Frag:
					item_option.setIcon(R.drawable.ic_frag);
					item_option.setVisible(true);
					break;

				case R.id.IDM_MarkLinGrup:
					item_option.setIcon(R.drawable.ic_marklingrup);
					item_option.setVisible(true);
					break;

				case R.id.IDM_Pointer:
					item_option.setIcon(R.drawable.ic_pointer);
					item_option.setVisible(true);
					break;

				case R.id.IDM_Break:
					item_option.setIcon(R.drawable.ic_break);
					item_option.setVisible(true);
					tool_param =1 ;
					break;

				case R.id.IDM_ConDen:
					item_option.setIcon(R.drawable.ic_conden);
					item_option.setVisible(true);
					break;

				case R.id.IDM_Stop:
					item_option.setIcon(R.drawable.ic_rntok);
					item_option.setTitle(R.string.PoligOk);
					item_option.setVisible(true);
					break;

				case R.id.IDM_ReplType:
				case R.id.IDM_Nuance:
					item_option.setIcon(R.drawable.ic_tools);
					item_option.setVisible(true);
					Sendstat.clrprobkey();
					break;


				case R.id.IDM_PropProec:
					item_option.setIcon(R.drawable.ic_tools);
					item_option.setVisible(true);
					Sendstat.clrprobkey();
					break;

				case R.id.IDM_ZoomWnd:
					item_option.setIcon(R.drawable.ic_tools);
					item_option.setVisible(true);
					Sendstat.clrprobkey();
					break;
				case R.id.IDM_Brus:
				case R.id.IDM_NumLine:
				case R.id.IDM_Interior:
				case R.id.IDM_Exterior:
				case R.id.IDM_Level:
				case R.id.IDM_ShowLevel:
				case R.id.IDM_ImgConDen:
				case R.id.IDM_DeletKont:
				case R.id.IDM_DeletFrag:
				case R.id.IDM_DeletAllKont:
				case R.id.IDM_ChangeLen:
				case R.id.IDM_DeletGraf:
				case R.id.IDM_Layers:
				case R.id.IDM_Disrupt:
				case R.id.IDM_Route:
					// эти инструменты сбрасываются на простановку размеров
					graf.CheckDlgButton(null, tool_option, false) ;
					tool_option =R.id.IDM_MarkLine;
				case R.id.IDM_MarkLine:
					item_option.setIcon(R.drawable.ic_markline);
					item_option.setVisible(true);
					break;
				}
				if (tool_param !=0) {
					item_param.setIcon(R.drawable.ic_repltype);
					item_param.setTitle(R.string.IDM_ReplType);
					item_param.setVisible(true);
				}
			break;
		}
		case R.id.IDM_Assembly: 
		{
			item_stages.setIcon(R.drawable.ic_assembly);
			item_stages.setTitle(R.string.IDM_Assembly);
			item_stages.setVisible(true);
			item_option.setTitle(R.string.IDM_Assembly);
			item_option.setIcon(R.drawable.ic_tools);
			item_option.setVisible(true);
			Sendstat.clrprobkey();
		}
		break;
		case R.id.IDM_BasePunkt:
			{
			item_stages.setIcon(R.drawable.ic_basepunkt);
			item_stages.setTitle(R.string.IDM_BasePunkt);
			item_stages.setVisible(true);

			item_option.setTitle(R.string.IDM_BasePunkt);
			switch (tool_option) {
			case R.id.IDM_Nuance:
			case R.id.IDM_Search:
			case R.id.IDM_ZoomWnd:
			case R.id.IDM_PropProec:
			case R.id.IDM_InputControlPunkt:
			case R.id.IDM_InputControlRotat:
			case R.id.IDM_Info:
				item_option.setIcon(R.drawable.ic_tools);
				item_option.setVisible(true);
				Sendstat.clrprobkey();
				break;
			case R.id.IDM_Place:
				item_option.setIcon(R.drawable.ic_placembp);
				item_option.setVisible(true);
				break;
			case R.id.IDM_Move:
				item_option.setIcon(R.drawable.ic_movernt);
				item_option.setVisible(true);
				break;

			case R.id.IDM_Pointer:
				item_option.setIcon(R.drawable.ic_pointer);
				item_option.setVisible(true);
				break;

			case R.id.IDM_AuxLine:
				item_option.setIcon(R.drawable.ic_auxline);
				item_option.setVisible(true);
				break;

			case R.id.IDM_AddMbp:
				item_option.setIcon(R.drawable.ic_addmbp);
				item_option.setVisible(true);
				break;

			case R.id.IDM_ControlPunkt:
				item_option.setIcon(R.drawable.ic_controlpunkt);
				item_option.setVisible(true);
				break;
			case R.id.IDM_ControlRotat:
				item_option.setIcon(R.drawable.ic_controlrotat);
				item_option.setVisible(true);
				break;
			
			}
		}
		break;
		case R.id.IDM_RNet:
			{
			item_stages.setIcon(R.drawable.ic_rnet);
			item_stages.setTitle(R.string.IDM_RNet);
			item_stages.setVisible(true);
			item_option.setTitle(R.string.IDM_RNet);
			// The properties item is enabled only while a current node (currnt) is nonzero.
			ContextMenu.EnableMenuItem( hMenuKedr, R.id.IDM_PropRnt, ToolRNet.currnt !=0L);
			
			switch (tool_option) {
			case R.id.IDM_Arrow1:
				item_option.setIcon(R.drawable.ic_arrow1);
				item_option.setTitle(R.string.IDM_NewRnt);
				item_option.setVisible(true);
				break;
			case R.id.IDM_Arrow2:
				item_option.setIcon(R.drawable.ic_arrow2);
				item_option.setTitle(R.string.IDM_NewRnt);
				item_option.setVisible(true);
				break;
			case R.id.IDM_Assign:
				item_option.setIcon(R.drawable.ic_assign);
				item_option.setVisible(true);
				break;
			case R.id.IDM_SelectRnt:
			case R.id.IDM_PropRnt:
				item_option.setIcon(R.drawable.ic_selectrnt);
				item_option.setVisible(true);
				break;
			case R.id.IDM_Center:
				item_option.setIcon(R.drawable.ic_center);
				item_option.setTitle(R.string.IDM_NewRnt);
				item_option.setVisible(true);
				break;
			case R.id.IDM_RntOK:
				item_option.setTitle(R.string.IDM_NewRnt);
				item_option.setIcon(R.drawable.ic_tools);
				item_option.setVisible(true);
				break;
			case R.id.IDM_NewRnt: // иконка по выбранному виду нового узла
				item_child =ContextMenu.GetDlgMenu(ContextMenu.RNet_item);
				item_option.setTitle(R.string.IDM_NewRnt);
				// The first of Arrow1, Arrow2 and Center for which the child menu answers true
				// gives the icon; if none does, the tools icon is used.
				if (graf.SendMessage(item_child, 22,graf.MAKEWPARAM(R.id.IDM_Arrow1, 0), null) )
					item_option.setIcon(R.drawable.ic_arrow1);
				else 
					if (graf.SendMessage(item_child, 22,graf.MAKEWPARAM(R.id.IDM_Arrow2, 0), null))
					item_option.setIcon(R.drawable.ic_arrow2);
					else 
						if (graf.SendMessage(item_child, 22,graf.MAKEWPARAM(R.id.IDM_Center, 0), null) )
							item_option.setIcon(R.drawable.ic_center);
					else item_option.setIcon(R.drawable.ic_tools);
				item_option.setVisible(true);
				break;
			case R.id.IDM_AllRNet:
				item_option.setIcon(R.drawable.ic_allrnet);
				item_option.setVisible(true);
				break;
			case R.id.IDM_NoShowAll:
				if (!ToolRNet.noshowall) 
					item_option.setIcon(R.drawable.ic_noshallm);
				else 
					item_option.setIcon(R.drawable.ic_showallm);
				item_option.setVisible(true);
				break;
			default: {
				item_option.setIcon(R.drawable.ic_tools);
				item_option.setVisible(true);
				Sendstat.clrprobkey();
				} 
			}
			if ( tool_param != 0) {
				// Only FastSelect values 1 and 2 show the parameter item; any other value leaves
				// it hidden.
				if (ToolRNet.FastSelect ==1 ) {
					item_param.setIcon(R.drawable.ic_fast);
					item_param.setTitle(R.string.FastSelect);
					item_param.setVisible(true);
				}
				if (ToolRNet.FastSelect ==2 ) {
					item_param.setIcon(R.drawable.ic_fastyes);
					item_param.setTitle(R.string.FastYes);
					item_param.setVisible(true);
				}
			}
		}
		break;
		case R.id.IDM_Chart:
			// This stage shows no option item; it stays hidden from the start of the method.
			item_stages.setIcon(R.drawable.ic_chart);
			item_stages.setTitle(R.string.IDM_Chart);
			item_stages.setVisible(true);
			Sendstat.clrprobkey();
			break;
		case R.id.IDM_Applet:
			item_stages.setIcon(R.drawable.ic_applet);
			item_stages.setTitle(R.string.IDM_Applet);
			item_stages.setVisible(true);
			item_option.setTitle(R.string.IDM_Applet);
			switch (tool_option) {
			case R.id.IDM_Remark:
				item_option.setIcon(R.drawable.ic_remark);
				item_option.setVisible(true);
				break;

			case R.id.IDM_Section:
				item_option.setIcon(R.drawable.ic_section);
				item_option.setVisible(true);
				break;

			case R.id.IDM_Rework:
				item_option.setIcon(R.drawable.ic_rework);
				item_option.setVisible(true);
				break;

			case R.id.IDM_SherAll:
				item_option.setIcon(R.drawable.ic_sherall);
				item_option.setVisible(true);
				break;

			case R.id.IDM_Dopusk:
				item_option.setIcon(R.drawable.ic_dopusk);
				item_option.setVisible(true);
				break;

			case R.id.IDM_Inscript:
				item_option.setIcon(R.drawable.ic_inscript);
				item_option.setVisible(true);
				break;

			case R.id.IDM_Sheroh:
				item_option.setIcon(R.drawable.ic_sheroh);
				item_option.setVisible(true);
				break;

			case R.id.IDM_Ready:
				item_option.setIcon(R.drawable.ic_ready);
				item_option.setVisible(true);
				break;

			case R.id.IDM_Shtrich:
				item_option.setIcon(R.drawable.ic_shtrich);
				item_option.setVisible(true);
				break;

			case R.id.IDM_ChantypA:
				item_option.setIcon(R.drawable.ic_chantypa);
				item_option.setVisible(true);
				if ( Draftrnt.yesmark ) {
					item_option.setTitle(R.string.IDM_ChanOK);
					// need_update is raised before UpdateView is called.
					need_update =true;
					UpdateView(null);
				}
				break;
			case R.id.IDM_ShowVar:
				item_option.setIcon(R.drawable.ic_showvar);
				item_option.setVisible(true);
				break;
			case R.id.IDM_MoveRnt:
				item_option.setIcon(R.drawable.ic_movernt);
				item_option.setVisible(true);
				break;
			default:
				item_option.setIcon(R.drawable.ic_tools);
				item_option.setVisible(true);
				Sendstat.clrprobkey();
				break;
			}
		break;
		default:
			// An unknown stage hides the stage item as well.
			item_stages.setVisible(false);  
			break;
		} // switch (tool_stages)
		return  super.onPrepareOptionsMenu(menu);
	} // onPrepareOptionsMenu(Menu menu)
}
