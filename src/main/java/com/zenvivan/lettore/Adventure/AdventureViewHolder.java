package com.zenvivan.lettore.Adventure;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.R;

/**
 * Holds the views of adventure_cell. The title goes into R.id.label_text.
 */
public class AdventureViewHolder extends RecyclerView.ViewHolder {
				public final TextView iconAdventure;
				public final TextView timeAdventure;
				public final TextView nameAdventure;
				public final ConstraintLayout boardInfo;

				public AdventureViewHolder(@NonNull View itemView) {
								super(itemView);
								// These casts throw ClassCastException if the view types in the
								// layout change.
								iconAdventure = (TextView) itemView.findViewById(R.id.icon_adventure);
								timeAdventure = (TextView) itemView.findViewById(R.id.time_adventure);
								nameAdventure = (TextView) itemView.findViewById(R.id.label_text);
								boardInfo = (ConstraintLayout) itemView.findViewById(R.id.boardInfo);
				}
}
