import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreTask extends Thread {

    public ScoreTask(int taskId) {
        this.taskId = taskId;
    }

    public final void run() {
        switch (this.taskId) {
            default:
                break;

            case 0:
                try {
                    connection = (HttpConnection) Connector.open("http://203.0.113.10/wapsite/ShowScore.asp?game=LOCTankAttack&series=NK_128x128&top=10");
                    stream = connection.openInputStream();
                    
                    connection.getType();
                    int contentLength = (int) connection.getLength();
                    int responseCode = 0;
                    if ((responseCode = connection.getResponseCode()) != 200) {
                        throw new Exception("Cannot connect ... " + responseCode);
                    }
                    String responseText = "";
                    int nextByte;
                    int bytesRead = 0;
                    while ((contentLength <= 0 || bytesRead < contentLength) && (nextByte = stream.read()) != -1) {
                        responseText += (char) nextByte;
                        bytesRead++;
                    }
                    if (responseText != null) {
                        SettingsStore.parseTopScores(responseText);
                    }
                } catch (Exception error1) {
                    GameScreen.scoreRequested = false;
                    GameScreen.scoreThreadStarted = false;
                    GameScreen.scoreFetched = false;
                } finally {
                    try {
                        if (stream != null) {
                            stream.close();
                            stream = null;
                        }
                        if (connection != null) {
                            connection.close();
                            connection = null;
                        }
                    } catch (Exception error) {
                    }
                }
                break;

            case 1:
                try {
                    String httpUrl = "http://203.0.113.10/wapsite/SubmitScore.asp?game=LOCTankAttack&name=" + GameScreen.playerName + "&score=" + GameCanvas.score + "&series=NK_128x128";
                    HttpConnection connectionHandle = (HttpConnection) Connector.open(httpUrl);
                    int responseCode = connectionHandle.getResponseCode();
                    GameScreen.submitSuccess = true;
                } catch (Exception e) {
                    GameScreen.submitSuccess = false;
                    return;
                } finally {
                    try {
                        if (connection != null) {
                            connection.close();
                            connection = null;
                        }
                    } catch (Exception exception) {
                    }
                    GameScreen.submitResultShown = true;
                    GameScreen.submitDone = true;
                    GameScreen.screen = 2;
                    GameScreen.subScreen = 0;
                }
                break;
        }
    }

    final static void closeConnection() {
        try {
            stream.close();
            stream = null;
            connection.close();
            connection = null;
        } catch (Exception exception) {
        }
    }
    int taskId;
    static HttpConnection connection;
    static InputStream stream;
}
