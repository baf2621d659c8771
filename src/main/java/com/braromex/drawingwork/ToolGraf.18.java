package com.braromex.drawingwork;
import android.widget.ImageButton;
import java.nio.ByteBuffer;

public class ToolGraf {
    static long akoninfo;
    static byte blocklayer = 0;
    static long agrf = 0;
    static final int idshow[] = {R.id.IDC_Show1, R.id.IDC_Show2, R.id.IDC_Show3, R.id.IDC_Show4, R.id.IDC_Show5,
            R.id.IDC_Show6, R.id.IDC_Show7, R.id.IDC_Show8};
    static final int id3D[] = {R.id.IDC_3DLayer1, R.id.IDC_3DLayer2, R.id.IDC_3DLayer3, R.id.IDC_3DLayer4,
            R.id.IDC_3DLayer5,R.id.IDC_3DLayer6, R.id.IDC_3DLayer7,R.id.IDC_3DLayer8};
    static final int idyes[] = {R.id.IDC_Yes1, R.id.IDC_Yes2, R.id.IDC_Yes3, R.id.IDC_Yes4,
            R.id.IDC_Yes5, R.id.IDC_Yes6, R.id.IDC_Yes7, R.id.IDC_Yes8};
	static final int idlay[] = {R.id.IDC_Layer1, R.id.IDC_Layer2, R.id.IDC_Layer3, R.id.IDC_Layer4,
			R.id.IDC_Layer5, R.id.IDC_Layer6, R.id.IDC_Layer7, R.id.IDC_Layer8};
	static final int idvis[] = {R.id.IDC_Visio1, R.id.IDC_Visio2, R.id.IDC_Visio3, R.id.IDC_Visio4,
			R.id.IDC_Visio5, R.id.IDC_Visio6, R.id.IDC_Visio7, R.id.IDC_Visio8};
	
