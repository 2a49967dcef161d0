/*
 * Runs the app under Robolectric and drives it from standard input, one command a line, printing
 * each line back, any error, and what the driver reports. The first word of a line picks the
 * AppDriver call and the rest of the line is its argument. After every command the loop waits
 * until at least 1.2 seconds of real time have passed since the command began, then pumps the
 * driver for 50 ms, so late replies show before the next line is read. Both "quit" and the end of
 * input close the driver.
 */
package com.lorriria.game.session;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command (see README): runs the app with the stub platform server and plays the hosts'
 * parts from standard input, one command a line, printing what the app shows and sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSession {

    @Test
    public void run() throws Exception {
        // The driver writes what the app shows and sends to standard output; its server field
        // gives the base URL printed next.
        AppDriver driver = new AppDriver(System.out);
        System.out.println("server> platform server at " + driver.server.baseUrl());
        driver.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            System.out.println("$ " + line);
            // Splits into at most two pieces, so the argument keeps its inner spaces: "engine J2N
            // {...}" gives "engine" and "J2N {...}". A blank line gives the empty word, which the
            // empty case ignores.
            String[] words = line.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            // Taken before the command runs, so the pause below counts from the command's start,
            // not its end.
            long begin = System.currentTimeMillis();
            try {
                switch (words[0]) {
                    case "grant":
                    case "deny":
                        driver.answerPermissions(words[0].equals("grant"));
                        break;
                    case "page":
                        driver.page(rest);
                        break;
                    case "game":
                        // Plain "game" always uses the engine name J2N; "engine" lets the first
                        // word of the argument choose another.
                        driver.game("J2N", rest);
                        break;
                    case "engine": {
                        String[] parts = rest.split("\\s+", 2);
                        driver.game(parts[0], parts.length > 1 ? parts[1] : "");
                        break;
                    }
                    case "js": {
                        String[] parts = rest.split("\\s+", 2);
                        String[] call = parts[0].split("\\.", 2);
                        // The object and method are split at the first dot. Text with no dot
                        // leaves call[1] out of range; that exception is printed as an error and
                        // the loop goes on.
                        driver.js(call[0], call[1], parts.length > 1 ? parts[1] : "");
                        break;
                    }
                    case "back":
                        driver.back();
                        break;
                    case "result":
                        // The first word is the result code and the remaining words become extras,
                        // e.g. "result -1 token=abc" sends code -1 with token="abc". A non-numeric
                        // code throws NumberFormatException, which is caught below.
                        driver.result(Integer.parseInt(rest.split("\\s+")[0]), extras(rest));
                        break;
                    case "click": {
                        Activity top = driver.top();
                        // Resolves the argument as a view id name within the top activity's own
                        // package.
                        View view = top.findViewById(top.getResources().getIdentifier(rest, "id", top.getPackageName()));
                        driver.tap(view);
                        break;
                    }
                    case "install":
                        driver.install(rest);
                        print("installed " + rest);
                        break;
                    case "wechat":
                        driver.wechat(rest);
                        break;
                    case "server":
                        if (rest.equals("stop")) {
                            driver.server.stop();
                        } else if (rest.equals("start")) {
                            driver.server.restart();
                        } else {
                            throw new IllegalArgumentException("server stop | server start");
                        }
                        // Only reached for "stop" or "start", because any other word has already
                        // thrown.
                        print("server " + (rest.equals("stop") ? "stopped" : "started at " + driver.server.baseUrl()));
                        break;
                    case "idle":
                        // With no argument, advances 2000 ms.
                        driver.pump(rest.isEmpty() ? 2000 : Long.parseLong(rest));
                        break;
                    case "quit":
                        driver.close();
                        // Returning here skips the close after the loop, so the driver is closed
                        // once.
                        return;
                    case "":
                        break;
                    default:
                        print("commands: grant | deny | page JSON | game JSON | engine NAME TEXT | js OBJECT.METHOD TEXT"
                                + " | back | result CODE [key=value ...] | click ID | install PACKAGE | wechat CODE|cancel"
                                + " | server stop|start | idle [MS] | quit");
                }
            } catch (RuntimeException e) {
                // Only runtime exceptions are caught, so a bad command does not end the session;
                // checked exceptions leave run().
                System.out.println("error> " + e);
            }
            // Replies to React Native pages leave a second (real time) after the call that gives them.
            Thread.sleep(Math.max(0, begin + 1200 - System.currentTimeMillis()));
            driver.pump(50);
        }
        driver.close();
    }

    private static void print(String text) {
        System.out.println("driver> " + text);
    }

    /**
     * Skips the first word, which is the result code. Each later word is split at its first "=",
     * and a word with no "=" gets an empty value: "0 a=1 b" gives a="1" and b="". A repeated key
     * keeps its last value.
     */
    private static Intent extras(String rest) {
        Intent data = new Intent();
        String[] words = rest.split("\\s+");
        for (int i = 1; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            data.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return data;
    }
}
