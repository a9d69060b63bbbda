package com.prilaren.feedback.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.cn.R;
import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import listener.ActionCallback;

/**
 * The feedback chat's rows, one text row a message: the user's own messages and the replies in
 * rows of their own. A message that offers a refund opens the refund form through refundCallback
 * when tapped.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    public List<Message> messages = new ArrayList<>();
    /** The common question the user picked last, or null when none is picked. */
    public AppQuestion selectedQuestion;
    public ActionCallback refundCallback;

    public int getMessageCount() {
        return messages == null ? 0 : messages.size();
    }

    public int getLastPosition() {
        return getMessageCount() - 1;
    }

    /** The server id of the newest message shown, 0 when none has one. */
    public long getNewestMsgId() {
        long newest = 0;
        for (Message msg : messages) {
            newest = Math.max(newest, msg.getMsgId());
        }
        return newest;
    }

    public void setMessages(List<Message> list) {
        messages = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addMessages(List<Message> list) {
        messages.addAll(list);
        notifyDataSetChanged();
    }

    /** Adds the server's messages that are not shown yet and keeps the server's ones in id order. */
    public void mergeMessages(List<Message> list) {
        for (Message msg : list) {
            if (indexOf(msg.getMsgId()) < 0) {
                messages.add(msg);
            }
        }
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                // Messages without a server id (0) stay after the stored ones.
                long ka = a.getMsgId() <= 0 ? Long.MAX_VALUE : a.getMsgId();
                long kb = b.getMsgId() <= 0 ? Long.MAX_VALUE : b.getMsgId();
                return Long.compare(ka, kb);
            }
        });
        notifyDataSetChanged();
    }

    private int indexOf(long msgId) {
        if (msgId <= 0) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId() == msgId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return getMessageCount();
    }

    /** The user's own messages (1) sit at the right in their own bubble; replies (0) at the left. */
    @Override
    public int getItemViewType(int position) {
        return messages.get(position).isFromUser() ? 1 : 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(
                viewType == 1 ? R.layout.item_feedback_user : R.layout.item_feedback_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Message msg = messages.get(position);
        holder.textView.setText(msg.getContent());
        holder.itemView.setOnClickListener(msg.isWithRefund() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refundCallback != null) {
                    refundCallback.onAction();
                }
            }
        } : null);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public Holder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.tv_message);
        }
    }
}
