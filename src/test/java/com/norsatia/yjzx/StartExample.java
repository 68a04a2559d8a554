/*
 * Uses the app as a hand-run driver rather than a check: it asserts nothing and only prints the
 * start state, each ExecCmd answer and each proxy callback.
 */
package com.norsatia.yjzx;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: launches the app from its launcher under Robolectric and plays the game, sending the
 * ExecCmd lines ("Command json") of the file named by -Dcommands and printing every callback.
 * -DplatformSDK picks the platform. The normal test run does not pick this class up.
 */
public class StartExample extends AppTestBase {

    @Test
    public void run() throws Exception {
        // Without -DplatformSDK the configured platform is left as it is.
        String platform = System.getProperty("platformSDK");
        if (platform != null) {
            setConfig("platformSDK", platform);
        }
        launch();
        System.out.println("started: " + started);
        main.SetProxy((type, json) -> System.out.println("callback " + type + " " + json));
        // Without -Dcommands, Paths.get receives null and the run fails before any command is
        // sent.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            if (line.isBlank()) {
                continue;
            }
            // Splits at the first space only, so the JSON may itself hold spaces; a line with only
            // a command name sends an empty argument.
            String[] parts = line.trim().split(" ", 2);
            String result = main.ExecCmd(parts[0], parts.length > 1 ? parts[1] : "");
            System.out.println("ExecCmd " + parts[0] + " -> " + result);
            idle(100);
        }
        // Gives about two more seconds after the last command, so answers that arrive late still
        // print.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            idle(100);
        }
    }
}
