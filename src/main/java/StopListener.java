/*
 * Reacts to one player's events: at end of media it restarts a looping sound or marks a one-shot
 * inactive, on error it releases the player, and it restarts playback when the device becomes
 * available.
 */
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

class StopListener implements PlayerListener
{
boolean restarta;
MBPopsPlayer thePlayer;

public StopListener(boolean restart,MBPopsPlayer thePlayer1)
	{
	restarta = restart;thePlayer = thePlayer1;
	}

public void playerUpdate(Player p, String event, Object eventData)
	{
	try{
	// The compared names are the PlayerListener event constants; deviceAvailable starts playback
	// whatever isActive says.
	if (event.equals("error"))
		{p.deallocate();p.close();p = null;}
	else if (event.equals("endOfMedia"))
		{if (restarta) {p.start();}
		else {thePlayer.isActive = false;p.stop();}
		}
	else if (event.equals("stopped") || event.equals("stoppedAtTime") || event.equals("deviceUnavailable")) {p.stop();}
	else if (event.equals("deviceAvailable")) {p.start();}
	}catch(Exception e){e.printStackTrace();}
	}


}
