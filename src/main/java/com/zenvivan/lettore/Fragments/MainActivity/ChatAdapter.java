/*
 * Shows chat messages in a RecyclerView, with user messages and bot messages in separate row
 * layouts. getItemViewType picks the type from isUser, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder sets the message text on either holder.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.R;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept as passed, so the caller adds messages to it and must then notify the
     * adapter before the rows update.
     */
    private final List<Message> messageList;
    private static final int VIEW_TYPE_USER = 0;
    private static final int VIEW_TYPE_BOT = 1;

    public ChatAdapter(List<Message> messageList) {
        this.messageList = messageList;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a message whose isUser is true gets type 0 and the user layout; any other
        // message gets type 1 and the bot layout.
        return messageList.get(position).isUser() ? VIEW_TYPE_USER : VIEW_TYPE_BOT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_USER) {
            View view = inflater.inflate(R.layout.item_message_user, parent, false);
            return new UserViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_message_bot, parent, false);
            return new BotViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = messageList.get(position);

        // The holder class is checked because each type has its own tvMessage field; a holder of
        // neither class is left unbound.
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).tvMessage.setText(message.getText());
        } else if (holder instanceof BotViewHolder) {
            ((BotViewHolder) holder).tvMessage.setText(message.getText());
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final TextView tvMessage;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tvMessage);
        }
    }

    static class BotViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivBotIcon;
        final TextView tvMessage;

        /**
         * The icon view comes from the bot layout, and binding changes only the text.
         */
        BotViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBotIcon = itemView.findViewById(R.id.ivBotIcon);
            tvMessage = itemView.findViewById(R.id.tvMessage);
        }

    }
}
