/*
 * Shows a list of music tracks as rows with a title and a radio button, and lets tracks be marked
 * selected by URL. setData provides the list, onBindViewHolder copies each track's selected flag
 * into its radio button and forwards row clicks to the optional listener, and setRadio rewrites
 * the selected flags across the list and rebinds every row.
 */
package com.evsaren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.OnMusicClickListener;
import com.evsaren.models.Music;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicAdapterViewHolder> {

    private Context context;
    private List<Music> musicList;
    private OnMusicClickListener onMusicClickListener;

    public MusicAdapter(Context context) {
        this.context = context;
    }

    public MusicAdapter(Context context, OnMusicClickListener onMusicClickListener) {
        this.context = context;
        this.onMusicClickListener = onMusicClickListener;
    }

    /**
     * No notification is sent here, and getItemCount reads the list's size, so the list must be
     * set before the adapter is used.
     */
    public void setData(List<Music> musicList) {
        this.musicList = musicList;
    }

    @Override
    public MusicAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_adapter_item_view, parent, false);
        return new MusicAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MusicAdapterViewHolder viewHolder, int position) {
        final Music music = getMusicByPosition(position);
        viewHolder.tvMusicTitle.setTypeface(CommonHelper.getAppFontMedium());
        viewHolder.tvMusicTitle.setText(music.getMusicTitle());
        // The radio state comes from the model, not from the button, so a recycled row always
        // shows the track's own flag.
        viewHolder.radioSelect.setChecked(music.isSelected());

        viewHolder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMusicClickListener != null)
                    onMusicClickListener.onMusicClick(music);
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    private Music getMusicByPosition(int pos) {
        return musicList.get(pos);
    }

    /**
     * Marks every track whose URL matches the given one, ignoring case, as selected and clears the
     * rest; notifyDataSetChanged then rebinds all rows so their radio buttons follow the new
     * flags.
     */
    public void setRadio(Music audioMusic) {
        for (Music music : musicList) {
            if (music.getMusicUrl().equalsIgnoreCase(audioMusic.getMusicUrl())) {
                music.setSelected(true);
                continue;
            } else
                music.setSelected(false);

        }
        notifyDataSetChanged();
    }

    class MusicAdapterViewHolder extends RecyclerView.ViewHolder {

        private View parentView;
        private TextView tvMusicTitle;
        private RadioButton radioSelect;

        MusicAdapterViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            tvMusicTitle = itemView.findViewById(R.id.tvMusicTitle);
            radioSelect = itemView.findViewById(R.id.radioSelect);
        }
    }
}
