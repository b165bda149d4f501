/*
 * Plays the game's MIDI sounds through MMAPI players, one per entry in the soundFiles array.
 * initSounds loads each file from the jar and realizes and prefetches its player. It must run
 * before the other methods, which pick a player by index. Index 0 is the explosion and index 1 the
 * intro. Playback respects GameState.soundOn.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {

    public SoundPlayer() {
    }

    public static final void initSounds() {
        for (int i = 0; i < soundCount; i++) {
            try {
                // Loads the file as a jar resource by absolute path; if loading fails the
                // exception is printed and that player stays null, which playSound, stopSounds and
                // setVolume check for.
                streams[i] = (new Object()).getClass().getResourceAsStream(soundFiles[i]);
                players[i] = Manager.createPlayer(streams[i], mimeTypes[i]);
                players[i].realize();
                players[i].prefetch();
            } catch (Exception exception) {
                System.out.println("SoundPlayer.InitialiseSounds() error = " + exception);
            }
        }
    }

    public static final void playSound(int i) {
        try {
            // A sound already playing is not restarted, and nothing plays while sound is off.
            if (GameState.soundOn && players[i] != null && players[i].getState() != Player.STARTED) {
                players[i].prefetch();
                players[i].start();
            }
        } catch (MediaException mediaexceptione) {
            System.out.println("SoundPlayer.playSound(int i) error = " + mediaexceptione);
        }
    }

    public static final void stopSounds() {
        try {
            for (int i = 0; i < soundCount; i++) {
                if (players[i] != null) {
                    players[i].stop();
                }
            }
        } catch (Exception exception) {
            System.out.println("SoundPlayer.stopSounds() error = " + exception);
        }
    }

    /**
     * Unlike stopSounds, this does not check for a null player; any exception is printed instead.
     */
    public static final void stop(int i) {
        try {
            players[i].stop();
        } catch (Exception exception) {
            System.out.println("SoundPlayer.stop(int i) error = " + exception);
        }
    }

    /**
     * VolumeControl levels run from 0 to 100, and the same level goes to every loaded player.
     */
    public static final void setVolume(int level) {
        try {
            for (int i = 0; i < soundCount; i++) {
                if (players[i] != null) {
                    ((VolumeControl) players[i].getControl("VolumeControl")).setLevel(level);
                }
            }
        } catch (Exception exception) {
            System.out.println("SoundPlayer.setVolume(int level) error = " + exception);
        }
    }

    static String soundFiles[] = {
        "/sound/Explosion.mid",
        "/sound/Intro.mid"
    };
    static String mimeTypes[] = {
        "audio/midi",
        "audio/midi"
    };
    /**
     * soundFiles and mimeTypes are parallel, and the player and stream arrays are sized from
     * soundFiles.
     */
    final static int soundCount = soundFiles.length;
    private static Player players[] = new Player[soundCount];
    public static InputStream streams[] = new InputStream[soundCount];
}
