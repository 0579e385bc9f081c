/*
 * Shows a caller-owned list of saved accounts as RecyclerView rows and reports taps through a
 * Callback. The constructor keeps the list reference itself, so a delete tap shrinks the caller's
 * list too. A tap on a row's name passes that row's account to select. A tap on its delete icon
 * removes the account from the list, redraws the rows, and only then passes the account to delete.
 */
package com.rennonix.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.bean.account.UserEntity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.List;

/**
 * The saved accounts of the login page: a tap on a name chooses the account, the cross deletes it.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    private final List<UserEntity> list;
    private final Callback callback;

    public UserAdapter(List<UserEntity> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_user"), parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Held as a final local so both click handlers act on the account bound here, even if its
        // position shifts after another row is deleted.
        final UserEntity user = list.get(position);
        holder.nameView.setText(user.username);
        holder.nameView.setOnClickListener(OnClick.setOnClickListener(v -> callback.select(user)));
        // UserEntity does not override equals, so this removes the very object bound to the row.
        // notifyDataSetChanged redraws every row because all rows after the removed one move up.
        // The callback runs last, so it already sees the list without the account.
        holder.deleteView.setOnClickListener(OnClick.setOnClickListener(v -> {
            list.remove(user);
            notifyDataSetChanged();
            callback.delete(user);
        }));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView deleteView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_user_name"));
            deleteView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_user_delete"));
        }
    }

    /**
     * By the time delete is called, the account is gone from the list and from the screen.
     */
    public interface Callback {
        void select(UserEntity user);

        void delete(UserEntity user);
    }
}
