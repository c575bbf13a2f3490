/*
 * Holds one MIDP Player for a sound from a JAR resource or a URL, created and realized up front,
 * with isActive tracking whether the game last started or stopped it; a StopListener handles the
 * player's events.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class MBPopsPlayer
{
Player player;
public boolean isActive;
/**
 * Static, so each construction overwrites them for every instance; they are read only inside the
 * constructor.
 */
private static boolean local;
private static String url;
private static String mime;


public MBPopsPlayer(boolean flag,String path,String type,boolean restarta)
	{
	local = flag;
	url = path;
	mime = type;
	isActive = true;
	try{		
	if (local)
		{player = Manager.createPlayer(getClass().getResourceAsStream(url),mime);}
	else
		{player = Manager.createPlayer(url);}
	player.addPlayerListener(new StopListener(restarta,this));
	player.realize();
	}catch(Exception e){e.printStackTrace();}
	}


public void parti()
	{
	try{
	isActive = true;
	player.start();
	}catch(Exception e){e.printStackTrace();}
	}

public void stoppa()
	{
	try{
	isActive = false;
	player.stop();
	}catch(Exception e){e.printStackTrace();}
	}

/**
 * Releases and drops the player, after which parti and stoppa end in their catch.
 */
public void termina()
	{
	try{
	player.deallocate();
	player.close();
	player = null;
	}catch(Exception e){e.printStackTrace();}
	}



}
