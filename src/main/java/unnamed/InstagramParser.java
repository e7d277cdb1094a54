/*
 * Fetches a post page with Jsoup, cuts out the JSON assigned to window._sharedData and reads its
 * media node into a PostInfo. For a multi-slide post, each slide becomes a child PostInfo that has
 * no children of its own. The code assumes both script markers and every required key are present;
 * a missing key raises JSONException, and network failures raise IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class InstagramParser {

    public static PostInfo fetchPost(String url) throws IOException, JSONException {
        Document doc = Jsoup.connect(url).get();
        String content = doc.outerHtml();
        final String sharedKey = "window._sharedData = ";
        // The text between the last "window._sharedData = " and the last ";</script>" is kept and
        // trimmed. For example, window._sharedData = {"a":1};</script> yields {"a":1}.
        content = content.substring(content.lastIndexOf(sharedKey) + sharedKey.length(), content.lastIndexOf(";</script>")).trim();
        JSONObject jsonData = new JSONObject(content);
        // The media object is read from entry_data, PostPage[0], graphql, shortcode_media;
        // getJSONObject throws if any step is absent.
        JSONObject mediaData = jsonData.getJSONObject("entry_data")
                .getJSONArray("PostPage")
                .getJSONObject(0)
                .getJSONObject("graphql")
                .getJSONObject("shortcode_media");
        boolean isVideo = mediaData.getBoolean("is_video");

        // videoUrl stays null for photo posts, while display_url is always required.
        String videoUrl = isVideo ? mediaData.getString("video_url") : null;
        String imageUrl = mediaData.getString("display_url");

        PostInfo[] children = null;

        if (mediaData.has("edge_sidecar_to_children")) {
            JSONArray slides = mediaData.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
            children = new PostInfo[slides.length()];
            for (int i = 0; i < slides.length(); i++) {
                JSONObject slide = slides.getJSONObject(i).getJSONObject("node");
                // A slide's video_url is read only when the key exists, so image slides get null.
                children[i] = new PostInfo(slide.getBoolean("is_video"), 
                        slide.has("video_url") ? slide.getString("video_url") : null,
                        slide.getString("display_url"),
                        null);
            }
        }

        // children stays null, not an empty array, for single-media posts.
        return new PostInfo(isVideo, videoUrl, imageUrl, children);
    }

    public static class PostInfo {
        public boolean isVideo;
        public String videoUrl;
        public String displayUrl;
        public PostInfo[] children;

        public PostInfo(boolean isVideo, String videoUrl, String displayUrl, PostInfo[] children) {
            this.isVideo = isVideo;
            this.videoUrl = videoUrl;
            this.displayUrl = displayUrl;
            this.children = children;
        }

        @Override
        public String toString() {
            return "Instagram{" +
                    "isVideo=" + isVideo +
                    ", video='" + videoUrl + '\'' +
                    ", image='" + displayUrl + '\'' +
                    ", children=" + Arrays.toString(children) +
                    '}';
        }
    }
}
