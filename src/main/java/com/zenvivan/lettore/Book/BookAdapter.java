/*
 * Binds a list of BookModel entries to grid cells that show only a book cover. Each bind gives the
 * cover image a transition name built from its position, then starts a Glide bitmap load from the
 * book's URL into a target stored on the holder. Storing the target lets the next bind of the same
 * holder cancel that load. The list is kept by reference, so the item count follows its current
 * size.
 */
package com.zenvivan.lettore.Book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.R;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<BookModel> bookModels;


    public BookAdapter(Context context, List<BookModel> bookModels) {
        this.inflater = LayoutInflater.from(context);
        this.bookModels = bookModels;
    }

    @NonNull
    @Override
    public BookAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.book_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String bitmapUrl = bookModels.get(position).getBitmapUrl();

        // Shared-element transitions match views by name, so this name is unique per position:
        // position 3 gives "transition_book_details_3".
        ViewCompat.setTransitionName(holder.bookImageView, "transition_book_details_" + position);
        Log.d("Lettore-LOG", "setTransitionName in BookAdapter => transition_book_details_" + position);

        // A recycled holder stops the load of its earlier book and shows the layout's cover until
        // this book's loads; a null or empty URL starts no load and keeps that cover.
        Glide.with(holder.itemView.getContext()).clear(holder.coverLoad);
        holder.bookImageView.setImageResource(R.drawable.book);
        if(bitmapUrl != null && !bitmapUrl.isEmpty()) {
            // The target is kept in coverLoad so that a later rebind can clear this load before it
            // finishes. If the load fails, Glide shows the error drawable instead.
            holder.coverLoad = Glide.with(holder.itemView.getContext()).asBitmap()
                    .load(bitmapUrl)
                    .error(R.drawable.error)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            holder.bookImageView.setImageBitmap(resource);
                        }

                        // Nothing runs here, so clearing a load leaves the image view as it is.
                        // The next bind resets it to the default cover.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return bookModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView bookImageView;
        /**
         * The target of the last cover load started for this holder, or null if no load has been
         * started yet.
         */
        CustomTarget<Bitmap> coverLoad;

        public ViewHolder(View view){
            super(view);
            bookImageView = view.findViewById(R.id.bookImg);
        }
    }
}
