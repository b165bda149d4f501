import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {

    public SoundPlayer() {
    }

    public static final void initSounds() {
        for (int i = 0; i < soundCount; i++) {
            try {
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
            if (GameCanvas.soundOn && players[i].getState() != 400) {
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
                players[i].stop();
            }
        } catch (Exception exception) {
            System.out.println("SoundPlayer.stopSounds() error = " + exception);
        }
    }

    static String soundFiles[] = {
        "/sound/Intro.mid"
    };
    static String mimeTypes[] = {
        "audio/midi"
    };
    final static int soundCount = soundFiles.length;
    private static Player players[] = new Player[soundCount];
    public static InputStream streams[] = new InputStream[soundCount];
}
