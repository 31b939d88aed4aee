// The start: runs the app under Robolectric with the stand-in servers, shows what the player sees and reads the
// player's steps from standard input, one a line, until it ends:
//   type <id> <text> | click <id> | ball | back | js <jsbridge method> <json> | result <requestCode> [key=value ...]
//   | intent [key=value ...] | wait <seconds>
// Its arguments key=value ... are the extras of the launch intent (none: started without one).
package launcher;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class Start {
    public static void main(String[] args) {
        // the session runs in Robolectric's own class loader: the extras go to it as a property
        System.setProperty("start.extras", String.join(" ", args));
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void play() throws Exception {
            String[] launch = System.getProperty("start.extras", "").trim().split("\\s+");
            Device device = new Device().start(launch[0].isEmpty() ? null : extras(launch, 0));
            show(device);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split("\\s+", 3);
                System.out.println("> " + line.trim());
                try {
                    if (words[0].equals("type")) {
                        device.type(words[1], words.length > 2 ? words[2] : "");
                    } else if (words[0].equals("click")) {
                        device.click(words[1]);
                    } else if (words[0].equals("back")) {
                        device.back();
                    } else if (words[0].equals("js")) {
                        device.js(words[1], words.length > 2 ? words[2] : "{}");
                    } else if (words[0].equals("ball")) {
                        device.tapBall();
                    } else if (words[0].equals("result")) {
                        device.result(Integer.parseInt(words[1]), Activity.RESULT_OK, extras(line.trim().split("\\s+"), 2));
                    } else if (words[0].equals("intent")) {
                        device.newIntent(extras(line.trim().split("\\s+"), 1));
                    } else if (words[0].equals("wait")) {
                        device.waitFor(Double.parseDouble(words[1]));
                    } else if (words[0].length() > 0) {
                        System.out.println("steps: type <id> <text> | click <id> | ball | back | js <method> <json> | result <requestCode> [key=value ...]"
                                + " | intent [key=value ...] | wait <seconds>");
                        continue;
                    }
                } catch (Exception e) {
                    System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
                }
                show(device);
            }
        }

        /** An intent with the extras key=value of parts, from the given one on. */
        private static Intent extras(String[] parts, int from) {
            Intent intent = new Intent();
            for (int i = from; i < parts.length; i++) {
                String[] pair = parts[i].split("=", 2);
                intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
            }
            return intent;
        }

        private static void show(Device device) throws Exception {
            System.out.println("---- screen (" + device.windows().size() + " windows)");
            for (String text : device.texts()) {
                System.out.println("  " + text);
            }
            System.out.println("toast: " + device.toast());
            for (Intent intent : device.outside) {
                System.out.println("started outside: " + intent);
            }
            System.out.println("game page: " + device.gameUrl());
            File png = new File("target/screen.png");
            device.screenshot(png);
            System.out.println("screenshot: " + png.getPath());
        }
    }
}
