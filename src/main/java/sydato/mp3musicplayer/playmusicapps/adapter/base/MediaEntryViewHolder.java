package sydato.mp3musicplayer.playmusicapps.adapter.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sydato.mp3musicplayer.playmusicapps.R;

/** Row holder over the ids image, title, text and menu (any may be missing); a row click calls onClick. */
public class MediaEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView image;
    public TextView title;
    public TextView text;
    @Nullable
    public View menu;

    public MediaEntryViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
        text = itemView.findViewById(R.id.text);
        menu = itemView.findViewById(R.id.menu);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
