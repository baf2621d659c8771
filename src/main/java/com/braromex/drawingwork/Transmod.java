package com.braromex.drawingwork;

import java.nio.ByteBuffer;

/// <summary>
/// Трансляция и компиляция текста модели
/// </summary>
public class Transmod {
    /// <summary>
    /// Количество ключевых слов в языке
    /// </summary>
    static final int MKEYWORD = 20;
    /// <summary>
    /// Количество операций, записываемых словами
    /// </summary>
	static final int NLOGOP = 5;

    /// <summary>
    /// Номер последней записанной операции в результате sortop
    /// </summary>
	public static int me;

    /// <summary>
    /// Символы операций
    /// </summary>
	static final char[] loga = ",-^*/\\+-><=><".toCharArray();

    /// <summary>
    /// Коды операций для символов loga
    /// </summary>
	static final byte[] iop = {25, 2, 4, 7, 5, 6, 8, 9, 10, 11, 12, 14, 15};

    /// <summary>
    /// Таблица встроенных функций
    /// </summary>
    static final ifunstru[] ifun = {new ifunstru(48, 160, 8, 5, 0, 0, 1, 0, 4),
            new ifunstru(202, 54, 23, 0, 0, 0, 2, 0, 0), new ifunstru(240, 163, 0, 0, 0, 0, 3, 1, 4),
            new ifunstru(128, 135, 0, 0, 0, 0, 4, 1, 2), new ifunstru(128, 135, 196, 3, 0, 0, 5, 0, 2),
            new ifunstru(202, 133, 27, 0, 0, 0, 6, 1, 1), new ifunstru(2, 58, 19, 0, 0, 0, 7, 1, 2),
            new ifunstru(250, 165, 0, 0, 0, 0, 8, 1, 2), new ifunstru(228, 102, 148, 1, 0, 0, 9, 2, 3),
            new ifunstru(164, 71, 148, 1, 0, 0, 10, 2, 3), new ifunstru(164, 148, 0, 0, 0, 0, 11, 1, 2),
            new ifunstru(77, 196, 0, 0, 0, 0, 12, 1, 1), new ifunstru(24, 172, 0, 0, 0, 0, 13, 1, 1),
            new ifunstru(3, 91, 0, 0, 0, 0, 14, 1, 2), new ifunstru(138, 133, 0, 0, 0, 0, 15, 1, 2),
            new ifunstru(218, 133, 0, 0, 0, 0, 16, 1, 2), new ifunstru(26, 160, 0, 0, 0, 0, 17, 1, 2),
            new ifunstru(155, 132, 0, 0, 0, 0, 18, 1, 2), new ifunstru(11, 170, 44, 63, 0, 0, 19, 2, 3),
            new ifunstru(155, 127, 44, 63, 0, 0, 20, 2, 3), new ifunstru(152, 66, 0, 0, 0, 0, 21, 2, 1),
            new ifunstru(162, 158, 148, 1, 0, 0, 22, 2, 3), new ifunstru(216, 165, 3, 4, 0, 0, 23, 2, 1),
            new ifunstru(51, 83, 59, 63, 0, 0, 24, 2, 1), new ifunstru(25, 90, 71, 29, 10, 0, 25, 2, 1),
            new ifunstru(84, 71, 148, 1, 0, 0, 26, 2, 1), new ifunstru(51, 133, 0, 0, 0, 0, 27, 2, 1),
            new ifunstru(146, 160, 148, 1, 0, 0, 28, 2, 3), new ifunstru(29, 120, 0, 0, 0, 0, 29, 2, 2),
            new ifunstru(255, 103, 77, 4, 0, 0, 30, 0, 0), new ifunstru(174, 78, 21, 0, 0, 0, 31, 0, 0),
            new ifunstru(130, 140, 250, 1, 0, 0, 32, 0, 0), new ifunstru(6, 104, 251, 1, 0, 0, 33, 0, 0),
            new ifunstru(24, 147, 84, 4, 0, 0, 34, 0, 0), new ifunstru(126, 78, 87, 4, 0, 0, 35, 0, 0),
            new ifunstru(240, 78, 8, 0, 0, 0, 36, 0, 2), new ifunstru(51, 170, 148, 1, 0, 0, 43, 2, 3),
            new ifunstru(51, 170, 190, 75, 0, 0, 50, 0, 1), new ifunstru(42, 53, 242, 4, 0, 0, 38, 0, 2),
            new ifunstru(42, 53, 26, 5, 0, 0, 39, 0, 2), new ifunstru(11, 165, 243, 4, 0, 0, 40, 0, 2),
            new ifunstru(11, 165, 27, 5, 0, 0, 41, 0, 2), new ifunstru(233, 51, 243, 4, 0, 0, 48, 0, 2),
            new ifunstru(233, 51, 27, 5, 0, 0, 49, 0, 2), new ifunstru(55, 158, 48, 3, 0, 0, 37, 0, 2),
            new ifunstru(227, 29, 81, 69, 0, 0, 44, 0, 2), new ifunstru(11, 30, 81, 69, 0, 0, 45, 0, 2),
            new ifunstru(51, 30, 81, 69, 0, 0, 46, 0, 2), new ifunstru(143, 132, 174, 75, 0, 0, 47, 0, 1),
            new ifunstru(173, 135, 10, 0, 0, 0, 42, 0, 0)};

    /// <summary>
    /// Упакованные ключевые слова языка
    /// </summary>
	static final int[][] keyw = new int[][] {
		new int[] { 32651, 0, 0}, new int[] { 42494, 388, 0}, new int[] {44094, 22, 0}, new int[] {43705, 34628, 0}, new int[] {43699, 0, 0}, new int[] {536, 0, 0}, new int[] {40893, 0, 0},
		new int[] {50101, 27, 0}, new int[] {10499, 23, 0}, new int[] {891, 0, 0}, new int[] {26623, 1101, 0}, new int[] {20142, 21, 0}, new int[] {35970, 506, 0}, new int[] {26630, 507, 0},
		new int[] {37656, 1108, 0}, new int[] {36306, 23, 0}, new int[] {21146, 12, 0}, new int[] {42372, 12, 0}, new int[] {18452, 536, 0}, new int[] {19827, 21, 0}
	};

    /// <summary>
    /// Упакованные имена операций, записываемых словами
    /// </summary>
	static final int[][] ilop = new int[][] { new int[] { 44101, 0}, new int[] {18448, 0}, new int[] {1022, 0}, new int[] {40911, 0}, new int[] {37616, 0}	};

    /// <summary>
	/// Сообщение компилятора
    /// </summary>
	static void msgcompil(int stringId)
	{
		msgcompil(Braromex.mContext.getString(stringId).toCharArray());
	}

	static void msgcompil(char[] s)
	{
		char[] tmp = new char[780];
		String str;

		if (Menuexec.ChartExecModel)
			return;

		if (!Model.processmod)
		{
			str = String.copyValueOf(s);

			ComDgn.comdgn(str);
		}
		else
		{
			Getparam.sprintf(tmp,0,"%05d  ",Model.nstrop);
			ComDgn.msgrecover( s, tmp, Getparam.strlen(tmp));

			Model.msgrunout(tmp);

			if (Braromex.errmsg.ns != 0)
			{
				for (int ji = 0; ji<Braromex.errmsg.ns;ji++)
				{

					Getparam.strcpy(tmp,0,("       " + Braromex.errmsg.str[ji]).toCharArray());

					Model.msgrunout(tmp);

				}

				Braromex.errmsg.ns = 0;
			}
		}
	}

    /// <summary>
    /// Поиск переменной по ключу
    /// </summary>
    /// <param name="len">Длина ключа</param>
	static datstru findvar(int[] key, int len)
	{
		datstru TMPpt;

		TMPpt = Model.data;

		while ((TMPpt != null) && ((len != TMPpt.lenam()) || Getparam.memcmp( key, TMPpt.array(), len)))
		{
			TMPpt = TMPpt.next;
		}


		return TMPpt;
	}

