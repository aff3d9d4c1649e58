// Stand-in for a MongoDB server (none is served): mongo-java-server with its in-memory backend,
// for runs of the stand-in servers with database.type mongodb. The data lives as long as it runs.
// Usage: java -cp <class path> standin.mongo.MongoStandIn [port]   (default 27017; "stop" or end of input stops it)
package standin.mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class MongoStandIn {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", port);
        System.out.println("[mongo] listening on 127.0.0.1:" + port);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            // Only "stop" (or the end of input) means something here.
        }
        server.shutdown();
        System.out.println("[mongo] stopped");
    }
}
