/*
 * Shows the fixed reverb preset names in a RecyclerView and highlights the selected row with a
 * yellow background, while the other rows get a grey border. Tapping a title first sends its
 * position to the Callback, then stores that position as the selection and rebinds every row so
 * that only one is highlighted. The selection starts at 0, so "None" is highlighted until a tap or
 * an outside call to updatePreset changes it.
 */
package sydato.mp3musicplayer.playmusicapps.equalizer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sydato.mp3musicplayer.playmusicapps.R;

public class EqReverbAdapter extends RecyclerView.Adapter<EqReverbAdapter.ViewHolder>{
    private List<String> presetList;
    /**
     * Index of the highlighted row; it defaults to 0.
     */
    private int preset;
    private Context context;
    private Callback listener;

    interface Callback {
        void onPresetSelected(int presetPosition);
    }

    /**
     * Item holder class
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;

        /**
         * Constructor for ViewHolder class
         *
         * @param itemView : view
         */
        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);

            title.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener gets the position before the highlight moves, and the same position is
            // passed to updatePreset.
            listener.onPresetSelected(getAdapterPosition());
            updatePreset(getAdapterPosition());
        }

    }

    /**
     * Get item count
     *
     * @return : size
     */
    @Override
    public int getItemCount() {
        return presetList.size();
    }

    /**
     * Constructor for adapter
     *
     * @param context     : context
     * @param callback    : preset selection listener
     */
    public EqReverbAdapter(Context context, Callback callback) {
        // Fills presetList before anything else, so getItemCount has a list to size.
        setupPreset();
        this.context = context;
        this.listener = callback;
    }

    private void setupPreset() {
        presetList = new ArrayList<>();
        presetList.add("None");
        presetList.add("Small Room");
        presetList.add("Medium Room");
        presetList.add("Large Room");
        presetList.add("Medium Hall");
        presetList.add("Large Hall");
        presetList.add("Plate");

    }

    /**
     * On bind of view holder
     *
     * @param holder   : holder
     * @param position : position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title.setText(presetList.get(position));
        // For example, with preset 2 the "Medium Room" row turns yellow. The else branch is needed
        // because recycled holders keep their old background.
        if (this.preset == position) {
            holder.title.setBackground(ContextCompat.getDrawable(context,R.drawable.curved_background_button_yellow));
        }
        else
        {
            holder.title.setBackground(ContextCompat.getDrawable(context,R.drawable.curved_border_button_grey));
        }

    }

    /**
     * On create view holder
     *
     * @param parent   : parent
     * @param viewType : view type
     * @return : View holder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_eq_preset, parent, false));
    }

    public void updatePreset(int preset) {
        this.preset = preset;
        // Rebinding every row clears the previous highlight. A preset outside 0 to 6 highlights no
        // row.
        notifyDataSetChanged();
    }
}
