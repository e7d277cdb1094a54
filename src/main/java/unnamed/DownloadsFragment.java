/*
 * Shows downloaded photos or videos in a three-column grid and rereads the folder every time the
 * fragment resumes. newInstance stores the photo/video flag in the arguments. onCreateView builds
 * the grid and adapter, and onViewCreated reads the flag back. onResume then calls loadFiles,
 * which lists the folder, feeds the paths to the adapter and logs the count. Taps either toggle
 * selection or open the item. The action mode menu shares or deletes the selected paths; deleting
 * asks for confirmation and then reloads.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;
import com.apps.instasave.App;
import com.apps.instasave.PhotoActivity;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsFragment extends Fragment implements ActionMode.Callback, GalleryAdapter.SelectionListener {

    private TextView emptyView;
    private GalleryAdapter adapter;
    private boolean isVideo;


    /**
     * Arguments survive when the system re-creates the fragment, unlike constructor parameters, so
     * the flag is stored here and read back in onViewCreated.
     */
    public static DownloadsFragment newInstance(boolean isVideo) {
        DownloadsFragment fragment = new DownloadsFragment();
        Bundle args = new Bundle();
        args.putBoolean("KEY_IS_VIDEO", isVideo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        emptyView = view.findViewById(R.id.empty);

        DragSelectRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter = new GalleryAdapter(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag must be set here because onResume, which runs after this, calls loadFiles, and
        // loadFiles chooses the folder from it.
        isVideo = getArguments().getBoolean("KEY_IS_VIDEO");
        emptyView.setText(isVideo ? R.string.activity_downloads_videos_empty : R.string.activity_downloads_photos_empty);
        adapter.setSelectable(isVideo);
    }

    private void loadFiles() {
        String downloadDir = isVideo ? App.videoDir : App.photoDir;
        ArrayList<String> files = new ArrayList<>();
        // File.list returns null when the folder is missing or unreadable; the list then stays
        // empty and the empty view is shown.
        String[] items = new File(downloadDir).list();
        if (items != null && items.length > 0) {
            for (String item : items) {
                // Joined without a separator, so App.videoDir and App.photoDir must end with
                // one.
                item = downloadDir + item;
                if (FileTypeUtils.isImage(item) || FileTypeUtils.isVideo(item)) {
                    // Inserting at index 0 reverses the listing order, so files listed as a, b, c
                    // are shown as c, b, a. Entries that are neither image nor video are dropped.
                    files.add(0, item);
                }
            }
        }
        adapter.setPaths(files);
        // INVISIBLE rather than GONE keeps the empty view's layout space when files exist.
        emptyView.setVisibility(files.size() > 0 ? View.INVISIBLE : View.VISIBLE);

        AnalyticsManager.getInstance().log(new EventBuilder("ui_downloads", AnalyticsAction.RESULT)
                .putResult(files.size())
                .setSourceEvent(isVideo ? "ui_videos" : "ui_photos"));
    }

    @Override
    public void onItemClick(int index) {
        // While selection mode is on, a tap only toggles that item instead of opening it.
        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(index);
        } else {
            if (isVideo) {
                ShareUtils.openVideo(getContext(), adapter.getPaths().get(index));
            } else {
                // The whole path list and the tapped index are passed, so the photo viewer starts
                // at the tapped photo with all the others available.
                PhotoActivity.launch(getActivity(), adapter.getPaths(), index);
            }
        }
    }

    @Override
    public void onItemLongClick(int index) {
    }

    @Override
    public void onSelectionChanged(int count) {
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        adapter.setActionMode(mode);
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                shareSelected();
                break;

            case R.id.action_delete:
                deleteSelected();
                break;

        }
        // The mode is finished after any item; onDestroyActionMode then clears the adapter's
        // selection.
        mode.finish();
        return false;
    }

    private void shareSelected() {
        ShareUtils.shareFiles(getContext(), adapter.getSelectedPaths());
    }

    private void deleteSelected() {
        // The selected paths are captured before the dialog appears. mode.finish() runs right
        // after this method returns and clears the selection, so the lambda must use this list.
        List<String> files = adapter.getSelectedPaths();
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(R.string.activity_downloads_dialog_title)
                .setMessage(R.string.activity_downloads_dialog_message)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, (dialog1, which) -> {
                    for (String file : files) {
                        FileUtils.delete(file);
                    }
                    // Reloading after deletion updates both the grid and the empty view.
                    loadFiles();
                }).show();
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        adapter.clearSelection();
        adapter.setActionMode(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up files that were added or removed while the fragment
        // was not visible.
        loadFiles();
    }
}
