/*
 * A thread that does one network job, chosen by the task id given to its constructor. Task 0
 * downloads the top-ten list over HTTP and hands the text to HighScores.parseScores. Task 1 sends
 * GameMenuScreen.submittedName and GameState.score as query parameters and records whether the
 * server answered 200. Both tasks report through static flags on GameMenuScreen. The connection
 * and stream are static, so every ScoreTask and closeConnection share them.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreTask extends Thread {

    public ScoreTask(int taskId) {
        this.taskId = taskId;
    }

    public final void run() {
        // Ids other than 0 and 1 fall to the default case and do nothing.
        switch (this.taskId) {
            default:
                break;

            case 0:
                try {
                    connection = (HttpConnection) Connector.open(server() + "/wapsite/ShowScore.asp?game=LOCTankAttack&series=NK_128x128&top=10");
                    stream = connection.openInputStream();
                    
                    connection.getType();
                    // getLength may be -1 when the server gives no length; the loop below handles
                    // that by reading to end of stream.
                    int contentLength = (int) connection.getLength();
                    int responseCode = 0;
                    if ((responseCode = connection.getResponseCode()) != 200) {
                        throw new Exception("Cannot connect ... " + responseCode);
                    }
                    String responseText = "";
                    int nextByte;
                    int bytesRead = 0;
                    // With a known length of 5, reading stops after 5 bytes; with a length of 0 or
                    // below, it continues until read returns -1.
                    while ((contentLength <= 0 || bytesRead < contentLength) && (nextByte = stream.read()) != -1) {
                        responseText += (char) nextByte;
                        bytesRead++;
                    }
                    if (responseText != null) {
                        HighScores.parseScores(responseText);
                    }
                } catch (Exception error1) {
                    // Any failure, including a non-200 code, clears all three fetch flags so the
                    // menu can try again.
                    GameMenuScreen.fetchingScore = false;
                    GameMenuScreen.fetchStarted = false;
                    GameMenuScreen.scoreFetched = false;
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
                    // The name is appended without encoding, so the request carries it exactly as
                    // entered.
                    String httpUrl = server() + "/wapsite/SubmitScore.asp?game=LOCTankAttack&name=" + GameMenuScreen.submittedName + "&score=" + GameState.score + "&series=NK_128x128";
                    connection = (HttpConnection) Connector.open(httpUrl);
                    int responseCode = connection.getResponseCode();
                    GameMenuScreen.submitSuccess = responseCode == 200;
                } catch (Exception e) {
                    GameMenuScreen.submitSuccess = false;
                    // The finally block still runs after this return, so the menu flags below are
                    // set on failure as well as success.
                    return;
                } finally {
                    try {
                        if (connection != null) {
                            connection.close();
                            connection = null;
                        }
                    } catch (Exception exception) {
                    }
                    GameMenuScreen.submitPending = true;
                    GameMenuScreen.nameEntered = true;
                    // Moves the menu to state 2 with submenu 0 once submission ends, whatever the
                    // outcome.
                    GameMenuScreen.screenState = 2;
                    GameMenuScreen.subMenu = 0;
                }
                break;
        }
    }

    // The score server's address: the system property score.server when it is set.
    static String server() {
        String address = System.getProperty("score.server");
        return address == null ? "http://203.0.113.10" : address;
    }

    /**
     * Closes the shared stream and then the shared connection inside one try, and ignores any
     * exception.
     */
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
    /**
     * Static, so all ScoreTask threads share the last opened connection.
     */
    static HttpConnection connection;
    static InputStream stream;
}
