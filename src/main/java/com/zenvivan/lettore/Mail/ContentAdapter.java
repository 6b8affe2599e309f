/*
 * Shows local image and video files as RecyclerView rows. On each bind the MIME type is guessed
 * from the file extension. The row then either decodes the file as a bitmap or pulls a thumbnail
 * from the video's start with MediaMetadataRetriever. Taps on the media and on the close button go
 * to the two listeners passed to the constructor, with the row's position at the moment of the
 * tap. After construction, only updateData changes the file list, and it diffs old against new so
 * the RecyclerView animates the change.
 */
package com.zenvivan.lettore.Mail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context mContext;

    private final OnCloseButtonClickListener closeButtonClickListener;

    private final OnItemClickListener itemClickListener;

    /**
     * The adapter owns this list, and elements are copied in rather than the caller's list being
     * kept. Later changes to the caller's list therefore cannot put the adapter out of step with
     * the RecyclerView.
     */
    private List<File> files = new ArrayList<>();

    public ContentAdapter(Context context, List<File> files, OnItemClickListener itemClickListener, OnCloseButtonClickListener closeBtnListener) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;

        this.files.addAll(files);

        this.itemClickListener = itemClickListener;
        this.closeButtonClickListener = closeBtnListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.conent_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File currentFile = files.get(position);

        boolean isVideo = isVideo(currentFile);

        if (isVideo) {
            holder.videoView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);

            Bitmap videoThumbnail = getVideoThumbnail(Uri.parse(currentFile.getAbsolutePath()));

            if (videoThumbnail != null) holder.videoThumbnailView.setImageBitmap(videoThumbnail);
        } else {
            holder.videoView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);

            // decodeFile returns null for an unreadable or non-image file, and
            // setImageBitmap(null) then shows no image.
            Bitmap bitmap = BitmapFactory.decodeFile(currentFile.getAbsolutePath());
            holder.imageView.setImageBitmap(bitmap);
        }

        // Listeners are set again on every bind, replacing the ones the same views held for an
        // earlier row.
        holder.bind(isVideo(currentFile), position, this.closeButtonClickListener, this.itemClickListener);
    }

    /**
     * Returns a frame at or near time zero, or null if the source can't be opened or gives no
     * frame. Exceptions are printed, not thrown.
     */
    private Bitmap getVideoThumbnail(Uri uri) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        try {
            mediaMetadataRetriever.setDataSource(this.mContext, uri);

            // Ottieni il thumbnail del video dall'URI
            bitmap = mediaMetadataRetriever.getFrameAtTime(0); // Consenti di ottenere il primo frame come thumbnail
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released on both paths, also when the file could not be read.
            try { mediaMetadataRetriever.release(); } catch (Exception e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Replaces the contents so that rows are inserted, removed or moved rather than all rebound.
     */
    public void updateData(List<File> newContentList) {
        FileDiffCallback diffCallback = new FileDiffCallback(this.files, newContentList);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        // The diff has to be computed before clearing, because FileDiffCallback holds this same
        // list object as its old list. Clearing first would make it compare an emptied list.
        files.clear();
        files.addAll(newContentList);

        // Dispatched after the swap, so getItemCount already reports the new size when the
        // RecyclerView applies the updates.
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Returns the MIME type MimeTypeMap knows for the lowercased text after the last dot, or null.
     * For example, "IMG.JPG" gives "jpg" and "image/jpeg". A name with no dot gives lastIndexOf
     * -1, so the whole name is looked up.
     */
    public String getMimeType(File file) {
        // The extension is read off the name, which may hold spaces or other characters that a
        // URL may not.
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getMimeTypeFromExtension(extension.toLowerCase());
    }

    /**
     * A null MIME type counts as not a video, so files with unknown extensions take the image
     * branch.
     */
    public boolean isVideo(File file) {
        String mimeType = getMimeType(file);
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * Each row has both an image view and a video container; onBindViewHolder shows one and hides
     * the other.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView, closeView;
        final ConstraintLayout videoView;
        final ImageView videoThumbnailView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            videoView = view.findViewById(R.id.video);
            closeView = view.findViewById(R.id.closeBtn);
            videoThumbnailView = view.findViewById(R.id.thumbnail);
        }

        /**
         * Only the visible container gets a click listener. The listeners report the holder's
         * position at the time of the tap, as a removal above moves a row without binding it again.
         */
        public void bind(boolean isVideo, int position, OnCloseButtonClickListener closeButtonClickListener, OnItemClickListener itemClickListener) {
            if (isVideo) {
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getBindingAdapterPosition is RecyclerView.NO_POSITION (-1) once the row
                        // has left the adapter, and the listener receives that value as it is.
                        itemClickListener.onItemClick(isVideo, getBindingAdapterPosition());
                    }
                });
            } else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(isVideo, getBindingAdapterPosition());
                    }
                });
            }

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeButtonClickListener.onCloseButtonClick(getBindingAdapterPosition());
                }
            });
        }
    }

    private static class FileDiffCallback extends DiffUtil.Callback {

        private final List<File> oldList;
        private final List<File> newList;

        public FileDiffCallback(List<File> oldList, List<File> newList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is the object reference. A new File instance with an equal path counts as a
            // different item, so it is removed and inserted rather than kept.
            return oldList.get(oldItemPosition) == newList.get(newItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // java.io.File is immutable, so the same reference also means unchanged contents and
            // the row is not rebound.
            return oldList.get(oldItemPosition) == newList.get(newItemPosition);
        }
    }

    /**
     * isVideo is the flag computed when the row was bound; position is read when the tap happens.
     */
    public interface OnItemClickListener {
        void onItemClick(boolean isVideo, int position);
    }

    public interface OnCloseButtonClickListener {
        void onCloseButtonClick(int position);
    }
}
