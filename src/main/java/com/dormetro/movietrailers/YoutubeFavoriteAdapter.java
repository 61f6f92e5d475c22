package com.dormetro.movietrailers;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows the favorites by title. Each row's button removes that favorite and its row. */
public class YoutubeFavoriteAdapter extends RecyclerView.Adapter<YoutubeVideoAdapter.YoutubeViewHolder> {

    private Context context;
    private ArrayList<YoutubeVideoModel> youtubeVideoModelArrayList;

    public YoutubeFavoriteAdapter(Context context, ArrayList<YoutubeVideoModel> youtubeVideoModelArrayList) {
        this.context = context;
        this.youtubeVideoModelArrayList = youtubeVideoModelArrayList;
    }

    @Override
    public YoutubeVideoAdapter.YoutubeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YoutubeVideoAdapter.YoutubeViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final YoutubeVideoAdapter.YoutubeViewHolder holder, int position) {
        holder.videoTitle.setText(youtubeVideoModelArrayList.get(position).getVideoTitle());
        holder.videoButton.setText(R.string.remove_name);
        holder.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int removed = holder.getAdapterPosition();
                FavoritesDBAdapter fhlp = new FavoritesDBAdapter(context);
                fhlp.open();
                fhlp.deleteFavorite(youtubeVideoModelArrayList.get(removed).getVideoID());
                fhlp.close();
                // The list is the activity's own, so its tap positions follow the removal.
                youtubeVideoModelArrayList.remove(removed);
                notifyItemRemoved(removed);
                // As when FavoritesActivity fills the list: an empty list shows the empty text.
                if (youtubeVideoModelArrayList.isEmpty()) {
                    TextView favoritetext = ((Activity) context).findViewById(R.id.favorite_text);
                    favoritetext.setVisibility(View.VISIBLE);
                    favoritetext.setText(R.string.favoritesempty_name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return youtubeVideoModelArrayList.size();
    }
}
