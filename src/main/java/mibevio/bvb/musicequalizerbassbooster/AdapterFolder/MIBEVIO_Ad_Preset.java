/*
 * Lists preset names in RecyclerView rows. The row whose name matches the selected preset,
 * ignoring case, is marked with a visible check image and accent-coloured text. A row tap sends
 * its position and name to OnMyClick1 of the shared callback, and this adapter never calls
 * OnMyClick2. Within this class the selected name is set only in the constructor.
 */
package mibevio.bvb.musicequalizerbassbooster.AdapterFolder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mibevio.bvb.musicequalizerbassbooster.InterfaceFol.MIBEVIO_OnMyCommonItem;
import mibevio.bvb.musicequalizerbassbooster.R;

public class MIBEVIO_Ad_Preset extends RecyclerView.Adapter<MIBEVIO_Ad_Preset.Holder> {

    Context cn;
    ArrayList<String> allpreset = new ArrayList<String>();
    String selected;

    MIBEVIO_OnMyCommonItem onMyCommonItem;


    public MIBEVIO_Ad_Preset(Context cn,String selected, ArrayList<String> allpreset, MIBEVIO_OnMyCommonItem onMyCommonItem) {
        this.cn = cn;
        this.selected = selected;
        this.allpreset = allpreset;
        this.onMyCommonItem = onMyCommonItem;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(cn).inflate(R.layout.mibevio_ad_preset, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        // If selected is null, equalsIgnoreCase returns false and no row is marked. If several
        // names match it, each of those rows is marked.
        if (allpreset.get(position).equalsIgnoreCase(selected)){
            holder.btnselected.setVisibility(View.VISIBLE);
            holder.setname.setTextColor(cn.getResources().getColor(R.color.colorAccent));
        }else {
            // Both branches reset visibility and colour because a recycled row may still show the
            // marked state from an earlier position. INVISIBLE keeps the image's space in the
            // layout.
            holder.btnselected.setVisibility(View.INVISIBLE);
            holder.setname.setTextColor(Color.BLACK);
        }

        holder.setname.setText(allpreset.get(position));

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read again at click time from the same list the adapter displays.
                onMyCommonItem.OnMyClick1(position, allpreset.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        return allpreset.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout laymain;
        TextView setname;
        ImageView btnselected;

        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain = itemView.findViewById(R.id.laymain);
            btnselected = itemView.findViewById(R.id.btnseleced);
            setname = itemView.findViewById(R.id.setname);

        }
    }
}
