package com.zenvivan.lettore.Adventure;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.R;

/**
 * Holds the views of the calendar module's adventure_item. The title goes into nameAdventure.
 */
public class AdventureViewHolder extends RecyclerView.ViewHolder {
				public final TextView iconAdventure;
				public final TextView timeAdventure;
				public final TextView nameAdventure;
				public final ConstraintLayout boardInfo;

				public AdventureViewHolder(@NonNull View itemView) {
								super(itemView);
								// These lookups throw ClassCastException if the view types in the
								// layout change.
								iconAdventure = itemView.findViewById(com.zenvivan.calendar.R.id.iconAdventure);
								timeAdventure = itemView.findViewById(com.zenvivan.calendar.R.id.timeAdventure);
								nameAdventure = itemView.findViewById(com.zenvivan.calendar.R.id.nameAdventure);
								boardInfo = itemView.findViewById(com.zenvivan.calendar.R.id.infoBoard);
				}
}
