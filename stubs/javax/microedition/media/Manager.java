/*
 * Stand-in for MicroEmulator 2.0.4's MMAPI Manager, put ahead of it on the classpath.
 * MicroEmulator's own player answers null to getControl and closes its clip on every stop,
 * so this Manager hands out a ClipPlayer instead (see there). Only the members the game calls.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import org.microemu.MIDletBridge;

public final class Manager
{
public static Player createPlayer(InputStream stream,String type) throws IOException,MediaException
	{
	Player p = new ClipPlayer(stream,type);
	MIDletBridge.addMediaPlayer(p);
	return p;
	}

public static Player createPlayer(String locator) throws IOException,MediaException
	{
	// A null locator gives MalformedURLException here, not IllegalArgumentException.
	URLConnection c = new URL(locator).openConnection();
	return createPlayer(c.getInputStream(),c.getContentType());
	}
}
