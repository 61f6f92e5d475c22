package com.dormetro.movietrailers;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shows trailers by title. Each row's button says whether the trailer is a favorite and saves or
 * removes it.
 */
public class YoutubeVideoAdapter extends RecyclerView.Adapter<YoutubeVideoAdapter.YoutubeViewHolder> {

    private Context context;
    private ArrayList<YoutubeVideoModel> youtubeVideoModelArrayList;

    public YoutubeVideoAdapter(Context context, ArrayList<YoutubeVideoModel> youtubeVideoModelArrayList) {
        this.context = context;
        this.youtubeVideoModelArrayList = youtubeVideoModelArrayList;
    }

    /** A row of a trailer list: the title and one button. */
    static class YoutubeViewHolder extends RecyclerView.ViewHolder {
        TextView videoTitle;
        Button videoButton;

        YoutubeViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_video_row, parent, false));
            videoTitle = itemView.findViewById(R.id.video_title);
            videoButton = itemView.findViewById(R.id.video_button);
        }
    }

    @Override
    public YoutubeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YoutubeViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final YoutubeViewHolder holder, int position) {
        final YoutubeVideoModel youtubeVideoModel = youtubeVideoModelArrayList.get(position);
        holder.videoTitle.setText(youtubeVideoModel.getVideoTitle());
        FavoritesDBAdapter fhlp = new FavoritesDBAdapter(context);
        fhlp.open();
        holder.videoButton.setText(isFavorite(fhlp, youtubeVideoModel.getVideoID()) ? R.string.saved_name : R.string.save_name);
        fhlp.close();
        holder.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesDBAdapter fhlp = new FavoritesDBAdapter(context);
                fhlp.open();
                boolean saved = isFavorite(fhlp, youtubeVideoModel.getVideoID());
                if (saved) {
                    fhlp.deleteFavorite(youtubeVideoModel.getVideoID());
                } else {
                    fhlp.insertFavorite(youtubeVideoModel.getVideoID(), youtubeVideoModel.getVideoTitle());
                }
                fhlp.close();
                Toast.makeText(context, saved ? R.string.favoriteremoved_name : R.string.favoriteadded_name,
                        Toast.LENGTH_SHORT).show();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    private static boolean isFavorite(FavoritesDBAdapter fhlp, String videoID) {
        Cursor favcursor = fhlp.fetchIDFavorites(videoID);
        boolean saved = favcursor.getCount() > 0;
        favcursor.close();
        return saved;
    }

    @Override
    public int getItemCount() {
        return youtubeVideoModelArrayList.size();
    }
}