    /// <summary>
    /// Сортировка операций по скобкам и приоритетам
    /// </summary>
    /// <param name="ptrim">Терминалы выражения</param>
    /// <param name="nt">Количество терминалов</param>
	static opstru[] sortop(trstru[] ptrim, int nt, int ml, char[] tot)
	{
		char[] varTMP = new char[1024];
		opstru[] sortop = new opstru[1025];
		for (int k = 0; k < 1025; k++) sortop[k] = new opstru();

		me = -1;

		// Повторный проход без поиска скобок
		boolean øø = false;
		// Выбранный терминал
		int j = 0;
		// Начало следующего участка
		int ib = 0;
		// Конец участка
		int ie = 0;
		int i = 0;
		boolean é;

		while (true)
		{
			if (!øø)
			{
				// Поиск самой глубокой пары скобок
				ie = nt;
				ib = -1;
				short iim = -1;
				int amp = -1;

				for (int k = 0; k < nt; k++)
				{
					if (ptrim[k].iop == 1)
					{
						iim++;
						j = k;
					}
					else if (ptrim[k].iop == 2)
					{
						if (iim > amp)
						{
							ie = k;
							ib = j;
							amp = iim;
						}

						iim--;
					}
				}
			}

			int ce = ie;
			// Далее ie - начало участка
			ie = ib;

			while (true)
			{
				int cb = ie + 1;
				int last = ce - 1;
				j = -1;
				short ideal = 32767;

				// Выбор операции с наивысшим приоритетом на участке
				for (int k = cb; k <= last; k++)
				{
					if (ptrim[k].iop == 7)
					{
						j = k;
						ideal = 1;
					}

					if (ptrim[k].iop == 5 && ptrim[k].larg < ideal && nochang(ptrim[k].larg, ideal))
					{
						ideal = (short) ptrim[k].larg;
						j = k;
					}
				}

				if (j < 0)
				{
					if (nt <= 1)
					{
						if (me >= 0)
						{
							sortop[++me].metop = 0;
							return sortop;
						}

						sortop[0].metop = 0;
						sortop[0].larg = ptrim[0].larg;
						sortop[0].nvar = ptrim[0].nvar;
						sortop[0].index = ptrim[0].index;
						sortop[me += 2].metop = 0;
						sortop[me].larg = 0;
						sortop[me].nvar = 1;
						sortop[me].index = ptrim[0].index;
						sortop[++me].metop = 0;
						return sortop;
					}

					if (ie >= 0 && ptrim[ie].iop == 1)
					{
						args:
						{
							if (ptrim[ie + 2].iop != 2)
							{
								for (int k = cb; k < nt && ptrim[k].iop != 2; k++)
								{
									if (ptrim[k].iop != 6)
									{
										é = true;
										break args;
									}
								}
							}

							é = false;
						}

						if (!é)
						{
							// Удаление пары скобок вокруг вычисленного участка
							for (int src = ce + 1, dst = ce; src < nt; src++, dst++)
								ptrim[dst] = ptrim[src];

							int prevIndex = ce - 1;

							for (int dst = ie; cb < nt; cb++, dst++)
								ptrim[dst] = ptrim[cb];

							nt -= 2;
							ib = ie - 1;

							if (ib >= 0 && ptrim[ib].iop == 7)
							{
								ib = ie - 2;
								øø = true;
								break;
							}

							ie = prevIndex;
						}
						else
						{
							ib = ie;
							ie = ce;
						}
					}
					else
					{
						ib = ie;
						ie = ce;
					}

					øø = false;
					break;
				}

				if (++me < 1022)
				{
					sortop[me] = new opstru();
					sortop[me].metop = ideal;
					sortop[me].index = ptrim[j].index;

					if (ideal != 25 && ideal > 3)
					{
						i = j - 1;
						if (i >= 0)
						{
							sortop[me].nvar = ptrim[i].nvar;
							if (ptrim[i].iop == 6)
							{
								varTMP[ptrim[i].nvar - 1] = '\0';
								sortop[me].larg = 0;
							}
							else
								sortop[me].larg = 1;
						}
						else
						{
							sortop[me].nvar = 0;
							sortop[me].larg = 0;
						}

						if (sortop[me].nvar == 0 && sortop[me].metop == 9)
							sortop[me].metop = 2;
						else
						{
							if (sortop[me].nvar != 0 || sortop[me].metop != 8)
								me++;

							sortop[me].metop = 0;
						}

						if (sortop[me].metop != 2)
						{
							for (int dst = i, src = j; src < nt; src++, dst++)
								ptrim[dst] = ptrim[src];

							nt--;
							ce--;
							j--;
						}
					}
					else if (ideal == 1)
					{
						sortop[me].nvar = ptrim[j].nvar;
						sortop[me].larg = 1;
						sortop[me].index = ptrim[j].index;
					}

					if (ideal != 1)
					{
						i = j + 1;
						sortop[me].nvar = ptrim[i].nvar;
						sortop[me].index = ptrim[i].index;

						if (ptrim[i].iop == 6)
						{
							varTMP[ptrim[i].nvar - 1] = '\0';
							sortop[me].larg = 0;
						}
						else
							sortop[me].larg = 1;
					}

					ptrim[j].iop = 6;

					if (ideal != 1)
					{
						short from = (short) (j + 2);

						if (ideal == 25)
							i = j;

						for (int src = from, dst = i; src < nt; src++, dst++)
							ptrim[dst] = ptrim[src];

						int removed = from - i;
						nt -= removed;
						ce -= removed;

						if (ideal == 25)
							continue;
					}

					if (nt == 2 && ptrim[0].iop == 6)
						nt = 1;

					sortop[++me].metop = 0;

					// Поиск свободной временной переменной
					int slot;
					for (slot = 0; slot < 1024 && varTMP[slot] != '\0'; slot++) {}

					if (slot != 1024)
					{
						varTMP[slot] = '\u0001';
						ptrim[j].larg = 0;
						slot++;
						short tmpVar = ptrim[j].nvar = (short) slot;
						sortop[me].nvar = tmpVar;
						sortop[me].larg = 0;
						continue;
					}
				}

				msgcompil(R.string.MSTR1156);
				qio.ie = 1;
				return sortop;
			}
		}
	}

	static datstru srchconst(int type, int len, double l,
							char[] _string,
							int vs)
	{
		datstru     TMPpt;
		int ihn;
		boolean fl;

		TMPpt = Model.data;

		fl = false ;
		while ((TMPpt != null) && !fl)
		{
            //Безымянная константа
			if ((TMPpt.lenam() == 0) && (TMPpt.nvar() < 20000))
            //Совпадение по типу и по длине
				if (TMPpt.type() == type && TMPpt.lens() == len)
				{
					ihn = TMPpt.type();

					if (ihn == 1 || ihn == 2)
					{
						if (Model.adv(TMPpt) == l)
							fl = true;
					}
					else
						if (ihn == 3)
						{
							if (!(Getparam.strcmp( Model.adl(TMPpt), _string, vs)))
								fl = true;
						}
				}

			if (!fl)
				TMPpt = TMPpt.next;
		}

		//fl если найдена константа
		if (!fl)
			return null ;
		else
			return TMPpt;
	}

    /// <summary>
    /// Поиск или создание переменной
    /// </summary>
    /// <param name="key">Ключ имени</param>
    /// <param name="len">Длина ключа</param>
    /// <param name="type">Тип переменной</param>
    /// <param name="lenofvar">Длина значения</param>
    /// <param name="number">Номер переменной, 0 - новый номер</param>
	static datstru nextchkarg(int[] key, int len, int type, int lenofvar,
						int number)
	{
		datstru     TMPpt = Model.data;
		datstru     TMPpt1 = null ;
		int     dim, dimlen;
		ByteBuffer getBuf;

		if (TMPpt != null)
			while ( (TMPpt.next != null) )
			{
				if(number != 0 && ( TMPpt.nvar() == number)) return TMPpt;
				TMPpt = TMPpt.next;
			}



        //  Переменная не найдена
		if (number == 0)
            //Увеличиваем количество переменных
			Model.maxvar++;
		else if ( TMPpt !=null && TMPpt.nvar() == number)
		{
			return TMPpt;
		}

		//Длина ключа переменной
		dim = (len==0) ? 0 : len;

		getBuf = Getparam.littleEndian(ByteBuffer.allocate(dim + 38 + lenofvar));
		dimlen = dim + 38 + lenofvar;
		TMPpt1 = new datstru(getBuf,0);

		TMPpt1.len(dimlen);
		TMPpt1.type(type);
		TMPpt1.lenam( dim);
		TMPpt1.lens( lenofvar);

		TMPpt1.nvar( (number == 0) ? Model.maxvar : number);

		if (dim != 0)
			TMPpt1.array( key); //Ключ

		if (TMPpt == null)
		{
			Model.data = TMPpt1;
		}
		else
		{
            //Добавляем в конец списка
			TMPpt.next = TMPpt1;
		}

		return TMPpt1;
	}

