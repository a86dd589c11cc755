/*
 * Shows a list of ChatMessage as RecyclerView rows inflated from ChatItemBinding. Each bind puts
 * the message's content into the row's text view and hands the message and the one shared
 * ItemListener to the binding as variables.
 */
package com.ixrivo.voicelib.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivo.community.databinding.ChatItemBinding;
import com.ixrivo.voicelib.model.ChatMessage;

import java.util.List;

/**
 * Chat rows, each one a chat_item bound through ChatItemBinding to its message and the listener.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

    /**
     * Held as given, not copied: getItemCount reads the list's current size, so a caller that
     * changes the list must also notify the adapter.
     */
    private final List<ChatMessage> messages;
    private final ItemListener listener;

    public ChatAdapter(List<ChatMessage> messages, ItemListener listener) {
        this.messages = messages;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        return new Holder(ChatItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatMessage msg = messages.get(position);
        // The binding sets the row's look; the text itself is put in here.
        holder.binding.chatItemContentText.setText(msg.getMessage().getContent());
        holder.binding.setMsg(msg);
        holder.binding.setHandler(listener);
        // Applies the variables now instead of on the next frame, so a recycled row doesn't first
        // show the previous message's state.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ChatItemBinding binding;

        Holder(ChatItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
