/*
 * Downloads the photo or video behind a shared Instagram link. handleSharedText fetches the post
 * info on the background executor; on success it saves either the post itself or each of its
 * children, and every download reports through the notifications this handler shares. The
 * constructor registers the handler as the DownloadMonitor listener and dispose removes it; the
 * monitor callbacks here are empty.
 */
package unnamed;

import com.apps.instasave.App;

public class InstagramLinkHandler implements DownloadMonitor.Listener {

    private final TaskNotifications<DownloadNotification> notifications;


    public InstagramLinkHandler() {
        notifications = new TaskNotifications<>();
        DownloadMonitor.setListener(this);
    }

    public void handleSharedText(String url) {
        if (url.contains("www.instagram.com")) {
            // If fetchPost throws, the success block is skipped and the error passes to the task
            // returned by onSuccessTask.
            Task.callAsync(() -> InstagramParser.fetchPost(url))
                    .onSuccessTask(task -> {
                        final InstagramParser.PostInfo info = task.getResult();

                        // When children are present, only the children are downloaded, one
                        // download each.
                        if (info.children == null) {
                            downloadMedia(info);
                        } else {
                            for (InstagramParser.PostInfo child : info.children) {
                                downloadMedia(child);
                            }
                        }

                        return null;
                    }, Task.immediateExecutor);
        }

    }

    public void downloadMedia(InstagramParser.PostInfo info) {
        // A video goes under App.videoDir and anything else goes under App.photoDir as its display
        // image; the file name comes from the URL.
        final String url = info.isVideo ? info.videoUrl : info.displayUrl;
        final String type = info.isVideo ? App.videoDir : App.photoDir;
        final String fileName = FileUtils.fileNameFromUrl(url);

        Downloader.getInstance().create(url).setPath(type + fileName)
                .setListener(new DownloadNotificationHelper(notifications)).start();
    }

    @Override
    public void onTaskRequested(DownloadTask task) {
    }

    @Override
    public void onTaskBegin(DownloadTask task) {
    }

    @Override
    public void onTaskStarted(DownloadTask task) {
    }

    @Override
    public void onTaskOver(DownloadTask task) {
    }

    public void dispose() {
        DownloadMonitor.setListener(null);
    }
}
