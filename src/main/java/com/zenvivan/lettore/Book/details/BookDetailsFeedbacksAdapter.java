/*
 * Binds a list of book feedbacks to cards that show the author, the text, the date, a star rating
 * of 1 to 5 and an avatar. Each bind sets both styling branches explicitly, covering the
 * background, tint, name and avatar source. This way a recycled card never keeps the previous
 * row's look. Avatars of named authors load through Glide into a target stored on the holder, so a
 * rebind can cancel the earlier load. updateData swaps in a copy of new data and rebinds every
 * row. Binding uses java.time, so it needs API 26.
 */
package com.zenvivan.lettore.Book.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvivan.lettore.Models.BookFeedbacksModel;
import com.zenvivan.lettore.R;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class BookDetailsFeedbacksAdapter extends RecyclerView.Adapter<BookDetailsFeedbacksAdapter.ViewHolder>{
    /**
     * The empty list is only an initial value, because the constructor replaces it with the
     * caller's list, held by reference.
     */
    private List<BookFeedbacksModel> bookFeedbacksModels = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * The context is kept to look up drawables while binding.
     */
    private Context mContext;

    public BookDetailsFeedbacksAdapter(Context context, List<BookFeedbacksModel> bookFeedbacksModels) {
        this.inflater = LayoutInflater.from(context);
        this.bookFeedbacksModels = bookFeedbacksModels;
        mContext = context;
    }

    @NonNull
    @Override
    public BookDetailsFeedbacksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.book_feedback_item, parent, false);
        return new BookDetailsFeedbacksAdapter.ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onBindViewHolder(@NonNull BookDetailsFeedbacksAdapter.ViewHolder holder, int position) {
        if(!bookFeedbacksModels.isEmpty()) {
            BookFeedbacksModel bookFeedbackModel = bookFeedbacksModels.get(position);
            holder.feedback.setText(bookFeedbackModel.getFeedback());
            // The pattern gives a two-digit day, the full month name in the default locale and a
            // four-digit year.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd MMMM yyyy");
            // getCreateAt must return a java.time value with day, month and year fields, or format
            // throws.
            holder.publishDate.setText(bookFeedbackModel.getCreateAt().format(formatter));
            if(bookFeedbackModel.isAnonymous()) {
                // Anonymous feedback shows a fixed label instead of the stored user name.
                holder.name.setText("Анонимно");
            } else {
                holder.name.setText(bookFeedbackModel.getUserName());
            }

            // The user's own feedback gets the selected background with the tint removed, so the
            // drawable's own colours show. Other feedback gets the library background tinted a
            // fixed colour. Setting both values in each branch keeps recycled cards from mixing
            // styles.
            if(bookFeedbackModel.isMy()) {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.rounded_layout_selected));
                holder.layout.setBackgroundTintList(null);
            } else {
                holder.layout.setBackground(mContext.getDrawable(R.drawable.rounded_layout_for_library));
                ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#FFE5DB"));
                holder.layout.setBackgroundTintList(colorStateList);
            }

            // Anonymous authors get the placeholder person icon. For everyone else the avatar is
            // loaded by Glide below. A recycled holder first stops its earlier row's avatar load.
            Glide.with(holder.itemView.getContext()).clear(holder.avatarLoad);
            if(bookFeedbackModel.isAnonymous()) {
                holder.avatar.setImageDrawable(mContext.getDrawable(R.drawable.person_24px));
            }

            // Rating N fills the first N stars and outlines the rest, so 3 gives stars 1–3 filled
            // and stars 4–5 outlined. A value outside 1–5 matches no case, so the stars keep
            // whatever an earlier bind set.
            switch (bookFeedbackModel.getRaiting()) {
                case 5:
                    holder.star1.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star2.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star3.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star4.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star5.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    break;
                case 4:
                    holder.star1.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star2.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star3.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star4.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star5.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_border_24));
                    break;
                case 3:
                    holder.star1.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star2.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star3.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star4.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_border_24));
                    holder.star5.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_border_24));
                    break;
                case 2:
                    holder.star1.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star2.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star3.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_border_24));
                    holder.star4.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_border_24));
                    holder.star5.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_border_24));
                    break;
                case 1:
                    holder.star1.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_24));
                    holder.star2.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_border_24));
                    holder.star3.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_border_24));
                    holder.star4.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_border_24));
                    holder.star5.setImageDrawable(mContext.getDrawable(R.drawable.baseline_star_border_24));
                    break;
            }
            if (!bookFeedbackModel.isAnonymous()) {
                // The load runs only for named authors, and its target is stored in avatarLoad so
                // the clear call above can cancel it on the next bind. If the load fails, the
                // error drawable is shown. Clearing leaves the image as it is, because
                // onLoadCleared does nothing.
                holder.avatarLoad = Glide.with(holder.itemView.getContext()).asBitmap()
                        .load(bookFeedbackModel.getUserAvatarUrl())
                        .error(R.drawable.error)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                holder.avatar.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the current list, which updateData replaces.
        return bookFeedbacksModels.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<BookFeedbacksModel> data) {
        // Copying into a fresh list means later changes to the caller's list don't reach the
        // adapter until updateData runs again.
        this.bookFeedbacksModels = new ArrayList<>();
        this.bookFeedbacksModels.addAll(data);
        // A full refresh rebinds every visible row, because no per-item change information is
        // computed.
        notifyDataSetChanged();

    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        final TextView name, feedback, publishDate;
        final ImageView avatar, star1, star2, star3, star4, star5;
        final ConstraintLayout layout;
        /**
         * The target of the last avatar load started for this holder, or null before any named
         * author has been bound.
         */
        CustomTarget<Bitmap> avatarLoad;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.userAvatar);
            name = itemView.findViewById(R.id.userName);
            feedback = itemView.findViewById(R.id.userFeedBack);
            publishDate = itemView.findViewById(R.id.date_publish);
            star1 = itemView.findViewById(R.id.star1);
            star2 = itemView.findViewById(R.id.star2);
            star3 = itemView.findViewById(R.id.star3);
            star4 = itemView.findViewById(R.id.star4);
            star5 = itemView.findViewById(R.id.star5);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