    /// <summary>
    /// Компиляция выражения
    /// </summary>
    /// <param name="ml">Длина выражения</param>
    /// <param name="tot">Текст</param>
    /// <param name="index">Начало выражения в тексте</param>
    /// <param name="incrDecr">Смещение позиций терминалов</param>
	static opstru[] compil(int ml, char[] tot, int index, int incrDecr)
	{
		int_  mb = new int_();
		// Стек уровней скобок после имён функций
		int[] stack = new int[256];
		//Выходная строка
		char[] tmp = new char[256];
        // Ключ имени переменной
		int[] talka = new int[128];
		//Конечный буфер trans
		trstru[] trans = new trstru[1024];
		funstru w = new funstru();

		if (ml == 0)
			return null ;

		char[] _string = new char[ml + 1];
        Getparam.memcpy(_string, tot, index, ml);
		_string[ml] = 0;
		qio.ie = 0;

		// Массив, к элементу которого обращается функция
		datstru curpar = null;
		// 1 - после '(', 2 - после операнда или ')', 3 - после операции
		int prev = 0;
		int is = 0;
		// Количество терминалов
		int count = 0;
		// Глубина скобок
		int ip = 0;
		boolean funop = false;
		// Вершина стека
		int parm = -1;
		// Номер последнего терминала
		int nstr = -1;
		byte lastop = 0;
		int op = 0;

		while (true)
		{
			int msgId = R.string.MSTR1157;
			unbalanced:
			{
				if (is < ml)
				{
					char ch = _string[is];
					nextChar:
					{
						if (ch != ' ')
						{
							overflow:
							{
								int saved;
								if (ch != '(')
								{
									if (ch != ')')
									{
										int opIndex = Getparam.strchr(loga, ch);
										syntaxError:
										{
											addOperator:
											{
												operand:
												{
													if (opIndex >= 0)
													{
														byte code = iop[opIndex];
														plainOp:
														{
															if (prev > 1)
															{
																if (prev != 3)
																	break plainOp;

																if (trans[nstr].larg != 25)
																{
																	// Составная операция сравнения из двух знаков
																	if (trans[nstr].larg < 10 || trans[nstr].larg > 12)
																		break syntaxError;

																	int k;
																	for (k = 10; k < 13 && ch != loga[k]; k++) {}

																	if (k == 13)
																		break syntaxError;

																	byte second = iop[k];

																	if (trans[nstr].larg == second)
																		break syntaxError;

																	switch (second)
																	{
																		case 10:
																			if (trans[nstr].larg == 11)
																				trans[nstr].larg = 13;
																			if (trans[nstr].larg == 12)
																				trans[nstr].larg = 14;
																			break;
																		case 11:
																			if (trans[nstr].larg == 10)
																				trans[nstr].larg = 13;
																			if (trans[nstr].larg == 12)
																				trans[nstr].larg = 15;
																			break;
																		case 12:
																			if (trans[nstr].larg == 10)
																				trans[nstr].larg = 14;
																			if (trans[nstr].larg == 11)
																				trans[nstr].larg = 15;
																			break;
																		case 14:
																			if (trans[nstr].larg == 11)
																				trans[nstr].larg = 13;
																			break;
																		default:
																			break operand;
																	}

																	op = second;
																	curpar = null;
																	funop = false;
																	break nextChar;
																}
															}

															if (code != 2 && code != 3)
															{
																if (code == 7)
																{
																	op = code;
																	curpar = null;
																	funop = false;
																	break nextChar;
																}

																break syntaxError;
															}
														}

														op = code;
														break addOperator;
													}
												}

												Getparam.nstat = 0;
												Getparam.skipp(_string, is, mb);
												int fse = mb.i;
												char ss = _string[fse];
												datstru found;
												int kind;

												addOperand:
												{
													if (!Getparam.istm(ss) && Getparam.istu(ss) && ss != '#')
													{
														// Имя переменной, функции или операции
														Getparam.nstat = 0;
														int n;
														for (n = 0; n <= ml - fse; n++)
														{
															int at = fse + n;
															if (Getparam.istm(_string[at]))
																break;

															if (n > 256)
															{
																msgId = R.string.MSTR1177;
																break syntaxError;
															}

															tmp[n] = _string[at];
														}

														tmp[n] = '\0';
														Getparam.uperstr(tmp, tmp);
														Getparam.skipp(_string, n + fse, mb);
														op = mb.i - fse;
														int pakr = Pak.pakr(Getparam.strlen(tmp), tmp, talka, 128, 3);
														talka[pakr >> 1] = 0;

														int k;
														for (k = 0; k < 5 && Getparam.memcmp(ilop[k], talka); k++) {}

														if (k < 5)
														{
															if (prev == 3)
															{
																msgId = R.string.MSTR1178;
																break syntaxError;
															}

															is = fse + (op - 1);

															switch (k)
															{
																case 0:
																	op = 3;
																	break;
																case 1:
																	op = 16;
																	break;
																case 2:
																	op = 17;
																	break;
																case 3:
																	op = 18;
																	break;
																case 4:
																	op = 20;
																	break;
															}

															break addOperator;
														}

														if (prev != 2)
														{
															if (_string[fse + op] != '(')
															{
																datstru var = findvar(talka, pakr);
																if (var == null)
																{
																	msgId = R.string.MSTR1179;
																	break syntaxError;
																}

																if (++count >= 1024)
																	break overflow;

																nstr++;
																(trans[nstr] = new trstru()).iop = 3;
																trans[nstr].larg = 1;
																trans[nstr].nvar = (short) var.nvar();
																trans[nstr].index = (short) (fse + incrDecr);
																is = fse + (op - 1);
																prev = 2;
																curpar = null;
																funop = false;
																break nextChar;
															}

															found = findvar(talka, pakr);
															if (found == null)
															{
																// Встроенная функция
																int f;
																for (f = 1; f < 50 && Getparam.memcmp(ifun[f].nam, talka); f++) {}

																if (f >= 50)
																{
																	Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(tmp);
																	msgId = R.string.MSTR1159;
																	msgcompil(msgId);
																	break;
																}

																w.fun = ifun[f].fun;
																w.typ = ifun[f].typ;
																found = nextchkarg(talka, pakr, ifun[f].type, 4, 0);
																if (found == null)
																	return null;

																found.setfun(w);
																curpar = null;
															}
															else if (found.tag() != 0)
															{
																// Элемент массива: обращение через функцию ifun[0]
																curpar = found;
																Getparam.memcpy(talka, ifun[0].nam, ifun[0].nam.length);
																found = findvar(talka, pakr);
																if (found == null)
																{
																	w = new funstru();
																	w.fun = ifun[0].fun;
																	w.typ = ifun[0].typ;
																	found = nextchkarg(talka, pakr, 0, 4, 0);
																	if (found == null)
																		return null;

																	found.setfun(w);
																}
															}
															else
																curpar = null;

															kind = 7;
															funop = true;
															break addOperand;
														}
													}
													else
													{
														if (prev != 2)
														{
															if (ss == '"')
															{
																// Строковая константа, /" - кавычка внутри строки
																op = 1;
																while (true)
																{
																	int rest = ml - fse;
																	if (op > rest)
																		break;

																	int at = fse + op;
																	if (_string[at] == '"')
																	{
																		int before = at - 1;
																		if (_string[before] != '/')
																			break;

																		Getparam.memcpy(_string, before, _string, at, rest - op + 1);
																		op--;
																		ml--;
																	}

																	op++;
																}

																int end = fse + op;
																if (_string[end] != '"')
																{
																	msgId = R.string.MSTR1178;
																	break syntaxError;
																}

																_string[end] = '\0';
																found = srchconst(3, op, 0.0, _string, fse);
																if (found == null)
																{
																	datstru created = nextchkarg(null, 0, 3, op, 0);
																	if (created == null)
																		return null;

																	found = Model.assignstr(created, Getparam.chars(_string, fse + 1));
																	_string[end] = '"';
																	op++;
																}

																funop = false;
																curpar = null;
																prev = 2;
															}
															else
															{
																if (ss == '#')
																{
																	// Ссылка на переменную по номеру
																	fse++;
																	char digit = _string[fse];
																	double number = Getparam.strtod(_string, fse, mb);
																	op = mb.i - fse;
																	if (number > 9999.0)
																	{
																		msgId = R.string.MSTR1176;
																		break syntaxError;
																	}

																	found = nextchkarg(null, 0, 2, 8, (int) number + 20000);
																}
																else
																{
																	if (Getparam.iste(ss))
																	{
																		msgId = R.string.MSTR1176;
																		break syntaxError;
																	}

																	double number = Getparam.strtod(_string, fse, mb);
																	op = mb.i - fse;
																	if (op <= 0 || number > Double.MAX_VALUE || number < -Double.MAX_VALUE)
																	{
																		msgId = R.string.MSTR1176;
																		break syntaxError;
																	}

																	for (int n = 0; n < op; n++)
																		Getparam.iste(_string[fse + n]);

																	int numType;
																	if ((Getparam.nstat & 5) != 0)
																		numType = 2;
																	else
																		numType = 1;

																	found = srchconst(numType, 8, number, null, 0);
																	if (found == null)
																	{
																		found = nextchkarg(null, 0, numType, 8, 0);
																		if (found == null)
																			return null;
																	}

																	Model.adv(found, number);
																	lastop = (byte) numType;
																}

																funop = false;
																curpar = null;
																prev = 2;
															}

															kind = 4;
															break addOperand;
														}

														op = 0;
													}

													Braromex.errmsg.str[Braromex.errmsg.ns++] = String.valueOf(_string, fse + op, Getparam.strlen(_string, fse + op));
													msgId = R.string.MSTR1175;
													msgcompil(msgId);
													break;
												}

												count++;
												if (count >= 1024)
													break overflow;

												nstr++;
												(trans[nstr] = new trstru()).iop = (byte) kind;
												trans[nstr].larg = 1;
												trans[nstr].nvar = (short) found.nvar();
												trans[nstr].index = (short) (fse + incrDecr);
												is = fse + (op - 1);
												break nextChar;
											}

											if (op != 25 || parm >= 0 && stack[parm] == ip)
											{
												if (++count >= 1024)
													break overflow;

												if (op == 2)
													op = 9;

												nstr++;
												(trans[nstr] = new trstru()).iop = 5;
												trans[nstr].larg = (byte) op;
												trans[nstr].index = (short) (is + incrDecr);
												prev = 3;
												curpar = null;
												funop = false;
												break nextChar;
											}
										}

										Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(tmp);
										msgcompil(msgId);
										break;
									}

									if (parm >= 0 && stack[parm] == ip)
										parm--;

									ip--;
									if (ip < 0)
										break unbalanced;

									saved = count;
									prev = 2;
									op = 2;
								}
								else
								{
									saved = count;
								}

								if (ch == '(')
								{
									if (++ip >= 256)
									{
										msgId = R.string.MSTR1161;
										Getparam.sprintf(tmp, 0, " >= %-5d", ip);
										Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(tmp);
										msgcompil(msgId);
										break;
									}

									if (funop)
									{
										lastop = trans[nstr].iop;
										parm++;
										if (parm >= 256)
										{
											msgId = R.string.MSTR1160;
											ip = parm;
											Getparam.sprintf(tmp, 0, " >= %-5d", ip);
											Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(tmp);
											msgcompil(msgId);
											break;
										}

										stack[parm] = ip;
										op = 1;
										prev = 1;
										funop = false;
									}
									else
									{
										op = 1;
										prev = 1;
										lastop = 0;
									}
								}

								count = saved + 1;
								if (count < 1024)
								{
									int at = nstr + 1;
									(trans[at] = new trstru()).iop = (byte) op;
									trans[at].larg = 0;
									short pos = (short) (is + incrDecr);
									trans[at].index = pos;

									if (lastop != 7)
									{
										nstr = at;
										break nextChar;
									}

									// После скобки функции: разделитель, затем массив и ещё разделитель
									count = saved + 2;
									if (count < 1024)
									{
										int sep = nstr + 2;
										(trans[sep] = new trstru()).iop = 5;
										trans[sep].larg = 25;
										trans[sep].nvar = 0;
										trans[sep].index = pos;

										if (curpar == null)
										{
											nstr = sep;
											lastop = 0;
											break nextChar;
										}

										count = saved + 3;
										if (count < 1024)
										{
											int arr = nstr + 3;
											(trans[arr] = new trstru()).iop = 3;
											trans[arr].larg = 1;
											trans[arr].nvar = (short) curpar.nvar();
											trans[arr].index = pos;

											count = saved + 4;
											if (count < 1024)
											{
												nstr += 4;
												(trans[nstr] = new trstru()).iop = 5;
												trans[nstr].larg = 25;
												trans[nstr].nvar = 0;
												trans[nstr].index = pos;
												curpar = null;
												lastop = 0;
												break nextChar;
											}
										}
									}
								}
							}

							msgId = R.string.MSTR1156;
							ip = count;
							Getparam.sprintf(tmp, 0, " >= %-5d", ip);
							Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(tmp);
							msgcompil(msgId);
							break;
						}
					}

					is++;
					continue;
				}

				if (ip == 0)
				{
	                //Трансформация выражения по скобкам
					opstru[] opst = sortop( trans, count, ml, _string);

	                for (int k = me; k < opst.length; k++) opst[k] = null;

					return opst;
				}

				if (ip > 0)
				{
					msgcompil(R.string.MSTR1157);
					break;
				}
			}

			msgcompil(R.string.MSTR1158);
			break;
		}

		qio.ie = 1;
		return null ;
	}

