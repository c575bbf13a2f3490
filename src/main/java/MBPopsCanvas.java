/*
 * Drives a four-level game on a full-screen MIDP canvas through one integer state machine held in
 * status, which a background thread, paint and the key handlers all read and write. The thread
 * started in the constructor loops every 50 ms. In loading states it loads images, sets up the
 * menu or a level and moves status on; in other states it times the frame and asks for a repaint.
 * paint draws the screen for the current state and also advances that state: it turns a win or a
 * time-out into a per-level result screen and resets the shared counters after the last level.
 * keyPressed moves between the menu, the text screens and the next level, so levels are loaded in
 * order 1 to 4, with currentLevel pointing at the one in use.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;

public class MBPopsCanvas extends Canvas implements Runnable {
	/**
	 * Owning MIDlet; used for the music player, the audio level, removing the OK command and
	 * exiting.
	 */
	MBPops midlet;

	/**
	 * currentTime and startTime pace the periodic System.gc in paint; startTime begins at 0, so
	 * the first paint already triggers a collection.
	 */
	long currentTime;
	long startTime;
	/**
	 * Canvas size in pixels. It is read after full-screen mode is set and read again in preload,
	 * loadMenu and initMenu, because the drawable area can change once the canvas is shown.
	 */
	int width;
	int height;

	int distance = 0;
	int whichFrame = 0;
	/**
	 * Loading progress from 0 to 100, drawn as a bar on the loading screens; the load methods
	 * raise it step by step and the run loop sets it back to 0 around each load.
	 */
	int loaded = 0;
	/**
	 * Value printed after PUNTI in the in-game header and on the result screens; paint sets it
	 * back to 0 at END_OF_GAME.
	 */
	int punteggio = 0;

	/* button status */
	int keyStates = 0;

	/**
	 * Index into level, 0 to 3 while playing. The key handler increments it on leaving any result
	 * screen, so after the fourth level it holds 4 until the END_OF_GAME branch of paint resets
	 * it.
	 */
	int currentLevel = 0;
	int oggettoColpito = 0;

	/*
	 * stato del gioco: 0-1=caricamento menu 2-5=caricamento livello 7=attivo
	 */
	int status = MBPops.PRELOAD;

	int move = MBPops.STOP;

	/**
	 * Line pitch for stacked text: the font height plus a 2-pixel gap, set in the constructor.
	 */
	int fontHeight = 0;
	/**
	 * Last key code and its game action, set by keyPressed; keyReleased sets both to -100, which
	 * matches none of the key or action constants tested here.
	 */
	int keyCode;
	int gameCode;

	/**
	 * Sound choice toggled on the options screen; when a level finishes loading it selects audio
	 * level 20 or 0.
	 */
	boolean suonoAttivo = true;

	/**
	 * Menu strip whose current frame is the selected entry (0 to 6), and the splash object that
	 * also holds the extra screen images. Both are null until loadMenu runs, and the level-1
	 * loader calls delete on them.
	 */
	MBPopsAnimImg menu = null;
	MBPopsAnimImg splash = null;

	/**
	 * Painted over the whole canvas on every paint, after the screen-specific text and before the
	 * in-game and info overlays.
	 */
	LayerManager theLM;
	Font font;
	Thread thread;
	/**
	 * One MBPopsLevel per game level, all created together in initMenu and filled by the loaders
	 * in order 0 to 3.
	 */
	MBPopsLevel[] level;

	
	/**
	 * Full-screen mode is set before the size is read, since it can change the drawable area; the
	 * loop thread is started last, after the fields it reads are in place.
	 */
	public MBPopsCanvas(MBPops midlet) {
		level = new MBPopsLevel[4];
		this.setFullScreenMode(true);
		width = getWidth();
		height = getHeight();

		this.midlet = midlet;
		theLM = new LayerManager();
		loaded = 0;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		fontHeight = font.getHeight() + 2;
		status = MBPops.PRELOAD;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Never returns. Each pass handles one state and then sleeps 50 ms, so the loop runs at most
	 * about 20 times a second, fewer when loading or painting takes time.
	 */
	public void run() {

		while (true) {

			// First state, and the one END_OF_GAME returns to: music is stopped, preload re-reads
			// the size and status moves to LOAD.
			if (status == MBPops.PRELOAD) {
				try {
					System.gc();
					if (midlet.musicPlayer.isActive) {
						midlet.musicPlayer.stoppa();
					}
					preload();
					Thread.sleep(200);

				} catch (InterruptedException ie) {

				}
			} else if (status == MBPops.LOAD) {
				// The bar is zeroed and repainted before and after loading, so the menu load
				// starts from an empty bar and no stale percentage carries into the next loading
				// screen.
				try { // carica il menu
					System.gc();

					if (midlet.musicPlayer.isActive) {
						midlet.musicPlayer.stoppa();
					}

					loaded = 0;
					repaint();

					loadMenu();
					// initMenu sets status to MENU and builds fresh level objects, so a new game
					// after END_OF_GAME starts from clean levels.
					initMenu();

					loaded = 0;
					repaint();

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (status == MBPops.LOADING_LEVEL1) {
				try { // carica il primo livello
					System.gc();

					loaded = 0;
					repaint();

					// status becomes IN_GAME only after both load and init finish, so paint never
					// renders a level whose images are still missing.
					loadLevel1();
					initLevel1();

					// The menu images are not used during play, so delete is called on them here;
					// loadMenu rebuilds them when the game returns to the menu.
					if (menu != null)
						menu.delete();
					if (splash != null)
						splash.delete();

					status = MBPops.IN_GAME;

					// Only the first level starts the music player; later levels only change its
					// volume, so the music keeps playing across levels. With sound off the volume
					// is set to 0 and the player is not stopped.
					if (suonoAttivo) {
						if (!midlet.musicPlayer.isActive) {
							midlet.musicPlayer.parti();
						}
						midlet.setAudioLevel(20);
					} else
						midlet.setAudioLevel(0);

					loaded = 0;
					repaint();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (status == MBPops.LOADING_LEVEL2) {
				try { // carica il secondo livello
					System.gc();

					// The finished level's measured frame step is copied over before initLevel2,
					// because initLevel2 derives the characters' speeds from moveDelta; without
					// the copy the new level would start from its own initial value.
					level[1].moveDelta = level[0].moveDelta;

					loaded = 0;
					repaint();

					loadLevel2();
					initLevel2();

					status = MBPops.IN_GAME;

					if (suonoAttivo)
						midlet.setAudioLevel(20);
					else
						midlet.setAudioLevel(0);

					loaded = 0;
					repaint();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (status == MBPops.LOADING_LEVEL3) {
				try { // carica il terzo livello
					System.gc();

					// Same hand-over as for level 2: initLevel3 reads moveDelta when it sets
					// speeds.
					level[2].moveDelta = level[1].moveDelta;

					loaded = 0;
					repaint();

					loadLevel3();
					initLevel3();

					status = MBPops.IN_GAME;

					if (suonoAttivo)
						midlet.setAudioLevel(20);
					else
						midlet.setAudioLevel(0);

					loaded = 0;
					repaint();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (status == MBPops.LOADING_LEVEL4) {
				try { // carica il quarto livello
					System.gc();

					// Same hand-over: initLevel4 sets its one character's speed from moveDelta.
					level[3].moveDelta = level[2].moveDelta;

					loaded = 0;
					repaint();

					loadLevel4();
					initLevel4();

					status = MBPops.IN_GAME;

					if (suonoAttivo)
						midlet.setAudioLevel(20);
					else
						midlet.setAudioLevel(0);

					loaded = 0;
					repaint();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (status > MBPops.LOAD && status != MBPops.END_OF_GAME) { // partita finita, nessun livello
				try {
					level[currentLevel].currentTime = System
							.currentTimeMillis();

					level[currentLevel].renderTime = level[currentLevel].currentTime
							- level[currentLevel].lastTime;

					// moveDelta is the time since the previous pass in 15 ms units, truncated: a
					// 65 ms gap gives 4, and any gap under 15 ms gives 0.
					level[currentLevel].moveDelta = (int) (level[currentLevel].renderTime / 15);

					repaint();

					// lastTime is taken after the repaint request, so the next pass measures a
					// full loop including the 50 ms sleep.
					level[currentLevel].lastTime = level[currentLevel].currentTime;

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// States that need no timing, END_OF_GAME included, are only repainted; paint
					// itself moves them on.
					repaint();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException ie) {
			}
		}
	}

	
	/* disegna la schermata corrispondente allo stato */
	public void paint(Graphics g) {
		// Clears to the background colour, then picks one of three groups: loading screens, win
		// screens, or everything else, where the time-out screens and the running states sit.
		// Several branches assign status, so paint is part of the state machine, not only drawing.
		try {
			g.setFont(font);
			g.setColor(255, 150, 55); // caldo arancione :D
			g.fillRect(0, 0, width, height);
			g.setColor(255, 255, 255);

			if (status == MBPops.PRELOAD || status == MBPops.LOAD || status == MBPops.LOADING_LEVEL1 || status == MBPops.LOADING_LEVEL2
					|| status == MBPops.LOADING_LEVEL3 || status == MBPops.LOADING_LEVEL4) {
				g.setColor(255, 255, 255);
				// The LIVELLO heading appears only while a level loads and uses currentLevel,
				// which the key handler has already advanced: LOADING_LEVEL2 shows LIVELLO 2.
				if (status != MBPops.PRELOAD && status != MBPops.LOAD)
					g.drawString("LIVELLO " + (currentLevel + 1), width / 2,
							height / 4, Graphics.HCENTER | Graphics.TOP);
				g.drawString("CARICAMENTO IN CORSO...", width / 2, height / 2,
						Graphics.HCENTER | Graphics.TOP);

				g.setColor(255, 203, 83);
				// The fill spans the width minus 10 pixels on each side in proportion to loaded.
				// On a 240-pixel screen, loaded 40 gives 40*220/100 = 88 pixels; multiplying
				// before dividing keeps the integer result exact enough.
				g.fillRect(10, height / 4 * 3, (loaded * (width - 20) / 100), 10);
				g.setColor(255, 255, 255);
				// The outline starts one pixel left of and above the fill and is two pixels wider
				// and taller, so a full bar sits just inside it.
				g.drawRect(9, height / 4 * 3 - 1, width - 20 + 1, 10 + 1);

			} else if (status != MBPops.VITTORIA_LEVEL1 && status != MBPops.VITTORIA_LEVEL2 && status != MBPops.VITTORIA_LEVEL3
					&& status != MBPops.VITTORIA_LEVEL4) {
				if (status != MBPops.END_OF_TIME_LEVEL1 && status != MBPops.END_OF_TIME_LEVEL2 && status != MBPops.END_OF_TIME_LEVEL3
						&& status != MBPops.END_OF_TIME_LEVEL4) {
					if (status == MBPops.MENU) {
						// Selects image 27, the index loadMenu gave the splash image, on every
						// menu frame, undoing images 30 and 31 that the POPS and CREDITS screens
						// switch in.
						splash.swapImg(splash.width, splash.height, 27);
						splash.status = MBPops.NORMALE;
						menuRenderProcess();

					} else if (status == MBPops.VITTORIA) {
						// The win is raised by the in-game overlay further down. On the next paint
						// the volume is set to 0, the level is detached and status becomes the
						// per-level result screen that keyPressed handles; a currentLevel outside
						// 0 to 3 would leave status unchanged.
						midlet.setAudioLevel(0);
						level[currentLevel].detachLevel();

						if (currentLevel == 0) {
							status = MBPops.VITTORIA_LEVEL1;
						} else if (currentLevel == 1) {
							status = MBPops.VITTORIA_LEVEL2;
						} else if (currentLevel == 2) {
							status = MBPops.VITTORIA_LEVEL3;
						} else if (currentLevel == 3) {
							status = MBPops.VITTORIA_LEVEL4;
						}
					} else if (status == MBPops.END_OF_TIME) {
						// Same hand-over as the win case, into the level's time-out result screen.
						midlet.setAudioLevel(0);
						level[currentLevel].detachLevel();

						if (currentLevel == 0) {
							status = MBPops.END_OF_TIME_LEVEL1;
						} else if (currentLevel == 1) {
							status = MBPops.END_OF_TIME_LEVEL2;
						} else if (currentLevel == 2) {
							status = MBPops.END_OF_TIME_LEVEL3;
						} else if (currentLevel == 3) {
							status = MBPops.END_OF_TIME_LEVEL4;
						}
					} else if (status == MBPops.IN_GAME) {
						// Game logic advances inside paint: each repaint renders the current level
						// and then updates it once, so its pace follows the run loop.
						level[currentLevel].gameRenderProcess();
						level[currentLevel].update();

					} else if (status == MBPops.END_OF_GAME) {
						// Resets the shared counters and returns to PRELOAD, from which the loop
						// reloads the menu; currentLevel arrives here as 4 from the key handler.
						distance = 0;
						whichFrame = 0;
						loaded = 0;
						punteggio = 0;
						keyStates = 0;
						currentLevel = 0;
						oggettoColpito = 0;
						status = MBPops.PRELOAD;
						move = MBPops.STOP;
					}
				} else {
					// Time-out result screen. It mirrors the win screen and also offers the next
					// level, since keyPressed advances after a time-out as well.
					g.setColor(255, 255, 255);
					if (status != MBPops.PRELOAD && status != MBPops.LOAD) {
						if (currentLevel < 3)
							g.drawString("LIVELLO " + (currentLevel + 1),
									width / 2, height / 4, Graphics.HCENTER
											| Graphics.TOP);
						else
							g.drawString("GAME OVER", width / 2, height / 4,
									Graphics.HCENTER | Graphics.TOP);
					}
					// Three lines centred on mid-height, one fontHeight apart: with height 320 and
					// fontHeight 14 their tops are at 146, 160 and 174.
					g.drawString("AHI AHI AHI!!!", width / 2, height / 2
							- fontHeight, Graphics.HCENTER | Graphics.TOP);
					g.drawString("PUNTI: " + punteggio, width / 2, height / 2,
							Graphics.HCENTER | Graphics.TOP);
					g.drawString("POPS: " + level[currentLevel].popsRaccolti,
							width / 2, height / 2 + fontHeight,
							Graphics.HCENTER | Graphics.TOP);
					g.drawString("Premi il joystick o '5' per", width / 2,
							height / 4 * 3, Graphics.HCENTER
									| Graphics.TOP);
					// After the fourth level (currentLevel 3) the prompt offers to exit instead of
					// naming a level 5.
					if (currentLevel < 3)
						g.drawString("passare al livello " + (currentLevel + 2),
								width / 2, height / 4 * 3 + fontHeight,
								Graphics.HCENTER | Graphics.TOP);
					else
						g.drawString("uscire ", width / 2, height / 4 * 3
								+ fontHeight, Graphics.HCENTER
								| Graphics.TOP);
				}
			} else {
				g.setColor(255, 255, 255);
				if (status != MBPops.PRELOAD && status != MBPops.LOAD) {
					if (currentLevel < 3)
						g.drawString("LIVELLO " + (currentLevel + 1), width / 2,
								height / 4, Graphics.HCENTER | Graphics.TOP);
					else
						g.drawString("GAME OVER", width / 2, height / 4,
								Graphics.HCENTER | Graphics.TOP);
				}
				// Win screen; it has the same layout and prompt as the time-out screen, only the
				// headline differs.
				g.drawString("COMPLIMENTI!!!", width / 2, height / 2
						- fontHeight, Graphics.HCENTER | Graphics.TOP);
				g.drawString("PUNTI: " + punteggio, width / 2, height / 2,
						Graphics.HCENTER | Graphics.TOP);
				g.drawString("POPS: " + level[currentLevel].popsRaccolti,
						width / 2, height / 2 + fontHeight, Graphics.HCENTER
								| Graphics.TOP);
				g.drawString("Premi il joystick o '5' per", width / 2,
						height / 4 * 3, Graphics.HCENTER | Graphics.TOP);
				if (currentLevel < 3)
					g.drawString("passare al livello " + (currentLevel + 2),
							width / 2, height / 4 * 3 + fontHeight,
							Graphics.HCENTER | Graphics.TOP);
				else
					g.drawString("uscire ", width / 2, height / 4 * 3
							+ fontHeight, Graphics.HCENTER | Graphics.TOP);
			}

			// Collects garbage at most once per 3 seconds of painting: 3001 ms after the last
			// collection it runs again and restarts the interval.
			currentTime = System.currentTimeMillis();
			if (currentTime - startTime > 3000) {
				System.gc();
				startTime = currentTime;
			}
			// Painting the layers here, after the screen text, lets the in-game header, the time
			// bar and the info-screen text below land on top of them.
			theLM.setViewWindow(0, 0, width, height);
			theLM.paint(g, 0, 0);

			if (status == MBPops.IN_GAME) {
				g.setColor(255, 255, 255);
				g.drawString("PUNTI: " + punteggio, 2, 5, Graphics.LEFT
						| Graphics.TOP);

				// The win test is strict: with minPopsDaRaccogliere 17, the 18th collected item
				// ends the level. On the frame that declares the win the count is not drawn, and
				// the next paint handles the state change.
				if (level[currentLevel].popsRaccolti > level[currentLevel].minPopsDaRaccogliere) {
					status = MBPops.VITTORIA;
				} else {
					g.drawString("POPS: "
							+ level[currentLevel].popsRaccolti, width - 65, 5,
							Graphics.TOP | Graphics.LEFT);
				}

				g.setColor(0, 116, 232);

				// Remaining-time bar, a quarter of the screen wide and centred, shrinking
				// linearly. With width 240 it is 60 pixels; with maxTime 360 and 180000 ms
				// elapsed, 60 - 180000*60/360/1000 = 30 pixels.
				g.fillRect(width / 2 - width / 8, 4, (int) ((width / 8 * 2)
						- ((level[currentLevel].currentTime - level[currentLevel].startTime)
								* (width / 8 * 2) / (level[currentLevel].maxTime) / 1000)), 10);

				g.setColor(255, 255, 255);
				g.drawRect(width / 2 - width / 8, 4, width / 8 * 2 + 1,
						10);
				// Time runs out once the whole seconds elapsed reach maxTime: with maxTime 360,
				// 359999 ms elapsed leaves 1 and play goes on, while 360000 ms leaves 0 and sets
				// END_OF_TIME.
				if (level[currentLevel].maxTime
						- ((level[currentLevel].currentTime - level[currentLevel].startTime) / 1000) < 1) {

					status = MBPops.END_OF_TIME;
				}
			} else if (status == MBPops.ISTRUZIONI) {
				g.setColor(255, 255, 255);
				// Text lines step by fontHeight, from five lines above mid-height to four below,
				// with the prompt on the bottom line of the screen.
				g.drawString("ISTRUZIONI", width / 2, 5, Graphics.HCENTER | Graphics.TOP);

				g.drawString("Usa il joystick per muovere", width / 2, height
						/ 2 - 5 * fontHeight, Graphics.HCENTER
						| Graphics.TOP);

				g.drawString("quell'infame di Mister Pops", width / 2, height
						/ 2 - 4 * fontHeight, Graphics.HCENTER
						| Graphics.TOP);

				g.drawString("e il joystick o il '5' per", width / 2, height
						/ 2 - 3 * fontHeight, Graphics.HCENTER
						| Graphics.TOP);

				g.drawString("aiutarlo a rubare alla gente", width / 2, height
						/ 2 - 2 * fontHeight, Graphics.HCENTER
						| Graphics.TOP);

				g.drawString("i Maxibon Pops, ", width / 2, height / 2
						- fontHeight, Graphics.HCENTER | Graphics.TOP);

				g.drawString("aumentando il tuo punteggio.", width / 2, height
						/ 2, Graphics.HCENTER | Graphics.TOP);

				g.drawString("Se risucchi qualsiasi", width / 2, height / 2
						+ fontHeight, Graphics.HCENTER | Graphics.TOP);

				g.drawString("altro oggetto, Mister Pops lo ", width / 2, height
						/ 2 + 2 * fontHeight, Graphics.HCENTER
						| Graphics.TOP);

				g.drawString("sputer\u00e0 abbassando tempo", width / 2, height / 2
						+ 3 * fontHeight, Graphics.HCENTER | Graphics.TOP);

				g.drawString("e punteggio. Good Suck!", width / 2, height / 2
						+ 4 * fontHeight, Graphics.HCENTER | Graphics.TOP);

				g.drawString("Premi il joystick o '5'", width / 2,height- fontHeight,  Graphics.HCENTER | Graphics.TOP);

			} else if (status == MBPops.OPZIONI) {
				g.setColor(255, 255, 255);

				g.drawString("OPZIONI", width / 2, 5, Graphics.HCENTER | Graphics.TOP);

				// Shows the current value of suonoAttivo, which any direction key flips on this
				// screen.
				if (suonoAttivo)
					g.drawString("Suono attivato:   SI", width / 2, height / 2
							- fontHeight, Graphics.HCENTER | Graphics.TOP);
				else
					g.drawString("Suono attivato:   NO", width / 2, height / 2
							- fontHeight, Graphics.HCENTER | Graphics.TOP);

				g.drawString("Premi il joystick o '5'", width / 2,height- fontHeight,  Graphics.HCENTER | Graphics.TOP);

			} else if (status == MBPops.POPS) {
				// Switches splash to image 30 from loadMenu and runs it in the CORSA_SX state; the
				// MENU branch switches it back to 27.
				splash.swapImg(splash.width, splash.height, 30);
				splash.status = MBPops.CORSA_SX;
				splash.aggiorna();
				splash.attaccaNodo();

				g.setColor(255, 255, 255);
				g.drawString("MAXIBON POPS", width / 2, 5, Graphics.HCENTER
						| Graphics.TOP);

				g.drawString("Premi il joystick o '5'", width / 2,height- fontHeight,  Graphics.HCENTER | Graphics.TOP);

			} else if (status == MBPops.CONCORSO) {
				g.setColor(255, 255, 255);

				// Fixed text screen; nothing in this branch changes state.
				g.drawString("CONCORSO", width / 2, 5, Graphics.HCENTER | Graphics.TOP);
				g.drawString("Gioca e vinci su", width / 2, height / 2
						- 4 * fontHeight, Graphics.HCENTER | Graphics.TOP);

				g.drawString("http://www.concorso-estate.example(*)", width / 2, height / 2
						- 3 * fontHeight, Graphics.HCENTER | Graphics.TOP);

				g.drawString("Partecipa anche tu al concorso", width / 2, height
						/ 2 - 2 * fontHeight, Graphics.HCENTER
						| Graphics.TOP);

				g.drawString("pi\u00f9 figo dell'estate, puoi", width / 2, height / 2
						- fontHeight, Graphics.HCENTER | Graphics.TOP);

				g.drawString("vincere ogni settimana una", width / 2, height / 2,
						Graphics.HCENTER | Graphics.TOP);

				g.drawString("fantastica Nintendo WII!", width / 2, height / 2
						+ fontHeight, Graphics.HCENTER | Graphics.TOP);

				g.drawString("*regolamento completo su", width / 2, height / 2
						+ 2 * fontHeight, Graphics.HCENTER | Graphics.TOP);
				g.drawString("http://www.concorso-estate.example", width / 2, height / 2
						+ 3 * fontHeight, Graphics.HCENTER | Graphics.TOP);

				g.drawString("Premi il joystick o '5'", width / 2,height- fontHeight,  Graphics.HCENTER | Graphics.TOP);

			} else if (status == MBPops.CREDITS) {
				// Works like the POPS screen, with image 31 and the CORSA_DX state.
				splash.swapImg(splash.width, splash.height, 31);
				splash.status = MBPops.CORSA_DX;
				splash.aggiorna();
				splash.attaccaNodo();
				g.setColor(255, 255, 255);

				g.drawString("CREDITS", width / 2, 5, Graphics.HCENTER | Graphics.TOP);

				g.drawString("http://www.studio-sviluppo.example", width / 2, height
						- 4 * fontHeight, Graphics.HCENTER | Graphics.TOP);
				g.drawString("Premi il joystick o '5'", width / 2,height- fontHeight,  Graphics.HCENTER | Graphics.TOP);

			}

		} catch (Exception e) {
			// Any exception is printed and the frame ends; status changes already made in this
			// frame stay.
			e.printStackTrace();
		}

	}

	/**
	 * Called if the key is held down.
	 * 
	 * @param key
	 */
	public void keyRepeated(int key) {
		// Holding a key repeats the press, so a held direction keeps stepping the menu or flipping
		// the sound option on each repeat.
		keyPressed(key);
	}

	/**
	 * Called if any key is released.
	 * 
	 * @param key
	 */
	public void keyReleased(int key) {
		// Clearing both fields on release keeps a stale key from still matching after the key is
		// up.
		keyCode = -100;
		gameCode = -100;
	}

	/**
	 * Called once when a key is pressed.
	 * 
	 * @param key
	 */
	public void keyPressed(int key) {
		try {
			keyCode = key;
			// Both the raw code and its game action are kept, so either the FIRE action or the 5
			// key confirms.
			gameCode = getGameAction(keyCode);

			if (status == MBPops.MENU) {
				if (keyCode == KEY_NUM5 || gameCode == FIRE) {
					// The menu frame is the selected entry, and frames 0 to 6 match the range set
					// in initMenu. Choosing level 1 only sets status; the run loop does the
					// loading on its next pass.
					if (menu.getFrame() == 0) {
						status = MBPops.LOADING_LEVEL1;
					} else if (menu.getFrame() == 1) {
						status = MBPops.ISTRUZIONI;
					} else if (menu.getFrame() == 2) {
						status = MBPops.OPZIONI;
					} else if (menu.getFrame() == 3) {
						status = MBPops.POPS;
					} else if (menu.getFrame() == 4) {
						status = MBPops.CONCORSO;
					} else if (menu.getFrame() == 5) {
						status = MBPops.CREDITS;
					} else if (menu.getFrame() == 6) {
						// EXIT is set before destroyApp is called.
						status = MBPops.EXIT;
						thread = null;
						midlet.destroyApp(false);
					}
					// Both menu images are detached after every confirm, whichever entry was
					// chosen.
					splash.staccaNodo();
					menu.staccaNodo();
				} else if (gameCode == RIGHT || gameCode == DOWN) {
					// Right/down steps the frame forward and left/up steps it back; any
					// wrap-around is left to MBPopsAnimImg.
					menu.nextFrame();
				} else if (gameCode == LEFT || gameCode == UP) {
					menu.prevFrame();
				}
			} else if (status == MBPops.ISTRUZIONI || status == MBPops.OPZIONI || status == MBPops.CONCORSO
					|| status == MBPops.POPS || status == MBPops.CREDITS) {
				if (status == MBPops.OPZIONI) {
					// On the options screen any direction flips the sound flag; it takes effect
					// when the next level finishes loading.
					if (gameCode == RIGHT || gameCode == UP || gameCode == LEFT
							|| gameCode == DOWN)
						suonoAttivo = !suonoAttivo;
				}
				if (keyCode == KEY_NUM5 || gameCode == FIRE) {
					status = MBPops.MENU;
				}
			} else if (status == MBPops.VITTORIA_LEVEL1 || status == MBPops.VITTORIA_LEVEL2 || status == MBPops.VITTORIA_LEVEL3
					|| status == MBPops.VITTORIA_LEVEL4 || status == MBPops.END_OF_TIME_LEVEL1 || status == MBPops.END_OF_TIME_LEVEL2
					|| status == MBPops.END_OF_TIME_LEVEL3 || status == MBPops.END_OF_TIME_LEVEL4) {

				// Win and time-out screens lead to the same next load; only after the fourth level
				// does the game go to END_OF_GAME.
				if (keyCode == KEY_NUM5 || gameCode == FIRE) {
					if (status == MBPops.VITTORIA_LEVEL1 || status == MBPops.END_OF_TIME_LEVEL1) {
						status = MBPops.LOADING_LEVEL2;
					} else if (status == MBPops.VITTORIA_LEVEL2 || status == MBPops.END_OF_TIME_LEVEL2) {
						status = MBPops.LOADING_LEVEL3;
					} else if (status == MBPops.VITTORIA_LEVEL3 || status == MBPops.END_OF_TIME_LEVEL3) {
						status = MBPops.LOADING_LEVEL4;
					} else if (status == MBPops.VITTORIA_LEVEL4 || status == MBPops.END_OF_TIME_LEVEL4) {
						status = MBPops.END_OF_GAME;
					}
					// currentLevel is advanced after status is set, so the loading screen heading
					// already shows the new level; at END_OF_GAME it becomes 4 until paint resets
					// it.
					currentLevel++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called by paint on every menu frame; it keeps the menu in STOP before updating it, then
	 * updates the splash.
	 */
	private void menuRenderProcess() {
		try {

			menu.status = MBPops.STOP;
			menu.aggiorna();

			splash.aggiorna();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-reads the size and hands over to LOAD; if an exception is caught, status stays PRELOAD
	 * and the loop tries again.
	 */
	private void preload() {

		try {

			width = getWidth();
			height = getHeight();

			status = MBPops.LOAD;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each image load is followed by a new loaded value and a repaint, so the bar moves through
	 * 10, 30, 40, 60 and 100 while this thread is busy.
	 */
	private void loadMenu() {
		try {
			width = getWidth();
			height = getHeight();
			loaded = 10;
			repaint();
			
			// The splash image gets index 27 and the two extra screen images 30 and 31; paint
			// swaps between these same indices.
			splash = new MBPopsAnimImg(this, 355, 420);
			splash.loadAnimImg("/fondali/splash.png", 27);
			loaded = 30;
			repaint();
			splash.loadOtherImg("/UI/pops.png", 30);
			loaded = 40;
			repaint();
			splash.loadOtherImg("/UI/credits.png", 31);
			loaded = 60;
			repaint();
			
			menu = new MBPopsAnimImg(this, 300, 40);
			menu.loadAnimImg("/UI/menu.png", 27);
			menu.status = MBPops.STOP;
			loaded = 100;
			repaint();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initMenu() {
		try {
			width = getWidth();
			height = getHeight();
			// The menu strip is placed centred horizontally, half its height plus 2 pixels above
			// the bottom edge, and its frames are limited to 0 to 6.
			menu.sposta(width / 2, height - menu.height / 2 - 2);

			menu.vaiA(0);
			menu.settaIntervalloAnim(0, 6);
			status = MBPops.MENU;

			// Levels are recreated here rather than in the constructor, so every return to the
			// menu after END_OF_GAME discards the previous game's level state.
			level[0] = new MBPopsLevel(this, midlet);
			level[1] = new MBPopsLevel(this, midlet);
			level[2] = new MBPopsLevel(this, midlet);
			level[3] = new MBPopsLevel(this, midlet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every image that initLevel1 positions; the bar values run from 20 to 100.
	 */
	public void loadLevel1() {
		try {
			level[0].misterPops = new MBPopsAnimImg(this, 100, 120);
			level[0].misterPops.loadAnimImg("/personaggi/mrpops.png", 27);
			level[0].misterPops.status = MBPops.STOP;
			loaded = 20;
			repaint();

			level[0].oggetti = new MBPopsAnimImg(this, 50, 50);
			level[0].oggetti.loadAnimImg("/oggetti/oggetti.png", 27);
			level[0].oggetti.status = MBPops.STOP;
			loaded = 30;
			repaint();

			level[0].personaggio1 = new MBPopsAnimImg(this, 75, 75);
			level[0].personaggio1.loadAnimImg("/personaggi/secchia.png", 27);
			loaded = 40;
			repaint();

			level[0].personaggio2 = new MBPopsAnimImg(this, 46, 80);
			level[0].personaggio2.loadAnimImg("/personaggi/maestra.png", 27);
			loaded = 50;
			repaint();

			level[0].personaggio3 = new MBPopsAnimImg(this, 85, 85);
			level[0].personaggio3.loadAnimImg("/personaggi/bullo.png", 27);
			level[0].personaggio3.status = MBPops.CORSA_DX;
			loaded = 65;
			repaint();

			level[0].personaggio4 = new MBPopsAnimImg(this, 67, 90);
			level[0].personaggio4.loadAnimImg("/personaggi/fighetta.png", 27);
			level[0].personaggio4.status = MBPops.CORSA_DX;
			loaded = 70;
			repaint();

			level[0].mirino = new MBPopsAnimImg(this, 25, 25);
			level[0].mirino.loadAnimImg("/oggetti/mirino.png", 27);
			loaded = 80;
			repaint();

			level[0].barraSuperiore = new MBPopsAnimImg(this, 355, 30);
			level[0].barraSuperiore.loadAnimImg("/UI/barrasup.png", 27);
			loaded = 90;
			repaint();

			level[0].sfondo = new MBPopsAnimImg(this, 355, 420);
			level[0].sfondo.loadAnimImg("/fondali/aula.png", 27);
			loaded = 100;
			repaint();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initLevel1() {
		try {

			level[0].misterPops.vaiA(14);
			level[0].misterPops.settaAncoraggio(
					level[0].misterPops.width / 2,
					level[0].misterPops.height / 2);
			// misterPops is anchored at half its width and height and placed half its height above
			// the bottom of the level area.
			level[0].misterPops.sposta(level[0].width / 2, level[0].height
					- (level[0].misterPops.height / 2));
			level[0].barraSuperiore.sposta(level[0].width / 2, 10);
			level[0].sfondo.settaAncoraggio(level[0].sfondo.width / 2,
					level[0].sfondo.height);
			level[0].sfondo.sposta(level[0].width / 2, level[0].height);

			level[0].mirino.sposta(level[0].width / 2, level[0].height / 4 * 3);
			level[0].personaggio1.sposta(level[0].width / 2 + 95,
					level[0].height - 55);
			level[0].personaggio2.sposta(level[0].width / 2 - 5,
					level[0].height - 152);
			// Characters 3 and 4 start one sprite width beyond the right and left edges of the
			// level area.
			level[0].personaggio3.sposta(level[0].width
					+ level[0].personaggio3.width, level[0].height - 90);
			level[0].personaggio4.sposta(-level[0].personaggio4.width,
					level[0].height - 75);
			level[0].personaggio1.settaIntervalloAnim(1, 8);
			level[0].personaggio2.settaIntervalloAnim(1, 2);
			level[0].personaggio3.settaIntervalloAnim(1, 9);
			level[0].personaggio4.settaIntervalloAnim(1, 5);
			level[0].personaggio3.settaNextIntervalloAnim(1, 9);
			level[0].personaggio4.settaNextIntervalloAnim(1, 5);
			level[0].personaggio1.defineCollisionRectangle(20, 48, 18, 18);
			// Character 2 passes its own width and height with zero offsets, where the others pass
			// small fixed values.
			level[0].personaggio2.defineCollisionRectangle(
					level[0].personaggio2.width, level[0].personaggio2.height,
					0, 0);
			level[0].personaggio3.defineCollisionRectangle(20, 40, 20, 20);
			level[0].personaggio4.defineCollisionRectangle(4, 44, 18, 18);
			// Speed comes from moveDelta at init time: -moveDelta*2/2 equals -moveDelta, so a 60
			// ms frame (moveDelta 4) gives -4.
			level[0].personaggio3.settaMovimento(-level[0].moveDelta * 2 / 2, 0);
			level[0].personaggio4.settaMovimento(-level[0].moveDelta * 2 / 2, 0);

			// startTime is stamped after loading, so loading time does not count against the
			// level's time bar.
			level[0].startTime = System.currentTimeMillis();

			// With the strict comparison in paint, 18 collected items are needed to win.
			level[0].minPopsDaRaccogliere = 17;

			// Among the four level initialisers, only level 1 removes the OK command.
			midlet.removeOKcommand();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadLevel2() {
		try {
			level[1].misterPops = new MBPopsAnimImg(this, 100, 120);
			level[1].misterPops.loadAnimImg("/personaggi/mrpops.png", 27);
			level[1].misterPops.status = MBPops.STOP;
			loaded = 20;
			repaint();

			level[1].oggetti = new MBPopsAnimImg(this, 50, 50);
			level[1].oggetti.loadAnimImg("/oggetti/oggetti.png", 27);
			level[1].oggetti.status = MBPops.STOP;
			loaded = 30;
			repaint();

			level[1].personaggio1 = new MBPopsAnimImg(this, 91, 85);
			level[1].personaggio1.loadAnimImg("/personaggi/cocco.png", 27);
			level[1].personaggio1.status = MBPops.CORSA_SX;
			loaded = 40;
			repaint();

			level[1].personaggio2 = new MBPopsAnimImg(this, 75, 85);
			level[1].personaggio2.loadAnimImg("/personaggi/muscolo.png", 27);
			level[1].personaggio2.status = MBPops.CORSA_SX;
			loaded = 50;
			repaint();

			level[1].personaggio3 = new MBPopsAnimImg(this, 94, 70);
			level[1].personaggio3.loadAnimImg("/personaggi/skater.png", 27);
			level[1].personaggio3.status = MBPops.CORSA_SX;
			loaded = 65;
			repaint();

			level[1].personaggio4 = new MBPopsAnimImg(this, 98, 80);
			level[1].personaggio4.loadAnimImg("/personaggi/nonna.png", 27);
			level[1].personaggio4.status = MBPops.CORSA_DX;
			loaded = 70;
			repaint();

			level[1].personaggio5 = new MBPopsAnimImg(this, 43, 90);
			level[1].personaggio5.loadAnimImg("/personaggi/travone.png", 27);
			level[1].personaggio5.status = MBPops.CORSA_DX;
			loaded = 75;
			repaint();

			level[1].mirino = new MBPopsAnimImg(this, 25, 25);
			level[1].mirino.loadAnimImg("/oggetti/mirino.png", 27);
			loaded = 80;
			repaint();

			level[1].barraSuperiore = new MBPopsAnimImg(this, 355, 30);
			level[1].barraSuperiore.loadAnimImg("/UI/barrasup.png", 27);
			loaded = 90;
			repaint();

			level[1].sfondo = new MBPopsAnimImg(this, 355, 420);
			level[1].sfondo.loadAnimImg("/fondali/spiaggia.png", 27);
			loaded = 100;
			repaint();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initLevel2() {
		try {

			level[1].misterPops.vaiA(14);
			level[1].misterPops.settaAncoraggio(
					level[1].misterPops.width / 2,
					level[1].misterPops.height / 2);
			level[1].misterPops.sposta(level[1].width / 2, level[1].height
					- (level[1].misterPops.height / 2));
			level[1].barraSuperiore.sposta(level[1].width / 2, 10);
			level[1].sfondo.settaAncoraggio(level[1].sfondo.width / 2,
					level[1].sfondo.height);
			level[1].sfondo.sposta(level[1].width / 2, level[1].height);

			level[1].mirino.sposta(level[1].width / 2, level[1].height / 4 * 3);
			// All five characters start at a multiple of their own width from the left edge, each
			// on its own row above the bottom.
			level[1].personaggio1.sposta(level[1].personaggio1.width * 2,
					level[1].height - 60);
			level[1].personaggio2.sposta(level[1].personaggio2.width * 4,
					level[1].height - 115);
			level[1].personaggio3.sposta(level[1].personaggio3.width * 5,
					level[1].height - 100);
			level[1].personaggio4.sposta(level[1].personaggio4.width * 4,
					level[1].height - 80);
			level[1].personaggio5.sposta(level[1].personaggio5.width * 3,
					level[1].height - 75);
			level[1].personaggio1.settaIntervalloAnim(1, 4);
			level[1].personaggio2.settaIntervalloAnim(1, 5);
			level[1].personaggio3.settaIntervalloAnim(1, 3);
			level[1].personaggio4.settaIntervalloAnim(1, 4);
			level[1].personaggio5.settaIntervalloAnim(1, 5);

			level[1].personaggio1.settaNextIntervalloAnim(1, 4);
			level[1].personaggio2.settaNextIntervalloAnim(1, 5);
			level[1].personaggio3.settaNextIntervalloAnim(1, 3);
			level[1].personaggio4.settaNextIntervalloAnim(1, 4);
			level[1].personaggio5.settaNextIntervalloAnim(1, 5);

			level[1].personaggio1.defineCollisionRectangle(
					level[1].personaggio1.width, level[1].personaggio1.height,
					0, 0);
			level[1].personaggio2.defineCollisionRectangle(2, 26, 14, 18);
			level[1].personaggio3.defineCollisionRectangle(50, 26, 12, 14);
			level[1].personaggio4.defineCollisionRectangle(6, 61, 9, 10);
			level[1].personaggio5.defineCollisionRectangle(5, 41, 9, 10);
			// -moveDelta*2/3 is evaluated as ((-moveDelta)*2)/3 with truncation toward zero:
			// moveDelta 4 gives -8/3 = -2, and moveDelta 1 gives 0.
			level[1].personaggio1
					.settaMovimento(-level[1].moveDelta * 2 / 3, 0);
			level[1].personaggio2
					.settaMovimento(-level[1].moveDelta * 2 / 3, 0);
			level[1].personaggio3
					.settaMovimento(-level[1].moveDelta * 2 / 3, 0);
			level[1].personaggio4
					.settaMovimento(-level[1].moveDelta * 2 / 2, 0);
			level[1].personaggio5
					.settaMovimento(-level[1].moveDelta * 2 / 3, 0);

			level[1].startTime = System.currentTimeMillis();

			level[1].minPopsDaRaccogliere = 17;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadLevel3() {
		try {
			level[2].misterPops = new MBPopsAnimImg(this, 100, 120);
			level[2].misterPops.loadAnimImg("/personaggi/mrpops.png", 27);
			level[2].misterPops.status = MBPops.STOP;
			loaded = 20;
			repaint();

			level[2].oggetti = new MBPopsAnimImg(this, 50, 50);
			level[2].oggetti.loadAnimImg("/oggetti/oggetti.png", 27);
			level[2].oggetti.status = MBPops.STOP;
			loaded = 30;
			repaint();

			level[2].personaggio1 = new MBPopsAnimImg(this, 48, 100);
			level[2].personaggio1.loadAnimImg("/personaggi/rosaro.png", 27);
			level[2].personaggio1.status = MBPops.CORSA_SX;
			loaded = 40;
			repaint();

			level[2].personaggio2 = new MBPopsAnimImg(this, 88, 113);
			level[2].personaggio2.loadAnimImg("/personaggi/coppia.png", 27);
			level[2].personaggio2.status = MBPops.CORSA_SX;
			loaded = 50;
			repaint();

			level[2].personaggio3 = new MBPopsAnimImg(this, 60, 60);
			level[2].personaggio3.loadAnimImg("/personaggi/tamarro.png", 27);
			level[2].personaggio3.status = MBPops.CORSA_SX;
			loaded = 65;
			repaint();

			level[2].personaggio4 = new MBPopsAnimImg(this, 49, 90);
			level[2].personaggio4.loadAnimImg("/personaggi/punk.png", 27);
			level[2].personaggio4.status = MBPops.CORSA_DX;
			loaded = 70;
			repaint();

			level[2].personaggio5 = new MBPopsAnimImg(this, 201, 150);
			level[2].personaggio5.loadAnimImg("/personaggi/moto.png", 27);
			level[2].personaggio5.status = MBPops.CORSA_DX;
			loaded = 75;
			repaint();

			level[2].mirino = new MBPopsAnimImg(this, 25, 25);
			level[2].mirino.loadAnimImg("/oggetti/mirino.png", 27);
			loaded = 80;
			repaint();

			level[2].barraSuperiore = new MBPopsAnimImg(this, 355, 30);
			level[2].barraSuperiore.loadAnimImg("/UI/barrasup.png", 27);
			loaded = 90;
			repaint();

			level[2].sfondo = new MBPopsAnimImg(this, 355, 420);
			level[2].sfondo.loadAnimImg("/fondali/notte.png", 27);
			loaded = 100;
			repaint();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initLevel3() {
		try {

			level[2].misterPops.vaiA(14);
			level[2].misterPops.settaAncoraggio(
					level[2].misterPops.width / 2,
					level[2].misterPops.height / 2);
			level[2].misterPops.sposta(level[2].width / 2, level[2].height
					- (level[2].misterPops.height / 2));
			level[2].barraSuperiore.sposta(level[2].width / 2, 10);
			level[2].sfondo.settaAncoraggio(level[2].sfondo.width / 2,
					level[2].sfondo.height);
			level[2].sfondo.sposta(level[2].width / 2, level[2].height);

			level[2].mirino.sposta(level[2].width / 2, level[2].height / 4 * 3);
			level[2].personaggio1.sposta(level[2].personaggio1.width * 2,
					level[2].height - 140);
			// Characters 2 and 4 start left of the visible area, at minus one and minus three
			// sprite widths.
			level[2].personaggio2.sposta(-level[2].personaggio2.width,
					level[2].height - 125);
			level[2].personaggio3.sposta(level[2].personaggio3.width * 6,
					level[2].height - 135);
			level[2].personaggio4.sposta(-level[2].personaggio4.width * 3,
					level[2].height - 70);
			level[2].personaggio5.sposta(level[2].personaggio5.width,
					level[2].height - 125);
			// Level 3 animates from frame 0, where levels 1 and 2 start their ranges at 1.
			level[2].personaggio1.settaIntervalloAnim(0, 1);
			level[2].personaggio2.settaIntervalloAnim(0, 2);
			level[2].personaggio3.settaIntervalloAnim(0, 4);
			level[2].personaggio4.settaIntervalloAnim(0, 3);
			level[2].personaggio5.settaIntervalloAnim(0, 2);

			level[2].personaggio1.settaNextIntervalloAnim(0, 1);
			level[2].personaggio2.settaNextIntervalloAnim(0, 2);
			level[2].personaggio3.settaNextIntervalloAnim(0, 4);
			level[2].personaggio4.settaNextIntervalloAnim(0, 3);
			level[2].personaggio5.settaNextIntervalloAnim(0, 2);
			level[2].personaggio1.defineCollisionRectangle(
					level[2].personaggio1.width, level[2].personaggio1.height,
					0, 0);
			level[2].personaggio2.defineCollisionRectangle(0, 54, 13, 13);
			level[2].personaggio3.defineCollisionRectangle(0, 22, 13, 13);
			level[2].personaggio4.defineCollisionRectangle(2, 42, 8, 20);
			level[2].personaggio5.defineCollisionRectangle(98, 88, 15, 15);
			level[2].personaggio1
					.settaMovimento(-level[2].moveDelta * 2 / 3, 0);
			level[2].personaggio2
					.settaMovimento(-level[2].moveDelta * 2 / 3, 0);
			level[2].personaggio3
					.settaMovimento(-level[2].moveDelta * 2 / 3, 0);
			level[2].personaggio4
					.settaMovimento(-level[2].moveDelta * 2 / 2, 0);
			// Character 5 moves at twice the frame step: -8 for moveDelta 4.
			level[2].personaggio5
					.settaMovimento(-level[2].moveDelta * 2, 0);

			level[2].startTime = System.currentTimeMillis();

			level[2].minPopsDaRaccogliere = 17;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadLevel4() {
		try {
			level[3].misterPops = new MBPopsAnimImg(this, 100, 120);
			level[3].misterPops.loadAnimImg("/personaggi/mrpops.png", 27);
			level[3].misterPops.status = MBPops.STOP;
			loaded = 20;
			repaint();

			level[3].oggetti = new MBPopsAnimImg(this, 50, 50);
			level[3].oggetti.loadAnimImg("/oggetti/oggetti.png", 27);
			level[3].oggetti.status = MBPops.STOP;
			loaded = 30;
			repaint();

			// Level 4 loads only one character; its other character fields are not assigned by
			// this loader.
			level[3].personaggio1 = new MBPopsAnimImg(this, 120, 200);
			level[3].personaggio1.loadAnimImg("/personaggi/muglet.png", 27);
			loaded = 40;
			repaint();

			level[3].mirino = new MBPopsAnimImg(this, 25, 25);
			level[3].mirino.loadAnimImg("/oggetti/mirino.png", 27);
			loaded = 60;
			repaint();

			level[3].barraSuperiore = new MBPopsAnimImg(this, 355, 30);
			level[3].barraSuperiore.loadAnimImg("/UI/barrasup.png", 27);
			loaded = 80;
			repaint();

			level[3].sfondo = new MBPopsAnimImg(this, 355, 420);
			level[3].sfondo.loadAnimImg("/fondali/night.png", 27);
			loaded = 100;
			repaint();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initLevel4() {
		try {

			level[3].misterPops.vaiA(14);
			level[3].misterPops.settaAncoraggio(
					level[3].misterPops.width / 2,
					level[3].misterPops.height / 2);
			level[3].misterPops.sposta(level[3].width / 2, level[3].height
					- (level[3].misterPops.height / 2));
			level[3].barraSuperiore.sposta(level[3].width / 2, 10);
			level[3].sfondo.settaAncoraggio(level[3].sfondo.width / 2,
					level[3].sfondo.height);
			level[3].sfondo.sposta(level[3].width / 2, level[3].height);

			level[3].mirino.sposta(level[3].width / 2, level[3].height / 4 * 3);
			level[3].personaggio1.sposta(level[3].width / 2 - 30,
					level[3].height - 100);
			// The speed here is positive, unlike the other levels: moveDelta 4 gives 8/5 = 1.
			level[3].personaggio1
					.settaMovimento(level[3].moveDelta * 2 / 5, 0);
			level[3].personaggio1.settaIntervalloAnim(1, 3);
			level[3].personaggio1.defineCollisionRectangle(84, 92, 22, 22);
			level[3].startTime = System.currentTimeMillis();

			// Level 4 alone sets maxTime here, 360 seconds by the time check in paint, and needs
			// 56 collected items to win; the other levels keep MBPopsLevel's own maxTime.
			level[3].minPopsDaRaccogliere = 55;
			level[3].maxTime = 60 * 6;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