	/**
	 * Dialog procedure for the eight-layer dialog. Message 1 fills the dialog and message 3
	 * handles commands. It returns 1 when a case ends with break and 0 otherwise. Bit i of mlayer
	 * and mlayer3D stands for layer i, 0..7.
	 */
	static int MLayers(HWND hDlg, int message, WPARAM wParam, LPARAM lParam)
	{
		int i, j;
		wndproec wproact;
		boolean b3D, b;
		prostru pst;
		linstru pelem;
		lacstru npar3;
		laystru pmlayer;
		HWND hCheck;
		switch(message)
		{
			case 1:		//Заполнение диалога
			{
				Braromex.stepbug = 1;
				char nazv[] = new char[1028];
				qio.EnterCriticalSection(qio.CritEvent);
				wproact = ToolZoom.getwproactive();
				
				if (wproact != null)
				{
					pst = Setelem.getpro(wproact.ap);
				}
				else
					pst = null;
				// With no active project, or a type 11 project, the dialog closes. The lock must
				// be released before returning early.
				if (pst == null || pst.typ() == 11)
				{
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					Braromex.EndDialog(hDlg, 0);
					return 1;
				}
				Sendstat.hitslip(1);
				Braromex.stepbug = 2;
				Getparam.strnamepro(pst, nazv);
				graf.SetWindowText(ContextMenu.GetDlgItem(hDlg, R.id.IDC_Name), nazv);
				for (i = 0; i < 8; i++)
					ContextMenu.creathit(hDlg, ContextMenu.GetDlgItem(hDlg, idvis[i]), R.string.MSTR1645);
				pelem = null;
				while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
				{
					// The layer value indexes an eight-entry array, so it must be in 0..7.
					hCheck = ContextMenu.GetDlgItem(hDlg, idvis[pelem.layer()]);
					ContextMenu.EnableWindow(hCheck, true);
					ContextMenu.sethittext(hDlg, hCheck, R.string.MSTR1644);
					pelem.mark();
					graf.SetWindowText(ContextMenu.GetDlgItem(MLayers.hDlg, idyes[pelem.layer()]), "+");
				}

				for (i = 0; i < 8; i++)
				{
					hCheck = ContextMenu.GetDlgItem(hDlg, idshow[i]);
					if (hCheck != null)
						if ((wproact.mlayer & (1 << i)) != 0)
						{
							((ImageButton) hCheck.view).setBackground(Braromex.mActivity.getResources().getDrawable(R.drawable.ic_showall));
							// The show button's save-enabled flag holds its on/off state. It is
							// read back when a show button is toggled and when OK is pressed.
							hCheck.view.setSaveEnabled(true);
                            ContextMenu.creathit(hDlg, hCheck, R.string.MSTR1637);
						}
						else
						{
							((ImageButton) hCheck.view).setBackground(Braromex.mActivity.getResources().getDrawable(R.drawable.ic_noshall));
							hCheck.view.setSaveEnabled(false);
                            ContextMenu.creathit(hDlg, hCheck, R.string.MSTR1638);
						}
				}
				Braromex.stepbug = 3;
				for (i = 0; i < 8; i++)
				{
					// For type 9 projects every 3D button is disabled and left unchecked.
					if (pst.typ() != 9)
					{
						if ((wproact.mlayer3D & (1 << i)) != 0)
						{
							graf.CheckDlgButton(hDlg, id3D[i], true);
							ContextMenu.creathit(hDlg, id3D[i], R.string.MSTR1639);
						}
						else
						{
							ContextMenu.creathit(hDlg, id3D[i], R.string.MSTR1640);
						}
					}
					else
						ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, id3D[i]), false);
				}
				
				// Layers 0 and 1 cannot be hidden or shown in 3D, so their show and 3D buttons are
				// disabled.
				for (i = 0; i < 2; i++)		//Для 0 и "0+"
				{
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, idshow[i]), false);
					ContextMenu.EnableWindow(ContextMenu.GetDlgItem(hDlg, id3D[i]), false);
				}
				for (i = 0; i < 8; i++)
				{
					hCheck = ContextMenu.GetDlgItem(hDlg, idcol[i]);
					ContextMenu.creathit(hDlg, hCheck, R.string.MSTR1659);
					fillrect( hCheck, Draftrnt.RGB(0, 0, 0));
				}
				npar3 = null;
				// Type 39 records give each layer its colour. Layers without one stay black.
				while ((npar3 = Setelem.getnextelem(qio.ltr, pst.apar(), npar3, qio.bpar)) != null)
					if (npar3.typ() == 39)
					{
						fillrect( ContextMenu.GetDlgItem(hDlg, idcol[npar3.layer()]), npar3.color());
					}
				Outproec.NoUpdateWndProc = false;
				qio.LeaveCriticalSection(qio.CritEvent);
				break;
			}
			case 3:		//Команды элементов диалога
			{
				Braromex.stepbug = 1;
				if (wParam.LOWORD == R.id.IDCANCEL)
				{
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					wproact = ToolZoom.getwproactive();
					if (wproact != null)
					{
						pst = Setelem.getpro(wproact.ap);
						if (pst != null)
						{
							pelem = null;
							while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
							{
								// Cancel first unmarks elements on hidden layers, then remarks
								// those whose layer checkbox is checked. Next it reloads both
								// masks from the stored type 37 record, which undoes show-button
								// toggles that changed wproact.mlayer directly.
								if ((wproact.mlayer & (1 << pelem.layer())) == 0)
									pelem.mark(false);
								
								if (graf.SendMessage(ContextMenu.GetDlgItem(MLayers.hDlg, idvis[pelem.layer()]), 22, null, null))
									pelem.mark(true);
							}
							pmlayer = null;
							while ((pmlayer = Setelem.getnextelem(qio.ltr, pst.apar(), pmlayer, qio.bpar)) != null)
								if (pmlayer.typ() == 37)
								{
									wproact.mlayer = pmlayer.mlayer();      //Установка видимости слоев и
									wproact.mlayer3D = pmlayer.mlayer3D();    //Трехмерного представления
									break;
								}
						}
					}
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					break;
				}
				
				wproact = ToolZoom.getwproactive();
				if (wproact == null)
					break;
				if (graf.LOWORD(wParam) == R.id.IDOK)
				{
					Outproec.NoUpdateWndProc = true;
					qio.EnterCriticalSection(qio.CritEvent);
					pst = Setelem.getpro(wproact.ap);
					if (pst != null)
					{
						
						// The first checked current-layer button is the target layer. If i stays
						// 8, no button is checked and no element moves.
						for (i = 0; i < 8; i++)
							if (graf.SendMessage(ContextMenu.GetDlgItem(hDlg, idlay[i]), 22, null, null))
								break;
						
						if (i < 8)
						{
							pelem = null;
							while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
								if (pelem.mark())
									pelem.layer(i);
							pst.chang(true);
						}
						
						pmlayer = null;
						while ((pmlayer = Setelem.getnextelem(qio.ltr, pst.apar(), pmlayer, qio.bpar)) != null)
							if (pmlayer.typ() == 37)
								break;
						if (pmlayer == null)
						{		//  Сохранение параметра вызова

							// A zero-filled 12-byte type 37 record is created only when the
							// project has none. It holds the masks for later openings.
							laystru pnewlayer = new laystru(Getparam.zero(ByteBuffer.allocate(12)), 0);
							pnewlayer.len(12);
							pnewlayer.typ(37);
							long pos = Setelem.setelem(qio.ltr, pst, pnewlayer, qio.bpar);
							pmlayer = laystru.laystru_(Setelem.elem(qio.ltr, pos, qio.bpar));
						}
						if (pmlayer != null)
						{
							// Layers 0 and 1 are always visible, so the mask starts at 3. For
							// example, with show buttons 2 and 5 on, the mask is 3 | 4 | 32 = 39.
							pmlayer.mlayer((3));
							for (i = 2; i < 8; i++)
							{
								hCheck = ContextMenu.GetDlgItem(hDlg, idshow[i]);
								if (hCheck != null && hCheck.view.isSaveEnabled() != false)
								{
									pmlayer.mlayer(pmlayer.mlayer() | (1 << i));
								}
							}
							wproact.mlayer = pmlayer.mlayer();
							pmlayer.mlayer3D(0);
							for (i = 0; i < 8; i++)
								if (graf.SendMessage(ContextMenu.GetDlgItem(hDlg, id3D[i]), 22, null, null))
									pmlayer.mlayer3D(pmlayer.mlayer3D() | (1 << i));
							wproact.mlayer3D = pmlayer.mlayer3D();
						}
						
						// After the move and mask save, every mark is cleared.
						pelem = null;
						while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
							pelem.mark(false);
						pst.chang(true);
					}
					Outproec.NoUpdateWndProc = false;
					qio.LeaveCriticalSection(qio.CritEvent);
					blocklayer = 0;
					break;
				}
				else
				{
					for (i = 0; i < 8; i++)
						if (graf.LOWORD(wParam) == idshow[i])
							break;
					if (i < 8)
					{
						// Refuses to hide layer 0 or 1 and reports it instead of toggling.
						if (i < 2)
						{
							Sendstat.sendexecut(R.string.Layer0);//сообщение, что нельзя погасить 0-слой
							break;
						}
						// This is the button's state before the click: false means it is now
						// switched on, true means it is switched off.
						b3D = lParam.hwnd.view.isSaveEnabled();
						Outproec.NoUpdateWndProc = true;
						qio.EnterCriticalSection(qio.CritEvent);
						pst = Setelem.getepro(wproact.ep);
						if (pst != null)
						{
							if (b3D == false)
							{
								Braromex.stepbug = 2;
                                ((ImageButton) lParam.hwnd.view).setBackground(Braromex.mActivity.getResources().getDrawable(R.drawable.ic_showall));
								lParam.hwnd.view.setSaveEnabled(true);
                                ContextMenu.sethittext(hDlg, lParam.hwnd, R.string.MSTR1637);
								wproact.mlayer |= 1 << i;
								pelem = null;
								while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
									if (pelem.layer() == i)
										pelem.mark(true);
								Braromex.stepbug = 3;
							}
							else
							{
								Braromex.stepbug = 4;
                                ((ImageButton) lParam.hwnd.view).setBackground(Braromex.mActivity.getResources().getDrawable(R.drawable.ic_noshall));
								lParam.hwnd.view.setSaveEnabled(false);
                                ContextMenu.sethittext(hDlg, lParam.hwnd, R.string.MSTR1638);
								wproact.mlayer &= ~(1 << i);
								pelem = null;
								while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
									if (pelem.layer() == i)
										pelem.mark(false);
								Braromex.stepbug = 5;
							}
						}
						Outproec.NoUpdateWndProc = false;
						qio.LeaveCriticalSection(qio.CritEvent);
						graf.InvalidateRect(wproact.hwnd, null, true);
						break;
					}
					
					for (i = 0; i < 8; i++)
						if (graf.LOWORD(wParam) == id3D[i])
							break;
					if (i < 8)
					{
						// Only the hint changes here. The 3D mask is collected when OK is pressed.
						if (graf.SendMessage(lParam.hwnd, 22, null, null))
						{
							ContextMenu.creathit(hDlg, id3D[i], R.string.MSTR1639);
						}
						else
						{
							ContextMenu.creathit(hDlg, id3D[i], R.string.MSTR1640);
						}
						break;
					}
					Braromex.stepbug = 6;
					
					for (i = 0; i < 8; i++)
						if (graf.LOWORD(wParam) == idlay[i])
							break;
					if (i < 8)
					{                           //группы кнопок Текущий слой
						// Makes the current-layer buttons exclusive: only the clicked one stays
						// checked.
						for (int i0 = 0; i0 < 8; i0++)
							if (graf.LOWORD(wParam) == idlay[i0])
								graf.CheckDlgButton(hDlg, idlay[i0], true);
							else
								graf.CheckDlgButton(hDlg, idlay[i0], false);
						break;
					}
					Braromex.stepbug = 7;
					for (i = 0; i < 8; i++)
						if (graf.LOWORD(wParam) == idvis[i])
							break;
					if (i < 8)
					{
						b = false;      //Признак изменения слоя
						blocklayer = 0;
						// Bit j is set for each checked layer checkbox. All element marks are then
						// cleared.
						for (j = 0; j < 8; j++)
						{
							hCheck = ContextMenu.GetDlgItem(hDlg, idvis[j]);
							if (graf.SendMessage(hCheck, 22, null, null))
								blocklayer |= (1 << j);
						}
						Outproec.NoUpdateWndProc = true;
						qio.EnterCriticalSection(qio.CritEvent);
						pst = Setelem.getepro(wproact.ep);
						if (pst != null)
						{
							pelem = null;
							while ((pelem = Setelem.getnextelem(qio.ltr, pst.agrf(), pelem, qio.bgrf)) != null)
							{
								pelem.mark(false);
								if ((pelem.layer() & blocklayer) != 0)
									b = true;
							}
						}
						Outproec.NoUpdateWndProc = false;
						qio.LeaveCriticalSection(qio.CritEvent);
						Braromex.stepbug = 8;
						if (blocklayer != 0 && b == true)
						{
							qio.shortmes(R.string.IDC_InfoLayers);
						}
						graf.InvalidateRect(wproact.hwnd, null, true);
						break;
					}
					for (i = 0; i < 8; i++)
						if (graf.LOWORD(wParam) == idcol[i])
							break;
					if (i < 8)
					{
						Outproec.NoUpdateWndProc = true;
						qio.EnterCriticalSection(qio.CritEvent);
						pst = Setelem.getepro(wproact.ep);
						if (pst != null)
						{
							npar3 = null;
							// Finds the type 39 record for layer i. If there is none, npar3 is
							// null and colour 0 is passed.
							do
							{
								npar3 = Setelem.getnextelem(qio.ltr, pst.apar(), npar3, qio.bpar);
							} while (npar3 != null && (npar3.typ() != 39 || npar3.layer() != i));


							Braromex.dlghand = MColor.newInstance(pst, npar3, i, npar3 == null ? 0 : npar3.color());
						}
						Outproec.NoUpdateWndProc = false;
						qio.LeaveCriticalSection(qio.CritEvent);
						break;
					}
					
				}
				return 0;
			}
			default:
				return 0;
		}
		return 1;
	}

    /**
     * Returns the construction of the first marked contour element for which getekont gives a
     * result, or null. It sets akoninfo only when one is found.
     */
    static konstru getmarkon(final wndproec w0)		// вернуть конструкцию первого отмеченного контурного элемента
    {
        konstru pKnOut = null;
        prostru pst = Setelem.getpro(w0.ap);
        linstru pel = null;
        if(pst == null)
            return null;
        while((pel = Setelem.getnextelem(qio.ltr, pst.agrf(), pel, qio.bgrf)) != null)
            if(pel.mark() && pel.kont())
            {
                pKnOut = getekont(pst, pel.ed());
                if(pKnOut != null)
                    break;
            }
        if(pKnOut != null)
            akoninfo = qio.bkon.a + pKnOut.m;
        return pKnOut;
    }
}
