/*
 * Stand-in for the quest server, which can't be had here: a plain JDK HTTP server that serves the
 * quest list file it is given at /improvium/quests.xml. The URL in ContainerData stays as it is;
 * the JVM's proxy settings (http.proxyHost, http.proxyPort) point the app at this server, which
 * answers the proxied request by its path.
 *
 * Run: java stubs/QuestServer.java stubs/quests.xml PORT   (PORT 0 takes a free port; the first
 * line printed names the port in use).
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class QuestServer {

    public static void main(String[] args) throws Exception {
        Path questList = Path.of(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/improvium/quests.xml", exchange -> {
            byte[] body = Files.readAllBytes(questList);
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Quest server on port " + server.getAddress().getPort());
    }
}
