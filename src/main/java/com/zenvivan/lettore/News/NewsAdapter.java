/*
 * Shows a list of NewsModel items in a RecyclerView, one inflated row per item with its title and
 * an optional priority icon. The adapter keeps its own copy of the items. updateData replaces that
 * copy and lets DiffUtil work out which rows to insert, remove, move or rebind, matching items by
 * id and comparing their title, body and priority. Each bound row gets a transition name built
 * from its adapter position, for shared-element animations.
 */
package com.zenvivan.lettore.News;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Models.NewsModel;
import com.zenvivan.lettore.R;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * The adapter reads only from this list. It is filled by copying elements, so later changes to
     * the caller's list are not seen until updateData runs.
     */
    private List<NewsModel> newsModels = new ArrayList<>();

    public NewsAdapter(Context context, List<NewsModel> newsModels) {
        this.inflater = LayoutInflater.from(context);
        this.newsModels.addAll(newsModels);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.news_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewsModel newsModel = newsModels.get(position);
        holder.title.setText(newsModel.getTitle());
        // Priority 1 shows the warning drawable, 2 shows the alert drawable, and any other value
        // hides the icon. GONE must be set explicitly because a recycled holder may still show the
        // icon of a previous row.
        switch (newsModel.getPriority()) {
            case 1:
                holder.priorityImage.setVisibility(View.VISIBLE);
                holder.priorityImage.setImageResource(R.drawable.baseline_warning_24);
                break;
            case 2:
                holder.priorityImage.setVisibility(View.VISIBLE);
                holder.priorityImage.setImageResource(R.drawable.baseline_alert);
                break;
            default:
                holder.priorityImage.setVisibility(View.GONE);
                break;
        }

        // The name depends on position, not id: position 3 gets transition_news_title_details_3,
        // so a receiving screen must build the same string from the same position.
        ViewCompat.setTransitionName(holder.newsRvItem, "transition_news_title_details_" + position);
        Log.d("Lettore-LOG", "transition name в NewsAdapter => transition_news_title_details_" + position);
    }

    @Override
    public int getItemCount() {
        return newsModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        final ImageView priorityImage;
        final TextView title;
        final LinearLayout newsRvItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            priorityImage = itemView.findViewById(R.id.priorityIcon);
            title = itemView.findViewById(R.id.titleNewsTv);
            newsRvItem = itemView.findViewById(R.id.newsRvItem);
        }
    }

    public void updateData(List<NewsModel> newNews) {
        // The diff must be computed before clear(). NewsDiffCallback holds this same list object
        // as its old list, so clearing first would make the old size zero and turn every row into
        // an insertion.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NewsDiffCallback(this.newsModels, newNews));
        newsModels.clear();
        newsModels.addAll(newNews);
        diffResult.dispatchUpdatesTo(this);
    }

    private static class NewsDiffCallback extends DiffUtil.Callback {

        private final List<NewsModel> oldList;
        private final List<NewsModel> newList;

        public NewsDiffCallback(List<NewsModel> oldList, List<NewsModel> newList) {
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
            // Identity is the id alone: two items with equal ids count as the same row even if
            // their titles differ, and DiffUtil then asks areContentsTheSame whether the row needs
            // rebinding.
            return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            NewsModel oldItem = oldList.get(oldItemPosition);
            NewsModel newItem = newList.get(newItemPosition);
            // Only title, body and priority are compared, so a change in any other field does not
            // cause the row to be rebound.
            return oldItem.getTitle().equals(newItem.getTitle())
                    && oldItem.getBody().equals(newItem.getBody())
                    && oldItem.getPriority() == newItem.getPriority();
        }
    }
}
