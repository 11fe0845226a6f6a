/*
 * Lists tones, one row each, with its label and a play icon. Tapping the row plays the tone
 * through PlayClickListener, and tapping the options icon opens the action dialog through
 * MoreOptionsClickListener. Both listeners keep only this adapter and the row index, and look up
 * the tone in tones when tapped.
 */
package app.ringtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SeltaDex.Ringtones.R;

import java.util.ArrayList;

import app.ringtones.host.RingtoneHostBase;
import app.ringtones.model.Tone;

public class ToneAdapter extends RecyclerView.Adapter<ToneAdapter.ToneViewHolder> {
    public Context context;
    /**
     * The listeners read this list by index at tap time, so changing it without rebinding changes
     * which tone a row acts on.
     */
    public ArrayList<Tone> tones;
    public RingtoneHostBase host;

    public ToneAdapter(Context context, ArrayList<Tone> tones, RingtoneHostBase host) {
        this.context = context;
        this.tones = tones;
        this.host = host;
    }

    @Override
    public ToneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_tone, parent, false);
        return new ToneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ToneViewHolder holder, int position) {
        Tone tone = tones.get(position);
        holder.alias.setText(tone.alias);
        // The play icon is reset on every bind so that a recycled row shows it.
        holder.playButton.setImageResource(R.drawable.ic_play);
        // The whole row, not only the play icon, starts playback.
        holder.itemView.setOnClickListener(new PlayClickListener(this, position));
        holder.moreOptions.setOnClickListener(new MoreOptionsClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return tones.size();
    }

    public class ToneViewHolder extends RecyclerView.ViewHolder {
        public TextView alias;
        public ImageView moreOptions;
        public ImageView playButton;

         public ToneViewHolder(View itemView) {
            super(itemView);
            alias = itemView.findViewById(R.id.tonAlias);
             moreOptions = itemView.findViewById(R.id.moreOptions);
             playButton = itemView.findViewById(R.id.playTone);
        }
    }
}
