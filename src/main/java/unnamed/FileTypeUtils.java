/*
 * Classifies a path as image, video or audio by its extension. The extension is the text after the
 * last dot in the last slash-separated segment, lowercased with the US locale so that case and the
 * device language do not change the result.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Media type by the file name's extension, case-insensitive. */
public final class FileTypeUtils {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac");

    public static boolean isImage(String path) {
        return IMAGES.contains(extension(path));
    }

    public static boolean isVideo(String path) {
        return VIDEOS.contains(extension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIOS.contains(extension(path));
    }

    private static String extension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // A name without a dot gives "", which is in no list, so all three checks return false.
        // "clip.MP4" gives "mp4", and "dir.v/file" gives "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
