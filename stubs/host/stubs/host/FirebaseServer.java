// Stand-in for the Firebase Realtime Database: runs the npm package firebase-server (stubs/firebase) on
// localhost:5000 when nothing listens there yet, and ends it at JVM exit if it started it.
package stubs.host;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class FirebaseServer {

    public static final int PORT = 5000;

    private static Process process;
    private static boolean hooked;

    public static synchronized void start() {
        if (listening()) return;
        try {
            File dir = new File(projectRoot(), "stubs/firebase");
            if (!new File(dir, "node_modules").isDirectory()) {
                // npm's output goes to stderr: a forked test JVM keeps its stdout for itself.
                Process npm = new ProcessBuilder("npm", "install", "--ignore-scripts").directory(dir)
                        .redirectErrorStream(true).start();
                npm.getInputStream().transferTo(System.err);
                int rc = npm.waitFor();
                if (rc != 0) throw new IllegalStateException("npm install failed in " + dir + ": " + rc);
            }
            process = new ProcessBuilder("node", "node_modules/.bin/firebase-server", "-p", String.valueOf(PORT))
                    .directory(dir).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            if (!hooked) {
                Runtime.getRuntime().addShutdownHook(new Thread(FirebaseServer::stop));
                hooked = true;
            }
            long end = System.currentTimeMillis() + 60_000;
            while (!listening()) {
                if (!process.isAlive()) throw new IllegalStateException("firebase-server ended: " + process.exitValue());
                if (System.currentTimeMillis() > end) throw new IllegalStateException("firebase-server not listening");
                Thread.sleep(200);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot start firebase-server", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting firebase-server", e);
        }
    }

    public static synchronized void stop() {
        if (process == null) return;
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        process = null;
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("localhost", PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // The working directory or the nearest folder above it that holds stubs/firebase/package.json.
    private static File projectRoot() {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/firebase/package.json").isFile()) return d;
        }
        throw new IllegalStateException("no stubs/firebase/package.json above " + System.getProperty("user.dir"));
    }
}
