/*
 * Runs one play session's per-frame logic for a canvas-driven MIDP game with four levels, chosen
 * by canvas.currentLevel values 0 to 3. The owner calls update each tick. It moves mirino from the
 * game key, clamps mirino and misterPops to the screen, and, unless misterPops is in a RISUCCHIO,
 * SUCCESSO or FALLIMENTO reaction, dispatches to the matching updateLevelN. Each updateLevelN
 * steers misterPops toward mirino through moveMisterPops, which also scrolls the background and
 * characters. It then turns a fire press into a score gain, a penalty or nothing, and handles
 * characters that have left the screen. gameRenderProcess advances the animations once per frame,
 * and detachLevel releases them at the end.
 */
import javax.microedition.lcdui.Canvas;

public class MBPopsLevel
{
	// tempo //
	long startTime;
	/**
	 * currentTime, lastTime and startTime all receive the same System.currentTimeMillis value in
	 * the constructor; nothing in this class advances them afterward.
	 */
	long currentTime;
	long lastTime;
	long renderTime;
	/**
	 * Starts at 180 and drops by 5 on every penalty hit in any level, so 36 penalties bring it to
	 * 0; this class never raises it and never compares it with zero.
	 */
	long maxTime = 180;
	// schermo //
	int width, height;
	/**
	 * Horizontal gap between misterPops.posX and mirino.posX, recomputed at the start of every
	 * moveMisterPops; the y positions play no part.
	 */
	int distance;
	/**
	 * Index of distance in steps of width/20, used by moveMisterPops to pick a lean frame or to
	 * switch to running; it is separate from personaggio1.whichFrame, which updateLevel4 reads.
	 */
	int whichFrame;
	/**
	 * Base step that scales every motion here: mirino moves 2×moveDelta per key tick, misterPops
	 * runs at (moveDelta*2/3)*2, and characters are relaunched at moveDelta or a fraction of it.
	 */
	int moveDelta;
	/**
	 * Incremented once for each fire press whose mirino collides with a scoring target; never
	 * reset in this class.
	 */
	int popsRaccolti;
	static int minPopsDaRaccogliere = 0;
	// movimento //
	int move = MBPops.STOP;
	// riferimenti //
	MBPopsCanvas canvas;
	/**
	 * Used here only for midlet.display.vibrate(500) on penalty hits.
	 */
	MBPops midlet;
	// personaggi animati //
	MBPopsAnimImg misterPops = null;
	/**
	 * Which of personaggio1 to personaggio5 score, which penalise and which wrap off screen is
	 * decided inside each updateLevelN; moveMisterPops shifts personaggio1 unconditionally but the
	 * others only when non-null.
	 */
	MBPopsAnimImg personaggio1 = null;
	MBPopsAnimImg personaggio2 = null;
	MBPopsAnimImg personaggio3 = null;
	MBPopsAnimImg personaggio4 = null;
	MBPopsAnimImg personaggio5 = null;
	/**
	 * Placed in every gameRenderProcess at a fixed offset from misterPops and given STOP status
	 * before its animation step.
	 */
	MBPopsAnimImg oggetti = null;
	// oggetti animati //
	MBPopsAnimImg mirino = null;
	/**
	 * Scrolled opposite to misterPops's run; its isEntroBordiEsattiSxDx check decides whether each
	 * scroll step is kept or undone.
	 */
	MBPopsAnimImg sfondo = null;
	MBPopsAnimImg barraSuperiore = null;

	// costruttore //
	public MBPopsLevel (MBPopsCanvas canvas, MBPops midlet)
	{
		// Every animated field is still null after construction. update and gameRenderProcess
		// dereference several of them without checks, so they must be assigned before those calls;
		// otherwise the NullPointerException is caught and only printed.
		try
		{
			this.canvas = canvas;
			this.midlet = midlet;

			// The canvas size is read once here, so a later change in canvas size is not seen by
			// any width or height test below.
			width = canvas.getWidth();
			height = canvas.getHeight();

			// One reading seeds all three timestamps, so they start equal.
			currentTime = System.currentTimeMillis();
			lastTime = currentTime;
			startTime = currentTime;
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}
	}

	// //////////////////////////////////
	// blocco aggiornamento //
	// //////////////////////////////////
	public void update()
	{
		try
		{
			// All per-tick input and level logic runs through gameKeyProcessLevel, which has its
			// own catch for Exception.
			gameKeyProcessLevel();
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}
	}

	// //////////////////////////////////
	// blocco rendering //
	// //////////////////////////////////
	public void gameRenderProcess()
	{
		// oggetti, barraSuperiore, mirino and misterPops are dereferenced unconditionally, then
		// the characters of the current level, then sfondo. A null among them throws, and the
		// catch prints it and skips the remaining animation steps for this frame.
		try
		{
			// aggiornamento coordinate //
			oggetti.posX = misterPops.posX - 25;
			// oggetti follows misterPops each frame: with misterPops at (100, 60) it lands at (75,
			// 105).
			oggetti.posY = misterPops.posY + 45;
			// The status is overwritten with STOP every frame before oggetti.aggiorna runs.
			oggetti.status = MBPops.STOP;
			// aggiornamento animazioni //
			barraSuperiore.aggiorna();
			mirino.aggiorna();
			oggetti.aggiorna();
			misterPops.aggiorna();
			// aggiornamento oggetti //
			if (canvas.currentLevel == 0)
			{
				// Level 0 steps four characters; personaggio5 is not stepped at this level.
				personaggio1.aggiorna();
				personaggio4.aggiorna();
				personaggio3.aggiorna();
				personaggio2.aggiorna();
			}
			else if (canvas.currentLevel == 1)
			{
				// Level 1 steps all five characters, in a different order from the other levels.
				personaggio1.aggiorna();
				personaggio5.aggiorna();
				personaggio4.aggiorna();
				personaggio3.aggiorna();
				personaggio2.aggiorna();
			}
			else if (canvas.currentLevel == 2)
			{
				personaggio4.aggiorna();
				personaggio5.aggiorna();
				personaggio2.aggiorna();
				personaggio1.aggiorna();
				personaggio3.aggiorna();
			}
			else if (canvas.currentLevel == 3)
			{
				// Level 3 steps only personaggio1, the single character that updateLevel4 tests
				// for fire and bounds.
				personaggio1.aggiorna();
			}
			// sfondo //
			sfondo.aggiorna();
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}
	}