	/// <summary>
	/// Проверка имени
	/// </summary>
	/// <param name="_string">Имя</param>
	/// <param name="talka">Ключ имени</param>
	/// <param name="len">Длина ключа</param>
	/// <returns>
	///     true - имя недопустимо или совпадает с зарезервированным
	/// </returns>
	static boolean tstnam(char[] _string, int[] talka, int_ len)
	{
		int i;

		i=Getparam.strlen(_string);
		for (int j = 0; j < i; j++)
            //Если в имени есть математический знак
			if (Getparam.istm(_string[j])) return true ;


        //Ключ имени
		i = Pak.pakr(Getparam.strlen(_string), _string, talka, 256 / 2, 3);

		talka[i] = 0;
		len.i = i;
        //Совпадение с функцией, операцией или ключевым словом
		for (int j = 1; j < 50; j++)
			if (!(Getparam.memcmp( ifun[j].nam, talka))) return true ;

		for (int j = 0; j < NLOGOP; j++)
			if (!(Getparam.memcmp(ilop[j], talka))) return true ;

		for (int j= 0; j < MKEYWORD; j++)
			if (!(Getparam.memcmp(keyw[j], talka))) return true ;


		return false;
	}


	/// <summary>
	/// Разбор размерностей массива
	/// </summary>
	/// <param name="dim">Описание массива</param>
	/// <param name="_string">Текст с '(' размерностей</param>
	/// <param name="w">Имя для сообщения об ошибке</param>
	static void indexarr(DIMstru dim, char[] _string, char[] w)
	{
		int_ mb = new int_();
		int htm,j,n;
		double arg;
		String str;

		if (dim.lens() == 0)
			htm = R.string.MSTR1162;
		else
		{
			if (!dim.glob())
			{
				j = 0;
				for ( n = 0; n < 4; n++)
				{
					j++;
					arg = Getparam.strtod( _string,j, mb);
					Getparam.skipp( _string, mb.i,mb);
					j = mb.i;

					if (_string[j] == ')')
					{
						dim.indx(n, 1, (int)arg);
						break;
					}

					str=String.valueOf(_string,j,2);

					if (str.equals("TO"))
					{
						j=j+2;
						Getparam.skipp( _string, j, mb);
						j = mb.i;
						dim.indx(n, 0, (int)arg);
						arg = Getparam.strtod( _string, j, mb);
						Getparam.skipp( _string, mb.i,mb);
						j = mb.i;
						dim.indx(n, 1, (int)arg);

						if (_string[j]!=',')
							break;
					}
					else if (_string[j] == ',')
					{
						dim.indx(n, 1, (int)arg);
					}
				}

				if (n == 4)
					htm = R.string.MSTR1163;
				else if (_string[j] == ')')
					{
						dim.tag(n + 1);
						return;
					}
            		else
                        htm = R.string.MSTR1164;
			}
			else
				htm = R.string.MSTR1165;

		}


		Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(w);
		msgcompil(htm);
		qio.ie = 1;
	}


