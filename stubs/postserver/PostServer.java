// Stand-in for the site's post pages (www.instagram.com/p/CODE/) and their media files: each folder <root>/<CODE> is a post.
package postserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** GET /anything/p/CODE/: a page describing root/CODE's files (one: photo or video; several: carousel); GET /media/CODE/FILE. */
public class PostServer {
    private static final Pattern MEDIA = Pattern.compile("/media/([^/]+)/([^/]+)");
    private static final Pattern POST = Pattern.compile(".*/p/([^/]+)/?");
    private final ServerSocket socket;
    private final File root;

    private PostServer(ServerSocket socket, File root) {
        this.socket = socket;
        this.root = root;
    }

    /** Listens on 127.0.0.1 at the port (0 picks a free one), one daemon thread per connection. */
    public static PostServer start(int port, File root) throws IOException {
        PostServer server = new PostServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), root);
        daemon(server::acceptLoop);
        return server;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable body) {
        Thread thread = new Thread(body, "post-server");
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                daemon(() -> serve(client));
            } catch (IOException closedByStop) {
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client; OutputStream out = c.getOutputStream()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            } // skips the headers
            String path = request.length > 1 ? request[1].split("[?#]", 2)[0] : "";
            Matcher media = MEDIA.matcher(path);
            Matcher post = POST.matcher(path);
            File[] files = post.matches() ? files(decode(post.group(1))) : null;
            File[] folder = media.matches() ? files(decode(media.group(1))) : null;
            File file = folder == null ? null : new File(new File(root, decode(media.group(1))), decode(media.group(2)));
            if (file != null && Arrays.asList(folder).contains(file)) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head(out, "200 OK", type == null ? "application/octet-stream" : type, file.length());
                Files.copy(file.toPath(), out);
            } else {
                byte[] body = (files != null ? page(decode(post.group(1)), files) : "Not Found").getBytes(StandardCharsets.UTF_8);
                head(out, files != null ? "200 OK" : "404 Not Found", "text/" + (files != null ? "html" : "plain") + "; charset=utf-8", body.length);
                out.write(body);
            }
        } catch (IOException clientGone) {
        }
    }

    private static void head(OutputStream out, String status, String type, long length) throws IOException {
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The post's files (not hidden) sorted by name, or null for an unknown code or an empty folder. */
    private File[] files(String code) {
        File[] files = code.startsWith(".") || code.contains("/") ? null
                : new File(root, code).listFiles(f -> f.isFile() && !f.getName().startsWith("."));
        if (files != null) {
            Arrays.sort(files);
        }
        return files == null || files.length == 0 ? null : files;
    }

    private String page(String code, File[] files) throws IOException {
        // Media links point back at this server's /media/ path rather than at separate media
        // hosts, as on the real site.
        String base = "http://127.0.0.1:" + getPort() + "/media/" + encode(code) + "/";
        String media = node(base, files[0]);
        if (files.length > 1) {
            StringBuilder edges = new StringBuilder();
            for (File f : files) {
                edges.append(edges.length() == 0 ? "" : ",").append("{\"node\":").append(node(base, f)).append('}');
            }
            media = "{\"is_video\":false,\"display_url\":" + quote(base + encode(files[0].getName()))
                    + ",\"edge_sidecar_to_children\":{\"edges\":[" + edges + "]}}";
        }
        // The page holds nothing but the script that sets window._sharedData, with only the fields
        // built above; the real post page carries much more markup and data.
        return "<!DOCTYPE html><html><head><title>Post</title></head><body><script type=\"text/javascript\">"
                + "window._sharedData = {\"entry_data\":{\"PostPage\":[{\"graphql\":{\"shortcode_media\":"
                + media + "}}]}};</script></body></html>";
    }

    /** A video (by extension) also uses its own file as display_url. */
    private static String node(String base, File file) throws IOException {
        String url = quote(base + encode(file.getName()));
        boolean video = file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|webm|mkv|mov)");
        return "{\"is_video\":" + video + ",\"display_url\":" + url + (video ? ",\"video_url\":" + url : "") + "}";
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            out.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 || ch == '<' ? String.format("\\u%04x", (int) ch) : "" + ch);
        }
        return out.append('"').toString();
    }

    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    /** Usage: java stubs/postserver/PostServer.java PORT FOLDER (prints a link to copy per post folder). */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java stubs/postserver/PostServer.java PORT FOLDER");
            System.exit(2);
        }
        File root = new File(args[1]);
        PostServer server = start(Integer.parseInt(args[0]), root);
        String[] codes = root.list((dir, name) -> new File(dir, name).isDirectory() && !name.startsWith("."));
        codes = codes == null || codes.length == 0 ? new String[] {"CODE"} : codes;
        Arrays.sort(codes);
        System.out.println("Serving the posts in " + root.getAbsolutePath() + "; copy a link such as:");
        for (String code : codes) {
            System.out.println("http://127.0.0.1:" + server.getPort() + "/www.instagram.com/p/" + encode(code) + "/");
        }
        Thread.currentThread().join();
    }
}
