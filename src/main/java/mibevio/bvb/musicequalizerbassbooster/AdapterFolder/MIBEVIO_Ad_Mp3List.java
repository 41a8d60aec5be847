/*
 * Binds a list of audio models into RecyclerView rows that show name, artist and duration, and
 * sends row taps and more-button taps to a two-method click callback. Each bind sizes the
 * thumbnail and more button and clears the duration text. It then starts a background thread that
 * reads the track's duration through MIBEVIO_MyUtils and posts the formatted text back on the
 * Activity's UI thread. The duration view's tag ties each pending result to the model the row
 * shows, so a late result for a recycled row is dropped.
 */
package mibevio.bvb.musicequalizerbassbooster.AdapterFolder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;

import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnMyCommonItem;
import mibevio.bvb.musicequalizerbassbooster.MIBEVIO_MyUtils;
import mibevio.bvb.musicequalizerbassbooster.ModelFolder.MIBEVIO_AudioModel;
import mibevio.bvb.musicequalizerbassbooster.R;

public class MIBEVIO_Ad_Mp3List extends RecyclerView.Adapter<MIBEVIO_Ad_Mp3List.Holder> {

    Context cn;
    /**
     * The constructor replaces this empty list with the caller's list, which is stored as given,
     * not copied, so outside changes show up at the next bind.
     */
    ArrayList<MIBEVIO_AudioModel> allaudio = new ArrayList<MIBEVIO_AudioModel>();
    MIBEVIO_OnMyCommonItem onMyCommonItem;


    public MIBEVIO_Ad_Mp3List(Context cn, ArrayList<MIBEVIO_AudioModel> allaudio, MIBEVIO_OnMyCommonItem onMyCommonItem) {
        this.cn = cn;
        this.allaudio = allaudio;
        this.onMyCommonItem = onMyCommonItem;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(cn).inflate(R.layout.mibevio_ad_mp3list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") final int position) {
        // The size is set on every bind, not once in the holder, so each reused row gets it again.
        MIBEVIO_MyUtils.setsize(cn, holder.setthumb, 90, true);
        MIBEVIO_MyUtils.setsize(cn, holder.btnmore, 90, true);

        final MIBEVIO_AudioModel audioModel = allaudio.get(position);

        holder.setname.setText(audioModel.getName());
        holder.setartist.setText(audioModel.getArtist());
        // The tag marks which track the row shows now, as a recycled row may be rebound before an
        // earlier duration read finishes.
        holder.setduration.setText("");
        holder.setduration.setTag(audioModel);

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read again at click time, so the callback gets whatever model sits
                // at the bound index when the tap happens.
                onMyCommonItem.OnMyClick1(position, allaudio.get(position));
            }
        });

        holder.btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more button goes to OnMyClick2 and the row body to OnMyClick1, which lets
                // one callback tell the two actions apart.
                onMyCommonItem.OnMyClick2(position, allaudio.get(position));
            }
        });

        // Read the track duration off the UI thread, then show it on the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One new thread starts per bind, so scrolling through many rows starts one
                // duration read for each row bound.
                long duration = MIBEVIO_MyUtils.getdurationMp3(cn, audioModel.getPath());
                try {
                    // If formatting throws ParseException, the duration text stays empty.
                    final String finalDt = MIBEVIO_MyUtils.formatTimeUnit(duration);

                    ((Activity) cn).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // This is an identity check: the text is set only while the tag is
                            // still this exact model object, meaning the row has not been rebound
                            // in the meantime.
                            if (holder.setduration.getTag() == audioModel)
                                holder.setduration.setText(finalDt);
                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return allaudio.size();
    }

    /**
     * The row's views are looked up once, when the row is inflated, and onBindViewHolder reuses
     * them on every later bind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout laymain;
        ImageView setthumb;
        TextView setname, setartist, setduration;
        ImageView btnmore;

        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain = itemView.findViewById(R.id.laymain);
            setthumb = itemView.findViewById(R.id.sethumb);
            setname = itemView.findViewById(R.id.setname);
            setartist = itemView.findViewById(R.id.setartist);
            setduration = itemView.findViewById(R.id.setduratiom);
            btnmore = itemView.findViewById(R.id.btnmore);

        }
    }
}
