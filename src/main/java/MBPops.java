/*
 * Entry point of the MIDlet: the constructor creates four shared sound players, sets their volume
 * and builds the game canvas with an OK and an exit command, and startApp puts that canvas on
 * screen. Values 0 to 26 are the canvas's process states and values 27 to 35 are sprite states
 * used by MBPopsAnimImg, numbered on from the process values so the two sets never overlap. The
 * players are static, so sprite code reaches them through canvas.midlet. commandAction moves the
 * canvas from MENU to loading the first level, or shuts the MIDlet down.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class MBPops extends MIDlet implements CommandListener
{
//************** OPERATIVE SYSTEM CONSTANT VALUES (do not touch this) **************
// Never change the numbers of the constant, as the sequence of processes
// are numbered sequentially; but if an element in the middle of the list is removed,
// then decrease the part of the list after it and change the relative incidences



public static final int PRELOAD = 0;
public static final int LOAD = 1;
public static final int LOADING_LEVEL1 = 2;
public static final int LOADING_LEVEL2 = 3;
public static final int LOADING_LEVEL3 = 4;
public static final int LOADING_LEVEL4 = 5;
public static final int LOADING_OUTRO = 6;
public static final int IN_GAME = 7;
public static final int VITTORIA_LEVEL1 = 8;
public static final int VITTORIA_LEVEL2 = 9;
public static final int VITTORIA_LEVEL3 = 10;
public static final int VITTORIA_LEVEL4 = 11;
public static final int END_OF_TIME_LEVEL1 = 12;
public static final int END_OF_TIME_LEVEL2 = 13;
public static final int END_OF_TIME_LEVEL3 = 14;
public static final int END_OF_TIME_LEVEL4 = 15;
public static final int MENU = 16;
public static final int VITTORIA = 17;
public static final int END_OF_TIME = 18;
public static final int ISTRUZIONI = 19;
public static final int OPZIONI = 20;
public static final int POPS = 21;
public static final int CONCORSO = 22;
public static final int CREDITS = 23;
public static final int EXIT = 24;
public static final int END_OF_GAME = 25;
public static final int STOP = 26;


// PLAYER STATUSES
public static final int NORMALE = 27;
public static final int DESTRA = 28;
public static final int SINISTRA = 29;
public static final int CORSA_SX = 30;
public static final int CORSA_DX = 31;
public static final int RISUCCHIO = 32;
public static final int SUCCESSO = 33;
public static final int FALLIMENTO = 34;
public static final int COLPITO = 35;

//********************************************************************************



Display display;
private MBPopsCanvas canvas;
/**
 * Shared static players: the jingle is built to loop on end of media through StopListener, and the
 * three effect sounds play once; all four are stopped right after construction.
 */
static MBPopsPlayer musicPlayer;
static MBPopsPlayer aspirazionePlayer;
static MBPopsPlayer gnamPlayer;
static MBPopsPlayer sputoPlayer;
/**
 * Scratch reference that setAudioLevel reuses for each player's control in turn.
 */
static VolumeControl volumeControl;

/**
 * The third argument is the command priority, here reusing the values of EXIT (24) and CORSA_SX
 * (30); in MIDP a lower number ranks higher, so exit is placed ahead of OK.
 */
private static Command exitCommand = new Command("Esci",Command.EXIT,EXIT);
private static Command okCommand = new Command("Avanti",Command.OK,CORSA_SX);

public MBPops()
	{
	try{
	display = Display.getDisplay(this);

	musicPlayer = new MBPopsPlayer(true,"/audio/jingle.wav","audio/x-wav",true);
	aspirazionePlayer = new MBPopsPlayer(true,"/audio/aspirazione.wav","audio/x-wav",false);
	gnamPlayer = new MBPopsPlayer(true,"/audio/buono.wav","audio/x-wav",false);
	sputoPlayer = new MBPopsPlayer(true,"/audio/cattivo.wav","audio/x-wav",false);
	aspirazionePlayer.stoppa();
	gnamPlayer.stoppa();
	sputoPlayer.stoppa();
	musicPlayer.stoppa();
	setAudioLevel(20);
	canvas = new MBPopsCanvas(this);
	canvas.addCommand(okCommand);
	canvas.addCommand(exitCommand);
	canvas.setCommandListener(this);
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Sets the music to audioLevel and the three effects to twice that; VolumeControl clamps to
 * 0..100, so 20 gives 20 and 40 while 60 gives 60 and 100. A failure on one player is printed, and
 * the players after it keep their old level.
 */
public void setAudioLevel(int audioLevel)
	{
	try{
   volumeControl = (VolumeControl)musicPlayer.player.getControl ("VolumeControl");
	volumeControl.setLevel(audioLevel);
   volumeControl = (VolumeControl)aspirazionePlayer.player.getControl ("VolumeControl");
	volumeControl.setLevel(audioLevel*2);
   volumeControl = (VolumeControl)gnamPlayer.player.getControl ("VolumeControl");
	volumeControl.setLevel(audioLevel*2);
   volumeControl = (VolumeControl)sputoPlayer.player.getControl ("VolumeControl");
	volumeControl.setLevel(audioLevel*2);
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Takes the OK command off the canvas, after which commandAction can only receive exit.
 */
public void removeOKcommand()
	{
	try{
	canvas.removeCommand(okCommand);
	}catch(Exception e){e.printStackTrace();}
	}


public void startApp()
	{
	try{
	display.setCurrent(canvas);
	}catch(Exception e){e.printStackTrace();}
	}
	
public void pauseApp(){}
	
public void destroyApp(boolean unconditional)
	{
	try{
	aspirazionePlayer.stoppa();
	gnamPlayer.stoppa();
	sputoPlayer.stoppa();
	musicPlayer.stoppa();
	// Only the level currently shown is detached, and only if that slot of canvas.level is filled.
	if (canvas.level[canvas.currentLevel] != null)
		{canvas.level[canvas.currentLevel].detachLevel();}
	display.setCurrent(null);
	notifyDestroyed();
	}catch(Exception e){e.printStackTrace();}
	}

public void commandAction(Command c,Displayable d)
	{
	try{
	if (c == okCommand)
		{
		// OK only has an effect while the canvas is in MENU: the splash and menu sprites leave the
		// layer manager and loading of level 1 begins. In any other status it is ignored.
		if (canvas.status == MENU)
			{
			canvas.splash.staccaNodo();
			canvas.menu.staccaNodo();
			canvas.status = LOADING_LEVEL1;
			}
		}
	else if (c == exitCommand)
		{
		destroyApp(false);
		}
	}catch(Exception e){e.printStackTrace();}
	}


}
