// Stand-in for the recitation server that the app calls (its audio list and audio files), which
// can't be had here. It serves the files of a folder on 127.0.0.1:
//   GET  /Quran_Reciters/audios/<name>       the file, with its Content-Length
//   POST /Quran_Reciters/quranaudiourdu.php  {"success":1,"url":"<its base for the audio files>",
//        "AudioData":[{"audio_0":"<name>"},{"audio_1":"<name>"},...]}, the folder's files in surah
//        order (the number their name starts with)
// Start it with: java -cp target/classes server.RecitationServer FOLDER [PORT]
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

public class RecitationServer {
    private static final String AUDIOS = "/Quran_Reciters/audios/";
    private final HttpServer server;

    public RecitationServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(AUDIOS, exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(AUDIOS.length()));
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), body);
                }
            }
            exchange.close();
        });
        server.createContext("/Quran_Reciters/quranaudiourdu.php", exchange -> {
            if (!exchange.getRequestMethod().equals("POST")) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            File[] files = folder.listFiles(File::isFile);
            Arrays.sort(files, Comparator.comparingInt(RecitationServer::surahNumber));
            StringBuilder json = new StringBuilder("{\"success\":1,\"url\":\"" + baseUrl() + AUDIOS + "\",\"AudioData\":[");
            for (int i = 0; i < files.length; i++) {
                json.append(i == 0 ? "" : ",").append("{\"audio_").append(i).append("\":\"").append(files[i].getName()).append("\"}");
            }
            byte[] answer = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
    }

    private static int surahNumber(File file) {
        return Integer.parseInt(file.getName().replaceAll("\\D.*", ""));
    }

    /** Scheme, host and port, the value that the app's quran.server setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RecitationServer server = new RecitationServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " at " + server.baseUrl());
    }
}