	/// <summary>
	/// Подготовка строки: комментарии, табуляции, верхний регистр вне кавычек
	/// </summary>
	/// <param name="file">Текст модели</param>
	/// <param name="kstr">Номер строки</param>
	/// <returns>Номер следующей строки или 0</returns>
	static int getstrmod(char[][] file, int kstr)
	{
		int i,is;
		boolean fl, comment;

		Model.nstrop++;
		if (kstr >= file.length || (file[kstr]==null))
			return 0;


		i = file[kstr].length;
		// fl - внутри кавычек
		fl= false;
		comment = false;
		is=0;
		while( is < i )
		{
			if (fl)
				if (file[kstr][is] == (char) 13 || file[kstr][is] == (char) 10 || file[kstr][is] == (char) 0)
				{
					file[kstr][is] = (char) 0;
					break;
				}

            //Начало комментария
			if (!fl && file[kstr][is] == '\'')
				comment = true;

			if (comment)
				file[kstr][is] = ' ';


			if (!fl && file[kstr][is] == '\t')
				file[kstr][is] =  ' ';

            //Двойная кавычка, не экранированная /
			if ((file[kstr][is] == '"') && (file[kstr][is-1] != '/'))
				fl^= true;

			if (!fl)
				file[kstr][is] = Getparam.uperchr(file[kstr][is]);

			is++;
		}

		if (!fl)
			return kstr + 1;

		msgcompil( R.string.MSTR1166);
		qio.ie = 1;

		return 0;
	}

    /// <summary>
    /// Обрезка строки по концу строки
    /// </summary>
    /// <param name="file">Текст модели</param>
    /// <param name="kstr">Номер входной строки</param>
    /// <returns>Позиция после конца строки</returns>
	static int getfindstrmod(char[][] file, int kstr)
	{
        //Если номер больше количества строк
		if (kstr >= file.length)
			return 0;

        int i = 0;
		char ss;

        while(true)
		{
			if (i >= file[kstr].length)
				return i;

            ss = file[kstr][i];
			if (ss == (char) 13 || ss == (char) 0 || ss == (char) 10)
				break;

			if (ss == (char) 9)
				file[kstr][ i] = ' ';

            i++;
		}

		file[kstr][i] = (char) 0;

		while(true)
		{
			i++;

			if (i >= file[kstr].length)
				return i;

			ss = file[kstr][ i];
			if (ss != (char) 13 && ss != (char) 10)
				return i;
		}
	}

	

    /// <summary>
    /// Определение типа оператора строки
    /// </summary>
    /// <param name="lpp">Номер (метка) строки</param>
    /// <param name="ident">Начало метки</param>
    /// <param name="pe">Начало операндов оператора</param>
    /// <returns>Тип оператора, 0 - не распознан</returns>
	static int deftypop(char[] _string, int_ lpp, int_ ident, int_ pe)
	{
		int_  mb = new int_();
        lpp.i = 0;
        ident.i = 0;

		int strl = Getparam.strlen(_string);
		Getparam.skipp( _string, 0, mb);
		int j = mb.i;
		int j1;

		// Метка строки
		for (j1 = j; j1 < strl && !Getparam.istu(_string[j1]); j1++) {}

		if (j1 > j)
		{
			int label = (int) Getparam.atol( _string,j);
			if (label >= 20000)
				return 0;

			lpp.i = label;

            Getparam.skipp( _string, j1,mb);
            j1 = mb.i;
			ident.i = j;
		}

		int tipstr = 4;
		// fl - строка не начинается с LET
		boolean fl = Getparam.memcmp( _string, j1, "LET ", 4);
		int pos;

        if (fl && !Getparam.memcmp( _string, j1, "FOR ", 4))
        {
            pos = j1 + 3;
            tipstr = 8;
        }
		else
		{
			found:
			{
				if (fl && !Getparam.memcmp( _string, j1, "DO", 2))
				{
					pos = j1 + 2;
					if (_string[pos] == ' ' || _string[pos] == '\0')
					{
						tipstr = 11;
						break found;
					}
				}

				if (fl && !Getparam.memcmp( _string, j1, "LOOP", 4))
				{
					pos = j1 + 4;
					if (_string[pos] == ' ' || _string[pos] == '\0')
					{
						tipstr = 10;
						break found;
					}
				}

				if (fl && !Getparam.memcmp( _string, j1, "IF ", 3))
				{
					pos = j1 + 2;
					tipstr = 7;
				}
				else
				{
					if (fl && !Getparam.memcmp( _string, j1, "PRINT", 5))
					{
						pos = j1 + 5;
						if (_string[pos] == ' ' || _string[pos] == '\0')
						{
							tipstr = 12;
							Getparam.skipp( _string, pos, pe);
							return tipstr;
						}
					}

					if (fl && !Getparam.memcmp( _string, j1, "WRITE ", 6))
					{
						pos = j1 + 5;
						tipstr = 15;
					}
					else if (fl && !Getparam.memcmp( _string, j1, "INPUT ", 6))
					{
						pos = j1 + 5;
						tipstr = 16;
					}
					else
					{
						int eq = Getparam.strchr(_string, j1, '=');

						if (eq >= 0)
						{
							// Присваивание
							pos = eq + 1;
							tipstr = 5;
						}
						else
						{
							if (!fl)
								return 0;

							if (!Getparam.memcmp( _string, j1, "DIM ", 4))
							{
								pos = j1 + 3;
								tipstr = 1;
							}
							else if (!Getparam.memcmp( _string, j1, "SAVE ", 5))
							{
								pos = j1 + 4;
								tipstr = 18;
							}
							else
							{
								block:
								{
									if (!Getparam.memcmp( _string, j1, "NEXT", 4))
									{
										pos = j1 + 4;
										if (_string[pos] == ' ' || _string[pos] == '\0')
										{
											tipstr = 9;
											break block;
										}
									}

									if (!Getparam.memcmp( _string, j1, "ELSE", 4))
									{
										pos = j1 + 4;
										if (_string[pos] == ' ' || _string[pos] == '\0')
										{
											tipstr = 20;
											break block;
										}
									}

									if (!Getparam.memcmp( _string, j1, "ENDIF", 5))
									{
										pos = j1 + 5;
										if (_string[pos] == ' ' || _string[pos] == '\0')
										{
											tipstr = 21;
											break block;
										}
									}

									if (!Getparam.memcmp( _string, j1, "GOTO ", 5))
									{
										pos = j1 + 4;
										tipstr = 3;
									}
									else if (!Getparam.memcmp( _string, j1, "GOSUB ", 6))
									{
										pos = j1 + 5;
										tipstr = 2;
									}
									else if (!Getparam.memcmp( _string, j1, "OPEN ", 5))
									{
										pos = j1 + 4;
										tipstr = 13;
									}
									else
									{
										if (Getparam.memcmp( _string, j1, "CLOSE ", 6))
										{
											// RETURN сохраняет тип 4
											if (!Getparam.memcmp( _string, j1, "RETURN", 6))
											{
												pos = j1 + 6;
												if (_string[pos] == ' ' || _string[pos] == '\0')
													break block;
											}

											if (!Getparam.memcmp( _string, j1, "STOP", 4))
											{
												pos = j1 + 4;
												if (_string[pos] == ' ' || _string[pos] == '\0')
												{
													tipstr = 17;
													Getparam.skipp( _string, pos, pe);
													return tipstr;
												}
											}

											return 0;
										}

										pos = j1 + 5;
										tipstr = 14;
									}
								}
							}
						}
					}
				}
			}
		}

		Getparam.skipp( _string, pos, pe);

		return tipstr;
	}



