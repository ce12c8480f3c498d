// Game server stand-in: starts the web services, the platform socket and the game server on this machine's loopback,
// with a TLS key made for the placeholder host names that this JVM then trusts. One per JVM.
package server;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ServerStandIn {
    /** The placeholder names the product's URLs and the platform's answers use; the hosts file maps them here. */
    public static final String[] HOSTS = {"api.backend.example", "api1.backend.example", "api2.backend.example",
        "bo.backend.example", "gs.backend.example"};
    public static final String GAME_HOST = "gs.backend.example";
    public static final int WEB_PORT = 443, PLATFORM_PORT = 8002, GAME_PORT = 8102;
    /** The folder of the stand-in's editable files (sos.php, hosts). */
    public static final File FOLDER = new File(System.getProperty("server.folder", "stubs/server"));

    private static ServerStandIn instance;

    public final Accounts accounts = new Accounts();
    public final SSLContext tls;
    public final WebServices web;
    public final PlatformServer platform;
    public final GameServer game;
    public final Games games = new Games(this);
    public final AsyncGames async = new AsyncGames(this);

    /** Starts the stand-in once per JVM and makes the JVM trust its key; later calls return the same one. */
    public static synchronized ServerStandIn start() {
        if (instance == null) {
            try {
                instance = new ServerStandIn();
            } catch (Exception e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
        }
        return instance;
    }

    private ServerStandIn() throws Exception {
        tls = makeKey();
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        web = new WebServices(this);
        platform = new PlatformServer(this);
        game = new GameServer(this);
        serve(PLATFORM_PORT, platform);
        serve(GAME_PORT, game);
    }

    /**
     * A key pair and a self-signed certificate for every placeholder host, made by the JDK's keytool. The TLS classes
     * are the JVM's first provider's, as the client's: Conscrypt when Robolectric installs it (the JDK's own TLS then
     * fails on Conscrypt's EC parameters), the JDK's otherwise.
     */
    private static SSLContext makeKey() throws Exception {
        File dir = Files.createTempDirectory("standin").toFile();
        File store = new File(dir, "server.p12");
        StringBuilder names = new StringBuilder("SAN=dns:localhost");
        for (String host : HOSTS) {
            names.append(",dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=backend.example",
            "-ext", names.toString(), "-validity", "30", "-storetype", "PKCS12", "-keystore", store.getPath(),
            "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "standin".toCharArray());
        }
        store.delete();
        dir.delete();
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, "standin".toCharArray());
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("server", keys.getCertificate("server"));
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        return context;
    }

    /** What a socket server does with each client's frames. */
    public interface FrameHandler {
        void onFrame(Link link, JsonValue frame) throws Exception;

        void onClose(Link link);
    }

    /** Accepts TLS clients on the loopback port; each gets a thread that reads its frames in order. */
    private void serve(int port, FrameHandler handler) throws IOException {
        ServerSocket server = tls.getServerSocketFactory()
            .createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Link link = new Link(server.accept());
                    Thread reader = new Thread(() -> link.read(handler), "stand-in " + port);
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in accept " + port);
        accept.setDaemon(true);
        accept.start();
    }

    /** One client's socket: frames are a 4-byte big-endian length and UTF-8 JSON, as the client's SocketConnection. */
    public static final class Link {
        public final Socket socket;
        private final DataOutputStream out;
        /** The account logged in on this link, once it has authenticated. */
        public Accounts.Account account;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        void read(FrameHandler handler) {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    String text = new String(data, StandardCharsets.UTF_8);
                    trace("<- " + text);
                    try {
                        handler.onFrame(this, new JsonReader().parse(text));
                    } catch (Exception e) {
                        System.err.println("stand-in: " + e + " on " + text);
                    }
                }
            } catch (IOException e) {
                handler.onClose(this);
            }
        }

        /** Sends a frame: a JSON text, a JsonValue, a map of keys to values, or an object written by libGDX's Json. */
        public synchronized void send(Object message) {
            String text = toJson(message);
            trace("-> " + text);
            try {
                byte[] data = text.getBytes(StandardCharsets.UTF_8);
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }

    /**
     * JSON text for a JSON text, a JsonValue, a map (object) whose values are numbers, strings, booleans, maps, lists,
     * arrays or JsonValues, or any other object as libGDX's Json writes it (a client message class, say).
     */
    public static String toJson(Object message) {
        if (message instanceof String) {
            return (String) message;
        }
        if (!(message instanceof Map)) {
            return message instanceof JsonValue ? ((JsonValue) message).toJson(JsonWriter.OutputType.json)
                : json().toJson(message);
        }
        StringWriter text = new StringWriter();
        JsonWriter writer = new JsonWriter(text);
        writer.setOutputType(JsonWriter.OutputType.json);
        try {
            write(writer, message);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    private static void write(JsonWriter writer, Object value) throws IOException {
        if (value instanceof Map) {
            writer.object();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writer.name((String) entry.getKey());
                write(writer, entry.getValue());
            }
            writer.pop();
        } else if (value instanceof Collection || value instanceof Object[]) {
            writer.array();
            for (Object element : value instanceof Collection ? ((Collection<?>) value).toArray() : (Object[]) value) {
                write(writer, element);
            }
            writer.pop();
        } else if (value instanceof JsonValue) {
            writer.json(((JsonValue) value).toJson(JsonWriter.OutputType.json));
        } else {
            writer.value(value);
        }
    }

    /** libGDX's Json as the stand-in writes: plain JSON, no class tags. */
    public static Json json() {
        Json json = new Json(JsonWriter.OutputType.json);
        json.setTypeName(null);
        json.setUsePrototypes(false);
        return json;
    }

    /** An ordered JSON object from keys and values in turn. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** With -Dserver.trace=true every frame in and out is printed. */
    static void trace(String line) {
        if (Boolean.getBoolean("server.trace")) {
            System.out.println("stand-in " + line);
        }
    }
}