	// //////////////////////////////////
	// blocco di scelta del livello //
	// //////////////////////////////////
	// blocco di aggiornamento livello 1 //
	public void updateLevel1()
	{
		// personaggio3 is handled once fully past the left edge (posX below minus its width) or
		// the right edge (posX beyond width plus its width). Example: with width 240 and
		// personaggio3.width 40, the right-edge case starts at posX 281.
		if (personaggio3.posX < -personaggio3.width)
		{
			if (personaggio3.status != MBPops.CORSA_DX)
			{
				// The wait restarts only when the character newly reaches this edge; the status is
				// set to CORSA_DX just below and stays so on later frames, so lastTime is not
				// reset again.
				personaggio3.lastTime = personaggio3.currentTime;
			}
			// The status test reads the status from before this frame's assignment below, so the
			// relaunch never fires on the arrival frame. Once the elapsed time on the character's
			// own clock exceeds 8000, rotate and settaMovimento repeat on every frame it stays off
			// screen.
			if ((personaggio3.currentTime - personaggio3.lastTime > 8000) && personaggio3.status == MBPops.CORSA_DX)
			{
				personaggio3.rotate(2);
				// Integer division: moveDelta 8 gives 2, and any moveDelta below 3 gives 0.
				personaggio3.settaMovimento(moveDelta / 3, 0);
			}
			personaggio3.status = MBPops.CORSA_DX;
		}
		else if (personaggio3.posX > width + personaggio3.width)
		{
			// Mirror of the left-edge case: the wait runs under CORSA_SX, then rotate(0) and a
			// negative step of moveDelta/3.
			if (personaggio3.status != MBPops.CORSA_SX)
			{
				personaggio3.lastTime = personaggio3.currentTime;
			}
			if ((personaggio3.currentTime - personaggio3.lastTime > 8000) && personaggio3.status == MBPops.CORSA_SX)
			{
				personaggio3.rotate(0);
				personaggio3.settaMovimento(-moveDelta / 3, 0);
			}
			personaggio3.status = MBPops.CORSA_SX;
		}
		// personaggio4 follows the same wrap scheme with a shorter 3000 wait and a faster
		// moveDelta/2 relaunch, e.g. 4 for moveDelta 8.
		if (personaggio4.posX < -personaggio4.width)
		{
			if (personaggio4.status != MBPops.CORSA_DX)
			{
				personaggio4.lastTime = personaggio4.currentTime;
			}
			if ((personaggio4.currentTime - personaggio4.lastTime > 3000) && personaggio4.status == MBPops.CORSA_DX)
			{
				personaggio4.rotate(2);
				personaggio4.settaMovimento(moveDelta / 2, 0);
			}
			personaggio4.status = MBPops.CORSA_DX;
		}
		else if (personaggio4.posX > width + personaggio4.width)
		{
			if (personaggio4.status != MBPops.CORSA_SX)
			{
				personaggio4.lastTime = personaggio4.currentTime;
			}
			if ((personaggio4.currentTime - personaggio4.lastTime > 3000) && personaggio4.status == MBPops.CORSA_SX)
			{
				personaggio4.rotate(0);
				personaggio4.settaMovimento(-moveDelta / 2, 0);
			}
			personaggio4.status = MBPops.CORSA_SX;
		}
		// In this level steering runs after the edge checks, while the other levels run it first.
		// Since it scrolls every character, this order decides whether an edge test sees positions
		// from before or after this frame's scroll.
		moveMisterPops();
		// A press is either the numeric 5 key or the FIRE game action. The else-if chain gives at
		// most one outcome per press: collideCon tests on scoring characters come first. The
		// isAnchorWithin penalty tests are tried only if none of them collides, and an object
		// already in COLPITO is skipped.
		if (canvas.keyCode == Canvas.KEY_NUM5 || canvas.gameCode == Canvas.FIRE)
		{
			// Cancels any running motion that moveMisterPops set earlier in this frame, so
			// misterPops stands still for its reaction.
			misterPops.settaMovimento(0, 0);
			// spara con punteggio
			if (mirino.collideCon(personaggio1))
			{
				// Scoring hit: +15 points and one more collected. misterPops enters RISUCCHIO with
				// frames 45 to 49 and queues SUCCESSO with 28 to 33. gameKeyProcessLevel skips
				// level logic in either state, so later presses have no effect until the status
				// changes.
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			else if (mirino.collideCon(personaggio4))
			{
				// Same reward and reaction as the personaggio1 hit above.
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			else if (mirino.collideCon(personaggio3))
			{
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			
			// oggetti colpiti //
			else if (mirino.isAnchorWithin(personaggio1) && personaggio1.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				// Penalty hit: 3 points off, clamped at 0 (a score of 2 becomes 0, not -1), and 5
				// off maxTime. oggettoColpito records which object was hit; this level uses codes
				// 1 to 4.
				maxTime -= 5;
				canvas.oggettoColpito = 1;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// zanzaretta piccola //
				personaggio1.settaMovimento(-moveDelta, 0);
				// Besides the animation change, personaggio1 is sent leftward at the full
				// moveDelta, and its next status is CORSA_SX.
				personaggio1.settaIntervalloAnim(10, 13);
				personaggio1.vaiA(10);
				personaggio1.settaNextIntervalloAnim(10, 13);
				personaggio1.status = MBPops.COLPITO;
				personaggio1.nextStatus = MBPops.CORSA_SX;
				personaggio1.animTime = 500;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				// Penalty reaction for misterPops: RISUCCHIO with frames 45 to 49, then FALLIMENTO
				// with 34 to 44, which also blocks level logic until the status changes.
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio4) && personaggio4.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 4;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// pallone //
				if (personaggio4.status != MBPops.CORSA_SX && personaggio4.nextStatus != MBPops.NORMALE)personaggio4.nextStatus = MBPops.CORSA_DX;
				else personaggio4.nextStatus = MBPops.CORSA_SX;
				// The direction chosen just above keeps a character heading right unless it was
				// already heading left or its next status was NORMALE. Status CORSA_DX with
				// nextStatus CORSA_DX stays CORSA_DX, while status CORSA_SX, or nextStatus
				// NORMALE, gives CORSA_SX.
				personaggio4.settaIntervalloAnim(6, 7);
				personaggio4.vaiA(6);
				personaggio4.settaNextIntervalloAnim(1, 5);
				personaggio4.status = MBPops.COLPITO;
				// animTime differs per object in this level: 2000 here, 2500 for personaggio3,
				// 4000 for personaggio2 and 500 for personaggio1.
				personaggio4.animTime = 2000;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio3) && personaggio3.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 3;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// pellissima //
				if (personaggio3.status != MBPops.CORSA_SX && personaggio3.nextStatus != MBPops.NORMALE)personaggio3.nextStatus = MBPops.CORSA_DX;
				else personaggio3.nextStatus = MBPops.CORSA_SX;
				personaggio3.settaIntervalloAnim(10, 11);
				// The frame passed to vaiA is 11, the upper end of the 10–11 range; the other
				// objects get the lower end of theirs.
				personaggio3.vaiA(11);
				personaggio3.settaNextIntervalloAnim(1, 9);
				personaggio3.status = MBPops.COLPITO;
				personaggio3.animTime = 2500;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio2) && personaggio2.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 2;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// farfalla //
				personaggio2.settaIntervalloAnim(4, 5);
				personaggio2.settaNextIntervalloAnim(1, 2);
				personaggio2.status = MBPops.COLPITO;
				personaggio2.nextStatus = MBPops.NORMALE;
				personaggio2.animTime = 4000;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
		}
	}

	// blocco di aggiornamento livello 2 //
	public void updateLevel2()
	{
		// From this level on, steering comes first, so the fire tests and edge checks below see
		// positions already scrolled this frame.
		moveMisterPops();
		// personaggio2 to personaggio5 are tested with collideCon first; personaggio1 is only ever
		// a penalty target here.
		if (canvas.keyCode == Canvas.KEY_NUM5 || canvas.gameCode == Canvas.FIRE)
		{
			misterPops.settaMovimento(0, 0);
			// spara con punteggio
			if (mirino.collideCon(personaggio2))
			{
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			else if (mirino.collideCon(personaggio3))
			{
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			else if (mirino.collideCon(personaggio4))
			{
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			else if (mirino.collideCon(personaggio5))
			{
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			
			// oggetti colpiti //
			else if (mirino.isAnchorWithin(personaggio1) && personaggio1.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				// Penalty codes in this level are 5 to 9.
				maxTime -= 5;
				canvas.oggettoColpito = 5;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// pallone //
				if (personaggio1.status != MBPops.CORSA_SX && personaggio1.nextStatus != MBPops.NORMALE)personaggio1.nextStatus = MBPops.CORSA_DX;
				else personaggio1.nextStatus = MBPops.CORSA_SX;
				personaggio1.settaIntervalloAnim(6, 7);
				personaggio1.vaiA(6);
				personaggio1.settaNextIntervalloAnim(6, 7);
				personaggio1.status = MBPops.COLPITO;
				personaggio1.animTime = 1500;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio5) && personaggio5.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 9;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// zanzarone //
				if (personaggio5.status != MBPops.CORSA_SX && personaggio5.nextStatus != MBPops.NORMALE)personaggio5.nextStatus = MBPops.CORSA_DX;
				else personaggio5.nextStatus = MBPops.CORSA_SX;
				personaggio5.settaIntervalloAnim(6, 7);
				personaggio5.vaiA(6);
				personaggio5.settaNextIntervalloAnim(6, 7);
				personaggio5.status = MBPops.COLPITO;
				personaggio5.animTime = 500;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio4) && personaggio4.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 8;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// pallone //
				if (personaggio4.status != MBPops.CORSA_SX && personaggio4.nextStatus != MBPops.NORMALE)personaggio4.nextStatus = MBPops.CORSA_DX;
				else personaggio4.nextStatus = MBPops.CORSA_SX;
				personaggio4.settaIntervalloAnim(6, 7);
				personaggio4.vaiA(6);
				personaggio4.settaNextIntervalloAnim(6, 7);
				personaggio4.status = MBPops.COLPITO;
				personaggio4.animTime = 3000;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio3) && personaggio3.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 7;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// colonna //
				if (personaggio3.status != MBPops.CORSA_SX && personaggio3.nextStatus != MBPops.NORMALE)personaggio3.nextStatus = MBPops.CORSA_DX;
				else personaggio3.nextStatus = MBPops.CORSA_SX;
				personaggio3.settaIntervalloAnim(5, 9);
				personaggio3.vaiA(5);
				personaggio3.settaNextIntervalloAnim(1, 3);
				// This object is set to FALLIMENTO rather than COLPITO, so its != COLPITO guard
				// still lets a later press through.
				personaggio3.status = MBPops.FALLIMENTO;
				personaggio3.animTime = 1000;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio2) && personaggio2.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 6;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// sasso //
				if (personaggio2.status != MBPops.CORSA_SX && personaggio2.nextStatus != MBPops.NORMALE)personaggio2.nextStatus = MBPops.CORSA_DX;
				else personaggio2.nextStatus = MBPops.CORSA_SX;
				personaggio2.settaIntervalloAnim(6, 7);
				personaggio2.vaiA(6);
				personaggio2.settaNextIntervalloAnim(6, 7);
				personaggio2.status = MBPops.COLPITO;
				personaggio2.animTime = 500;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
		}
		// primo personaggio //
		if (personaggio1.posX < -personaggio1.width)
		{
			// The five characters follow the level 1 wrap scheme with waits of 30000, 1000, 4000,
			// 12000 and 40000, and steps of moveDelta/3 (moveDelta/2 for personaggio3). In
			// addition, every off-screen frame reapplies vaiA(1) and a fixed animation range.
			if (personaggio1.status != MBPops.CORSA_DX)
			{
				personaggio1.lastTime = personaggio1.currentTime;
			}
			if ((personaggio1.currentTime - personaggio1.lastTime > 30000) && personaggio1.status == MBPops.CORSA_DX)
			{
				personaggio1.rotate(2);
				personaggio1.settaMovimento(moveDelta / 3, 0);
			}
			// statici //
			personaggio1.status = MBPops.CORSA_DX;
			
			// These three calls run on every off-screen frame, not just on arrival, so the frame
			// and the range are reapplied for the whole wait.
			personaggio1.vaiA(1);
			personaggio1.settaIntervalloAnim(1, 4);
			personaggio1.settaNextIntervalloAnim(1, 4);
		}
		else if (personaggio1.posX > width + personaggio1.width)
		{
			if (personaggio1.status != MBPops.CORSA_SX)
			{
				personaggio1.lastTime = personaggio1.currentTime;
			}
			if ((personaggio1.currentTime - personaggio1.lastTime > 30000) && personaggio1.status == MBPops.CORSA_SX)
			{
				personaggio1.rotate(0);
				personaggio1.settaMovimento(-moveDelta / 3, 0);
			}
			// statici //
			personaggio1.status = MBPops.CORSA_SX;
			
			personaggio1.vaiA(1);
			personaggio1.settaIntervalloAnim(1, 4);
			personaggio1.settaNextIntervalloAnim(1, 4);
		}
		// secondo personaggio //
		if (personaggio2.posX < -personaggio2.width)
		{
			if (personaggio2.status != MBPops.CORSA_DX)
			{
				personaggio2.lastTime = personaggio2.currentTime;
			}
			// The 1000 wait makes personaggio2 the first to be relaunched in this level.
			if ((personaggio2.currentTime - personaggio2.lastTime > 1000) && personaggio2.status == MBPops.CORSA_DX)
			{
				personaggio2.rotate(2);
				personaggio2.settaMovimento(moveDelta / 3, 0);
			}
			// statici //
			personaggio2.status = MBPops.CORSA_DX;
			
			personaggio2.vaiA(1);
			personaggio2.settaIntervalloAnim(1, 5);
			personaggio2.settaNextIntervalloAnim(1, 5);
		}
		else if (personaggio2.posX > width + personaggio2.width)
		{
			if (personaggio2.status != MBPops.CORSA_SX)
			{
				personaggio2.lastTime = personaggio2.currentTime;
			}
			if ((personaggio2.currentTime - personaggio2.lastTime > 1000) && personaggio2.status == MBPops.CORSA_SX)
			{
				personaggio2.rotate(0);
				personaggio2.settaMovimento(-moveDelta / 3, 0);
			}
			// statici //
			personaggio2.status = MBPops.CORSA_SX;
			
			personaggio2.vaiA(1);
			personaggio2.settaIntervalloAnim(1, 5);
			personaggio2.settaNextIntervalloAnim(1, 5);
		}
		// terzo personaggio //
		if (personaggio3.posX < -personaggio3.width)
		{
			if (personaggio3.status != MBPops.CORSA_DX)
			{
				personaggio3.lastTime = personaggio3.currentTime;
			}
			if ((personaggio3.currentTime - personaggio3.lastTime > 4000) && personaggio3.status == MBPops.CORSA_DX)
			{
				personaggio3.rotate(2);
				personaggio3.settaMovimento(moveDelta / 2, 0);
			}
			// statici //
			personaggio3.status = MBPops.CORSA_DX;
			
			personaggio3.vaiA(1);
			personaggio3.settaIntervalloAnim(1, 3);
			personaggio3.settaNextIntervalloAnim(1, 3);
		}
		else if (personaggio3.posX > width + personaggio3.width)
		{
			if (personaggio3.status != MBPops.CORSA_SX)
			{
				personaggio3.lastTime = personaggio3.currentTime;
			}
			if ((personaggio3.currentTime - personaggio3.lastTime > 4000) && personaggio3.status == MBPops.CORSA_SX)
			{
				personaggio3.rotate(0);
				personaggio3.settaMovimento(-moveDelta / 2, 0);
			}
			// statici //
			personaggio3.status = MBPops.CORSA_SX;
			
			personaggio3.vaiA(1);
			personaggio3.settaIntervalloAnim(1, 3);
			personaggio3.settaNextIntervalloAnim(1, 3);
		}
		// quarto personaggio //
		if (personaggio4.posX < -personaggio4.width)
		{
			if (personaggio4.status != MBPops.CORSA_DX)
			{
				personaggio4.lastTime = personaggio4.currentTime;
			}
			if ((personaggio4.currentTime - personaggio4.lastTime > 12000) && personaggio4.status == MBPops.CORSA_DX)
			{
				personaggio4.rotate(2);
				personaggio4.settaMovimento(moveDelta / 3, 0);
			}
			// statici //
			personaggio4.status = MBPops.CORSA_DX;
			
			personaggio4.vaiA(1);
			personaggio4.settaIntervalloAnim(1, 4);
			personaggio4.settaNextIntervalloAnim(1, 4);
		}
		else if (personaggio4.posX > width + personaggio4.width)
		{
			if (personaggio4.status != MBPops.CORSA_SX)
			{
				personaggio4.lastTime = personaggio4.currentTime;
			}
			if ((personaggio4.currentTime - personaggio4.lastTime > 12000) && personaggio4.status == MBPops.CORSA_SX)
			{
				personaggio4.rotate(0);
				personaggio4.settaMovimento(-moveDelta / 3, 0);
			}
			// statici //
			personaggio4.status = MBPops.CORSA_SX;
			
			personaggio4.vaiA(1);
			personaggio4.settaIntervalloAnim(1, 4);
			personaggio4.settaNextIntervalloAnim(1, 4);
		}
		// quinto personaggio //
		if (personaggio5.posX < -personaggio5.width)
		{
			if (personaggio5.status != MBPops.CORSA_DX)
			{
				personaggio5.lastTime = personaggio5.currentTime;
			}
			// personaggio5 waits longest here, more than 40000 on its own clock.
			if ((personaggio5.currentTime - personaggio5.lastTime > 40000) && personaggio5.status == MBPops.CORSA_DX)
			{
				personaggio5.rotate(2);
				personaggio5.settaMovimento(moveDelta / 3, 0);
			}
			// statici //
			personaggio5.status = MBPops.CORSA_DX;
			
			personaggio5.vaiA(1);
			personaggio5.settaIntervalloAnim(1, 5);
			personaggio5.settaNextIntervalloAnim(1, 5);
		}
		else if (personaggio5.posX > width + personaggio5.width)
		{
			if (personaggio5.status != MBPops.CORSA_SX)
			{
				personaggio5.lastTime = personaggio5.currentTime;
			}
			if ((personaggio5.currentTime - personaggio5.lastTime > 40000) && personaggio5.status == MBPops.CORSA_SX)
			{
				personaggio5.rotate(0);
				personaggio5.settaMovimento(-moveDelta / 3, 0);
			}
			// statici //
			personaggio5.status = MBPops.CORSA_SX;
			
			personaggio5.vaiA(1);
			personaggio5.settaIntervalloAnim(1, 5);
			personaggio5.settaNextIntervalloAnim(1, 5);
		}
	}

	// blocco di aggiornamento livello 3 //
	public void updateLevel3()
	{
		// Same structure as level 2, with penalty codes 10 to 14 and its own frame ranges and
		// waits.
		moveMisterPops();
		if (canvas.keyCode == Canvas.KEY_NUM5 || canvas.gameCode == Canvas.FIRE)
		{
			misterPops.settaMovimento(0, 0);
			// spara con punteggio
			if (mirino.collideCon(personaggio2))
			{
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			else if (mirino.collideCon(personaggio3))
			{
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			else if (mirino.collideCon(personaggio4))
			{
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			else if (mirino.collideCon(personaggio5))
			{
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			
			// oggetti colpiti //
			else if (mirino.isAnchorWithin(personaggio1) && personaggio1.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 10;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// cane //
				if (personaggio1.status != MBPops.CORSA_SX && personaggio1.nextStatus != MBPops.NORMALE)personaggio1.nextStatus = MBPops.CORSA_DX;
				else personaggio1.nextStatus = MBPops.CORSA_SX;
				personaggio1.settaIntervalloAnim(2, 3);
				personaggio1.vaiA(2);
				personaggio1.settaNextIntervalloAnim(2, 3);
				personaggio1.status = MBPops.COLPITO;
				personaggio1.animTime = 500;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio5) && personaggio5.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 14;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// strade colpito //
				if (personaggio5.status != MBPops.CORSA_SX && personaggio5.nextStatus != MBPops.NORMALE)personaggio5.nextStatus = MBPops.CORSA_DX;
				else personaggio5.nextStatus = MBPops.CORSA_SX;
				// This branch and the personaggio3 branch below set animation ranges but leave
				// status and animTime unchanged, so the != COLPITO guard does not stop a repeat
				// press.
				personaggio5.settaIntervalloAnim(4, 7);
				personaggio5.vaiA(4);
				personaggio5.settaNextIntervalloAnim(7, 8);
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio4) && personaggio4.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 13;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// colpita peste //
				if (personaggio4.status != MBPops.CORSA_SX && personaggio4.nextStatus != MBPops.NORMALE)personaggio4.nextStatus = MBPops.CORSA_DX;
				else personaggio4.nextStatus = MBPops.CORSA_SX;
				personaggio4.settaIntervalloAnim(4, 5);
				personaggio4.vaiA(4);
				personaggio4.settaNextIntervalloAnim(4, 5);
				personaggio4.status = MBPops.COLPITO;
				personaggio4.animTime = 1000;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio3) && personaggio3.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 12;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// colpito coltello //
				if (personaggio3.status != MBPops.CORSA_SX && personaggio3.nextStatus != MBPops.NORMALE)personaggio3.nextStatus = MBPops.CORSA_DX;
				else personaggio3.nextStatus = MBPops.CORSA_SX;
				personaggio3.settaIntervalloAnim(5, 11);
				personaggio3.vaiA(5);
				personaggio3.settaNextIntervalloAnim(5, 11);
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
			else if (mirino.isAnchorWithin(personaggio2) && personaggio2.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 11;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// farfalla //
				if (personaggio2.status != MBPops.CORSA_SX && personaggio2.nextStatus != MBPops.NORMALE)personaggio2.nextStatus = MBPops.CORSA_DX;
				else personaggio2.nextStatus = MBPops.CORSA_SX;
				personaggio2.settaIntervalloAnim(3, 7);
				personaggio2.vaiA(3);
				personaggio2.settaNextIntervalloAnim(3, 7);
				personaggio2.status = MBPops.COLPITO;
				personaggio2.animTime = 500;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
		}
		// primo personaggio //
		if (personaggio1.posX < -personaggio1.width)
		{
			// Waits in this level are 15000, 20000, 18000, 12000 and 10000; personaggio5 is
			// relaunched at the full moveDelta, the others at moveDelta/3 or moveDelta/2.
			if (personaggio1.status != MBPops.CORSA_DX)
			{
				personaggio1.lastTime = personaggio1.currentTime;
			}
			if ((personaggio1.currentTime - personaggio1.lastTime > 15000) && personaggio1.status == MBPops.CORSA_DX)
			{
				personaggio1.rotate(2);
				personaggio1.settaMovimento(moveDelta / 3, 0);
			}
			// statici //
			personaggio1.status = MBPops.CORSA_DX;
			
			personaggio1.vaiA(1);
			personaggio1.settaIntervalloAnim(0, 1);
			personaggio1.settaNextIntervalloAnim(0, 1);
		}
		else if (personaggio1.posX > width + personaggio1.width)
		{
			if (personaggio1.status != MBPops.CORSA_SX)
			{
				personaggio1.lastTime = personaggio1.currentTime;
			}
			if ((personaggio1.currentTime - personaggio1.lastTime > 15000) && personaggio1.status == MBPops.CORSA_SX)
			{
				personaggio1.rotate(0);
				personaggio1.settaMovimento(-moveDelta / 3, 0);
			}
			// statici //
			personaggio1.status = MBPops.CORSA_SX;
			
			personaggio1.vaiA(1);
			personaggio1.settaIntervalloAnim(0, 1);
			personaggio1.settaNextIntervalloAnim(0, 1);
		}
		// secondo personaggio //
		if (personaggio2.posX < -personaggio2.width)
		{
			if (personaggio2.status != MBPops.CORSA_DX)
			{
				personaggio2.lastTime = personaggio2.currentTime;
			}
			if ((personaggio2.currentTime - personaggio2.lastTime > 20000) && personaggio2.status == MBPops.CORSA_DX)
			{
				personaggio2.rotate(2);
				personaggio2.settaMovimento(moveDelta / 3, 0);
			}
			// statici //
			personaggio2.status = MBPops.CORSA_DX;
			
			personaggio2.vaiA(1);
			personaggio2.settaIntervalloAnim(0, 2);
			personaggio2.settaNextIntervalloAnim(0, 2);
		}
		else if (personaggio2.posX > width + personaggio2.width)
		{
			if (personaggio2.status != MBPops.CORSA_SX)
			{
				personaggio2.lastTime = personaggio2.currentTime;
			}
			if ((personaggio2.currentTime - personaggio2.lastTime > 20000) && personaggio2.status == MBPops.CORSA_SX)
			{
				personaggio2.rotate(0);
				personaggio2.settaMovimento(-moveDelta / 3, 0);
			}
			// statici //
			personaggio2.status = MBPops.CORSA_SX;
			
			personaggio2.vaiA(1);
			personaggio2.settaIntervalloAnim(0, 2);
			personaggio2.settaNextIntervalloAnim(0, 2);
		}
		// terzo personaggio //
		if (personaggio3.posX < -personaggio3.width)
		{
			if (personaggio3.status != MBPops.CORSA_DX)
			{
				personaggio3.lastTime = personaggio3.currentTime;
			}
			if ((personaggio3.currentTime - personaggio3.lastTime > 18000) && personaggio3.status == MBPops.CORSA_DX)
			{
				personaggio3.rotate(2);
				personaggio3.settaMovimento(moveDelta / 2, 0);
			}
			// statici //
			personaggio3.status = MBPops.CORSA_DX;
			
			personaggio3.vaiA(1);
			personaggio3.settaIntervalloAnim(0, 4);
			personaggio3.settaNextIntervalloAnim(0, 4);
		}
		else if (personaggio3.posX > width + personaggio3.width)
		{
			if (personaggio3.status != MBPops.CORSA_SX)
			{
				personaggio3.lastTime = personaggio3.currentTime;
			}
			if ((personaggio3.currentTime - personaggio3.lastTime > 18000) && personaggio3.status == MBPops.CORSA_SX)
			{
				personaggio3.rotate(0);
				personaggio3.settaMovimento(-moveDelta / 2, 0);
			}
			// statici //
			personaggio3.status = MBPops.CORSA_SX;
			
			personaggio3.vaiA(1);
			personaggio3.settaIntervalloAnim(0, 4);
			personaggio3.settaNextIntervalloAnim(0, 4);
		}
		// quarto personaggio //
		if (personaggio4.posX < -personaggio4.width)
		{
			if (personaggio4.status != MBPops.CORSA_DX)
			{
				personaggio4.lastTime = personaggio4.currentTime;
			}
			if ((personaggio4.currentTime - personaggio4.lastTime > 12000) && personaggio4.status == MBPops.CORSA_DX)
			{
				personaggio4.rotate(2);
				personaggio4.settaMovimento(moveDelta / 3, 0);
			}
			// statici //
			personaggio4.status = MBPops.CORSA_DX;
			
			personaggio4.vaiA(1);
			personaggio4.settaIntervalloAnim(0, 3);
			personaggio4.settaNextIntervalloAnim(0, 3);
		}
		else if (personaggio4.posX > width + personaggio4.width)
		{
			if (personaggio4.status != MBPops.CORSA_SX)
			{
				personaggio4.lastTime = personaggio4.currentTime;
			}
			if ((personaggio4.currentTime - personaggio4.lastTime > 12000) && personaggio4.status == MBPops.CORSA_SX)
			{
				personaggio4.rotate(0);
				personaggio4.settaMovimento(-moveDelta / 3, 0);
			}
			// statici //
			personaggio4.status = MBPops.CORSA_SX;
			
			personaggio4.vaiA(1);
			personaggio4.settaIntervalloAnim(0, 3);
			personaggio4.settaNextIntervalloAnim(0, 3);
		}
		// quinto personaggio //
		if (personaggio5.posX < -personaggio5.width)
		{
			if (personaggio5.status != MBPops.CORSA_DX)
			{
				personaggio5.lastTime = personaggio5.currentTime;
			}
			if ((personaggio5.currentTime - personaggio5.lastTime > 10000) && personaggio5.status == MBPops.CORSA_DX)
			{
				personaggio5.rotate(2);
				// Full moveDelta: moveDelta 8 gives 8 here against 2 for the moveDelta/3
				// characters.
				personaggio5.settaMovimento(moveDelta, 0);
			}
			// statici //
			personaggio5.status = MBPops.CORSA_DX;
			
			personaggio5.vaiA(1);
			personaggio5.settaIntervalloAnim(0, 2);
			personaggio5.settaNextIntervalloAnim(0, 2);
		}
		else if (personaggio5.posX > width + personaggio5.width)
		{
			if (personaggio5.status != MBPops.CORSA_SX)
			{
				personaggio5.lastTime = personaggio5.currentTime;
			}
			if ((personaggio5.currentTime - personaggio5.lastTime > 10000) && personaggio5.status == MBPops.CORSA_SX)
			{
				personaggio5.rotate(0);
				personaggio5.settaMovimento(-moveDelta, 0);
			}
			// statici //
			personaggio5.status = MBPops.CORSA_SX;
			
			personaggio5.vaiA(1);
			personaggio5.settaIntervalloAnim(0, 2);
			personaggio5.settaNextIntervalloAnim(0, 2);
		}
	}

	// blocco di aggiornamento livello 4 //
	public void updateLevel4()
	{
		// Only personaggio1 takes part: one collideCon test for scoring, one isAnchorWithin test
		// for a penalty with code 0, and a bounce between screen limits in place of timed wraps.
		moveMisterPops();
		if (canvas.keyCode == Canvas.KEY_NUM5 || canvas.gameCode == Canvas.FIRE)
		{
			misterPops.settaMovimento(0, 0);
			// spara con punteggio
			if (mirino.collideCon(personaggio1))
			{
				popsRaccolti++;
				// punteggio
				canvas.punteggio += 15;
				// pop spara //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.SUCCESSO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(28, 33);
			}
			
			// oggetti colpiti //
			else if (mirino.isAnchorWithin(personaggio1) && personaggio1.status != MBPops.COLPITO)
			{
				// punteggio
				canvas.punteggio -= 3;
				maxTime -= 5;
				canvas.oggettoColpito = 0;
				if (canvas.punteggio < 0)canvas.punteggio = 0;
				// vibra telefono
				midlet.display.vibrate(500);
				// zanza //
				
				// sceglie l'animazione e l'area di collisione in base al frame corrente
				if (personaggio1.whichFrame > 0 && personaggio1.whichFrame < 6)
				{
					// The band tested is personaggio1.whichFrame. Frames 1 to 5 pick 5–14, 6 to 15
					// pick 15–17 (5 is taken by the first band), and 16 to 18 pick 18–23 (15
					// likewise). Any other frame, such as 0 or 19, only gets a new collision
					// rectangle. Example: frame 10 selects the second band and rectangle (48, 89,
					// 35, 22).
					personaggio1.settaIntervalloAnim(5, 14);
					personaggio1.settaNextIntervalloAnim(5, 14);
					personaggio1.vaiA(5);
					personaggio1.defineCollisionRectangle(58, 97, 35, 22);
				}
				else if (personaggio1.whichFrame > 4 && personaggio1.whichFrame < 16)
				{
					personaggio1.settaIntervalloAnim(15, 17);
					personaggio1.settaNextIntervalloAnim(15, 17);
					personaggio1.vaiA(15);
					personaggio1.defineCollisionRectangle(48, 89, 35, 22);
				}
				else if (personaggio1.whichFrame > 14 &&  personaggio1.whichFrame < 19)
				{
					personaggio1.settaIntervalloAnim(18, 23);
					personaggio1.settaNextIntervalloAnim(18, 23);
					personaggio1.vaiA(18);
					personaggio1.defineCollisionRectangle(41, 61, 20, 20);
				}
				else
				{
					personaggio1.defineCollisionRectangle(84, 92, 22, 22);
				}
				// Status becomes NORMALE, not COLPITO, so the COLPITO guard on this branch does
				// not block a later press; animTime becomes 100.
				personaggio1.status = MBPops.NORMALE;
				personaggio1.animTime = 100;
				// pop colpito //
				misterPops.status = MBPops.RISUCCHIO;
				misterPops.nextStatus = MBPops.FALLIMENTO;
				misterPops.settaIntervalloAnim(45, 49);
				misterPops.settaNextIntervalloAnim(34, 44);
			}
		}
		// oltre limiti schermo //
		if (personaggio1.posX > (width - (personaggio1.width / 2)))
		{
			// Past width minus half its own width, personaggio1 gets a leftward step; below minus
			// half its width, a rightward one. The multiplication comes first: moveDelta 10 gives
			// 4, moveDelta 2 gives 0. Between the limits its movement is left unchanged.
			personaggio1.settaMovimento(-(moveDelta * 2) / 5, 0);
		}
		else if (personaggio1.posX < -(personaggio1.width / 2))
		{
			personaggio1.settaMovimento((moveDelta * 2) / 5, 0);
		}
	}

	// metodo di movimento per pop di tutti i livelli //
	public void moveMisterPops()
	{
		// Only x counts; a large vertical gap alone never makes misterPops move.
		distance = Math.abs(misterPops.posX - mirino.posX);
		// Splits the width into 20 slices: width 240 gives a slice of 12, so a gap of 50 gives
		// whichFrame 4 and a gap of 84 gives 7. A width below 20 makes the slice 0, and the next
		// division throws ArithmeticException, which gameKeyProcessLevel catches.
		whichFrame = width / 20;
		whichFrame = distance / whichFrame;
		
		// Each call starts from a standstill; only the running branches below give misterPops
		// motion for this frame.
		misterPops.status = MBPops.STOP;
		misterPops.settaMovimento(0, 0);
		
		// There is a dead zone of ±5: a gap of 5 or less either way means STOP on frame 13.
		// Outside it, a run in the same direction is kept, so misterPops keeps running as the gap
		// shrinks, until mirino enters the dead zone or crosses to the other side.
		if (mirino.posX > misterPops.posX + 5)
		{
			if (move != MBPops.CORSA_DX)move = MBPops.DESTRA;
		}
		else if (mirino.posX < misterPops.posX - 5)
		{
			if (move != MBPops.CORSA_SX)move = MBPops.SINISTRA;
		}
		else
		{
			move = MBPops.STOP;
			misterPops.vaiA(13);
		}
		// entro i  limiti di whichFrame
		if (whichFrame < 7)
		{
			// Walking lean: frame 13 plus or minus whichFrame, so slices 0 to 6 map to frames 13
			// to 19 going right or 13 down to 7 going left; whichFrame 4 moving right gives 17.
			if (move == MBPops.DESTRA)misterPops.vaiA(13 + whichFrame);
			else if (move == MBPops.SINISTRA)misterPops.vaiA(13 - whichFrame);
		}
		// esco dai limiti di whichFrame
		else
		{
			// From slice 7 on, a walk becomes a run; this is the only place where move becomes
			// CORSA_DX or CORSA_SX.
			if (move == MBPops.DESTRA)move = MBPops.CORSA_DX;
			else if (move == MBPops.SINISTRA)move = MBPops.CORSA_SX;
		}
		// restante movimento
		if (move == MBPops.CORSA_DX)
		{
			// Running right moves misterPops by s = (moveDelta*2/3)*2 and shifts the background
			// and characters by -s, scrolling the world against the run. Evaluation is left to
			// right: moveDelta 6 gives 12/3*2 = 8, moveDelta 4 gives 8/3*2 = 4. personaggio1 is
			// shifted without a null check, so it must be set in every level.
			misterPops.status = MBPops.CORSA_DX;
			misterPops.settaIntervalloAnim(21, 26);
			misterPops.settaMovimento((moveDelta * 2/3) * 2, 0);
			sfondo.muovi(-((moveDelta * 2/3) * 2), 0);
			personaggio1.muovi(-((moveDelta * 2/3) * 2), 0);
			if (personaggio2 != null)
			{
				personaggio2.muovi(-((moveDelta * 2/3) * 2), 0);
			}
			if (personaggio3 != null)
			{
				personaggio3.muovi(-((moveDelta * 2/3) * 2), 0);
			}
			if (personaggio4 != null)
			{
				personaggio4.muovi(-((moveDelta * 2/3) * 2), 0);
			}
			if (personaggio5 != null)
			{
				personaggio5.muovi(-((moveDelta * 2/3) * 2), 0);
			}
			// controlli sugli sfondi //
			if (!sfondo.isEntroBordiEsattiSxDx())
			{
				// If the background fails its edge check after the shift, the same shift is
				// applied with the opposite sign to the background and every character, cancelling
				// the scroll; misterPops's own motion set above stays.
				sfondo.muovi(((moveDelta * 2/3) * 2), 0);
				personaggio1.muovi(((moveDelta * 2/3) * 2), 0);
				if (personaggio2 != null)
				{
					personaggio2.muovi(((moveDelta * 2/3) * 2), 0);
				}
				if (personaggio3 != null)
				{
					personaggio3.muovi(((moveDelta * 2/3) * 2), 0);
				}
				if (personaggio4 != null)
				{
					personaggio4.muovi(((moveDelta * 2/3) * 2), 0);
				}
				if (personaggio5 != null)
				{
					personaggio5.muovi(((moveDelta * 2/3) * 2), 0);
				}
			}
		}
		else if (move == MBPops.CORSA_SX)
		{
			// Mirror of the right run, with animation 1–5 and every sign reversed.
			misterPops.status = MBPops.CORSA_SX;
			misterPops.settaIntervalloAnim(1, 5);
			misterPops.settaMovimento(-((moveDelta * 2/3) * 2), 0);
			sfondo.muovi(((moveDelta * 2/3) * 2), 0);
			personaggio1.muovi(((moveDelta * 2/3) * 2), 0);
			if (personaggio2 != null)
			{
				personaggio2.muovi(((moveDelta * 2/3) * 2), 0);
			}
			if (personaggio3 != null)
			{
				personaggio3.muovi(((moveDelta * 2/3) * 2), 0);
			}
			if (personaggio4 != null)
			{
				personaggio4.muovi(((moveDelta * 2/3) * 2), 0);
			}
			if (personaggio5 != null)
			{
				personaggio5.muovi(((moveDelta * 2/3) * 2), 0);
			}
			// controlli sugli sfondi //
			if (!sfondo.isEntroBordiEsattiSxDx())
			{
				sfondo.muovi(-((moveDelta * 2/3) * 2), 0);
				personaggio1.muovi(-((moveDelta * 2/3) * 2), 0);
				if (personaggio2 != null)
				{
					personaggio2.muovi(-((moveDelta * 2/3) * 2), 0);
				}
				if (personaggio3 != null)
				{
					personaggio3.muovi(-((moveDelta * 2/3) * 2), 0);
				}
				if (personaggio4 != null)
				{
					personaggio4.muovi(-((moveDelta * 2/3) * 2), 0);
				}
				if (personaggio5 != null)
				{
					personaggio5.muovi(-((moveDelta * 2/3) * 2), 0);
				}
			}
		}
	}

	// metodo di uscita de livello //
	public void detachLevel()
	{
		// Each non-null object is detached with staccaNodo before delete, then all nine references
		// are nulled and a collection is requested. If any call throws, the objects after it are
		// neither released nor nulled and the exception is only printed; a second call finds only
		// nulls.
		try
		{
			if (barraSuperiore != null)
			{
				barraSuperiore.staccaNodo();
				barraSuperiore.delete();
			}
			if (mirino != null)
			{
				mirino.staccaNodo();
				mirino.delete();
			}
			if (misterPops != null)
			{
				misterPops.staccaNodo();
				misterPops.delete();
			}
			if (personaggio5 != null)
			{
				personaggio5.staccaNodo();
				personaggio5.delete();
			}
			if (personaggio1 != null)
			{
				personaggio1.staccaNodo();
				personaggio1.delete();
			}
			if (personaggio4 != null)
			{
				personaggio4.staccaNodo();
				personaggio4.delete();
			}
			if (personaggio3 != null)
			{
				personaggio3.staccaNodo();
				personaggio3.delete();
			}
			if (personaggio2 != null)
			{
				personaggio2.staccaNodo();
				personaggio2.delete();
			}
			if (sfondo != null)
			{
				sfondo.staccaNodo();
				sfondo.delete();
			}
			// References are cleared only after every release has run, so the null checks above
			// see each object on this pass.
			barraSuperiore = null;
			mirino = null;
			misterPops = null;
			personaggio5 = null;
			personaggio4 = null;
			personaggio3 = null;
			personaggio2 = null;
			personaggio1 = null;
			sfondo = null;
			// System.gc only asks the VM to collect; it does not guarantee that collection
			// happens.
			System.gc();
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}
	}

	// blocco movimenti chiavi //
	public void gameKeyProcessLevel()
	{
		try
		{
			// The zero move runs first; then at most one of the four direction tests matches,
			// since gameCode holds a single value. Each step is 2×moveDelta, e.g. 12 for moveDelta
			// 6, and both mirino and misterPops are clamped before any level logic reads their
			// positions.
			mirino.muovi(0, 0);
			if (canvas.gameCode == Canvas.LEFT)
			{
				mirino.muovi(-moveDelta * 2, 0);
			}
			if (canvas.gameCode == Canvas.RIGHT)
			{
				mirino.muovi(moveDelta * 2, 0);
			}
			if (canvas.gameCode == Canvas.UP)
			{
				mirino.muovi(0, -moveDelta * 2);
			}
			if (canvas.gameCode == Canvas.DOWN)
			{
				mirino.muovi(0, moveDelta * 2);
			}
			// controllo limiti schermo mirino //
			mirino.controllaEntroBordi();
			// controllo limiti schermo personaggionzo //
			misterPops.controllaEntroBordi();
			// aggiornamento livello //
			if (misterPops.status != MBPops.FALLIMENTO && misterPops.status != MBPops.SUCCESSO && misterPops.status != MBPops.RISUCCHIO)
			{
				// Level logic, including steering and fire, runs only while misterPops is in none
				// of RISUCCHIO, SUCCESSO or FALLIMENTO; during a reaction mirino still moves but
				// misterPops does not follow. The shared music player is started whenever it
				// reports inactive on a frame that gets this far.
				if (!MBPops.musicPlayer.isActive)
				{
					MBPops.musicPlayer.parti();
				}
				
				// currentLevel 0 to 3 select updateLevel1 to updateLevel4; any other value runs no
				// level logic.
				if (canvas.currentLevel == 0)
				{
					updateLevel1();
				}
				else if (canvas.currentLevel == 1)
				{
					updateLevel2();
				}
				else if (canvas.currentLevel == 2)
				{
					updateLevel3();
				}
				else if (canvas.currentLevel == 3)
				{
					updateLevel4();
				}
			}
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}
	}
}