    /// <summary>
    /// Трансляция текста модели в список операторов
    /// </summary>
    /// <param name="file">Строки модели</param>
	static void transmod(char[][] file)
	{
		int_  mb = new int_();
		int_ pe = new int_();
		int_  metop = new int_();
		char[] _string = new char[256];
		int[] addr = new int[128];

		qio.ie = 0;

		seqstru TMPseq = null;
        while( Model.seqb != null){
            TMPseq = Model.seqb.next;
			Model.seqb.b = null;
			Model.seqb = TMPseq;
        }

        while( Model.data  != null){
            datstru next = Model.data.next;
			Model.data.b = null;
			Model.data = next;
		}

        while( Model.datares != null){
            datstru next = Model.datares.next;
			Model.datares.b = null;
			Model.datares = next;
        }

		Model.nstrop=0;

		// Номера меток, создаваемых для ENDIF
		int autoLabel = 20000;
		// Открытые DO, IF и FOR
		retstru dloop = null;
		retstru ifret = null;
		retstru lopret = null;
		// Последний оператор списка
		seqstru TMPsave = null;
		seqstru buf = null;
		int dimstr = 0;
		int dimseq_len = 0;

		compile:
		while (true)
		{
			int nextstr = getstrmod(file, dimstr);
			if (nextstr != 0)
			{
				char[] line = file[dimstr];
				if (Getparam.delbel(Getparam.strlen(line), line) == 0)
				{
					dimstr = nextstr;
					continue;
				}

				int op = deftypop(line, metop, mb, pe);
				Braromex.stepbug = op + 40;
				int j = pe.i;
				boolean fl = true;
				seqstru prevSave;

				link:
				{
					seqstru newSeq;
					append:
					{
						badName:
						{
							dim:
							{
								jump:
								{
									noThen:
									{
										badAssign:
										{
											badStatement:
											{
												badFor:
												{
													badThen:
													{
														abort:
														{
															unmatched:
															{
																switch (op)
																{
																	case 1:
																		fl = false;
																		break dim;

																	case 2:
																	case 3:
																		buf = null;
																		break jump;

																	case 4:
																	case 17:
																		newSeq = new seqstru(Getparam.littleEndian(ByteBuffer.allocate(seqstru.size)), 0);
																		buf = null;
																		break append;

																	case 5:
																	{
																		// Присваивание: оператор и левая часть
																		int lex = Getparam.strlen(line) - j;
																		int size = lex + 15;
																		LETstru tstru = new LETstru(Getparam.littleEndian(ByteBuffer.allocate(size)), 0);
																		tstru.len(size);
																		tstru.oper(op);
																		tstru.met(metop.i);
																		tstru.pm(mb.i);
																		tstru.ns(Model.nstrop);
																		tstru.index(j);
																		tstru.lex(lex);
																		tstru.exec(Getparam.chars(line, j), lex);
																		prevSave = new seqstru(tstru.b, tstru.m);

																		if (TMPsave != null)
																			TMPsave.next = prevSave;
																		else
																			Model.seqb = prevSave;

																		j--;
																		int k;
																		if (metop.i != 0)
																		{
																			for (k = mb.i; k < j && line[k] != ' '; k++) {}
																		}
																		else
																			k = 0;

																		Getparam.skipp(line, k, pe);
																		int start = pe.i;
																		if (!Getparam.memcmp(line, start, "LET", 3))
																		{
																			start += 3;
																			Getparam.skipp(line, start, pe);
																			start = pe.i;
																		}

																		if (line[start] == '=')
																			break badAssign;

																		pe.i = Getparam.strchr(line, start, '=');
																		if (pe.i < 0)
																			break badAssign;

																		int nameLen = pe.i - start;
																		dimseq_len = nameLen + 15;
																		TMPsave = new seqstru(Getparam.littleEndian(ByteBuffer.allocate(dimseq_len)), 0);
																		prevSave.next = TMPsave;
																		LETstru left = LETstru.LETstru_(TMPsave);
																		left.index(start);
																		left.lex(nameLen);
																		left.exec(Getparam.chars(line, start), nameLen);
																		metop.i = 0;
																		mb.i = 0;
																		op = 6;
																		buf = null;
																		break link;
																	}

																	case 7:
																	{
																		pe.i = Getparam.strstr(line, j, "THEN".toCharArray()) - j;
																		if (pe.i <= 0)
																			break noThen;

																		int lex = pe.i;
																		dimseq_len = lex + 15;
																		IFstru fstru = new IFstru(Getparam.littleEndian(ByteBuffer.allocate(dimseq_len)), 0);
																		buf = new seqstru(fstru.b, fstru.m);
																		fstru.index(j);
																		fstru.lex(lex);
																		fstru.req(Getparam.chars(line, j), lex);
																		Getparam.skipp(line, j + (lex + 4), pe);

																		if (line[pe.i] != '\0')
																		{
																			// IF ... THEN GOTO метка
																			if (Getparam.strstr(line, pe.i, "GOTO".toCharArray()) > 0)
																			{
																				buf.len(dimseq_len);
																				buf.oper(op);
																				buf.met(metop.i);
																				buf.pm(mb.i);
																				buf.ns(Model.nstrop);
																				buf.next = null;

																				if (TMPsave != null)
																					TMPsave.next = buf;
																				else
																					Model.seqb = buf;

																				metop.i = 0;
																				mb.i = 0;
																				pe.i = Getparam.strstr(line, 0, "GOTO".toCharArray());
																				Getparam.skipp(line, pe.i + 4, pe);
																				j = pe.i;
																				TMPsave = buf;
																				op = 3;
																				break jump;
																			}

																			break badThen;
																		}

																		retstru ret = new retstru();
																		ret.next = ifret;
																		ret.seq = buf;
																		ifret = ret;
																		prevSave = TMPsave;
																		TMPsave = buf;
																		break link;
																	}

																	case 8:
																	{
																		prevSave = TMPsave;
																		FORstru rstru = new FORstru(Getparam.littleEndian(ByteBuffer.allocate(FORstru.size)), 0);
																		buf = new seqstru(rstru.b, rstru.m);
																		int strl = Getparam.strlen(line);
																		Getparam.memset(_string, '\0', 256);
																		int n = 0;

																		// Имя переменной цикла
																		while (j < strl)
																		{
																			char c = line[j];
																			if (c == ' ' || c == '=')
																				break;

																			_string[n] = c;
																			j++;
																			n++;
																		}

																		if (line[j] != '\0')
																		{
																			int pakr = Pak.pakr(n, _string, addr, 128, 3);
																			addr[pakr * 2] = 0;
																			seqstru seqb = Model.seqb;
																			DIMstru mstru = null;

																			while (true)
																			{
																				if (seqb != null)
																				{
																					if (seqb.oper() != 1 && seqb.oper() != 18)
																					{
																						seqb = seqb.next;
																						continue;
																					}

																					mstru = new DIMstru(seqb.b, seqb.m);
																					if (mstru.lenam() != pakr || Getparam.memcmp(mstru.nam(), addr, pakr))
																					{
																						seqb = seqb.next;
																						continue;
																					}
																				}

																				if (seqb == null || mstru == null)
																					break badName;

																				rstru.nvar(mstru.nvar());
																				Getparam.skipp(line, j, pe);
																				int pos = pe.i;

																				if (line[pos] == '=')
																				{
																					pos++;
																					Getparam.skipp(line, pos, pe);
																					int begin = pe.i;
																					pe.i = Getparam.strstr(line, begin, " TO ".toCharArray());
																					if (pe.i < 0)
																						break;

																					rstru.lbeg(pe.i - begin);
																					if (rstru.lbeg() == 0)
																						break;

																					int size = rstru.lbeg() + 26;
																					buf = new seqstru(Getparam.littleEndian(ByteBuffer.allocate(rstru.b.capacity() + size)), 0);
																					Getparam.memcpy(buf.b, rstru.b, rstru.m, rstru.b.capacity());
																					FORstru rstru1 = FORstru.FORstru_(buf);
																					short lbeg = rstru1.lbeg();
																					char[] begText = new char[lbeg + 1];
																					Getparam.strcpy(begText, Getparam.chars(line, begin), rstru1.lbeg());
																					begText[lbeg] = '\0';
																					rstru1.exec(Getparam.chars(line, begin));
																					rstru1.index1(begin);

																					Getparam.skipp(line, pe.i + 4, pe);
																					int end = pe.i;
																					pe.i = Getparam.strstr(line, end, " STEP ".toCharArray());
																					if (pe.i < 0)
																						pe.i = Getparam.strlen(line, end) + end;
																					else
																						rstru1.index3(1);

																					rstru1.lend(pe.i - end);
																					if (rstru1.lend() == 0)
																						break;

																					dimseq_len = size + rstru1.lend();
																					buf = new seqstru(Getparam.littleEndian(ByteBuffer.allocate(rstru1.b.capacity() + dimseq_len)), 0);
																					Getparam.memcpy(buf.b, rstru1.b, rstru1.m, rstru1.b.capacity());
																					FORstru rstru2 = FORstru.FORstru_(buf);
																					rstru2.exec((Getparam.StringOf(rstru2.exec()) + String.valueOf(line, end, rstru2.lend()) + "0").toCharArray());
																					rstru2.index2(end);

																					if (rstru2.index3() != 0)
																					{
																						Getparam.skipp(line, pe.i + 6, pe);
																						int step = pe.i;
																						int stepLen = Getparam.strlen(line, step);
																						rstru2.lstep(stepLen);
																						if (stepLen == 0)
																							break;

																						dimseq_len += rstru2.lstep();
																						buf = new seqstru(Getparam.littleEndian(ByteBuffer.allocate(rstru2.b.capacity() + dimseq_len)), 0);
																						Getparam.memcpy(buf.b, rstru2.b, rstru2.m, rstru2.b.capacity());
																						rstru2 = FORstru.FORstru_(buf);
																						rstru2.lbeg();
																						rstru2.lend();
																						rstru2.exec((Getparam.StringOf(rstru2.exec()) + String.valueOf(line, step, rstru2.lstep()) + "0").toCharArray());
																						rstru2.index3(step);
																					}

																					TMPsave = new seqstru(rstru2.b, rstru2.m);
																					retstru ret = new retstru();
																					ret.next = lopret;
																					ret.seq = TMPsave;
																					lopret = ret;
																					break link;
																				}

																				break;
																			}
																		}

																		break badFor;
																	}

																	case 9:
																		prevSave = TMPsave;
																		if (lopret == null)
																			break unmatched;

																		TMPsave = new seqstru(Getparam.littleEndian(ByteBuffer.allocate(seqstru.size)), 0);
																		lopret.seq.cont = TMPsave;
																		lopret.seq.cont = TMPsave;
																		TMPsave.cont = lopret.seq;
																		lopret = lopret.next;
																		dimseq_len = 12;
																		buf = null;
																		break link;

																	case 10:
																		if (dloop == null)
																			break unmatched;
																		break;

																	case 11:
																		break;

																	case 12:
																	case 13:
																	case 14:
																	case 15:
																	case 16:
																	{
																		// Операнды ввода-вывода берутся в скобки
																		int paren = j - 1;
																		if (line[paren] != ' ')
																			break badStatement;

																		j -= 2;
																		for (; j >= 0 && line[j] == ' '; j--) {}

																		if (j == 0)
																			break badStatement;

																		for (; j >= 0 && line[j] != ' '; j--) {}

																		j++;
																		line[paren] = '(';
																		Getparam.strcat(line, ")".toCharArray());
																		int lex = Getparam.strlen(line, j);
																		dimseq_len = lex + 15;
																		IOstru ostru = new IOstru(Getparam.littleEndian(ByteBuffer.allocate(dimseq_len)), 0);
																		ostru.lex(lex);
																		ostru.index(j);
																		ostru.req(Getparam.chars(line, j));
																		newSeq = new seqstru(ostru.b, ostru.m);
																		buf = null;
																		break append;
																	}

																	case 18:
																		if (Model.modpar.iprog() == 1)
																		{
																			msgcompil(R.string.MSTR1584);
																			break abort;
																		}

																		break dim;

																	case 20:
																	{
																		if (ifret == null)
																			break unmatched;

																		seqstru elseSeq = new seqstru(Getparam.littleEndian(ByteBuffer.allocate(16)), 0);
																		ifret.seq.cont = elseSeq;
																		prevSave = TMPsave;
																		buf = null;
																		TMPsave = elseSeq;
																		op = 3;
																		break link;
																	}

																	case 21:
																	{
																		if (ifret == null)
																			break unmatched;

																		seqstru endSeq = new seqstru(Getparam.littleEndian(ByteBuffer.allocate(16)), 0);
																		ifret.seq.cont = endSeq;
																		IFstru fstru = IFstru.IFstru_(ifret.seq);
																		GOTOstru gostru = GOTOstru.GOTOstru_(fstru.go);

																		if (gostru != null)
																		{
																			if (gostru.next != null)
																				fstru.go = gostru.next;

																			// Метка для перехода на ENDIF
																			if (metop.i == 0)
																			{
																				metop.i = autoLabel;
																				autoLabel++;
																			}

																			gostru.go(metop.i);
																		}

																		retstru next = ifret.next;
																		ifret.next = null;
																		ifret.seq = null;
																		ifret = next;
																		prevSave = TMPsave;
																		buf = null;
																		TMPsave = endSeq;
																		op = 19;
																		break link;
																	}

																	default:
																		break badStatement;
																}

																// DO и LOOP с условием WHILE или UNTIL
																int lex;
																if (Getparam.strlen(line, j) != 0)
																{
																	if (Getparam.memcmp(line, j, "WHILE", 5))
																	{
																		if (Getparam.memcmp(line, j, "UNTIL", 5))
																		{
																			buf = null;
																			msgcompil(R.string.MSTR1172);
																			break;
																		}

																		fl = false;
																	}

																	j += 5;
																	Getparam.skipp(line, j, pe);
																	j = pe.i;
																	lex = Getparam.strlen(line, j);

																	if (lex == 0)
																	{
																		buf = null;
																		msgcompil(R.string.MSTR1172);
																		break;
																	}
																}
																else
																	lex = 0;

																dimseq_len = lex + 17;
																DOstru ostru = new DOstru(Getparam.littleEndian(ByteBuffer.allocate(dimseq_len)), 0);
																prevSave = TMPsave;
																buf = new seqstru(ostru.b, ostru.m);

																if (lex != 0)
																{
																	ostru.whil(fl);
																	ostru.lex(lex);
																	ostru.index(j);
																	ostru.req((String.valueOf(line, j, lex) + "\0").toCharArray());
																}

																TMPsave = new seqstru(ostru.b, ostru.m);
																retstru ret;

																if (op == 11)
																{
																	ret = new retstru();
																	ret.next = dloop;
																	ret.seq = TMPsave;
																}
																else
																{
																	DOstru loopStart = DOstru.DOstru_(dloop.seq);
																	loopStart.oploop = TMPsave;
																	dloop.seq.cont = TMPsave;

																	// Условие должно быть ровно у одного из DO и LOOP
																	if (lex != 0 && loopStart.lex() != 0 || lex == 0 && loopStart.lex() == 0)
																	{
																		msgcompil(R.string.MSTR1172);
																		break;
																	}

																	TMPsave.cont = dloop.seq;
																	ret = dloop.next;
																	dloop.seq = null;
																	dloop.next = null;
																}

																dloop = ret;
																break link;
															}

															msgcompil(R.string.MSTR1171);
														}

														buf = null;
														break;
													}
												}

												msgcompil(R.string.MSTR1169);
												break;
											}
										}
									}

									buf = null;
									msgcompil(R.string.MSTR1169);
									break;
								}

								// GOTO и GOSUB
								double target = Getparam.strtod(line, j, pe);
								if (target == 0.0)
								{
									msgcompil(R.string.MSTR1169);
									break;
								}

								GOTOstru ostru = new GOTOstru(Getparam.littleEndian(ByteBuffer.allocate(16)), 0);
								buf = new seqstru(ostru.b, ostru.m);
								ostru.go((int) target);
								ostru.pos(j);
								seqstru gotoSeq = new seqstru(ostru.b, ostru.m);
								prevSave = TMPsave;
								TMPsave = gotoSeq;
								break link;
							}

							// DIM и SAVE
							int strl = Getparam.strlen(line);
							Getparam.memset(_string, '\0', 256);
							DIMstru mstru = null;
							int n = 0;
							buf = null;

							while (true)
							{
								if (j <= strl)
								{
									char c = line[j];
									if (c == ' ' || c == '(' || c == ',' || c == '\0')
									{
										if (n == 0)
											break;

										pe.i = n;
										if (tstnam(_string, addr, pe))
											break badName;

										int nameLen = pe.i;
										DIMstru other = DIMstru.DIMstru_(Model.seqb);
										dimseq_len = nameLen + 37;
										buf = new seqstru(Getparam.littleEndian(ByteBuffer.allocate(dimseq_len)), 0);
										mstru = DIMstru.DIMstru_(buf);
										mstru.lenam(nameLen);
										mstru.glob(fl);

										// Тип по суффиксу имени
										char suffix = _string[Getparam.strlen(_string) - 1];
										int typed;
										switch (suffix)
										{
											case '!':
											case '#':
												mstru.type(kedr.VAR_dub);
												typed = 1;
												break;
											case '$':
												mstru.type(kedr.VAR_chr);
												typed = 1;
												break;
											case '%':
											case '&':
												mstru.type(kedr.VAR_int);
												typed = 1;
												break;
											default:
												typed = 0;
												break;
										}

										// Повторное описание получает прежний номер
										for (; other != null && (other.oper() != 1 && other.oper() != 18
												|| other.lenam() != nameLen || Getparam.memcmp(other.nam(), addr, nameLen)); other = DIMstru.DIMstru_(other.next)) {}

										if (other != null)
											mstru.nvar(other.nvar());
										else
											mstru.nvar(++Model.maxvar);

										mstru.nam(addr);
										Getparam.skipp(line, j, pe);
										int pos = pe.i;
										int bracket;

										if (line[pos] == '(')
										{
											int after = Getparam.strchr(line, pos, ')') + 1;
											bracket = pos;
											pos = after;
										}
										else
											bracket = 0;

										Getparam.skipp(line, pos, pe);
										j = pe.i;

										if (!Getparam.memcmp(line, j, "AS ", 3))
										{
											if (typed != 0)
											{
												Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(_string);
												msgcompil(R.string.MSTR1168);
												break compile;
											}

											j += 3;
											Getparam.skipp(line, j, pe);
											int t = pe.i;

											if (!Getparam.memcmp(line, t, "INTEGER", 7))
											{
												mstru.type(kedr.VAR_int);
												t += 7;
											}
											else if (!Getparam.memcmp(line, t, "LONG", 4))
											{
												mstru.type(kedr.VAR_int);
												t += 4;
											}
											else if (!Getparam.memcmp(line, t, "SINGLE", 6))
											{
												mstru.type(kedr.VAR_int);
												t += 6;
											}
											else if (!Getparam.memcmp(line, t, "STRING", 6))
											{
												mstru.type(kedr.VAR_chr);
												t += 6;
												Getparam.skipp(line, t, pe);
												t = pe.i;
											}
											else if (!Getparam.memcmp(line, t, "DOUBLE", 7))
											{
												mstru.type(kedr.VAR_dub);
												t += 7;
											}
											else
											{
												if (!Getparam.memcmp(line, t, "INT", 3))
													mstru.type(kedr.VAR_int);
												else if (!Getparam.memcmp(line, t, "STR", 3))
													mstru.type(kedr.VAR_chr);
												else
												{
													if (Getparam.memcmp(line, t, "DBL", 3))
													{
														Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(_string);
														msgcompil(R.string.MSTR1168);
														break compile;
													}

													mstru.type(kedr.VAR_dub);
												}

												t += 3;
											}

											Getparam.skipp(line, t, pe);
											j = pe.i;
										}

										short type = mstru.type();
										if (type != 0)
										{
											if (type != kedr.VAR_int && type != kedr.VAR_dub)
											{
												// Длина строки: STRING * n
												if (type == kedr.VAR_chr && line[j] == '*')
												{
													j++;
													Getparam.skipp(line, j, pe);
													double width = Getparam.strtod(line, pe.i, pe);
													int after = pe.i;
													mstru.lens((int) width);
													Getparam.skipp(line, after, pe);
													j = pe.i;
												}
											}
											else
												mstru.lens(8);
										}
										else
										{
											mstru.type(kedr.VAR_dub);
											mstru.lens(8);
										}

										if (bracket != 0)
											indexarr(mstru, Getparam.chars(line, bracket), _string);

										if (qio.ie != 0)
											break compile;

										char sep = line[j];
										if (sep != ',' && sep != '\0')
										{
											Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(_string);
											msgcompil(R.string.MSTR1168);
											break compile;
										}

										Getparam.memset(_string, '\0', 256);

										if (line[j] == ',')
										{
											seqstru item = new seqstru(mstru.b, mstru.m);
											item.len(dimseq_len);
											item.oper(op);
											item.met(metop.i);
											item.pm(mb.i);
											item.ns(Model.nstrop);
											item.next = null;

											if (TMPsave != null)
												TMPsave.next = item;
											else
												Model.seqb = item;

											j++;
											Getparam.skipp(line, j, pe);
											int after = pe.i;

											if (line[after] == '\0')
											{
												Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(_string);
												msgcompil(R.string.MSTR1168);
												break compile;
											}

											j = after - 1;
											TMPsave = item;
											TMPseq = TMPsave;
										}

										n = 0;
									}
									else
									{
										_string[n] = c;
										n++;
									}

									j++;
									continue;
								}

								if (mstru != null)
								{
									newSeq = new seqstru(mstru.b, mstru.m);
									break append;
								}

								prevSave = TMPsave;
								TMPsave = TMPseq;
								break link;
							}

							msgcompil(R.string.MSTR1169);
							break;
						}

						Braromex.errmsg.str[Braromex.errmsg.ns++] = Getparam.StringOf(_string);
						msgcompil(R.string.MSTR1167);
						break;
					}

					prevSave = TMPsave;
					TMPsave = newSeq;
				}

				// Добавление оператора в список
				if (TMPsave != null)
				{
					TMPsave.len(dimseq_len);
					TMPsave.oper(op);
					TMPsave.met(metop.i);
					TMPsave.pm(mb.i);
					TMPsave.ns(Model.nstrop);
					TMPsave.next = null;

					if (prevSave != null)
						prevSave.next = TMPsave;
					else
						Model.seqb = TMPsave;

					TMPseq = TMPsave;
					dimstr = nextstr;
					continue;
				}

				TMPseq = TMPsave;
				dimstr = nextstr;
				TMPsave = prevSave;
				continue;
			}

			// Незакрытые блоки
			if (qio.ie == 0)
			{
				if (ifret != null)
					msgcompil(R.string.MSTR1174);
				else if (lopret != null)
					msgcompil(R.string.MSTR1170);
				else
				{
					if (dloop == null)
						return;

					msgcompil(R.string.MSTR1173);
				}
			}

			break;
		}

		// Ошибка: освобождение списка операторов
		for (seqstru seqb = Model.seqb; seqb != null; seqb = Model.seqb)
		{
			Model.seqb = Model.seqb.next;

			if (buf == seqb)
				buf = null;

			seqb.next = null;
			seqb.b = null;
		}

		while (ifret != null)
		{
			retstru next = ifret.next;
			ifret.seq = null;
			ifret.next = null;
			ifret = next;
		}

		while (lopret != null)
		{
			retstru next = lopret.next;
			lopret.seq = null;
			lopret.next = null;
			lopret = next;
		}

		while (dloop != null)
		{
			retstru next = dloop.next;
			dloop.seq = null;
			dloop.next = null;
			dloop = next;
		}
	}



	static int searchmodel(char[][] file, char[] s, int i)
	{
		char[] y = new char[2048];

		for (; i < file.length; i++)
		{
			Getparam.cpynobel(y, file[i], 2048);

			if (Getparam.strstr(y, s))
				break;
		}

		return (i<file.length)? i:-1;
	}

	static boolean nochang(int a, int b)
	{
		return ((a!=5)&&(a!=6)&&(a!=7) ||
				(b!=5)&&(b!=6)&&(b!=7))
			&&
				((a!=8)&&(a!=9) ||
				(b!=8)&&(b!=9));
	}



}
